// Stand-in for the protocol message MessageReceipt (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class MessageReceipt extends com.google.protobuf.nano.MessageNano {
    private static volatile MessageReceipt[] _emptyArray;

    public static MessageReceipt[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new MessageReceipt[0];
        }
        return _emptyArray;
    }

    public int targetType;
    public String target;
    public ReceiptEntry[] entries;

    public MessageReceipt() {
        clear();
    }

    public MessageReceipt clear() {
        targetType = 0;
        target = "";
        entries = ReceiptEntry.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (targetType != 0) {
            output.writeInt32(1, targetType);
        }
        if (!target.equals("")) {
            output.writeString(2, target);
        }
        if (entries != null) {
            for (ReceiptEntry element : entries) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, targetType);
        }
        if (!target.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, target);
        }
        if (entries != null) {
            for (ReceiptEntry element : entries) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public MessageReceipt mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    targetType = input.readInt32();
                    break;
                case 18:
                    target = input.readString();
                    break;
                case 26: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = entries == null ? 0 : entries.length;
                    ReceiptEntry[] newArray = new ReceiptEntry[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(entries, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ReceiptEntry();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ReceiptEntry();
                    input.readMessage(newArray[i]);
                    entries = newArray;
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

    public static MessageReceipt parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new MessageReceipt(), data);
    }

    public static MessageReceipt parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new MessageReceipt().mergeFrom(input);
    }
}
