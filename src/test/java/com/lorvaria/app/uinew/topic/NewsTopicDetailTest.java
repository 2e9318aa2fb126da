/*
 * Opens the topic page by its topicId extra and checks the follow button against the server. A
 * follow flips 关注 to 已关注, and the topic then shows under the 话题 tab of the user's follow list.
 * Signed out, the same click opens the SMS login screen instead of following. Signed in, a second
 * click on 已关注 unfollows.
 */
package com.lorvaria.app.uinew.topic;

import android.content.Intent;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.uinew.mine.MineFollowActivity;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1: a topic page shows the topic and its posts; following it adds it to 我的关注 → 话题; the follow's login gate. */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicDetailTest extends AppTest {

    @Test
    public void showsTheTopicAndFollowsIt() {
        UserDetail user = login("13800000005");
        // Topic 2 is the same id that NewsTopicListTest expects in the link a post makes to this
        // topic.
        NewsTopicDetailActivity topic = launch(NewsTopicDetailActivity.class,
                new Intent(app(), NewsTopicDetailActivity.class).putExtra("topicId", "2"));
        assertTrue(texts(topic).contains("#周末去哪儿自驾"));
        assertNotNull(viewWithText(topic, "周末自驾去山里，RAV4荣放的通过性真不错"));

        clickText(topic, "关注");
        // The follow goes to the server, so the label change is awaited rather than read at once.
        await(() -> viewWithText(topic, "已关注") != null);
        assertNotNull(viewWithText(topic, "已关注"));

        MineFollowActivity follows = launch(MineFollowActivity.class,
                new Intent(app(), MineFollowActivity.class).putExtra("authorId", user.getUid()));
        // The follow list opens on another tab, where the topic must not appear; it shows only
        // after switching to 话题.
        assertNull(viewWithText(follows, "#周末去哪儿自驾"));
        clickText(follows, "话题");
        await(() -> viewWithText(follows, "#周末去哪儿自驾") != null);
        assertNotNull(viewWithText(follows, "#周末去哪儿自驾"));
    }

    @Test
    public void followNeedsLoginAndTogglesOff() {
        logout();
        // The same intent is reused after login, so both screens open topic 3.
        Intent intent = new Intent(app(), NewsTopicDetailActivity.class).putExtra("topicId", "3");
        NewsTopicDetailActivity topic = launch(NewsTopicDetailActivity.class, intent);
        clickText(topic, "关注");
        // getNextStartedActivity also removes the intent it returns, so later checks see only
        // starts that came after this one.
        assertEquals(LoginSmsCodeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        NewsTopicDetailActivity again = launch(NewsTopicDetailActivity.class, intent);
        clickText(again, "关注");
        await(() -> viewWithText(again, "已关注") != null);
        clickText(again, "已关注");
        // Waits for the plain 关注 label to come back, which shows the unfollow was answered.
        await(() -> viewWithText(again, "关注") != null);
        assertNull(viewWithText(again, "已关注"));
    }
}
