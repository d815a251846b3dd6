/* Stand-in for the host's video layout constants (dp). */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser;

public final class VideoLayoutConstants {
    /** Top offset of the video area in the live room, in dp. */
    public static final int DEFAULT_VIDEO_TOP = 0;

    private VideoLayoutConstants() {
    }
}
