/* Stand-in for the host's navigation API: opens web pages, the login page and activities. */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Intent;

public interface NavigationUtilApi {

    void toJSSupportedWebView(Activity activity, String url);

    void toJSSupportedWebView(Activity activity, String url, String title);

    void slideStartActivity(Activity activity, Intent intent);

    /** Opens the host's login page; the two flags are the host's own options. */
    void toLogin(Activity activity, boolean flag1, boolean flag2);
}
