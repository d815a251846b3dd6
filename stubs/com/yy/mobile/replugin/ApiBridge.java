/* Stand-in for the host's cross-plug-in API bridge: one registered implementation per interface. */
package com.yy.mobile.replugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Either side registers a creator for an interface with {@link #register(Class, Creator)} (or a
 * ready object with {@link #registerInstance(Class, Object)}). {@link #getApi(Class)} creates the
 * implementation on first use and hands back that same object afterwards; null when nothing is
 * registered. Registering again replaces the earlier implementation.
 */
public class ApiBridge {

    /** Makes the implementation of an interface. */
    public interface Creator<T> {
        T create();
    }

    private static final Map<Class<?>, Creator<?>> CREATORS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> api, Creator<? extends T> creator) {
        synchronized (ApiBridge.class) {
            INSTANCES.remove(api);
            CREATORS.put(api, creator);
        }
    }

    public static <T> void registerInstance(Class<T> api, T instance) {
        synchronized (ApiBridge.class) {
            CREATORS.remove(api);
            INSTANCES.put(api, instance);
        }
    }

    public static void unregister(Class<?> api) {
        synchronized (ApiBridge.class) {
            CREATORS.remove(api);
            INSTANCES.remove(api);
        }
    }

    public static <T> T getApi(Class<T> api) {
        Object instance = INSTANCES.get(api);
        if (instance == null) {
            synchronized (ApiBridge.class) {
                instance = INSTANCES.get(api);
                if (instance == null) {
                    Creator<?> creator = CREATORS.get(api);
                    if (creator == null) {
                        return null;
                    }
                    instance = creator.create();
                    if (instance != null) {
                        INSTANCES.put(api, instance);
                    }
                }
            }
        }
        return api.cast(instance);
    }
}
