/* Stand-in for the host's channel web-view controller contract: where an activity web page sits on screen. */
package com.yy.mobile.ui.webview;

import android.graphics.Point;

public interface IWebViewController {
    Point getWebViewCenterLeftPosition(String actName);
}
