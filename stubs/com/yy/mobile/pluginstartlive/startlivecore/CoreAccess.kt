/* Stand-in for the host's Kotlin shortcut to the core registry: getCore(Class) as a top-level function. */
package com.yy.mobile.pluginstartlive.startlivecore

import com.yymobile.core.ICoreManagerBase

/** The core registered for the interface, null when there is none. */
fun <T> getCore(cls: Class<T>): T? = ICoreManagerBase.getCore(cls)
