/*
 * Stand-in for the host's core registry (behind CoreFactory, CoreManager, ICoreManagerBase and
 * DartsApi): implementations are registered by interface and looked up by interface.
 *
 *   CoreFactory.registerCoreClass(IFoo.class, FooImpl.class)  // created on first getCore, then kept
 *   CoreFactory.registerCore(IFoo.class, fooInstance)          // a ready instance
 *   CoreFactory.registerDarts(FooImpl.class, ...)              // each under its @DartsRegister(dependent)
 *   CoreFactory.getCore(IFoo.class)                            // the same instance each time
 *
 * The host's own cores (ent protocol, channel link, user, chat input) are registered here by default. The video
 * decoration core (its camera filter) and the statistics core (its device id) too, and the mobile
 * live, sensitive words, newer statistics and upload cores. A host
 * interface (any package outside the plug-in's com.teldafen.mobile.meipai) that nobody registered
 * answers with a plain stand-in whose methods return 0 / false / null / empty streams. A plug-in
 * interface that nobody registered answers null.
 */
package com.yymobile.core;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore;
import com.yy.mobile.pluginstartlive.lianmai.core.LianmaiCoreImpl;
import com.yymobile.core.basechannel.ChannelLinkCoreImpl;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.basechannel.IChannelLinkCoreEx;
import com.yymobile.core.ent.EntCoreImpl;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserCoreImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public final class CoreFactory {
    private static final String PLUGIN_PACKAGE = "com.teldafen.mobile.meipai.";
    private static final Map<Class<?>, Class<?>> CLASSES = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Object> PLAIN_INSTANCES = new HashMap<>();

    static {
        registerDefaults();
    }

    private CoreFactory() {
    }

    private static void registerDefaults() {
        CLASSES.put(IEntCore.class, EntCoreImpl.class);
        CLASSES.put(IChannelLinkCore.class, ChannelLinkCoreImpl.class);
        CLASSES.put(IChannelLinkCoreEx.class, ChannelLinkCoreImpl.class);
        CLASSES.put(IUserCore.class, UserCoreImpl.class);
        CLASSES.put(ILianmaiCore.class, LianmaiCoreImpl.class);
        CLASSES.put(com.yymobile.core.statistic.IHiidoStatisticCore.class, com.yymobile.core.statistic.HiidoStatisticCoreImpl.class);
        CLASSES.put(com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration.class, com.yy.mobile.pluginstartlive.media.videodecoration.VideoDecorationImpl.class);
        CLASSES.put(com.yy.mobile.liveapi.chatemotion.uicore.IChatEmotionCore.class, com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreImpl.class);
        CLASSES.put(com.yymobile.core.mobilelive.IMobileLiveCore.class, com.yymobile.core.mobilelive.MobileLiveCoreImpl.class);
        CLASSES.put(com.yymobile.core.sensitivewords.ISensitiveWordsCore.class, com.yymobile.core.sensitivewords.SensitiveWordsCoreImpl.class);
        CLASSES.put(com.yymobile.core.statistic.IHiidoStatisticNewCore.class, com.yymobile.core.statistic.HiidoStatisticNewCoreImpl.class);
        CLASSES.put(com.yymobile.core.upload.IBs2Core.class, com.yymobile.core.upload.Bs2CoreImpl.class);
    }

    /** Registers impl for iface; it is created (no-argument constructor) on the first getCore. */
    public static synchronized <T> void registerCoreClass(Class<T> iface, Class<? extends T> impl) {
        CLASSES.put(iface, impl);
        INSTANCES.remove(iface);
    }

    /**
     * Registers each class under the interface its @DartsRegister(dependent = ...) names, as the
     * host's Darts index did. A class without the annotation is an error.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void registerDarts(Class<?>... impls) {
        for (Class<?> impl : impls) {
            DartsRegister r = impl.getAnnotation(DartsRegister.class);
            if (r == null) {
                throw new IllegalArgumentException(impl.getName() + " has no @DartsRegister");
            }
            registerCoreClass((Class) r.dependent(), (Class) impl);
        }
    }

    /** Registers a ready instance for iface. */
    public static synchronized <T> void registerCore(Class<T> iface, T instance) {
        INSTANCES.put(iface, instance);
    }

    /** Whether an implementation or instance is registered for iface (plain stand-ins do not count). */
    public static synchronized boolean hasCore(Class<?> iface) {
        return INSTANCES.containsKey(iface) || CLASSES.containsKey(iface);
    }

    /** Drops every registration and instance, then registers the host defaults again. */
    public static synchronized void reset() {
        CLASSES.clear();
        INSTANCES.clear();
        PLAIN_INSTANCES.clear();
        registerDefaults();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCore(Class<T> iface) {
        if (iface == null) {
            return null;
        }
        Object existing = INSTANCES.get(iface);
        if (existing != null) {
            return (T) existing;
        }
        Class<?> impl = CLASSES.get(iface);
        if (impl != null) {
            // One instance per implementation class, shared by all interfaces it is registered for.
            for (Map.Entry<Class<?>, Object> e : INSTANCES.entrySet()) {
                if (e.getValue().getClass() == impl && CLASSES.get(e.getKey()) == impl) {
                    INSTANCES.put(iface, e.getValue());
                    return (T) e.getValue();
                }
            }
            Object created = create(impl);
            INSTANCES.put(iface, created);
            return (T) created;
        }
        if (iface.isInterface() && !iface.getName().startsWith(PLUGIN_PACKAGE)) {
            return plainCore(iface);
        }
        return null;
    }

    /** The plain stand-in for a host interface: every method answers 0 / false / null / an empty stream. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T plainCore(Class<T> iface) {
        Object plain = PLAIN_INSTANCES.get(iface);
        if (plain == null) {
            plain = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, PLAIN);
            PLAIN_INSTANCES.put(iface, plain);
        }
        return (T) plain;
    }

    private static Object create(Class<?> impl) {
        try {
            // A Kotlin object is used as it is.
            try {
                Field f = impl.getDeclaredField("INSTANCE");
                if (Modifier.isStatic(f.getModifiers()) && impl.isAssignableFrom(f.getType())) {
                    return f.get(null);
                }
            } catch (NoSuchFieldException ignored) {
                // an ordinary class
            }
            Constructor<?> c = impl.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create core " + impl.getName(), e);
        }
    }

    private static final InvocationHandler PLAIN = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "PlainCore(" + proxy.getClass().getInterfaces()[0].getName() + ")";
                }
            }
            return plainValue(method.getReturnType());
        }
    };

    static Object plainValue(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == char.class) return (char) 0;
        if (t == Flowable.class) return Flowable.empty();
        if (t == Observable.class) return Observable.empty();
        if (t == Maybe.class) return Maybe.empty();
        if (t == Single.class) return Single.never();
        if (t == Completable.class) return Completable.complete();
        return null;
    }
}
