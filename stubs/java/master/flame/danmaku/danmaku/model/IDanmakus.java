/* Stand-in for DanmakuFlameMaster's IDanmakus (not served): a collection of danmaku. */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    List<BaseDanmaku> items();
}
