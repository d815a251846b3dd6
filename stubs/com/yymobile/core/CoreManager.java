/* Stand-in for the host's CoreManager: looks cores up in the registry kept by CoreFactory. */
package com.yymobile.core;

public class CoreManager {
    public static <T> T getCore(Class<T> iface) {
        return CoreFactory.getCore(iface);
    }
}
