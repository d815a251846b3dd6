/* Stand-in for the host's video decoration core: one camera video filter per process, which holds the effects set on it. */
package com.yy.mobile.pluginstartlive.media.videodecoration;

import com.yy.yylivekit.anchor.VideoFilter;

public class VideoDecorationImpl implements IVideoDecoration {
    private final VideoFilter videoFilter = new VideoFilter();

    @Override
    public VideoFilter getVideoFilter() {
        return videoFilter;
    }
}
