/* Stand-in for the host's event: the audience video's play status changed (posted by the host's player). */
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;

public class VideoPlayStatusChangeEvent {
    private final VideoPlayInfo playInfo;
    private final VideoPlayStatus status;

    public VideoPlayStatusChangeEvent(VideoPlayInfo playInfo, VideoPlayStatus status) {
        this.playInfo = playInfo;
        this.status = status;
    }

    public VideoPlayInfo getPlayInfo() {
        return playInfo;
    }

    public VideoPlayStatus getStatus() {
        return status;
    }
}
