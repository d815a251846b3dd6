/*
 * A singleton MP2YYSettingAction that delegates every Union2YYSettingAction call to
 * Union2YYSettingActionImpl, so all callers share one instance.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.app.Activity
import com.teldafen.mobile.meipai.api.MP2YYSettingAction
import com.yy.mobile.baseapi.Union2YYSettingAction
import com.yy.mobile.union.Union2YYSettingActionImpl

object MP2YYSettingActionImpl: MP2YYSettingAction, Union2YYSettingAction by Union2YYSettingActionImpl
