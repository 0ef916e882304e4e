// Stand-in for the protocol message ForwardMessage (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ForwardMessage extends com.google.protobuf.nano.MessageNano {
    private static volatile ForwardMessage[] _emptyArray;

    public static ForwardMessage[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ForwardMessage[0];
        }
        return _emptyArray;
    }

    public long seqId;
    public Message message;

    public ForwardMessage() {
        clear();
    }

    public ForwardMessage clear() {
        seqId = 0L;
        message = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (seqId != 0L) {
            output.writeInt64(1, seqId);
        }
        if (message != null) {
            output.writeMessage(2, message);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (seqId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, seqId);
        }
        if (message != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, message);
        }
        return size;
    }

    @Override
    public ForwardMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    seqId = input.readInt64();
                    break;
                case 18:
                    if (message == null) {
                        message = new Message();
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

    public static ForwardMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ForwardMessage(), data);
    }

    public static ForwardMessage parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ForwardMessage().mergeFrom(input);
    }
}
