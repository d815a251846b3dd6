/*
 * Contract for request beans: each carries an MPCMBroadcastData as extInfo.
 */
package com.teldafen.mobile.meipai.chat.message.passthrough.protocol

interface MPCMBroadcastWrapperData {
    val extInfo: MPCMBroadcastData
}
