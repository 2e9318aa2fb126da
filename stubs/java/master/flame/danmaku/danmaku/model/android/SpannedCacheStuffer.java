/* Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (not served): how danmaku text is drawn; nothing is drawn
 * by the stand-in. */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {

    public SpannedCacheStuffer() {
    }
}
