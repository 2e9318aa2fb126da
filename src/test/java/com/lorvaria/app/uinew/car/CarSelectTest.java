package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.db.CarModelHelper;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.car.bean.CarModelBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car tab, series list and detail, param tables, the compare basket and the brand → series → model pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarSelectTest extends AppTest {

    @After
    public void signOut() {
        logout();
    }

    @Test
    public void carTabOpensABrandsSeriesListAndListsARecentlyViewedSeries() {
        shows(launch(CarSeriesDetailActivity.class, series("601")), "朗逸");
        MainActivity main = shows(launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 2)), "朗逸");
        List<String> texts = texts(main);
        assertTrue(texts.indexOf("朗逸") > texts.indexOf("最近浏览"));

        clickText(main, "丰田");
        Activity list = shows(launchNext(), "RAV4荣放");
        assertTrue(list instanceof CarSeriesListActivity);
        assertTrue(texts(list).containsAll(Arrays.asList("丰田品牌频道", "卡罗拉", "RAV4荣放")));
    }

    @Test
    public void seriesListShowsTheSeriesOfTheChosenCategory() {
        CarSeriesListActivity list = shows(launch(CarSeriesListActivity.class,
                new Intent(app(), CarSeriesListActivity.class).putExtra("brandId", "2")), "宝马X3");
        assertTrue(texts(list).containsAll(Arrays.asList("宝马3系", "宝马X3")));

        clickText(list, "SUV");
        assertTrue(texts(list).contains("宝马X3"));
        assertFalse(texts(list).contains("宝马3系"));
    }

    @Test
    public void seriesDetailShowsItsInfoAndModelsAndKeepsTheFollow() {
        login("13800000002");
        CarSeriesDetailActivity detail = shows(launch(CarSeriesDetailActivity.class, series("202")), "2024款 xDrive25i M运动套装");
        assertTrue(texts(detail).containsAll(Arrays.asList("宝马X3", "SUV", "车型", "销量", "口碑", "2024款 xDrive25i M运动套装")));

        clickText(detail, "关注车系");
        await(() -> viewWithText(detail, "已关注") != null);
        CarSeriesDetailActivity again = shows(launch(CarSeriesDetailActivity.class, series("202")), "已关注");
        assertNotNull(viewWithText(again, "已关注"));
    }

    @Test
    public void paramTableOfASeriesListsItsModelsAndTheirParams() {
        CarSeriesDetailActivity detail = launch(CarSeriesDetailActivity.class, series("101"));
        clickText(detail, "参数配置");
        Activity params = shows(launchNext(), "395800");
        assertTrue(texts(params).containsAll(Arrays.asList("2024款 40 TFSI 时尚动感型", "2024款 45 TFSI quattro 臻选动感型",
                "321800", "395800", "2.0T 190马力 L4", "2.0T 265马力 L4")));
    }

    @Test
    public void twoModelsPickedThroughBrandSeriesModelAreComparedParamByParam() {
        CarModelAddActivity basket = launch(CarModelAddActivity.class, new Intent(app(), CarModelAddActivity.class));
        clickText(basket, "添加车型");
        pick("奥迪", "奥迪A4L", "2024款 40 TFSI 时尚动感型");
        clickText(basket, "添加车型");
        pick("比亚迪", "比亚迪汉", "2024款 EV 荣耀版 506KM 尊贵型");

        clickText(basket, "开始对比");
        Activity contrast = shows(launchNext(), "189800");
        assertTrue(texts(contrast).containsAll(Arrays.asList("比亚迪汉 2024款 EV 荣耀版 506KM 尊贵型",
                "奥迪A4L 2024款 40 TFSI 时尚动感型", "189800", "321800", "纯电动 231马力", "2.0T 190马力 L4")));
    }

    @Test
    public void searchByNameListsTheMatchingSeriesAndShowsTheEmptyViewWithoutMatch() {
        CarSelectSearchActivity search = launch(CarSelectSearchActivity.class, new Intent(app(), CarSelectSearchActivity.class));
        EditText field = search.findViewById(R.id.et_search);
        field.setText("宋");
        clickText(search, "搜索");
        await(() -> texts(search).contains("比亚迪宋PLUS"));
        assertFalse(texts(search).contains("比亚迪汉"));

        field.setText("没有这个车");
        clickText(search, "搜索");
        await(() -> viewWithText(search, "暂无数据") != null);
        assertFalse(texts(search).contains("比亚迪宋PLUS"));
    }

    @Test
    public void seriesGalleryCountsThePicturesOfTheChosenCategory() {
        Activity gallery = shows(launch(CarSeriesPictureActivity.class, series("101")), "共6张");
        assertTrue(texts(gallery).contains("共6张"));
        clickText(gallery, "内饰");
        assertTrue(texts(gallery).contains("共2张"));
    }

    @Test
    public void compareBasketSelectsAtMostFiveAndChecksBeforeComparing() {
        CarModelAddActivity basket = launch(CarModelAddActivity.class, new Intent(app(), CarModelAddActivity.class));
        clickText(basket, "开始对比");
        assertEquals("请添加对比车型", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        for (int i = 0; i < 5; i++) {
            CarModelBean bean = new CarModelBean();
            bean.setModel_id("9000" + i);
            bean.setModel_name("model " + i);
            bean.setFlag(1);
            bean.setSelect(true);
            bean.setInsertDate(i);
            bean.save();
        }
        Activity models = shows(launch(CarCommonModelActivity.class, new Intent(app(), CarCommonModelActivity.class)
                .putExtra("seriesId", "501").putExtra("flag", 1)), "2024款 后轮驱动版");
        clickText(models, "2024款 后轮驱动版");
        assertEquals(6, CarModelHelper.findAll(1).size());
        assertEquals(5, CarModelHelper.findIsSelect(1).size());

        CarModelAddActivity again = launch(CarModelAddActivity.class, new Intent(app(), CarModelAddActivity.class));
        clickText(again, "Model 3 2024款 后轮驱动版");
        assertEquals(6, CarModelHelper.findIsSelect(1).size());
        clickText(again, "开始对比");
        assertEquals("最多添加5款车型", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aSeriesOrBrandThatDoesNotExistShowsNothingAndFollowingAsksForLogin() {
        CarSeriesDetailActivity detail = launch(CarSeriesDetailActivity.class, series("999"));
        assertFalse(texts(detail).contains("参数"));
        CarSeriesListActivity list = launch(CarSeriesListActivity.class, new Intent(app(), CarSeriesListActivity.class).putExtra("brandId", "999"));
        assertFalse(texts(list).contains("全部"));
        Activity picker = launch(CarCommonSeriesActivity.class, new Intent(app(), CarCommonSeriesActivity.class).putExtra("brandId", "999"));
        await(() -> "品牌不存在".equals(toast()));
        assertEquals("品牌不存在", toast());
        assertFalse(texts(picker).contains("一汽奥迪"));

        clickText(detail, "关注车系");
        assertTrue(launchNext().getClass().getSimpleName().startsWith("Login"));
    }

    /** Walks the brand, series and model pickers the screen before just opened, tapping the named rows. */
    static void pick(String brand, String series, String model) {
        for (String name : Arrays.asList(brand, series, model)) {
            clickText(shows(launchNext(), name), name);
        }
        settle();
    }

    /** Waits until the screen shows text (its data came back), and hands the screen on. */
    public static <T extends Activity> T shows(T activity, String text) {
        await(() -> viewWithText(activity, text) != null);
        return activity;
    }

    static Intent series(String seriesId) {
        return new Intent(app(), CarSeriesDetailActivity.class).putExtra("seriesId", seriesId);
    }

    /** The text of the toast shown last (the app's custom toast view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
