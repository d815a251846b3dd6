/*
 * A two-call contract to stop audio and later resume it.
 */
package com.teldafen.mobile.meipai.api

interface MP2YYAudioAction {
    fun stopAudio()

    fun resumeAudio()
}
