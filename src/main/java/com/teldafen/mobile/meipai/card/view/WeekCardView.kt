/*
 * A card view that inflates its own layout and caches its text views once. setData fills them from
 * one PackData and remembers the price, which a buy tap hands to the callback. The remaining-days
 * row and the claim button show only while days remain; the buy button's visibility is never
 * changed here.
 */
package com.teldafen.mobile.meipai.card.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.card.core.bean.PackData

/**
 * 一张周卡或月卡：价格、原价、立即到账礼物、神秘礼物（及是否解锁）、剩余天数与每日可领礼物。
 * 购买按钮把价格交给 ICallBack.buyWeekCard；已购买（剩余天数大于 0）时显示领取按钮。
 */
class WeekCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface ICallBack {
        fun buyWeekCard(money: Long)
        fun getWeekCard()
    }

    private var mICallBack: ICallBack? = null
    /**
     * Stays zero until setData runs, so a buy tap before then passes 0 to buyWeekCard.
     */
    private var price = 0L

    private val tvTitle: TextView
    private val tvPrice: TextView
    private val tvOldPrice: TextView
    private val tvAtOnce: TextView
    private val tvSecrecy: TextView
    private val tvRemaining: TextView
    private val tvBuy: TextView
    private val tvGet: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meipai_view_week_card, this, true)
        tvTitle = findViewById(R.id.weekCardTitle)
        tvPrice = findViewById(R.id.weekCardPrice)
        tvOldPrice = findViewById(R.id.weekCardOldPrice)
        tvAtOnce = findViewById(R.id.weekCardAtOnce)
        tvSecrecy = findViewById(R.id.weekCardSecrecy)
        tvRemaining = findViewById(R.id.weekCardRemaining)
        tvBuy = findViewById(R.id.weekCardBuy)
        tvGet = findViewById(R.id.weekCardGet)
        // The strike-through is set once, because the flag stays on the view while its text
        // changes.
        tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvBuy.setOnClickListener { mICallBack?.buyWeekCard(price) }
        tvGet.setOnClickListener { mICallBack?.getWeekCard() }
    }

    fun setMICallBack(callBack: ICallBack) {
        mICallBack = callBack
    }

    fun setData(pack: PackData, isWeek: Boolean) {
        val giftPack = pack.giftPack
        val userPack = pack.userPack
        price = giftPack.price
        tvTitle.text = if (isWeek) "周卡" else "月卡"
        tvPrice.text = "${giftPack.price}"
        tvOldPrice.text = "${giftPack.oldPrice}"
        // Example: gifts A with num 1 and B with num 2 join as "A x1  B x2", separated by two
        // spaces.
        tvAtOnce.text = giftPack.atOnce.joinToString("  ") { "${it.name} x${it.num}" }
        val secrecy = giftPack.secrecyPack
        // isLock 0 means the limited gift can be claimed.
        tvSecrecy.text = if (secrecy.isLock == 0) secrecy.name else "${secrecy.name}（${secrecy.targetDay}天后可领）"
        // Zero or negative days hide both the remaining-days text and the claim button.
        if (userPack.remainingDay > 0) {
            val day = userPack.dayGiftPack
            tvRemaining.visibility = View.VISIBLE
            // Example: 5 days left and a daily gift G with num 2 read "剩余5天  每日 G x2".
            tvRemaining.text = "剩余${userPack.remainingDay}天  每日 ${day.name} x${day.num}"
            tvGet.visibility = View.VISIBLE
        } else {
            tvRemaining.visibility = View.GONE
            tvGet.visibility = View.GONE
        }
    }
}
