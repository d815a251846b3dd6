/* Stand-in for the host's video decoration core: gives the SDK's video filter. */
package com.yy.mobile.pluginstartlive.media.videodecoration;

import com.yy.yylivekit.anchor.VideoFilter;

public interface IVideoDecoration {
    VideoFilter getVideoFilter();
}
