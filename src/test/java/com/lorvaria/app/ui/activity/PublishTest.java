/*
 * Drives the publishing screens end to end against the server that AppTest starts, through
 * AppTest's helpers. Each test signs in a seeded user and opens an editor through the creative
 * center's publish dialog. It fills the editor, hands the gallery its pictures through
 * PictureSelector.offer before each opening, and clicks publish. Editors that upload in the
 * background start UploadArticleService, which runUpload builds and starts by hand. Its status
 * events (code 1012) reach onUpload over EventBus, which fills uploadStatus and uploaded for the
 * test to read. Results are checked by reading the work back from the server or finding its title
 * in the creative center.
 */
package com.lorvaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.api.IPublishArticleApi;
import com.lorvaria.app.bean.EventObj;
import com.lorvaria.app.bean.NewsEditBean;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.uinew.question.NewsQuestionListActivity;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.uinew.wallet.AuthActivity;
import com.lorvaria.rich.editor.view.RichEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import car.network.NetworkApiImpl;
import car.network.utils.MMKVUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: the choose dialog behind the real-name check (E1) and the editors E2, E3, E4, E6, E7. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppTest {

    /**
     * Status values of this test's upload events in arrival order; runUpload clears it before
     * starting the service, so only that run's values count.
     */
    private final List<Integer> uploadStatus = new ArrayList<>();
    /**
     * The bean of the last upload event; its article id lets a test read the posted work back.
     */
    private UploadPublishBean uploaded;

    @Before
    public void setUp() {
        // Granted up front so the camera and gallery open without a permission prompt.
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // The default bus outlives a test, so each instance registers here and unregisters in
        // tearDown; one left registered would keep receiving the next tests' upload events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpload(EventObj<Object> event) {
        // Only upload events carry code 1012, and the cast assumes each of them carries an
        // UploadPublishBean; other events on the bus are ignored.
        if (event.getEventCode() == 1012) {
            uploaded = (UploadPublishBean) event.getO();
            uploadStatus.add(uploaded.getUploadStatus());
        }
    }

    @Test
    public void unverifiedUserPassesTheRealNameCheckThenChoosesWhatToPublish() {
        // This account is expected to be unverified, so publish first shows the real-name dialog.
        login("13800000003");
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent());
        clickText(center, "发布");
        clickText(dialog(), "去实名");
        AuthActivity auth = launchNext();
        ((EditText) auth.findViewById(R.id.et_real_name)).setText("李小明");
        ((EditText) auth.findViewById(R.id.et_id_number)).setText("110105199003071230");
        // Each offer feeds just the next gallery opening, so the front and back pictures are
        // offered one before each click.
        offer(picture("front.jpg"));
        click(auth, R.id.iv_card_front);
        offer(picture("back.jpg"));
        click(auth, R.id.iv_card_back);
        clickText(auth, "提交认证");
        // The first number is refused with a toast, and the screen stays open for another try.
        await(() -> "身份证号码有误".equals(toast()));
        assertFalse(auth.isFinishing());
        ((EditText) auth.findViewById(R.id.et_id_number)).setText("110105199003071239");
        // The number, changed only in its last digit, now passes, and the screen finishes on
        // success.
        clickText(auth, "提交认证");
        await(auth::isFinishing);
        assertEquals("实名认证成功", toast());

        // Now verified, the same publish click opens the choice dialog instead of the real-name
        // one.
        clickText(center, "发布");
        clickText(dialog(), "动态");
        // Only the started intent is checked; the dynamic editor itself is not launched here.
        assertEquals(EditNewsDynamicActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articleWithPicturesIsPublishedWithTheirUploadedAddresses() {
        UserDetail user = login("13800000002");
        EditNewsActivity editor = openEditor("文章");
        ((EditText) editor.findViewById(R.id.et_title)).setText("新款途观L试驾手记");
        // The rich editor's HTML is set directly; the picture inserted next lands after this text,
        // as the expected content shows.
        editor(editor).setHtml("底盘扎实，高速很稳<br>");
        String body = picture("chassis.png");
        // The body picture goes in through the toolbar's picture button and the cover through the
        // cover view, each with its own offer.
        offer(body);
        click(editor, R.id.iv_tool_pic);
        offer(picture("cover.jpg"));
        click(editor, R.id.iv_cover);
        pickChannel(editor, "评测", "试驾");
        clickText(editor, "发布");
        // 2 means the service posted the work.
        assertEquals(Integer.valueOf(2), runUpload());
        // The work is read back from the server with a blocking call, under the id of the user who
        // posted it.
        NewsEditBean posted = NetworkApiImpl.getService(IPublishArticleApi.class)
                .getContentInfo(user.getUid(), uploaded.getArticleId()).blockingFirst().getData();
        assertTrue(posted.getCover(), posted.getCover().endsWith(".jpg"));
        // The local path of the body picture must be gone, replaced in the content by the uploaded
        // address, which keeps the .png ending.
        assertFalse(posted.getContent().contains(body));
        assertTrue(posted.getContent(), posted.getContent().matches("底盘扎实，高速很稳<br><img src=\"https://img\\.publisher\\.example/image/[^\"]+\\.png\"/><br>"));
        assertTrue(shownInCreativeCenter("新款途观L试驾手记"));
    }

    @Test
    public void dynamicWithPicturesIsPostedThroughTheUploadService() throws IOException {
        login("13800000001");
        EditNewsDynamicActivity editor = openEditor("动态");
        editor(editor).setHtml("周末跑了一趟川西");
        offer(picture("road1.jpg"), picture("road2.jpg"));
        // On an empty grid cell 0 is the add cell, and one click takes both offered pictures.
        clickCell(editor, 0);
        pickChannel(editor, "用车", "自驾");
        clickText(editor, "发布");
        // The editor closes as soon as publish is clicked; the upload runs later in the service,
        // and only runUpload sets it going.
        assertTrue(editor.isFinishing());
        assertEquals(Integer.valueOf(2), runUpload());
        assertTrue(shownInCreativeCenter("周末跑了一趟川西"));
        // A new dynamic editor is used for the grid check, with the dynamic grid's limit of nine
        // pictures.
        deleteFromAFullPictureGrid(openEditor("动态"), 9);
    }

    @Test
    public void pictureGalleryIsPostedWithTheChosenCover() throws IOException {
        UserDetail user = login("13800000004");
        EditNewsPictureActivity editor = openEditor("图集");
        editor(editor).setHtml("雪地四驱实拍");
        offer(picture("snow1.jpg"), picture("snow2.png"));
        clickCell(editor, 0);
        // After the first click added both pictures, cell 1 holds the .png one, and clicking it
        // makes it the cover, as the check on the cover's ending shows.
        clickCell(editor, 1);
        pickChannel(editor, "用车", "自驾");
        clickText(editor, "发布");
        assertEquals(Integer.valueOf(2), runUpload());
        NewsEditBean posted = NetworkApiImpl.getService(IPublishArticleApi.class)
                .getContentInfo(user.getUid(), uploaded.getArticleId()).blockingFirst().getData();
        // Both pictures reach the posted cover list.
        assertEquals(2, posted.getCoverList().size());
        assertTrue(posted.getCover(), posted.getCover().endsWith(".png"));
        assertTrue(shownInCreativeCenter("雪地四驱实拍"));
        // The gallery editor's grid holds up to twenty pictures.
        deleteFromAFullPictureGrid(openEditor("图集"), 20);
    }

    @Test
    public void questionIsAskedThroughTheUploadService() {
        login("13800000005");
        EditNewsQuestionActivity editor = openEditor("问答");
        ((EditText) editor.findViewById(R.id.et_title)).setText("冬天电车掉电怎么办？");
        ((EditText) editor.findViewById(R.id.et_content)).setText("北方冬天续航打七折");
        // With title and content but no picture or channel, publish stays disabled.
        assertFalse(editor.findViewById(R.id.tv_publish_article).isEnabled());
        offer(picture("dash.jpg"));
        clickCell(editor, 0);
        pickChannel(editor, "用车", "保养");
        ((EditText) editor.findViewById(R.id.et_content)).append("，大家怎么应对");
        assertTrue(editor.findViewById(R.id.tv_publish_article).isEnabled());
        // The question editor is published through its own button id rather than a click on the
        // text.
        click(editor, R.id.tv_publish_article);
        assertEquals(Integer.valueOf(2), runUpload());
        assertTrue(shownInCreativeCenter("冬天电车掉电怎么办？"));
    }

    @Test
    public void answerIsPostedFromTheQuestionPage() {
        login("13800000006");
        // The answer editor is reached from a question page, here the one with id 17, not from the
        // publish dialog.
        NewsQuestionListActivity answers = launch(NewsQuestionListActivity.class, new Intent().putExtra("newsId", "17"));
        click(answers, R.id.tv_publish_answer);
        EditNewsAnswerActivity editor = launchNext();
        editor(editor).setHtml("正常磨合期少量消耗属于正常");
        clickText(editor, "发布");
        // Answers do not go through the upload service: the editor posts itself and finishes,
        // leaving a success toast.
        await(editor::isFinishing);
        assertEquals("回答成功", toast());
        // The creative center lists an answer by its text.
        assertTrue(shownInCreativeCenter("正常磨合期少量消耗属于正常"));
    }

    @Test
    public void publishingNeedsLoginAndEditorsRefuseIncompleteWorks() {
        logout();
        // Signed out, publish leads to the SMS-code login screen instead of the dialog.
        clickText(launch(CreativeCenterActivity.class, new Intent()), "发布");
        assertEquals(LoginSmsCodeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        login("13800000002");
        EditNewsDynamicActivity dynamic = openEditor("动态");
        // Each step fills one gap and checks the toast it then gets: empty content first, then the
        // missing channel and label, then the missing picture.
        assertEquals("请完善您的创作内容", publish(dynamic));
        editor(dynamic).setHtml("只有文字");
        assertEquals("请选择频道和标签", publish(dynamic));
        pickChannel(dynamic, "新车", "谍照");
        assertEquals("请至少选择一张图片", publish(dynamic));
        // 501 copies of one character; the length toast comes although no picture was chosen, so
        // the length is checked before the pictures.
        editor(dynamic).setHtml(new String(new char[501]).replace('\0', '字'));
        assertEquals("字数超出最大限制", publish(dynamic));

        EditNewsActivity article = openEditor("文章");
        editor(article).setHtml("没有标题的正文");
        // The article editor asks for its missing title and stays open.
        assertEquals("请输入文章标题", publish(article));
        assertFalse(article.isFinishing());

        EditNewsQuestionActivity question = openEditor("问答");
        ((EditText) question.findViewById(R.id.et_content)).setText("没有标题的问题");
        assertEquals("请填写标题", publish(question));

        // An answer editor opened from the question page with id 16 refuses empty content.
        launch(NewsQuestionListActivity.class, new Intent().putExtra("newsId", "16"))
                .findViewById(R.id.tv_publish_answer).performClick();
        EditNewsAnswerActivity answer = launchNext();
        assertEquals("请输入回答内容", publish(answer));

        // With the stored token replaced by one the server refuses, the creative center's first
        // request sends the app to login and signs the user out.
        MMKVUtils.getInstance().encode("token", "expired");
        launch(CreativeCenterActivity.class, new Intent());
        assertEquals(LoginSmsCodeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseApplication.getInstance().isLogin());
    }

    private static String publish(Activity editor) {
        // Resetting the toasts makes toast() answer only this click's toast, or null when the
        // click showed none.
        ShadowToast.reset();
        clickText(editor, "发布");
        return toast();
    }

    /** Opens the editor that the creative center's publish dialog offers as choice. */
    private static <T extends Activity> T openEditor(String choice) {
        // A new creative center is launched each time, so the dialog found is the one this click
        // opened.
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent());
        clickText(center, "发布");
        clickText(dialog(), choice);
        return launchNext();
    }

    private static void click(Activity screen, int id) {
        // Unlike clickText, this only runs the main looper and does not wait for requests under
        // way.
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static RichEditor editor(Activity editor) {
        return editor.findViewById(R.id.richEditor);
    }

    private static String picture(String name) {
        // Each file holds its own name as bytes, so the pictures exist on disk and differ from one
        // another.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picture " + name).getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** What the gallery hands back the next time it opens. */
    private static void offer(String... paths) {
        List<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            LocalMedia m = new LocalMedia();
            m.setPath(path);
            media.add(m);
        }
        PictureSelector.offer(media);
    }

    private static View dialog() {
        // Unlike dialogView, this does not wait for requests first; it takes the latest dialog as
        // it stands.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the picture cell at position of the editor's grid (the cell after the last picture adds some). */
    private static void clickCell(Activity editor, int position) {
        RecyclerView grid = editor.findViewById(R.id.recyclerView);
        // The grid is measured and laid out by hand, 1080 wide and at most 1920 high, because no
        // child view exists before a layout pass.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // findViewByPosition answers only for a laid-out child, so the position must fit in the
        // measured height.
        grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_pic).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks the channel and one of its labels in the editor's channel dialog. */
    private static void pickChannel(Activity editor, String channel, String label) {
        click(editor, R.id.tv_label);
        // The label dialog is kept here because the channel list opens a second dialog on top,
        // which dialog() then finds; the label is clicked back in the first one.
        Dialog labels = ShadowDialog.getLatestDialog();
        labels.findViewById(R.id.tv_channel).performClick();
        shadowOf(getMainLooper()).idle();
        clickText(dialog(), channel);
        clickText(labels.getWindow().getDecorView(), label);
        labels.findViewById(R.id.tv_submit).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the upload service the editor started, and answers its last status (2 posted, 3 upload failed, 4 refused). */
    private Integer runUpload() {
        // Takes the next service intent the app started; Robolectric records it, but the service
        // runs only when built here.
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull("no upload started", started);
        uploadStatus.clear();
        Robolectric.buildService(UploadArticleService.class, started).create().startCommand(0, 1);
        // Statuses below 2 are in progress; the wait ends at the first final one (2, 3 or 4), or
        // after about 5 s.
        await(() -> !uploadStatus.isEmpty() && uploadStatus.get(uploadStatus.size() - 1) >= 2);
        // null only when no upload event came at all.
        return uploadStatus.isEmpty() ? null : uploadStatus.get(uploadStatus.size() - 1);
    }

    /** Whether the creative center's list of the user's works shows the title (a question's has a mark before it; an answer shows its text). */
    private static boolean shownInCreativeCenter(String title) {
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent());
        // Matching on the end of each text lets a question's title count even with a mark before
        // it.
        await(() -> texts(center).stream().anyMatch(t -> t.endsWith(title)));
        return texts(center).stream().anyMatch(t -> t.endsWith(title));
    }
}
