// Stand-in for the protocol message ChatSession (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ChatSession extends com.google.protobuf.nano.MessageNano {
    private static volatile ChatSession[] _emptyArray;

    public static ChatSession[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new ChatSession[0];
        }
        return _emptyArray;
    }

    public String targetId;
    public int targetType;
    public com.kuaishou.proto.im.basic.User targetUser;
    public int unreadCount;
    public int status;
    public boolean muted;
    public int priority;
    public int accountType;
    public String draft;
    public int foldStatus;
    public MessageReminder[] reminders;
    public Message[] latestMessages;
    public long readSeq;
    public long maxSeq;

    public ChatSession() {
        clear();
    }

    public ChatSession clear() {
        targetId = "";
        targetType = 0;
        targetUser = null;
        unreadCount = 0;
        status = 0;
        muted = false;
        priority = 0;
        accountType = 0;
        draft = "";
        foldStatus = 0;
        reminders = MessageReminder.emptyArray();
        latestMessages = Message.emptyArray();
        readSeq = 0L;
        maxSeq = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!targetId.equals("")) {
            output.writeString(1, targetId);
        }
        if (targetType != 0) {
            output.writeInt32(2, targetType);
        }
        if (targetUser != null) {
            output.writeMessage(3, targetUser);
        }
        if (unreadCount != 0) {
            output.writeInt32(4, unreadCount);
        }
        if (status != 0) {
            output.writeInt32(5, status);
        }
        if (muted) {
            output.writeBool(6, muted);
        }
        if (priority != 0) {
            output.writeInt32(7, priority);
        }
        if (accountType != 0) {
            output.writeInt32(8, accountType);
        }
        if (!draft.equals("")) {
            output.writeString(9, draft);
        }
        if (foldStatus != 0) {
            output.writeInt32(10, foldStatus);
        }
        if (reminders != null) {
            for (MessageReminder element : reminders) {
                if (element != null) {
                    output.writeMessage(11, element);
                }
            }
        }
        if (latestMessages != null) {
            for (Message element : latestMessages) {
                if (element != null) {
                    output.writeMessage(12, element);
                }
            }
        }
        if (readSeq != 0L) {
            output.writeInt64(13, readSeq);
        }
        if (maxSeq != 0L) {
            output.writeInt64(14, maxSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!targetId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, targetId);
        }
        if (targetType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, targetType);
        }
        if (targetUser != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, targetUser);
        }
        if (unreadCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, unreadCount);
        }
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, status);
        }
        if (muted) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, muted);
        }
        if (priority != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, priority);
        }
        if (accountType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, accountType);
        }
        if (!draft.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, draft);
        }
        if (foldStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, foldStatus);
        }
        if (reminders != null) {
            for (MessageReminder element : reminders) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, element);
                }
            }
        }
        if (latestMessages != null) {
            for (Message element : latestMessages) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, element);
                }
            }
        }
        if (readSeq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(13, readSeq);
        }
        if (maxSeq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(14, maxSeq);
        }
        return size;
    }

    @Override
    public ChatSession mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    targetId = input.readString();
                    break;
                case 16:
                    targetType = input.readInt32();
                    break;
                case 26:
                    if (targetUser == null) {
                        targetUser = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(targetUser);
                    break;
                case 32:
                    unreadCount = input.readInt32();
                    break;
                case 40:
                    status = input.readInt32();
                    break;
                case 48:
                    muted = input.readBool();
                    break;
                case 56:
                    priority = input.readInt32();
                    break;
                case 64:
                    accountType = input.readInt32();
                    break;
                case 74:
                    draft = input.readString();
                    break;
                case 80:
                    foldStatus = input.readInt32();
                    break;
                case 90: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                    int i = reminders == null ? 0 : reminders.length;
                    MessageReminder[] newArray = new MessageReminder[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(reminders, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MessageReminder();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new MessageReminder();
                    input.readMessage(newArray[i]);
                    reminders = newArray;
                    break;
                }
                case 98: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                    int i = latestMessages == null ? 0 : latestMessages.length;
                    Message[] newArray = new Message[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(latestMessages, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Message();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Message();
                    input.readMessage(newArray[i]);
                    latestMessages = newArray;
                    break;
                }
                case 104:
                    readSeq = input.readInt64();
                    break;
                case 112:
                    maxSeq = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ChatSession parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ChatSession(), data);
    }

    public static ChatSession parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ChatSession().mergeFrom(input);
    }
}
