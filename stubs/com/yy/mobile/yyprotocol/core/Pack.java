/*
 * Stand-in for the host's protocol Pack: writes fields in order into a growing byte buffer.
 * Wire format used by Pack, Unpack and the containers (one format, used both ways):
 * little-endian; Uint8/Uint16/Uint32/Uint64 fixed 1/2/4/8 bytes; a boxed Long or Int64 is 8 bytes;
 * a String is a Uint32 byte count followed by its UTF-8 bytes; a byte[] is a Uint32 count then the bytes;
 * maps and collections are a Uint32 entry count followed by the entries.
 */
package com.yy.mobile.yyprotocol.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Pack {
    private byte[] buf = new byte[64];
    private int size;

    public Pack() {
    }

    private void ensure(int more) {
        if (size + more > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, size + more));
        }
    }

    private void putLE(long v, int width) {
        ensure(width);
        for (int i = 0; i < width; i++) {
            buf[size++] = (byte) (v >>> (8 * i));
        }
    }

    public Pack push(Uint8 v) {
        putLE(v.intValue(), 1);
        return this;
    }

    public Pack push(Uint16 v) {
        putLE(v.intValue(), 2);
        return this;
    }

    public Pack push(Uint32 v) {
        putLE(v.intValue(), 4);
        return this;
    }

    public Pack push(Uint64 v) {
        putLE(v.longValue(), 8);
        return this;
    }

    /** A signed 64-bit value. */
    public Pack push(Long v) {
        putLE(v, 8);
        return this;
    }

    public Pack push(Boolean v) {
        putLE(v ? 1 : 0, 1);
        return this;
    }

    public Pack push(String s) {
        return push(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
    }

    public Pack push(byte[] bytes) {
        putLE(bytes.length, 4);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, buf, size, bytes.length);
        size += bytes.length;
        return this;
    }

    public Pack push(Marshallable m) {
        m.marshall(this);
        return this;
    }

    public int size() {
        return size;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(buf, size);
    }
}
