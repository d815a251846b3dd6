/* Stand-in for the host's anchor link (cross-room) core: start/stop the link and where the video sits. */
package com.yy.mobile.pluginstartlive.lianmai.core;

import android.app.Activity;

public interface ILianmaiCore {

    /** Where the linked video sits: its top margin in pixels. */
    class LianmaiScale {
        public int marginTop;

        public LianmaiScale(int marginTop) {
            this.marginTop = marginTop;
        }
    }

    void startCross(long uid, long topcid, long subcid);

    void stopCross();

    LianmaiScale getLianmaiScale(Activity activity);
}
