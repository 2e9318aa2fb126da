package com.lorvaria.app.uinew.topic;

import android.content.Intent;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.uinew.mine.MineFollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** H1: a topic page shows the topic and its posts; following it adds it to 我的关注 → 话题. */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicDetailTest extends AppTest {

    @Test
    public void showsTheTopicAndFollowsIt() {
        UserDetail user = login("13800000005");
        NewsTopicDetailActivity topic = launch(NewsTopicDetailActivity.class,
                new Intent(app(), NewsTopicDetailActivity.class).putExtra("topicId", "2"));
        assertTrue(texts(topic).contains("#周末去哪儿自驾"));
        assertNotNull(viewWithText(topic, "周末自驾去山里，RAV4荣放的通过性真不错"));

        clickText(topic, "关注");
        await(() -> viewWithText(topic, "已关注") != null);
        assertNotNull(viewWithText(topic, "已关注"));

        MineFollowActivity follows = launch(MineFollowActivity.class,
                new Intent(app(), MineFollowActivity.class).putExtra("authorId", user.getUid()));
        assertNull(viewWithText(follows, "#周末去哪儿自驾"));
        clickText(follows, "话题");
        await(() -> viewWithText(follows, "#周末去哪儿自驾") != null);
        assertNotNull(viewWithText(follows, "#周末去哪儿自驾"));
    }
}
