// Stand-in for the protocol message CustomContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class CustomContent extends com.google.protobuf.nano.MessageNano {
    private static volatile CustomContent[] _emptyArray;

    public static CustomContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new CustomContent[0];
        }
        return _emptyArray;
    }

    public String data;

    public CustomContent() {
        clear();
    }

    public CustomContent clear() {
        data = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!data.equals("")) {
            output.writeString(1, data);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!data.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, data);
        }
        return size;
    }

    @Override
    public CustomContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    data = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CustomContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new CustomContent(), data);
    }

    public static CustomContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new CustomContent().mergeFrom(input);
    }
}
