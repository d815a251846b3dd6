/*
 * A confirm dialog whose labels come only from the three strings that instance puts in the
 * arguments. The OK callback is set separately through setMICallBack and is not kept in the
 * arguments.
 */
package com.teldafen.mobile.meipai.card.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldafen.mobile.meipai.R

/**
 * 两个按钮的确认框：取消只关闭，确定先关闭再回调 onOk。
 */
class ConfirmDialog : DialogFragment() {

    interface ICallBack {
        fun onOk()
    }

    /**
     * Lives only in this instance, so after the dialog is recreated it is null and OK just
     * dismisses.
     */
    private var mICallBack: ICallBack? = null

    fun setMICallBack(callBack: ICallBack) {
        mICallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.meipai_dialog_week_card_confirm, container, false)
        // Without arguments, every label is the empty string.
        val args = arguments ?: Bundle()
        root.findViewById<TextView>(R.id.confirmTitle).text = args.getString(KEY_TITLE, "")
        val cancel = root.findViewById<TextView>(R.id.confirmCancel)
        cancel.text = args.getString(KEY_CANCEL, "")
        cancel.setOnClickListener { dismissAllowingStateLoss() }
        val ok = root.findViewById<TextView>(R.id.confirmOk)
        ok.text = args.getString(KEY_OK, "")
        ok.setOnClickListener {
            // The callback reads this dialog's context, so it runs before the dismiss detaches it.
            mICallBack?.onOk()
            dismissAllowingStateLoss()
        }
        return root
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CANCEL = "cancel"
        private const val KEY_OK = "ok"

        /**
         * Use this factory so the labels survive recreation through the arguments bundle.
         */
        fun instance(title: String, cancel: String, ok: String): ConfirmDialog {
            val dialog = ConfirmDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_CANCEL, cancel)
            args.putString(KEY_OK, ok)
            dialog.arguments = args
            return dialog
        }
    }
}
