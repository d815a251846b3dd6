/*
 * A list dialog built entirely in onCreateView from the gift list that instance stores in its
 * arguments. It inflates one row per gift, fills it with the gift's text and a Glide-loaded icon,
 * and places it above a button that dismisses the dialog.
 */
package com.teldafen.mobile.meipai.card

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.card.core.bean.WeekCardGiftInfo
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil

/**
 * 刚到账的礼物列表（购买或领取之后），一行一个礼物：图标、名字和数量。
 */
class WeekCardRreceiveComponent : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.meipai_dialog_week_card_receive, container, false)
        val list = root.findViewById<LinearLayout>(R.id.receiveGiftList)
        @Suppress("UNCHECKED_CAST")
        val gifts = arguments?.getSerializable(KEY_GIFTS) as? ArrayList<WeekCardGiftInfo> ?: arrayListOf()
        for (gift in gifts) {
            val item = inflater.inflate(R.layout.meipai_item_week_card_receive_gift, list, false)
            // Example: a gift named Rose with num 3 reads "Rose x3".
            item.findViewById<TextView>(R.id.receiveGiftName).text = "${gift.name} x${gift.num}"
            val icon = item.findViewById<ImageView>(R.id.receiveGiftIcon)
            GlideUtil.loadImage(inflater.context, gift.pic, icon, R.drawable.icon_firstcharge_entry)
            list.addView(item)
        }
        root.findViewById<View>(R.id.receiveOk).setOnClickListener { dismissAllowingStateLoss() }
        return root
    }

    companion object {
        private const val KEY_GIFTS = "gifts"

        fun instance(gifts: List<WeekCardGiftInfo>): WeekCardRreceiveComponent {
            val f = WeekCardRreceiveComponent()
            val args = Bundle()
            // Copied into an ArrayList because putSerializable needs a Serializable, which a List
            // type is not guaranteed to be. The copy also stops later changes to the caller's list
            // from reaching the dialog.
            args.putSerializable(KEY_GIFTS, ArrayList(gifts))
            f.arguments = args
            return f
        }
    }
}
