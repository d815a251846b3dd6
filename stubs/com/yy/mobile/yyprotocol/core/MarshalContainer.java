/* Stand-in for the host's protocol MarshalContainer: writes maps and collections as a Uint32 count then the entries. */
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

public class MarshalContainer {

    public static void marshalMapStringString(Pack pack, Map<String, String> map) {
        pack.push(new Uint32(map == null ? 0 : map.size()));
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                pack.push(e.getKey());
                pack.push(e.getValue());
            }
        }
    }

    public static void marshalMapStringUint32(Pack pack, Map<String, Uint32> map) {
        pack.push(new Uint32(map == null ? 0 : map.size()));
        if (map != null) {
            for (Map.Entry<String, Uint32> e : map.entrySet()) {
                pack.push(e.getKey());
                pack.push(e.getValue());
            }
        }
    }

    public static void marshalColString(Pack pack, Collection<String> col) {
        pack.push(new Uint32(col == null ? 0 : col.size()));
        if (col != null) {
            for (String s : col) {
                pack.push(s);
            }
        }
    }

    public static void marshalColMarshallable(Pack pack, Collection<? extends Marshallable> col) {
        pack.push(new Uint32(col == null ? 0 : col.size()));
        if (col != null) {
            for (Marshallable m : col) {
                m.marshall(pack);
            }
        }
    }

    public static void marshalColMapStringString(Pack pack, Collection<? extends Map<String, String>> col) {
        pack.push(new Uint32(col == null ? 0 : col.size()));
        if (col != null) {
            for (Map<String, String> m : col) {
                marshalMapStringString(pack, m);
            }
        }
    }
}
