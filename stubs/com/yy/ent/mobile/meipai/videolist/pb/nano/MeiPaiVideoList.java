/* Stand-in for the host's generated protobuf-nano classes MeiPaiVideoList: video info query. Messages sent or received through the ent core are NanoEntProtocol with max type 9105; their body is the protobuf encoding. */
package com.yy.ent.mobile.meipai.videolist.pb.nano;

/**
 * Holds the request, response and nested message for the video info query, each reset by clear()
 * to 0, empty strings or null. Each writeTo and computeSerializedSize skips a field left at that
 * cleared value. Each mergeFrom reads fields back by wire tag and stops at tag 0, or when
 * WireFormatNano.parseUnknownField returns false for an unknown tag. QueryVideoInfoRsp creates its
 * VideoInfo only when field 3 arrives.
 */
public final class MeiPaiVideoList {
    private MeiPaiVideoList() {
    }

    public static final class VideoInfo extends com.google.protobuf.nano.MessageNano {
        public long uid;
        public long topcid;
        public long subcid;
        public long appid;
        public long scenid;
        public long streamtopcid;
        public long streamsubcid;
        public String tag;
        public String actid;

        public VideoInfo() {
            clear();
        }

        public VideoInfo clear() {
            uid = 0L;
            topcid = 0L;
            subcid = 0L;
            appid = 0L;
            scenid = 0L;
            streamtopcid = 0L;
            streamsubcid = 0L;
            tag = "";
            actid = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.uid != 0) output.writeInt64(1, this.uid);
            if (this.topcid != 0) output.writeInt64(2, this.topcid);
            if (this.subcid != 0) output.writeInt64(3, this.subcid);
            if (this.appid != 0) output.writeInt64(4, this.appid);
            if (this.scenid != 0) output.writeInt64(5, this.scenid);
            if (this.streamtopcid != 0) output.writeInt64(6, this.streamtopcid);
            if (this.streamsubcid != 0) output.writeInt64(7, this.streamsubcid);
            if (!this.tag.equals("")) output.writeString(8, this.tag);
            if (!this.actid.equals("")) output.writeString(9, this.actid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            if (this.topcid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.topcid);
            if (this.subcid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.subcid);
            if (this.appid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.appid);
            if (this.scenid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.scenid);
            if (this.streamtopcid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, this.streamtopcid);
            if (this.streamsubcid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, this.streamsubcid);
            if (!this.tag.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.tag);
            if (!this.actid.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.actid);
            return size;
        }

        @Override
        public VideoInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uid = input.readInt64();
                        break;
                    case 16:
                        this.topcid = input.readInt64();
                        break;
                    case 24:
                        this.subcid = input.readInt64();
                        break;
                    case 32:
                        this.appid = input.readInt64();
                        break;
                    case 40:
                        this.scenid = input.readInt64();
                        break;
                    case 48:
                        this.streamtopcid = input.readInt64();
                        break;
                    case 56:
                        this.streamsubcid = input.readInt64();
                        break;
                    case 66:
                        this.tag = input.readString();
                        break;
                    case 74:
                        this.actid = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class QueryVideoInfoReq extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9105);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public long topcid;
        public long subcid;
        public long uid;

        public QueryVideoInfoReq() {
            clear();
        }

        public QueryVideoInfoReq clear() {
            topcid = 0L;
            subcid = 0L;
            uid = 0L;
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
            if (this.topcid != 0) output.writeInt64(1, this.topcid);
            if (this.subcid != 0) output.writeInt64(2, this.subcid);
            if (this.uid != 0) output.writeInt64(3, this.uid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.topcid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.topcid);
            if (this.subcid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.subcid);
            if (this.uid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.uid);
            return size;
        }

        @Override
        public QueryVideoInfoReq mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.topcid = input.readInt64();
                        break;
                    case 16:
                        this.subcid = input.readInt64();
                        break;
                    case 24:
                        this.uid = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class QueryVideoInfoRsp extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9105);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(2);

        public int result;
        public String msg;
        public VideoInfo videoInfo;

        public QueryVideoInfoRsp() {
            clear();
        }

        public QueryVideoInfoRsp clear() {
            result = 0;
            msg = "";
            videoInfo = null;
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
            if (!this.msg.equals("")) output.writeString(2, this.msg);
            if (this.videoInfo != null) output.writeMessage(3, this.videoInfo);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.result);
            if (!this.msg.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.msg);
            if (this.videoInfo != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.videoInfo);
            return size;
        }

        @Override
        public QueryVideoInfoRsp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.result = input.readInt32();
                        break;
                    case 18:
                        this.msg = input.readString();
                        break;
                    case 26:
                        if (this.videoInfo == null) this.videoInfo = new VideoInfo();
                        input.readMessage(this.videoInfo);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
