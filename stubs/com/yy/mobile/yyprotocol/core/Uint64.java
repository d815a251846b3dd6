/* Stand-in for the host's protocol Uint64: an unsigned 64-bit value held in a long. */
package com.yy.mobile.yyprotocol.core;

public final class Uint64 implements Comparable<Uint64> {
    private final long value;

    public Uint64(int value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public Uint64(long value) {
        this.value = value;
    }


    public static Uint64 toUInt(long value) {
        return new Uint64(value);
    }

    public long longValue() {
        return value;
    }

    public int intValue() {
        return (int) value;
    }

    public long toLong() {
        return value;
    }

    public int toInt() {
        return (int) value;
    }

    @Override
    public int compareTo(Uint64 o) {
        return Long.compareUnsigned(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint64 && ((Uint64) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
