/*
 * Fills MeiPaiDefaultVacancyFragment.config from the fragment's arguments. It looks up ARouter's
 * SerializationService and parses the "config" string into an MPExtensibleComponentConfig; without
 * that service, only an error is logged.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig

class `MeiPaiDefaultVacancyFragment$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		val substitute = target as MeiPaiDefaultVacancyFragment
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		if (null != serializationService) {
			// The anonymous TypeWrapper subclass captures the target type for parseObject. The
			// fragment must have arguments, or the !! throws.
			val tempValue: MPExtensibleComponentConfig? = serializationService!!.parseObject(substitute.arguments!!.getString("config"), object : TypeWrapper<MPExtensibleComponentConfig?>() {}.type)
			// A null parse result leaves config unassigned, so the fragment's later read of the
			// lateinit property would throw.
			if (null != tempValue) {
				substitute.config = tempValue
			}
		} else {
			Log.e("ARouter::", "You want automatic inject the field 'config' in class 'MeiPaiDefaultVacancyFragment' , then you should implement 'SerializationService' to support object auto inject!")
		}
	}
}
