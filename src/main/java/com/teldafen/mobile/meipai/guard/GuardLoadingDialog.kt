/*
 * A loading dialog that shows a continuously spinning icon and cannot be closed with the back key.
 * It keeps BaseGuardDialog's full-screen style. The rotation animator is created and started while
 * the view is built, and it is ended when the view is destroyed. The view and animator are
 * lateinit fields, so they exist only after onCreateView has run.
 */
package com.teldafen.mobile.meipai.guard

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.teldafen.mobile.meipai.R

class GuardLoadingDialog: BaseGuardDialog() {

    lateinit var mRootView : View
    lateinit var loadIcon: View
    lateinit var loadAnim: ObjectAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key, so the dialog is never cancelled by it,
                // even though the base class makes it cancelable.
                return if (keyCode == KeyEvent.KEYCODE_BACK) {
                    true
                } else {
                    false
                }
            }

        })

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.meipai_guard_loading_dialog, container)

        initView()

        return mRootView
    }

    private fun initView() {
        loadIcon = mRootView.findViewById(R.id.guard_loading_icon)
        // Rotates from 0 to 360 degrees over 1000 ms with linear timing, restarting forever. That
        // gives one steady turn per second.
        loadAnim = ObjectAnimator.ofFloat(loadIcon, "rotation", 0f, 360f)
        loadAnim.interpolator = LinearInterpolator()
        loadAnim.duration = 1000
        loadAnim.repeatMode = ValueAnimator.RESTART
        loadAnim.repeatCount = ValueAnimator.INFINITE
        loadAnim.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator repeats without end, so it must be ended here or it would keep running
        // after the view is gone.
        loadAnim.end()
    }


}
