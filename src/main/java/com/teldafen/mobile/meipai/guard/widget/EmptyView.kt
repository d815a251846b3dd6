/*
 * Shows a centered vertical tip text with a spinning loading icon from meipai_guard_empty_view.
 * The lateinit views and animator are assigned in init, so every public call works on a
 * constructed view. startLoading shows and spins the icon and makes the view non-clickable;
 * stopLoading ends the spin and makes it clickable; stopAndHideLoading then makes it non-clickable
 * again and hides the icon; hide ends the spin and removes the whole view from layout.
 */
package com.teldafen.mobile.meipai.guard.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.teldafen.mobile.meipai.R

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    lateinit var tipTv: TextView
    lateinit var loadIcon: View
    lateinit var loadAnim: ObjectAnimator

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.meipai_guard_empty_view, this, true)
        tipTv = findViewById(R.id.guard_loading_tip)
        loadIcon = findViewById(R.id.guard_loading_icon)
        // Consumes clicks on the loading icon
        loadIcon.setOnClickListener {  }

        // A linear 0 to 360 degree turn every 1000 ms, repeated forever, gives a constant speed
        // until end() is called.
        loadAnim = ObjectAnimator.ofFloat(loadIcon, "rotation", 0.0f, 360.0f)
        loadAnim.interpolator = LinearInterpolator()
        loadAnim.duration = 1000
        loadAnim.repeatMode = ValueAnimator.RESTART
        loadAnim.repeatCount = ValueAnimator.INFINITE
    }

    fun startLoading(tip: Int) {
        loadIcon.visibility = VISIBLE
        loadAnim.start()
        tipTv.setText(tip)
        isClickable = false
    }

    fun stopLoading(tip: Int) {
        loadAnim.end()
        tipTv.setText(tip)
        isClickable = true
    }

    fun stopAndHideLoading(tip: Int) {
        stopLoading(tip)
        isClickable = false
        loadIcon.visibility = GONE
    }

    fun hide() {
        loadAnim.end()
        visibility = GONE
    }
}
