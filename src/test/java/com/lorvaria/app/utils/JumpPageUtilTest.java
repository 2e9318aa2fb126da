/*
 * Tests JumpPageUtil's link codes under Robolectric. jump2 takes a string of the form
 * "-native-<page>?<query>" and starts the matching screen from a running MainActivity. jump1 takes
 * a BannerData whose page URL switches MainActivity's tabs instead of starting a screen. Each
 * check reads the intent that the activity's shadow recorded, or finds that there is none.
 */
package com.lorvaria.app.utils;

import android.content.Intent;

import com.lorvaria.app.bean.BannerData;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.ui.activity.NewsArticleDetailActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailPorActivity;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.uinew.car.CarSaleRankingActivity;
import com.lorvaria.app.uinew.car.CarSeriesDetailActivity;
import com.lorvaria.app.uinew.car.CarSeriesListActivity;
import com.lorvaria.app.uinew.topic.NewsTopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JumpPageUtilTest {

    @Test
    public void linkCodesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpens(activity, "-native-h5?url=http://127.0.0.1/page", WebActivity.class);
        assertOpens(activity, "-native-brand?id=12", CarSeriesListActivity.class);
        assertOpens(activity, "-native-series?series_id=7", CarSeriesDetailActivity.class);
        assertOpens(activity, "-native-news?newsType=4&id=9&videoUrl=v.mp4", NewsVideoDetailPorActivity.class);
        assertOpens(activity, "-native-news?newsType=1&id=9", NewsArticleDetailActivity.class);
        assertOpens(activity, "-native-xlph", CarSaleRankingActivity.class);
        assertOpens(activity, "-native-topic", NewsTopicListActivity.class);
        // The car-center code starts MainActivity itself rather than a separate screen.
        assertOpens(activity, "-native-carCenter", MainActivity.class);

        // Only the first '?' splits the code from its query. Here the url value carries its own
        // "?id=3" and must reach WebActivity whole in the "url" extra.
        JumpPageUtil.jump2(activity, "-native-h5?url=http://127.0.0.1/page?id=3");
        assertEquals("the address keeps its own query", "http://127.0.0.1/page?id=3",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void linksWithoutTheirParameterOpenNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call lacks what its code needs: h5 has no url, news has no newsType, brand gives a
        // bare value instead of id=..., and the last code is unknown to jump2.
        JumpPageUtil.jump2(activity, "-native-h5?title=x");
        JumpPageUtil.jump2(activity, "-native-news?id=9");
        JumpPageUtil.jump2(activity, "-native-brand?12");
        JumpPageUtil.jump2(activity, "-native-unknown");
        // The result is null only if none of the four calls started anything, because the shadow
        // hands back the oldest intent still queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerCodesSwitchTheTabsOfTheStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerData banner = new BannerData();
        banner.setPage_url("-native-mine");
        // jump1 switches the tab in place, so the test reads the radio buttons instead of a
        // started intent.
        JumpPageUtil.jump1(activity, banner);
        assertTrue(activity.radioMine.isChecked());

        banner.setPage_url("-native-newsList");
        JumpPageUtil.jump1(activity, banner);
        assertTrue(activity.radioHome.isChecked());
    }

    /**
     * Runs one jump2 call and compares the started component with the expected class. The url is
     * the failure message, so a failing check names its code.
     */
    private static void assertOpens(MainActivity activity, String url, Class<?> screen) {
        JumpPageUtil.jump2(activity, url);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, screen.getName(), started.getComponent().getClassName());
    }
}
