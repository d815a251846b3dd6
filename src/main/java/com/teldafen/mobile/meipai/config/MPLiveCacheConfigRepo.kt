/*
 * Wraps another MPLiveConfigRepo and keeps each successfully fetched config list in memory, keyed
 * by its class. Later requests for that class get the stored list without calling the wrapped
 * repo. The extensible config always goes straight through.
 */
package com.teldafen.mobile.meipai.config

import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfigV2
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.MPExtensibleShowTimeConfig
import com.teldafen.mobile.meipai.config.data.MPLiveConfig

import io.reactivex.Single

import java.util.concurrent.ConcurrentHashMap

class MPLiveCacheConfigRepo(private val actual: MPLiveConfigRepo) : MPLiveConfigRepo {

    /**
     * Wraps one concurrent map so that each class key is paired with a list of that same type, and
     * callers need no casts.
     */
    private class ConfigMap {
        private val inner = ConcurrentHashMap<Class<out MPLiveConfig>, List<MPLiveConfig>>()

        operator fun <Config : MPLiveConfig> set(cls: Class<Config>, config: List<Config>) {
            inner[cls] = config
        }

        operator fun <Config : MPLiveConfig> get(cls: Class<Config>): List<Config>? {
            // The as? cast is unchecked because of erasure, so it returns null only when no entry
            // exists.
            return inner[cls] as? List<Config>
        }
    }

    private val cache = ConfigMap()

    override fun <Config : MPLiveConfig> requestConfig(cls: Class<Config>): Single<List<Config>> {
        val cacheConfig = cache[cls]
        // V2 emotion filter configs always bypass the cache and are fetched again
        if (cacheConfig != null && cls != MPEmotionFilterConfigV2::class.java) {
            return Single.just(cacheConfig)
        } else {
            // Only successful results are stored, so after a failure the next call fetches again;
            // V2 results are also written here.
            return actual.requestConfig(cls).doOnSuccess { config ->
                cache[cls] = config
            }
        }
    }

    override fun requestExtensibleConfig(): Single<Pair<MPExtensibleShowTimeConfig, List<MPExtensibleComponentConfig>>> {
        return actual.requestExtensibleConfig()
    }
}
