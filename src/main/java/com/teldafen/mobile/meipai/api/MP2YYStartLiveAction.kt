package com.teldafen.mobile.meipai.api

/**
 * Start-live entry registered for the MP side; its implementation comes from the host.
 */
interface MP2YYStartLiveAction
