/* Stand-in for the host's generated protobuf-nano classes MeiPaiPopularity: popularity broadcast. Messages sent or received through the ent core are NanoEntProtocol with max type 9109; their body is the protobuf encoding. */
package com.yy.ent.mobile.mp.popularity.server.msg.nano;

/**
 * PopularityBroadcast carries two int32 fields, popularity and times, and writes each only when it
 * is nonzero. mergeFrom reads them back by tag until the input ends or an unknown field cannot be
 * skipped.
 */
public final class MeiPaiPopularity {
    private MeiPaiPopularity() {
    }

    public static final class PopularityBroadcast extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9109);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public int popularity;
        public int times;

        public PopularityBroadcast() {
            clear();
        }

        public PopularityBroadcast clear() {
            popularity = 0;
            times = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public com.yy.mobile.yyprotocol.core.Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public com.yy.mobile.yyprotocol.core.Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.popularity != 0) output.writeInt32(1, this.popularity);
            if (this.times != 0) output.writeInt32(2, this.times);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.popularity != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.popularity);
            if (this.times != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.times);
            return size;
        }

        @Override
        public PopularityBroadcast mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.popularity = input.readInt32();
                        break;
                    case 16:
                        this.times = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
