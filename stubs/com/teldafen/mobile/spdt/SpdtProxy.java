/* Stand-in for the host's flavor property delegate: `val x: T by SpdtProxy(T::class.java)` reads Spdt.get(T). */
package com.teldafen.mobile.spdt;

import kotlin.reflect.KProperty;

public class SpdtProxy<T> {
    private final Class<T> cls;

    public SpdtProxy(Class<T> cls) {
        this.cls = cls;
    }

    public T getValue(Object thisRef, KProperty<?> property) {
        return Spdt.get(cls);
    }
}
