/*
 * Opens a web view chosen by one of five page types, with extra string key/value pairs.
 */
package com.teldafen.mobile.meipai.api

import android.content.Context

interface MP2YYOpenWebPageAction {
    fun openWebViewByType(context: Context, type: WebViewType, extendInfo: Map<String, String>)

    enum class WebViewType {
        CarMarket, AnchorRank, HourRank, WeekStar, FansRank
    }
}
