/* Stand-in for the host's shared union sign-in actions (a Kotlin object, as the plug-in delegates to it by name). */
package com.yy.mobile.union.api.impl

import com.yy.mobile.baseapi.Union2YYAuthAction

object UnionAuthActionImpl : Union2YYAuthAction
