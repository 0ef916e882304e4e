// Stand-in for the protocol message ReplaceMessage (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.protobuf.im.content;

public final class ReplaceMessage extends com.google.protobuf.nano.MessageNano {
    private static volatile ReplaceMessage[] _emptyArray;

    public static ReplaceMessage[] emptyArray() {
        // The empty array is created here without the lock that generated javanano code takes
        // around this check, so two threads may each build one.
        if (_emptyArray == null) {
            _emptyArray = new ReplaceMessage[0];
        }
        return _emptyArray;
    }

    public com.kuaishou.proto.im.message.Message message;

    public ReplaceMessage() {
        clear();
    }

    public ReplaceMessage clear() {
        message = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (message != null) {
            output.writeMessage(1, message);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (message != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, message);
        }
        return size;
    }

    @Override
    public ReplaceMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (message == null) {
                        message = new com.kuaishou.proto.im.message.Message();
                    }
                    input.readMessage(message);
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ReplaceMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ReplaceMessage(), data);
    }

    public static ReplaceMessage parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReplaceMessage().mergeFrom(input);
    }
}
