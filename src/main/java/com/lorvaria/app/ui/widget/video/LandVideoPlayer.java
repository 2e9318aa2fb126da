/*
 * Extends the JzvdStd video player with a danmaku (scrolling comment) overlay and a callback
 * interface for the host screen. init inflates the layout, builds the danmaku settings and wires
 * the pause icon, menu icon, danmaku label and on/off switch to onClick and the listener. The
 * player's own state callbacks then keep the DanmakuView in step with the video: preparing
 * prepares it, pause and playing pause and resume it, completion stops and clears it, and error
 * releases it. Most of these also report a State value to the registered OnVideoStateListener.
 * addDanmaku injects new comments at the danmaku clock's current time.
 */
package com.lorvaria.app.ui.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import car.network.utils.MMKVUtils;

import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;
import com.sunfusheng.marqueeview.DisplayUtil;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LandVideoPlayer extends JzvdStd {

    private OnVideoStateListener mOnVideoStateListener;

    public ImageView ivPause;

    public DanmakuView danmakuView;

    private DanmakuContext danmakuContext;

    private BaseDanmakuParser danmakuParser;

    public ViewGroup nonFullScreen, fullScreen;

    public TextView tvDanmu;

    public SwitchCompat mSwitchCompat;

    public ImageView ivMenu;

    /** The "videoAuto" setting, read in init: with it on, playback on mobile data starts without the Wi-Fi prompt. */
    public boolean videoAuto;

    /**
     * When videoAuto is on, the prompt is marked as already answered before startVideo runs, so
     * the base player's mobile-data check does not show it again.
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

    /**
     * Values passed to OnVideoStateListener.onState by the playback callbacks and the pause icon
     * below.
     */
    public enum State {
        START_OR_RESTART,//开始/重新开始
        STOP, //结束
        FULL_SCREEN, //全屏   
        PAUSE, //暂停
        PLAYING//正在播放
    }

    /**
     * Host callbacks: onBack comes from the back button in normal screen, onDanmu from the danmaku
     * label, onCheck from the switch, onMenu from the menu icon, onState from playback changes.
     * Set it before the user can tap the pause icon, the danmaku label or the switch, because
     * those paths call it without a null check.
     */
    public interface OnVideoStateListener {
        void onBack();

        void onDanmu();

        void onCheck(boolean isChecked);

        void onMenu();

        void onState(State state);

    }


    public LandVideoPlayer(Context context) {
        super(context);
    }

    public LandVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_std_land_custom;
    }

    /**
     * super.init inflates the layout named by getLayoutId, so every findViewById here, including
     * the one in initDanmu, has to come after it.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        initDanmu();
        videoAuto = MMKVUtils.getInstance().decodeBool("videoAuto");
        nonFullScreen = findViewById(R.id.layout_std_land_non_fullscreen);
        fullScreen = findViewById(R.id.layout_std_land_fullscreen);
        tvDanmu = findViewById(R.id.tv_danmu);
        ivMenu = findViewById(R.id.iv_menu);
        ivPause = (ImageView) findViewById(R.id.iv_pause);
        ivPause.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        tvDanmu.setOnClickListener(this);
        mSwitchCompat = findViewById(R.id.switch_compat1);
        // The switch only shows or hides the overlay, then passes the new value on to the
        // listener.
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                showDanmu();
            } else {
                hideDanmu();
            }
            mOnVideoStateListener.onCheck(isChecked);
        });
    }

    /**
     * Builds the DanmakuContext and an empty parser that onStatePreparing hands to the view;
     * drawing starts from the prepared callback once preparation finishes.
     */
    private void initDanmu() {
        danmakuView = findViewById(R.id.danmu);

        // 设置是否禁止重叠    false 关闭防重叠  true 开启
        HashMap<Integer, Boolean> maxLinesPair = new HashMap<>();
        // Right-to-left scrolling comments and fixed-top comments are each kept from overlapping.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        maxLinesPair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        // 设置最大显示行数，滚动弹幕最大显示5行
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 5);

        danmakuContext = DanmakuContext.create();
        // With duplicate merging off, identical texts are each drawn; scroll speed and text size
        // are both scaled by 1.2, and 40 is the margin between comments.
        danmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f).setMaximumLines(map)//设置最大显示的行数
                .preventOverlapping(maxLinesPair).setDanmakuMargin(40);


        // The parser yields an empty collection, so every comment on screen comes from addDanmaku.
        danmakuParser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };

        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Preparation finishes asynchronously, so the view starts drawing here rather than
                // right after prepare is called.
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        danmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * The pause icon clicks the base start button, so the base class toggles playback and state
     * already holds the result when it is read; any other state, such as preparing, reports
     * nothing. onStatePause and onStatePlaying also report the same change.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_pause:
                startButton.performClick();
                if (state == STATE_PLAYING) {
                    mOnVideoStateListener.onState(State.PLAYING);
                } else if (state == STATE_PAUSE) {
                    mOnVideoStateListener.onState(State.PAUSE);
                }
                break;
            case R.id.iv_menu:
                if (mOnVideoStateListener != null) {
                    mOnVideoStateListener.onMenu();
                }
                break;
            case R.id.tv_danmu:
                mOnVideoStateListener.onDanmu();
                break;
        }
    }

    /**
     * In normal screen the back button stays visible and goes to the listener's onBack; the
     * fullscreen-only control group is hidden and an open clarity popup is closed.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(v -> {
            if (mOnVideoStateListener != null) {
                mOnVideoStateListener.onBack();
            }
        });
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
        fullScreen.setVisibility(GONE);
    }


    /**
     * In fullscreen the back button goes to the base player's clickBack instead of the listener,
     * and the fullscreen control group is shown.
     */
    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(v -> clickBack());
        fullScreen.setVisibility(VISIBLE);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.START_OR_RESTART);
        }
    }

    /**
     * Stopping and clearing both pending and on-screen comments means a replay starts with an
     * empty overlay; onStatePreparing prepares the view again.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        danmakuView.stop();
        danmakuView.clear();
        danmakuView.clearDanmakusOnScreen();

        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.STOP);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // A released view has to be prepared again, which onStatePreparing does on the next
        // preparing state.
        danmakuView.release();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // The isPrepared check skips pausing while the overlay is still preparing.
        if (danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.PAUSE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Resume only applies after a pause; on the first playing state the prepared callback
        // starts the overlay instead.
        if (danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onState(State.PLAYING);
        }
    }

    /**
     * A view left prepared by an earlier session is restarted, then prepared with the same empty
     * parser and context; the prepared callback then starts it.
     */
    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (danmakuView.isPrepared()) {
            danmakuView.restart();
        }
        danmakuView.prepare(danmakuParser, danmakuContext);
    }

    public void showDanmu() {
        danmakuView.show();
    }

    public void hideDanmu() {
        danmakuView.hide();
    }

    /**
     * Nulls danmakuView, so call it last: every other method here uses danmakuView without a null
     * check.
     */
    public void releaseDanMu() {
        danmakuView.release();
        danmakuView = null;
    }

    /**
     * Builds a white right-to-left comment and timestamps it with the overlay's current time so it
     * enters at once; 14 dp becomes 42 px at a density of 3. If the factory returns null, nothing
     * is added.
     */
    public void addDanmaku(String content) {
        danmakuContext.setCacheStuffer(new SpannedCacheStuffer(), null);
        BaseDanmaku mDanmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (mDanmaku == null) {
            return;
        }
        mDanmaku.text = content;
        mDanmaku.padding = 10;
        mDanmaku.priority = 3; // 可能会被各种过滤器过滤并隐藏显示
        mDanmaku.isLive = false;
        mDanmaku.setTime(danmakuView.getCurrentTime());
        mDanmaku.textSize = DisplayUtil.dip2px(getContext(), 14);
        mDanmaku.textColor = Color.WHITE;
        danmakuView.addDanmaku(mDanmaku);
    }

    /**
     * Replaces any earlier listener; null is tolerated only on the paths that check for it.
     */
    public void setOnVideoStateListener(OnVideoStateListener onVideoStateListener) {
        mOnVideoStateListener = onVideoStateListener;
    }
}
