// Stand-in for the protocol message ForwardContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ForwardContent extends com.google.protobuf.nano.MessageNano {
    private static volatile ForwardContent[] _emptyArray;

    public static ForwardContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new ForwardContent[0];
        }
        return _emptyArray;
    }

    public String title;
    public Message[] messages;

    public ForwardContent() {
        clear();
    }

    public ForwardContent clear() {
        title = "";
        messages = Message.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!title.equals("")) {
            output.writeString(1, title);
        }
        if (messages != null) {
            for (Message element : messages) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!title.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, title);
        }
        if (messages != null) {
            for (Message element : messages) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public ForwardContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    title = input.readString();
                    break;
                case 18: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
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

    public static ForwardContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ForwardContent(), data);
    }

    public static ForwardContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ForwardContent().mergeFrom(input);
    }
}
