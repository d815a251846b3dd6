/* Stand-in for the danmaku library's DanmakuFactory: creates danmakus with the current default duration. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {

    /** Default time a new danmaku takes to cross the view, in milliseconds; callers may change it. */
    public long MAX_DANMAKU_DURATION = 9000;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /**
     * A danmaku of the given type. The duration is divided by the context's scroll speed factor,
     * so a factor of 2 crosses twice as fast.
     */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        float factor = context.scrollSpeedFactor > 0 ? context.scrollSpeedFactor : 1f;
        BaseDanmaku danmaku = new BaseDanmaku(type, new Duration((long) (MAX_DANMAKU_DURATION / factor)));
        danmaku.textSize = context.defaultTextSize * context.scaleTextSize;
        return danmaku;
    }
}
