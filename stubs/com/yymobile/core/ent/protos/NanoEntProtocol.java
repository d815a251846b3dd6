/*
 * Stand-in for the host's bridge between protobuf-nano messages and the ent protocol core: a nano
 * message that travels as an IEntProtocol. Its body is the message's protobuf encoding; the
 * (max, min) pair is fixed per generated stand-in class.
 */
package com.yymobile.core.ent.protos;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.yy.mobile.yyprotocol.core.ByteString;

public abstract class NanoEntProtocol extends MessageNano implements IEntProtocol {

    @Override
    public void toString(ByteString bs) {
        bs.setBytes(MessageNano.toByteArray(this));
    }

    @Override
    public void unString(ByteString bs) {
        try {
            MessageNano.mergeFrom(this, bs.getBytes() == null ? new byte[0] : bs.getBytes());
        } catch (InvalidProtocolBufferNanoException e) {
            throw new IllegalArgumentException("bad nano body for " + getClass().getName(), e);
        }
    }
}
