/* Stand-in for the host's protocol Unpack: reads, in order, what a Pack wrote (format described in Pack). */
package com.yy.mobile.yyprotocol.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Unpack {
    private final byte[] buf;
    private int pos;

    public Unpack(byte[] bytes) {
        this.buf = bytes == null ? new byte[0] : bytes;
    }

    /** Thrown when a field is read past the end of the data. */
    public static class UnpackException extends RuntimeException {
        public UnpackException(String message) {
            super(message);
        }
    }

    private long getLE(int width) {
        if (pos + width > buf.length) {
            throw new UnpackException("need " + width + " bytes at " + pos + ", size " + buf.length);
        }
        long v = 0;
        for (int i = 0; i < width; i++) {
            v |= (buf[pos++] & 0xFFL) << (8 * i);
        }
        return v;
    }

    public Uint8 popUint8() {
        return new Uint8((int) getLE(1));
    }

    public Uint16 popUint16() {
        return new Uint16((int) getLE(2));
    }

    public Uint32 popUint32() {
        return new Uint32(getLE(4));
    }

    public Uint64 popUint64() {
        return new Uint64(getLE(8));
    }

    public long popLong() {
        return getLE(8);
    }

    public boolean popBoolean() {
        return getLE(1) != 0;
    }

    public byte[] popBytes() {
        long n = getLE(4);
        if (n < 0 || pos + n > buf.length) {
            throw new UnpackException("bad length " + n + " at " + pos);
        }
        byte[] out = Arrays.copyOfRange(buf, pos, pos + (int) n);
        pos += (int) n;
        return out;
    }

    public String popString() {
        return new String(popBytes(), StandardCharsets.UTF_8);
    }

    public <T extends Marshallable> T popMarshallable(Class<T> cls) {
        T t;
        try {
            t = cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new UnpackException("cannot create " + cls.getName() + ": " + e);
        }
        t.unmarshall(this);
        return t;
    }

    /** Bytes not yet read. */
    public int size() {
        return buf.length - pos;
    }
}
