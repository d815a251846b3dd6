/* Stand-in for the host's media core: video screenshot and voice switch. */
package com.yymobile.core.media;

import android.graphics.Bitmap;

import com.yymobile.core.IBaseCore;

public interface IMediaCore extends IBaseCore {
    /** The last frame of the given video stream, or null. */
    Bitmap getVideoScreenshot(int index);

    void switchVoice(boolean on);
}
