/*
 * Inflates a watermark layout and pushes its image down by a top margin that depends on which side
 * of the live room is shown. isAudience picks the margin: 63 dp for the audience side and 88 dp
 * for the broadcaster side. The injector in the companion file sets isAudience from the arguments,
 * so it must run before onViewCreated; otherwise the default of true applies.
 */
package com.teldafen.mobile.meipai.video

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.teldafen.mobile.meipai.R
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component

/**
 * @description 美拍视频直播间 水印布局组件层
 */
class MeiPaiVideoWaterMarkComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    /**
     * The injector reads this from the arguments key "isAudience" and keeps this default when the
     * key is absent.
     */
    @Autowired(name = "isAudience", desc = "false表示开播端，true表示观众端")
    var isAudience = true

    /**
     * Suppresses the lint warning about inflating with a null parent.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.meipai_component_live_water_mark, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isAudience) {
            // The dp value is multiplied by the system density, so 63 at density 3.0 gives 189.0,
            // which setMarginTop truncates to 189 px.
            setMarginTop(63 * Resources.getSystem().displayMetrics.density, this@MeiPaiVideoWaterMarkComponent.view!!.findViewById<ImageView>(R.id.iv_meipai_water_mark))
        } else {
            // Broadcaster side: 88 at density 3.0 gives 264 px.
            setMarginTop(88 * Resources.getSystem().displayMetrics.density, this@MeiPaiVideoWaterMarkComponent.view!!.findViewById<ImageView>(R.id.iv_meipai_water_mark))
        }
    }

    /**
     * The margin changes only when the view's params are MarginLayoutParams; for any other params
     * type nothing happens.
     */
    private fun setMarginTop(marginTopPix: Float, view: View) {
        val layoutParams = view.layoutParams

        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = marginTopPix.toInt()
            // Assigning the params back makes the view request a new layout with the new margin.
            view.layoutParams = layoutParams
        }
    }
}
