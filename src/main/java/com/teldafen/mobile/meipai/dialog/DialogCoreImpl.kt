/*
 * Implements the dialog interface by building a MeipaiOkCancelDialog or MeipaiOkDialog through its
 * create factory and showing it at once on the caller's FragmentManager. The overloads differ only
 * in how many options they pass on. The shorter ones leave the rest to the factory's defaults. No
 * state is kept between calls.
 */
package com.teldafen.mobile.meipai.dialog

import android.support.v4.app.FragmentManager

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.ui.dialog.IUnionDialogCore
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.ui.utils.dialog.OkDialogListener

/**
 * The annotation names IUnionDialogCore as the dependent. Only the first showOkCancelDialog
 * carries override, so the other overloads can be reached only through a DialogCoreImpl reference.
 */
@DartsRegister(dependent = IUnionDialogCore::class)
class DialogCoreImpl : IUnionDialogCore {

    /**
     * Each call creates a new fragment, so two calls show two dialogs. Every overload except the
     * tagged one shows under the empty tag, so those dialogs cannot be told apart with
     * findFragmentByTag.
     */
    override fun showOkCancelDialog(fragmentManager: FragmentManager, title: String, message: String, okLabel: String, cancelLabel: String, cancelable: Boolean, outSideCancelable: Boolean, listener: OkCancelDialogListener) {
        val okCancelDialog = MeipaiOkCancelDialog.create(title, message, okLabel, cancelLabel, cancelable, outSideCancelable, listener)
        okCancelDialog.show(fragmentManager, "")
    }

    /**
     * Same as above, but shows the dialog under the given fragment tag.
     */
    fun showOkCancelDialog(fragmentManager: FragmentManager, title: String, message: String, okLabel: String, cancelLabel: String, cancelable: Boolean, outSideCancelable: Boolean, fragmentTag: String, listener: OkCancelDialogListener) {
        // A distinct fragmentTag lets the caller find or dismiss this dialog later through
        // FragmentManager.findFragmentByTag.
        val okCancelDialog = MeipaiOkCancelDialog.create(title, message, okLabel, cancelLabel, cancelable, outSideCancelable, listener)
        okCancelDialog.show(fragmentManager, fragmentTag)
    }

    fun showOkCancelDialog(fragmentManager: FragmentManager, title: String, message: String, okLabel: String, cancelLabel: String, listener: OkCancelDialogListener) {
        // The cancelable and outside-cancelable flags are not passed here, so
        // MeipaiOkCancelDialog.create decides them.
        val okCancelDialog = MeipaiOkCancelDialog.create(title, message, okLabel, cancelLabel, listener)
        okCancelDialog.show(fragmentManager, "")
    }

    fun showOkCancelDialog(fragmentManager: FragmentManager, title: String, message: String, listener: OkCancelDialogListener) {
        val okCancelDialog = MeipaiOkCancelDialog.create(title, message, listener)
        okCancelDialog.show(fragmentManager, "")
    }

    /**
     * The listener is nullable here, unlike the OK/Cancel overloads, so an OK dialog can be shown
     * with no callback at all.
     */
    fun showOkDialog(fragmentManager: FragmentManager, title: String, message: String, okLabel: String, outSideCancelable: Boolean, listener: OkDialogListener?) {
        val okDialog = MeipaiOkDialog.create(title, message, okLabel, outSideCancelable, listener)
        okDialog.show(fragmentManager, "")
    }

    fun showOkDialog(fragmentManager: FragmentManager, title: String, message: String, okLabel: String, listener: OkDialogListener?) {
        val okDialog = MeipaiOkDialog.create(title, message, okLabel, listener)
        okDialog.show(fragmentManager, "")
    }

    fun showOkDialog(fragmentManager: FragmentManager, title: String, message: String, listener: OkDialogListener?) {
        val okDialog = MeipaiOkDialog.create(title, message, listener)
        okDialog.show(fragmentManager, "")
    }
}
