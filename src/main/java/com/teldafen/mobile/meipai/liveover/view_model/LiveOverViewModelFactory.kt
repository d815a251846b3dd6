/*
 * Builds a LiveOverViewModel from the given repository, ignoring modelClass, and casts the result
 * to the requested type T.
 */
package com.teldafen.mobile.meipai.liveover.view_model

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.teldafen.mobile.meipai.liveover.repository.LiveOverRepository

class LiveOverViewModelFactory(private val repository: LiveOverRepository)
    : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return LiveOverViewModel(repository) as T
    }
}
