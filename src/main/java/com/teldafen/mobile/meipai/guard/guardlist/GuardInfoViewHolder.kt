/*
 * Binds one guard record into a list row and turns taps on the avatar or name into a personal
 * card. The constructor finds the views and attaches the click listeners once. updateItem then
 * stores the bound record in userGuardInfo, which those listeners read, so a recycled row opens
 * the card of the record it currently shows.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.gift.animation.utils.DipUtils
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil
import com.teldafen.mobile.meipai.guard.GuardUtil
import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardBuilder
import com.yy.mobile.RxBus
import com.yymobile.core.ICoreManagerBase

class GuardInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    IGuardInfoViewHolder {
    val context = itemView.context
    lateinit var mRankNum: TextView
    lateinit var mPic: ImageView
    lateinit var mName: TextView
    lateinit var mInfo: TextView
    lateinit var mIcon: View
    val mGuardCoreImpl: IMPGuardCore = ICoreManagerBase.getCore(IMPGuardCore::class.java)
    /**
     * This is null until the first GuardInfo is bound, and taps before that do nothing.
     */
    var userGuardInfo: MPUserGuardInfo? = null

    init {
        initView()
    }

    private fun initView() {
        mRankNum = itemView.findViewById<TextView>(R.id.guard_rank_num)
        mPic = itemView.findViewById<ImageView>(R.id.guard_pic)
        mName = itemView.findViewById<TextView>(R.id.guard_name)
        mInfo = itemView.findViewById<TextView>(R.id.guard_info)
        mIcon = itemView.findViewById<View>(R.id.guard_icon)
        mPic.setOnClickListener {
            showPersonalCardBuilder(userGuardInfo)
        }
        mName.setOnClickListener {
            showPersonalCardBuilder(userGuardInfo)
        }
    }

    private fun showPersonalCardBuilder(userGuardInfo: MPUserGuardInfo?) {
        userGuardInfo?.uid?.toLong()?.let {
            MeipaiPersonalCardBuilder(it).show()
            // The list dismiss event is posted only after a card is shown for a bound record.
            RxBus.getDefault().post(MPDissmissListDialogEvent())
        }
    }

    override fun updateItem(data: IGuardInfoItem, position: Int) {
        // Items of any other type leave the row's previous content in place.
        if (data is GuardInfo) {
            userGuardInfo = data.userGuardInfo
            val guardInfo = data.userGuardInfo
            // The shown rank is the adapter position plus three: position 0 shows 3, and position
            // 4 shows 7.
            mRankNum.setText("" + (position + 3))
            // An empty or null url sets the default avatar directly and skips the image loader.
            if (TextUtils.isEmpty(guardInfo.picUrl)) {
                mPic.setImageResource(R.drawable.meipai_default_avatar_small)
            } else {
                GlideUtil.loadImage(context, guardInfo.picUrl, mPic, R.drawable.meipai_default_avatar_small)
            }
            mName.setText(guardInfo.nick)
            val sexDrawable = context.resources.getDrawable(GuardUtil.getSexIcon(guardInfo.sex))
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to 19
            // by 13 dp first.
            sexDrawable.setBounds(0, 0, DipUtils.dip2px(19f), DipUtils.dip2px(13f))
            mIcon.setBackgroundResource(mGuardCoreImpl.getGuardIcon(guardInfo.type))
            mName.setCompoundDrawables(null, null, sexDrawable, null)

            val diamondString = GuardUtil.getDiamondString(guardInfo.diamond)
            // A null diamond string formats only the guard time into the hint. Otherwise both the
            // guard time and the diamond string are formatted.
            if (diamondString == null) {
                val hintString = context.getString(R.string.meipai_guard_guard_time)
                mInfo.setText(String.format(hintString, guardInfo.guardTime))
            } else {
                val hintString = context.getString(R.string.meipai_guard_contribution_info)
                mInfo.setText(String.format(hintString, guardInfo.guardTime, diamondString))
            }
        }
    }
}
