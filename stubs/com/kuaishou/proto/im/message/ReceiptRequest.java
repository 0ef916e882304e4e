// Stand-in for the protocol message ReceiptRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ReceiptRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile ReceiptRequest[] _emptyArray;

    public static ReceiptRequest[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ReceiptRequest[0];
        }
        return _emptyArray;
    }

    public ChatSession chatTarget;
    public long[] seqIds;

    public ReceiptRequest() {
        clear();
    }

    public ReceiptRequest clear() {
        chatTarget = null;
        seqIds = com.google.protobuf.nano.WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (chatTarget != null) {
            output.writeMessage(1, chatTarget);
        }
        if (seqIds != null) {
            for (long element : seqIds) {
                output.writeInt64(2, element);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (chatTarget != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, chatTarget);
        }
        if (seqIds != null) {
            for (long element : seqIds) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, element);
            }
        }
        return size;
    }

    @Override
    public ReceiptRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (chatTarget == null) {
                        chatTarget = new ChatSession();
                    }
                    input.readMessage(chatTarget);
                    break;
                case 16: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = seqIds == null ? 0 : seqIds.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(seqIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readInt64();
                    seqIds = newArray;
                    break;
                }
                case 18: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    java.util.List<Long> values = new java.util.ArrayList<>();
                    while (input.getBytesUntilLimit() > 0) {
                        values.add(input.readInt64());
                    }
                    input.popLimit(limit);
                    int i = seqIds == null ? 0 : seqIds.length;
                    long[] newArray = new long[i + values.size()];
                    if (i != 0) {
                        System.arraycopy(seqIds, 0, newArray, 0, i);
                    }
                    for (Long value : values) {
                        newArray[i++] = value;
                    }
                    seqIds = newArray;
                    break;
                }
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ReceiptRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ReceiptRequest(), data);
    }

    public static ReceiptRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReceiptRequest().mergeFrom(input);
    }
}
