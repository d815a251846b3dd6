/*
 * Holds one nullable MPFollowCallback that callers set and read; it starts as null.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.meipai.api.MP2YYFollowAction
import com.teldafen.mobile.meipai.api.MPFollowCallback

class MP2YYFollowActionImpl : MP2YYFollowAction {
    override var followCallback: MPFollowCallback? = null
}
