// Stand-in for the protocol message DeleteMessageRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class DeleteMessageRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile DeleteMessageRequest[] _emptyArray;

    public static DeleteMessageRequest[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new DeleteMessageRequest[0];
        }
        return _emptyArray;
    }

    public int targetType;
    public String targetId;
    public long[] seqIds;

    public DeleteMessageRequest() {
        clear();
    }

    public DeleteMessageRequest clear() {
        targetType = 0;
        targetId = "";
        seqIds = com.google.protobuf.nano.WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (targetType != 0) {
            output.writeInt32(1, targetType);
        }
        if (!targetId.equals("")) {
            output.writeString(2, targetId);
        }
        if (seqIds != null) {
            for (long element : seqIds) {
                output.writeInt64(3, element);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, targetType);
        }
        if (!targetId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, targetId);
        }
        if (seqIds != null) {
            for (long element : seqIds) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, element);
            }
        }
        return size;
    }

    @Override
    public DeleteMessageRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    targetType = input.readInt32();
                    break;
                case 18:
                    targetId = input.readString();
                    break;
                case 24: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 24);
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
                case 26: {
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

    public static DeleteMessageRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new DeleteMessageRequest(), data);
    }

    public static DeleteMessageRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new DeleteMessageRequest().mergeFrom(input);
    }
}
