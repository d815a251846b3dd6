/*
 * Builds a two-button confirm dialog. A create overload packs the title, the message, optional
 * button labels and the two cancel flags into the arguments bundle, and keeps the listener in a
 * field. onCreateView inflates the layout, and onViewCreated fills in the texts and wires both
 * buttons. The title, message and label values read in onViewCreated are not declared in this
 * class. Each button calls its listener method first and then dismisses the dialog.
 */
package com.teldafen.mobile.meipai.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

/**
 * Dialog with a title, a message and OK / Cancel buttons. A tap on either button tells the
 * listener and closes the dialog.
 */
class MeipaiOkCancelDialog : MeipaiBaseDialog() {

    /**
     * The listener is held only in this field, not in the arguments. A dialog the system recreates
     * after a configuration change therefore has no listener, and its buttons just close it.
     */
    private var listener: OkCancelDialogListener? = null

    companion object {
        /**
         * This overload writes no label keys. It makes the dialog cancelable both by back and by
         * an outside tap.
         */
        fun create(title: String, message: String, listener: OkCancelDialogListener?): MeipaiOkCancelDialog {
            val dialog = MeipaiOkCancelDialog()
            dialog.arguments = Bundle().apply {
                putString(OK_CANCEL_TITLE, title)
                putString(OK_CANCEL_MESSAGE, message)
                putBoolean(OK_CANCEL_CANCELABLE, true)
                putBoolean(OK_CANCEL_OUTSIDE_CANCELABLE, true)
            }
            dialog.listener = listener
            return dialog
        }

        /**
         * Same as the full overload, with both cancel flags set to true.
         */
        fun create(title: String, message: String, okLabel: String, cancelLabel: String, listener: OkCancelDialogListener?): MeipaiOkCancelDialog {
            return create(title, message, okLabel, cancelLabel, true, true, listener)
        }

        fun create(title: String, message: String, okLabel: String, cancelLabel: String, cancelable: Boolean,
                   outSideCancelable: Boolean, listener: OkCancelDialogListener?): MeipaiOkCancelDialog {
            val dialog = MeipaiOkCancelDialog()
            dialog.arguments = Bundle().apply {
                putString(OK_CANCEL_TITLE, title)
                putString(OK_CANCEL_MESSAGE, message)
                putString(OK_CANCEL_OK_LABEL, okLabel)
                putString(OK_CANCEL_CANCEL_LABEL, cancelLabel)
                putBoolean(OK_CANCEL_CANCELABLE, cancelable)
                putBoolean(OK_CANCEL_OUTSIDE_CANCELABLE, outSideCancelable)
            }
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.meipai_dialog_ok_cancel, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.meipai_dialog_title).apply {
            text = title
            // An empty title sets the title view to GONE rather than INVISIBLE, so it takes no
            // space.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.meipai_dialog_message).text = message
        view.findViewById<TextView>(R.id.meipai_dialog_ok).apply {
            text = okLabel
            setOnClickListener {
                listener?.onOk()
                // The state-loss variant still closes the dialog when the tap comes after the host
                // has saved its state; plain dismiss would throw there.
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<TextView>(R.id.meipai_dialog_cancel).apply {
            text = cancelLabel
            setOnClickListener {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
        }
    }
}
