/*
 * Plays a one-loop SVGA level-up animation showing the old and new level numbers, then removes its
 * own fragment. showUpgradeAnimation puts both levels in the arguments and adds the fragment to a
 * container. onViewCreated reads them back, picks an asset by the size of the jump, and loads it
 * through Glide as an SVGAVideoEntity. It then fills the animation's text and image slots before
 * starting it. Both a finished animation and a failed load remove the fragment with
 * commitAllowingStateLoss.
 */
package com.teldafen.mobile.meipai.task.ui

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.MLog
import com.teldafen.mobile.meipai.R

class MeiPaiLiveTaskUpgradeAnimComponent : MvpFragment<RxMvpPresenter<MeiPaiLiveTaskUpgradeAnimComponent>, MeiPaiLiveTaskUpgradeAnimComponent>() {
    companion object {
        private const val TAG = "MeiPaiLiveTaskUpgradeAnimComponent"

        /**
         * Levels go through arguments so they survive the fragment being recreated;
         * commitAllowingStateLoss lets the add proceed even after the host has saved its state.
         */
        fun showUpgradeAnimation(manager: FragmentManager, @IdRes containerId: Int, fromLevel: Int, toLevel: Int) {
            MeiPaiLiveTaskUpgradeAnimComponent().also { component ->
                val bundle = Bundle()
                bundle.putInt(EXTRA_FROM, fromLevel)
                bundle.putInt(EXTRA_TO, toLevel)
                component.arguments = bundle
            }.also {
                manager.beginTransaction().add(containerId, it).commitAllowingStateLoss()
            }
        }

        private const val EXTRA_FROM = "EXTRA_FROM"
        private const val EXTRA_TO = "EXTRA_TO"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_live_task_upgrade_anim_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to 0 for both levels, which selects the single-level asset
        // and shows 0 for each number.
        val from = arguments?.getInt(EXTRA_FROM) ?: 0
        val to = arguments?.getInt(EXTRA_TO) ?: 0
        // A jump of more than one level picks the multiple-level asset: 3 to 5 gives 2 and the
        // multiple asset, 3 to 4 gives 1 and the single one.
        val url = if (to - from > 1) {
            "http://static.cdn.example/upgrade_multiple.svga?id=4459"
        } else {
            "http://static.cdn.example/upgrade_single.svga?id=4458"
        }
        Glide.with(this).`as`(SVGAVideoEntity::class.java).load(url).into(object : SimpleTarget<SVGAVideoEntity>() {
            override fun onResourceReady(resource: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                SVGADynamicEntity().also { dynamicEntity ->
                    // text layouts for the level numbers
                    val textPaint = TextPaint().apply {
                        color = this@MeiPaiLiveTaskUpgradeAnimComponent.resources.getColor(R.color.meipai_live_task_upgrade_level_color)
                        textSize = DensityUtil.dip2px(this@MeiPaiLiveTaskUpgradeAnimComponent.context, 22f).toFloat()
                        isFakeBoldText = true
                        typeface = Typeface.MONOSPACE
                    }
                    val maxWidth = DensityUtil.dip2px(this@MeiPaiLiveTaskUpgradeAnimComponent.context, 75f)
                    val ssl = StaticLayout(from.toString(), textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                    val tsl = StaticLayout(to.toString(), textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                    // These keys name the slots in the SVGA asset that take the old level, the new
                    // level and the caption image, so they must match the names inside the loaded
                    // file.
                    dynamicEntity.setDynamicText(ssl, "key1")
                    dynamicEntity.setDynamicText(tsl, "key2")
                    // Reaching level 1 uses the first caption drawable; every other target level
                    // uses the second.
                    val textRes = when (to) {
                        1 -> R.drawable.meipai_live_task_upgrade_text_1
                        else -> R.drawable.meipai_live_task_upgrade_text_2
                    }
                    // If decoding returns null, no image is set for key3.
                    BitmapFactory.decodeResource(resources, textRes)?.let {
                        dynamicEntity.setDynamicImage(it, "key3")
                    }

                }.let {
                    SVGADrawable(resource, it)
                }.also { drawable ->
                    this@MeiPaiLiveTaskUpgradeAnimComponent.view!!.findViewById<SVGAImageView>(R.id.svga_view).also {
                        it.setImageDrawable(drawable)
                        // With a single loop, onFinished fires after one pass and removes the
                        // fragment; the other callbacks do nothing.
                        it.loops = 1
                        it.callback = object : SVGACallback {
                            override fun onFinished() {
                                fragmentManager?.beginTransaction()?.remove(this@MeiPaiLiveTaskUpgradeAnimComponent)?.commitAllowingStateLoss()
                            }

                            override fun onPause() {

                            }

                            override fun onRepeat() {

                            }

                            override fun onStep(frame: Int, percentage: Double) {

                            }

                        }
                    }.startAnimation()
                }
            }

            // A failed download removes the fragment too, so it does not stay attached with
            // nothing to play.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                MLog.error(TAG, "onLoadFailed")
                fragmentManager?.beginTransaction()?.remove(this@MeiPaiLiveTaskUpgradeAnimComponent)?.commitAllowingStateLoss()
            }

        })
    }
}
