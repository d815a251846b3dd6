/*
 * Builds a one-button notice dialog in the same way as the OK / Cancel dialog. A create overload
 * packs the title, the message, an optional OK label and the cancel flags into the arguments, and
 * keeps the listener in a field. onViewCreated then fills the layout and wires the OK button to
 * call the listener and then dismiss.
 */
package com.teldafen.mobile.meipai.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.teldafen.mobile.meipai.R
import com.yy.mobile.ui.utils.dialog.OkDialogListener

/**
 * Dialog with a title, a message and one OK button. The tap tells the listener and closes the
 * dialog.
 */
class MeipaiOkDialog : MeipaiBaseDialog() {

    /**
     * The listener is not saved in the arguments. It is lost when the system recreates the dialog,
     * after which OK only closes it.
     */
    private var listener: OkDialogListener? = null

    companion object {
        fun create(title: String, message: String, listener: OkDialogListener?): MeipaiOkDialog {
            val dialog = MeipaiOkDialog()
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
         * Outside taps cancel the dialog by default.
         */
        fun create(title: String, message: String, okLabel: String, listener: OkDialogListener?): MeipaiOkDialog {
            return create(title, message, okLabel, true, listener)
        }

        /**
         * Back-button cancel is always on here; only the outside-tap flag can be chosen.
         */
        fun create(title: String, message: String, okLabel: String, outSideCancelable: Boolean, listener: OkDialogListener?): MeipaiOkDialog {
            val dialog = MeipaiOkDialog()
            dialog.arguments = Bundle().apply {
                putString(OK_CANCEL_TITLE, title)
                putString(OK_CANCEL_MESSAGE, message)
                putString(OK_CANCEL_OK_LABEL, okLabel)
                putBoolean(OK_CANCEL_CANCELABLE, true)
                putBoolean(OK_CANCEL_OUTSIDE_CANCELABLE, outSideCancelable)
            }
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.meipai_dialog_ok, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.meipai_dialog_title).apply {
            text = title
            // With an empty title, the title view is GONE and takes no space.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.meipai_dialog_message).text = message
        view.findViewById<TextView>(R.id.meipai_dialog_ok).apply {
            text = okLabel
            setOnClickListener {
                listener?.onOk()
                // The listener runs before the dismiss. The state-loss variant does not throw when
                // the host has already saved its state.
                dismissAllowingStateLoss()
            }
        }
    }
}
