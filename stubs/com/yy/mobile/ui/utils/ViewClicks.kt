/* Stand-in for the host's Kotlin view extension: View.clicks() as an Rx stream (written in Kotlin because the plug-in imports it as an extension function). */
@file:JvmName("ViewClicks")

package com.yy.mobile.ui.utils

import android.view.View
import io.reactivex.Observable

fun View.clicks(): Observable<Any> = ViewUtils.clicks(this)
