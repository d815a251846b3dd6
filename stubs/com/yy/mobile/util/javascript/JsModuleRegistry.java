/* Stand-in for the host's JS module registry: the bridge objects whose @JsMethod methods a web page calls, and the dispatch of such a call. */
package com.yy.mobile.util.javascript;

import com.duowan.mobile.jsannotation.JsMethod;
import com.duowan.mobile.jsannotation.Param;
import com.duowan.mobile.jsannotation.ParamType;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A page calls "module.methodName" with a JSON argument and a callback; the registered method of
 * that name gets the JSON for its JSON_PARAM parameter and the callback for its JS_CALLBACK one.
 * What the method returns (if anything) is the call's direct answer.
 */
public final class JsModuleRegistry {

    private static final class Target {
        final Object bridge;
        final Method method;

        Target(Object bridge, Method method) {
            this.bridge = bridge;
            this.method = method;
        }
    }

    private static final Map<String, Target> METHODS = new ConcurrentHashMap<>();

    private JsModuleRegistry() {
    }

    /** Registers every @JsMethod of each bridge; a later bridge replaces an earlier one of the same name. */
    public static void register(Object... bridges) {
        for (Object bridge : bridges) {
            for (Method m : bridge.getClass().getMethods()) {
                JsMethod js = m.getAnnotation(JsMethod.class);
                if (js != null) {
                    METHODS.put(js.module() + "." + js.methodName(), new Target(bridge, m));
                }
            }
        }
    }

    public static boolean isRegistered(String module, String methodName) {
        return METHODS.containsKey(module + "." + methodName);
    }

    /** A page's call; returns the method's answer as text (null for none). */
    public static String invoke(String module, String methodName, String json, IApiModule.IJSCallback callback) {
        Target t = METHODS.get(module + "." + methodName);
        if (t == null) {
            throw new IllegalArgumentException("no JS method " + module + "." + methodName);
        }
        Annotation[][] params = t.method.getParameterAnnotations();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            for (Annotation a : params[i]) {
                if (a instanceof Param) {
                    args[i] = ((Param) a).type() == ParamType.JS_CALLBACK ? callback : json;
                }
            }
        }
        try {
            Object result = t.method.invoke(t.bridge, args);
            return result == null ? null : String.valueOf(result);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
