/*
 * Serves the IAgreementCore contract by opening the live-agreement dialog and reading whether the
 * current uid has accepted. Acceptance lives in per-uid AccountPref storage under HAS_AGREEMENT,
 * which the dialog writes, so both must share this key.
 */
package com.teldafen.mobile.meipai.liveagreement.impl

import android.content.Context
import com.teldafen.mobile.meipai.liveagreement.ui.MeipaiLiveAgreementDialog
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementCore
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementResult
import com.yy.mobile.util.pref.AccountPref

@DartsRegister(dependent = IAgreementCore::class)
class MeipaiLiveAgreementCoreImpl : IAgreementCore {

    override fun showLiveAgreementDialog(context: Context, agreementResult: IAgreementResult?) {
        MeipaiLiveAgreementDialog(context, agreementResult).show()
    }

    override fun getLiveAgreement(): Boolean {
        // Defaults to false, so an account that never answered counts as not agreed.
        return AccountPref.instance(LoginUtil.getUid())
            .getBoolean(HAS_AGREEMENT, false)
    }

    companion object {
        val HAS_AGREEMENT = "HAS_AGREEMENT"
    }
}
