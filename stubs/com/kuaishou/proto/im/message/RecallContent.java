// Stand-in for the protocol message RecallContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class RecallContent extends com.google.protobuf.nano.MessageNano {
    private static volatile RecallContent[] _emptyArray;

    public static RecallContent[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new RecallContent[0];
        }
        return _emptyArray;
    }

    public Message originMessage;

    public RecallContent() {
        clear();
    }

    public RecallContent clear() {
        originMessage = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (originMessage != null) {
            output.writeMessage(1, originMessage);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (originMessage != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, originMessage);
        }
        return size;
    }

    @Override
    public RecallContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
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

    public static RecallContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new RecallContent(), data);
    }

    public static RecallContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new RecallContent().mergeFrom(input);
    }
}
