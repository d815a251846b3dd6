/* Stand-in for the danmaku library's IDanmakuView: what a danmaku view offers, and its click listener. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {

    boolean isPrepared();

    boolean isPaused();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    interface OnDanmakuClickListener {
        /** A tap on danmakus; they are the ones under the finger, in drawing order. */
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        /** A tap on the view where no danmaku is. */
        boolean onViewClick(IDanmakuView view);
    }
}
