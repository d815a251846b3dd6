/*
 * Reports that safe mode is off on every call, and answers a dialog request with a toast reading
 * showSafeModelDialog.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.content.Context
import com.teldafen.mobile.meipai.api.YY2MPAppSafeModelAction
import com.yy.mobile.ui.widget.toast.Toast

class TestYY2MPAppSafeModelActionImpl: YY2MPAppSafeModelAction{
    override fun isAppSafeModel(): Boolean {
        return false
    }

    override fun showSafeModelDialog(context: Context) {
        Toast.makeText(context, "showSafeModelDialog", 1).show()
    }
}
