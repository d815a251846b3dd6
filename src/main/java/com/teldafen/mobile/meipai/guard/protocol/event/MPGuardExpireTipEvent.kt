/*
 * Mutable holder for guard expiry tip data; guardInfomation starts null.
 */
package com.teldafen.mobile.meipai.guard.protocol.event

import com.teldafen.mobile.meipai.guard.protocol.data.MPQueryGuardInfo

class MPGuardExpireTipEvent {
    var guardInfomation: MPQueryGuardInfo? = null
}
