/* Stand-in for the host's generated protobuf-nano classes MeiPaiMedal: medal change unicast. Messages sent or received through the ent core are NanoEntProtocol with max type 9107; their body is the protobuf encoding. */
package com.yy.ent.mobile.medal.domain.pb.nano;

public final class MeiPaiMedal {
    private MeiPaiMedal() {
    }

    public static final class ChangeMedalUnicast extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9107);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);


        public ChangeMedalUnicast() {
            clear();
        }

        public ChangeMedalUnicast clear() {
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
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public ChangeMedalUnicast mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
