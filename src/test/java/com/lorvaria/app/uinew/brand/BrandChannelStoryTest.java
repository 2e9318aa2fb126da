/*
 * Opens a brand's story and checks that the brand's facts are shown. It then posts two comments
 * through the comment dialog and checks that both appear and that the comment count goes up by
 * exactly two. Posting needs a logged-in user.
 */
package com.lorvaria.app.uinew.brand;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D24: a brand's story shows the brand's facts and takes comments. */
@RunWith(RobolectricTestRunner.class)
public class BrandChannelStoryTest extends AppTest {

    @Test
    public void showsTheFactsAndTakesTwoComments() {
        login("13800000003");
        BrandChannelStoryActivity story = launch(BrandChannelStoryActivity.class,
                new Intent(app(), BrandChannelStoryActivity.class).putExtra("newsId", "1").putExtra("brandId", "1"));
        assertTrue(texts(story).containsAll(Arrays.asList("创立时间：", "1909年", "总部：", "德国英戈尔施塔特")));

        // The count is read from the screen before posting, so the check does not depend on how
        // many comments the data already holds.
        int before = Integer.parseInt(((TextView) story.findViewById(R.id.tv_comment_count)).getText().toString());
        comment(story, "A4L的故事很有意思");
        comment(story, "奥迪的四环来自四家公司");
        assertTrue(texts(story).containsAll(Arrays.asList("A4L的故事很有意思", "奥迪的四环来自四家公司")));
        assertEquals(String.valueOf(before + 2), ((TextView) story.findViewById(R.id.tv_comment_count)).getText().toString());
    }

    /**
     * Opens the comment dialog with the pen button, sends the text, and waits until it shows on
     * the story. Each call gets a new dialog, so the latest dialog is the one just opened.
     */
    private static void comment(BrandChannelStoryActivity story, String text) {
        story.findViewById(R.id.edit_pen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.iv_send).performClick();
        await(() -> viewWithText(story, text) != null);
    }
}
