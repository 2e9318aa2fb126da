/*
 * Walks the creative center's list of works through editing, deleting and playing a video work,
 * all in one logged-in session. Each action starts from a row's more control, which is found by
 * climbing from the title's view to its RecyclerView row. The action sheet and the confirmation
 * are then clicked by their text through the latest dialog. The video screen is built from the
 * intent that the click started, so the test holds its controller and can pause, stop and destroy
 * it at the end.
 */
package com.lorvaria.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E9: the creative center lists the user's works; a work is edited, deleted, and a video work opens and plays. */
@RunWith(RobolectricTestRunner.class)
public class CreativeCenterTest extends AppTest {

    @Test
    public void editsDeletesAndPlaysMyWorks() {
        login("13800000002");
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent(app(), CreativeCenterActivity.class));

        // edit: the video editor opens on the work
        more(center, "奥迪A4L静态体验：内饰做工细节全看");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        EditNewsVideoActivity edit = launchNext();
        // The editor fills the title only after the work's data arrives, so the test waits for a
        // non-empty title before comparing it.
        await(() -> ((EditText) edit.findViewById(R.id.et_title)).length() > 0);
        assertEquals("奥迪A4L静态体验：内饰做工细节全看", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());

        // delete, after the confirmation
        more(center, "宝马X3与奥迪Q5L对比：豪华中型SUV怎么选");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Deleting needs two dialogs: the sheet's delete option, then the confirmation.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> viewWithText(center, "宝马X3与奥迪Q5L对比：豪华中型SUV怎么选") == null);
        assertNull(viewWithText(center, "宝马X3与奥迪Q5L对比：豪华中型SUV怎么选"));

        // a video work opens its player with the work's video, and the screen survives a pause
        clickText(center, "奥迪A4L静态体验：内饰做工细节全看");
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsVideoDetailLandActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the player is set up and
        // asks before it plays.
        ActivityController<NewsVideoDetailLandActivity> video = Robolectric.buildActivity(NewsVideoDetailLandActivity.class, next).setup();
        // no Wi-Fi here: the player asks before it plays over the mobile network
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotNull(Jzvd.CURRENT_JZVD);
        // Jzvd.CURRENT_JZVD is static and global; its data source must be the work's own video.
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString().endsWith("/video/8_720.mp4"));
        // The controller is taken through pause, stop and destroy, so the screen is checked to
        // survive going to the background.
        video.pause().stop().destroy();
    }

    /** Clicks the "more" control of the row that shows title. */
    private static void more(CreativeCenterActivity center, String title) {
        View view = viewWithText(center, title);
        assertNotNull(title, view);
        // Climbing to the row makes iv_more the control of this work and not of another row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.findViewById(R.id.iv_more).performClick();
        // settle lets the action sheet show before the caller reads the latest dialog.
        settle();
    }
}
