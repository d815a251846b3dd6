/*
 * Plays a one-shot animation on this bubble's tv_text view and removes the fragment from its
 * manager once the animation ends, so the bubble clears itself with no outside call.
 */
package com.teldafen.mobile.meipai.task.ui

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.teldafen.mobile.meipai.R

class MeiPaiLiveTaskExpAnimComponent : MeiPaiLiveTaskBubbleComponent() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set inside apply, before also starts the animation, so the end callback
        // is in place for the first run; commitAllowingStateLoss lets the removal go through even
        // if the host has already saved its state.
        AnimationUtils.loadAnimation(context, R.anim.meipai_live_task_exp_out).apply {
            setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) = Unit

                override fun onAnimationEnd(animation: Animation?) {
                    fragmentManager?.beginTransaction()?.remove(this@MeiPaiLiveTaskExpAnimComponent)?.commitAllowingStateLoss()
                }

                override fun onAnimationStart(animation: Animation?) = Unit

            })
        }.also {
            this.view!!.findViewById<TextView>(R.id.tv_text).startAnimation(it)
        }
    }
}
