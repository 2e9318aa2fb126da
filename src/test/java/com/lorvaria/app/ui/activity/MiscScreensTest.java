/*
 * Covers four smaller screens: the web page, the city picker with its search, and the share sheets
 * of an article and of an author page. A last test shows that the sheet actions need a login.
 * Screens are opened through the app's own entry points from caller() and taken up with next().
 * The city picker reports a choice only as an EventBus event, so a CityListener is registered for
 * that test and always unregistered in finally. Copied links are read back from the system
 * clipboard.
 */
package com.lorvaria.app.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.CityBean;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.utils.JumpPageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Misc jobs K1-K4 (web page, city picker, the two share sheets) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest extends AppTest {

    /** K1: a banner's h5 link opens the web page; back goes back in the page first, then closes. */
    @Test
    public void webLinkOpensThePage() {
        // The address points at the local server's port, so the URL the page loads can be compared
        // exactly.
        String url = "http://127.0.0.1:" + server.port() + "/h5/rank";
        JumpPageUtil.jump2(caller(), "-native-h5?url=" + url);
        WebActivity web = next(WebActivity.class);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_view));
        assertEquals(url, page.getLastLoadedUrl());
        // With history, back calls goBack and the screen stays open; without history, back
        // finishes the screen.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** K2: a city picked from the index, or found by the search, is posted as event 1008. */
    @Test
    public void pickedCityIsPosted() {
        CityListener listener = new CityListener();
        List<CityBean> picked = listener.picked;
        // The listener is registered before the picker opens, so no posted city is missed.
        EventBus.getDefault().register(listener);
        try {
            CitySelectActivity.start(caller(), false);
            CitySelectActivity select = next(CitySelectActivity.class);
            clickText(select, "成都市");
            // Each pick appends to the list: index 0 holds the picker's choice and index 1 the
            // search's.
            assertEquals("510100", picked.get(0).getCode());
            assertTrue(select.isFinishing());

            CitySelectActivity.start(caller(), false);
            select = next(CitySelectActivity.class);
            select.findViewById(R.id.title_bar_right_text).performClick();
            CitySearchActivity search = next(CitySearchActivity.class);
            ((EditText) search.findViewById(R.id.et_search)).setText("州");
            // The list is filtered on the text change alone, with no search key pressed; settle
            // lets that filtering finish.
            settle();
            List<String> shown = texts(search.findViewById(R.id.recycler_view));
            assertTrue(shown.toString(), shown.contains("广州市") && shown.contains("杭州市"));
            assertFalse(shown.contains("成都市"));
            clickText(search, "广州市");
            assertEquals("广州市", picked.get(1).getName());
            assertTrue(search.isFinishing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener on the
            // default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    /** K3: the share sheet of an article copies its link and collects it (the article then shows it collected). */
    @Test
    public void articleShareSheetCopiesAndCollects() {
        login("13800000003");
        NewsArticleDetailActivity detail = NewsScreensTest.openArticle("22");
        detail.titleMore.performClick();
        clickText(dialogView(), "复制链接");
        assertTrue(toasted("复制成功"));
        String link = clipboard();
        // The link must be a web address that carries the article's id.
        assertTrue(link, link.startsWith("http") && link.contains("22"));

        detail.titleMore.performClick();
        clickText(dialogView(), "收藏");
        await(() -> detail.tvCollect1.getText().toString().equals("已收藏"));
        // A freshly opened copy of the article also shows it collected, so the state came from the
        // server.
        assertEquals("已收藏", NewsScreensTest.openArticle("22").tvCollect1.getText().toString());
    }

    /** K4: the share sheet of an author page copies the page's link and reports the author once. */
    @Test
    public void authorShareSheetCopiesAndReports() {
        login("13800000005");
        AuthorHomeActivity.start(caller(), "1004");
        AuthorHomeActivity page = next(AuthorHomeActivity.class);
        // Waiting for the nickname makes sure the page's data has loaded before the sheet is
        // opened.
        await(() -> page.tvNickname.getText().length() > 0);
        page.ivMore.performClick();
        clickText(dialogView(), "复制链接");
        assertTrue(clipboard(), clipboard().contains("1004"));

        page.ivMore.performClick();
        clickText(dialogView(), "举报");
        View reasons = dialogView();
        // Submitting before a reason is chosen is refused with a toast, and the report is made
        // only after a reason is picked.
        reasons.findViewById(R.id.tv_submit).performClick();
        assertTrue(toasted("请选择举报项"));
        clickText(reasons, "虚假信息");
        reasons.findViewById(R.id.tv_submit).performClick();
        await(() -> toasted("举报成功"));
        assertTrue(toasted("举报成功"));
    }

    /** The sheets' actions need a login: logged out, collect, report and block open the login and send nothing. */
    @Test
    public void shareSheetActionsNeedALogin() {
        logout();
        NewsArticleDetailActivity detail = NewsScreensTest.openArticle("14");
        // Each action opens the sheet again, and every one of them must start the login screen.
        for (String action : new String[]{"收藏", "举报", "拉黑"}) {
            detail.titleMore.performClick();
            clickText(dialogView(), action);
            assertNotNull(action, started(LoginSmsCodeActivity.class));
        }
        // The collect label is unchanged, which shows that no collect request went through.
        assertEquals("收藏", detail.tvCollect1.getText().toString());
    }

    // ---- helpers

    /** Takes the cities posted as event 1008, as the screens that open the picker do. */
    public static class CityListener {
        final List<CityBean> picked = new ArrayList<>();

        @Subscribe
        public void onEvent(EventObj<Object> event) {
            // Only code 1008 is kept and its object is cast to CityBean; any other event on the
            // bus is ignored.
            if (event.getEventCode() == 1008) {
                picked.add((CityBean) event.getO());
            }
        }
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, so this throws if nothing has been
        // copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
