/* Stand-in for the host's generated protobuf-nano classes MeiPaiStreamerBroadcast: streamer banner broadcast. Messages sent or received through the ent core are NanoEntProtocol with max type 9110; their body is the protobuf encoding. */
package com.yy.ent.mobile.mp.streamer.server.msg.nano;

/**
 * StreamerBroadcast carries seventeen fields, numbered 1 to 17: two int64 ids, int32 numbers and
 * strings. Each is written and sized only when it differs from its cleared value of 0 or the empty
 * string. mergeFrom reads them back by tag; fields 16 and 17 use tags 130 and 136, which are above
 * 127 and so take two bytes as varints.
 */
public final class MeiPaiStreamerBroadcast {
    private MeiPaiStreamerBroadcast() {
    }

    public static final class StreamerBroadcast extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9110);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public long sid;
        public long ssid;
        public int uid;
        public String userName;
        public int anchorUid;
        public String anchorName;
        public int fullService;
        public String gainName;
        public int streamerType;
        public int gainNum;
        public String icon;
        public String url;
        public int align;
        public int rankNum;
        public String yyMobileUrl;
        public String fansClub;
        public int rankType;

        public StreamerBroadcast() {
            clear();
        }

        public StreamerBroadcast clear() {
            sid = 0L;
            ssid = 0L;
            uid = 0;
            userName = "";
            anchorUid = 0;
            anchorName = "";
            fullService = 0;
            gainName = "";
            streamerType = 0;
            gainNum = 0;
            icon = "";
            url = "";
            align = 0;
            rankNum = 0;
            yyMobileUrl = "";
            fansClub = "";
            rankType = 0;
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
            if (this.sid != 0) output.writeInt64(1, this.sid);
            if (this.ssid != 0) output.writeInt64(2, this.ssid);
            if (this.uid != 0) output.writeInt32(3, this.uid);
            if (!this.userName.equals("")) output.writeString(4, this.userName);
            if (this.anchorUid != 0) output.writeInt32(5, this.anchorUid);
            if (!this.anchorName.equals("")) output.writeString(6, this.anchorName);
            if (this.fullService != 0) output.writeInt32(7, this.fullService);
            if (!this.gainName.equals("")) output.writeString(8, this.gainName);
            if (this.streamerType != 0) output.writeInt32(9, this.streamerType);
            if (this.gainNum != 0) output.writeInt32(10, this.gainNum);
            if (!this.icon.equals("")) output.writeString(11, this.icon);
            if (!this.url.equals("")) output.writeString(12, this.url);
            if (this.align != 0) output.writeInt32(13, this.align);
            if (this.rankNum != 0) output.writeInt32(14, this.rankNum);
            if (!this.yyMobileUrl.equals("")) output.writeString(15, this.yyMobileUrl);
            if (!this.fansClub.equals("")) output.writeString(16, this.fansClub);
            if (this.rankType != 0) output.writeInt32(17, this.rankType);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            if (this.ssid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.ssid);
            if (this.uid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.uid);
            if (!this.userName.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.userName);
            if (this.anchorUid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.anchorUid);
            if (!this.anchorName.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.anchorName);
            if (this.fullService != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.fullService);
            if (!this.gainName.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.gainName);
            if (this.streamerType != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.streamerType);
            if (this.gainNum != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.gainNum);
            if (!this.icon.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, this.icon);
            if (!this.url.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, this.url);
            if (this.align != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, this.align);
            if (this.rankNum != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, this.rankNum);
            if (!this.yyMobileUrl.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(15, this.yyMobileUrl);
            if (!this.fansClub.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(16, this.fansClub);
            if (this.rankType != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(17, this.rankType);
            return size;
        }

        @Override
        public StreamerBroadcast mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.ssid = input.readInt64();
                        break;
                    case 24:
                        this.uid = input.readInt32();
                        break;
                    case 34:
                        this.userName = input.readString();
                        break;
                    case 40:
                        this.anchorUid = input.readInt32();
                        break;
                    case 50:
                        this.anchorName = input.readString();
                        break;
                    case 56:
                        this.fullService = input.readInt32();
                        break;
                    case 66:
                        this.gainName = input.readString();
                        break;
                    case 72:
                        this.streamerType = input.readInt32();
                        break;
                    case 80:
                        this.gainNum = input.readInt32();
                        break;
                    case 90:
                        this.icon = input.readString();
                        break;
                    case 98:
                        this.url = input.readString();
                        break;
                    case 104:
                        this.align = input.readInt32();
                        break;
                    case 112:
                        this.rankNum = input.readInt32();
                        break;
                    case 122:
                        this.yyMobileUrl = input.readString();
                        break;
                    case 130:
                        this.fansClub = input.readString();
                        break;
                    case 136:
                        this.rankType = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
