package com.teldafen.mobile.meipai.guard.guardlist

/**
 * 关闭守护列表弹窗（点开某个守护的个人卡片时发出）
 */
class MPDissmissListDialogEvent
