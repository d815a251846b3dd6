/*
 * Opens the /Web/View route through ARouter from the given context, passing the page address under
 * the "url" key.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.teldafen.mobile.meipai.api.MP2YYProfileAction
import com.yymobile.core.utils.EnvUtil

class MP2YYProfileActionImpl : MP2YYProfileAction {

    override fun toMyLivesActivity(context: Context) {
        val testUrl = "https://webtest.example/live_mp201906/index.html"
        val productUrl = "https://web.example/live_mp201906/index.html"
        // EnvUtil.getValue receives the test address first and the product address second, and its
        // result becomes the url extra.
        var urlForLocate:String = EnvUtil.getValue(testUrl, productUrl)
        var path = "/Web/View"
        ARouter.getInstance()
            .build(path)
            .withString("url", urlForLocate)
            .navigation(context)
    }
}
