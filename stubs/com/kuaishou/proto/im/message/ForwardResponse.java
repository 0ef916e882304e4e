// Stand-in for the protocol message ForwardResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ForwardResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile ForwardResponse[] _emptyArray;

    public static ForwardResponse[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ForwardResponse[0];
        }
        return _emptyArray;
    }

    public Message[] messages;

    public ForwardResponse() {
        clear();
    }

    public ForwardResponse clear() {
        messages = Message.emptyArray();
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
        return size;
    }

    @Override
    public ForwardResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ForwardResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ForwardResponse(), data);
    }

    public static ForwardResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ForwardResponse().mergeFrom(input);
    }
}
