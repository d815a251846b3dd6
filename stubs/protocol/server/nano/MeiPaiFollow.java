/* Stand-in for the host's generated protobuf-nano classes MeiPaiFollow: follow (book) an anchor. Messages sent or received through the ent core are NanoEntProtocol with max type 9101; their body is the protobuf encoding. */
package protocol.server.nano;

public final class MeiPaiFollow {
    private MeiPaiFollow() {
    }

    public static final class MPBookAnchorReq extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9101);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public long anchorId;
        public int action;
        public String accessToken;

        public MPBookAnchorReq() {
            clear();
        }

        public MPBookAnchorReq clear() {
            anchorId = 0L;
            action = 0;
            accessToken = "";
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
            if (this.anchorId != 0) output.writeInt64(1, this.anchorId);
            if (this.action != 0) output.writeInt32(2, this.action);
            if (!this.accessToken.equals("")) output.writeString(3, this.accessToken);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.anchorId != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.anchorId);
            if (this.action != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.action);
            if (!this.accessToken.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.accessToken);
            return size;
        }

        @Override
        public MPBookAnchorReq mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.anchorId = input.readInt64();
                        break;
                    case 16:
                        this.action = input.readInt32();
                        break;
                    case 26:
                        this.accessToken = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class MPBookAnchorRsp extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9101);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(2);

        public int result;
        public String message;

        public MPBookAnchorRsp() {
            clear();
        }

        public MPBookAnchorRsp clear() {
            result = 0;
            message = "";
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
            if (this.result != 0) output.writeInt32(1, this.result);
            if (!this.message.equals("")) output.writeString(2, this.message);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.result);
            if (!this.message.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.message);
            return size;
        }

        @Override
        public MPBookAnchorRsp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.result = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
