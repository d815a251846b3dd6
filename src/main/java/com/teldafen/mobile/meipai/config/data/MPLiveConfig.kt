package com.teldafen.mobile.meipai.config.data

/**
 * 直播间的各配置项的基类。
 * */
interface MPLiveConfig
