/*
 * Shows a full-screen dialog with a transparent background that asks the user to accept the live
 * agreement. The agree and disagree buttons store the answer per uid under the shared
 * HAS_AGREEMENT key, set isAgree, then dismiss. Tapping the root view dismisses without changing
 * anything. Every dismiss goes through the override, which reports onAgree or onDisagree to the
 * optional callback based on isAgree.
 */
package com.teldafen.mobile.meipai.liveagreement.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.liveagreement.impl.MeipaiLiveAgreementCoreImpl
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementResult
import com.yy.mobile.util.pref.AccountPref

class MeipaiLiveAgreementDialog(val mContext: Context, var agreementResult: IAgreementResult? = null) : Dialog(mContext) {
    /**
     * Starts false, so closing the dialog any way other than the agree button reports a
     * disagreement.
     */
    private var isAgree: Boolean = false

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.meipai_layout_agreement_dialog, null)
        setContentView(view)
        view.setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.btn_agree) as Button
        (view.findViewById<View>(R.id.btn_agree) as Button).setOnClickListener {
            // The flag is written before dismiss, so it is already stored when onAgree runs.
            AccountPref.instance(LoginUtil.getUid()).putBoolean(MeipaiLiveAgreementCoreImpl.HAS_AGREEMENT, true)
            // Must be set before dismiss, which reads it to choose the callback.
            isAgree = true
            dismiss()
        }
        (view.findViewById<View>(R.id.btn_disagree) as Button).setOnClickListener {
            AccountPref.instance(LoginUtil.getUid()).putBoolean(MeipaiLiveAgreementCoreImpl.HAS_AGREEMENT, false)
            isAgree = false
            dismiss()
        }
        val window = window
        val params = window.attributes
        // Both sizes are MATCH_PARENT and the background is transparent, so the layout fills the
        // screen.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        getWindow().setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.CENTER)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // Reassigning the attributes applies the edited width and height to the window.
        window.attributes = params
    }

    override fun dismiss() {
        // With a null callback nothing is reported, but the dialog still closes.
        if (isAgree) {
            agreementResult?.onAgree()
        } else {
            agreementResult?.onDisagree()
        }
        super.dismiss()
    }
}
