/*
 * Exercises the mine tab and the screens reached from it. signedOut runs before each test, so
 * every test starts logged out and logs in itself when it needs a user. Most tests reach a screen
 * as a user would, through mineTab and launchNext, act on it, then relaunch it to see that the
 * change reached the server. ask sends a request straight to the server, by request number, to set
 * up follows or blocks or to read counts back. later moves the clock past the settings screen's
 * double-click guard, whose last tap time outlives each test.
 */
package com.lorvaria.app.uinew.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.lorvaria.app.uinew.mine.fragment.MineFollowCarFragment;
import com.lorvaria.app.uinew.mine.fragment.MineFollowTopicFragment;
import com.lorvaria.app.uinew.mine.fragment.MineFollowUserFragment;
import com.lorvaria.app.uinew.mine.fragment.MineFragment;
import com.lorvaria.app.uinew.mine.fragment.MineScanHistoryFragment;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import car.network.utils.MMKVUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the user's own pages (jobs I1, I4, I5, I6, I8, I12, I13, I15) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {

    @Before
    public void signedOut() {
        // Each test starts without a user, so a user left behind by another test cannot leak in.
        logout();
    }

    @Test
    public void mineTabShowsTheLoginPromptThenTheUsersCountsFromTheServer() {
        assertTrue(texts(mineTab()).containsAll(Arrays.asList("点击登录", "登录后查看你的作品、关注和收藏")));

        UserDetail user = login("13800000006");
        // The expected strings come from the server's own counts and are read under the request's
        // key 71, so only the fans and follows below are fixed numbers.
        AuthorInfo counts = (AuthorInfo) ask(71, p -> p.getAuthorDetail(user.getUid(), user.getUid())).get(71);
        List<String> expected = Arrays.asList(String.valueOf(counts.getPublishCount()),
                String.valueOf(counts.getFansCount()), String.valueOf(counts.getFollowCount()),
                String.valueOf(counts.getLikeCount()));
        // seeded: 1006 has works, two fans (1002, 1005) and follows no one
        assertEquals(Arrays.asList(2, 0), Arrays.asList(counts.getFansCount(), counts.getFollowCount()));
        // A fresh mine tab is launched after login. await gives its count request time to arrive
        // before the comparison.
        View mine = mineTab();
        await(() -> expected.equals(counts(mine)));
        assertEquals(expected, counts(mine));
        assertEquals(user.getNickname(), text(mine, R.id.tv_nickname));
        assertEquals(user.getSummary(), text(mine, R.id.tv_user_center));
    }

    @Test
    public void editProfileSavesTheNicknameAndRefusesATakenOne() {
        UserDetail user = login("13800000006");
        // Clicking the nickname opens the user's page, which holds the edit button.
        clickText(mineTab(), "官方小编");
        clickText(launchNext(), "编辑资料");
        MineUserCenterActivity edit = launchNext();
        EditText nickname = edit.findViewById(R.id.et_nickname);
        assertEquals("官方小编", nickname.getText().toString());

        nickname.setText("阿明说车");
        clickText(edit, "保存");
        await(() -> "昵称已被使用".equals(toast()));
        // The refused name must not reach the signed-in user held by the app.
        assertEquals("官方小编", BaseApplication.getInstance().getUser_2().getNickname());

        nickname.setText("周末车友");
        ((EditText) edit.findViewById(R.id.et_summary)).setText("只聊新车");
        clickText(edit, "保存");
        await(() -> "周末车友".equals(BaseApplication.getInstance().getUser_2().getNickname()));
        assertEquals("只聊新车", BaseApplication.getInstance().getUser_2().getSummary());
        // The author page is loaded again from the server, so it shows the new profile only if the
        // save was stored there.
        Activity home = launch(AuthorHomeActivity.class, new Intent(app(), AuthorHomeActivity.class).putExtra("authorId", user.getUid()));
        assertTrue(texts(home).containsAll(Arrays.asList("周末车友", "只聊新车")));
    }

    @Test
    public void fansListFollowsAFanBack() {
        UserDetail user = login("13800000002");
        clickText(mineTab(), "粉丝");
        Activity fans = launchNext();
        assertTrue(texts(fans).containsAll(Arrays.asList("阿明说车", "小李的用车日记")));
        // Before the click this fan is not followed back, so the row offers a plain follow.
        assertEquals("关注", rowView(fans, "小李的用车日记", R.id.tv_follow_status).getText().toString());

        rowView(fans, "小李的用车日记", R.id.tv_follow_status).performClick();
        await(() -> "相互关注".contentEquals(rowView(fans, "小李的用车日记", R.id.tv_follow_status).getText()));
        // The relaunch asks the server again, so a mutual label shown here comes from stored data.
        Activity again = launch(MineFansActivity.class, new Intent(app(), MineFansActivity.class).putExtra("authorId", user.getUid()));
        assertEquals("相互关注", rowView(again, "小李的用车日记", R.id.tv_follow_status).getText().toString());
        assertEquals("关注", rowView(again, "阿明说车", R.id.tv_follow_status).getText().toString());

        // another author's fans, scrolled one row at a time so each row takes the last one's recycled row
        assertNotNull(ask(70, p -> p.createFollow(user, "4", "1001")).get(70));
        assertNotNull(ask(70, p -> p.createFollow(user, "4", "1004")).get(70));
        launch(AuthorHomeActivity.class, new Intent(app(), AuthorHomeActivity.class).putExtra("authorId", "1001"))
                .findViewById(R.id.tv_fans).performClick();
        RecyclerView list = ((Activity) launchNext()).findViewById(R.id.recycler_view);
        // With no view cache, a row scrolled off screen is recycled at once and reused for the
        // next one.
        list.setItemViewCacheSize(0);
        // The list is measured and laid out one row tall, so it holds a single child. After each
        // scroll, getChildAt(0) is the row in view.
        int row = list.getChildAt(0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), row);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The first pass does not scroll; each later pass scrolls exactly one row.
            list.scrollBy(0, i == 0 ? 0 : row);
            labels.add(((TextView) list.getChildAt(0).findViewById(R.id.tv_follow_status)).getText().toString());
        }
        // Three different labels in a row show that no reused row kept the previous row's follow
        // state.
        assertEquals(Arrays.asList("关注", "相互关注", "已关注"), labels);
    }

    @Test
    public void followListsShowUsersSeriesAndTopicsAndUnfollowAUser() {
        UserDetail user = login("13800000003");
        assertNotNull(ask(70, p -> p.createFollow(user, "1", "101")).get(70));
        assertNotNull(ask(70, p -> p.createFollow(user, "5", "3")).get(70));
        clickText(mineTab(), "关注");
        FragmentActivity follow = launchNext();
        // The user list's view is kept, because switching tabs below does not remove it, and the
        // unfollow happens on it.
        View users = fragment(follow, MineFollowUserFragment.class).getView();
        assertTrue(texts(users).containsAll(Arrays.asList("阿明说车", "评测师老王", "新能源观察")));
        clickText(follow, "车系");
        settle();
        assertTrue(texts(fragment(follow, MineFollowCarFragment.class).getView()).contains("奥迪A4L"));
        clickText(follow, "话题");
        settle();
        assertTrue(texts(fragment(follow, MineFollowTopicFragment.class).getView()).contains("#新能源用车成本"));

        rowView(users, "新能源观察", R.id.tv_follow_status).performClick();
        // The row leaves the list once the unfollow answer arrives.
        await(() -> !texts(users).contains("新能源观察"));
        assertEquals("取消关注成功", toast());
        FragmentActivity again = launch(MineFollowActivity.class, new Intent(app(), MineFollowActivity.class).putExtra("authorId", user.getUid()));
        List<String> reopened = texts(fragment(again, MineFollowUserFragment.class).getView());
        assertTrue(reopened.containsAll(Arrays.asList("阿明说车", "评测师老王")));
        assertFalse(reopened.contains("新能源观察"));
    }

    @Test
    public void historyDeletesTheSelectedEntryThenClearsAll() {
        login("13800000001");
        View mine = mineTab();
        clickText(mine, "浏览历史");
        FragmentActivity history = launchNext();
        // Index 0 is the first history fragment, the tab that lists everything.
        View all = historyTab(history, 0);
        // seeded history of 1001: 3, 8, 16, 1 (latest last), shown latest first
        assertEquals(Arrays.asList("2024款奥迪A4L上市，售价32.18万起", "20万预算，买混动SUV还是纯电轿车？",
                "奥迪A4L静态体验：内饰做工细节全看", "比亚迪汉EV长测：一万公里真实续航"), titles(all));

        clickText(history, "管理");
        // In manage mode this click selects the entry.
        clickText(all, "奥迪A4L静态体验：内饰做工细节全看");
        clickText(all, "删除");
        clickText(dialogView(), "确定");
        // Removal waits for the server's answer, so the size is awaited.
        await(() -> titles(all).size() == 3);
        assertFalse(titles(all).contains("奥迪A4L静态体验：内饰做工细节全看"));

        clickText(history, "管理");
        clickText(all, "全部清空");
        clickText(dialogView(), "确定");
        await(() -> titles(all).isEmpty());
        // A fresh screen must also show nothing, which proves the clear reached the server.
        assertTrue(titles(historyTab(launch(MineScanHistoryActivity.class, null), 0)).isEmpty());
    }

    @Test
    public void blacklistUnblocksAUser() {
        UserDetail user = login("13800000004");
        // A block of 1005 is added directly, so the list holds two users.
        assertNotNull(ask(184, p -> p.createBlack(user.getUid(), "1005")).get(184));
        mineTab().findViewById(R.id.iv_mine_set).performClick();
        Activity settings = launchNext();
        // The settings screen opened within the guard window of the last tap, so the clock is
        // moved on first.
        later();
        clickText(settings, "黑名单");
        Activity blacklist = launchNext();
        assertTrue(texts(blacklist).containsAll(Arrays.asList("小李的用车日记", "新能源观察")));

        // the second unblock is sent before the first answer comes: each answer removes its own row
        rowView(blacklist, "小李的用车日记", R.id.tv_follow_status).performClick();
        rowView(blacklist, "新能源观察", R.id.tv_follow_status).performClick();
        // settle lets both answers arrive; the list empties only after the second one.
        settle();
        assertTrue(texts(blacklist).contains("黑名单里还没有人"));
        assertEquals("解除拉黑成功", toast());
        List<String> reopened = texts(launch(MineBlackListActivity.class, null));
        // The reopened list is read from the server.
        assertFalse(reopened.contains("小李的用车日记") || reopened.contains("新能源观察"));
    }

    @Test
    public void browsingSettingsKeepThePictureAndTheVideoQualityApart() {
        Activity scan = scanSettings();
        assertTrue(texts(scan).containsAll(Arrays.asList("一般质量", "自动")));
        clickText(scan, "自动");
        // Index 2 on the video wheel gives 流畅, and the picture quality must stay as it was.
        pick(scan, 2);
        assertTrue(texts(scan).containsAll(Arrays.asList("一般质量", "流畅")));
        // the feeds load pictures by "imageAuto"
        assertEquals(1, MMKVUtils.getInstance().decodeInt("imageAuto", 1));
        clickText(scan, "一般质量");
        // Index 0 on the picture wheel gives 原图浏览.
        pick(scan, 0);
        ((CompoundButton) scan.findViewById(R.id.switch_comment)).setChecked(true);

        // A fresh settings screen must read both qualities and the switch back from storage.
        Activity again = scanSettings();
        assertTrue(texts(again).containsAll(Arrays.asList("原图浏览", "流畅")));
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_comment)).isChecked());
    }

    @Test
    public void logoutClearsTheUserAndTheToken() {
        UserDetail user = login("13800000005");
        // The token is saved before logout, so it can be tried again afterwards.
        String token = MMKVUtils.getInstance().decodeString("token");
        View mine = mineTab();
        mine.findViewById(R.id.iv_mine_set).performClick();
        Activity settings = launchNext();
        later();
        clickText(settings, "退出登录");
        clickText(dialogView(), "退出");
        // The settings screen finishes once logout is done.
        await(settings::isFinishing);

        assertNull(BaseApplication.getInstance().getUser_2());
        assertNull(MMKVUtils.getInstance().decodeString("token"));
        assertEquals("点击登录", text(mineTab(), R.id.tv_nickname));
        // the server no longer takes the old token
        MMKVUtils.getInstance().encode("token", token);
        // The answer holds key -2 instead of a user.
        assertTrue(ask(96, p -> p.getUserInfo(user)).containsKey(-2));
    }

    @Test
    public void mineScreensAskForLoginAndCheckTheirInput() {
        View mine = mineTab();
        clickText(mine, "粉丝");
        // Signed out, the fans count leads to the SMS login screen.
        assertStarted(LoginSmsCodeActivity.class);
        mine.findViewById(R.id.iv_mine_set).performClick();
        List<String> settings = texts(launchNext());
        // Signed out, the settings screen leaves out the account items.
        assertFalse(settings.contains("账号与安全") || settings.contains("黑名单") || settings.contains("退出登录"));
        Activity edit = launch(MineUserCenterActivity.class, null);
        // The edit screen finishes at once without a user and starts login.
        assertTrue(edit.isFinishing());
        assertStarted(LoginSmsCodeActivity.class);

        login("13800000006");
        edit = launch(MineUserCenterActivity.class, null);
        clickText(edit, "保存");
        // Saving an unchanged profile is refused.
        assertEquals("资料未修改", toast());
        ((EditText) edit.findViewById(R.id.et_nickname)).setText(" ");
        clickText(edit, "保存");
        // A nickname made only of a space counts as empty.
        assertEquals("请输入昵称", toast());
    }

    @Test
    public void aFailedListShowsTheServersAnswerAndARefusedTokenLeadsToLogin() {
        login("13800000002");
        launch(MineFansActivity.class, new Intent(app(), MineFansActivity.class).putExtra("authorId", "9999"));
        // The error reaches the screen only after the server answers, so the toast is awaited.
        await(() -> toast() != null);
        assertEquals("用户不存在", toast());

        // A token the server never issued makes any signed-in request fail.
        MMKVUtils.getInstance().encode("token", "not-issued");
        launch(MineBlackListActivity.class, null);
        // The refused token makes the app drop its user and open login.
        await(() -> BaseApplication.getInstance().getUser_2() == null);
        assertNull(BaseApplication.getInstance().getUser_2());
        assertStarted(LoginSmsCodeActivity.class);
    }

    // ---- helpers (dialogView, toast, assertStarted, ask and later serve AccountTest too, toast and ask AuthorTest)

    /** The mine tab as MainActivity shows it (tab 4). */
    private static View mineTab() {
        // start only records the intent; launchNext then builds the main screen from it.
        MainActivity.start(app(), 4);
        FragmentActivity main = launchNext();
        return fragment(main, MineFragment.class).getView();
    }

    /** Browsing settings as the settings screen opens them. */
    private static Activity scanSettings() {
        // A null intent is enough, since the screen reads the user from the app.
        Activity settings = launch(MineSettingActivity.class, null);
        later();
        clickText(settings, "浏览设置");
        return launchNext();
    }

    /** Turns the shown picker's wheel to the index and confirms. */
    private static void pick(Activity activity, int index) {
        List<NumberPicker> wheels = new ArrayList<>();
        findWheels(activity.getWindow().getDecorView(), wheels);
        // The wheel found last in depth-first child order is turned, which matters when more than
        // one picker is on screen.
        wheels.get(wheels.size() - 1).setValue(index);
        clickText(activity, "确定");
    }

    private static void findWheels(View view, List<NumberPicker> wheels) {
        // NumberPicker is itself a ViewGroup. It is matched first, so its own children are not
        // searched.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static View historyTab(FragmentActivity history, int index) {
        int i = 0;
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            // i++ == index compares before incrementing, so index 0 is the first history fragment;
            // other fragments are not counted.
            if (f instanceof MineScanHistoryFragment && i++ == index) {
                return f.getView();
            }
        }
        // The assertion fails when fewer history fragments exist than index needs.
        throw new AssertionError("no history tab " + index);
    }

    /** The titles the tab's list holds (its rows as the adapter has them). */
    private static List<String> titles(View tab) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // The adapter's data is read instead of the views, so rows that are off screen count too.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((NewsBean) item).getTitle());
        }
        return titles;
    }

    /**
     * A second passes since the last tap: the settings screen ignores a tap within half a second of the one before
     * (CommonUtils keeps that time across tests, while the clock starts anew in each).
     */
    static void later() {
        // The guard keeps the time of this call; idling 1 s makes the next tap fall outside the
        // half second.
        CommonUtils.isFastDoubleClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Works, fans, follows and likes as the mine tab shows them. */
    private static List<String> counts(View mine) {
        // The order is works, fans, follows, likes, which matches the order of expected in the
        // counts test.
        return Arrays.asList(text(mine, R.id.tv_num_works), text(mine, R.id.tv_num_fans),
                text(mine, R.id.tv_num_follow), text(mine, R.id.tv_num_zan));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view id in the list row that shows rowText. */
    private static TextView rowView(Object where, String rowText, int id) {
        // The Activity and View overloads of viewWithText search different roots; other types fail
        // the cast.
        View view = where instanceof Activity ? viewWithText((Activity) where, rowText) : viewWithText((View) where, rowText);
        assertNotNull("no row shows " + rowText, view);
        // The walk moves up to the row's root, so the text must sit inside a RecyclerView row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    static void assertStarted(Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each start is checked once.
        android.content.Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

}
