/*
 * Builds the end-of-live screen from a LiveOverViewModel taken from the hosting activity, so
 * components of that activity share one instance and its data. Three LiveData fields drive the
 * views: the background bitmap, the anchor info and the live-over numbers. Each is observed with
 * this component as the lifecycle owner. Only after the observers are wired does the component
 * pick a request: the anchor path when the start-live core has a current anchor, or otherwise the
 * audience path, and that only if no anchor info is there yet.
 */
package com.teldafen.mobile.meipai.liveover

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.liveover.view_model.LiveOverViewModel
import com.teldafen.mobile.meipai.preview.utils.InjectorUtils
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.ui.basicchanneltemplate.component.Component

/**
 * The "MeiPaiLiveOver" scene: the last video frame as background, the anchor, and the numbers of
 * the live that just ended. The anchor asks the server for the full numbers; the audience gets
 * them from the live-over broadcast.
 */
class MeiPaiLiveOverComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    companion object {
        const val TAG = "MeiPaiLiveOver"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_live_over, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity no view model is fetched and nothing is bound, so the inflated view
        // stays blank.
        val activity = activity ?: return
        val vm = ViewModelProviders.of(activity, InjectorUtils.provideLiveOverViewModelFactory())
                .get(LiveOverViewModel::class.java)

        // Close ends the whole activity, not just this component.
        view.findViewById<ImageView>(R.id.live_over_close).setOnClickListener { activity.finish() }

        // A null bitmap passed to setImageBitmap clears the background.
        vm.mBgResource.observe(this, Observer { bitmap ->
            view.findViewById<ImageView>(R.id.live_over_bg).setImageBitmap(bitmap)
        })
        vm.mAnchorInfo.observe(this, Observer { info ->
            if (info == null) return@Observer
            view.findViewById<TextView>(R.id.live_over_nickname).text = info.nickname
            val avatar = view.findViewById<ImageView>(R.id.live_over_avatar)
            Glide.with(avatar).load(info.avatar).into(avatar)
        })
        // Null values are skipped, so the previous texts stay in place.
        vm.mLiveOverData.observe(this, Observer { data ->
            if (data == null) return@Observer
            view.findViewById<TextView>(R.id.live_over_duration).text = formatDuration(data.duration)
            view.findViewById<TextView>(R.id.live_over_popularity).text = data.popularity.toString()
            view.findViewById<TextView>(R.id.live_over_new_attention).text = data.newAttention.toString()
            view.findViewById<TextView>(R.id.live_over_diamond).text = data.diamondNum.toString()
            view.findViewById<TextView>(R.id.live_over_message).text = data.message
        })

        // A null core counts as the audience case.
        if (getCore(IAnchorLiveCore::class.java)?.currentAnchorInfo != null) {
            vm.requestLiveOverData()
        } else if (vm.mAnchorInfo.value == null) {
            vm.requestAudienceActIdNoChannel()
        }
    }

    /**
     * Seconds as hh:mm:ss, e.g. 3725 gives "01:02:05".
     */
    private fun formatDuration(seconds: Long): String =
            String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
