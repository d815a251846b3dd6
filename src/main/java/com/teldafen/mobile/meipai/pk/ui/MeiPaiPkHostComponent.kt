/*
 * Host-side PK view component: it returns the host presenter and fills the shared
 * ViewUpdateDelegateMgr with eight view delegates. Each delegate is built from the root view, the
 * activity and the top margin of the video scale rectangle. It also writes scene changes and a
 * background view into the curBehave and backgroundView values of the activity's
 * AnchorLiveViewModule. Every step that needs the activity is skipped while the component has
 * none.
 */
package com.teldafen.mobile.meipai.pk.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teldafen.mobile.meipai.pk.presenter.MeiPaiPkBasePresenter
import com.teldafen.mobile.meipai.pk.presenter.MeiPaiPkHostPresenter
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.CountDownViewUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.EndingAnimationUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PKBarViewUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PKCountDownOverTimerDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PKVersusViewUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PkAgainViewUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PkCloseViewDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PkDialogUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.ViewUpdateDelegateMgr
import com.yy.mobile.pluginstartlive.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.SceneBehave
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yymobile.core.CoreFactory

/**
 * pk主页的View Component 层 实现层
 */
class MeiPaiPkHostComponent : MeiPaiPkBaseComponent(), IPkComponentHost {

    /**
     * Builds a new MeiPaiPkHostPresenter around the given view manager on each call.
     */
    override fun createPresenter(viewManager: IPkComponentView): MeiPaiPkBasePresenter {
        return MeiPaiPkHostPresenter(viewManager)
    }

    override fun addViewUpdateDelegate(rootView: View) {
        // Without an activity no delegates are registered, and the manager keeps whatever it held
        // before.
        activity?.let {
            // The margin is read once and handed to every delegate, so all of them share the same
            // vertical offset.
            val scaleRect = CoreFactory.getCore(ILianmaiCore::class.java).getLianmaiScale(it)
            val videoMargintop = scaleRect.marginTop

            // The manager is a process-wide object, so clearing first drops delegates built on an
            // earlier root view; without it, later calls would reach those old delegates as well.
            ViewUpdateDelegateMgr.clear()
            // The manager's call methods reach delegates in this insertion order.
            ViewUpdateDelegateMgr.add(PKBarViewUpdateDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(CountDownViewUpdateDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(EndingAnimationUpdateDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(PKCountDownOverTimerDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(PKVersusViewUpdateDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(PkAgainViewUpdateDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(PkCloseViewDelegate(rootView, activity, videoMargintop))

            ViewUpdateDelegateMgr.add(PkDialogUpdateDelegate(rootView, activity, videoMargintop))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun changeAnchorLiveSceneBehave(scene: SceneBehave) {
        // Nothing is written if there is no activity or if AnchorLiveViewModule.get gives null for
        // it.
        activity?.let {
            var live = AnchorLiveViewModule.get(it)
            live?.curBehave?.value = scene
        }
    }

    override fun setPkVideoBg(view: View?) {
        activity?.let {
            var live = AnchorLiveViewModule.get(it)
            // A null view is passed through as is.
            live?.backgroundView?.value = view
        }
    }


}
