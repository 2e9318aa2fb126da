/*
 * Runs UploadArticleService against the server that AppTest starts. Each post is saved the way the
 * editor saves it, the service is started with it, and every EventBus event 1012 is recorded as a
 * pair of status and progress. A run ends once the last recorded status is 2 or more, and upload
 * returns that status. The first test follows a good post from status 0 through rising progress to
 * 1 at 100, then 2, and reads the post back from the server. The second covers a post the server
 * refuses, a missing file, a refused token, and a sticky restart with no intent.
 */
package com.lorvaria.app.service;

import android.app.Service;
import android.content.Intent;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.api.IPublishArticleApi;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.bean.UserDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import car.network.NetworkApiImpl;
import car.network.utils.MMKVUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The background upload of a post (E8): files to the upload server, then the add* call; progress and failures. */
@RunWith(RobolectricTestRunner.class)
public class UploadArticleServiceTest extends AppTest {

    /** Upload status and progress of each event 1012, in order. */
    private final List<int[]> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Registered per test instance; tearDown unregisters it so EventBus keeps no earlier
        // test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpload(EventObj<Object> event) {
        // Other event codes also reach this subscriber and are ignored.
        if (event.getEventCode() == 1012) {
            UploadPublishBean bean = (UploadPublishBean) event.getO();
            events.add(new int[]{bean.getUploadStatus(), bean.getProgress()});
        }
    }

    @Test
    public void uploadsThePicturesReportsProgressAndPosts() {
        UserDetail user = login("13800000004");
        UploadPublishBean post = dynamic(user, "2", picture("a.jpg", 200_000), picture("b.jpg", 200_000));
        // Two pictures and channel "2"; the run must end in status 2, posted.
        assertEquals(2, upload(post));

        assertEquals(0, events.get(0)[0]);
        int last = 0;
        int progressEvents = 0;
        // Skips the first event (status 0) and the last two (files done, then the final status),
        // leaving the progress events. Each must be no lower than the one before and at most 100.
        for (int[] e : events.subList(1, events.size() - 2)) {
            assertTrue("progress goes up: " + e[1], e[1] >= last && e[1] <= 100);
            last = e[1];
            progressEvents++;
        }
        // More than two progress events for two files show that progress is reported while a file
        // is sent, not only once per file.
        assertTrue(progressEvents > 2);
        // The event before last is status 1 at 100: the files are up and the add call follows.
        assertArrayEquals("files uploaded, the post is sent", new int[]{1, 100}, events.get(events.size() - 2));

        // Reads the post back through the app's own API client, blocking, for the signed-in user's
        // id.
        NewsEditBean posted = NetworkApiImpl.getService(IPublishArticleApi.class)
                .getContentInfo(user.getUid(), post.getArticleId()).blockingFirst().getData();
        assertEquals("<p>服务发布的动态</p>", posted.getContent());
        assertEquals(2, posted.getCoverList().size());
        assertTrue(posted.getCoverList().get(0).startsWith("https://img.publisher.example/image/"));
        // Once posted, the saved draft row is deleted and the id is removed from
        // BaseApplication.articleId.
        assertEquals(0, DataSupport.where("articleId = ?", post.getArticleId()).find(UploadPublishBean.class).size());
        assertFalse(BaseApplication.articleId.contains(post.getArticleId()));
    }

    @Test
    public void aRefusedPostAMissingFileOrARefusedTokenIsReportedAndTheDraftKept() {
        UserDetail user = login("13800000005");
        UploadPublishBean refused = dynamic(user, "", picture("c.jpg", 1000));
        // With an empty channel id the post ends refused, status 4. This happens after the file
        // was already up, hence progress 100.
        assertEquals(4, upload(refused));
        assertEquals(100, events.get(events.size() - 1)[1]);
        // A refused post keeps both its draft row and its id in BaseApplication.articleId.
        assertEquals(1, DataSupport.where("articleId = ?", refused.getArticleId()).find(UploadPublishBean.class).size());
        assertTrue(BaseApplication.articleId.contains(refused.getArticleId()));

        // This path is never written, so the run ends in status 3 with progress still 0.
        UploadPublishBean missing = dynamic(user, "2", new File(app().getCacheDir(), "gone.jpg").getPath());
        assertEquals(3, upload(missing));
        assertEquals(0, events.get(events.size() - 1)[1]);

        UploadPublishBean expired = dynamic(user, "2", picture("d.jpg", 1000));
        // Set after dynamic() has fetched the article id, so only the service's own requests carry
        // this token.
        MMKVUtils.getInstance().encode("token", "expired");
        assertEquals(3, upload(expired));

        // the system restarts the sticky service without an intent: nothing is started
        events.clear();
        // START_FLAG_RETRY with start id 2 and a null intent. The service must post no event for
        // it.
        Robolectric.buildService(UploadArticleService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(events.isEmpty());
    }

    /** A dynamic with its local pictures, saved the way the editor saves it before starting the service. */
    private static UploadPublishBean dynamic(UserDetail user, String channelId, String... pictures) {
        UploadPublishBean bean = new UploadPublishBean();
        bean.setUserId(user.getUid());
        // Each post gets a fresh id from the server, so the posts of one test do not share a draft
        // row.
        bean.setArticleId(NetworkApiImpl.getService(IPublishArticleApi.class).getArticleNewId("").blockingFirst().getData());
        bean.setChannelId(channelId);
        bean.setOldChannelId("0");
        bean.setTitle("动态");
        bean.setContent("<p>服务发布的动态</p>");
        bean.setStatus(5);
        // Two separate ArrayList copies, so a change to one list does not reach the other.
        bean.setPicList(new ArrayList<>(Arrays.asList(pictures)));
        bean.setNeedUploadFilePathList(new ArrayList<>(Arrays.asList(pictures)));
        bean.setLabelList(Collections.singletonList("评测"));
        bean.setNewsType("动态");
        // The row is saved first, so the tests can later check whether the service deleted or kept
        // it.
        bean.save();
        return bean;
    }

    /** Starts the service with the post and answers the status it ends in (2 posted, 3 upload failed, 4 refused). */
    private int upload(UploadPublishBean post) {
        // Cleared so the status returned is this run's, not an earlier one's.
        events.clear();
        Intent intent = new Intent(app(), UploadArticleService.class).putExtra("uploadPublishBean", post);
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UploadArticleService.class, intent).create().startCommand(0, 1);
        // Ends on the first status of 2 or more, or after about 5 s. In the second case, -1 means
        // no event came at all.
        await(() -> !events.isEmpty() && events.get(events.size() - 1)[0] >= 2);
        return events.isEmpty() ? -1 : events.get(events.size() - 1)[0];
    }

    private static String picture(String name, int size) {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size bytes, all zero; 200_000 gives a file of 200 000 bytes.
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getPath();
    }
}
