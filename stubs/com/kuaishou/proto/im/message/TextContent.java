// Stand-in for the protocol message TextContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class TextContent extends com.google.protobuf.nano.MessageNano {
    private static volatile TextContent[] _emptyArray;

    public static TextContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new TextContent[0];
        }
        return _emptyArray;
    }

    public String text;

    public TextContent() {
        clear();
    }

    public TextContent clear() {
        text = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!text.equals("")) {
            output.writeString(1, text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, text);
        }
        return size;
    }

    @Override
    public TextContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    text = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static TextContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new TextContent(), data);
    }

    public static TextContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new TextContent().mergeFrom(input);
    }
}
