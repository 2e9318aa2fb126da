/*
 * Checks the collection, message and feedback screens of the mine section against the app's
 * server; each test logs in with its own account or, for feedback, not at all. The collection
 * tests enter manage mode, pick an item or clear everything, confirm in the latest dialog, and
 * relaunch the screen to see that the change lasted. The message test reads the unread badge on
 * the mine tab before and after opening the list. The feedback tests queue pictures for
 * PictureSelector, submit, and read the private coverList field by reflection to see which
 * addresses were sent.
 */
package com.lorvaria.app.uinew.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.ui.activity.NewsArticleDetailActivity;
import com.lorvaria.app.utils.CommonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I7 the collection (select-delete, clear all), I9 the messages (unread count, opening a notification's content),
 * I14 feedback with pictures and the FAQ vote. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectMessageFeedbackTest extends AppTest {
    /**
     * These are titles exactly as the lists show them; the tests find rows by this text.
     */
    private static final String ARTICLE_2 = "宝马X3与奥迪Q5L对比：豪华中型SUV怎么选";
    private static final String VIDEO_8 = "奥迪A4L静态体验：内饰做工细节全看";
    private static final String ARTICLE_3 = "比亚迪汉EV长测：一万公里真实续航";
    private static final String ARTICLE_4 = "冬季用车：电动车续航衰减的五个应对办法";

    /** Clicks the text past the screens' double-click guard (whose last tap may be of an earlier test's clock). */
    private static void tap(View root, String text) {
        // Calling isFastDoubleClick records a tap at the current time. Idling the main looper 2 s
        // then moves the clock past the guard, so the real click that follows is not taken as a
        // double tap.
        CommonUtils.isFastDoubleClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        clickText(root, text);
    }

    private static void confirm() {
        // The newest dialog is used, so confirm must follow the click that opened the
        // confirmation. settle then runs what the confirmation queued.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "确定");
        settle();
    }

    @Test
    public void clearAllOnOneTabEmptiesTheWholeCollection() {
        login("13800000001");
        MineCollectActivity collect = launch(MineCollectActivity.class, new Intent());
        assertTrue(texts(collect).contains(VIDEO_8));
        // The test switches to tab 1 before clearing, while VIDEO_8 was seen on the first tab.
        // Clearing from one tab must empty every tab.
        collect.viewPager.setCurrentItem(1);
        settle();
        clickText(collect, "管理");
        clickText(collect, "全部清空");
        confirm();

        // A fresh screen loads the collection again, so the check covers what the server kept and
        // not only the old list.
        List<String> reopened = texts(launch(MineCollectActivity.class, new Intent()));
        assertFalse(reopened.contains(ARTICLE_2));
        assertFalse("the video of another tab went too", reopened.contains(VIDEO_8));
    }

    @Test
    public void selectedItemsAreDeleted() {
        login("13800000005");
        MineCollectActivity collect = launch(MineCollectActivity.class, new Intent());
        clickText(collect, "管理");
        // In manage mode a row click selects the row instead of opening the article.
        clickText(collect, ARTICLE_3);
        // Delete goes through tap so the double-click guard does not swallow it.
        tap(collect.getWindow().getDecorView(), "删除");
        confirm();
        assertFalse(texts(collect).contains(ARTICLE_3));
        assertFalse(texts(launch(MineCollectActivity.class, new Intent())).contains(ARTICLE_3));
    }

    @Test
    public void readingMessagesClearsTheUnreadCountAndANotificationOpensItsContent() {
        login("13800000005");
        // The tab extra 4 opens the mine tab, where the unread badge is.
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 4));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unread_num).getVisibility());
        clickText(main, "消息");
        MessageActivity messages = launchNext();
        clickText(messages, ARTICLE_4);
        // getNextStartedActivity removes the intent from the queue, so the article start is
        // checked before the relaunch below.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("newsId"));

        // After the list was opened and read, a fresh main screen must hide the badge.
        main = launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 4));
        assertEquals(View.GONE, main.findViewById(R.id.tv_unread_num).getVisibility());
    }

    @Test
    public void feedbackSendsTheUploadedPictureAddresses() throws Exception {
        // No login here: feedback works signed out.
        MineSettingActivity settings = launch(MineSettingActivity.class, new Intent());
        tap(settings.getWindow().getDecorView(), "意见反馈");
        QuestionFeedBackActivity feedback = launchNext();
        List<LocalMedia> pictures = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            // Each file holds its own name, so the two pictures differ in content.
            File file = File.createTempFile("feedback-" + name, ".jpg");
            Files.write(file.toPath(), name.getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            pictures.add(media);
        }
        // Both files are queued for the picker that choosePicture opens.
        PictureSelector.offer(pictures);
        feedback.choosePicture(feedback, 9);
        settle();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("图片加载很慢");
        ((EditText) feedback.findViewById(R.id.et_chatline)).setText("13800000002");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the submit, so waiting for that covers the uploads too.
        await(feedback::isFinishing);

        Field sent = QuestionFeedBackActivity.class.getDeclaredField("coverList");
        sent.setAccessible(true);
        // coverList is a '|'-joined string. split takes a regex, so the pipe must be escaped, or
        // every character would become a piece.
        String[] addresses = ((String) sent.get(feedback)).split("\\|");
        assertEquals(2, addresses.length);
        for (int i = 0; i < 2; i++) {
            assertTrue(addresses[i], addresses[i].startsWith("http"));
            // Each sent address differs from its local path and starts with http, so the pictures
            // were uploaded and not passed on as files.
            assertFalse(addresses[i].equals(pictures.get(i).getPath()));
        }
        deleteFromAFullPictureGrid(launch(QuestionFeedBackActivity.class, new Intent()), 9);
    }

    @Test
    public void feedbackInputChecksAndTheFaqVote() {
        QuestionFeedBackActivity feedback = launch(QuestionFeedBackActivity.class, new Intent());
        // An empty content is refused before the phone number is checked.
        clickText(feedback, "提交");
        assertEquals("请填写反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("建议增加夜间模式");
        ((EditText) feedback.findViewById(R.id.et_chatline)).setText("1380000");
        // A seven-digit number is refused as a phone number.
        clickText(feedback, "提交");
        assertEquals("请输入正确的手机号", toast());

        QuestionListActivity faq = launch(QuestionListActivity.class, new Intent());
        assertTrue(texts(faq).contains("1：如何修改绑定的手机号？"));
        // clickText uses the first "有用" found, so the vote goes to the first question.
        clickText(faq, "有用");
        settle();
        assertEquals("反馈成功", toast());
    }
}
