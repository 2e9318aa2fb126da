/*
 * Checks the creative center's search of the user's works and reads the results straight from the
 * list adapter's data, not from rows on screen. The helper types a keyword, presses the keyboard's
 * search action, lets the app settle and returns the titles in adapter order. An empty keyword is
 * refused with a toast. Two keywords are then searched one after the other on the same screen, and
 * each one's list is copied right after its search.
 */
package com.lorvaria.app.ui.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.NewsManageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreativeSearchTest extends AppTest {

    /** E10: from the creative center, two keywords give two lists of the user's works, each matching its keyword. */
    @Test
    public void twoKeywordsGiveTwoListsOfMyWorks() {
        login("13800000002");
        CreativeCenterActivity center = launch(CreativeCenterActivity.class,
                new Intent(app(), CreativeCenterActivity.class));
        center.findViewById(R.id.iv_search).performClick();
        CreativeSearchActivity search = launchNext();

        search(search, "");
        // The toast has a custom view, so its text is read from tv_toast inside that view.
        assertEquals("请输入关键字",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        List<String> audi = search(search, "奥迪");
        List<String> corolla = search(search, "卡罗拉");
        // More than one hit shows a real list of matches; the message prints the list if it fails.
        assertTrue(audi.toString(), audi.size() > 1);
        for (String title : audi) {
            assertTrue(title, title.contains("奥迪"));
        }
        assertEquals("[卡罗拉 vs 朗逸：家用轿车油耗实测]", corolla.toString());
        // The two copies differ, so the second search did not just hand back the first search's
        // results.
        assertFalse(audi.containsAll(corolla));
    }

    /** Searches the keyword as the keyboard's search key does; answers the titles listed. */
    private static List<String> search(CreativeSearchActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Every item is cast to NewsManageBean, so an item of any other type fails the test with a
        // ClassCastException.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((NewsManageBean) item).getTitle());
        }
        return titles;
    }
}
