/*
 * DartsRegister registers this as the IVideoFilterCore implementation; its init only forwards to
 * the VideoFilterManager singleton, and it holds no state of its own.
 */
package com.teldafen.mobile.meipai.preview.core

import com.teldafen.mobile.meipai.preview.utils.VideoFilterManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.startlivecore.IVideoFilterCore

@DartsRegister(dependent = IVideoFilterCore::class)
class VideoFilterCoreImpl: IVideoFilterCore {
    companion object{
        const val TAG = "VideoFilterCoreImpl"
    }

    override fun init() {
        VideoFilterManager.getInstance().init()
    }
}
