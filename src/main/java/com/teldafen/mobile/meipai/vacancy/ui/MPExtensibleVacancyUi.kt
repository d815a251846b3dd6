/*
 * View-side operations for the vacancy area: switching between the normal and LianMai layouts,
 * filling a position with configs and an auto-scroll interval, and exposing the host activity.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import android.support.v4.app.FragmentActivity
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig

interface MPExtensibleVacancyUi {

    fun changeVacancyLayoutToNormal()
    fun changeVacancyLayoutToLianMai()
    fun fillVacancy(pos: Int, config: List<MPExtensibleComponentConfig>, autoScrollInterval: Long)

    fun getActivity(): FragmentActivity?

}
