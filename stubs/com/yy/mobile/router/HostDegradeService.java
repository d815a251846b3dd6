/*
 * Stand-in for the host's router degrade service (its "/host/degrade" ARouter provider): a navigation no route
 * matched opens the host's web page ("/Web/View") with the address as its "url" extra when it is http(s);
 * any other is logged and opens nothing.
 */
package com.yy.mobile.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.ui.webview.WebViewActivity;
import com.yy.mobile.util.log.MLog;

public class HostDegradeService implements DegradeService {
    public static final String PATH = "/host/degrade";
    /** Its route, in both the host's provider index and its route group. */
    public static final RouteMeta ROUTE = RouteMeta.build(RouteType.PROVIDER, HostDegradeService.class, PATH, "host", -1, Integer.MIN_VALUE);

    @Override
    public void onLost(Context context, Postcard postcard) {
        Uri uri = postcard.getUri();
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            ARouter.getInstance().build("/Web/View").withString(WebViewActivity.EXTRA_URL, uri.toString()).navigation(context);
        } else {
            MLog.info("HostDegradeService", "no route for " + (uri == null ? postcard.getPath() : uri));
        }
    }

    @Override
    public void init(Context context) {
    }
}
