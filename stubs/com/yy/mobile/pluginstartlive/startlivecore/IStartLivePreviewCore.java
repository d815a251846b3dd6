/* Stand-in for the host's start-live preview core interface (the plug-in implements it). */
package com.yy.mobile.pluginstartlive.startlivecore;

import io.reactivex.Flowable;

public interface IStartLivePreviewCore {
    /** Uploads the cover picture; gives its URL. */
    Flowable<String> uploadCover(String localPath);
}
