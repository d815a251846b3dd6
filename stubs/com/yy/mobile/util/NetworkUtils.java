/* Stand-in for the host's network helper: the device's IP/DNS info, the IP this device's first non-loopback IPv4 address ("" when it has none); the DNS is not looked up (empty). */
package com.yy.mobile.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtils {

    public static class IpDnsInfo {
        public String ip = "";
        public String dns = "";
    }

    public static IpDnsInfo getIpDnsInfo() {
        IpDnsInfo info = new IpDnsInfo();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return info;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        info.ip = address.getHostAddress();
                        return info;
                    }
                }
            }
        } catch (SocketException e) {
            return info;
        }
        return info;
    }
}
