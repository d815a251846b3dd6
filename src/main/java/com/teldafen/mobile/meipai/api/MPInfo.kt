package com.teldafen.mobile.meipai.api

/**
 * Ids of the MP app: its client id and its app id.
 */
data class MPInfo(val clientId: String, val appId: String)
