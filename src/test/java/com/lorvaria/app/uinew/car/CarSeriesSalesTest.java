/*
 * Checks that series 402 shows the same sales figure in the 销量 tab of its detail screen and in the
 * sales ranking. The tab's list is found through the fragment manager and the ranking's through
 * its recycler view. Both go through sales(), which climbs from the series name up to the row that
 * holds the figure.
 */
package com.lorvaria.app.uinew.car;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.uinew.car.fragment.CarSeriesSaleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The qualifier gives a 1600dp-high screen, so more list rows are laid out and can be found by
 * their text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CarSeriesSalesTest extends AppTest {

    /** The series detail's 销量 tab and the sales ranking show one figure for a series. */
    @Test
    public void theSalesTabAndTheSalesRankingAgree() {
        CarSeriesDetailActivity detail = launch(CarSeriesDetailActivity.class,
                new Intent(app(), CarSeriesDetailActivity.class).putExtra("seriesId", "402"));
        clickText(detail, "销量");
        settle();
        View tab = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last CarSeriesSaleFragment found. tab stays null if that
            // fragment was never added.
            tab = f instanceof CarSeriesSaleFragment ? f.getView() : tab;
        }
        String inTab = sales(tab, "RAV4荣放");
        CarSaleRankingActivity ranking = launch(CarSaleRankingActivity.class,
                new Intent(app(), CarSaleRankingActivity.class));
        // Checked first, so a figure that is not digits followed by 辆 fails here with its own text
        // as the message, rather than as a mismatch between the two screens.
        assertTrue(inTab, inTab.matches("\\d+辆"));
        assertEquals(inTab, sales(ranking.findViewById(R.id.recycler_view), "RAV4荣放"));
    }

    /** The sales shown in the row of the series. */
    private static String sales(View list, String series) {
        View row = viewWithText(list, series);
        // Climbs from the label through its parents until an ancestor holds a tv_sales view, that
        // is, the row. This assumes the label exists and that some ancestor has that id.
        while (row.findViewById(R.id.tv_sales) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_sales)).getText().toString();
    }
}
