/*
 * Three priority levels that a gift resource download task can carry.
 */
package com.teldafen.mobile.meipai.gift.down

enum class DownloadPriority {
    HIGH,
    NORMAL,
    LOW,
}
