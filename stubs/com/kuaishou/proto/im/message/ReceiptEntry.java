// Stand-in for the protocol message ReceiptEntry (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ReceiptEntry extends com.google.protobuf.nano.MessageNano {
    private static volatile ReceiptEntry[] _emptyArray;

    public static ReceiptEntry[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ReceiptEntry[0];
        }
        return _emptyArray;
    }

    public long seq;
    public int readCount;
    public long unreadCount;
    public long updateTime;

    public ReceiptEntry() {
        clear();
    }

    public ReceiptEntry clear() {
        seq = 0L;
        readCount = 0;
        unreadCount = 0L;
        updateTime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (seq != 0L) {
            output.writeInt64(1, seq);
        }
        if (readCount != 0) {
            output.writeInt32(2, readCount);
        }
        if (unreadCount != 0L) {
            output.writeInt64(3, unreadCount);
        }
        if (updateTime != 0L) {
            output.writeInt64(4, updateTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (seq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, seq);
        }
        if (readCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, readCount);
        }
        if (unreadCount != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, unreadCount);
        }
        if (updateTime != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, updateTime);
        }
        return size;
    }

    @Override
    public ReceiptEntry mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    seq = input.readInt64();
                    break;
                case 16:
                    readCount = input.readInt32();
                    break;
                case 24:
                    unreadCount = input.readInt64();
                    break;
                case 32:
                    updateTime = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ReceiptEntry parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ReceiptEntry(), data);
    }

    public static ReceiptEntry parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReceiptEntry().mergeFrom(input);
    }
}
