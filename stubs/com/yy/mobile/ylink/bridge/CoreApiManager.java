/* Stand-in for the host's core API registry: the host registers an implementation per API interface. */
package com.yy.mobile.ylink.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** getApi gives what was registered for the interface, null when nothing was. */
public class CoreApiManager {

    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    public <T> void registerApi(Class<T> api, T impl) {
        if (impl == null) {
            apis.remove(api);
        } else {
            apis.put(api, impl);
        }
    }

    public <T> T getApi(Class<T> api) {
        return api.cast(apis.get(api));
    }
}
