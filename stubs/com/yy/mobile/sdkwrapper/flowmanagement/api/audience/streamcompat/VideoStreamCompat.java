/* Stand-in for the host's stream info: no second video stream here (uid 0). */
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat;

public class VideoStreamCompat {

    private static final VideoStreamCompat INSTANCE = new VideoStreamCompat();

    public static VideoStreamCompat getInstance() {
        return INSTANCE;
    }

    public long getSecondVideoStreamUid() {
        return 0L;
    }
}
