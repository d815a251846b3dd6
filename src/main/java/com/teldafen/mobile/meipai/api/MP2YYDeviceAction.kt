/*
 * A marker type reusing the union device action contract without adding members.
 */
package com.teldafen.mobile.meipai.api

import com.yy.mobile.baseapi.Union2YYDeviceAction

interface MP2YYDeviceAction : Union2YYDeviceAction
