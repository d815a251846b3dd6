/* Stand-in for the host's protocol Uint32: an unsigned 32-bit value held in an int. */
package com.yy.mobile.yyprotocol.core;

public final class Uint32 implements Comparable<Uint32> {
    private final int value;

    public Uint32(int value) {
        this.value = value;
    }

    public Uint32(long value) {
        this.value = (int) value;
    }


    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    public int intValue() {
        return value;
    }

    /** Unsigned: 0xFFFFFFFF reads as 4294967295. */
    public long longValue() {
        return value & 0xFFFFFFFFL;
    }

    public int toInt() {
        return value;
    }

    public long toLong() {
        return longValue();
    }

    @Override
    public int compareTo(Uint32 o) {
        return Long.compare(longValue(), o.longValue());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(longValue());
    }
}
