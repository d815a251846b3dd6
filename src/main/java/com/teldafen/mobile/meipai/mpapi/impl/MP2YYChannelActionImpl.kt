/*
 * Implements MP2YYChannelAction entirely by Kotlin delegation: Union2YYChannelIntent calls go to
 * UnionChannelActionImpl and Union2YYChannelAction calls go to MI2YYChannelActionImpl.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import com.teldafen.mobile.meipai.api.MP2YYChannelAction
import com.yy.mobile.baseapi.Union2YYChannelAction
import com.yy.mobile.baseapi.Union2YYChannelIntent
import com.yy.mobile.union.api.impl.UnionChannelActionImpl
import com.yy.yyapi.MI2YYChannelActionImpl

class MP2YYChannelActionImpl : MP2YYChannelAction,
    Union2YYChannelIntent by UnionChannelActionImpl,
    Union2YYChannelAction by MI2YYChannelActionImpl
