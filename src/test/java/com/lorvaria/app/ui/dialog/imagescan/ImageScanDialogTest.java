package com.lorvaria.app.ui.dialog.imagescan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ImageScanDialogTest extends AppTest {

    /** K6: tapping the second picture of a post opens the viewer there; 保存 saves the picture the server serves. */
    @Test
    public void opensAtTheTappedPictureAndSavesIt() {
        AuthorHomeActivity author = launch(AuthorHomeActivity.class,
                new Intent(app(), AuthorHomeActivity.class).putExtra("authorId", "1003"));
        View row = viewWithText(author, "今天提车啦！宋PLUS DM-i 终于到手");
        while (row.findViewById(R.id.recycler_view) == null) {
            row = (View) row.getParent();
        }
        ((ViewGroup) row.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        ImageScanDialog viewer = (ImageScanDialog) ShadowDialog.getLatestDialog();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());

        viewer.findViewById(R.id.tv_save).performClick();
        await(() -> toast().startsWith("保存"));
        assertEquals("保存成功", toast());
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
