package com.lorvaria.app.uinew.brand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.utils.JumpPageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.lorvaria.app.uinew.car.CarSelectTest.shows;
import static com.lorvaria.app.uinew.car.CarSelectTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand channels: their list, a brand's home, its news and questions, crash tests, recalls, circles and events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a tall screen lays out every row of the brand home's lists
public class BrandChannelTest extends AppTest {

    @After
    public void signOut() {
        logout();
    }
    private static final String ARTICLE = "2024款奥迪A4L上市，售价32.18万起";

    @Test
    public void brandChannelListOpensAHotBrandAndListsARecentlyViewedBrand() {
        shows(launch(BrandChannelMainActivity.class, brand("4")), "丰田");
        JumpPageUtil.jump2(launch(MainActivity.class, new Intent(app(), MainActivity.class)), "-native-brandChannel");
        Activity list = shows(launchNext(), "特斯拉");
        List<String> texts = texts(list);
        assertTrue(texts.subList(texts.indexOf("最近浏览"), texts.indexOf("A")).contains("丰田"));

        clickText(list, "特斯拉");
        Activity home = shows(launchNext(), "Model Y");
        assertTrue(home instanceof BrandChannelMainActivity);
        assertTrue(texts(home).containsAll(Arrays.asList("特斯拉", "Model Y")));
    }

    @Test
    public void brandHomeKeepsTheLikeAndTheFollowOfAHotItem() {
        login("13800000004");
        Activity home = shows(launch(BrandChannelMainActivity.class, brand("1")), ARTICLE);
        clickText(rowOf(home, ARTICLE), "128");
        clickText(rowOf(home, ARTICLE), "关注");
        await(() -> texts(rowOf(home, ARTICLE)).containsAll(Arrays.asList("129", "已关注")));

        Activity again = shows(launch(BrandChannelMainActivity.class, brand("1")), ARTICLE);
        assertTrue(texts(rowOf(again, ARTICLE)).containsAll(Arrays.asList("129", "已关注")));
    }

    @Test
    public void brandNewsAndQuestionsAreThoseOfTheBrand() {
        Activity home = shows(launch(BrandChannelMainActivity.class, brand("1")), "奥迪");
        clickText(home, "资讯");
        List<String> news = texts(shows(launchNext(), ARTICLE));
        assertTrue(news.containsAll(Arrays.asList(ARTICLE, "奥迪召回部分进口A4L，涉及燃油泵隐患")));
        assertFalse(news.contains("宝马X3 M运动套装实车图赏"));

        clickText(home, "问答");
        List<String> questions = texts(shows(launchNext(), "奥迪A4L的2.0T发动机烧机油吗？"));
        assertTrue(questions.contains("奥迪A4L的2.0T发动机烧机油吗？"));
        assertFalse(questions.contains(ARTICLE));
    }

    @Test
    public void brandCrashTestsRecallsCirclesAndEventsOpenFromTheBrandHome() {
        Activity home = shows(launch(BrandChannelMainActivity.class, brand("1")), "奥迪");
        clickText(home, "碰撞");
        assertTrue(texts(shows(launchNext(), "测试得分：91.2")).containsAll(Arrays.asList("奥迪碰撞测试", "测试得分：优秀(G)")));
        clickText(home, "召回");
        assertTrue(texts(shows(launchNext(), "奥迪召回部分进口A4L，涉及燃油泵隐患")).contains("奥迪召回"));
        clickText(home, "车圈");
        assertTrue(texts(shows(launchNext(), "奥迪Q5L车友会")).containsAll(Arrays.asList("奥迪车圈", "奥迪A4L车友圈")));
        clickText(home, "活动");
        assertNotNull(viewWithText(shows(launchNext(), "奥迪A4L车主春季免费检测活动开始报名"), "奥迪A4L车主春季免费检测活动开始报名"));
    }

    @Test
    public void aBrandThatDoesNotExistOpensNothingAndLikingAsksForLogin() {
        Activity missing = launch(BrandChannelMainActivity.class, brand("999"));
        await(() -> "品牌不存在".equals(toast()));
        assertEquals("品牌不存在", toast());
        clickText(missing, "碰撞");
        clickText(missing, "召回");
        assertNull(shadowOf(app()).getNextStartedActivity());

        Activity home = shows(launch(BrandChannelMainActivity.class, brand("2")), "宝马X3 M运动套装实车图赏");
        clickText(rowOf(home, "宝马X3 M运动套装实车图赏"), "61");
        assertTrue(launchNext().getClass().getSimpleName().startsWith("Login"));
    }

    private static Intent brand(String brandId) {
        return new Intent(app(), BrandChannelMainActivity.class).putExtra("brandId", brandId);
    }

    /** The list row that shows the title. */
    private static View rowOf(Activity activity, String title) {
        View row = viewWithText(activity, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
