/* Stand-in for the SVGAPlayer library's parsed clip: its frame count and frame rate. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final int mFrames;
    private final int mFps;

    public SVGAVideoEntity(int frames, int fps) {
        mFrames = frames;
        mFps = fps;
    }

    public int getFrames() {
        return mFrames;
    }

    public int getFPS() {
        return mFps;
    }
}
