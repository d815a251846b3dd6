/*
 * Implements MP2YYDeviceAction by delegating every Union2YYDeviceAction call to
 * MI2YYDeviceActionImpl.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.meipai.api.MP2YYDeviceAction
import com.yy.mobile.baseapi.Union2YYDeviceAction
import com.yy.yyapi.MI2YYDeviceActionImpl

class MP2YYDeviceActionImpl : MP2YYDeviceAction, Union2YYDeviceAction by MI2YYDeviceActionImpl
