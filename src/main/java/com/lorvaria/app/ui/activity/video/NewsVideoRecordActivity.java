/*
 * Runs a camera screen that previews through a SurfaceView, records 1280x720 H.264/AAC MP4 clips
 * into the app's external files folder, and hands a finished clip or one picked from the gallery
 * to NewsVideoTrimActivity. The SurfaceHolder callbacks open and release the Camera. The record
 * button moves between startRecord and endRecord, and the flagRecord field guards both. A
 * CountDownTimer tracks the elapsed time and stops recording at the limit. While the screen is
 * idle, an OrientationEventListener rotates the on-screen controls and picks the orientation hint
 * that the next recording will carry.
 */
package com.lorvaria.app.ui.activity.video;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.ui.widget.ToastUtils;
import com.lorvaria.app.utils.ImageUtils;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.utils.permission.SXPermissionsUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 视频录制
 **/
public class NewsVideoRecordActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView, SurfaceHolder.Callback {

    /**
     * Set in onCreate and released in onDestroy; the null check there covers an activity that is
     * destroyed before binding ran.
     */
    private Unbinder unbinder;

    /**
     * The articleId extra is placed in the Intent, but nothing in this class reads it back.
     */
    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, NewsVideoRecordActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }


    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.record_camera_view)
    SurfaceView cameraShowView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_camera_mode)
    ImageView ivSwitchCamera;
    @BindView(R.id.tv_record_loading)
    TextView tvRecordLoading;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ll_end)
    LinearLayout llEnd;
    @BindView(R.id.recordView)
    ImageView ivRecordView;


    File videoFile;
    Camera camera;
    MediaRecorder mediaRecorder;
    SurfaceHolder surfaceHolder;
    OrientationEventListener orientationEventListener;
    CountDownTimer countDownTimer;

    /**
     * Used as the rear camera's preview size and as the recorder's video size, so the camera has
     * to support 1280x720 preview for setParameters to succeed.
     */
    public int width = 1280;
    public int height = 720;
    /**
     * The timer runs for 601 seconds, so onTick can report up to 600 elapsed seconds before
     * onFinish fires.
     */
    private static final long VIDEO_MAX_TIME = 601 * 1000; //最长录制时间
    private static final long VIDEO_MIN_TIME = 10 * 1000;      //最短录制时间

    /**
     * rotationRecord is the orientation hint for the next recording (90, 0 or 180), and
     * rotationFlag is the current rotation of the controls (0, 90 or 270); the listener always
     * changes the two together.
     */
    int rotationRecord = 90;
    int rotationFlag = 90;

    /**
     * Passed straight to Camera.open as a camera index; switchCamera overwrites it with the index
     * of the camera it finds.
     */
    int cameraType = 0;     //0后置 1前置
    /**
     * When 1, the next switch looks for a front-facing camera and then sets this to 0; when 0, it
     * looks for a back-facing camera and sets this back to 1.
     */
    int cameraFlag = 1;     //摄像头类型标志位
    int frontRotate;        //前置摄像头录制需要旋转的角度
    int frontOri;           //前置摄像头转向角度（用于录制视频矫正）

    boolean flagRecord = false;     // false未录制   true已录制
    int flashType;                  //照明 0关 1开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_record);
        unbinder = ButterKnife.bind(this);

        ImmersionBar.with(this)
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();

        // 获取相册第一张
        List<ImageUtils.ImageInfo> imageInfos = ImageUtils.showMediaImage(this);
        // Shows the first image that the helper returns as a thumbnail; an empty or null list
        // leaves the view unchanged.
        if (!ListUtil.isNullOrEmpty(imageInfos)) {
            ivImage.setImageBitmap(BitmapFactory.decodeFile(imageInfos.get(0).filePath));
        }


        // Ticks once a second for the length of VIDEO_MAX_TIME; onTick keeps mLastTime current,
        // and the record button compares mLastTime with VIDEO_MIN_TIME.
        countDownTimer = new CountDownTimer(VIDEO_MAX_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is the total minus the remainder: with 589000 ms left, mLastTime =
                // 601000 - 589000 = 12000, shown as "12s".
                mLastTime = VIDEO_MAX_TIME - millisUntilFinished;
                tvRecordTime.setText(String.format("%ds", mLastTime / 1000));
            }

            @Override
            public void onFinish() {
                tvRecordTime.setText(String.format("%ds", 600));
                // The timer keeps running only while recording, so this stops a recording that
                // reached the limit; endRecord also cancels the timer.
                if (flagRecord) {
                    endRecord();
                }
            }
        };

        // The camera opens only once this holder reports surfaceCreated, because the preview needs
        // a live surface.
        SurfaceHolder holder = cameraShowView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        rotationUIListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is created in onCreate, so it is non-null here.
        orientationEventListener.disable();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops the recorder and then deletes the partial file,
        // so a paused take is never kept.
        try {
            if (flagRecord) {
                endRecord();
                if (camera != null) {
                    // The flash is turned off only on camera 0; the camera is locked around the
                    // parameter change because it was left unlocked for MediaRecorder.
                    if (cameraType == 0) {
                        camera.lock();
                        FlashLogic(camera.getParameters(), 0, true);
                        camera.unlock();
                    }
                }
                deleteRecording();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 回退按钮
     */
    @Override
    public void onBackPressed() {
        // While recording, Back stops and discards the take and keeps the screen open; a second
        // press then finishes the activity.
        if (flagRecord) {
            onPause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the holder for setPreviewDisplay in initCamera and for the recorder's preview
        // surface in startRecord.
        this.surfaceHolder = surfaceHolder;
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The surface is going away, so any recording is stopped first and then the camera is
        // released.
        endRecord();
        releaseCamera();
    }


    @OnClick({R.id.iv_back, R.id.iv_camera_mode,
            R.id.ll_end, R.id.recordView, R.id.tv_delete, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera_mode:

                switchCamera();
                break;
            case R.id.ll_end:
                // The picker opens only from the permission callback, after all five permissions
                // are granted.
                SXPermissionsUtils.getPermissions(NewsVideoRecordActivity.this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.READ_MEDIA_IMAGES
                        , Manifest.permission.READ_MEDIA_VIDEO
                        , Manifest.permission.READ_MEDIA_AUDIO
                }, () -> chooseVideo(1));

                break;
            case R.id.recordView:
                // Idle: discard any earlier clip and start a new one; recording under 10 s: refuse
                // with a toast; otherwise stop. For example, a tap at mLastTime = 7000 only shows
                // the toast.
                if (!flagRecord) {
                    deleteRecording();
                    startRecord();
                } else if (mLastTime < VIDEO_MIN_TIME) {
                    ToastUtils.showCustomToast("最少录制10秒钟");
                } else {
                    endRecord();
                }
                break;
            case R.id.tv_delete:

                deleteRecording();
                break;
            case R.id.tv_next:
                // Stops any recording in progress so the file is complete before its path goes to
                // the trim screen.
                endRecord();
                if (videoFile != null) {
                    NewsVideoTrimActivity.start(NewsVideoRecordActivity.this, videoFile.getAbsolutePath());

                }
                break;
            default:
                break;
        }
    }


    private void releaseCamera() {
        try {
            if (camera != null) {
                // The camera is locked again before release because initCamera leaves it unlocked
                // for MediaRecorder.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //初始化摄像头
    private void initCamera() {
        // Each open releases the previous camera first, so a single Camera instance is held at any
        // time.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(cameraType);
            // Parameters can be read and set only while this process holds the lock.
            camera.lock();
            Camera.Parameters params = camera.getParameters();

            // The front camera's preview orientation comes from frontCameraRotate, and any other
            // camera uses a fixed 90 degrees.
            if (cameraType == 1) {
                frontCameraRotate();
                camera.setDisplayOrientation(frontRotate);
            } else {
                camera.setDisplayOrientation(90);
            }

            // Preview size and continuous video focus are set only for camera 0; other cameras
            // keep their default parameters.
            if (cameraType == 0) {
                params.setPreviewSize(width, height);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.cancelAutoFocus();
            }
            camera.setParameters(params);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Unlocking hands the camera to MediaRecorder, which startRecord attaches through
            // setCamera.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            // If any step fails, the camera is released, so camera is null afterwards.
            releaseCamera();
        }
    }


    //开始录制视频
    private void startRecord() {
        // The camera is reopened before every recording, so the recorder always gets an unlocked
        // camera with a running preview.
        initCamera();

        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        try {
            // MediaRecorder requires its setters in this order: camera and sources, then output
            // format, then size and encoders, and prepare only after the output file is set.
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            //视频清晰度的调整
            mediaRecorder.setVideoEncodingBitRate(3 * width * height);

            // 矫正视频方向
            int rotationValue;
            // Front-camera hint from frontOri: with frontOri 270, portrait (rotationRecord 90)
            // gives 270, rotationRecord 0 gives 270 - 270 = 0, and rotationRecord 180 gives 180.
            // The rear camera uses rotationRecord unchanged.
            if (rotationRecord == 180) {
                rotationValue = 180;
            } else if (rotationRecord == 0) {
                rotationValue = 270 - frontOri;
            } else {
                rotationValue = frontOri;
            }
            mediaRecorder.setOrientationHint(cameraType == 1 ? rotationValue : rotationRecord);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            // A new temp file is made for each take; recording starts only if that file exists,
            // and flagRecord becomes true only after start() succeeds.
            videoDir();
            if (videoFile != null) {
                mediaRecorder.setOutputFile(videoFile.getPath());
                mediaRecorder.prepare();
                mediaRecorder.start();
                // The controls are frozen for the duration of the take; endRecord turns the
                // listener back on.
                orientationEventListener.disable();
                flagRecord = true;
            }
            countDownTimer.start();
            startRecordUI();
        } catch (Exception e) {

            e.printStackTrace();
            // Any failure before or during start frees the recorder, so the next attempt creates a
            // fresh one.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            countDownTimer.cancel();
        }

    }


    //结束录制视频
    private void endRecord() {
        // Returns at once when idle, so onPause, surfaceDestroyed and the Next button may all call
        // it without checking.
        if (!flagRecord)
            return;

        // Cleared before stopping, so a second call during the stop returns at once.
        flagRecord = false;
        try {

            if (mediaRecorder != null) {
                // stop() throws RuntimeException when no valid data was recorded. That case still
                // releases the recorder and cancels the timer, and deletes the unusable file, which
                // restores the UI of a screen that has recorded nothing.
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                orientationEventListener.enable();
                mediaRecorder = null;
            }
            countDownTimer.cancel();
            endRecordUI();
        } catch (Exception e) {
            e.printStackTrace();
            countDownTimer.cancel();
            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
            orientationEventListener.enable();
            deleteRecording();
        }
    }

    @Override
    public void onVideoCallback(List<LocalMedia> mList) {
        super.onVideoCallback(mList);
        // Only the first picked item is used; an empty list or an empty path does nothing.
        if (!ListUtil.isNullOrEmpty(mList)) {
            String videoPath = mList.get(0).getPath();
            if (!TextUtils.isEmpty(videoPath)) {
                NewsVideoTrimActivity.start(NewsVideoRecordActivity.this, videoPath);
            }
        }

    }

    long mLastTime = 0;            //已录制时长（毫秒）


    //开始录制UI
    private void startRecordUI() {

        // Hides every control except the record button, timer and loading indicator while a take
        // is running.
        tvNext.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        llEnd.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);

        tvRecordTime.setVisibility(View.VISIBLE);
        tvRecordLoading.setVisibility(View.VISIBLE);
        ivRecordView.setImageResource(R.drawable.ic_video_play);
    }

    //结束录制UI
    private void endRecordUI() {

        // 录制完成
        if (videoFile != null && videoFile.exists()) {
            // Next and Delete appear only when the file is really on disk; otherwise the album
            // entry comes back.
            tvNext.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            llEnd.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            llEnd.setVisibility(View.VISIBLE);
        }
        rlTitle.setVisibility(View.VISIBLE);

        tvRecordLoading.setVisibility(View.INVISIBLE);

        ivRecordView.setImageResource(R.drawable.ic_video_start);

    }

    //删除视频
    private void deleteRecording() {
        // Deleting a file that is already gone is skipped. The UI and counter are reset either
        // way, so the timer text reads "0s".
        if ((videoFile != null && videoFile.exists())) {
            videoFile.delete();
        }
        mLastTime = 0;     //清零
        tvNext.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        llEnd.setVisibility(View.VISIBLE);
        rlTitle.setVisibility(View.VISIBLE);


        tvRecordTime.setVisibility(View.INVISIBLE);
        tvRecordLoading.setVisibility(View.INVISIBLE);
        tvRecordTime.setText(String.format("%ds", mLastTime / 1000));

        ivRecordView.setImageResource(R.drawable.ic_video_start);
    }


    //文件目录
    public void videoDir() {
        // Creates the videoRecord folder under the app's external files directory if it is
        // missing. createTempFile then adds a unique part to the name, such as recording123.mp4.
        File file = new File(getExternalFilesDir(null) + "/videoRecord/");
        if (!file.exists()) file.mkdirs();
        try {
            // If this throws, videoFile keeps whatever value it held before.
            videoFile = File.createTempFile(
                    "recording",
                    ".mp4",
                    file
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //照明灯
    public void clickFlash() {
        if (camera == null)
            return;
        // The camera is locked around the parameter read because it is normally left unlocked for
        // the recorder.
        camera.lock();
        Camera.Parameters mParameters = camera.getParameters();
        if (flashType == 0) {
            FlashLogic(mParameters, 1, false);

        } else {
            FlashLogic(mParameters, 0, false);

        }
        camera.unlock();
    }

    /**
     * Always records type in flashType, but applies FLASH_MODE_OFF or FLASH_MODE_TORCH to the
     * camera only when open is true.
     */
    private void FlashLogic(Camera.Parameters param, int type, boolean open) {
        flashType = type;
        if (type == 0) {
            if (open) {
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(param);
            }
        } else {
            if (open) {
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(param);
            }
        }
    }

    //切换摄像头
    public void switchCamera() {
        // Scans camera indexes in order and switches to the first one facing the wanted way; if no
        // camera matches, nothing changes, and the first exception ends the scan.
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            try {
                Camera.getCameraInfo(i, info);
                if (cameraFlag == 1) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraRotate();
                        switchCameraLogic(i, 0, frontRotate);
                        break;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        switchCameraLogic(i, 1, 90);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Resets the controls, stores the new index and flag, and reopens the camera on that index
     * through initCamera.
     */
    private void switchCameraLogic(int type, int mFlag, int mRotate) {
        endRecordUI();
        cameraFlag = mFlag;
        cameraType = type;
        initCamera();
    }

    //左右取反
    private void frontCameraRotate() {
        Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
        // Reads camera info at index CAMERA_FACING_FRONT, so the facing check below decides which
        // formula applies.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, mCameraInfo);
        int result;
        int degrees = getDisplayRotation(this);
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated: orientation 270 at display
            // rotation 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
            result = (mCameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (mCameraInfo.orientation - degrees + 360) % 360;
        }
        // frontOri keeps the sensor's raw orientation for the recording hint, and frontRotate
        // keeps the corrected preview angle.
        frontOri = mCameraInfo.orientation;
        frontRotate = result;
    }

    //计算旋转角度
    private int getDisplayRotation(Activity activity) {
        // Turns the Surface rotation constant into degrees; an unknown value counts as 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    //监听重力角度
    private void rotationUIListener() {
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Ignored while recording, so the controls and the hint stay fixed during a take.
                if (!flagRecord) {
                    // Readings of 0-30 or 330 and above count as upright. ORIENTATION_UNKNOWN (-1)
                    // matches no branch, and neither do readings of 95-229 or 311-329, so the last
                    // state is kept.
                    if ((orientation >= 0f && orientation <= 30f) || (orientation >= 330f)) {
                        if (rotationFlag != 0) {
                            rotationAnimation(rotationFlag, 0);
                            rotationRecord = 90;
                            rotationFlag = 0;
                        }

                    } else if (orientation >= 230f && orientation <= 310f) {
                        if (rotationFlag != 90) {
                            rotationAnimation(rotationFlag, 90);
                            rotationRecord = 0;
                            rotationFlag = 90;
                        }
                    } else {
                        if (orientation > 30f && orientation < 95f) {
                            if (rotationFlag != 270) {
                                rotationAnimation(rotationFlag, 270);
                                rotationRecord = 180;
                                rotationFlag = 270;
                            }
                        }
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    //摄像头旋转动画
    private void rotationAnimation(int old, int now) {
        // Animates from the old to the new angle over 300 ms and applies each value to all six
        // controls. Going from 0 to 270 sweeps through every value between.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(old, now);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            tvDelete.setRotation(value);
            tvNext.setRotation(value);
            llEnd.setRotation(value);
            ivSwitchCamera.setRotation(value);
            tvRecordTime.setRotation(value);
            tvRecordLoading.setRotation(value);
        });
        valueAnimator.start();
    }

    /**
     * The presenter's data callback has no work to do on this screen.
     */
    @Override
    public void onData(int whichRequest, Object data) {

    }

}
