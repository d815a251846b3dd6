/*
 * Lifecycle hooks a vacancy presenter exposes for creation and teardown.
 */
package com.teldafen.mobile.meipai.vacancy.presenter

interface MPExtensibleVacancyPresenter {

    fun onCreate()
    fun onDestroy()

}
