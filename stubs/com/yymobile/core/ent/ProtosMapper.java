/* Stand-in for the host's ProtosMapper: maps a (max, min) type pair to the message class that decodes it. */
package com.yymobile.core.ent;

import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProtosMapper {
    private static final Map<Long, Class<? extends IEntProtocol>> MAP = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Long> KEYS = new ConcurrentHashMap<>();

    private static long key(long max, long min) {
        return (max << 32) | (min & 0xFFFFFFFFL);
    }

    /**
     * Registers each class under the (max, min) pair an instance reports. A class that cannot be
     * created with its no-argument constructor is skipped (it can be sent, not received), and so
     * are nulls and classes that are not IEntProtocol.
     */
    @SuppressWarnings("unchecked")
    public static void add(Class<?>... classes) {
        if (classes == null) {
            return;
        }
        for (Class<?> raw : classes) {
            if (raw == null || !IEntProtocol.class.isAssignableFrom(raw)) {
                continue;
            }
            Class<? extends IEntProtocol> c = (Class<? extends IEntProtocol>) raw;
            IEntProtocol p = create(c);
            if (p != null) {
                long k = key(p.getMaxType().longValue(), p.getMinType().longValue());
                MAP.put(k, c);
                KEYS.put(c, k);
            }
        }
    }

    public static Class<? extends IEntProtocol> find(long max, long min) {
        return MAP.get(key(max, min));
    }

    /** The class itself when it is registered, else null. */
    public static Class<?> findClass(Class<?> c) {
        return KEYS.containsKey(c) ? c : null;
    }

    /** A fresh, empty message for the pair, or null when no class is registered for it. */
    public static IEntProtocol newMessage(long max, long min) {
        Class<? extends IEntProtocol> c = find(max, min);
        return c == null ? null : create(c);
    }

    private static IEntProtocol create(Class<? extends IEntProtocol> c) {
        try {
            java.lang.reflect.Constructor<? extends IEntProtocol> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
