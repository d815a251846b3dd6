/* Stand-in for the host's generated protobuf-nano classes MeipaiAudienceList: room audience list broadcast. Messages sent or received through the ent core are NanoEntProtocol with max type 9103; their body is the protobuf encoding. */
package protocol.server.nano;

/**
 * Defines two message classes. AudienceInfo encodes four scalar fields under field numbers 1 to 4,
 * and skips any field that is zero or empty. NotiyRoomUserList reports the type pair 9103/1 and
 * carries a repeated AudienceInfo under field 1. When it is decoded, each incoming entry is
 * appended in arrival order by copying the array one element larger.
 */
public final class MeipaiAudienceList {
    private MeipaiAudienceList() {
    }

    public static final class AudienceInfo extends com.google.protobuf.nano.MessageNano {
        public long uid;
        public String avatar;
        public int consumeTop;
        public int guardType;

        public AudienceInfo() {
            clear();
        }

        public AudienceInfo clear() {
            uid = 0L;
            avatar = "";
            consumeTop = 0;
            guardType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.uid != 0) output.writeInt64(1, this.uid);
            if (!this.avatar.equals("")) output.writeString(2, this.avatar);
            if (this.consumeTop != 0) output.writeInt32(3, this.consumeTop);
            if (this.guardType != 0) output.writeInt32(4, this.guardType);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            if (!this.avatar.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.avatar);
            if (this.consumeTop != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.consumeTop);
            if (this.guardType != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.guardType);
            return size;
        }

        @Override
        public AudienceInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uid = input.readInt64();
                        break;
                    case 18:
                        this.avatar = input.readString();
                        break;
                    case 24:
                        this.consumeTop = input.readInt32();
                        break;
                    case 32:
                        this.guardType = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class NotiyRoomUserList extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9103);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public AudienceInfo[] audienceList;

        public NotiyRoomUserList() {
            clear();
        }

        public NotiyRoomUserList clear() {
            audienceList = new AudienceInfo[0];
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
            if (this.audienceList != null) for (AudienceInfo e : this.audienceList) if (e != null) output.writeMessage(1, e);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.audienceList != null) for (AudienceInfo e : this.audienceList) if (e != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, e);
            return size;
        }

        @Override
        public NotiyRoomUserList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        AudienceInfo[] a = java.util.Arrays.copyOf(this.audienceList == null ? new AudienceInfo[0] : this.audienceList, (this.audienceList == null ? 0 : this.audienceList.length) + 1);
                        a[a.length - 1] = new AudienceInfo();
                        input.readMessage(a[a.length - 1]);
                        this.audienceList = a;
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
