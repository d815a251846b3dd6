/*
 * A base dialog fragment that reads its title, message, button labels and two cancel flags from an
 * argument Bundle, using the companion keys. Any missing value falls back to the same defaults as
 * the field initializers. onCreate must run before onCreateDialog: onCreate fills the fields, and
 * onCreateDialog applies the flags. onCreateDialog also turns the window into a centered, dimmed,
 * transparent-backed panel of fixed width.
 */
package com.teldafen.mobile.meipai.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.teldafen.mobile.meipai.R
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.util.ResolutionUtils

abstract class MeipaiBaseDialog : MvpDialogFragment<MvpPresenter<MvpView>, MvpView>(){

    protected var rootView: View? = null
    //标题内容，弹窗内容，和两个按钮
    protected var title: String = ""
    /**
     * These initial values match the fallbacks used in onCreate, so the fields hold usable text
     * even before the arguments are read.
     */
    protected var message: String = ""
    protected var okLabel: String = "确认"
    protected var cancelLabel: String = "取消"
    protected var canCancel: Boolean = true
    protected var outSideCancelable: Boolean = true

    companion object {

        const val TAG = "MeipaiBaseDialog"

        /**
         * A caller's Bundle must use these exact keys, or onCreate falls back to the defaults.
         */
        const val OK_CANCEL_TITLE = "OK_CANCEL_TITLE"
        const val OK_CANCEL_MESSAGE = "OK_CANCEL_MESSAGE"
        const val OK_CANCEL_OK_LABEL = "OK_CANCEL_OK_LABEL"
        const val OK_CANCEL_CANCEL_LABEL = "OK_CANCEL_CANCEL_LABEL"
        const val OK_CANCEL_CANCELABLE = "OK_CANCEL_CANCELABLE"
        const val OK_CANCEL_OUTSIDE_CANCELABLE = "OK_CANCEL_OUTSIDE_CANCELABLE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate and not in onCreateDialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        // getString returns null for an absent key, and the elvis operator then applies the
        // default. For example, a Bundle holding only OK_CANCEL_TITLE keeps the default message
        // and labels.
        title = arguments?.getString(OK_CANCEL_TITLE) ?: ""
        message = arguments?.getString(OK_CANCEL_MESSAGE) ?: ""
        okLabel = arguments?.getString(OK_CANCEL_OK_LABEL) ?: "确认"
        cancelLabel = arguments?.getString(OK_CANCEL_CANCEL_LABEL) ?: "取消"
        // Each flag defaults to true both when there are no arguments and when its key is
        // absent, so a bundle without these keys leaves the dialog cancelable.
        canCancel = arguments?.getBoolean(OK_CANCEL_CANCELABLE, true) ?: true
        outSideCancelable = arguments?.getBoolean(OK_CANCEL_OUTSIDE_CANCELABLE, true) ?: true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        // This runs after onCreate, so canCancel and outSideCancelable have already been read from
        // the arguments. Cancelable is set on the fragment, which applies it to the dialog when shown.
        isCancelable = canCancel
        // Dialog cancels on an outside touch only while it is also cancelable, so a false
        // canCancel blocks outside taps even when outSideCancelable is true.
        dlg.setCanceledOnTouchOutside(outSideCancelable)
        // The title feature is requested before any content is attached to the dialog, which
        // Window requires.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dlg.window?.let {
            it.setWindowAnimations(R.style.mp_slide_enter_animation)
            // The transparent background removes the default window frame, so only the subclass's
            // own layout is drawn.
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            it.setGravity(Gravity.CENTER)
            // The width is 280 dp converted to pixels for this context, and the height wraps the
            // content.
            it.setLayout(ResolutionUtils.convertDpToPixel(280F, context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val lp = it.attributes
            // Changes to attributes only apply once the object is assigned back. The 0.55 dim has
            // no effect without the FLAG_DIM_BEHIND added below.
            lp.dimAmount = 0.55f
            it.attributes = lp
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dlg
    }
}
