package com.lorvaria.app.uinew.video;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.uinew.video.fragment.NewsVideoLandFragment;
import com.lorvaria.app.uinew.video.fragment.NewsVideoSearchHistoryFragment;
import com.lorvaria.app.uinew.video.fragment.NewsVideoSearchListFragment;
import com.lorvaria.app.uinew.video.fragment.NewsVideoSearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import car.network.utils.MMKVUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab (B1) and the video search (B5). */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    /** B1: in the 视频 list a signed-in user likes a video, follows its author and reports it. */
    @Test
    public void videoTabLikesFollowsAndReports() {
        login("13800000004");
        View row = firstLandRow(videoTab());
        TextView zan = row.findViewById(R.id.tv_zan);
        TextView follow = row.findViewById(R.id.tv_follow_status);
        int likes = Integer.parseInt(zan.getText().toString());
        assertEquals("关注", follow.getText().toString());

        zan.performClick();
        follow.performClick();
        await(() -> !String.valueOf(likes).equals(zan.getText().toString()) && "已关注".equals(follow.getText().toString()));
        assertEquals(likes + 1, Integer.parseInt(zan.getText().toString()));
        assertEquals("已关注", follow.getText().toString());

        row.findViewById(R.id.iv_more).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        settle();
        assertTrue(texts(report.getWindow().getDecorView()).contains("视频画质差"));
        clickText(report.getWindow().getDecorView(), "视频画质差");
        report.findViewById(R.id.tv_submit).performClick();
        await(() -> "举报成功".equals(toast()));
        assertEquals("举报成功", toast());
        // the server holds the report: the same report again is refused
        row.findViewById(R.id.iv_more).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_submit).performClick();
        await(() -> "您已经举报过了".equals(toast()));
        assertEquals("您已经举报过了", toast());
        logout();
    }

    /**
     * The list's gates: signed out, like, follow and report open the login screen; a report needs a reason; a token
     * the server refuses sends the user to sign in again.
     */
    @Test
    public void videoTabActionsNeedLoginAndAReason() {
        logout();
        View row = firstLandRow(videoTab());
        for (int id : new int[]{R.id.tv_zan, R.id.tv_follow_status, R.id.iv_more}) {
            row.findViewById(id).performClick();
            assertEquals(LoginSmsCodeActivity.class.getName(),
                    shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }

        login("13800000005");
        row = firstLandRow(videoTab());
        row.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报项", toast());

        // a token the server did not issue: the like is refused and the login screen opens
        MMKVUtils.getInstance().encode("token", "not-issued");
        TextView zan = row.findViewById(R.id.tv_zan);
        String likes = zan.getText().toString();
        zan.performClick();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginSmsCodeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(likes, zan.getText().toString());
        logout();
    }

    /** B5: typing shows suggestions, a suggestion searches videos only and goes into the history. */
    @Test
    public void videoSearchSuggestsFindsVideosAndKeepsHistory() {
        logout();
        MainActivity main = videoTab();
        clickText(main, "搜索视频");
        FragmentActivity search = launchNext();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("a4");
        View list = fragment(search, NewsVideoSearchListFragment.class).getView();
        await(() -> viewWithText(list, "奥迪A4L") != null);
        clickText(list, "奥迪A4L");

        View result = fragment(search, NewsVideoSearchResultFragment.class).getView();
        await(() -> viewWithText(result, "奥迪A4L静态体验：内饰做工细节全看") != null);
        assertTrue(result.isShown());
        assertEquals("奥迪A4L", box.getText().toString());
        List<String> shown = texts(result);
        assertTrue(shown.contains("奥迪A4L静态体验：内饰做工细节全看"));
        assertFalse(shown.contains("2024款奥迪A4L上市，售价32.18万起")); // an article, not a video

        box.setText("");
        View history = fragment(search, NewsVideoSearchHistoryFragment.class).getView();
        settle();
        assertTrue(history.isShown());
        assertTrue(texts(history).contains("奥迪A4L"));
    }

    /** The search box's rules: an empty key is refused, a key searched again moves to the front, clearing asks first. */
    @Test
    public void videoSearchChecksTheKeyAndManagesHistory() {
        Activity search = launch(NewsVideoSearchActivity.class, new android.content.Intent(app(), NewsVideoSearchActivity.class));
        EditText box = search.findViewById(R.id.et_search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", toast());

        for (String key : new String[]{"宝马", "特斯拉", "宝马"}) {
            box.setText(key);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        box.setText("");
        View history = fragment(search, NewsVideoSearchHistoryFragment.class).getView();
        settle();
        List<String> labels = texts(history.findViewById(R.id.labelsView));
        assertEquals(java.util.Arrays.asList("宝马", "特斯拉"), labels);

        history.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定清空历史记录？"));
        clickText(confirm.getWindow().getDecorView(), "确定");
        assertTrue(texts(history.findViewById(R.id.labelsView)).isEmpty());
    }

    private static MainActivity videoTab() {
        MainActivity.start(app(), 1);
        return launchNext();
    }

    private static View firstLandRow(MainActivity main) {
        RecyclerView list = fragment(main, NewsVideoLandFragment.class).getView().findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull("no video rows", holder);
        return holder.itemView;
    }

    /** The fragment of the type among the screen's fragments and theirs. */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The text of the app's last toast (ToastUtils shows it in a custom view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
