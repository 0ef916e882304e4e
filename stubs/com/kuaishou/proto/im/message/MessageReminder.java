// Stand-in for the protocol message MessageReminder (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class MessageReminder extends com.google.protobuf.nano.MessageNano {
    private static volatile MessageReminder[] _emptyArray;

    public static MessageReminder[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new MessageReminder[0];
        }
        return _emptyArray;
    }

    public int type;
    public long targetId;
    public int start;
    public int length;
    public String text;

    public MessageReminder() {
        clear();
    }

    public MessageReminder clear() {
        type = 0;
        targetId = 0L;
        start = 0;
        length = 0;
        text = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (targetId != 0L) {
            output.writeInt64(2, targetId);
        }
        if (start != 0) {
            output.writeInt32(3, start);
        }
        if (length != 0) {
            output.writeInt32(4, length);
        }
        if (!text.equals("")) {
            output.writeString(5, text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (targetId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, targetId);
        }
        if (start != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, start);
        }
        if (length != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, length);
        }
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, text);
        }
        return size;
    }

    @Override
    public MessageReminder mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    type = input.readInt32();
                    break;
                case 16:
                    targetId = input.readInt64();
                    break;
                case 24:
                    start = input.readInt32();
                    break;
                case 32:
                    length = input.readInt32();
                    break;
                case 42:
                    text = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static MessageReminder parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new MessageReminder(), data);
    }

    public static MessageReminder parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new MessageReminder().mergeFrom(input);
    }
}
