/*
 * Runs the whole video publishing flow and checks that the clip that is posted is the cut one. The
 * test writes a file of known bytes and registers its duration and size with the metadata
 * retriever shadow. It then picks the file, trims it to seconds 2 to 5, picks a cover from the
 * album, fills in the post and lets the upload service run. ClipExtractor serves that file to the
 * app's trim code one sample at a time and records the thread it reads on. The test compares the
 * trimmed file's bytes with the expected slice and checks which thread did the copy.
 */
package com.lorvaria.app.ui.activity.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.jaygoo.widget.RangeSeekBar;
import com.lorvaria.app.AppTest;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.service.UploadArticleService;
import com.lorvaria.app.bean.UploadPublishBean;
import com.lorvaria.app.ui.activity.CreativeCenterActivity;
import com.lorvaria.app.ui.activity.EditNewsVideoActivity;
import com.lorvaria.app.ui.activity.video.utils.VideoUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * E5: a picked clip is trimmed, given a cover and posted; what is posted is the cut clip. The trim step refuses a clip
 * it can't read and an empty part.
 * <p>
 * Robolectric runs no media codecs: its MediaExtractor shadow hands out registered bytes but no sample times
 * (getSampleTime and seekTo do nothing), and its MediaMuxer shadow writes the samples it is given to the output file
 * as they are. So the test makes a small clip of its own (one 64-byte sample a second, sample i filled with i) and
 * ClipExtractor below reads it by time; the app's trim code chooses, copies and muxes the samples.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPublishTest.ClipExtractor.class)
public class VideoPublishTest extends AppTest {

    /**
     * Bytes per one-second sample. The clip builder and ClipExtractor both use it to turn a byte
     * offset into a time, so offset 128 is second 2.
     */
    private static final int SAMPLE = 64;
    /**
     * Ten samples make a 640-byte clip, which matches the 10000 ms duration registered below.
     */
    private static final int SECONDS = 10;

    @Test
    public void theTrimmedClipIsWhatGetsPosted() throws Exception {
        login("13800000004");
        // Byte i holds i / SAMPLE, so bytes 0 to 63 are 0, bytes 64 to 127 are 1, and so on. Any
        // slice of the output therefore shows exactly which seconds were copied.
        byte[] clip = new byte[SECONDS * SAMPLE];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) (i / SAMPLE);
        }
        File file = new File(app().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), clip);
        // The retriever shadow answers only for registered paths. These three keys give this file
        // a 10 s duration and a 1280x720 size for the screens to read.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // The permissions are granted before the record screen is launched, so it opens with
        // camera, audio and media access already in place.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);

        // pick the clip, keep seconds 2 to 5
        NewsVideoRecordActivity record = launch(NewsVideoRecordActivity.class, new Intent(app(), NewsVideoRecordActivity.class));
        // The pick is offered before the click that opens the picker, so that click picks this
        // single file.
        PictureSelector.offer(Collections.singletonList(media(file)));
        record.findViewById(R.id.ll_end).performClick();
        settle();
        NewsVideoTrimActivity trim = launchNext();
        ((RangeSeekBar) trim.findViewById(R.id.range_seek_bar)).setProgress(20, 50);
        // The range 20 to 50 out of 100 on a 10 s clip keeps 2 s to 5 s. This click starts the
        // cut, which must finish before the cover screen is launched.
        clickText(trim, "下一步");
        NewsVideoCoverActivity cover = launchNext();
        // copiedOn holds the thread of the last readSampleData call. The copy ran before the cover
        // screen opened, and it must not have run on the main looper's thread.
        assertNotEquals("the copy ran on the main thread", getMainLooper().getThread(), ClipExtractor.copiedOn);
        File cut = new File(cover.getIntent().getStringExtra("videoPath"));
        assertEquals(VideoUtil.getTrimmedVideoDir(app(), "small_video/trimmedVideo"), cut.getParent());
        // Seconds 2, 3 and 4 are bytes 128 to 319. The muxer shadow writes the samples as it gets
        // them, so the file must equal exactly that slice; the sample at second 5 is not part of
        // the cut.
        assertArrayEquals(Arrays.copyOfRange(clip, 2 * SAMPLE, 5 * SAMPLE), Files.readAllBytes(cut.toPath()));

        // a cover from the album, then title, text and channel
        File image = new File(app().getCacheDir(), "cover.jpg");
        // Three bytes are enough, because only the picked path matters to the cover screen.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        PictureSelector.offer(Collections.singletonList(media(image)));
        cover.findViewById(R.id.tv_album).performClick();
        settle();
        cover.findViewById(R.id.iv_next).performClick();
        EditNewsVideoActivity edit = launchNext();
        // The edit screen receives the cut file's path, not the source file's.
        assertEquals(cut.getPath(), edit.getIntent().getStringExtra("videoPath"));
        ((EditText) edit.findViewById(R.id.et_title)).setText("雪地试驾剪辑");
        ((EditText) edit.findViewById(R.id.et_content)).setText("只留下最精彩的三秒");
        clickText(edit, "选择频道和标签 ›");
        // The labels dialog is kept in a local because the channel click opens another dialog.
        // After that, getLatestDialog returns the new dialog, while submit belongs to this first
        // one.
        Dialog labels = ShadowDialog.getLatestDialog();
        labels.findViewById(R.id.tv_channel).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评测");
        labels.findViewById(R.id.tv_submit).performClick();
        clickText(edit, "发布");

        // the upload service posts it; the creative center lists it with the cut clip's length
        Intent upload = shadowOf(app()).getNextStartedService();
        assertNotNull(upload);
        // Publishing only starts the upload service, and Robolectric does not run started services
        // by itself. So the test builds the service from the recorded intent and delivers one
        // start command.
        Robolectric.buildService(UploadArticleService.class, upload).create().startCommand(0, 1);
        String id = ((UploadPublishBean) upload.getSerializableExtra("uploadPublishBean")).getArticleId();
        // The article id comes from the bean the intent carries. The upload counts as done once
        // BaseApplication.articleId no longer holds that id.
        await(() -> !BaseApplication.articleId.contains(id));
        CreativeCenterActivity center = launch(CreativeCenterActivity.class, new Intent(app(), CreativeCenterActivity.class));
        assertNotNull(viewWithText(center, "雪地试驾剪辑"));
        // The listed length is 3 s (5 − 2), not the 10 s of the source.
        assertNotNull(viewWithText(center, "00:03"));
    }

    @Test
    public void trimRefusesAnUnreadableClipAndAnEmptyPart() throws Exception {
        File broken = new File(app().getCacheDir(), "broken.mp4");
        // The file has one byte and no registered metadata, so the retriever has no duration to
        // give for it.
        Files.write(broken.toPath(), new byte[]{0});
        NewsVideoTrimActivity trim = launch(NewsVideoTrimActivity.class,
                new Intent(app(), NewsVideoTrimActivity.class).putExtra("videoPath", broken.getPath()));
        clickText(trim, "下一步");
        assertEquals("无法读取该视频", toast());

        // The same path now has an 8000 ms duration, so the second trim screen can read the file.
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        NewsVideoTrimActivity readable = launch(NewsVideoTrimActivity.class,
                new Intent(app(), NewsVideoTrimActivity.class).putExtra("videoPath", broken.getPath()));
        ((RangeSeekBar) readable.findViewById(R.id.range_seek_bar)).setProgress(40, 40);
        // Both thumbs at 40 make a zero-length part (3.2 s to 3.2 s of 8 s), which must be
        // refused.
        clickText(readable, "下一步");
        assertEquals("请选择视频片段", toast());
        // Neither refused click started another screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Only the path is set; the picker result carries nothing else for the screens to use.
     */
    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        return media;
    }

    /** Reads the test's clip: one video track, a sample of SAMPLE bytes a second, each a sync frame. */
    @Implements(MediaExtractor.class)
    public static class ClipExtractor {
        /**
         * This field is static so the test can read it after the extractor is released. It holds
         * the thread of the latest read, including a read past the end.
         */
        static Thread copiedOn;
        /**
         * The whole file, loaded by setDataSource.
         */
        private byte[] clip;
        /**
         * Byte offset of the current sample. seekTo and advance keep it a multiple of SAMPLE.
         */
        private int at;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            // The whole file is read at once; a missing path throws IOException, as a failed real
            // data source would.
            clip = Files.readAllBytes(new File(path).toPath());
        }

        @Implementation
        protected int getTrackCount() {
            return 1;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            // The format uses the same size as the registered metadata and carries no duration.
            return MediaFormat.createVideoFormat("video/avc", 1280, 720);
        }

        @Implementation
        protected void selectTrack(int index) {
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // The mode is ignored and the time is rounded down to a whole second, so 2,500,000 µs
            // lands at byte 128. Since every sample is a sync frame, any mode would land there
            // too.
            at = (int) (timeUs / 1_000_000) * SAMPLE;
        }

        @Implementation
        protected long getSampleTime() {
            // Byte 192 gives 3,000,000 µs. At or past the end the method returns -1, which ends
            // the copy loop the way end of stream does.
            return at < clip.length ? at / SAMPLE * 1_000_000L : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }

        @Implementation
        protected int getSampleTrackIndex() {
            // Track 0 is reported while samples remain and -1 after the last one, another
            // end-of-stream signal.
            return at < clip.length ? 0 : -1;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // The thread is recorded before the end check, so a read at the end also counts.
            copiedOn = Thread.currentThread();
            if (at >= clip.length) {
                return -1;
            }
            buffer.position(offset);
            // The sample is written at the offset and moves the buffer position by SAMPLE. The
            // buffer must have at least 64 bytes left after the offset, or put throws
            // BufferOverflowException.
            buffer.put(clip, at, SAMPLE);
            return SAMPLE;
        }

        @Implementation
        protected boolean advance() {
            // After the last sample (byte 576), at becomes 640 and the method returns false.
            at += SAMPLE;
            return at < clip.length;
        }

        @Implementation
        protected void release() {
        }
    }
}
