/*
 * Lets a ViewModelProvider build the sticker view model around a given repository.
 */
package com.teldafen.mobile.meipai.facesticker.view_model

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.teldafen.mobile.meipai.facesticker.repository.MeipaiFaceStickerRepository

class MeipaiFaceStickerFactory(private val repository: MeipaiFaceStickerRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the unchecked cast holds only for this view model type.
        return MeipaiFaceStickerViewModel(repository) as T
    }
}
