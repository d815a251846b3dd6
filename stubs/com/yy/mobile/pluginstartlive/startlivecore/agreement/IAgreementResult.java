/* Stand-in for the host's live-agreement answer callback. */
package com.yy.mobile.pluginstartlive.startlivecore.agreement;

public interface IAgreementResult {
    void onAgree();

    void onDisagree();
}
