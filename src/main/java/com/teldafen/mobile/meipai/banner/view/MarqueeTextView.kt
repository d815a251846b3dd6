/*
 * A single-line TextView that scrolls its text horizontally when the text is wider than its
 * content area, and reports the end of a run through a callback. startScroll posts realStartScroll
 * to the view's queue. realStartScroll creates a linear Scroller and starts it. computeScroll,
 * called while drawing, moves the view to the scroller's current x. mIsOver is false while a run
 * is active, which keeps a second startScroll from restarting it, and it is set back to true when
 * the scroller finishes, which fires the callback.
 */
package com.teldafen.mobile.meipai.banner.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView

import com.teldafen.mobile.meipai.R

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 写个类似Marquee效果的TextView。
 */
class MarqueeTextView : TextView {

    /**
     * True means no run is active.
     */
    private val mIsOver = AtomicBoolean(true)

    private var mOverCallBack : (()->Unit)? = null
    private var mRollingInterval: Int? = 0

    private var mScroller: Scroller? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        var arr: TypedArray? = null
        try {
            arr = context.obtainStyledAttributes(attrs, R.styleable.meipai_live_MarqueeTextView)
            // Falls back to 1000 ms when the layout sets no meipai_scroll_interval.
            mRollingInterval = arr?.getInt(R.styleable.meipai_live_MarqueeTextView_meipai_scroll_interval, ROLLING_INTERVAL_DEFAULT)
        }finally {
            arr?.recycle()
        }
        // Single line, no ellipsis and horizontal scrolling let the text lay out at its full width
        // past the view's bounds.
        setSingleLine(true)
        ellipsize = null
        setHorizontallyScrolling(true)
    }


    fun reset() {
        // Moves the view back to the origin without stopping the scroller.
        scrollTo(0, 0)
    }

    fun startScroll(): MarqueeTextView {
        // Posting defers the measurement until the view has been laid out and has a width.
        post {
            realStartScroll()
        }
        return this
    }

    fun setRollingInterval(duration: Int): MarqueeTextView {
        mRollingInterval = duration
        return this
    }

    private fun realStartScroll() {
        if (mIsOver.compareAndSet(true, false)) {
            if (mScroller == null) {
                mScroller = Scroller(context, LinearInterpolator())
                // Also hands the scroller to TextView, whose own computeScroll reads it.
                setScroller(mScroller)
            }

            val scrollingDistance = calculateScrollingDistance()
            //如果没有超出屏幕则不进行滚动
            if(scrollingDistance <= 0) return
            // The distance cancels out, so duration is the interval rounded: with an interval of
            // 1000 and a distance of 200, 1000 × 200 / 200 + 0.5 = 1000.5, which becomes 1000 ms.
            val duration: Int = (mRollingInterval!!.toDouble() * scrollingDistance * 1.0 / scrollingDistance + 0.5).toInt()
            if (mScroller != null) {
                mScroller?.startScroll(0, 0, scrollingDistance, 0, duration)
            }
            invalidate()
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        mScroller?.run {
            if (this.computeScrollOffset()) {
                scrollTo(currX, 0)
            }
            if(isFinished){
                // The compare-and-set makes the callback fire once per finished run, however many
                // frames see isFinished.
                if(mIsOver.compareAndSet(false,true)){
                    mOverCallBack?.invoke()
                }
            }
        }
    }

    /**
     * 计算需要滚动的距离，必须在主线程中调用
     */
   private fun calculateScrollingDistance(): Int {
        // Measures the text width minus the content width: for 500 px of text in a 320 px view
        // with 10 px padding on each side, 500 − 300 = 200.
        val textWidth = paint.measureText(text.toString())
        Log.i(">>>", "txtWidth = $textWidth: can visit width=$width")
        val distance = width - paddingLeft - paddingRight
        return (textWidth - distance).toInt()
    }

    fun setOverCallBack(overCallBack : ()->Unit){
        // Replaces any earlier callback; computeScroll invokes it during drawing.
        mOverCallBack = overCallBack
    }

    companion object {
        private const val ROLLING_INTERVAL_DEFAULT = 1000
    }
}
