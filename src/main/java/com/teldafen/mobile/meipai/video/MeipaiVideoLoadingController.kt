/*
 * Shows a loading overlay for audience video, hiding the base class's loading image, rate text and
 * label and adding its own centred text. Play-status changes and first-frame events drive the
 * overlay. PLAYING or a first frame hides it. LOADING shows "视频加载中...". STOP shows it and arms the
 * shared hideLoading callback on mLoadingRootView. Every hiding or loading path cancels that
 * callback first, so a stale timer cannot switch the text.
 */
package com.teldafen.mobile.meipai.video

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameRenderNotifyEvent
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog

/**
 * @description 美拍视频加载组件
 */
class MeipaiVideoLoadingController(root: View) : AudienceVideoLoadingController(root) {
    override fun initLoadingImageView() {
        super.initLoadingImageView()
        // Throws if the base class left mIvYYLoading null.
        val layoutParams = mIvYYLoading!!.layoutParams
        // The loading image fills its parent in both dimensions.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
    }

    /**
     * The added label, set only by addViews; updateText does nothing while it is null.
     */
    private var newTextView: TextView? = null
    private var tvView: TextView? = null
    /**
     * Builds a 140×40 dp label centred in mLoadingRootView, which must be a RelativeLayout or the
     * cast throws.
     */
    private fun addViews() {
        var textView = TextView(mRootView!!.context)
        textView.setBackgroundResource(R.drawable.meipai_bg_video_loading_text)
        textView.setText("视频加载中...")
        textView.setTextSize(15.0F)
        // The literal is a Long, so toInt gives opaque white as an ARGB int.
        textView.setTextColor(0xffffffff.toInt())
        textView.setGravity(Gravity.CENTER)
        var layoutParams = RelativeLayout.LayoutParams(
            ResolutionUtils.convertDpToPixel(
                140f,
                mRootView!!.context
            ).toInt(),
            ResolutionUtils.convertDpToPixel(40f, mRootView!!.context).toInt()
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        textView.setLayoutParams(layoutParams)
        newTextView = textView
        (mLoadingRootView as RelativeLayout).addView(textView)
    }

    /**
     * Runs after the base constructor, so these base views already exist; only the new label stays
     * visible.
     */
    init {
        mIvYYLoading!!.visibility = View.GONE
        mTvCodeRateChanging!!.visibility = View.GONE
        tvView = mRootView.findViewById(R.id.tv_audience_video_loading)
        tvView?.visibility = View.GONE
        addViews()
    }

    fun onPlayStatusChanged(playInfo: VideoPlayInfo?, playStatus: VideoPlayStatus?) {
        MLog.info(
            TAG, "onPlayStatusChanged, playStatus: %s, playInfo: %s",
            playStatus, playInfo
        )
        // A null status is logged and ignored, and statuses other than the three below change
        // nothing.
        if (playStatus == null) {
            return
        }
        when (playStatus) {
            VideoPlayStatus.PLAYING -> {
                hideLoadingDuringPlaying()
            }
            VideoPlayStatus.LOADING -> {
                // Disposes the pending no-live subscription if it is still active.
                if (mNoLiveLoadingDisposable != null && !mNoLiveLoadingDisposable.isDisposed()) {
                    mNoLiveLoadingDisposable.dispose()
                }
                // Cancels a STOP's pending timer so it cannot switch the text while loading is
                // shown.
                mLoadingRootView.removeCallbacks(hideLoading)
                showLoading()
            }
            VideoPlayStatus.STOP -> {
                // Stop on mic position 1 in a mixed layout returns before showing loading or
                // arming the timer.
                if (playInfo != null && playInfo.micPos == 1 && playInfo.isMixLayout) {
                    MLog.info(TAG, "on play stop, is second mic, do nothing!")
                    return
                }
                showLoading()
                // After 5000 ms, hideLoading switches the label to "暂无直播". Loading, playing or a
                // first frame removes this callback.
                mLoadingRootView.postDelayed(hideLoading, 5000)
            }
            else -> {
            }
        }
    }

    /**
     * true gives the loading text and false the no-live text.
     */
    private fun updateText(isLoading: Boolean) {
        if (newTextView != null) {
            newTextView!!.text = if (isLoading) "视频加载中..." else "暂无直播"
        }
    }

    /**
     * 播放过程中隐藏loading
     */
    private fun hideLoadingDuringPlaying() {
        mLoadingRootView.visibility = View.GONE
        // Cancelling here stops a later hideLoading from making the overlay visible again, since
        // it sets VISIBLE.
        mLoadingRootView.removeCallbacks(hideLoading)
    }

    fun onFirstFrameSee(event: FirstFrameRenderNotifyEvent?) {
        // Called on the main thread, it hides at once; from any other thread, it posts to the
        // view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideLoadingDuringPlaying()
        } else {
            mLoadingRootView.post { hideLoadingDuringPlaying() }
        }
    }

    override fun hideLoading() {
        MLog.info(TAG, "hideLoading called")

        // 显示无直播文案
        mLoadingRootView.visibility = View.VISIBLE
        // The flag is cleared and the label switched, so the overlay stays on screen with the
        // no-live text.
        mIsYYLoadingStart = false
        updateText(false)
    }

    override fun showLoading() {
        // The flag is cleared before the base showLoading runs, then the label is reset to the
        // loading text.
        mIsYYLoadingStart = false
        super.showLoading()
        updateText(true)
    }


    companion object {
        /**
         * Log tag for every MLog call here.
         */
        const val TAG = "MeipaiVideoLoadingController"
    }
}
