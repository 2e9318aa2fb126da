package com.lorvaria.app.uinew.rim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.AuthorHomeActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.rim.fragment.CarRimFocusFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimQuestionFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimSearchHistoryFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimSearchResultFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimSquareFragment;
import com.lorvaria.app.uinew.rim.fragment.CarRimTopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The car-circle (车友圈) tab and its screens: F1, F2, F3, F4, F6, F7. */
@RunWith(RobolectricTestRunner.class)
public class CarRimTest extends AppTest {

    /** F1: the rim tab's 关注 / 广场 / 话题 / 问答 tabs list what the server holds for them. */
    @Test
    public void rimTabShowsItsFourTabs() {
        login("13800000004");
        MainActivity main = rimTab();
        View square = fragment(main, CarRimSquareFragment.class).getView();
        assertShows(square, "奥迪Q5L车友会", "奥迪车友圈周末聚会"); // every circle, and what was posted in circles
        clickText(main, "关注");
        View focus = fragment(main, CarRimFocusFragment.class).getView();
        assertShows(focus, "越野自驾联盟", "朗逸车友俱乐部", "周末自驾去山里"); // the joined circles and their posts
        assertFalse(shows(focus, "奥迪车友圈周末聚会")); // posted in a circle not joined
        clickText(main, "话题");
        assertShows(fragment(main, CarRimTopicFragment.class).getView(), "#我的提车日记", "奥迪车友圈周末聚会");
        clickText(main, "问答");
        assertShows(fragment(main, CarRimQuestionFragment.class).getView(),
                "20万预算，买混动SUV还是纯电轿车？", "奥迪A4L的2.0T发动机烧机油吗？");
        logout();
    }

    /** F4: an editor picks a circle through 车系圈 (brand, then series): event 1024 fills it in and both pickers close. */
    @Test
    public void postPicksASeriesCircle() {
        login("13800000003");
        EditNewsQuestionActivity editor = launch(EditNewsQuestionActivity.class, new Intent(app(), EditNewsQuestionActivity.class));
        editor.findViewById(R.id.ll_rim).performClick();
        CarRimSelectActivity select = launchNext();
        clickText(select, "车系圈");
        await(() -> viewWithText(select, "比亚迪") != null);
        clickText(select, "比亚迪");
        Activity series = launchNext();
        await(() -> viewWithText(series, "比亚迪汉车主圈") != null);
        clickText(series, "比亚迪汉车主圈");
        assertTrue(series.isFinishing());
        assertTrue(select.isFinishing());
        assertEquals("比亚迪汉车主圈", ((TextView) editor.findViewById(R.id.tv_rim)).getText().toString());
        logout();
    }

    /** F6: the rim search finds contents posted in circles only, and keeps the key in its history. */
    @Test
    public void rimSearchFindsCirclePostsAndKeepsHistory() {
        logout();
        MainActivity main = rimTab();
        clickText(main, "搜索车圈");
        FragmentActivity search = launchNext();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("宝马");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View result = fragment(search, CarRimSearchResultFragment.class).getView();
        assertShows(result, "宝马3系夜间氛围灯");
        assertFalse(shows(result, "宝马X3与奥迪Q5L对比")); // posted in no circle
        box.setText("");
        View history = fragment(search, CarRimSearchHistoryFragment.class).getView();
        assertTrue(history.isShown());
        assertTrue(texts(history).contains("宝马"));
    }

    /** F7: on his own page an author pins his second post: the list comes back with it first, now to be unpinned. */
    @Test
    public void authorPinsAPost() {
        login("13800000003");
        Activity home = launch(AuthorHomeActivity.class, new Intent(app(), AuthorHomeActivity.class).putExtra("authorId", "1003"));
        RecyclerView works = rowShowing(home, "30秒看懂途观L的空间");
        assertEquals(1, positionOf(works, "30秒看懂途观L的空间"));
        rowOf(works, "30秒看懂途观L的空间").findViewById(R.id.iv_more).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        clickText(pin.getWindow().getDecorView(), "置顶");
        await(() -> positionOf(works, "30秒看懂途观L的空间") == 0);
        assertEquals(0, positionOf(works, "30秒看懂途观L的空间"));
        rowOf(works, "30秒看懂途观L的空间").findViewById(R.id.iv_more).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消置顶"));
        logout();
    }

    private static MainActivity rimTab() {
        MainActivity.start(app(), 3);
        return launchNext();
    }

    private static void assertShows(View root, String... parts) {
        await(() -> java.util.Arrays.stream(parts).allMatch(part -> shows(root, part)));
        for (String part : parts) {
            assertTrue("shows " + part, shows(root, part));
        }
    }

    /** Whether a visible text under root holds part (list rows may cut long titles). */
    private static boolean shows(View root, String part) {
        for (String text : texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, String part) {
        return shows(activity.getWindow().getDecorView(), part);
    }

    /** The list that shows a row holding part, once it does. */
    private static RecyclerView rowShowing(Activity activity, String part) {
        await(() -> shows(activity, part));
        for (String text : texts(activity)) {
            if (text.contains(part)) {
                View v = viewWithText(activity, text);
                while (!(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                return (RecyclerView) v.getParent();
            }
        }
        throw new AssertionError("nothing shows " + part);
    }

    private static int positionOf(RecyclerView list, String part) {
        View row = rowOf(list, part);
        return row == null ? -1 : list.getChildAdapterPosition(row);
    }

    /** The row of the list whose texts hold part, or null. */
    private static View rowOf(RecyclerView list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), part)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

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
}
