/*
 * Event carrying rank and show values plus an isShowRank flag. It defines value equality over rank
 * and show, and the hash combines them as 31*rank+show. For example, rank=2 and show=1 give a hash
 * of 63. toString also leaves out isShowRank.
 */
package com.teldafen.mobile.meipai.entrance.hourlist.event

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class HourlistStatusRspEvent(
        //花粉日榜
        val rank: Int,
        val show: Int,
        val isShowRank: Boolean
){
    // isShowRank takes no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HourlistStatusRspEvent

        if (rank != other.rank) return false
        if (show != other.show) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rank
        result = 31 * result + show
        return result
    }

    override fun toString(): String {
        return "HourlistStatusRspEvent(rank=$rank, show=$show)"
    }
}
