/* Stand-in for the host's sniper event binder: binds an object's @BusEvent handlers to RxBus and unbinds them. */
package com.yy.android.sniper.api.event;

public interface EventBinder<T> {
    void bindEvent(T target);

    void unBindEvent();
}
