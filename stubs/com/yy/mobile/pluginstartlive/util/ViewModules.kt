/* Stand-in for the host's Kotlin shortcut to an activity's view model. */
package com.yy.mobile.pluginstartlive.util

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity

/** The view model of this class for the context's activity; null when the context is not a FragmentActivity. */
fun <T : ViewModel> getViewModule(context: Context?, cls: Class<T>): T? =
    (context as? FragmentActivity)?.let { ViewModelProviders.of(it).get(cls) }
