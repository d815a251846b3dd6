/*
 * Shows anchor-side tips during a live broadcast: a short-lived mirror-state message, a punishment
 * dialog and a full-screen disconnect counter that ends the live after two minutes offline.
 * onCreate binds the bus events and attaches LiveData observers from the host activity's view
 * models. Mirror changes go through an Rx stream whose shared counter decides which 3-second timer
 * may hide the tip. The hud and timer fields together hold the disconnect state, created on a
 * network loss and cleared on recovery, on timeout or in onDestroy.
 */
package com.teldafen.mobile.meipai.function.anchor

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.kaopiz.kprogresshud.KProgressHUD
import com.kaopiz.kprogresshud.R.drawable
import com.teldafen.mobile.meipai.R
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs
import com.yy.mobile.pluginstartlive.AnchorLiveViewModule
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.util.getViewModule
import com.yy.mobile.sniper.EmptyEventCompat
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.dialog.IUnionDialogCore
import com.yy.mobile.ui.kprogresshud.KProgressHUDUtils
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.utils.IConnectivityCore
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Implements EventCompat so that MeiPaiAnchorTipsComponentEventBinder can deliver connectivity bus
 * events to onConnectivityChange between onEventBind and onEventUnBind.
 */
@Suppress("UNCHECKED_CAST")
class MeiPaiAnchorTipsComponent : Component<RxMvpPresenter<MeiPaiAnchorTipsComponent>, MeiPaiAnchorTipsComponent>(), EventCompat {
    companion object {
        private const val TAG = "MeiPaiAnchorTipsComponent"
    }

    private var rootView: View? = null
    /**
     * Set and cleared together with timer: both non-null means the disconnect HUD is up, and both
     * null lets the next network loss show it again.
     */
    internal var hud: KProgressHUD? = null
    internal var timer: Disposable? = null
    /**
     * The observer ignores the first mirrorOpen value it receives, so the tip appears only for
     * changes after observing starts, not for the initial state.
     */
    private var isFirstMirrorChange = true

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Captured when the Flowable is subscribed in registerMirrorChange; until then, or after the
     * stream is cleared, onNext is not reached through this field.
     */
    private var mirrorChangeEmitter: FlowableEmitter<String>? = null

    private val emptyEventCompat = EmptyEventCompat()
    private var mMeiPaiAnchorTipsComponentSniperEventBinder: EventBinder<MeiPaiAnchorTipsComponent>? = null

    /**
     * Events are bound before the observers so connectivity handling is live as soon as the
     * component is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
        registerLivePunishNotify()
        registerMirrorChange()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.meipai_fragment_anchor_tips, container, false)
        return rootView
    }

    private fun registerMirrorChange() {
        // 镜像切换时显示提示，3秒后只有最后一次提示的计时会将其隐藏
        var count = 0
        // BUFFER keeps every pushed text rather than dropping any, so each mirror change produces
        // its own show-and-timer pair.
        mCompositeDisposable.add(Flowable.create<String>({
            mirrorChangeEmitter = it
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap { text ->
                    count += 1
                    // Snapshot of the counter for this tip; e.g. changes at 0 s and 1 s get counts
                    // 1 and 2, the first timer fires at 3 s with 1 ≠ 2 and leaves the tip, the
                    // second fires at 4 s and hides it.
                    val currentCount = count
                    view!!.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                    (view!!.findViewById<TextView>(R.id.tv_tips)).text = text
                    MLog.info(TAG, "mirrorchange,show, text:$text, count:$count")
                    // The timer emits off the main thread, which is why observeOn below moves the
                    // hide step back to the main thread before touching the view.
                    Flowable.timer(3, TimeUnit.SECONDS)
                            .flatMap {
                                Flowable.just(currentCount)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({cur ->
                    MLog.info(TAG, "mirrorchange,hide, curcount:$cur, count:$count")
                    // Only the timer whose snapshot still equals the latest count hides the tip.
                    if (cur != null && cur == count) {
                        view!!.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                    }
                }) {
                    MLog.error(TAG, "registerMirrorChange error:$it")
                })


        // Observers are attached only when the host context is a LifecycleOwner, and they are tied
        // to this component's lifecycle through `this`.
        context?.let { context ->
            if (context is LifecycleOwner) {
                // 观察数据
                val viewModule = getViewModule(context, CameraViewModule::class.java)
                viewModule?.mirrorOpen?.observe(this, Observer {
                    if (isFirstMirrorChange) {
                        isFirstMirrorChange = false
                    } else {
                        // A true value gives the same-view text; false or null gives the
                        // mirrored-view text.
                        val text =  if (it == true) "观众和你看到的直播画面是一致的" else "观众和你看到的直播画面是左右相反的"
                        mirrorChangeEmitter?.onNext(text)
                    }
                })
            }
        }
    }

    private fun registerLivePunishNotify() {
        context?.let { context ->
            if (context is LifecycleOwner) {
                // 观察数据
                val viewModule = getViewModule(context, AnchorLiveViewModule::class.java)
                // Null values are skipped, and the dialog shows only while a fragmentManager is
                // available; it has an empty title and the punishment text as its message.
                viewModule?.punishNotify?.observe(this, Observer { punishStr ->
                    if (punishStr != null) {
                        fragmentManager?.let { fm ->
                            val core = getCore(IUnionDialogCore::class.java)
                            core?.showOkCancelDialog(
                                    fm,
                                    "",
                                    punishStr,
                                    "点击查看",
                                    "知道了",
                                    true, true,
                                    object : OkCancelDialogListener {
                                        // Dismissing with the cancel button does nothing beyond
                                        // closing the dialog.
                                        override fun onCancel() {
                                        }

                                        // The confirm button opens a help page through ARouter,
                                        // using the hosting activity.
                                        override fun onOk() {
                                            ARouter.getInstance().build(Uri.parse("https://www.live-help.example/xn/613/")).navigation(activity)
                                        }

                                    })
                        }
                    }
                })
            }
        }
    }

    @BusEvent(sync = true)
    fun onConnectivityChange(busEventArgs: IConnectivityClient_onConnectivityChange_EventArgs) {
        val previousState = busEventArgs.previousState
        val currentState = busEventArgs.currentState
        MLog.info(TAG, "onConnectivityChange previousState = $previousState, currentState = $currentState")
        // Only edges into or out of NetworkUnavailable act; changes between two other states and
        // repeated unavailable reports are ignored.
        if (previousState != IConnectivityCore.ConnectivityState.NetworkUnavailable
                && currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            // 断网
            onNetworkNotAvailable()
        } else if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable
                && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            // 不再断网
            onNetworkAvailable()
        }
    }

    private fun onNetworkNotAvailable() {
        // The guard stops a second HUD or timer from stacking on top of the first if the network
        // is reported lost again.
        if (hud == null && timer == null) {
            context?.let {
                // 显示断网
                val wrapper = KProgressHUDUtils.createCustomView(it)
                        .setIcon(SpinView(it))
                        .setDetail(it.getText(R.string.meipai_live_network_unavailable))
                        .setCounter("00:00")

                hud = KProgressHUD.create(it)
                        .setCancellable(false)
                        .setCustomView(wrapper.getView())
                        .show()
                // The first tick comes after one second with value 0 and each later tick adds one,
                // so the counter reads one second behind the real time offline.
                timer = Flowable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Minutes and seconds of the tick value, e.g. 75 gives
                                    // "01:15".
                                    wrapper.setCounter(String.format("%02d:%02d", it % 3600 / 60, it % 60))
                                    // Tick 120 arrives about 121 s after the loss; from there the
                                    // live is ended through the activity's AnchorLiveViewModule.
                                    if (it >= 120) {
                                        // 断网超过120秒，结束直播
                                        activity?.let { activity ->
                                            ViewModelProviders.of(activity)
                                                    .get(AnchorLiveViewModule::class.java)
                                                    .onLiveEnd()
                                        }

                                        // 隐藏断网提示
                                        hud?.dismiss()
                                        hud = null

                                        // The timer is disposed from inside its own tick handler,
                                        // so no further ticks run after the live is ended.
                                        timer?.dispose()
                                        timer = null
                                    }
                                },
                                RxUtils.errorConsumer(TAG)
                        )
            }
        }
    }

    /**
     * Also called from onDestroy; with no HUD or timer present it only reassigns null.
     */
    private fun onNetworkAvailable() {

        hud?.dismiss()
        hud = null

        timer?.dispose()
        timer = null
    }

    override fun onDestroy() {
        // Disposes the mirror-tip stream, and through onNetworkAvailable the disconnect timer and
        // HUD; remaining timers ignore later mirror changes.
        mCompositeDisposable.clear()
        // Called here without a network change to tear down any disconnect HUD and timer.
        onNetworkAvailable()
        onEventUnBind()
        super.onDestroy()
    }

    /**
     * Spinner icon for the disconnect HUD that turns in 30° steps at 12 steps per second, one full
     * turn a second.
     */
    private class SpinView : ImageView {
        private var mRotateDegrees: Float = 0.toFloat()
        private var mFrameTime: Int = 0
        private var mNeedToUpdateView: Boolean = false
        private var mUpdateViewRunnable: Runnable? = null

        constructor(context: Context) : super(context) {
            init()
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            init()
        }

        private fun init() {
            setImageResource(com.kaopiz.kprogresshud.R.drawable.kprogresshud_spinner)
            // About 83 ms per frame, from integer division of 1000 by 12.
            mFrameTime = 1000 / 12
            mUpdateViewRunnable = object : Runnable {
                override fun run() {
                    mRotateDegrees += 30f
                    // Keeps the angle in the range 0 to under 360, e.g. 330 + 30 becomes 0.
                    mRotateDegrees = if (mRotateDegrees < 360) mRotateDegrees else mRotateDegrees - 360
                    invalidate()
                    // The runnable reschedules itself only while attached, so detaching stops the
                    // loop after at most one more frame.
                    if (mNeedToUpdateView) {
                        postDelayed(this, mFrameTime.toLong())
                    }
                }
            }
        }

        fun setAnimationSpeed(scale: Float) {
            // Scale divides the frame time; e.g. 2 gives 41 ms and double speed.
            mFrameTime = (1000f / 12 / scale).toInt()
        }

        override fun onDraw(canvas: Canvas) {
            // Rotating the canvas about the centre before the ImageView draws turns the drawable
            // without changing its layout.
            canvas.rotate(mRotateDegrees, (width / 2).toFloat(), (height / 2).toFloat())
            super.onDraw(canvas)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            mNeedToUpdateView = true
            // Starts the self-reposting frame loop once the view has a window.
            post(mUpdateViewRunnable)
        }

        override fun onDetachedFromWindow() {
            mNeedToUpdateView = false
            super.onDetachedFromWindow()
        }
    }

    override fun onEventBind() {
        // The binder is created once and reused, so rebinding after an unbind does not allocate a
        // new one.
        if (mMeiPaiAnchorTipsComponentSniperEventBinder == null) {
            mMeiPaiAnchorTipsComponentSniperEventBinder = MeiPaiAnchorTipsComponentEventBinder()
        }
        mMeiPaiAnchorTipsComponentSniperEventBinder?.bindEvent(this)
        emptyEventCompat.onEventBind()
    }

    override fun onEventUnBind() {
        mMeiPaiAnchorTipsComponentSniperEventBinder?.unBindEvent()
        emptyEventCompat.onEventUnBind()
    }
}
