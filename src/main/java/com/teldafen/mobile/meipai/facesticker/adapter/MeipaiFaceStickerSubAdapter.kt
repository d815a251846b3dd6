/*
 * A RecyclerView adapter for face stickers, where position 0 is a fixed clear-effect cell and each
 * later position shows mData[position - 1]. Binding reads the activity-scoped view model's
 * mCurrentSticker to place the selection mark, and asks AIFileDownloadHelper whether each sticker
 * file is ready or downloading to choose its overlay. Tapping a sticker starts
 * downloadStickerFile; on success saveSticker records its use in CommonPref, the response string
 * becomes the current sticker and every row is rebound. The constructor casts the context to
 * FragmentActivity, so a null or non-activity context fails at construction.
 */
package com.teldafen.mobile.meipai.facesticker.adapter

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.config.data.MPEmotionFilterConfigV2
import com.teldafen.mobile.meipai.facesticker.entity.MeipaiStickerStoreInfo
import com.teldafen.mobile.meipai.facesticker.view_model.MeipaiFaceStickerViewModel
import com.teldafen.mobile.meipai.preview.core.IStickerFilterCore
import com.teldafen.mobile.meipai.preview.core.LevelOfEffect
import com.teldafen.mobile.meipai.preview.utils.AIFileDownloadHelper
import com.teldafen.mobile.meipai.preview.utils.InjectorUtils
import com.yy.mobile.http.ProgressInfo
import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.RequestError
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.FP
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase

class MeipaiFaceStickerSubAdapter(val mContext: Context?) : RecyclerView.Adapter<MeipaiFaceStickerSubAdapter.StickerViewHolder>() {
    private val mData = mutableListOf<MPEmotionFilterConfigV2>()
    private var mViewModel: MeipaiFaceStickerViewModel? = null

    init {
        // Scoping to the activity means any other caller in the same activity that asks for this
        // view model class gets the same instance, so mCurrentSticker is shared with it.
        mViewModel = ViewModelProviders.of(
                mContext as FragmentActivity,
                InjectorUtils.provideMeipaiFaceStickerViewModelFactory()
        ).get(MeipaiFaceStickerViewModel::class.java)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.meipai_item_face_sticker_sub, parent, false)
        return StickerViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The extra cell is the clear entry at position 0, so an empty list still shows one cell.
        return mData.size + 1
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        if (position == 0) {
            holder.mImgStickerFaceClean.visibility = View.VISIBLE
            holder.mImgStickerFaceClean.setImageResource(R.drawable.meipai_sticker_face_cancel)
            holder.mImgStickerFaceChoose.visibility = View.GONE
            holder.mImgStickerFaceDownload.visibility = View.GONE
            holder.mImgStickerFace.visibility = View.GONE
            holder.mViewBg.visibility = View.GONE
            val currentSticker = mViewModel?.mCurrentSticker
            if (currentSticker != null) {
                if (currentSticker == "") {
                    holder.mImgStickerFaceChoose.visibility = View.VISIBLE
                } else {
                    holder.mImgStickerFaceChoose.visibility = View.GONE
                }
            }
            holder.mRoot.setOnClickListener {
                // The effect is cleaned first and then every row is rebound, so the mark moves
                // from the old sticker to the clear cell.
                ICoreManagerBase.getCore(IStickerFilterCore::class.java).cleanEffect(LevelOfEffect.LOW)
                mViewModel?.mCurrentSticker = ""
                notifyDataSetChanged()
            }
        } else {
            // Positions are shifted past the clear cell, so position 3 reads mData[2].
            val item = mData.get(position - 1)
            MLog.info(TAG, "-- onBindViewHolder image = ${item.image}")
            holder.mImgStickerFaceClean.visibility = View.GONE
            holder.mImgStickerFace.visibility = View.VISIBLE
            Glide.with(holder.mImgStickerFace.context).load(item.image).into(holder.mImgStickerFace)
            val isDownloaded = AIFileDownloadHelper.isReadyDownload(item.id)
            val currentSticker = mViewModel?.mCurrentSticker
            if (currentSticker != null) {
                if (currentSticker == "${item.id}") {
                    holder.mImgStickerFaceChoose.visibility = View.VISIBLE
                } else {
                    holder.mImgStickerFaceChoose.visibility = View.GONE
                }
            }
            // 判断是否已下载
            if (isDownloaded) {
                // 隐藏下载悬浮窗
                holder.mImgStickerFaceDownload.visibility = View.GONE
                holder.mViewBg.visibility = View.GONE
            } else if (AIFileDownloadHelper.isDownloading(item.id)) { // 正在下载中
                holder.mImgStickerFaceDownload.visibility = View.VISIBLE
                holder.mViewBg.visibility = View.VISIBLE
                // The rotation runs on the status image and replaces its drawable with the
                // downloading frame.
                setLoadingAnim(holder.mImgStickerFaceDownload)
            } else { // 未下载完成
                holder.mImgStickerFaceDownload.visibility = View.VISIBLE
                holder.mViewBg.visibility = View.VISIBLE
                // A recycled holder may still be rotating from an earlier binding, so the
                // animation is stopped and the download icon from holder creation is restored.
                holder.mImgStickerFaceDownload.clearAnimation()
                holder.mImgStickerFaceDownload.setImageDrawable(holder.mDownloadIcon)
            }

            // item的点击
            holder.mRoot.setOnClickListener {
                // The callbacks capture item, so they act on the tapped sticker even after this
                // holder is rebound to another row.
                AIFileDownloadHelper.downloadStickerFile(item.stickerFile, item.id, object : ResponseListener<String> {
                    override fun onResponse(it: String) {
                        // 保存贴纸使用信息
                        saveSticker(item)
                        mViewModel?.mCurrentSticker = it
                        notifyDataSetChanged()
                    }
                }, object : ResponseErrorListener {
                    override fun onErrorResponse(it: RequestError?) {
                        MLog.info(TAG, "-- onBindViewHolder error msg: $it")
                        Toast.makeText(mContext, "网络不给力", 0).show()
                        // The full rebind redraws this row's overlay from the helper's current
                        // download state.
                        notifyDataSetChanged()
                    }
                }, object : ProgressListener {
                    override fun onProgress(it: ProgressInfo) {
                        // A progress report restarts the rotation, but only while the holder still shows this sticker.
                        val pos = holder.adapterPosition
                        // adapterPosition is NO_POSITION (-1) or 0 when the holder is detached or
                        // shows the clear cell, and the id check skips holders recycled to another
                        // sticker; for example, a holder moved to position 5 holding a different
                        // id gets no animation.
                        if (pos > 0 && pos <= mData.size && mData[pos - 1].id == item.id) {
                            setLoadingAnim(holder.mImgStickerFaceDownload)
                        }
                    }
                })
            }
        }
    }

    /**
     * 保存贴纸
     */
    internal fun saveSticker(info: MPEmotionFilterConfigV2) {
        MLog.info(TAG, "-- saveSticker info = $info")

        val stickers: MutableList<MeipaiStickerStoreInfo> = if (FP.empty(CommonPref.instance().get(MeipaiFaceStickerViewModel.STICKER_LIST))) {
            mutableListOf()
        } else {
            try {
                JsonParser.parseJsonList(CommonPref.instance().get(MeipaiFaceStickerViewModel.STICKER_LIST), MeipaiStickerStoreInfo::class.java)
            } catch (e: Exception) {
                MLog.error(TAG, "-- saveSticker error msg: ${e.message}")
                mutableListOf()
            }
        }
        var isContainThisSticker = false
        // Every stored entry with a matching id gets the new timestamp, so repeated use refreshes
        // the entry and adds no second record.
        stickers.forEach {
            if (it.id == info.id) {
                it.useTimeStamp = System.currentTimeMillis()
                isContainThisSticker = true
            }
        }
        // A sticker used for the first time is appended with the current time.
        if (!isContainThisSticker) {
            val stickerInfo = MeipaiStickerStoreInfo(info.id, System.currentTimeMillis())
            stickers.add(stickerInfo)
        }
        MLog.info(TAG, "-- saveSticker stickers = $stickers")
        // The whole list is serialised back to JSON on each call, replacing the previous value
        // under the same key.
        CommonPref.instance().putString(MeipaiFaceStickerViewModel.STICKER_LIST, JsonParser.toJson(stickers))
    }

    fun setData(data: List<MPEmotionFilterConfigV2>?) {
        MLog.info(TAG, "-- setData data = $data")
        // A null list is ignored and the old contents stay shown.
        if (data != null) {
            mData.clear()
            mData.addAll(data)

            if (mData.size > 1) {
                // Arguments are swapped to sort by descending sort value, so sort values 1, 5, 3
                // are shown as 5, 3, 1; entries with equal values keep their incoming order.
                mData.sortWith(Comparator { a, b -> compareValues(b.sort, a.sort)})
            }
            notifyDataSetChanged()
        }
    }

    internal fun setLoadingAnim(view: ImageView) {
        // The animation is loaded fresh on each call, and the linear interpolator keeps the
        // rotation at a constant speed.
        val rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.meipai_sticker_loading_animation)
        rotateAnim.interpolator = LinearInterpolator()
        view.setImageDrawable(mContext?.getResources()?.getDrawable(R.drawable.meipai_lr_sticker_downloading_1))
        view.startAnimation(rotateAnim)
    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImgStickerFace: ImageView = itemView.findViewById(R.id.img_sticker_face)
        var mImgStickerFaceClean: ImageView = itemView.findViewById(R.id.img_sticker_face_clean)
        var mImgStickerFaceChoose: ImageView = itemView.findViewById(R.id.img_sticker_face_choose)
        var mImgStickerFaceDownload: ImageView = itemView.findViewById(R.id.face_sticker_item_status)
        val mDownloadIcon: Drawable? = mImgStickerFaceDownload.drawable
        var mRoot: ConstraintLayout = itemView.findViewById(R.id.root)
        var mViewBg: View = itemView.findViewById(R.id.view_bg)
    }

    companion object {
        /**
         * Log tag for this adapter's MLog calls.
         */
        const val TAG = "MeipaiFaceStickerSubAdapter"
    }
}
