/* Stand-in for the host's web view config bits for revenue activities. */
package com.yymobile.core.channel.revenue;

public class TeldaFenWebViewConfig {
    /** Bit of the channel type that says the plug-in's web view controller shows activities. */
    public static int WebViewControllerType = 1;
    /** The channel type value this client reports. */
    public static int TeldaFenWebViewConfigValue = 1;
}
