/* Stand-in for the host's generated protobuf-nano classes MeiPaiAnchorTask: anchor task broadcast. Messages sent or received through the ent core are NanoEntProtocol with max type 9106; their body is the protobuf encoding. */
package com.yy.ent.mobile.meipai.anchor.task.domain.pb.nano;

public final class MeiPaiAnchorTask {
    private MeiPaiAnchorTask() {
    }

    public static final class TaskBroadcast extends com.yymobile.core.ent.protos.NanoEntProtocol {
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMaxType = new com.yy.mobile.yyprotocol.core.Uint32(9106);
        public static final com.yy.mobile.yyprotocol.core.Uint32 sMinType = new com.yy.mobile.yyprotocol.core.Uint32(1);

        public int type;
        public int level;

        public TaskBroadcast() {
            clear();
        }

        public TaskBroadcast clear() {
            type = 0;
            level = 0;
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
            if (this.type != 0) output.writeInt32(1, this.type);
            if (this.level != 0) output.writeInt32(2, this.level);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            if (this.level != 0) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.level);
            return size;
        }

        @Override
        public TaskBroadcast mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.type = input.readInt32();
                        break;
                    case 16:
                        this.level = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
