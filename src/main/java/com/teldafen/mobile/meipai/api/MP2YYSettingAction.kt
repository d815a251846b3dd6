/*
 * A marker type reusing the union setting action contract without adding members.
 */
package com.teldafen.mobile.meipai.api

import com.yy.mobile.baseapi.Union2YYSettingAction

interface MP2YYSettingAction : Union2YYSettingAction
