// Stand-in for the protocol message VideoContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class VideoContent extends com.google.protobuf.nano.MessageNano {
    private static volatile VideoContent[] _emptyArray;

    public static VideoContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new VideoContent[0];
        }
        return _emptyArray;
    }

    public String url;
    public String cover;
    public int width;
    public int height;
    public int duration;
    public String fileName;

    public VideoContent() {
        clear();
    }

    public VideoContent clear() {
        url = "";
        cover = "";
        width = 0;
        height = 0;
        duration = 0;
        fileName = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!url.equals("")) {
            output.writeString(1, url);
        }
        if (!cover.equals("")) {
            output.writeString(2, cover);
        }
        if (width != 0) {
            output.writeInt32(3, width);
        }
        if (height != 0) {
            output.writeInt32(4, height);
        }
        if (duration != 0) {
            output.writeInt32(5, duration);
        }
        if (!fileName.equals("")) {
            output.writeString(6, fileName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!url.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, url);
        }
        if (!cover.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, cover);
        }
        if (width != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, width);
        }
        if (height != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, height);
        }
        if (duration != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, duration);
        }
        if (!fileName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, fileName);
        }
        return size;
    }

    @Override
    public VideoContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    url = input.readString();
                    break;
                case 18:
                    cover = input.readString();
                    break;
                case 24:
                    width = input.readInt32();
                    break;
                case 32:
                    height = input.readInt32();
                    break;
                case 40:
                    duration = input.readInt32();
                    break;
                case 50:
                    fileName = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static VideoContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoContent(), data);
    }

    public static VideoContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new VideoContent().mergeFrom(input);
    }
}
