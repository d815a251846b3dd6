/*
 * Stand-in for the host's servers (SERVER STAND-IN, no network): the far end of the ent protocol core.
 *
 * Outgoing: EntCoreImpl.send() packs each request and calls onSend(), which records it as a
 * SentRequest (max/min types, body bytes, the whole packet, the request object, header extras).
 *   ProtocolServerStub.lastSent()            the last request sent
 *   ProtocolServerStub.lastSent(max, min)    the last request of that type pair
 *   ProtocolServerStub.sent()                every request, oldest first; clearSent() empties it
 *
 * Incoming (no canned answers: only what is handed in comes back):
 *   deliver(byte[] packet)                   a packet framed as Uint32 max, Uint32 min, body
 *                                            (the same framing as SentRequest.packet)
 *   deliver(long max, long min, byte[] body) the body of a message of that type pair
 *   deliverMessage(IEntProtocol message)     a message object, dispatched as it is
 *   fail(IEntProtocol req, String reason)    the request failed (host's onError)
 * Bytes are decoded with the class registered in ProtosMapper for (max, min): a new instance's
 * unString(body). Classes are registered by the plug-in (ProtosMapper.add), or by the ent core
 * for any class handed to registerBroadcast / sendAsSingle / sendAsFlowable / sendEntRequest.
 * A packet with no registered class is dropped (deliver returns null), as the host drops it.
 * The body layout is the one Pack / Unpack use (see Pack).
 */
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProtocolServerStub {

    /** The ent core side that receives what the stub hands back. */
    public interface Client {
        void onReceive(IEntProtocol message);

        void onError(IEntProtocol req, String reason);
    }

    /** One request as it left the ent core. */
    public static final class SentRequest {
        public final long maxType;
        public final long minType;
        /** The body written by the request's toString(ByteString). */
        public final byte[] body;
        /** Uint32 max, Uint32 min, then the body. */
        public final byte[] packet;
        /** The request object itself. */
        public final IEntProtocol protocol;
        /** Header extras given with sendEntRequest(req, map), keyed by Uint16 value. */
        public final Map<Integer, String> headerExtend;

        SentRequest(long maxType, long minType, byte[] body, byte[] packet, IEntProtocol protocol, Map<Integer, String> headerExtend) {
            this.maxType = maxType;
            this.minType = minType;
            this.body = body;
            this.packet = packet;
            this.protocol = protocol;
            this.headerExtend = headerExtend;
        }

        /** The body read back into a fresh instance of cls (its unString must read what toString wrote). */
        public <T extends IEntProtocol> T unpackAs(Class<T> cls) {
            try {
                java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                T t = c.newInstance();
                t.unString(new ByteString(body.clone()));
                return t;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + cls.getName(), e);
            }
        }

        /** A reader over the body. */
        public Unpack unpack() {
            return new Unpack(body);
        }

        @Override
        public String toString() {
            return "SentRequest{max=" + maxType + ", min=" + minType + ", " + body.length + " bytes, " + protocol + "}";
        }
    }

    private static final List<SentRequest> SENT = Collections.synchronizedList(new ArrayList<SentRequest>());
    private static volatile Client client;

    private ProtocolServerStub() {
    }

    static void setClient(Client c) {
        client = c;
    }

    private static Client client() {
        if (client == null) {
            ICoreManagerBase.getEntCore(); // creating the ent core attaches it
        }
        return client;
    }

    /** Builds the packet framing used both ways: Uint32 max, Uint32 min, then the body bytes. */
    public static byte[] packet(long max, long min, byte[] body) {
        Pack head = new Pack();
        head.push(new Uint32(max));
        head.push(new Uint32(min));
        byte[] h = head.toBytes();
        byte[] out = Arrays.copyOf(h, h.length + body.length);
        System.arraycopy(body, 0, out, h.length, body.length);
        return out;
    }

    static void onSend(IEntProtocol req, Map<Uint16, String> headerExtend) {
        ByteString bs = new ByteString();
        req.toString(bs);
        byte[] body = bs.getBytes() == null ? new byte[0] : bs.getBytes();
        long max = req.getMaxType().longValue();
        long min = req.getMinType().longValue();
        Map<Integer, String> extras = new HashMap<>();
        if (headerExtend != null) {
            for (Map.Entry<Uint16, String> e : headerExtend.entrySet()) {
                extras.put(e.getKey().intValue(), e.getValue());
            }
        }
        SENT.add(new SentRequest(max, min, body, packet(max, min, body), req, Collections.unmodifiableMap(extras)));
    }

    public static List<SentRequest> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    public static SentRequest lastSent() {
        synchronized (SENT) {
            return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
        }
    }

    public static SentRequest lastSent(long max, long min) {
        synchronized (SENT) {
            for (int i = SENT.size() - 1; i >= 0; i--) {
                SentRequest r = SENT.get(i);
                if (r.maxType == max && r.minType == min) {
                    return r;
                }
            }
            return null;
        }
    }

    public static void clearSent() {
        SENT.clear();
    }

    /** Delivers a framed packet (Uint32 max, Uint32 min, body); returns the decoded message or null. */
    public static IEntProtocol deliver(byte[] packet) {
        if (packet == null || packet.length < 8) {
            throw new IllegalArgumentException("a packet starts with Uint32 max and Uint32 min");
        }
        Unpack head = new Unpack(Arrays.copyOf(packet, 8));
        long max = head.popUint32().longValue();
        long min = head.popUint32().longValue();
        return deliver(max, min, Arrays.copyOfRange(packet, 8, packet.length));
    }

    /** Delivers the body of a (max, min) message; returns the decoded message or null. */
    public static IEntProtocol deliver(long max, long min, byte[] body) {
        Client c = client();
        IEntProtocol msg = ProtosMapper.newMessage(max, min);
        if (msg == null) {
            return null;
        }
        msg.unString(new ByteString(body == null ? new byte[0] : body));
        c.onReceive(msg);
        return msg;
    }

    /** Delivers a message object as it is. */
    public static IEntProtocol deliverMessage(IEntProtocol message) {
        client().onReceive(message);
        return message;
    }

    /** Fails a request the plug-in sent (the host's error path for it). */
    public static void fail(IEntProtocol req, String reason) {
        client().onError(req, reason);
    }
}
