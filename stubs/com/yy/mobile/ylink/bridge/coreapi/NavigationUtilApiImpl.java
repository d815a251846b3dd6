/*
 * Stand-in for the host's navigation API: starts the intent it is given and opens a web page as an
 * ACTION_VIEW intent for its URL (the title, when given, as EXTRA_TITLE); a null or empty URL is logged and
 * opens nothing. Sign-in is not rebuilt: the login call logs.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.mobile.util.log.MLog;

public class NavigationUtilApiImpl implements NavigationUtilApi {
    @Override
    public void toJSSupportedWebView(Activity activity, String url) {
        toJSSupportedWebView(activity, url, null);
    }

    @Override
    public void toJSSupportedWebView(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            MLog.info("NavigationUtilApi", "toJSSupportedWebView: no url, title %s", title);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        activity.startActivity(intent);
    }

    @Override
    public void slideStartActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void toLogin(Activity activity, boolean flag1, boolean flag2) {
        MLog.info("NavigationUtilApi", "toLogin: sign-in is not rebuilt");
    }
}
