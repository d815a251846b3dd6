/* Stand-in for the danmaku library's DanmakuContext: the settings a danmaku view draws with, set by chained calls. */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    /** Border style of text drawn without a cache stuffer, and its values (e.g. stroke width). */
    public int danmakuStyle;

    public float[] danmakuStyleValues = new float[0];

    public boolean duplicateMergingEnabled;

    public float scrollSpeedFactor = 1f;

    public float defaultTextSize = 25f;

    public float scaleTextSize = 1f;

    public BaseCacheStuffer cacheStuffer;

    public BaseCacheStuffer.Proxy cacheStufferProxy;

    /** Danmaku type to the number of lines it may use; absent means no limit. */
    public final Map<Integer, Integer> maximumLines = new HashMap<>();

    /** Danmaku type to whether items of that type must not overlap. */
    public final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values == null ? new float[0] : values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        overlappingPrevented.clear();
        if (prevent != null) {
            overlappingPrevented.putAll(prevent);
        }
        return this;
    }
}
