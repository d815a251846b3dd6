/* Stand-in for the danmaku library's DanmakuTimer: the view's clock, handed to DrawHandler.Callback.updateTimer. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** Milliseconds the view has been playing (pauses excluded). */
    public long currMillisecond;

    public long update(long curr) {
        long elapsed = curr - currMillisecond;
        currMillisecond = curr;
        return elapsed;
    }
}
