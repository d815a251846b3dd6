/* Stand-in for the host's network helper: the device's IP/DNS info (not looked up: empty). */
package com.yy.mobile.util;

public class NetworkUtils {

    public static class IpDnsInfo {
        public String ip = "";
        public String dns = "";
    }

    public static IpDnsInfo getIpDnsInfo() {
        return new IpDnsInfo();
    }
}
