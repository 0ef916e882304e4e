// Stand-in for the protocol message ReferenceContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ReferenceContent extends com.google.protobuf.nano.MessageNano {
    public static final class Body extends com.google.protobuf.nano.MessageNano {
        private static volatile Body[] _emptyArray;

        public static Body[] emptyArray() {
            // This emptyArray and the outer class's one below create their arrays without the
            // synchronized double check on InternalNano.LAZY_INIT_LOCK that javanano-generated
            // messages use. Two threads may therefore each create one, but callers always get a
            // zero-length array.
            if (_emptyArray == null) {
                _emptyArray = new Body[0];
            }
            return _emptyArray;
        }

        public int type;
        public byte[] data;

        public Body() {
            clear();
        }

        public Body clear() {
            type = 0;
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            return size;
        }

        @Override
        public Body mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        data = input.readBytes();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static Body parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Body(), data);
        }

        public static Body parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Body().mergeFrom(input);
        }
    }

    private static volatile ReferenceContent[] _emptyArray;

    public static ReferenceContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new ReferenceContent[0];
        }
        return _emptyArray;
    }

    public Body content;
    public Message originMessage;

    public ReferenceContent() {
        clear();
    }

    public ReferenceContent clear() {
        content = null;
        originMessage = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (content != null) {
            output.writeMessage(1, content);
        }
        if (originMessage != null) {
            output.writeMessage(2, originMessage);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (content != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, content);
        }
        if (originMessage != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, originMessage);
        }
        return size;
    }

    @Override
    public ReferenceContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (content == null) {
                        content = new Body();
                    }
                    input.readMessage(content);
                    break;
                case 18:
                    if (originMessage == null) {
                        originMessage = new Message();
                    }
                    input.readMessage(originMessage);
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ReferenceContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ReferenceContent(), data);
    }

    public static ReferenceContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReferenceContent().mergeFrom(input);
    }
}
