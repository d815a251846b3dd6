/* Stand-in for the MP app's phone binding (YY2MPBindingPhoneAction): its binding flow is not rebuilt, the call logs. */
package com.teldafen.mobile.mpapp;

import android.content.Context;

import com.teldafen.mobile.meipai.api.YY2MPBindingPhoneAction;
import com.yy.mobile.util.log.MLog;

public class MpBindingPhoneAction implements YY2MPBindingPhoneAction {
    @Override
    public void onUIBindingPhone(Context context) {
        MLog.info("MpBindingPhoneAction", "onUIBindingPhone: phone binding is not rebuilt");
    }
}
