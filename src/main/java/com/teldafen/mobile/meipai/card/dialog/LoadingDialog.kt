package com.teldafen.mobile.meipai.card.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teldafen.mobile.meipai.R

/**
 * 请求进行中的转圈框；不可取消，由请求结果 dismissAllowingStateLoss 关闭。
 */
class LoadingDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_dialog_week_card_loading, container, false)
    }

    /**
     * The same instance is shown for every request: a second show while it is up is skipped.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        if (fragmentManager == null) {
            super.show(manager, tag)
        }
    }

    /**
     * A result may arrive when the dialog is not shown; then there is nothing to dismiss.
     */
    override fun dismissAllowingStateLoss() {
        if (fragmentManager != null) {
            super.dismissAllowingStateLoss()
        }
    }
}
