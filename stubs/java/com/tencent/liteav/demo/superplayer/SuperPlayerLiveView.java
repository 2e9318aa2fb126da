/* Stand-in for the Tencent SuperPlayer demo module's SuperPlayerLiveView (not served): the live-stream player view.
 * There is no player on this host: nothing ever plays, so stopPlay() has nothing to stop. */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerLiveView extends FrameLayout {

    public SuperPlayerLiveView(Context context) {
        super(context);
    }

    public SuperPlayerLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stopPlay() {
    }
}
