/*
 * Lets a listener hear when a user is added to the blacklist.
 */
package com.teldafen.mobile.meipai.blacklist

interface IBlackListInfoNotify {
    fun notifyIntoBlackList(targetUid: Long)
}
