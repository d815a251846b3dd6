/* Stand-in for the host's playing-stream info: which mic position, and whether the layout is mixed. */
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class VideoPlayInfo {
    public int micPos;
    public boolean isMixLayout;

    @Override
    public String toString() {
        return "VideoPlayInfo{micPos=" + micPos + ", isMixLayout=" + isMixLayout + "}";
    }
}
