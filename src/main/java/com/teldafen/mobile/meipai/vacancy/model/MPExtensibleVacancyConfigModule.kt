/*
 * Holds the extensible component config list in a BehaviorSubject, so each subscriber to getConfig
 * gets the latest list when it subscribes and every later change; the show time config is kept in
 * a volatile field. requestConfig fetches both from MPLiveRoomConfigMgr, stores the time config
 * and merges the fetched list into the current one. Each mutation copies the current list, edits
 * the copy and emits it, so this class never edits a list after emitting it.
 */
package com.teldafen.mobile.meipai.vacancy.model

import android.support.annotation.CheckResult
import com.teldafen.mobile.meipai.config.MPLiveRoomConfigMgr
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig
import com.teldafen.mobile.meipai.config.data.MPExtensibleShowTimeConfig
import com.yy.mobile.util.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * 存储空位管理信息
 */
internal class MPExtensibleVacancyConfigModule {

    private val configObservable = BehaviorSubject.create<List<MPExtensibleComponentConfig>>()

    @Volatile
    var timeConfig: MPExtensibleShowTimeConfig = MPExtensibleShowTimeConfig()
        private set

    private var d: Disposable? = null

    fun requestConfig() {
        // Disposing the earlier subscription keeps an older response from arriving after a newer
        // request.
        d?.dispose()

        d = MPLiveRoomConfigMgr.requestExtensibleConfig()
            .subscribe({
                val (time, configs) = it
                // This is assigned before the list is emitted, so a subscriber reacting to the new
                // list can read the matching timeConfig.
                timeConfig = time
                addConfigs(configs)
            }, RxUtils.errorConsumer(TAG))
    }

    fun onCleared() {
        d?.dispose()
    }

    @Synchronized
    fun setConfig(config: List<MPExtensibleComponentConfig>) {
        configObservable.onNext(config)
    }

    fun getCurrentConfig(): List<MPExtensibleComponentConfig> {
        // Returns an empty list until the first emission.
        return configObservable.value ?: emptyList()
    }

    @CheckResult
    fun getConfig(): Observable<List<MPExtensibleComponentConfig>> {
        return configObservable
    }


    @Synchronized
    fun addConfig(config: MPExtensibleComponentConfig) {
        val current = getCurrentConfig()
        val newList = ArrayList(current)
        // Duplicates are judged by equals, and a config that is already present causes no
        // emission.
        if (!newList.contains(config)) {
            newList.add(config)
            setConfig(newList)
        }
    }

    /**
     * 注意！
     * 本方法可能被子线程调用
     */
    @Synchronized
    fun addConfigs(config: List<MPExtensibleComponentConfig>) {
        val current = getCurrentConfig()
        val newList = ArrayList(current)
        // This also removes duplicates within the incoming list: current [A, B] plus [B, C, C]
        // gives [A, B, C]. Unlike addConfig, it emits even when nothing was added.
        config.forEach {
            if (!newList.contains(it)) {
                newList.add(it)
            }
        }
        setConfig(newList)
    }

    @Synchronized
    fun removeConfig(config: MPExtensibleComponentConfig) {
        val current = getCurrentConfig()
        val newList = ArrayList(current)
        // remove drops only the first equal element, and the list is emitted only if one was
        // found.
        if (newList.remove(config)) {
            setConfig(newList)
        }
    }


    companion object {
        private const val TAG = "MPExtensibleVacancyVM"
    }


}
