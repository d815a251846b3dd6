/*
 * A marker type joining the union channel intent and channel action contracts into one type.
 */
package com.teldafen.mobile.meipai.api

import com.yy.mobile.baseapi.Union2YYChannelAction
import com.yy.mobile.baseapi.Union2YYChannelIntent

interface MP2YYChannelAction : Union2YYChannelIntent, Union2YYChannelAction
