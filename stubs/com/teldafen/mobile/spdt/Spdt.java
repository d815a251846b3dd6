/*
 * Stand-in for the host's flavor switch: the current flavor (MEIPAI, the flavor this plug-in is
 * for, unless the host sets another) and the flavor's implementation of an interface
 * (register(iface, impl); an interface nobody registered answers with plain values).
 */
package com.teldafen.mobile.spdt;

import com.teldafen.mobile.spdt.annotation.MEIPAI;
import com.yymobile.core.CoreFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Spdt {
    private static volatile Object flavor = new MEIPAI();
    private static final Map<Class<?>, Object> IMPLS = new ConcurrentHashMap<>();

    public static Object currentFlavor() {
        return flavor;
    }

    public static void setCurrentFlavor(Object f) {
        flavor = f;
    }

    public static <T> void register(Class<T> iface, T impl) {
        IMPLS.put(iface, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> iface) {
        Object impl = IMPLS.get(iface);
        return impl != null ? (T) impl : CoreFactory.plainCore(iface);
    }
}
