/* Stand-in for the host's ent protocol message type: a (max, min) type pair plus its packed body. */
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();

    /** Packs this message's body into bs. */
    void toString(ByteString bs);

    /** Reads this message's body from bs. */
    void unString(ByteString bs);
}
