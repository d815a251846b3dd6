/*
 * A DialogFragment base that shows as a full-screen, title-less, cancelable dialog and logs
 * exceptions from show and dismiss instead of letting them propagate. The first show overload
 * calls the FragmentManager's noteStateNotSaved by reflection before committing. Every dismiss
 * goes through dismissAllowingStateLoss.
 */
package com.teldafen.mobile.meipai.guard

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

import com.teldafen.mobile.meipai.R
import com.yy.mobile.util.log.KLog

open class BaseGuardDialog: DialogFragment() {

    companion object {
        val TAG = "BaseGuardDialog"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // When no dialog was created, showsDialog is turned off before super runs, so super does
        // not try to attach the view to a missing dialog.
        if (dialog == null) {
            setShowsDialog(false)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.meipai_full_screen_dialog)
        setCancelable(true)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // A null manager throws here on the !! and is only logged. The following super.show
            // call still runs with that null.
            val noteStateNotSaved = manager!!.javaClass.getMethod("noteStateNotSaved")
            noteStateNotSaved.invoke(manager)
        } catch (ex: Exception) {
            KLog.e(TAG, { "[show1], invoke noteStateNotSaved exception" }, ex)
        }

        try {
            super.show(manager, tag)
        } catch (ex: Throwable) {
            KLog.e(TAG, { "[show1], invoke show with exception" }, ex)
        }
    }

    override fun show(transaction: FragmentTransaction?, tag: String?): Int {
        try {
            // On failure it returns 0 in place of the back stack id from the committed
            // transaction.
            return super.show(transaction, tag)
        } catch (ex: Exception) {
            KLog.e(TAG, { "[show2], invoke show with exception" }, ex)
            return 0
        }
    }

    override fun dismiss() {
        // Routes every dismiss through the state-loss variant, so dismissing after the state is
        // saved does not fail.
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        try {
            // A fragment that is not attached is left alone, which makes repeated dismiss calls
            // harmless.
            if (isAdded) {
                super.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            KLog.e(TAG, { "dismissAllowingStateLoss " }, e)
        }
    }
}
