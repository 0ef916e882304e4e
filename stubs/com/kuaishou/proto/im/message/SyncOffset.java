// Stand-in for the protocol message SyncOffset (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class SyncOffset extends com.google.protobuf.nano.MessageNano {
    private static volatile SyncOffset[] _emptyArray;

    public static SyncOffset[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SyncOffset[0];
        }
        return _emptyArray;
    }

    public long offset;

    public SyncOffset() {
        clear();
    }

    public SyncOffset clear() {
        offset = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (offset != 0L) {
            output.writeInt64(1, offset);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (offset != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, offset);
        }
        return size;
    }

    @Override
    public SyncOffset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    offset = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SyncOffset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SyncOffset(), data);
    }

    public static SyncOffset parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SyncOffset().mergeFrom(input);
    }
}
