/* Stand-in for the host's shared channel actions (a Kotlin object, as the plug-in delegates to it by name; the interface has no members the plug-in calls). */
package com.yy.yyapi

import com.yy.mobile.baseapi.Union2YYChannelAction

object MI2YYChannelActionImpl : Union2YYChannelAction
