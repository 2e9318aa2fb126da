/*
 * Exercises the home feed, article detail, live chat, author page and upload manager screens
 * against a local test server. Small helpers start a screen, wait until its title or nickname has
 * loaded, and click views with the main looper idled afterwards. The tests log in as different
 * users so that the follow, block and like states they leave don't clash. A state is checked by
 * opening a fresh copy of the screen, which loads it again from the server. The last test stops
 * the shared server, then starts a new one in its place, to drive the failure and retry path.
 */
package com.lorvaria.app.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.ui.fragment.NewsInfoFragment;
import com.lorvaria.app.ui.widget.dialog.PublishChooseDialog;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and news jobs (A1-A8) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest extends AppTest {

    /** A1: a channel tab loads its own list; publish asks for the login, then offers the publish menu. */
    @Test
    public void homeTabLoadsTheChannelAndGatesPublish() {
        // Starting logged out makes the publish click meet the login gate first.
        logout();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so its views exist before the wait starts.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsInfoFragment.newInstance("")).commitNow();
        FragmentActivity activity = host.get();
        await(() -> viewWithText(activity, "评测") != null);
        clickText(activity, "评测");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager keeps neighbouring pages alive, so only the current item's fragment view is
        // searched. The whole activity could also show texts from other channels.
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        await(() -> viewWithText(page, "宝马X3与奥迪Q5L对比：豪华中型SUV怎么选") != null);
        List<String> shown = texts(page);
        assertTrue(shown.contains("比亚迪汉EV长测：一万公里真实续航"));
        // An article from another channel must be absent, which shows the tab loaded its own list
        // and not a shared one.
        assertFalse(shown.contains("2024款奥迪A4L上市，售价32.18万起")); // channel 新车

        // The clock moves on a second so that the publish click isn't dropped as part of a double
        // click after the tab click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // publish takes no double click
        click(activity.findViewById(R.id.tv_publish));
        assertNextScreen(LoginSmsCodeActivity.class);
        login("13800000001");
        // Pausing and resuming the host runs its resume callbacks after the login, before publish
        // is clicked again.
        host.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity.findViewById(R.id.tv_publish));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PublishChooseDialog);
    }

    /** A2: like, collect and follow the author of an article; the next opening shows them. */
    @Test
    public void articleLikeCollectFollowAreKept() {
        login("13800000005"); // the author (1004) is not blocked or blocking in the other tests
        NewsArticleDetailActivity first = openArticle("23");
        // The expected count is the shown count plus one: a label of 12 must become 13 after the
        // click.
        String likes = String.valueOf(Integer.parseInt(first.tvZan.getText().toString()) + 1);
        assertEquals("收藏", first.tvCollect1.getText().toString());
        assertEquals("关注", first.tvFollowAuthor.getText().toString());
        click(first.tvZan);
        await(() -> first.tvZan.getText().toString().equals(likes));
        click(first.tvCollect1);
        click(first.tvFollowAuthor);
        await(() -> first.tvFollowAuthor.getText().toString().equals("已关注")
                && first.tvCollect1.getText().toString().equals("已收藏"));

        // A second instance loads its state from the server again, so matching labels show that
        // the changes were stored and not only drawn.
        NewsArticleDetailActivity again = openArticle("23");
        assertEquals(likes, again.tvZan.getText().toString());
        assertEquals("已收藏", again.tvCollect1.getText().toString());
        assertEquals("已关注", again.tvFollowAuthor.getText().toString());
    }

    /** A3: two comments show in the list and the count; an empty one is refused; a reply; a delete. */
    @Test
    public void commentsPostReplyAndDelete() {
        login("13800000001");
        NewsArticleDetailActivity detail = openArticle("4");
        // The empty comment is sent first, so the count of 2 afterwards also shows that it was
        // never posted.
        send(detail, detail.edit_pen, "");
        assertTrue(toasted("请输入内容"));
        send(detail, detail.edit_pen, "冬天开暖风掉电多少？");
        send(detail, detail.edit_pen, "热泵空调的车好一些");
        await(() -> viewWithText(detail.commentView, "热泵空调的车好一些") != null);
        assertNotNull(viewWithText(detail.commentView, "冬天开暖风掉电多少？"));
        assertEquals("2", detail.tvCommentCount.getText().toString());

        // row climbs from the comment's text to its list row, and that row's reply-count view
        // opens the reply input.
        send(detail, row(detail.commentView, "热泵空调的车好一些").findViewById(R.id.tv_reply_count), "同意");
        // A reply is shown under its comment as the replier's nickname and the text, joined by a
        // full-width colon.
        await(() -> viewWithText(detail.commentView, "阿明说车：同意") != null); // shown under the comment
        assertNotNull(viewWithText(detail.commentView, "阿明说车：同意"));

        click(row(detail.commentView, "冬天开暖风掉电多少？").findViewById(R.id.iv_more));
        clickText(dialogView(), "删除");
        clickText(dialogView(), "确认删除");
        await(() -> viewWithText(detail.commentView, "冬天开暖风掉电多少？") == null);
        assertNotNull(viewWithText(detail.commentView, "热泵空调的车好一些"));
        // The count includes replies. Two comments give 2, the reply makes 3, and deleting one
        // comment leaves 2.
        assertEquals("2", detail.tvCommentCount.getText().toString()); // the comment left and its reply
    }

    /** A4: "not interested" feedback on an article needs a reason, then is sent. */
    @Test
    public void articleFeedbackNeedsAReason() {
        login("13800000003");
        NewsArticleDetailActivity article = openArticle("3");
        click(article.findViewById(R.id.tv_feedback));
        View dialog = dialogView();
        // The dialog view is captured once. The refused submit leaves it open, so the same view
        // then takes the reason and the second submit.
        click(dialog.findViewById(R.id.tv_submit));
        assertTrue(toasted("请选择意见反馈"));
        clickText(dialog, "重复推荐");
        click(dialog.findViewById(R.id.tv_submit));
        await(() -> toasted("反馈成功"));
        assertTrue(toasted("反馈成功"));
    }

    /** A5: the live chat lists the live's comments and takes a new one. */
    @Test
    public void liveChatShowsAndTakesComments() {
        login("13800000004");
        NewsVideoLiveDetailActivity.start(caller(), "21");
        // next returns the activity that start launched from caller.
        NewsVideoLiveDetailActivity live = next(NewsVideoLiveDetailActivity.class);
        assertEquals("新车发布会直播：比亚迪全新车型亮相", live.tvLiveTitle.getText().toString());
        click(live.tvTabComment);
        View chat = live.findViewById(R.id.fl_live_comment);
        await(() -> texts(chat).contains("新能源观察：续航数据什么时候公布？"));
        send(live, live.tvLiveComment, "价格多少？");
        await(() -> texts(chat).contains("越野玩家：价格多少？"));
        // Index 0 is the newest line, shown with the sender's nickname in front.
        assertEquals("越野玩家：价格多少？", texts(chat).get(0)); // newest first, with the sender
    }

    /** A6: follow, then block and unblock the author from his page; each state is kept on reopening. */
    @Test
    public void authorPageFollowAndBlock() {
        login("13800000004");
        AuthorHomeActivity page = openAuthor("1002");
        assertEquals("评测师老王", page.tvNickname.getText().toString());
        click(page.tvAddFollow);
        await(() -> page.tvAddFollow.getText().toString().equals("已关注"));
        // A fresh author page reads the follow state from the server again.
        assertEquals("已关注", openAuthor("1002").tvAddFollow.getText().toString());

        click(page.ivMore);
        clickText(dialogView(), "拉黑");
        clickText(dialogView(), "确定");
        // After blocking, the page swaps the follow view for the unblock view. A reopened page
        // must show the same swap, and unblocking restores follow.
        await(() -> page.tvDeleteBlack.getVisibility() == View.VISIBLE);
        AuthorHomeActivity again = openAuthor("1002");
        assertEquals(View.VISIBLE, again.tvDeleteBlack.getVisibility());
        assertEquals(View.GONE, again.tvAddFollow.getVisibility());
        click(again.tvDeleteBlack);
        await(() -> again.tvAddFollow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.tvDeleteBlack.getVisibility());
    }

    /** A8: the upload manager lists the user's waiting posts; cancel drops one. */
    @Test
    public void uploadManagerListsAndCancels() {
        // Both failed uploads are saved locally, one under the logged-in user's id and one under
        // another id. The manager must list only the user's own.
        saveUpload("a8-1", "1005", "我的待发动态");
        saveUpload("a8-2", "1006", "别人的动态");
        login("13800000005");
        UploadManagerActivity.start(caller());
        UploadManagerActivity manager = next(UploadManagerActivity.class);
        assertNotNull(viewWithText(manager, "我的待发动态"));
        // Upload status 3 is shown with the failed label.
        assertNotNull(viewWithText(manager, "上传失败"));
        assertNull(viewWithText(manager, "别人的动态"));

        // Cancel must remove the post both from the list and from the database. Reading all beans
        // back shows that only a8-1 was deleted.
        clickText(manager, "取消");
        assertNull(viewWithText(manager, "我的待发动态"));
        assertEquals(View.VISIBLE, manager.mNoDataView.getVisibility());
        List<String> left = new java.util.ArrayList<>();
        for (UploadPublishBean bean : DataSupport.findAll(UploadPublishBean.class)) {
            left.add(bean.getArticleId());
        }
        assertFalse(left.contains("a8-1"));
        assertTrue(left.contains("a8-2"));
    }

    /**
     * The gates the news jobs rest on: logged out, an action opens the login and sends nothing; a failed request and
     * an article the server doesn't have show the retry view; a token the server refuses opens the login.
     */
    @Test
    public void loginGateRefusedTokenAndFailedRequest() {
        logout();
        NewsArticleDetailActivity guest = openArticle("1");
        // The like count is noted before the guest's click, so that reopening the article later
        // shows whether anything was sent.
        String likes = guest.tvZan.getText().toString();
        click(guest.tvZan);
        assertNextScreen(LoginSmsCodeActivity.class);
        click(guest.edit_pen);
        // No dialog opens at all: the logged-out comment click goes only to the login screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNextScreen(LoginSmsCodeActivity.class);
        assertEquals(likes, openArticle("1").tvZan.getText().toString());

        server.stop(); // a request that fails shows the retry view, which asks again
        NewsArticleDetailActivity offline = startArticle("3");
        await(() -> viewWithText(offline, "加载失败，点击重试") != null);
        // A new server is started before the retry view is clicked, so the second request succeeds
        // and fills the title.
        server = StandInServer.start();
        clickText(offline, "加载失败，点击重试");
        await(() -> offline.tvContentTitle.getText().length() > 0);
        assertEquals("比亚迪汉EV长测：一万公里真实续航", offline.tvContentTitle.getText().toString());
        // An id the server has no article for gives a toast and leaves the retry view showing.
        NewsArticleDetailActivity missing = startArticle("9999");
        await(() -> toasted("内容不存在"));
        assertNotNull(viewWithText(missing, "加载失败，点击重试"));

        login("13800000006");
        // The stored token is replaced with one the server never issued. The collect click must
        // then lead to the login, and the label must stay unchanged.
        car.network.utils.MMKVUtils.getInstance().encode("token", "not-issued");
        NewsArticleDetailActivity refused = openArticle("2");
        click(refused.tvCollect1);
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertNextScreen(LoginSmsCodeActivity.class);
        assertEquals("收藏", refused.tvCollect1.getText().toString());
    }

    // ---- helpers

    private static NewsArticleDetailActivity startArticle(String id) {
        NewsArticleDetailActivity.start(caller(), id); // as DataUtil.clickDetail does for an article
        return next(NewsArticleDetailActivity.class);
    }

    /**
     * Waits for the title and then settles, so that the remaining detail requests have also run
     * before the caller reads counts and labels. Unlike the other helpers, it isn't private.
     */
    static NewsArticleDetailActivity openArticle(String id) {
        NewsArticleDetailActivity detail = startArticle(id);
        await(() -> detail.tvContentTitle.getText().length() > 0);
        settle();
        return detail;
    }

    private static AuthorHomeActivity openAuthor(String id) {
        AuthorHomeActivity.start(caller(), id);
        AuthorHomeActivity page = next(AuthorHomeActivity.class);
        // The nickname being filled marks the author page as loaded.
        await(() -> page.tvNickname.getText().length() > 0);
        return page;
    }

    /** A post an editor saved for UploadArticleService, whose upload failed. */
    private static void saveUpload(String articleId, String userId, String title) {
        // Saves a post directly to the local database, with upload status 3, for the upload
        // manager to list.
        UploadPublishBean bean = new UploadPublishBean();
        bean.setArticleId(articleId);
        bean.setUserId(userId);
        bean.setNewsType("动态");
        bean.setTitle(title);
        bean.setUploadStatus(3);
        bean.save();
    }

    private static void assertNextScreen(Class<?> screen) {
        // started is asked for the screen. The message names the screen when it wasn't started.
        assertNotNull(screen.getSimpleName() + " was not started", started(screen));
    }

    /** Clicks the view and lets the main looper run (ButterKnife takes one click a frame). */
    private static void click(View view) {
        view.performClick();
        // The looper must run after each click, or the next click within the same frame would be
        // ignored.
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the view that opens the comment input, types the text and sends it. */
    private static void send(android.app.Activity activity, View opener, String text) {
        click(opener);
        // The input dialog is taken right after the opener's click, since it is then the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        click(dialog.findViewById(R.id.iv_send));
        settle();
    }

    /** The list row (a direct child of a RecyclerView) that shows text. */
    private static View row(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("nothing shows " + text, view);
        // The loop stops only at a direct child of a RecyclerView, so the text must sit inside a
        // list row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
