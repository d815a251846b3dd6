/* Stand-in for the host's start-live check interface (the plug-in implements it). */
package com.yy.mobile.pluginstartlive.component.api;

import io.reactivex.Single;

public interface StartLiveCheckCore {
    /** Succeeds when the live may start. */
    Single<Boolean> preCheck();

    /** True when this check handled the failure. */
    boolean onStartLiveFail(Throwable e);
}
