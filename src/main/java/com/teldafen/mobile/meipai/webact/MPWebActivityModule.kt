/*
 * Hosts a web view in a channel component by building an empty full-size RelativeLayout as its
 * view, then, once that view exists, creating an MPWebViewController bound to the layout and the
 * child fragment manager of content. The module forwards resume, pause and destroy to that
 * controller. Because the controller is only created in onViewCreated, each lifecycle forward is
 * skipped while it is still null.
 */
package com.teldafen.mobile.meipai.webact

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.teldafen.mobile.meipai.webact.core.IMPChannelRevenueCore
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yymobile.core.ICoreManagerBase

class MPWebActivityModule : Component<MvpPresenter<MvpView>, MvpView>() {

    private var rootView: View? = null

    /**
     * Stays null until onViewCreated runs, so every lifecycle callback below checks it first.
     */
    protected var webViewController: MPWebViewController? = null

    init {
        // Looks the core up when the module is created; the result is not used.
        ICoreManagerBase.getCore(IMPChannelRevenueCore::class.java)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is built in code, not inflated, and uses MATCH_PARENT on both axes so it
        // fills its container.
        rootView = RelativeLayout(context)
        val mlayoutparams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        rootView?.layoutParams = mlayoutparams
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webViewController = MPWebViewController()
        // The cast requires rootView to already hold the layout from onCreateView; if rootView
        // were null, the cast would throw.
        webViewController?.init(context, rootView as RelativeLayout, content.childFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        if (webViewController != null) {
            webViewController?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (webViewController != null) {
            webViewController?.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (webViewController != null) {
            webViewController?.destory()
        }
    }

}
