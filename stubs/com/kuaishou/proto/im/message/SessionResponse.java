// Stand-in for the protocol message SessionResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class SessionResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile SessionResponse[] _emptyArray;

    public static SessionResponse[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SessionResponse[0];
        }
        return _emptyArray;
    }

    public ChatSession[] sessions;
    public boolean needClear;
    public SyncOffset syncOffset;
    public int foldSessionStatus;

    public SessionResponse() {
        clear();
    }

    public SessionResponse clear() {
        sessions = ChatSession.emptyArray();
        needClear = false;
        syncOffset = null;
        foldSessionStatus = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (sessions != null) {
            for (ChatSession element : sessions) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (needClear) {
            output.writeBool(2, needClear);
        }
        if (syncOffset != null) {
            output.writeMessage(3, syncOffset);
        }
        if (foldSessionStatus != 0) {
            output.writeInt32(4, foldSessionStatus);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sessions != null) {
            for (ChatSession element : sessions) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (needClear) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(2, needClear);
        }
        if (syncOffset != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, syncOffset);
        }
        if (foldSessionStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, foldSessionStatus);
        }
        return size;
    }

    @Override
    public SessionResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = sessions == null ? 0 : sessions.length;
                    ChatSession[] newArray = new ChatSession[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(sessions, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ChatSession();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ChatSession();
                    input.readMessage(newArray[i]);
                    sessions = newArray;
                    break;
                }
                case 16:
                    needClear = input.readBool();
                    break;
                case 26:
                    if (syncOffset == null) {
                        syncOffset = new SyncOffset();
                    }
                    input.readMessage(syncOffset);
                    break;
                case 32:
                    foldSessionStatus = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SessionResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SessionResponse(), data);
    }

    public static SessionResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SessionResponse().mergeFrom(input);
    }
}
