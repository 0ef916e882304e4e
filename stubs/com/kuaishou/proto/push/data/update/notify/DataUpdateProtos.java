// Stand-in for the protocol message DataUpdateProtos (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.push.data.update.notify;

public final class DataUpdateProtos {
    public static final class DataUpdateMessage extends com.google.protobuf.nano.MessageNano {
        private static volatile DataUpdateMessage[] _emptyArray;

        public static DataUpdateMessage[] emptyArray() {
            // This lazy check has no double-checked lock on InternalNano.LAZY_INIT_LOCK, unlike
            // javanano-generated emptyArray methods, so concurrent first calls may each allocate
            // the zero-length array.
            if (_emptyArray == null) {
                _emptyArray = new DataUpdateMessage[0];
            }
            return _emptyArray;
        }

        public int type;
        public byte[] payload;

        public DataUpdateMessage() {
            clear();
        }

        public DataUpdateMessage clear() {
            type = 0;
            payload = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!java.util.Arrays.equals(payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!java.util.Arrays.equals(payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, payload);
            }
            return size;
        }

        @Override
        public DataUpdateMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        payload = input.readBytes();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static DataUpdateMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DataUpdateMessage(), data);
        }

        public static DataUpdateMessage parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new DataUpdateMessage().mergeFrom(input);
        }
    }

    public static final class GroupNoticeNotification extends com.google.protobuf.nano.MessageNano {
        private static volatile GroupNoticeNotification[] _emptyArray;

        public static GroupNoticeNotification[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new GroupNoticeNotification[0];
            }
            return _emptyArray;
        }

        public String groupId;

        public GroupNoticeNotification() {
            clear();
        }

        public GroupNoticeNotification clear() {
            groupId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!groupId.equals("")) {
                output.writeString(1, groupId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!groupId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            return size;
        }

        @Override
        public GroupNoticeNotification mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        groupId = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static GroupNoticeNotification parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupNoticeNotification(), data);
        }

        public static GroupNoticeNotification parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new GroupNoticeNotification().mergeFrom(input);
        }
    }

    public static final class GroupCoverNotification extends com.google.protobuf.nano.MessageNano {
        private static volatile GroupCoverNotification[] _emptyArray;

        public static GroupCoverNotification[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new GroupCoverNotification[0];
            }
            return _emptyArray;
        }

        public String groupId;

        public GroupCoverNotification() {
            clear();
        }

        public GroupCoverNotification clear() {
            groupId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!groupId.equals("")) {
                output.writeString(1, groupId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!groupId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            return size;
        }

        @Override
        public GroupCoverNotification mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        groupId = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static GroupCoverNotification parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupCoverNotification(), data);
        }

        public static GroupCoverNotification parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new GroupCoverNotification().mergeFrom(input);
        }
    }

    public static final class GroupNameNotification extends com.google.protobuf.nano.MessageNano {
        private static volatile GroupNameNotification[] _emptyArray;

        public static GroupNameNotification[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new GroupNameNotification[0];
            }
            return _emptyArray;
        }

        public String groupId;

        public GroupNameNotification() {
            clear();
        }

        public GroupNameNotification clear() {
            groupId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!groupId.equals("")) {
                output.writeString(1, groupId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!groupId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            return size;
        }

        @Override
        public GroupNameNotification mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        groupId = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static GroupNameNotification parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupNameNotification(), data);
        }

        public static GroupNameNotification parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new GroupNameNotification().mergeFrom(input);
        }
    }

    public static final class ReadMsgPacket extends com.google.protobuf.nano.MessageNano {
        private static volatile ReadMsgPacket[] _emptyArray;

        public static ReadMsgPacket[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new ReadMsgPacket[0];
            }
            return _emptyArray;
        }

        public String target;
        public int targetType;
        public long readSeq;
        public long readTime;

        public ReadMsgPacket() {
            clear();
        }

        public ReadMsgPacket clear() {
            target = "";
            targetType = 0;
            readSeq = 0L;
            readTime = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!target.equals("")) {
                output.writeString(1, target);
            }
            if (targetType != 0) {
                output.writeInt32(2, targetType);
            }
            if (readSeq != 0L) {
                output.writeInt64(3, readSeq);
            }
            if (readTime != 0L) {
                output.writeInt64(4, readTime);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!target.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, target);
            }
            if (targetType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, targetType);
            }
            if (readSeq != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, readSeq);
            }
            if (readTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, readTime);
            }
            return size;
        }

        @Override
        public ReadMsgPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        target = input.readString();
                        break;
                    case 16:
                        targetType = input.readInt32();
                        break;
                    case 24:
                        readSeq = input.readInt64();
                        break;
                    case 32:
                        readTime = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ReadMsgPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ReadMsgPacket(), data);
        }

        public static ReadMsgPacket parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ReadMsgPacket().mergeFrom(input);
        }
    }

    public static final class ReceiptNotification extends com.google.protobuf.nano.MessageNano {
        private static volatile ReceiptNotification[] _emptyArray;

        public static ReceiptNotification[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new ReceiptNotification[0];
            }
            return _emptyArray;
        }

        public com.kuaishou.proto.im.message.MessageReceipt target;
        public com.kuaishou.proto.im.message.ReceiptEntry receipts;

        public ReceiptNotification() {
            clear();
        }

        public ReceiptNotification clear() {
            target = null;
            receipts = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (target != null) {
                output.writeMessage(1, target);
            }
            if (receipts != null) {
                output.writeMessage(2, receipts);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (target != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, target);
            }
            if (receipts != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, receipts);
            }
            return size;
        }

        @Override
        public ReceiptNotification mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        if (target == null) {
                            target = new com.kuaishou.proto.im.message.MessageReceipt();
                        }
                        input.readMessage(target);
                        break;
                    case 18:
                        if (receipts == null) {
                            receipts = new com.kuaishou.proto.im.message.ReceiptEntry();
                        }
                        input.readMessage(receipts);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ReceiptNotification parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ReceiptNotification(), data);
        }

        public static ReceiptNotification parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ReceiptNotification().mergeFrom(input);
        }
    }

    private DataUpdateProtos() {
    }
}
