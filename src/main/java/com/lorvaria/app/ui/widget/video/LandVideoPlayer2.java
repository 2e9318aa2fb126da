/*
 * Shows a JzvdStd player in the custom2 layout with its pause icon and bottom control bar hidden
 * once init has inflated the views. The back button appears only in fullscreen, where it runs the
 * base player's clickBack.
 */
package com.lorvaria.app.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.lorvaria.app.R;

public class LandVideoPlayer2 extends JzvdStd {

    public ImageView ivPause;

    public LandVideoPlayer2(Context context) {
        super(context);
    }

    public LandVideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_std_land_custom2;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ivPause = (ImageView) findViewById(R.id.iv_pause);
        ivPause.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }


    /**
     * In normal screen back is hidden and any open clarity popup is closed.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(GONE);
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }


    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(v -> clickBack());
    }
}
