// Stand-in for the protocol message Message (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class Message extends com.google.protobuf.nano.MessageNano {
    private static volatile Message[] _emptyArray;

    public static Message[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new Message[0];
        }
        return _emptyArray;
    }

    public long seq;
    public long clientSeq;
    public com.kuaishou.proto.im.basic.User fromUser;
    public com.kuaishou.proto.im.basic.User toUser;
    public String strTarget;
    public long timestamp;
    public int contentType;
    public byte[] content;
    public String text;
    public String unknownTips;
    public String summary;
    public int priority;
    public int categoryId;
    public int accountType;
    public Reminders reminders;
    public byte[] extra;
    public boolean notImpactUnread;
    public boolean receiptRequired;
    public boolean notCreateSession;

    public Message() {
        clear();
    }

    public Message clear() {
        seq = 0L;
        clientSeq = 0L;
        fromUser = null;
        toUser = null;
        strTarget = "";
        timestamp = 0L;
        contentType = 0;
        content = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        text = "";
        unknownTips = "";
        summary = "";
        priority = 0;
        categoryId = 0;
        accountType = 0;
        reminders = null;
        extra = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        notImpactUnread = false;
        receiptRequired = false;
        notCreateSession = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (seq != 0L) {
            output.writeInt64(1, seq);
        }
        if (clientSeq != 0L) {
            output.writeInt64(2, clientSeq);
        }
        if (fromUser != null) {
            output.writeMessage(3, fromUser);
        }
        if (toUser != null) {
            output.writeMessage(4, toUser);
        }
        if (!strTarget.equals("")) {
            output.writeString(5, strTarget);
        }
        if (timestamp != 0L) {
            output.writeInt64(6, timestamp);
        }
        if (contentType != 0) {
            output.writeInt32(7, contentType);
        }
        if (!java.util.Arrays.equals(content, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, content);
        }
        if (!text.equals("")) {
            output.writeString(9, text);
        }
        if (!unknownTips.equals("")) {
            output.writeString(10, unknownTips);
        }
        if (!summary.equals("")) {
            output.writeString(11, summary);
        }
        if (priority != 0) {
            output.writeInt32(12, priority);
        }
        if (categoryId != 0) {
            output.writeInt32(13, categoryId);
        }
        if (accountType != 0) {
            output.writeInt32(14, accountType);
        }
        if (reminders != null) {
            output.writeMessage(15, reminders);
        }
        if (!java.util.Arrays.equals(extra, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(16, extra);
        }
        if (notImpactUnread) {
            output.writeBool(17, notImpactUnread);
        }
        if (receiptRequired) {
            output.writeBool(18, receiptRequired);
        }
        if (notCreateSession) {
            output.writeBool(19, notCreateSession);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (seq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, seq);
        }
        if (clientSeq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, clientSeq);
        }
        if (fromUser != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, fromUser);
        }
        if (toUser != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, toUser);
        }
        if (!strTarget.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, strTarget);
        }
        if (timestamp != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, timestamp);
        }
        if (contentType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, contentType);
        }
        if (!java.util.Arrays.equals(content, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(8, content);
        }
        if (!text.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, text);
        }
        if (!unknownTips.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, unknownTips);
        }
        if (!summary.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, summary);
        }
        if (priority != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, priority);
        }
        if (categoryId != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, categoryId);
        }
        if (accountType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, accountType);
        }
        if (reminders != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(15, reminders);
        }
        if (!java.util.Arrays.equals(extra, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(16, extra);
        }
        if (notImpactUnread) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(17, notImpactUnread);
        }
        if (receiptRequired) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(18, receiptRequired);
        }
        if (notCreateSession) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(19, notCreateSession);
        }
        return size;
    }

    @Override
    public Message mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    seq = input.readInt64();
                    break;
                case 16:
                    clientSeq = input.readInt64();
                    break;
                case 26:
                    if (fromUser == null) {
                        fromUser = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(fromUser);
                    break;
                case 34:
                    if (toUser == null) {
                        toUser = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(toUser);
                    break;
                case 42:
                    strTarget = input.readString();
                    break;
                case 48:
                    timestamp = input.readInt64();
                    break;
                case 56:
                    contentType = input.readInt32();
                    break;
                case 66:
                    content = input.readBytes();
                    break;
                case 74:
                    text = input.readString();
                    break;
                case 82:
                    unknownTips = input.readString();
                    break;
                case 90:
                    summary = input.readString();
                    break;
                case 96:
                    priority = input.readInt32();
                    break;
                case 104:
                    categoryId = input.readInt32();
                    break;
                case 112:
                    accountType = input.readInt32();
                    break;
                case 122:
                    if (reminders == null) {
                        reminders = new Reminders();
                    }
                    input.readMessage(reminders);
                    break;
                case 130:
                    extra = input.readBytes();
                    break;
                case 136:
                    notImpactUnread = input.readBool();
                    break;
                case 144:
                    receiptRequired = input.readBool();
                    break;
                case 152:
                    notCreateSession = input.readBool();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Message parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Message(), data);
    }

    public static Message parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new Message().mergeFrom(input);
    }
}
