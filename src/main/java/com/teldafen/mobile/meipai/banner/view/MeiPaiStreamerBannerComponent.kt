/*
 * Shows banner broadcasts in the live room. onViewCreated subscribes to the activity's
 * BannerBroadcastReceiver stream, moves each item to the main thread, and fills a single marquee
 * text from four of its fields. The subscription ends at DESTROY_VIEW, so a recreated view
 * subscribes again, and errors only go to the log.
 */
package com.teldafen.mobile.meipai.banner.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.FragmentEvent
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.banner.model.BannerBroadcastReceiver
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.RxUtils

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The streamer banner: each broadcast of the room's [BannerBroadcastReceiver] scrolls through the
 * [MarqueeTextView]; a tap opens the broadcast's yyMobileUrl.
 */
class MeiPaiStreamerBannerComponent
    : Component<RxMvpPresenter<MeiPaiStreamerBannerComponent>, MeiPaiStreamerBannerComponent>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_live_streamer_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val marquee = view.findViewById<MarqueeTextView>(R.id.meipai_streamer_banner_text)
        // activity!! throws if the component is detached when its view is created. get(activity)
        // is the same call MeipaiPlugin.onLiveRoomCreated makes to start the receiver.
        BannerBroadcastReceiver.get(activity!!).register()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe({ b ->
                marquee.text = getString(R.string.meipai_streamer_banner_text, b.userName, b.anchorName, b.gainName, b.gainNum)
                marquee.visibility = View.VISIBLE
                // Set again for each broadcast, so a tap opens the latest item's link; an empty
                // link makes the tap do nothing.
                marquee.setOnClickListener {
                    if (b.yyMobileUrl.isNotEmpty()) ARouter.getInstance().build(Uri.parse(b.yyMobileUrl)).navigation(context)
                }
                marquee.reset()
                marquee.startScroll()
            }, RxUtils.errorConsumer(TAG))
    }

    companion object {
        private const val TAG = "MeiPaiStreamerBannerComponent"
    }
}
