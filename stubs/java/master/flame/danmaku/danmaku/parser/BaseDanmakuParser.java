/* Stand-in for DanmakuFlameMaster's BaseDanmakuParser (not served): the source of a video's danmaku; subclasses
 * give them in parse(). */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    /** The parsed danmaku (read by DanmakuView.prepare). */
    public IDanmakus getDanmakus() {
        // Calls parse() again on every call, unlike DanmakuFlameMaster, which keeps the first
        // result and returns it afterwards.
        return parse();
    }
}
