/*
 * Binds the header row of the guard list, which has three fixed slots, one per rank, each filled
 * from one MPUserGuardInfo of a Top3GuardInfo or hidden when that rank is empty. Each Slot looks
 * up its five views once, when the holder is built. It keeps the guard it last showed, so its
 * click listeners, set once in init, act on the current binding. A tap on a picture or a name
 * opens that guard's personal card and posts an event that closes the list dialog.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil
import com.teldafen.mobile.meipai.guard.GuardUtil
import com.teldafen.mobile.meipai.guard.protocol.IMPGuardCore
import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardBuilder
import com.yy.mobile.RxBus
import com.yymobile.core.ICoreManagerBase

/**
 * 前三名守护：每一名一个头像、昵称、守护图标和贡献信息；缺的名次隐藏。点头像或昵称打开个人卡片并关闭列表弹窗。
 */
class Top3GuardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IGuardInfoViewHolder {

    private val context = itemView.context
    private val mGuardCoreImpl: IMPGuardCore = ICoreManagerBase.getCore(IMPGuardCore::class.java)

    /**
     * Slot order matches rank: index 0 gets top1, 1 gets top2 and 2 gets top3, so the three id
     * sets must stay in this order.
     */
    private val slots = arrayOf(
            Slot(R.id.guard_top1_layout, R.id.guard_top1_pic, R.id.guard_top1_name, R.id.guard_top1_icon, R.id.guard_top1_info),
            Slot(R.id.guard_top2_layout, R.id.guard_top2_pic, R.id.guard_top2_name, R.id.guard_top2_icon, R.id.guard_top2_info),
            Slot(R.id.guard_top3_layout, R.id.guard_top3_pic, R.id.guard_top3_name, R.id.guard_top3_icon, R.id.guard_top3_info))

    override fun updateItem(data: IGuardInfoItem, position: Int) {
        // Any other item type is ignored, and the views keep what they showed before.
        if (data is Top3GuardInfo) {
            slots[0].bind(data.top1)
            slots[1].bind(data.top2)
            slots[2].bind(data.top3)
        }
    }

    private inner class Slot(layoutId: Int, picId: Int, nameId: Int, iconId: Int, infoId: Int) {
        val layout: View = itemView.findViewById(layoutId)
        val pic: ImageView = itemView.findViewById(picId)
        val name: TextView = itemView.findViewById(nameId)
        val icon: View = itemView.findViewById(iconId)
        val info: TextView = itemView.findViewById(infoId)
        var guardInfo: MPUserGuardInfo? = null

        init {
            pic.setOnClickListener { showPersonalCard() }
            name.setOnClickListener { showPersonalCard() }
        }

        fun bind(data: MPUserGuardInfo?) {
            // This is stored before the null check, so a slot emptied on rebind also forgets the
            // old guard, and its taps then do nothing.
            guardInfo = data
            if (data == null) {
                // INVISIBLE keeps the slot's space, so when top2 is missing the third slot stays
                // in its place.
                layout.visibility = View.INVISIBLE
                return
            }
            layout.visibility = View.VISIBLE
            if (TextUtils.isEmpty(data.picUrl)) {
                pic.setImageResource(R.drawable.meipai_default_avatar_small)
            } else {
                GlideUtil.loadImage(context, data.picUrl, pic, R.drawable.meipai_default_avatar_small)
            }
            name.text = data.nick
            icon.setBackgroundResource(mGuardCoreImpl.getGuardIcon(data.type))
            val diamondString = GuardUtil.getDiamondString(data.diamond)
            // When GuardUtil.getDiamondString returns null, the line shows only the guard time;
            // otherwise it shows both time and diamonds.
            info.text = if (diamondString == null) {
                String.format(context.getString(R.string.meipai_guard_guard_time), data.guardTime)
            } else {
                String.format(context.getString(R.string.meipai_guard_contribution_info), data.guardTime, diamondString)
            }
        }

        private fun showPersonalCard() {
            // A null or non-numeric uid stops here, so no card opens and the list dialog stays.
            guardInfo?.uid?.toLongOrNull()?.let {
                MeipaiPersonalCardBuilder(it).show()
                RxBus.getDefault().post(MPDissmissListDialogEvent())
            }
        }
    }
}
