/*
 * Drives timed auto-scrolling of a ViewPager on one shared main-thread Handler. autoScroll builds
 * a self-rescheduling runnable that asks an AutoScrollStrategy for the next page. Its scheduling
 * is tied to lifecycle ON_START/ON_STOP, the pager's scroll state and adapter swaps. Every trigger
 * except the initial post clears the pending runnable before posting again.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager

object AutoScrollViewPagerHelper {

    /**
     * Every autoScroll call shares this handler, and removeCallbacks matches by runnable identity,
     * so pagers do not cancel each other's ticks.
     */
    private val handler = Handler(Looper.getMainLooper())

    interface AutoScrollStrategy {
        fun nextIndex(curIdx: Int, size: Int): Int
    }

    class LoopStrategy : AutoScrollStrategy {
        override fun nextIndex(curIdx: Int, size: Int): Int {
            // Wraps to the first page: with size 3, index 2 goes to 0. When called from the
            // runnable, size is at least 2.
            return (curIdx + 1) % size
        }
    }

    class ReverseStrategy : AutoScrollStrategy {

        /**
         * This state is kept per instance and persists between calls, so an instance shared
         * between pagers would also share the direction.
         */
        private var direction = 1

        override fun nextIndex(curIdx: Int, size: Int): Int {
            var nextIdx = curIdx + direction
            // Bounces at either end: with size 3, index 2 moving +1 hits 3, so direction flips to
            // -1 and 1 is returned; later, index 0 moving -1 flips it back and 1 is returned.
            if (0 > nextIdx || size <= nextIdx) {
                direction *= -1
                nextIdx = curIdx + direction
            }
            return nextIdx
        }
    }

    /**
     * 允许一个[ViewPager]以固定周期执行自动滑动（如果item数量小于等于1则不滑动）
     *
     * [LifecycleOwner]的[Lifecycle.Event.ON_STOP]会暂停滑动，[Lifecycle.Event.ON_START]时恢复
     *
     */
    fun autoScroll(owner: LifecycleOwner, vp: ViewPager, interval: Long, strategy: AutoScrollStrategy = LoopStrategy()) {

        val autoScrollRunnable = object : Runnable {
            override fun run() {
                // Outside the started state the runnable stops rescheduling; ON_START posts it again.
                if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

                val curIdx = vp.currentItem
                val size = vp.adapter?.count ?: 0

                // With zero or one page the runnable returns without posting again; a scroll-state
                // idle, an adapter change or ON_START starts it again.
                if (size <= 1) return

                val nextIdx = strategy.nextIndex(curIdx, size)
                vp.setCurrentItem(nextIdx, true)
                // Posting again here keeps the cycle going; when the pager reports idle, the
                // listener replaces this post, so the interval restarts from when the page
                // settles.
                handler.postDelayed(this, interval)
            }
        }

        // One object serves as both the page listener and the adapter listener, so both share the
        // runnable and the interval.
        val listener = PageChangeListener(vp, autoScrollRunnable, interval)
        vp.addOnAdapterChangeListener(listener)
        vp.addOnPageChangeListener(listener)

        owner.lifecycle.addObserver(object : LifecycleObserver {

            // Removes the pending tick while the owner is stopped; run also checks the state in
            // case a tick was already queued.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onFragmentDestroy() {
                handler.removeCallbacks(autoScrollRunnable)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onFragmentStart() {
                // Removing first keeps a still-pending tick from being queued twice.
                handler.removeCallbacks(autoScrollRunnable)
                handler.postDelayed(autoScrollRunnable, interval)
            }

        })


        // The initial start happens only when the adapter already holds more than one page;
        // otherwise scrolling waits for a later trigger.
        val size = vp.adapter?.count ?: 0
        if (size > 1) {
            handler.postDelayed(autoScrollRunnable, interval)
        }
    }

    private class PageChangeListener(val vp: ViewPager,
                                     val autoScrollRunnable: Runnable,
                                     val interval: Long)
        : ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {


        override fun onPageScrollStateChanged(state: Int) {
            // Any state change, such as a user drag, cancels the pending tick, and only a return
            // to idle schedules it again, so the interval counts from when the pager settles.
            handler.removeCallbacks(autoScrollRunnable)
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                val size = vp.adapter?.count ?: 0
                if (size > 1) {
                    handler.postDelayed(autoScrollRunnable, interval)
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            // A removed adapter detaches this adapter listener and stops ticking. A new adapter
            // restarts the interval and leaves the page-count check to run.
            if (newAdapter == null) {
                vp.removeOnAdapterChangeListener(this)
                handler.removeCallbacks(autoScrollRunnable)
            } else {
                handler.removeCallbacks(autoScrollRunnable)
                handler.postDelayed(autoScrollRunnable, interval)
            }
        }
    }



}
