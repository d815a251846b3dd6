/*
 * Binds each MP2YY action interface to a factory lambda through ApiBridge, so implementations can
 * be resolved by interface type. A single call to register covers all twelve interfaces, one
 * ApiBridge.register per interface. The implementations come partly from this package and partly
 * from the union and startlive packages. Whether and when each lambda is invoked is decided by
 * ApiBridge.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.meipai.api.MP2YYAudioAction
import com.teldafen.mobile.meipai.api.MP2YYAuthAction
import com.teldafen.mobile.meipai.api.MP2YYChannelAction
import com.teldafen.mobile.meipai.api.MP2YYCustomServicePageAction
import com.teldafen.mobile.meipai.api.MP2YYDeviceAction
import com.teldafen.mobile.meipai.api.MP2YYEntranceAction
import com.teldafen.mobile.meipai.api.MP2YYFeedbackAction
import com.teldafen.mobile.meipai.api.MP2YYFollowAction
import com.teldafen.mobile.meipai.api.MP2YYOpenWebPageAction
import com.teldafen.mobile.meipai.api.MP2YYProfileAction
import com.teldafen.mobile.meipai.api.MP2YYSettingAction
import com.teldafen.mobile.meipai.api.MP2YYStartLiveAction
import com.yy.mobile.pluginstartlive.MP2YYStartLiveActionImpl
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.union.Union2YYFeedbackActionImpl

/**
 * Action注册
 */
object ActionRegister {
    /**
     * JvmStatic lets Java callers write ActionRegister.register() instead of going through
     * ActionRegister.INSTANCE.
     */
    @JvmStatic
    fun register() {
        ApiBridge.register(
            MP2YYAuthAction::class.java
        ) {
            MP2YYAuthActionImpl()
        }
        ApiBridge.register(
            MP2YYChannelAction::class.java
        ) {
            MP2YYChannelActionImpl()
        }
        ApiBridge.register(
            MP2YYDeviceAction::class.java
        ) {
            MP2YYDeviceActionImpl()
        }
        ApiBridge.register(
            MP2YYProfileAction::class.java
        ) {
            MP2YYProfileActionImpl()
        }
        ApiBridge.register(
            MP2YYFeedbackAction::class.java
        ) {
            // The feedback action is served by the union feedback implementation rather than a
            // class in this package.
            Union2YYFeedbackActionImpl()
        }
        ApiBridge.register(
            MP2YYCustomServicePageAction::class.java
        ) {
            MP2YYCustomServicePageActionImpl()
        }
        ApiBridge.register(
            MP2YYFollowAction::class.java
        ) {
            MP2YYFollowActionImpl()
        }
        ApiBridge.register(
            MP2YYStartLiveAction::class.java
        ) {
            // Start-live comes from the startlive plugin package rather than from this package.
            MP2YYStartLiveActionImpl()
        }
        ApiBridge.register(
            MP2YYSettingAction::class.java
        ) {
            // No parentheses here, so this lambda returns one shared singleton instance on every
            // call instead of constructing a new object.
            MP2YYSettingActionImpl
        }
        ApiBridge.register(
            MP2YYOpenWebPageAction::class.java
        ) {
            MP2YYOpenWebPageActionImpl()
        }
        ApiBridge.register(
            MP2YYEntranceAction::class.java
        ) {
            MP2YYEntranceActionImpl()
        }
        ApiBridge.register(
            MP2YYAudioAction::class.java
        ) {
            MP2YYAudioActionImpl()
        }
    }
}
