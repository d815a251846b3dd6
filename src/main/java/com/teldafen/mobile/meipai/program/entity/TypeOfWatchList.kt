/*
 * Three kinds of watch-list entry: normal, tourist and current watcher.
 */
package com.teldafen.mobile.meipai.program.entity

enum class TypeOfWatchList {
    NORMAL,
    TOURIST,
    CURRENTWATCH
}
