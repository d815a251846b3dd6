/* Stand-in for the host's generated protobuf-nano classes MeipaiVideoStartLive: share info query and live-finish notice. Messages sent or received through the ent core are NanoEntProtocol with max type 9104; their body is the protobuf encoding. */
package protocol.server.nano;

/**
 * Defines three messages that share max type 9104 and are told apart by min type. QryShareInfoReq
 * (1) encodes a single int32 uid. QryShareInfoRsp (2) carries four strings plus two int64 ids, so
 * its uids are wider than the request's. LiveFinishNotify (3) has no fields of its own. Every
 * message skips zero or empty fields when writing, and decoding skips unknown tags.
 */
public final class MeipaiVideoStartLive {
    private MeipaiVideoStartLive() {
    }

    public static final class QryShareInfoReq extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9104);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public int uid;

        public QryShareInfoReq() {
            clear();
        }

        public QryShareInfoReq clear() {
            uid = 0;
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
            if (this.uid != 0) output.writeInt32(1, this.uid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.uid);
            return size;
        }

        @Override
        public QryShareInfoReq mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uid = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class QryShareInfoRsp extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9104);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(2);

        public String title;
        public String content;
        public String shareUrl;
        public String photo;
        public long shareUid;
        public long mpUid;

        public QryShareInfoRsp() {
            clear();
        }

        public QryShareInfoRsp clear() {
            title = "";
            content = "";
            shareUrl = "";
            photo = "";
            shareUid = 0L;
            mpUid = 0L;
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
            if (!this.title.equals("")) output.writeString(1, this.title);
            if (!this.content.equals("")) output.writeString(2, this.content);
            if (!this.shareUrl.equals("")) output.writeString(3, this.shareUrl);
            if (!this.photo.equals("")) output.writeString(4, this.photo);
            if (this.shareUid != 0) output.writeInt64(5, this.shareUid);
            if (this.mpUid != 0) output.writeInt64(6, this.mpUid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.title.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.title);
            if (!this.content.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.content);
            if (!this.shareUrl.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.shareUrl);
            if (!this.photo.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.photo);
            if (this.shareUid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.shareUid);
            if (this.mpUid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, this.mpUid);
            return size;
        }

        @Override
        public QryShareInfoRsp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.title = input.readString();
                        break;
                    case 18:
                        this.content = input.readString();
                        break;
                    case 26:
                        this.shareUrl = input.readString();
                        break;
                    case 34:
                        this.photo = input.readString();
                        break;
                    case 40:
                        this.shareUid = input.readInt64();
                        break;
                    case 48:
                        this.mpUid = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class LiveFinishNotify extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9104);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(3);


        public LiveFinishNotify() {
            clear();
        }

        public LiveFinishNotify clear() {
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
        public LiveFinishNotify mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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
