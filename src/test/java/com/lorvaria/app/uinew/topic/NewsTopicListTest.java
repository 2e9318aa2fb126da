/*
 * Covers the topic list in its two modes. Opened from the dynamic editor's topic button, the list
 * is titled 选择话题. Picking a topic there closes the list and puts a link to the topic into the
 * editor's rich text. Opened through the -native-topic jump, it is titled 热门话题, and a click opens
 * the topic's detail page while the list stays open. The search helper types a key, presses the
 * keyboard's search action and lets the answer settle. The second test also checks the empty view
 * for a key with no matches.
 */
package com.lorvaria.app.uinew.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.utils.JumpPageUtil;
import com.lorvaria.rich.editor.view.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: the topic list, picking a topic for a post (event 1025). */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicListTest extends AppTest {

    /** H2: from the dynamic editor's topic button, a searched topic is picked: the list closes, the post links it. */
    @Test
    public void postPicksASearchedTopic() {
        login("13800000001");
        EditNewsDynamicActivity editor = launch(EditNewsDynamicActivity.class, new Intent(app(), EditNewsDynamicActivity.class));
        // The iv_tool_topic button starts the topic list in pick mode, which launchNext then
        // builds.
        editor.findViewById(R.id.iv_tool_topic).performClick();
        NewsTopicListActivity topics = launchNext();
        assertTrue(texts(topics).contains("选择话题"));
        search(topics, "自驾");
        List<String> shown = texts(topics);
        assertTrue(shown.contains("#周末去哪儿自驾"));
        assertTrue(shown.contains("#长途自驾装备清单"));
        // A topic whose title lacks the key must be filtered out of the results, not only pushed
        // lower.
        assertFalse(shown.contains("#我的提车日记"));

        clickText(topics, "#周末去哪儿自驾");
        // Picking must finish the list, so the editor underneath gets the topic.
        assertTrue(topics.isFinishing());
        String html = ((RichEditor) editor.findViewById(R.id.richEditor)).getHtml();
        // The link's href is the topic's id, 2 here, and its text is the topic title with its
        // leading #; the html is put in the failure message.
        assertTrue(html, html.contains("<a href=\"2\">#周末去哪儿自驾</a>"));
        logout();
    }

    /** The list's branches: as 热门话题 a topic opens its page instead of being picked; a search that matches nothing shows the empty view. */
    @Test
    public void hotTopicsOpenTopicsAndAnEmptySearchSaysSo() {
        // The jump route is given a MainActivity to start from and opens the list in hot mode, not
        // pick mode.
        JumpPageUtil.jump2(launch(MainActivity.class, new Intent(app(), MainActivity.class)), "-native-topic");
        NewsTopicListActivity hot = launchNext();
        assertTrue(texts(hot).contains("热门话题"));
        await(() -> viewWithText(hot, "#我的提车日记") != null);
        clickText(hot, "#我的提车日记");
        // In hot mode a click must not close the list; it starts NewsTopicDetailActivity instead.
        assertFalse(hot.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsTopicDetailActivity.class.getName(), next.getComponent().getClassName());

        search(hot, "不存在的话题");
        // The earlier hot topics must be gone after the search, not merely pushed below the empty
        // view.
        assertNull(viewWithText(hot, "#我的提车日记"));
        assertNotNull(viewWithText(hot, "暂无内容"));
    }

    private static void search(Activity topics, String key) {
        EditText box = topics.findViewById(R.id.et_search);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A fixed settle is used instead of await, because a search that matches nothing gives no
        // topic text to wait for.
        settle();
    }
}
