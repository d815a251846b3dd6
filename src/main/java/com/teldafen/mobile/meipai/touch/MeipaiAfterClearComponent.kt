/*
 * Shows the current top-mic anchor's "@nickname" and a close button as overlay elements that are
 * visible only while the screen is in its cleared state. When the view is created, the close
 * button is wired to post a pre-leave-channel event, and the anchor's basic info is fetched on the
 * IO thread and rendered on the main thread. Both elements then start hidden. Between
 * onViewCreated and onDestroyView, an event binder routes RxBus clear-screen events to show or
 * hide them, and channel-info updates to a refetch. transformSwipeAlpha fades the elements during
 * a swipe, and every fetch is tracked in one CompositeDisposable, which is cleared with the view
 * and disposed with the fragment.
 */
package com.teldafen.mobile.meipai.touch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.duowan.mobile.entlive.events.IMicAudienceClient_onPreLeaveChannel_EventArgs
import com.duowan.mobile.entlive.events.ITouchClearScreen_EventArgs
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardBuilder
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs
import com.yy.mobile.plugin.pluginunionlive.PluginBus
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.basicfunction.behavior.IBasicFunctionBehavior
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeipaiAfterClearComponent : Component<MvpPresenter<MvpView>, MvpView>(),
        IBasicFunctionBehavior, EventCompat {

    companion object {
        const val TAG = "MeipaiAfterClearComponent"
    }

    /**
     * Holds every user-info subscription from assignViews and onChannelInfoUpdate, so that a
     * result cannot arrive and call view!! after the view has been destroyed.
     */
    private val disposables = CompositeDisposable()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.meipai_fragment_after_clear_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        assignViews()
        // Bound here and unbound in onDestroyView: both bus handlers use view!!, so they rely on
        // the view existing whenever an event is delivered.
        onEventBind()
    }

    override fun onDestroyView() {
        onEventUnBind()
        // Clearing after unbinding stops any in-flight info request from touching the old view;
        // clear() keeps the container usable, so a recreated view can add new requests.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pending requests were already cleared in onDestroyView; once disposed, this
        // CompositeDisposable disposes anything added later straight away.
        disposables.dispose()
    }

    private fun assignViews() {
        // The close button only posts the pre-leave-channel event on PluginBus; this component
        // does no other leave handling itself.
        view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).setOnClickListener {
            PluginBus.get().post(IMicAudienceClient_onPreLeaveChannel_EventArgs(true))
        }

        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // The request uses whichever top-mic id is current at this moment, and results are
        // observed on the main thread because they touch views; on failure the error is only
        // logged and the name stays as the layout leaves it.
        disposables.add(MeiPaiUserInfoCore.requestMPBasicUserInfo(channelLinkCore.currentTopMicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { info ->
                            view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).apply {
                                text = "@${info.nickname}"
                            }
                            // The click listener is attached only after info arrives, so tapping
                            // the name before a successful fetch does nothing; the card opens for
                            // the uid carried in that result.
                            view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).setOnClickListener {
                                MeipaiPersonalCardBuilder(info.uid)
                                        .fromWhereArea(MeipaiPersonalCardBuilder.FromWhereArea.ANCHOR)
                                        .withChildFragmentManager(childFragmentManager)
                                        .show()
                            }
                        },
                        {
                            MLog.error(TAG, "assignViews: requestUserInfo failed -> error = $it")
                        }
                ))

        // elements are hidden on default
        hideElements()
    }

    @BusEvent(sync = true)
    fun onSwipeLandScape(busEventArgs: ITouchClearScreen_EventArgs) {
        // A cleanSceen of false hides the overlay and true shows it, so these elements appear only
        // in the cleared-screen state.
        if (!busEventArgs.cleanSceen) {
            hideElements()
        } else {
            showElements()
        }
    }

    @BusEvent
    fun onChannelInfoUpdate(event: IChannelLinkClient_updateCurrentChannelInfo_EventArgs) {
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        // A refetch happens on every channel-info update, and each one adds a new subscription; if
        // two requests overlap, the text and listener come from whichever result is delivered
        // last.
        disposables.add(MeiPaiUserInfoCore.requestMPBasicUserInfo(channelLinkCore.currentTopMicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { info ->
                            view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).apply {
                                text = "@${info.nickname}"
                            }
                            view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).setOnClickListener {
                                MeipaiPersonalCardBuilder(info.uid)
                                        .fromWhereArea(MeipaiPersonalCardBuilder.FromWhereArea.ANCHOR)
                                        .withChildFragmentManager(childFragmentManager)
                                        .show()
                            }
                        },
                        {
                            MLog.error(TAG, "assignViews: requestUserInfo failed -> error = $it")
                        }
                ))
    }

    /**
     * Alpha is reset to 1 as well because transformSwipeAlpha may have left the views partly
     * transparent.
     */
    private fun showElements() {
        view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).alpha = 1f
        view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).alpha = 1f
    }

    private fun hideElements() {
        // Setting alpha to 0 along with GONE mirrors transformSwipeAlpha, which always sets
        // visibility and alpha together.
        view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).alpha = 0f
        view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).alpha = 0f
    }


    /**
     * Takes an integer image alpha on the 0–255 scale; a null view or an out-of-range value is
     * ignored, so 300 or -1 changes nothing.
     */
    fun updateViewAlpha(view: ImageView?, alpha: Int) {
        if (view != null && alpha in 0..255) {
            try {
                view.imageAlpha = alpha

            } catch (e: Throwable) {
                MLog.error(TAG, e)
            }
        }
    }


    override fun transformSwipeAlpha(swipeDistance: Float) {
        // swipeDistance is treated as a fraction, and the scaled value serves only as a range
        // check: 0.4 gives 102, which is in range, so both views become VISIBLE at alpha 0.4,
        // while 1.2 gives 306 and leaves the views untouched.
        val alpha = swipeDistance * 255
        if (alpha in 0.0..255.0) {
            view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).visibility = View.VISIBLE
            try {
                view!!.findViewById<TextView>(R.id.meipai_after_clear_anchor_name).alpha = swipeDistance
                view!!.findViewById<ImageView>(R.id.meipai_after_clear_close_btn).alpha = swipeDistance
            } catch (e: Throwable) {
                MLog.error(TAG, "Empty Catch on transformSwipeAlpha", e)
            }

        }
    }

    /**
     * 事件绑定
     */
    private var mMeipaiAfterClearComponentSniperEventBinder: EventBinder<MeipaiAfterClearComponent>? = null

    /**
     * 事件绑定
     */
    override fun onEventBind() {
        // The binder is created lazily once and reused across view recreations; the guard inside
        // bindEvent makes a second bind while bound a no-op.
        if (mMeipaiAfterClearComponentSniperEventBinder == null) {
            mMeipaiAfterClearComponentSniperEventBinder = `MeipaiAfterClearComponent$$EventBinder`()
        }
        mMeipaiAfterClearComponentSniperEventBinder!!.bindEvent(this)
    }

    /**
     * 事件解除绑定
     */
    override fun onEventUnBind() {
        // The binder is kept after unbinding so the next onEventBind can reuse it instead of
        // creating a new one.
        if (mMeipaiAfterClearComponentSniperEventBinder != null) {
            mMeipaiAfterClearComponentSniperEventBinder!!.unBindEvent()
        }
    }
}

/**
 * Routes RxBus events of the two registered types to the bound component's handlers.
 */
open class `MeipaiAfterClearComponent$$EventBinder` : EventProxy<MeipaiAfterClearComponent>() {
    override fun projectEventConsume(`object`: Any?) {
        // invoke is set by bindEvent, and events that arrive while it is false are dropped.
        if (!invoke.get()) {
            return
        }
        // Each when block matches one event type, so a given object triggers at most one handler.
        when (`object`) {
            is ITouchClearScreen_EventArgs -> {
                target.onSwipeLandScape(`object`)
            }
        }
        when (`object`) {
            is IChannelLinkClient_updateCurrentChannelInfo_EventArgs -> {
                target.onChannelInfoUpdate(`object`)
            }
        }
    }

    override fun bindEvent(t: MeipaiAfterClearComponent) {
        // compareAndSet lets only the first call while unbound store the target and register,
        // which prevents duplicate subscriptions and duplicate handler calls.
        if (invoke.compareAndSet(false, true)) {
            target = t
            // Both registrations feed the same mProjectConsumer and are tracked in
            // mSniperDisposableList, so the type dispatch happens in one place.
            mSniperDisposableList.add(RxBus.getDefault().register<ITouchClearScreen_EventArgs>(ITouchClearScreen_EventArgs::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register<IChannelLinkClient_updateCurrentChannelInfo_EventArgs>(IChannelLinkClient_updateCurrentChannelInfo_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }

    }
}
