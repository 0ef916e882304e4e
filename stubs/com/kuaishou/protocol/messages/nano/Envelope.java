// Stand-in for the protocol message Envelope (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.protocol.messages.nano;

public final class Envelope extends com.google.protobuf.nano.MessageNano {
    private static volatile Envelope[] _emptyArray;

    public static Envelope[] emptyArray() {
        // This lazy check has no double-checked lock on InternalNano.LAZY_INIT_LOCK, unlike
        // javanano-generated emptyArray methods, so concurrent first calls may each allocate the
        // array.
        if (_emptyArray == null) {
            _emptyArray = new Envelope[0];
        }
        return _emptyArray;
    }

    public int typeId;
    public int mode;
    public byte[] payload;

    public Envelope() {
        clear();
    }

    public Envelope clear() {
        typeId = 0;
        mode = 0;
        payload = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (typeId != 0) {
            output.writeInt32(1, typeId);
        }
        if (mode != 0) {
            output.writeInt32(2, mode);
        }
        if (!java.util.Arrays.equals(payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, payload);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (typeId != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, typeId);
        }
        if (mode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, mode);
        }
        if (!java.util.Arrays.equals(payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(3, payload);
        }
        return size;
    }

    @Override
    public Envelope mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    typeId = input.readInt32();
                    break;
                case 16:
                    mode = input.readInt32();
                    break;
                case 26:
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

    public static Envelope parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Envelope(), data);
    }

    public static Envelope parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new Envelope().mergeFrom(input);
    }
}
