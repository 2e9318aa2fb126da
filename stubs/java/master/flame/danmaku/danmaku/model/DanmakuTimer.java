/* Stand-in for DanmakuFlameMaster's DanmakuTimer (not served): the danmaku clock; only its type is named by the code
 * (the parameter of DrawHandler.Callback.updateTimer). */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
