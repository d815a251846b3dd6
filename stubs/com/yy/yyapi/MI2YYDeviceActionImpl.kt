/* Stand-in for the host's shared device actions (a Kotlin object, as the plug-in delegates to it by name; the interface has no members the plug-in calls). */
package com.yy.yyapi

import com.yy.mobile.baseapi.Union2YYDeviceAction

object MI2YYDeviceActionImpl : Union2YYDeviceAction
