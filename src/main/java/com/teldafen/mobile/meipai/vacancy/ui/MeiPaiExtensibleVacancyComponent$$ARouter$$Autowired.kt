/*
 * Fills the component's isAudience field from its arguments bundle when inject is called with that
 * component.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeiPaiExtensibleVacancyComponent$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        val substitute = target as MeiPaiExtensibleVacancyComponent
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Needs a non-null arguments bundle; a missing key keeps the field's current value, which
        // defaults to true.
        substitute.isAudience = substitute.arguments!!.getBoolean("isAudience", substitute.isAudience);

    }
}
