/*
 * Extends the JzvdStd player for a landscape layout with a custom pause icon and one onState
 * callback. The pause icon clicks the base start button and reports the resulting playing or
 * paused state. The start, completion, pause and playing callbacks also report the matching State.
 * The back button is hidden in normal screen and calls the base clickBack in fullscreen.
 */
package com.lorvaria.app.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;

public class LandVideoPlayer1 extends JzvdStd {

    private OnVideoStateListener mOnVideoStateListener;

    public ImageView ivPause;

    public enum State {
        START_OR_RESTART,//开始/重新开始
        STOP, //结束
        FULL_SCREEN, //全屏   
        PAUSE, //暂停
        PLAYING//正在播放
    }

    /**
     * Receives the State changes listed above; it is optional for the callbacks but needed before
     * the pause icon is tapped, because that path does not check for null.
     */
    public interface OnVideoStateListener {
        void onState(State state);
    }

    public LandVideoPlayer1(Context context) {
        super(context);
    }

    public LandVideoPlayer1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_std_land_custom1;
    }

    /**
     * The pause icon can only be found after super.init has inflated the custom1 layout.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        ivPause = (ImageView) findViewById(R.id.iv_pause);
        ivPause.setOnClickListener(this);
    }

    /**
     * state is read after performClick, so it already reflects the toggle the base player just
     * made; states other than playing or paused send nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_pause) {
            startButton.performClick();
            if (state == STATE_PLAYING) {
                mOnVideoStateListener.onState(State.PLAYING);
            } else if (state == STATE_PAUSE) {
                mOnVideoStateListener.onState(State.PAUSE);
            }
        }
    }

    /**
     * In normal screen the back button is hidden and an open clarity popup is closed.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(GONE);
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }


    /**
     * Back is only offered in fullscreen, where it runs the base player's clickBack.
     */
    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(v -> clickBack());
    }

    /**
     * Reported after the base player has started, including restarts.
     */
    @Override
    public void startVideo() {
        super.startVideo();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.START_OR_RESTART);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.STOP);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.PAUSE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.PLAYING);
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnVideoStateListener(OnVideoStateListener onVideoStateListener) {
        mOnVideoStateListener = onVideoStateListener;
    }
}
