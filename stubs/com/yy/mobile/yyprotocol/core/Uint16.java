/* Stand-in for the host's protocol Uint16: an unsigned 16-bit value. */
package com.yy.mobile.yyprotocol.core;

public final class Uint16 implements Comparable<Uint16> {
    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    public Uint16(long value) {
        this.value = (int) (value & 0xFFFF);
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
    public int compareTo(Uint16 o) {
        return Integer.compare(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint16 && ((Uint16) o).value == value;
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
