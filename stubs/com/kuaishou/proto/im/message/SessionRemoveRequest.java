// Stand-in for the protocol message SessionRemoveRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class SessionRemoveRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile SessionRemoveRequest[] _emptyArray;

    public static SessionRemoveRequest[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SessionRemoveRequest[0];
        }
        return _emptyArray;
    }

    public int targetType;
    public String targetId;
    public int sessionFlag;
    public boolean keepMessages;

    public SessionRemoveRequest() {
        clear();
    }

    public SessionRemoveRequest clear() {
        targetType = 0;
        targetId = "";
        sessionFlag = 0;
        keepMessages = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (targetType != 0) {
            output.writeInt32(1, targetType);
        }
        if (!targetId.equals("")) {
            output.writeString(2, targetId);
        }
        if (sessionFlag != 0) {
            output.writeInt32(3, sessionFlag);
        }
        if (keepMessages) {
            output.writeBool(4, keepMessages);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, targetType);
        }
        if (!targetId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, targetId);
        }
        if (sessionFlag != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, sessionFlag);
        }
        if (keepMessages) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, keepMessages);
        }
        return size;
    }

    @Override
    public SessionRemoveRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    targetType = input.readInt32();
                    break;
                case 18:
                    targetId = input.readString();
                    break;
                case 24:
                    sessionFlag = input.readInt32();
                    break;
                case 32:
                    keepMessages = input.readBool();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SessionRemoveRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SessionRemoveRequest(), data);
    }

    public static SessionRemoveRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SessionRemoveRequest().mergeFrom(input);
    }
}
