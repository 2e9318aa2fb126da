/*
 * Checks the portrait short-video detail: like, follow, the two-step comment dialog, and the gates
 * for signed-out users and blocking authors. The video is reached either through the main screen's
 * tab or by launching the activity with a newsId extra. comment opens the screen's comment sheet,
 * then the sheet's input dialog, sends the text, and returns the sheet so that callers can look
 * for the comment in the sheet's list. Counts are read before an action and compared after it. The
 * tests that log in log out again at their end.
 */
package com.lorvaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3: the portrait (short) video detail and its comment dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoDetailPorTest extends AppTest {

    /** B3: a short video opened from the 小视频 tab is liked, its author followed, and a comment posted. */
    @Test
    public void shortVideoIsLikedFollowedAndCommented() {
        login("13800000005");
        // The main screen is started with argument 1, and launchNext launches the activity that
        // call started.
        MainActivity.start(app(), 1);
        MainActivity main = launchNext();
        clickText(main, "小视频");
        await(() -> viewWithText(main, "30秒看懂途观L的空间") != null);
        clickText(main, "30秒看懂途观L的空间");
        NewsVideoDetailPorActivity detail = launchNext();
        // The author is shown as a handle with a leading @.
        assertTrue(texts(detail).contains("@小李的用车日记"));

        TextView zan = detail.findViewById(R.id.tv_zan);
        int likes = Integer.parseInt(zan.getText().toString());
        zan.performClick();
        // The wait ends when the label changes at all. The assert then requires exactly one more
        // like.
        await(() -> !String.valueOf(likes).equals(zan.getText().toString()));
        assertEquals(likes + 1, Integer.parseInt(zan.getText().toString()));

        detail.findViewById(R.id.iv_add_follow).performClick();
        await(() -> "关注成功".equals(toast()));
        // A successful follow hides the follow button.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_add_follow).getVisibility());

        TextView count = detail.findViewById(R.id.tv_comment);
        // The comment button shows the comment count, which must rise by one after posting.
        int comments = Integer.parseInt(count.getText().toString());
        Dialog sheet = comment(detail, "后排两拳，够用了");
        await(() -> viewWithText(sheet.getWindow().getDecorView(), "后排两拳，够用了") != null);
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("后排两拳，够用了"));
        assertEquals(comments + 1, Integer.parseInt(count.getText().toString()));
        logout();
    }

    /**
     * The gates of the screen: signed out, liking opens the login screen; an empty comment is refused in the box;
     * an author who blocked the user refuses the comment, and it is not listed.
     */
    @Test
    public void commentsAreCheckedAndABlockingAuthorRefusesThem() {
        logout();
        Intent video12 = new Intent(app(), NewsVideoDetailPorActivity.class).putExtra("newsId", "12");
        NewsVideoDetailPorActivity detail = launch(NewsVideoDetailPorActivity.class, video12);
        detail.findViewById(R.id.tv_zan).performClick();
        // getNextStartedActivity takes the started login intent off the queue.
        assertEquals(LoginSmsCodeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        login("13800000003"); // 1004, the author of video 12, has blocked 1003
        // The screen is launched again after the login, so that the new instance reads the
        // signed-in session.
        detail = launch(NewsVideoDetailPorActivity.class, video12);
        // The empty comment is refused first. The sheet is then taken again for the second
        // comment.
        Dialog sheet = comment(detail, "");
        assertEquals("请输入内容", toast());
        sheet = comment(detail, "雪地四驱真稳");
        await(() -> "作者已将你拉黑，无法评论".equals(toast()));
        assertEquals("作者已将你拉黑，无法评论", toast());
        settle();
        // After settling, the refused comment must not be listed in the sheet.
        assertFalse(texts(sheet.getWindow().getDecorView()).contains("雪地四驱真稳"));
        logout();
    }

    /** Without its detail (a video that is gone) the menu still opens the share sheet; leaving the screen when no player is current keeps the app up. */
    @Test
    public void theMenuOfAMissingVideoAndLeavingWithNoCurrentPlayer() {
        NewsVideoDetailPorActivity gone = launch(NewsVideoDetailPorActivity.class,
                new Intent(app(), NewsVideoDetailPorActivity.class).putExtra("newsId", "999"));
        // Video 999 has no detail, yet the menu must still add the fragment tagged share.
        gone.findViewById(R.id.iv_menu).performClick();
        settle();
        assertNotNull(gone.getSupportFragmentManager().findFragmentByTag("share"));

        ActivityController<NewsVideoDetailPorActivity> video12 = Robolectric.buildActivity(NewsVideoDetailPorActivity.class,
                new Intent(app(), NewsVideoDetailPorActivity.class).putExtra("newsId", "12")).setup();
        settle();
        // No player is current after setup, so teardown must succeed without one.
        assertNull(Jzvd.CURRENT_JZVD);
        video12.pause().stop().destroy();
        assertTrue(video12.get().isDestroyed());
    }

    /** Opens the comment sheet from the screen's comment button and sends the text from its input box. */
    private static Dialog comment(Activity detail, String text) {
        // The screen's tv_comment opens the sheet, and the sheet's own tv_comment opens the input.
        // Each dialog is taken right after the click that opens it.
        detail.findViewById(R.id.tv_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet is settled before its input button is clicked.
        settle();
        sheet.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText(text);
        input.findViewById(R.id.iv_send).performClick();
        // The sheet is returned rather than the input, because posted comments are listed in the
        // sheet. There is no wait here, so callers wait for the result themselves.
        return sheet;
    }
}
