/*
 * Turns JzvdStd into a portrait player that shows only a bottom bar, the start button, the loading
 * indicator, the poster and the retry layout. init, changeUiToNormal, setAllControlsVisiblity and
 * dissmissControlView hide the top bar, time labels, clarity, fullscreen button and bottom
 * progress bar again after the base player's own visibility changes. A tap on the video toggles
 * playback through onClickUiToggle. updateStartImage restarts the video when it completes, so
 * playback loops. The Wi-Fi prompt is skipped when the videoAuto setting is on.
 */
package com.lorvaria.app.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import car.network.utils.MMKVUtils;

import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;

public class PorVideoPlayer extends JzvdStd {

    /** The "videoAuto" setting, read in init: with it on, playback on mobile data starts without the Wi-Fi prompt. */
    public boolean videoAuto;

    /**
     * Marking the prompt as answered before startVideo keeps the base player's mobile-data check
     * from showing it again.
     */
    @Override
    public void showWifiDialog() {
        if (videoAuto) {
            WIFI_TIP_DIALOG_SHOWED = true;
            startVideo();
        } else {
            super.showWifiDialog();
        }
    }

    public PorVideoPlayer(Context context) {
        super(context);
    }

    public PorVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        videoAuto = MMKVUtils.getInstance().decodeBool("videoAuto");
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        // FIT_CENTER shows the whole poster inside the view without cropping.
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        currentTimeTextView.setVisibility(GONE);
        totalTimeTextView.setVisibility(GONE);
        clarity.setVisibility(GONE);
        fullscreenButton.setVisibility(GONE);
    }

    /**
     * super is not called. The base player's values for the start button, loading indicator,
     * poster and retry layout are applied, while its topCon, bottomCon and bottomPro values are
     * ignored in favour of this player's fixed layout.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        currentTimeTextView.setVisibility(GONE);
        totalTimeTextView.setVisibility(GONE);
        clarity.setVisibility(GONE);
        fullscreenButton.setVisibility(GONE);


        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(View.GONE);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void dissmissControlView() {
        // Only runs in an active state; in normal, error or completed state the controls stay as
        // they are.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            // The posted block runs on the UI thread. It hides the start button during playback
            // but keeps the bottom bar, except in tiny screen.
            post(() -> {
                currentTimeTextView.setVisibility(GONE);
                totalTimeTextView.setVisibility(GONE);
                clarity.setVisibility(GONE);
                fullscreenButton.setVisibility(GONE);
                bottomProgressBar.setVisibility(View.GONE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                if (screen != SCREEN_TINY) {
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * After the base toggle, the start button is clicked as well, so a single tap on the video
     * plays or pauses it. The bottom bar is forced back on.
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        startButton.performClick();
        bottomContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.GONE);

    }

    /**
     * Every state uses the same start icon. On error the button is hidden. On completion
     * startVideo plays the video again without a tap.
     */
    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.video_play_tiktok);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.video_play_tiktok);
            replayTextView.setVisibility(GONE);
            startVideo();
        } else {
            startButton.setImageResource(R.drawable.video_play_tiktok);
            replayTextView.setVisibility(GONE);
        }
    }
}
