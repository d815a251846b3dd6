/*
 * Fixes the default entertainment retry policy's constructor arguments to 10000, 0, 0.5f and true,
 * so every instance is configured the same way.
 */
package com.teldafen.mobile.meipai.pk.core;

import com.yymobile.core.ent.DefaultEntRetryPolicy;

public class EntNoRetryLongTimeoutPolicy extends DefaultEntRetryPolicy {

    public EntNoRetryLongTimeoutPolicy() {
        super(10000, 0, 0.5f, true);
    }

}
