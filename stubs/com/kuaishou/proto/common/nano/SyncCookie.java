// Stand-in for the protocol message SyncCookie (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.common.nano;

public final class SyncCookie extends com.google.protobuf.nano.MessageNano {
    private static volatile SyncCookie[] _emptyArray;

    /**
     * On a first call made from two threads at once, each can build and get back its own empty
     * array; generated javanano code checks again while holding InternalNano.LAZY_INIT_LOCK, so
     * only one array is ever kept.
     */
    public static SyncCookie[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SyncCookie[0];
        }
        return _emptyArray;
    }

    public long syncOffset;

    public SyncCookie() {
        clear();
    }

    public SyncCookie clear() {
        syncOffset = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (syncOffset != 0L) {
            output.writeInt64(1, syncOffset);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (syncOffset != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, syncOffset);
        }
        return size;
    }

    @Override
    public SyncCookie mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    syncOffset = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SyncCookie parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SyncCookie(), data);
    }

    public static SyncCookie parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SyncCookie().mergeFrom(input);
    }
}
