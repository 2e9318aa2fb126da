/* Stand-in for DanmakuFlameMaster's DanmakuContext (not served): the danmaku settings (kept, not drawn) and the
 * factory that makes danmaku. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** Makes danmaku of a given type. */
    public static final class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            // Any type gives a danmaku here. The library makes a typed danmaku for each known type
            // and gives null for others.
            return new BaseDanmaku(type);
        }
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private int style;
    private float[] styleValues;
    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();
    private int danmakuMargin;
    private SpannedCacheStuffer cacheStuffer;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        this.duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        overlappingPrevented.clear();
        if (overlapping != null) {
            overlappingPrevented.putAll(overlapping);
        }
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.danmakuMargin = margin;
        return this;
    }

    public DanmakuContext setCacheStuffer(SpannedCacheStuffer cacheStuffer, Object cacheStufferAdapter) {
        this.cacheStuffer = cacheStuffer;
        return this;
    }
}
