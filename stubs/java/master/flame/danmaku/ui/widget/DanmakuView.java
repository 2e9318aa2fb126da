/* Stand-in for DanmakuFlameMaster's DanmakuView (not served): a View that keeps the danmaku list and the engine's
 * state (prepared, started, paused, shown, the danmaku clock); nothing is rendered. prepare() loads the parser's
 * danmaku and reports prepared() to the callback on the main thread, as the real engine does asynchronously. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuShown = true;
    /** Clock: ms played before the current run, and the uptime at which the current run began. */
    private long playedMillis;
    private long runStartedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // The flag is only stored and has no effect, since this stub draws nothing; in the library
        // it turns on cached drawing of the danmaku.
        drawingCache = enable;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus.clear();
        // Parsing happens here on the calling thread, unlike DanmakuFlameMaster, which prepares on
        // its own handler thread; only the prepared() report waits for the main looper.
        IDanmakus parsed = parser != null ? parser.getDanmakus() : null;
        if (parsed != null) {
            danmakus.addAll(parsed.items());
        }
        prepared = true;
        mainHandler.post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        playedMillis = 0;
        runStartedAt = SystemClock.uptimeMillis();
        started = true;
        paused = false;
    }

    public void pause() {
        if (started && !paused) {
            playedMillis += SystemClock.uptimeMillis() - runStartedAt;
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            runStartedAt = SystemClock.uptimeMillis();
            paused = false;
        }
    }

    public void restart() {
        start();
    }

    public void stop() {
        started = false;
        paused = false;
        prepared = false;
        playedMillis = 0;
    }

    public void release() {
        stop();
        danmakus.clear();
    }

    public void show() {
        danmakuShown = true;
    }

    public void hide() {
        danmakuShown = false;
    }

    public void clear() {
        danmakus.clear();
    }

    /** Drops the danmaku whose time has come (those that would be on screen now). */
    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        for (int i = danmakus.size() - 1; i >= 0; i--) {
            if (danmakus.get(i).getTime() <= now) {
                danmakus.remove(i);
            }
        }
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? playedMillis : playedMillis + SystemClock.uptimeMillis() - runStartedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku != null) {
            danmakus.add(danmaku);
        }
    }
}
