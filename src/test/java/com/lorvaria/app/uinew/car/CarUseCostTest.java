package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.CitySearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CarUseCostTest extends AppTest {

    /**
     * D7: the use cost follows the models picked (brand -> series -> model, where each maker shows once), the
     * mileage and the city (广州市 and 成都市 give two costs).
     */
    @Test
    public void useCostFollowsModelsMileageAndCity() {
        login("13800000004");
        CarUseCostActivity cost = launch(CarUseCostActivity.class, new Intent(app(), CarUseCostActivity.class));
        clickText(cost, "添加车型");
        pickModel("RAV4荣放", "2024款 2.0L CVT两驱都市版");
        List<String> one = costs(cost);

        clickText(cost, "修改条件");
        Intent request = shadowOf(cost).peekNextStartedActivityForResult().intent;
        CarUseCostConfigActivity config = launchNext();
        clickText(config, "+ 添加车型");
        pickModel("卡罗拉", "2024款 1.5L 先锋版");
        List<String> two = costs(cost);
        assertEquals(2 * one.size(), two.size());
        assertEquals(one, two.subList(0, one.size()));
        List<String> legend = new ArrayList<>();
        for (LegendEntry entry : ((HorizontalBarChart) cost.findViewById(R.id.bar_chart)).getLegend().getEntries()) {
            legend.add(entry.label);
        }
        assertEquals(Arrays.asList("RAV4荣放 2024款 2.0L CVT两驱都市版", "卡罗拉 2024款 1.5L 先锋版"), legend);

        List<String> guangzhou = calculate(cost, config, request, "广州市", null);
        List<String> chengdu = calculate(cost, null, null, "成都市", null);
        assertEquals(two.size(), chengdu.size());
        assertNotEquals(guangzhou, chengdu);
        assertNotEquals(two, calculate(cost, null, null, null, "50000km"));
    }

    /** Brand 丰田 -> the series -> the model, as the model pickers do; 丰田's series sit under one maker. */
    private static void pickModel(String series, String model) {
        CarCommonBrandActivity brands = launchNext();
        clickText(brands, "丰田");
        CarCommonSeriesActivity seriesList = launchNext();
        assertEquals(1, Collections.frequency(texts(seriesList.findViewById(R.id.recycler_view)), "一汽丰田"));
        clickText(seriesList, series);
        CarCommonModelActivity models = launchNext();
        clickText(models, model);
        settle();
    }

    /**
     * Sets the city (picked through the city search) and the mileage on the condition screen (opened from cost
     * when config is null), submits it and hands its result back to cost; answers the costs shown then.
     */
    private static List<String> calculate(CarUseCostActivity cost, CarUseCostConfigActivity config, Intent request,
                                          String city, String mileage) {
        if (config == null) {
            clickText(cost, "修改条件");
            request = shadowOf(cost).peekNextStartedActivityForResult().intent;
            config = launchNext();
        }
        if (city != null) {
            config.findViewById(R.id.tv_area).performClick();
            clickText(launchNext(), "搜索");
            CitySearchActivity search = launchNext();
            ((EditText) search.findViewById(R.id.et_search)).setText(city.substring(0, 2));
            settle();
            clickText(search, city);
        }
        if (mileage != null) {
            config.findViewById(R.id.tv_mileage).performClick();
            clickText(launchNext(), mileage);
        }
        clickText(config, "开始计算");
        shadowOf(cost).receiveResult(request, Activity.RESULT_OK, shadowOf(config).getResultIntent());
        settle();
        return costs(cost);
    }

    /** The texts of the cost rows (each model's full-term cost and cost per km). */
    private static List<String> costs(CarUseCostActivity cost) {
        return texts(cost.findViewById(R.id.recycler_view));
    }
}
