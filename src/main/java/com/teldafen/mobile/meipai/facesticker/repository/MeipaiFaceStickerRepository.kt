/*
 * Builds the sticker tab list from emotion filter configs. A lazily created shared instance maps
 * the config list into a fixed first tab, then one tab per category, and emits it through a
 * Single.
 */
package com.teldafen.mobile.meipai.facesticker.repository

import com.teldafen.mobile.meipai.config.MPLiveRoomConfigMgr
import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfigV2
import com.teldafen.mobile.meipai.facesticker.entity.MeipaiFaceStickerGroupEntity

import io.reactivex.Single

class MeipaiFaceStickerRepository {

    companion object {
        private const val TAG = "MeipaiFaceStickerRepository"

        @Volatile
        private var mInstance: MeipaiFaceStickerRepository? = null

        fun getInstance(): MeipaiFaceStickerRepository {
            // Double-checked locking, so once the volatile field is set, callers skip the lock.
            return mInstance ?: synchronized(this) {
                mInstance ?: MeipaiFaceStickerRepository().also { mInstance = it }
            }
        }
    }

    fun requestFaceStickerData(): Single<List<MeipaiFaceStickerGroupEntity>> {
        return MPLiveRoomConfigMgr.requestConfig(MPEmotionFilterConfigV2::class.java)
            .map { configList ->
                val emotionMap = configList.groupBy { it.categoryId.toInt()}
                val keysList = emotionMap.keys.toMutableList()
                keysList.sort()

                // The first tab holds the user's own stickers; at most 10 tabs are shown
                val result = mutableListOf<MeipaiFaceStickerGroupEntity>()
                result.add(MeipaiFaceStickerGroupEntity(0, "我的", null))
                keysList.forEach {
                    // The name comes from the first config in the group, which is never empty
                    // because groupBy only makes keys that have items.
                    result.add(MeipaiFaceStickerGroupEntity(it, emotionMap[it]?.get(0)?.categoryName ?: "", emotionMap[it]))
                }
                // With 12 categories there are 13 entries, so this keeps the fixed tab and the
                // nine lowest ids.
                result.take(10)
            }
    }
}
