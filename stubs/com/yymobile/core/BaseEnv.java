/* Stand-in for the host's environment base: which service environment the app talks to. */
package com.yymobile.core;

public class BaseEnv {
    public enum SvcSetting {
        Dev,
        Test,
        Product
    }

    private volatile SvcSetting svcSetting = SvcSetting.Product;

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    /** Set by the host (or an example host / test). */
    public void setSvcSetting(SvcSetting setting) {
        this.svcSetting = setting;
    }
}
