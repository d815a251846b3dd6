package com.teldafen.mobile.meipai.api

/**
 * Lets the MP side tell the live room that a follow status changed.
 */
interface MP2YYFollowAction {
    var followCallback: MPFollowCallback?
}
