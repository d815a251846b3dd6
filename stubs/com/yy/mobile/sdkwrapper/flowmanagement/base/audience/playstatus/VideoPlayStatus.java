/* Stand-in for the host's video play state. */
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

public enum VideoPlayStatus {
    PLAYING, LOADING, STOP
}
