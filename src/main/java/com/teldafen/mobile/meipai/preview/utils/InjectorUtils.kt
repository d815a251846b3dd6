/*
 * Hands out view model factories. The face sticker factory and the live-over factory are each
 * built on the repository returned by its getInstance, and every call makes a new factory object.
 */
package com.teldafen.mobile.meipai.preview.utils

import com.teldafen.mobile.meipai.facesticker.repository.MeipaiFaceStickerRepository
import com.teldafen.mobile.meipai.facesticker.view_model.MeipaiFaceStickerFactory
import com.teldafen.mobile.meipai.liveover.repository.LiveOverRepository
import com.teldafen.mobile.meipai.liveover.view_model.LiveOverViewModelFactory

/**
 * Builds the view model factories on their shared repositories.
 */
object InjectorUtils {

    fun provideMeipaiFaceStickerViewModelFactory(): MeipaiFaceStickerFactory =
        MeipaiFaceStickerFactory(MeipaiFaceStickerRepository.getInstance())

    fun provideLiveOverViewModelFactory(): LiveOverViewModelFactory =
        LiveOverViewModelFactory(LiveOverRepository.getInstance())
}
