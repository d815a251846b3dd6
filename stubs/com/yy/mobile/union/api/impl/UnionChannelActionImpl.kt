/* Stand-in for the host's shared union channel intents (a Kotlin object, as the plug-in delegates to it by name). */
package com.yy.mobile.union.api.impl

import com.yy.mobile.baseapi.Union2YYChannelIntent

object UnionChannelActionImpl : Union2YYChannelIntent
