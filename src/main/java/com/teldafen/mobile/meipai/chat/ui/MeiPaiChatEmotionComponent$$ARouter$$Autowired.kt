/*
 * Copies the isAudience argument of a MeiPaiChatEmotionComponent into its field when ARouter calls
 * inject on it.
 */
package com.teldafen.mobile.meipai.chat.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeiPaiChatEmotionComponent$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        val substitute = target as MeiPaiChatEmotionComponent
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Arguments must be set before inject, or this throws; a missing key keeps the field's
        // current value.
        substitute.isAudience = substitute.arguments!!.getBoolean("isAudience", substitute.isAudience)
    }
}
