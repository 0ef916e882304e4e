// Stand-in for the protocol message PullOldResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class PullOldResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile PullOldResponse[] _emptyArray;

    public static PullOldResponse[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new PullOldResponse[0];
        }
        return _emptyArray;
    }

    public Message[] messages;
    public long minSeq;

    public PullOldResponse() {
        clear();
    }

    public PullOldResponse clear() {
        messages = Message.emptyArray();
        minSeq = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (messages != null) {
            for (Message element : messages) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (minSeq != 0L) {
            output.writeInt64(2, minSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (messages != null) {
            for (Message element : messages) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (minSeq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, minSeq);
        }
        return size;
    }

    @Override
    public PullOldResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = messages == null ? 0 : messages.length;
                    Message[] newArray = new Message[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(messages, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Message();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Message();
                    input.readMessage(newArray[i]);
                    messages = newArray;
                    break;
                }
                case 16:
                    minSeq = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PullOldResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new PullOldResponse(), data);
    }

    public static PullOldResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new PullOldResponse().mergeFrom(input);
    }
}
