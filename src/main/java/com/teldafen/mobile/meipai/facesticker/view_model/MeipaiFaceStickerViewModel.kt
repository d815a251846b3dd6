/*
 * Loads the sticker tabs as soon as it is built and publishes them through LiveData. It also
 * relays the selected page to observers.
 */
package com.teldafen.mobile.meipai.facesticker.view_model

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.teldafen.mobile.meipai.facesticker.entity.MeipaiFaceStickerGroupEntity
import com.teldafen.mobile.meipai.facesticker.repository.MeipaiFaceStickerRepository
import com.yy.mobile.util.log.MLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MeipaiFaceStickerViewModel(val repository: MeipaiFaceStickerRepository): ViewModel() {

    companion object {
        const val TAG = "MeipaiFaceStickerViewModel"
        const val STICKER_LIST = "stickerList"
    }

    private var mDisposable: CompositeDisposable = CompositeDisposable()

    var mEmotionList: MutableLiveData<List<MeipaiFaceStickerGroupEntity>> = MutableLiveData()
    var mPageSelected: MutableLiveData<Int> = MutableLiveData()

    var mCurrentSticker: String? = null

    /**
     * The request starts on construction, and its results are set on the main thread because
     * LiveData.setValue requires that thread.
     */
    init {
        mDisposable.add(
        repository.requestFaceStickerData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                MLog.info(TAG, "-- requestFaceStickerData list: $list")
                mEmotionList.value = list
            }, { error ->
                MLog.error(TAG, "-- requestFaceStickerData error msg: $error")
            }))

    }

    override fun onCleared() {
        // Disposing stops a pending request from writing to LiveData after the model is cleared.
        mDisposable.dispose()
        super.onCleared()
    }

    fun notifyPageChange(pos: Int) {
        MLog.info(TAG, "-- notifyPageChange pos = $pos")
        // setValue, so callers must be on the main thread.
        mPageSelected.value = pos
    }
}
