/*
 * Tests the home search screen: a blank keyword is refused, a keyword fills the result tabs, and
 * the search history lasts across openings until it is cleared. open() starts the screen through
 * HomeSearchActivity.start from a bare host activity and takes up the screen it started. Results
 * live in a HomeSearchResultFragment whose ViewPager holds the tabs, and that fragment is only
 * added after an accepted search. History is checked on freshly opened screens, to show it is kept
 * beyond the screen that made it.
 */
package com.lorvaria.app.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.fragment.HomeSearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: the home search (history, result tabs) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends AppTest {

    /** A keyword fills the result tabs with its matches; an empty one is refused; the history is kept and cleared. */
    @Test
    public void keywordFillsTheTabsAndTheHistory() {
        HomeSearchActivity search = open();
        // A keyword of blanks counts as empty: a toast refuses it and no result fragment is added.
        search(search, "  ");
        assertTrue(shadowOf(app()).getShownToasts().stream().anyMatch(t -> texts(t.getView()).contains("请输入关键字")));
        assertNull(result(search));

        search(search, "宝马");
        clickText(search, "文章");
        ViewPager pager = resultPager(search);
        // The current page's fragment is taken from the adapter after the 文章 tab is clicked, so
        // its view is the article list.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        await(() -> viewWithText(page, "宝马X3与奥迪Q5L对比：豪华中型SUV怎么选") != null);
        List<String> shown = texts(page);
        assertFalse(shown.contains("2024款奥迪A4L上市，售价32.18万起"));
        assertFalse(shown.contains("宝马3系夜间氛围灯")); // a video, on the 视频 tab

        // Clearing the box shows the history again, where the keyword just searched should appear.
        search.etSearch.setText("");
        settle();
        assertNotNull(viewWithText(search, "宝马"));
        // A newly opened screen still lists the keyword, so the history is kept beyond a single
        // screen.
        HomeSearchActivity again = open();
        assertNotNull(viewWithText(again, "宝马"));
        again.findViewById(R.id.delete_all).performClick();
        settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNull(viewWithText(again, "宝马"));
        // Yet another fresh screen shows no entry, so the clear reached the kept history and not
        // only the open screen.
        assertNull(viewWithText(open(), "宝马"));
    }

    private HomeSearchActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomeSearchActivity.start(caller, ""); // as the home marquee does
        return launchNext();
    }

    private static void search(HomeSearchActivity activity, String key) {
        activity.etSearch.setText(key);
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static HomeSearchResultFragment result(HomeSearchActivity activity) {
        // Returns null when no result fragment is attached, as after a refused search.
        return (HomeSearchResultFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSearchResultFragment).findFirst().orElse(null);
    }

    private static ViewPager resultPager(HomeSearchActivity activity) {
        assertNotNull("no result tabs", result(activity));
        return result(activity).getView().findViewById(R.id.viewPager);
    }
}
