/*
 * Callback that StickerFilterCoreImpl calls after an AI gift animation stops.
 */
package com.teldafen.mobile.meipai.preview.core

interface AIGiftStateListener {

    fun onStop()
}
