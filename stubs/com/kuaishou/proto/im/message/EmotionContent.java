// Stand-in for the protocol message EmotionContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class EmotionContent extends com.google.protobuf.nano.MessageNano {
    private static volatile EmotionContent[] _emptyArray;

    public static EmotionContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new EmotionContent[0];
        }
        return _emptyArray;
    }

    public String name;

    public EmotionContent() {
        clear();
    }

    public EmotionContent clear() {
        name = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!name.equals("")) {
            output.writeString(1, name);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        return size;
    }

    @Override
    public EmotionContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    name = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static EmotionContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new EmotionContent(), data);
    }

    public static EmotionContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new EmotionContent().mergeFrom(input);
    }
}
