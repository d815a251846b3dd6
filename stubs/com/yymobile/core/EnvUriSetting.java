/* Stand-in for the host's URI environment: test or product servers (Product unless the host sets otherwise). */
package com.yymobile.core;

public enum EnvUriSetting {
    Dev,
    Product,
    Test;

    private static volatile EnvUriSetting current = Product;

    public static EnvUriSetting getUriSetting() {
        return current;
    }

    /** Set by the host (or an example host / test). */
    public static void setUriSetting(EnvUriSetting setting) {
        current = setting;
    }
}
