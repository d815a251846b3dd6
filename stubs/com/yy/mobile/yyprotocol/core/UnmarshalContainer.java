/* Stand-in for the host's protocol UnmarshalContainer: reads what MarshalContainer wrote, filling the given map or collection in place. */
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UnmarshalContainer {

    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> out) {
        long n = unpack.popUint32().longValue();
        for (long i = 0; i < n; i++) {
            String k = unpack.popString();
            String v = unpack.popString();
            out.put(k, v);
        }
    }

    public static void unmarshalMapStringUint32(Unpack unpack, Map<String, Uint32> out) {
        long n = unpack.popUint32().longValue();
        for (long i = 0; i < n; i++) {
            String k = unpack.popString();
            Uint32 v = unpack.popUint32();
            out.put(k, v);
        }
    }

    public static void unmarshalColString(Unpack unpack, Collection<String> out) {
        long n = unpack.popUint32().longValue();
        for (long i = 0; i < n; i++) {
            out.add(unpack.popString());
        }
    }

    public static <T extends Marshallable> void unmarshalColMarshallable(Unpack unpack, Collection<T> out, Class<T> cls) {
        long n = unpack.popUint32().longValue();
        for (long i = 0; i < n; i++) {
            out.add(unpack.popMarshallable(cls));
        }
    }

    public static void unmarshalColMapStringString(Unpack unpack, Collection<Map<String, String>> out) {
        long n = unpack.popUint32().longValue();
        for (long i = 0; i < n; i++) {
            Map<String, String> m = new HashMap<>();
            unmarshalMapStringString(unpack, m);
            out.add(m);
        }
    }
}
