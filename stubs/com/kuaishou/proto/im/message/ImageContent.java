// Stand-in for the protocol message ImageContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ImageContent extends com.google.protobuf.nano.MessageNano {
    private static volatile ImageContent[] _emptyArray;

    public static ImageContent[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ImageContent[0];
        }
        return _emptyArray;
    }

    public String uri;
    public int width;
    public int height;

    public ImageContent() {
        clear();
    }

    public ImageContent clear() {
        uri = "";
        width = 0;
        height = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!uri.equals("")) {
            output.writeString(1, uri);
        }
        if (width != 0) {
            output.writeInt32(2, width);
        }
        if (height != 0) {
            output.writeInt32(3, height);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!uri.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, uri);
        }
        if (width != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, width);
        }
        if (height != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, height);
        }
        return size;
    }

    @Override
    public ImageContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    uri = input.readString();
                    break;
                case 16:
                    width = input.readInt32();
                    break;
                case 24:
                    height = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ImageContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ImageContent(), data);
    }

    public static ImageContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ImageContent().mergeFrom(input);
    }
}
