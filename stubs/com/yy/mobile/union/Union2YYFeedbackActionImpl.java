/* Stand-in for the host's shared feedback action, which the plug-in registers as its MP2YYFeedbackAction. */
package com.yy.mobile.union;

import com.teldafen.mobile.meipai.api.MP2YYFeedbackAction;

public class Union2YYFeedbackActionImpl implements MP2YYFeedbackAction {
}
