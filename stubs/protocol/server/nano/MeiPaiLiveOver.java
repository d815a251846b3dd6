/* Stand-in for the host's generated protobuf-nano classes MeiPaiLiveOver: live-over hint query and broadcast. Messages sent or received through the ent core are NanoEntProtocol with max type 9102; their body is the protobuf encoding. */
package protocol.server.nano;

public final class MeiPaiLiveOver {
    private MeiPaiLiveOver() {
    }

    public static final class QueryLiveoverHintReq extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9102);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public String actid;

        public QueryLiveoverHintReq() {
            clear();
        }

        public QueryLiveoverHintReq clear() {
            actid = "";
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
            if (!this.actid.equals("")) output.writeString(1, this.actid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.actid.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.actid);
            return size;
        }

        @Override
        public QueryLiveoverHintReq mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.actid = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class QueryLiveoverHintRsp extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9102);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(2);

        public int newAttention;
        public int popularity;
        public int diamondNum;
        public long duration;
        public String message;

        public QueryLiveoverHintRsp() {
            clear();
        }

        public QueryLiveoverHintRsp clear() {
            newAttention = 0;
            popularity = 0;
            diamondNum = 0;
            duration = 0L;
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
            if (this.newAttention != 0) output.writeInt32(1, this.newAttention);
            if (this.popularity != 0) output.writeInt32(2, this.popularity);
            if (this.diamondNum != 0) output.writeInt32(3, this.diamondNum);
            if (this.duration != 0) output.writeInt64(4, this.duration);
            if (!this.message.equals("")) output.writeString(5, this.message);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.newAttention != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.newAttention);
            if (this.popularity != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.popularity);
            if (this.diamondNum != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.diamondNum);
            if (this.duration != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.duration);
            if (!this.message.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.message);
            return size;
        }

        @Override
        public QueryLiveoverHintRsp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.newAttention = input.readInt32();
                        break;
                    case 16:
                        this.popularity = input.readInt32();
                        break;
                    case 24:
                        this.diamondNum = input.readInt32();
                        break;
                    case 32:
                        this.duration = input.readInt64();
                        break;
                    case 42:
                        this.message = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class NotifyLiveoverHint extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9102);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(3);

        public int popularity;
        public long duration;

        public NotifyLiveoverHint() {
            clear();
        }

        public NotifyLiveoverHint clear() {
            popularity = 0;
            duration = 0L;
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
            if (this.duration != 0) output.writeInt64(2, this.duration);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.popularity != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.popularity);
            if (this.duration != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.duration);
            return size;
        }

        @Override
        public NotifyLiveoverHint mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.popularity = input.readInt32();
                        break;
                    case 16:
                        this.duration = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
