/* Stand-in for the host's start-live action, which the plug-in registers as its MP2YYStartLiveAction. */
package com.yy.mobile.pluginstartlive;

import com.teldafen.mobile.meipai.api.MP2YYStartLiveAction;

public class MP2YYStartLiveActionImpl implements MP2YYStartLiveAction {
}
