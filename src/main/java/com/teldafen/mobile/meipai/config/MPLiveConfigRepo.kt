/*
 * Contract for asynchronously fetching lists of MPLiveConfig by class, and the extensible
 * show-time config with its component configs, each delivered as an RxJava Single.
 */
package com.teldafen.mobile.meipai.config

import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.MPExtensibleShowTimeConfig
import com.teldafen.mobile.meipai.config.data.MPLiveConfig

import io.reactivex.Single

interface MPLiveConfigRepo {

    fun <Config : MPLiveConfig> requestConfig(cls: Class<Config>): Single<List<Config>>

    fun requestExtensibleConfig(): Single<Pair<MPExtensibleShowTimeConfig, List<MPExtensibleComponentConfig>>>
}
