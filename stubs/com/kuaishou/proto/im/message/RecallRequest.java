// Stand-in for the protocol message RecallRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class RecallRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile RecallRequest[] _emptyArray;

    public static RecallRequest[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new RecallRequest[0];
        }
        return _emptyArray;
    }

    public ChatSession chatTarget;
    public long seqId;

    public RecallRequest() {
        clear();
    }

    public RecallRequest clear() {
        chatTarget = null;
        seqId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (chatTarget != null) {
            output.writeMessage(1, chatTarget);
        }
        if (seqId != 0L) {
            output.writeInt64(2, seqId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (chatTarget != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, chatTarget);
        }
        if (seqId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, seqId);
        }
        return size;
    }

    @Override
    public RecallRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (chatTarget == null) {
                        chatTarget = new ChatSession();
                    }
                    input.readMessage(chatTarget);
                    break;
                case 16:
                    seqId = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RecallRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new RecallRequest(), data);
    }

    public static RecallRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new RecallRequest().mergeFrom(input);
    }
}
