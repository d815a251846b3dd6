package com.teldafen.mobile.meipai.api

/**
 * What is shared: title, text, the link and its image, plus the uid sharing and the MP uid.
 */
data class YYShareInfo(
    val title: String,
    val content: String,
    val shareUrl: String,
    val imgUrl: String,
    val shareUid: Long = 0L,
    val mpUid: Long = 0L
)
