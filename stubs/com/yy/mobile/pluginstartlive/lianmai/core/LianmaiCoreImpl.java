/* Stand-in for the host's anchor link core: the video sits at the top (margin 0); a link only records the room it goes to. */
package com.yy.mobile.pluginstartlive.lianmai.core;

import android.app.Activity;

public class LianmaiCoreImpl implements ILianmaiCore {
    /** The linked room as {uid, topcid, subcid}, or null when no link is up. */
    public volatile long[] cross;

    @Override
    public void startCross(long uid, long topcid, long subcid) {
        cross = new long[]{uid, topcid, subcid};
    }

    @Override
    public void stopCross() {
        cross = null;
    }

    @Override
    public LianmaiScale getLianmaiScale(Activity activity) {
        return new LianmaiScale(0);
    }
}
