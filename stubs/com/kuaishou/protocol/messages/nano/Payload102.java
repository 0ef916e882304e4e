// Stand-in for the protocol message Payload102 (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.protocol.messages.nano;

public final class Payload102 extends com.google.protobuf.nano.MessageNano {
    private static volatile Payload102[] _emptyArray;

    public static Payload102[] emptyArray() {
        // This lazy check has no synchronized double-check on InternalNano.LAZY_INIT_LOCK, unlike
        // javanano-generated emptyArray methods.
        if (_emptyArray == null) {
            _emptyArray = new Payload102[0];
        }
        return _emptyArray;
    }


    public Payload102() {
        clear();
    }

    public Payload102 clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public Payload102 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Payload102 parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Payload102(), data);
    }

    public static Payload102 parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new Payload102().mergeFrom(input);
    }
}
