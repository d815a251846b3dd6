/*
 * Reports whether safe mode is on and shows its dialog for a context.
 */
package com.teldafen.mobile.meipai.api

import android.content.Context

interface YY2MPAppSafeModelAction {
    fun isAppSafeModel(): Boolean

    fun showSafeModelDialog(context: Context)
}
