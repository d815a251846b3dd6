/*
 * Handles a request to open a web page by branching on the WebViewType value, with one branch for
 * each listed type; the context and extendInfo map are passed in for the branch.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.content.Context
import com.teldafen.mobile.meipai.api.MP2YYOpenWebPageAction

class MP2YYOpenWebPageActionImpl : MP2YYOpenWebPageAction {
    override fun openWebViewByType(context: Context, type: MP2YYOpenWebPageAction.WebViewType, extendInfo: Map<String, String>) {
        when (type) {
            MP2YYOpenWebPageAction.WebViewType.CarMarket ->{

            }

            MP2YYOpenWebPageAction.WebViewType.AnchorRank ->{

            }

            MP2YYOpenWebPageAction.WebViewType.HourRank ->{

            }

            MP2YYOpenWebPageAction.WebViewType.WeekStar ->{

            }

            MP2YYOpenWebPageAction.WebViewType.FansRank ->{

            }
        }
    }
}
