/* Stand-in for the host's live-agreement core interface (the plug-in implements it). */
package com.yy.mobile.pluginstartlive.startlivecore.agreement;

import android.content.Context;

public interface IAgreementCore {
    void showLiveAgreementDialog(Context context, IAgreementResult agreementResult);

    boolean getLiveAgreement();
}
