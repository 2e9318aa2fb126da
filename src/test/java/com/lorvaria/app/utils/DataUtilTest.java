/*
 * Checks, under Robolectric, that DataUtil.clickDetail starts a different detail screen for each
 * news type and passes the bean's id along. Two parallel arrays pair each type code with the
 * screen it should open. Each round builds a bean, clicks it from a running MainActivity and reads
 * back the intent that the activity's shadow recorded.
 */
package com.lorvaria.app.utils;

import android.content.Intent;

import com.lorvaria.app.bean.NewsBean;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.ui.activity.NewsAnswerDetailActivity;
import com.lorvaria.app.ui.activity.NewsArticleDetailActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailLandActivity;
import com.lorvaria.app.ui.activity.NewsVideoDetailPorActivity;
import com.lorvaria.app.ui.activity.NewsVideoLiveDetailActivity;
import com.lorvaria.app.uinew.question.NewsQuestionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void clickDetailOpensTheScreenOfEachNewsType() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // types[i] goes with screens[i], so both arrays must keep the same length and order; types
        // 1, 2 and 7 all expect the article screen.
        int[] types = {3, 4, 8, 9, 101, 1, 2, 7};
        Class<?>[] screens = {NewsVideoDetailLandActivity.class, NewsVideoDetailPorActivity.class,
                NewsQuestionListActivity.class, NewsAnswerDetailActivity.class, NewsVideoLiveDetailActivity.class,
                NewsArticleDetailActivity.class, NewsArticleDetailActivity.class, NewsArticleDetailActivity.class};
        for (int i = 0; i < types.length; i++) {
            NewsBean bean = new NewsBean();
            // Each round gets its own id, 40 to 47, so the extras check looks for that round's
            // number, for example "40" in round 0.
            bean.setId(40 + i);
            bean.setNewsType(types[i]);
            DataUtil.clickDetail(activity, bean);
            // getNextStartedActivity takes the intent out of the shadow's queue, so the next round
            // reads only the intent its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("newsType " + types[i], screens[i].getName(), started.getComponent().getClassName());
            assertEquals(true, started.getExtras().toString().contains(String.valueOf(40 + i)));
        }
    }
}
