/* Stand-in for the host's payment entry: payment is not rebuilt, so the recharge dialog is only logged and counted (rechargeRequests). */
package com.yy.mobile.pay;

import android.content.Context;

import com.yy.mobile.util.log.MLog;

public class PayComponentDelegation {

    private static final PayComponentDelegation INSTANCE = new PayComponentDelegation();

    public static PayComponentDelegation getInstances() {
        return INSTANCE;
    }

    private int rechargeRequests;

    /** How many times the recharge dialog was asked for. */
    public int rechargeRequests() {
        return rechargeRequests;
    }

    public void showPayDialogByGiftRecharge(Context context, int a, int b, boolean c) {
        rechargeRequests++;
        MLog.info("PayComponentDelegation", "showPayDialogByGiftRecharge requested (payment not available)");
    }
}
