/* Stand-in for the host's shared union setting actions (a Kotlin object, as the plug-in delegates to it by name). */
package com.yy.mobile.union

import com.yy.mobile.baseapi.Union2YYSettingAction

object Union2YYSettingActionImpl : Union2YYSettingAction
