package com.teldafen.mobile.meipai.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View

import com.yy.mobile.pluginstartlive.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent

/**
 * Popup component that dismisses itself when the live ends.
 */
open class BaseAnchorLiveComponent : BasePopupComponent() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no host activity, nothing is observed and the popup will not close when the live
        // ends.
        activity?.let { act ->
            ViewModelProviders.of(act).get(AnchorLiveViewModule::class.java)?.let {module ->
                module.scene?.observe(viewLifecycleOwner, Observer {
                    // The view lifecycle is the owner, so this observer is removed when the
                    // popup's view is destroyed. Any scene other than LiveEnd is ignored.
                    if (it == Scene.LiveEnd) {
                        dismiss()
                    }
                })
            }
        }
    }
}
