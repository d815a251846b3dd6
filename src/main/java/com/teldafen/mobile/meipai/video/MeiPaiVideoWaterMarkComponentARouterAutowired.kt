/*
 * Copies values from a MeiPaiVideoWaterMarkComponent's arguments into its fields through ARouter's
 * ISyringe contract, before the component uses them.
 */
package com.teldafen.mobile.meipai.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @description 美拍视频直播间 水印布局组件自动注入及序列化
 */
class `MeiPaiVideoWaterMarkComponent$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        val substitute = target as MeiPaiVideoWaterMarkComponent
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws if the component has no arguments bundle; a missing key keeps the current value.
        substitute.isAudience = substitute.arguments!!.getBoolean("isAudience", substitute.isAudience)
    }
}
