/* Stand-in for the host's protocol Uint8: an unsigned 8-bit value. */
package com.yy.mobile.yyprotocol.core;

public final class Uint8 implements Comparable<Uint8> {
    private final int value;

    public Uint8(int value) {
        this.value = value & 0xFF;
    }

    public int intValue() {
        return value;
    }

    public long longValue() {
        return value;
    }

    public int toInt() {
        return value;
    }

    @Override
    public int compareTo(Uint8 o) {
        return Integer.compare(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint8 && ((Uint8) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
