package com.teldafen.mobile.meipai.api

import android.content.Context

/**
 * Phone-binding action served by the MP side: opens its binding flow.
 */
interface YY2MPBindingPhoneAction {
    fun onUIBindingPhone(context: Context)
}
