/*
 * Exercises the creative center's comment management, its creative data web page and its drafts
 * through the real screens. row() finds a list row by its text: it waits for the list to fill and
 * climbs to the RecyclerView's child, so controls inside that row can be clicked. shown() reads a
 * counter from such a row. Dialogs are taken from ShadowDialog after idling the main looper,
 * because they are shown by posted work. Counters are read before an action and compared with that
 * value plus one afterwards, so the checks do not depend on the server's starting counts.
 */
package com.lorvaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.dialog.NewsDanmuDialog;
import com.lorvaria.rich.editor.view.RichEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creative center's menu: comment management (E11), creative data (E12) and drafts (E13). */
@RunWith(RobolectricTestRunner.class)
public class CreativeCenterMenuTest extends AppTest {

    @Test
    public void commentsOnMyWorksAreLikedRepliedSearchedAndDeleted() {
        login("13800000006");
        clickText(launch(CreativeCenterActivity.class, new Intent()), "评论管理");
        CreativeCommentActivity comments = launchNext();
        String comment = "续航数据什么时候公布？";
        // The like count is read first so the check holds whatever the server starts with: 3 shown
        // before the click must read 4 after it.
        int likes = Integer.parseInt(shown(comments, comment, R.id.tv_zan));
        row(comments, comment).findViewById(R.id.tv_zan).performClick();
        await(() -> shown(comments, comment, R.id.tv_zan).equals(String.valueOf(likes + 1)));
        assertEquals(String.valueOf(likes + 1), shown(comments, comment, R.id.tv_zan));

        row(comments, comment).findViewById(R.id.tv_comment).performClick();
        // Idling the main looper lets the reply dialog finish showing, so getLatestDialog returns
        // it and not an older dialog.
        shadowOf(getMainLooper()).idle();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("欢迎到店试驾");
        reply.findViewById(R.id.iv_send).performClick();
        // The reply counter must read exactly 1, so this comment has to start with no replies.
        await(() -> shown(comments, comment, R.id.tv_comment).equals("1"));
        assertEquals("1", shown(comments, comment, R.id.tv_comment));

        clickText(comments, "搜索");
        CreativeCommentSearchActivity search = launchNext();
        EditText word = search.findViewById(R.id.et_search);
        word.setText("优惠");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key does, with no button
        // involved.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(search).contains("32万的价格还能等等优惠吗？"));
        assertTrue(texts(search).contains("32万的价格还能等等优惠吗？"));
        // A comment without the keyword must be left out, which shows the list is filtered and not
        // just loaded.
        assertFalse(texts(search).contains("续航数据什么时候公布？"));
        String found = "32万的价格还能等等优惠吗？";
        // The reply count is read from the search row before replying, so the check that follows
        // is relative to it.
        int replies = Integer.parseInt(shown(search, found, R.id.tv_comment));
        row(search, found).findViewById(R.id.tv_comment).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue("the reply box opens", answer instanceof NewsDanmuDialog);
        ((EditText) answer.findViewById(R.id.et_comment)).setText("本月到店有优惠");
        answer.findViewById(R.id.iv_send).performClick();
        settle();
        // Running the search again rebuilds the rows, so the counter then shown comes from the
        // server and not from the row that was clicked.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("the reply is under the comment it was written on", String.valueOf(replies + 1),
                shown(search, found, R.id.tv_comment));

        // The comment list screen is still alive under the search screen, so another comment is
        // deleted from it.
        row(comments, "新车外观好看，期待价格。").findViewById(R.id.iv_delete).performClick();
        shadowOf(getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> !texts(comments).contains("新车外观好看，期待价格。"));
        // A newly launched list confirms that the deletion reached the server and not only the old
        // screen's adapter.
        assertFalse(texts(launch(CreativeCommentActivity.class, new Intent())).contains("新车外观好看，期待价格。"));
    }

    @Test
    public void creativeDataPageGetsTheUserAndOpensNativePages() throws Exception {
        login("13800000001");
        clickText(launch(CreativeCenterActivity.class, new Intent()), "创作数据");
        CreativeDataActivity data = launchNext();
        WebView page = data.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(page);
        // The page comes from the app's assets; the next line makes sure that asset really exists.
        assertEquals("file:///android_asset/creating/writing_center.html", shadow.getLastLoadedUrl());
        assertNotNull(data.getAssets().open("creating/writing_center.html"));

        // Robolectric runs no page script, so onPageFinished is called by hand to make the screen
        // push the user info in as a javascript: URL.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:getUserInfo("));
        // The pushed call carries the logged-in user's nickname.
        assertTrue(shadow.getLastLoadedUrl().contains("阿明说车"));

        // The bridge is registered under the name "app"; its methods are called by reflection,
        // with setAccessible, the way the page would call them.
        Object bridge = shadow.getJavascriptInterface("app");
        Method open = bridge.getClass().getMethod("openNativePage", String.class);
        open.setAccessible(true);
        // The "-native-draftList" route must start the drafts screen.
        open.invoke(bridge, "-native-draftList");
        assertEquals(CreativeDraftActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Method back = bridge.getClass().getMethod("returnPrevPage");
        back.setAccessible(true);
        // returnPrevPage must finish the data screen.
        back.invoke(bridge);
        assertTrue(data.isFinishing());
    }

    @Test
    public void draftIsSavedReopenedAndDeleted() {
        login("13800000002");
        // Camera and media permissions are granted up front, so picking a picture does not stop at
        // a prompt.
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent());
        clickText(center, "发布");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "动态");
        EditNewsDynamicActivity editor = launchNext();
        ((RichEditor) editor.findViewById(R.id.richEditor)).setHtml("草稿：提车作业还没写完");
        PictureSelector.offer(Collections.singletonList(picture("keys.jpg")));
        RecyclerView grid = editor.findViewById(R.id.recyclerView);
        // Under Robolectric the grid has no size until it is laid out; laying it out gives the
        // first position a view to click.
        grid.layout(0, 0, 1080, 1920);
        // Clicking the first cell's picture opens the picker, which hands back the picture queued
        // just before.
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_pic).performClick();
        shadowOf(getMainLooper()).idle();
        // Leaving an editor that holds content brings up the save prompt instead of closing it.
        editor.onBackPressed();
        shadowOf(getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        await(editor::isFinishing);
        assertTrue(editor.isFinishing());

        clickText(center, "草稿箱");
        CreativeDraftActivity drafts = launchNext();
        await(() -> texts(drafts).contains("草稿：提车作业还没写完"));
        clickText(row(drafts, "草稿：提车作业还没写完"), "草稿：提车作业还没写完");
        EditNewsDynamicActivity reopened = launchNext();
        await(() -> ((RichEditor) reopened.findViewById(R.id.richEditor)).getHtml().contains("草稿：提车作业还没写完"));
        assertEquals("草稿：提车作业还没写完", ((RichEditor) reopened.findViewById(R.id.richEditor)).getHtml());
        RecyclerView pictures = reopened.findViewById(R.id.recyclerView);
        // The reopened draft comes back with its picture, so the grid again holds two items.
        assertEquals(2, pictures.getAdapter().getItemCount());

        // In manage mode a click on a row selects it for deletion instead of opening it.
        clickText(drafts, "管理");
        clickText(row(drafts, "草稿：提车作业还没写完"), "草稿：提车作业还没写完");
        clickText(drafts, "删除");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> texts(drafts).contains("管理"));
        // A new drafts screen confirms that the draft is gone from the stored list.
        CreativeDraftActivity again = launch(CreativeDraftActivity.class, new Intent());
        assertFalse(texts(again).contains("草稿：提车作业还没写完"));
    }

    /** A picture added to a reopened question draft that had none is a change: leaving asks to save it. */
    @Test
    public void aPictureAddedToADraftWithoutPicturesAsksToSaveIt() {
        login("13800000002");
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent());
        clickText(center, "发布");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "问答");
        EditNewsQuestionActivity editor = launchNext();
        ((EditText) editor.findViewById(R.id.et_title)).setText("草稿：还没拍照");
        ((EditText) editor.findViewById(R.id.et_content)).setText("照片明天补上");
        // The question draft is saved with a title and content but no picture, so it can later be
        // reopened without one.
        editor.onBackPressed();
        shadowOf(getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        await(editor::isFinishing);

        clickText(center, "草稿箱");
        CreativeDraftActivity drafts = launchNext();
        clickText(row(drafts, "草稿：还没拍照"), "草稿：还没拍照");
        EditNewsQuestionActivity reopened = launchNext();
        await(() -> "照片明天补上".contentEquals(((EditText) reopened.findViewById(R.id.et_content)).getText()));
        // Leaving the reopened draft without changing it must close the editor with no prompt.
        reopened.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue("unchanged, it closes", reopened.isFinishing());

        // The same intent opens the same draft in a fresh editor.
        EditNewsQuestionActivity again = launch(EditNewsQuestionActivity.class, reopened.getIntent());
        PictureSelector.offer(Collections.singletonList(picture("later.jpg")));
        RecyclerView grid = again.findViewById(R.id.recyclerView);
        // The width is measured exactly and the height as at most 1920, so the cells get real
        // sizes before the layout that follows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_pic).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        again.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // The added picture counts as a change: leaving keeps the editor open and shows the save
        // prompt.
        assertFalse(again.isFinishing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否保存草稿？"));
    }

    /** A local picture the gallery hands back (the draft's picture is uploaded before the draft is saved). */
    private static LocalMedia picture(String name) {
        // The file goes into the app's cache dir under the given name and replaces any earlier
        // file with that name.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        } catch (IOException e) {
            // The IOException is wrapped in an AssertionError, so the test fails at once and the
            // helper needs no throws clause.
            throw new AssertionError(e);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        return media;
    }

    /**
     * Reads the text of the view with this id inside the row that shows rowText, such as the like
     * counter beside a comment.
     */
    private static String shown(Activity screen, String rowText, int id) {
        return ((TextView) row(screen, rowText).findViewById(id)).getText().toString();
    }

    /** The list row (a child of a RecyclerView) that shows text, after the list has come. */
    private static View row(Activity screen, String text) {
        await(() -> viewWithText(screen, text) != null);
        View view = viewWithText(screen, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the matched view to the RecyclerView's direct child, so findViewById on the
        // result searches only that row. If the text is not inside a list, the climb reaches a
        // parent that is not a View and the cast throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
