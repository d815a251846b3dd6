package com.teldafen.mobile.meipai.task.ui

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.mvplifecycle2.RxMvpPresenter

/**
 * A text bubble of the anchor tasks. Subclasses decide how it goes away.
 */
open class MeiPaiLiveTaskBubbleComponent : MvpFragment<RxMvpPresenter<MeiPaiLiveTaskBubbleComponent>, MeiPaiLiveTaskBubbleComponent>() {
    companion object {
        private const val EXTRA_TEXT = "EXTRA_TEXT"
    }

    /**
     * Adds this bubble with the given text to the container; allowing state loss keeps the commit
     * from throwing after state is saved.
     */
    fun show(manager: FragmentManager, @IdRes containerId: Int, text: String) {
        arguments = Bundle().apply { putString(EXTRA_TEXT, text) }
        manager.beginTransaction().add(containerId, this).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_live_task_bubble_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_text).text = arguments?.getString(EXTRA_TEXT) ?: ""
    }
}
