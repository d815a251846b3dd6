/*
 * A one-call contract that opens the my-lives screen from any context.
 */
package com.teldafen.mobile.meipai.api

import android.content.Context

interface MP2YYProfileAction {
    fun toMyLivesActivity(context: Context)
}
