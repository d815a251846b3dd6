/* Stand-in for the host's sniper hook: an object that binds and unbinds its bus events itself. */
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
