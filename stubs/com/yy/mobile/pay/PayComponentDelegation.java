/* Stand-in for the host's payment entry: payment is not rebuilt, so the recharge dialog is only logged. */
package com.yy.mobile.pay;

import android.content.Context;

import com.yy.mobile.util.log.MLog;

public class PayComponentDelegation {

    private static final PayComponentDelegation INSTANCE = new PayComponentDelegation();

    public static PayComponentDelegation getInstances() {
        return INSTANCE;
    }

    public void showPayDialogByGiftRecharge(Context context, int a, int b, boolean c) {
        MLog.info("PayComponentDelegation", "showPayDialogByGiftRecharge requested (payment not available)");
    }
}
