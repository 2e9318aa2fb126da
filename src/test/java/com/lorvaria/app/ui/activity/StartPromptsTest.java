/*
 * Checks two start-up flows. On a first start the app shows a privacy prompt that must be agreed
 * to, and the answer is kept across later starts. In the settings screen, an update check finds a
 * release, downloads it through the file-download service and hands the file to the package
 * installer. The tests drive dialogs through ShadowDialog. They run the download service by hand
 * with the Intent the app started. They pump the main looper until delayed progress messages have
 * been delivered.
 */
package com.lorvaria.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.dialog.ProtoSchame1Dialog;
import com.lorvaria.app.ui.dialog.ProtoSchameDialog;
import com.lorvaria.app.ui.dialog.UpdateContentDialog;
import com.lorvaria.app.ui.widget.webview.WebActivity;
import com.lorvaria.app.uinew.mine.MineSettingActivity;
import com.lorvaria.app.utils.AppUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** K7 the privacy prompt of a first start, K8 the update download from the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartPromptsTest extends AppTest {

    /**
     * setup() runs the full create, start and resume lifecycle, so any start-up dialog is already
     * showing when this returns. Each call makes a new MainActivity in the same application, so an
     * agreement stored by an earlier call is still seen.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void privacyPromptOnAFirstStartOnly() {
        start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ProtoSchameDialog && prompt.isShowing());
        // Tapping the agree text must dismiss the dialog and record the agreement that the next
        // start reads.
        clickText(prompt.getWindow().getDecorView(), "同意");
        assertFalse(prompt.isShowing());

        start();
        // If the second start had shown any dialog, the latest dialog would be a new object, so
        // comparing with the earlier prompt shows that none was created.
        assertEquals("a second start shows no prompt", prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedPromptAsksAgainThenClosesTheApp() {
        MainActivity main = start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView message = prompt.findViewById(R.id.message1);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[1].onClick(message);
        // getNextStartedActivity removes the Intent from the queue, so the later checks in this
        // test see only activities started after this point.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("privacy"));

        // Declining does not close the app straight away. It replaces the prompt with a second
        // dialog that asks again.
        clickText(prompt.getWindow().getDecorView(), "不同意");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ProtoSchame1Dialog && again.isShowing());
        clickText(again.getWindow().getDecorView(), "退出应用");
        assertTrue(main.isFinishing());

        start();
        // Leaving through the second dialog stores no agreement, so a fresh start shows the first
        // prompt again.
        assertTrue("still not agreed", ShadowDialog.getLatestDialog() instanceof ProtoSchameDialog);
    }

    @Test
    public void updateDownloadsTheReleaseAndHandsItToTheInstaller() throws Exception {
        MineSettingActivity settings = launch(MineSettingActivity.class, new Intent());
        clickText(settings, "检查更新");
        // The update check answers asynchronously, so the test polls until the update dialog has
        // replaced any earlier dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateContentDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(viewWithText(dialog.getWindow().getDecorView(), "发现新版本"));
        clickText(dialog.getWindow().getDecorView(), "立即更新");

        await(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent service = shadowOf(app()).getNextStartedService();
        assertNotNull("the download service is started", service);
        // Robolectric only records started services. Building the service from the recorded Intent
        // and calling startCommand (flags 0, start id 1) is what actually runs the download.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create()
                .startCommand(0, 1);
        // the downloader hands its progress to the main thread in short delayed batches
        await(() -> {
            // Each poll moves the main looper clock on by 50 ms so the delayed progress batches
            // run. The dialog closes once the download has finished.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return !dialog.isShowing();
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the app's apk path is read back as UTF-8 text. Passing it as the assertion
        // message prints whatever was saved if the check fails.
        String apk = new String(Files.readAllBytes(new File(AppUtil.getApkPath(settings)).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(apk, apk.contains("lorvaria-latest.apk"));
    }
}
