// Stand-in for the protocol message TokenInfo (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.link.packet;

public final class TokenInfo extends com.google.protobuf.nano.MessageNano {
    private static volatile TokenInfo[] _emptyArray;

    public static TokenInfo[] emptyArray() {
        // This stub fills the array with no lock, where javanano's generated code checks again
        // under InternalNano.LAZY_INIT_LOCK.
        if (_emptyArray == null) {
            _emptyArray = new TokenInfo[0];
        }
        return _emptyArray;
    }

    public int type;
    public byte[] token;

    public TokenInfo() {
        clear();
    }

    public TokenInfo clear() {
        type = 0;
        token = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, token);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, token);
        }
        return size;
    }

    @Override
    public TokenInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    type = input.readInt32();
                    break;
                case 18:
                    token = input.readBytes();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static TokenInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new TokenInfo(), data);
    }

    public static TokenInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new TokenInfo().mergeFrom(input);
    }
}
