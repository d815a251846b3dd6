/*
 * A one-call contract that opens a customer service page from an activity.
 */
package com.teldafen.mobile.meipai.api

import android.app.Activity

interface MP2YYCustomServicePageAction {
    fun toCustomServicePage(activity: Activity)
}
