/* Stand-in for the host's empty event binding: binds no events. */
package com.yy.mobile.sniper;

public class EmptyEventCompat {

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }
}
