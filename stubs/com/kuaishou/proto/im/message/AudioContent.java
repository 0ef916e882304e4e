// Stand-in for the protocol message AudioContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class AudioContent extends com.google.protobuf.nano.MessageNano {
    private static volatile AudioContent[] _emptyArray;

    public static AudioContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new AudioContent[0];
        }
        return _emptyArray;
    }

    public String uri;
    public int duration;
    public String md5;

    public AudioContent() {
        clear();
    }

    public AudioContent clear() {
        uri = "";
        duration = 0;
        md5 = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!uri.equals("")) {
            output.writeString(1, uri);
        }
        if (duration != 0) {
            output.writeInt32(2, duration);
        }
        if (!md5.equals("")) {
            output.writeString(3, md5);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!uri.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, uri);
        }
        if (duration != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, duration);
        }
        if (!md5.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, md5);
        }
        return size;
    }

    @Override
    public AudioContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    uri = input.readString();
                    break;
                case 16:
                    duration = input.readInt32();
                    break;
                case 26:
                    md5 = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static AudioContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new AudioContent(), data);
    }

    public static AudioContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new AudioContent().mergeFrom(input);
    }
}
