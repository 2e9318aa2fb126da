/*
 * Exercises the car tool screens end to end against the AppTest server: the buying-cost calculator
 * and its insurance rules, the sales query, contrast, ranking and share, the off-road and
 * condition filters, the brand collection, the lowest-price form and the use-cost model limit.
 * Most screens are reached through jump(), which hands a link code to JumpPageUtil.jump2 from a
 * fresh MainActivity, or through launchNext() after a click. Figures are compared across screens
 * by reading view texts, and sold() pulls out the 辆 figure that follows a name in such a list.
 */
package com.lorvaria.app.uinew.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.car.bean.CarModelBean;
import com.lorvaria.app.uinew.car.fragment.CarSeriesSaleFragment;
import com.lorvaria.app.utils.JumpPageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lorvaria.app.uinew.car.CarSelectTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car tools: buying cost, sales query, contrast, ranking and share, off-road, conditions, the lowest price. */
@RunWith(RobolectricTestRunner.class)
public class CarToolsTest extends AppTest {

    @Test
    public void buyingCostFollowsTheChosenModelAndTheInsuranceCover() {
        // The calculator starts without a model, so the price appears only after pick() has
        // completed the brand, series and model choice.
        CarBuyCalculationActivity calc = launch(CarBuyCalculationActivity.class, new Intent(app(), CarBuyCalculationActivity.class));
        calc.findViewById(R.id.tv_select_car).performClick();
        pick("奥迪", "奥迪A4L", "2024款 40 TFSI 时尚动感型");
        // The price is filled in after the pick returns, so the test waits for it before checking
        // the figures derived from it.
        await(() -> "321800元".equals(text(calc, R.id.tv_car_price)));
        // tax: price / 1.13 * 10 %; damage 459 + 1.088 %, third party 2242 (100万), waiver 20 % of both
        assertEquals("28478元", text(calc, R.id.tv_purchase_tax));
        // Damage is 459 + 1.088 % of 321800 = 3960 and third party is 2242. The waiver is 20 % of
        // 6202 = 1240, so the total is 3960 + 2242 + 1240 = 7442.
        assertEquals("7442元", text(calc, R.id.tv_business_total));

        // rowOf climbs from the label to the row holding tv_insure_price. Tapping that price opens
        // the cover-amount dialog.
        rowOf(calc, "第三者责任险").findViewById(R.id.tv_insure_price).performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(dialog, "50万");
        clickText(dialog, "确定");
        // Only the third-party premium changes. The total falls by 625, which is the lower
        // premium's saving plus the 20 % waiver on that saving.
        assertEquals("6817元", text(calc, R.id.tv_business_total));
    }

    @Test
    public void insuranceOptionsNeedTheCoverTheyRestOn() {
        CarBuyCalculationActivity calc = launch(CarBuyCalculationActivity.class, new Intent(app(), CarBuyCalculationActivity.class));
        // No model is picked in this test, so only the ticking rules are checked, not the figures.
        assertEquals("0元", text(calc, R.id.tv_total_price));

        // Damage and third-party cover start ticked, so these first taps switch them off. Every
        // option resting on them then refuses with a toast naming the cover it needs.
        clickText(calc, "车辆损失险");
        clickText(calc, "全车盗抢险");
        assertEquals("请先勾选车辆损失险", toast());
        clickText(calc, "第三者责任险");
        clickText(calc, "不计免赔特约险");
        // The waiver needs either damage or third-party cover, and both are off at this point.
        assertEquals("请先勾选车辆损失险或第三者责任险", toast());
        clickText(calc, "无过责任险");
        assertEquals("请先勾选第三者责任险", toast());

        // Ticking damage back on is enough for scratch cover and the waiver. Comparing toast
        // counts catches any toast raised, not just the last one.
        clickText(calc, "车辆损失险");
        int shown = ShadowToast.shownToastCount();
        clickText(calc, "车身划痕险");
        clickText(calc, "不计免赔特约险");
        assertEquals(shown, ShadowToast.shownToastCount());

        // theft goes with the vehicle damage that it rests on: tapped again, it asks for that cover
        clickText(calc, "全车盗抢险");
        clickText(calc, "车辆损失险");
        clickText(calc, "全车盗抢险");
        assertEquals("请先勾选车辆损失险", toast());
    }

    @Test
    public void salesQueryShowsTheMonthsOfThePickedSeries() {
        // jump() opens the query screen from its link code, the way a banner does.
        Activity query = jump("-native-xlcx");
        clickText(query, "查车系销量");
        Activity brands = shows(launchNext(), "奥迪");
        // Each brand row carries its own 厂商 > control, so clickBeside taps the one in 奥迪's row.
        clickBeside(brands, "奥迪", "厂商 >");
        Activity groups = launchNext();
        clickText(groups, "车系 >");
        clickText(launchNext(), "奥迪Q5L");
        await(() -> "奥迪Q5L".equals(text(query, R.id.tv_series_name)));
        // The history list must hold at least one month's figure, which ends in 辆.
        assertTrue(texts(query.findViewById(R.id.recycler_view_history)).stream().anyMatch(t -> t.endsWith("辆")));
    }

    @Test
    public void salesContrastTabulatesTheAddedBrandsWithTheSalesOfTheirSeries() {
        Activity query = jump("-native-xlcx");
        // Waits for the month's series sales to load and keeps their texts. The expected brand
        // totals are summed from them.
        await(() -> text(query, R.id.tv_month).endsWith("车系销量"));
        List<String> month = texts(query.findViewById(R.id.recycler_view));
        clickText(query, "销量对比");
        Activity contrast = launchNext();
        addBrand(contrast, "奥迪");
        addBrand(contrast, "宝马");
        await(() -> texts(contrast.findViewById(R.id.recycler_view1)).contains("宝马"));
        List<String> table = texts(contrast.findViewById(R.id.recycler_view1));
        // Each brand's cell must equal the sum of its two series from the month list, for example
        // 奥迪A4L + 奥迪Q5L for 奥迪.
        assertTrue(table.toString(), table.containsAll(Arrays.asList("统计月份", "奥迪", "宝马",
                String.valueOf(sold(month, "奥迪A4L") + sold(month, "奥迪Q5L")),
                String.valueOf(sold(month, "宝马3系") + sold(month, "宝马X3")))));
    }

    @Test
    public void salesContrastRefusesTheSameBrandTwiceAndASixthCar() {
        Activity contrast = launch(CarSaleQueryContrastActivity.class, new Intent(app(), CarSaleQueryContrastActivity.class));
        addBrand(contrast, "奥迪");
        // The second 奥迪 is refused with a toast. Only the next four brands raise the count, to
        // five.
        addBrand(contrast, "奥迪");
        assertEquals("请选择不同的品牌", toast());
        for (String brand : Arrays.asList("宝马", "比亚迪", "大众", "丰田")) {
            addBrand(contrast, brand);
        }
        // With five cars, the add button only shows the limit toast. The null next started
        // activity confirms that no picker was started.
        clickText(contrast, "+ 添加对比车型");
        assertEquals("每次对比的车不能超过5条", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h3000dp") // lays out the series detail's sales tab
    public void salesRankingOfACarTypeListsOnlyThatTypeWithTheFiguresOfTheSeriesDetail() {
        // Model Y is listed before filtering, so its disappearance after the type filter shows
        // that the filter was applied.
        Activity ranking = shows(jump("-native-xlph"), "Model Y");
        clickText(ranking, "紧凑型车");
        await(() -> !texts(ranking).contains("Model Y"));
        assertTrue(texts(ranking).containsAll(Arrays.asList("卡罗拉", "朗逸")));

        // The ranking's figure for 卡罗拉 is read before leaving the screen, then compared with the
        // one in the detail's sales tab.
        int sold = sold(texts(ranking), "卡罗拉");
        clickText(ranking, "卡罗拉");
        CarSeriesDetailActivity detail = launchNext();
        clickText(detail, "销量");
        // The sales fragment is added and filled after the tab click, so salesTab may return null
        // at first. The test waits for both the fragment and its 卡罗拉 row.
        await(() -> salesTab(detail) != null && viewWithText(salesTab(detail), "卡罗拉") != null);
        assertEquals(sold, sold(texts(salesTab(detail)), "卡罗拉"));
    }

    @Test
    public void salesShareOfABrandComparesTheBrandsOfItsCountry() {
        Activity share = jump("-native-xlzb");
        await(() -> { // the picker opens once the brands to pick from came back
            share.findViewById(R.id.tv_car).performClick();
            // peek leaves the started intent in place, so launchNext below can still build the
            // picker.
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        Activity brands = launchNext();
        clickText(brands, "宝马");
        clickText(brands, "添加宝马");
        // 大众 appearing shows the share list has loaded. The list must then hold the brands of 宝马's
        // country and not 丰田.
        await(() -> texts(share).contains("大众"));
        assertTrue(texts(share).containsAll(Arrays.asList("奥迪", "宝马")));
        assertFalse(texts(share).contains("丰田"));
    }

    @Test
    public void offRoadFilterOfACountryNarrowsTheList() {
        Activity offRoad = shows(jump("-native-ypyy"), "比亚迪宋PLUS");
        clickText(offRoad, "国别");
        // The 国别 filter opens a popup window, and its content view is the root searched for the
        // options.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        clickText(popup, "日本");
        clickText(popup, "确定");
        // 比亚迪宋PLUS drops out only after the list reloads. RAV4荣放 staying shows the list was
        // narrowed rather than emptied.
        await(() -> !texts(offRoad).contains("比亚迪宋PLUS"));
        assertTrue(texts(offRoad).contains("RAV4荣放"));
    }

    @Test
    public void conditionsFromTheCarTabNarrowTheResults() {
        // SUV appears on the screen opened with the tab extra. Tapping it opens the condition
        // result for six series.
        MainActivity main = shows(launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 2)), "SUV");
        clickText(main, "SUV");
        Activity result = shows(launchNext(), "共6个车系符合条件");
        assertTrue(texts(result).contains("共6个车系符合条件"));
        // Adding 纯电 narrows the six series down to one, Model Y.
        clickText(shows(result, "纯电"), "纯电");
        await(() -> texts(result).contains("共1个车系符合条件"));
        assertTrue(texts(result).contains("Model Y"));
    }

    @Test
    public void selectCarCollectionOpensTheSeriesOfABrand() {
        Activity collect = shows(jump("-native-selectCar"), "特斯拉");
        clickText(collect, "特斯拉");
        Activity list = shows(launchNext(), "Model Y");
        assertTrue(texts(list).containsAll(Arrays.asList("Model 3", "Model Y")));
    }

    @Test
    public void lowestPriceFormChecksItsFieldsThenShowsTheSuccessScreen() {
        Activity result = shows(launch(CarSpecificResultActivity.class, new Intent(app(), CarSpecificResultActivity.class)), "询底价");
        clickText(result, "询底价");
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The form fills in the car name after it opens, so the test waits for it. The agreement
        // box is then ticked up front, which keeps it out of the checks that follow.
        await(() -> ((TextView) form.findViewById(R.id.tv_car_name)).length() > 0);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        clickText(form, "获取底价");
        assertEquals("请输入姓名", toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        clickText(form, "获取底价");
        assertEquals("请输入手机号", toast());
        String phone = "13900000099";
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        clickText(form, "获取验证码");
        // Waits for the sent code, then types one sure to differ from it: 111111 if the server
        // sent 000000, otherwise 000000.
        await(() -> server.smsCode(phone) != null);
        ((EditText) form.findViewById(R.id.et_sms_code)).setText("000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        clickText(form, "获取底价");
        // The wrong code is refused by the server, so the toast arrives later and is waited for.
        await(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());

        ((EditText) form.findViewById(R.id.et_sms_code)).setText(server.smsCode(phone));
        // With the code that was actually sent, the request succeeds and starts the success
        // screen. One of its texts must end in 最低成交价.
        clickText(form, "获取底价");
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity success = launchNext();
        assertTrue(success instanceof CarAgentConsultSuccessActivity);
        assertTrue(texts(success).toString(), texts(success).stream().anyMatch(t -> t.endsWith("最低成交价")));
    }

    @Test
    public void useCostTakesAtMostTwoSelectedModels() {
        // Saves three models locally, all selected and with flag 2. insertDate takes each id's
        // index: 0, 1, 2.
        List<String> ids = Arrays.asList("10101", "20101", "30101");
        for (String id : ids) {
            CarModelBean bean = new CarModelBean();
            bean.setModel_id(id);
            bean.setModel_name("model " + id);
            bean.setFlag(2);
            bean.setSelect(true);
            bean.setInsertDate(ids.indexOf(id));
            bean.save();
        }
        CarUseCostConfigActivity config = launch(CarUseCostConfigActivity.class, new Intent(app(), CarUseCostConfigActivity.class));
        // Three selected models exceed the limit of two, so a toast is shown and the screen stays
        // open.
        clickText(config, "开始计算");
        assertEquals("最多添加两款车型", toast());
        assertFalse(config.isFinishing());

        // Tapping the middle model unselects it, which leaves 10101 and 30101.
        clickText(config, "model 20101");
        clickText(config, "开始计算");
        assertTrue(config.isFinishing());
        // Expects 30101 (insertDate 2) before 10101 (insertDate 0), joined by a comma.
        assertEquals("30101,10101", shadowOf(config).getResultIntent().getStringExtra("modelId"));
    }

    /** Opens the screen of a link code the way the home feed's banners do. */
    private static Activity jump(String url) {
        // A fresh MainActivity serves as the context for the jump. launchNext then builds the
        // screen that the jump started.
        JumpPageUtil.jump2(launch(MainActivity.class, new Intent(app(), MainActivity.class)), url);
        return launchNext();
    }

    /** Adds a brand through the contrast's brand picker. */
    private static void addBrand(Activity contrast, String brand) {
        clickText(contrast, "+ 添加对比车型");
        Activity brands = shows(launchNext(), brand);
        // The picker first shows the brand, then a 添加<brand> button that confirms it.
        clickText(brands, brand);
        clickText(brands, "添加" + brand);
    }

    /** The first figure in 辆 after the text that ends with name. */
    private static int sold(List<String> texts, String name) {
        int i = 0;
        // Skips to the first text ending with the name, then on to the first later text ending in
        // 辆. For example, ["卡罗拉", "紧凑型车", "12345辆"] gives 12345. A missing name or figure runs
        // past the end and throws IndexOutOfBoundsException.
        while (!texts.get(i).endsWith(name)) {
            i++;
        }
        while (!texts.get(i).endsWith("辆")) {
            i++;
        }
        return Integer.parseInt(texts.get(i).replace("辆", ""));
    }

    private static View salesTab(CarSeriesDetailActivity detail) {
        // Returns the view of the first CarSeriesSaleFragment, or null while that tab is not added
        // yet.
        for (Fragment tab : detail.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CarSeriesSaleFragment) {
                return tab.getView();
            }
        }
        return null;
    }

    /** Clicks the view showing text in the row that shows name. */
    private static void clickBeside(Activity activity, String name, String text) {
        View row = viewWithText(activity, name);
        // Climbs from the name's view until an ancestor also holds the text, which is the row both
        // share. The click therefore hits that row's control and not another brand's.
        while (viewWithText(row, text) == null) {
            row = (View) row.getParent();
        }
        clickText(row, text);
    }

    private static View rowOf(Activity activity, String name) {
        View row = viewWithText(activity, name);
        // Same climb as sales(): stops at the first ancestor holding tv_insure_price, which is the
        // insurance row.
        while (row.findViewById(R.id.tv_insure_price) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String text(Activity activity, int id) {
        // Assumes the id belongs to a TextView that exists on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
