/*
 * Drives the author page's background and avatar screens through the app's own views, then checks
 * the result by asking the server for the user's author detail. Each test logs in, opens the
 * author page by id and takes up each screen that a click starts. A picture for upload is queued
 * in the picker with offerPicture before the button that opens the gallery is pressed, so the
 * gallery hands it back at once. The logout before each test keeps one test's session from
 * carrying into the next.
 */
package com.lorvaria.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.ui.bean.AuthorBgBean;
import com.lorvaria.app.uinew.mine.bean.AuthorInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's background and avatar screens, opened from an author's page (jobs I2, I3). */
@RunWith(RobolectricTestRunner.class)
public class AuthorTest extends AppTest {
    @Before
    public void signedOut() {
        // Every test starts signed out, so a login from an earlier test cannot leak into this one.
        logout();
    }

    @Test
    public void backgroundSavesAPresetOrAnUploadedPicture() throws IOException {
        UserDetail user = login("13800000002");
        clickText(authorPage(user.getUid()), "设置背景");
        Activity background = launchNext();
        RecyclerView grid = background.findViewById(R.id.recycler_view);
        // The item is read from the adapter before the click, so its image address can be compared
        // with what the server stores after saving.
        AuthorBgBean.Data second = (AuthorBgBean.Data) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(1);
        grid.getChildAt(1).performClick();
        clickText(background, "保存");
        await(background::isFinishing);
        assertEquals("设置成功", toast());
        assertTrue(second.getImg().endsWith("/img/bg/preset_2.jpg"));
        assertEquals(second.getImg(), author(user).getBackground());

        clickText(authorPage(user.getUid()), "设置背景");
        Activity again = launchNext();
        // The picture must be queued before "从相册选择" is clicked, because the gallery returns
        // whatever was offered when it opens.
        offerPicture();
        clickText(again, "从相册选择");
        clickText(again, "保存");
        await(again::isFinishing);
        // uploaded() wants an https address ending in .png, so a stored local file path fails this
        // check.
        assertTrue(uploaded(author(user).getBackground()));
    }

    @Test
    public void ownAvatarIsReplacedByAnUploadedPictureAnotherIsOnlyShown() throws IOException {
        UserDetail user = login("13800000003");
        authorPage(user.getUid()).findViewById(R.id.head_image).performClick();
        Activity head = launchNext();
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_edit).getVisibility());
        // Granting the media permissions first keeps the avatar change from stopping at a
        // permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        offerPicture();
        clickText(head, "更换头像");
        // The test waits on the toast rather than on the screen finishing, because the avatar
        // screen stays open after the change.
        await(() -> "修改成功!".equals(toast()));
        assertTrue(uploaded(author(user).getAvatarurl()));

        // Author 1001 is not the logged-in user, so the edit control is hidden and only saving to
        // the album is offered.
        authorPage("1001").findViewById(R.id.head_image).performClick();
        Activity other = launchNext();
        assertEquals(View.GONE, other.findViewById(R.id.tv_edit).getVisibility());
        clickText(other, "保存到相册");
        await(() -> "保存成功".equals(toast()));
        assertEquals("保存成功", toast());
    }

    /** The author's page as the mine tab and the feeds open it. */
    private static Activity authorPage(String authorId) {
        return launch(AuthorHomeActivity.class, new Intent(app(), AuthorHomeActivity.class).putExtra("authorId", authorId));
    }

    /** The user's page as the server now gives it. */
    private static AuthorInfo author(UserDetail user) {
        // The detail is asked for with the user's uid as both arguments, and the reply is read
        // back under the same key passed to ask. It reflects the server's current state, not what
        // a screen shows.
        return (AuthorInfo) ask(71, p -> p.getAuthorDetail(user.getUid(), user.getUid())).get(71);
    }

    /** An address of the uploaded picture (not its local path). */
    private static boolean uploaded(String url) {
        return url.startsWith("https://") && url.endsWith(".png");
    }

    /** A picture in the gallery, picked by the next gallery that opens. */
    private static void offerPicture() throws IOException {
        // createTempFile gives a unique name ending in .png, so several calls in one test never
        // collide.
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // The media is queued for the next gallery that opens, so this must run before the click
        // that opens it.
        PictureSelector.offer(Collections.singletonList(media));
    }
}
