/*
 * Checks the landscape video detail through its danmaku input, comment list, like and sort
 * controls, an author page, and its teardown. Text is typed into the input dialog that a click on
 * the screen has just opened. The results are read both from the views and through plain HTTP
 * requests to the local test server, so stored data is checked as well as what is drawn. rows
 * reads the adapter's item count, while texts reads the shown strings. Together they check the
 * comment count and the order of comments under the newest and most-liked sorts.
 */
package com.lorvaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoDetailLandTest extends AppTest {

    /**
     * A comment that video 9 already has before the test posts anything.
     */
    private static final String SEEDED = "后驱版6.1秒已经够用了。";

    /** B2: two danmaku are kept for the video; two comments join the list and its count; 最热 puts the most liked first. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void danmakuAndCommentsOfALandscapeVideo() throws Exception {
        login("13800000003");
        NewsVideoDetailLandActivity screen = launch(NewsVideoDetailLandActivity.class,
                new Intent(app(), NewsVideoDetailLandActivity.class).putExtra("newsId", "9"));
        for (String danmu : new String[]{"推背感来了", "这加速真快"}) {
            clickText(screen, "发弹幕");
            send(danmu);
        }
        // The danmaku are read back from the server by HTTP, so the check covers storage and not
        // only the screen.
        String danmaku = get("/api/Danmaku/getDanmakuList?contentId=9");
        assertTrue(danmaku, danmaku.contains("推背感来了") && danmaku.contains("这加速真快"));

        clickText(screen, "评论");
        View comments = screen.findViewById(R.id.commentView);
        TextView count = screen.findViewById(R.id.tv_right_count);
        // Before posting, the count label equals the adapter's item count.
        assertEquals(String.valueOf(rows(comments)), count.getText().toString());
        for (String comment : new String[]{"第一条评论", "第二条评论"}) {
            clickText(screen, "写评论...");
            send(comment);
        }
        // Two posts on top of the one existing comment give 3 rows, and the label must follow.
        await(() -> rows(comments) == 3);
        assertEquals("3", count.getText().toString());
        List<String> newest = texts(comments);
        // Under the default order, the newest comment comes before the one that already existed.
        assertTrue(newest.toString(), newest.indexOf("第二条评论") < newest.indexOf(SEEDED));

        View seeded = viewWithText(comments, SEEDED);
        // Climbs from the comment's text until the ancestor holds a like-count view, which is the
        // comment's row.
        while (seeded.findViewById(R.id.tv_zan_count) == null) {
            seeded = (View) seeded.getParent();
        }
        seeded.findViewById(R.id.tv_zan_count).performClick();
        settle();
        clickText(screen, "最热");
        // After its like, the existing comment is the only one with likes, so 最热 must put it
        // before both new comments.
        await(() -> texts(comments).indexOf(SEEDED) < texts(comments).indexOf("第二条评论"));
        List<String> hottest = texts(comments);
        assertTrue(hottest.toString(), hottest.indexOf(SEEDED) < hottest.indexOf("第一条评论")
                && hottest.indexOf(SEEDED) < hottest.indexOf("第二条评论"));
    }

    /** Following an author who blocked you (1004 blocked 1003 in the seed) is refused with the server's message. */
    @Test
    public void followingAnAuthorWhoBlockedYouIsRefused() throws Exception {
        login("13800000003");
        AuthorHomeActivity author = launch(AuthorHomeActivity.class,
                new Intent(app(), AuthorHomeActivity.class).putExtra("authorId", "1004"));
        clickText(author, "关注");
        settle();
        // The toast uses a custom view, so its text is read from tv_toast. A missing toast
        // compares as null and fails the assert.
        assertEquals("作者已将你拉黑，无法关注", ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // The server must still report that the user doesn't follow the author.
        assertTrue(get("/api/user/getHomePage?authorid=1004&uid=1003").contains("\"follow\":false"));
    }

    /** Leaving the screen when no player is current (none has started, or a pause released them all) keeps the app up. */
    @Test
    public void leavingTheScreenWithNoCurrentPlayer() {
        ActivityController<NewsVideoDetailLandActivity> screen = Robolectric.buildActivity(NewsVideoDetailLandActivity.class,
                new Intent(app(), NewsVideoDetailLandActivity.class).putExtra("newsId", "9")).setup();
        settle();
        // Setup starts no player, so teardown runs with no current player, and destroying the
        // activity must complete.
        assertNull(Jzvd.CURRENT_JZVD);
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    /** Types text into the input dialog that was just opened and sends it. */
    private static void send(String text) {
        // Both the danmaku and the comment input are NewsDanmuDialog, so one helper serves both.
        NewsDanmuDialog dialog = (NewsDanmuDialog) ShadowDialog.getLatestDialog();
        dialog.getEtComment().setText(text);
        dialog.findViewById(R.id.iv_send).performClick();
        settle();
    }

    private static int rows(View commentView) {
        // The comment view's first child is taken as its RecyclerView. The adapter count includes
        // rows that aren't laid out.
        return ((RecyclerView) ((ViewGroup) commentView).getChildAt(0)).getAdapter().getItemCount();
    }

    private static String get(String path) throws Exception {
        // Reads the whole response body from the server's port as UTF-8. The stream is closed by
        // try-with-resources.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
