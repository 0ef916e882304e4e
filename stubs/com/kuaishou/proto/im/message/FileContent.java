// Stand-in for the protocol message FileContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class FileContent extends com.google.protobuf.nano.MessageNano {
    private static volatile FileContent[] _emptyArray;

    public static FileContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new FileContent[0];
        }
        return _emptyArray;
    }

    public String uri;
    public String name;

    public FileContent() {
        clear();
    }

    public FileContent clear() {
        uri = "";
        name = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!uri.equals("")) {
            output.writeString(1, uri);
        }
        if (!name.equals("")) {
            output.writeString(2, name);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!uri.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, uri);
        }
        if (!name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        return size;
    }

    @Override
    public FileContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    uri = input.readString();
                    break;
                case 18:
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

    public static FileContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new FileContent(), data);
    }

    public static FileContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new FileContent().mergeFrom(input);
    }
}
