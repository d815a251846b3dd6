/* Stand-in for the host's generated protobuf-nano classes MeiPaiReport: report request and response. Messages sent or received through the ent core are NanoEntProtocol with max type 9108; their body is the protobuf encoding. */
package com.yy.ent.mobile.meipai.report.dto.pb.nano;

public final class MeiPaiReport {
    private MeiPaiReport() {
    }

    public static final class PReportReq extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9108);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public long uid;
        public long reportedUid;
        public int type;
        public int reportType;
        public String voiceUrl;
        public String[] speaks;
        public String reason;
        public String uidIp;
        public String uidDeviceId;
        public String videoId;
        public String videoTitle;
        public java.util.Map<String, String> extendInfo;
        public String reportTime;

        public PReportReq() {
            clear();
        }

        public PReportReq clear() {
            uid = 0L;
            reportedUid = 0L;
            type = 0;
            reportType = 0;
            voiceUrl = "";
            speaks = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            reason = "";
            uidIp = "";
            uidDeviceId = "";
            videoId = "";
            videoTitle = "";
            extendInfo = null;
            reportTime = "";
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
            if (this.uid != 0) output.writeInt64(1, this.uid);
            if (this.reportedUid != 0) output.writeInt64(2, this.reportedUid);
            if (this.type != 0) output.writeInt32(3, this.type);
            if (this.reportType != 0) output.writeInt32(4, this.reportType);
            if (!this.voiceUrl.equals("")) output.writeString(5, this.voiceUrl);
            if (this.speaks != null) for (String e : this.speaks) if (e != null) output.writeString(6, e);
            if (!this.reason.equals("")) output.writeString(7, this.reason);
            if (!this.uidIp.equals("")) output.writeString(8, this.uidIp);
            if (!this.uidDeviceId.equals("")) output.writeString(9, this.uidDeviceId);
            if (!this.videoId.equals("")) output.writeString(10, this.videoId);
            if (!this.videoTitle.equals("")) output.writeString(11, this.videoTitle);
            if (this.extendInfo != null) com.google.protobuf.nano.InternalNano.serializeMapField(output, this.extendInfo, 12, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_STRING);
            if (!this.reportTime.equals("")) output.writeString(13, this.reportTime);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            if (this.reportedUid != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.reportedUid);
            if (this.type != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.type);
            if (this.reportType != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.reportType);
            if (!this.voiceUrl.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.voiceUrl);
            if (this.speaks != null) for (String e : this.speaks) if (e != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, e);
            if (!this.reason.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.reason);
            if (!this.uidIp.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.uidIp);
            if (!this.uidDeviceId.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.uidDeviceId);
            if (!this.videoId.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.videoId);
            if (!this.videoTitle.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, this.videoTitle);
            if (this.extendInfo != null) size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(this.extendInfo, 12, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_STRING);
            if (!this.reportTime.equals("")) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, this.reportTime);
            return size;
        }

        @Override
        public PReportReq mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uid = input.readInt64();
                        break;
                    case 16:
                        this.reportedUid = input.readInt64();
                        break;
                    case 24:
                        this.type = input.readInt32();
                        break;
                    case 32:
                        this.reportType = input.readInt32();
                        break;
                    case 42:
                        this.voiceUrl = input.readString();
                        break;
                    case 50: {
                        String[] a = java.util.Arrays.copyOf(this.speaks == null ? new String[0] : this.speaks, (this.speaks == null ? 0 : this.speaks.length) + 1);
                        a[a.length - 1] = input.readString();
                        this.speaks = a;
                        break;
                    }
                    case 58:
                        this.reason = input.readString();
                        break;
                    case 66:
                        this.uidIp = input.readString();
                        break;
                    case 74:
                        this.uidDeviceId = input.readString();
                        break;
                    case 82:
                        this.videoId = input.readString();
                        break;
                    case 90:
                        this.videoTitle = input.readString();
                        break;
                    case 98:
                        this.extendInfo = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.extendInfo, com.google.protobuf.nano.MapFactories.getMapFactory(), com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_STRING, null, 10, 18);
                        break;
                    case 106:
                        this.reportTime = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }

    public static final class PReportResp extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9108);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(2);

        public int result;

        public PReportResp() {
            clear();
        }

        public PReportResp clear() {
            result = 0;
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
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.result != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.result);
            return size;
        }

        @Override
        public PReportResp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.result = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
