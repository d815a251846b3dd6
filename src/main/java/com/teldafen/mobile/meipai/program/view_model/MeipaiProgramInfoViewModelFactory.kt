/*
 * Builds MeiPaiProgramInfoViewModel around the given repository. create ignores modelClass and
 * casts unchecked, so only requests for that view model type get a matching object.
 */
package com.teldafen.mobile.meipai.program.view_model

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.teldafen.mobile.meipai.program.repository.MeipaiProgramInfoRepository

class MeipaiProgramInfoViewModelFactory(
    private val repository: MeipaiProgramInfoRepository
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MeiPaiProgramInfoViewModel(repository) as T
}
