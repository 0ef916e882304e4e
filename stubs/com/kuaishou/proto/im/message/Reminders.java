// Stand-in for the protocol message Reminders (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class Reminders extends com.google.protobuf.nano.MessageNano {
    private static volatile Reminders[] _emptyArray;

    public static Reminders[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new Reminders[0];
        }
        return _emptyArray;
    }

    public String text;
    public MessageReminder[] items;

    public Reminders() {
        clear();
    }

    public Reminders clear() {
        text = "";
        items = MessageReminder.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        if (items != null) {
            for (MessageReminder element : items) {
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
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        if (items != null) {
            for (MessageReminder element : items) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public Reminders mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 18:
                    text = input.readString();
                    break;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = items == null ? 0 : items.length;
                    MessageReminder[] newArray = new MessageReminder[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MessageReminder();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new MessageReminder();
                    input.readMessage(newArray[i]);
                    items = newArray;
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

    public static Reminders parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Reminders(), data);
    }

    public static Reminders parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new Reminders().mergeFrom(input);
    }
}
