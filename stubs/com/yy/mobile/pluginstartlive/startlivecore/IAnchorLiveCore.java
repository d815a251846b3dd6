/* Stand-in for the host's anchor live core: the live's duration and the current live's info. */
package com.yy.mobile.pluginstartlive.startlivecore;

import io.reactivex.Observable;

public interface IAnchorLiveCore {

    /** Seconds since the live started, one value per second. */
    Observable<Long> getDuration();

    /** The live the anchor is running, null when none. */
    AnchorInfo getCurrentAnchorInfo();
}
