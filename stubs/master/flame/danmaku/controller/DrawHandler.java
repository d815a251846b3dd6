/* Stand-in for the danmaku library's DrawHandler: only its Callback, which the view calls as it prepares and draws. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        /** The view has its parser's danmakus and can start. */
        void prepared();

        /** Once per drawn frame, with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku came on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last danmaku left the screen; nothing is left to draw. */
        void drawingFinished();
    }
}
