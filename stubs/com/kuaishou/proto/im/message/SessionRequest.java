// Stand-in for the protocol message SessionRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class SessionRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile SessionRequest[] _emptyArray;

    public static SessionRequest[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SessionRequest[0];
        }
        return _emptyArray;
    }

    public SyncOffset syncOffset;
    public int foldSessionStatus;

    public SessionRequest() {
        clear();
    }

    public SessionRequest clear() {
        syncOffset = null;
        foldSessionStatus = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (syncOffset != null) {
            output.writeMessage(1, syncOffset);
        }
        if (foldSessionStatus != 0) {
            output.writeInt32(2, foldSessionStatus);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (syncOffset != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, syncOffset);
        }
        if (foldSessionStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, foldSessionStatus);
        }
        return size;
    }

    @Override
    public SessionRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (syncOffset == null) {
                        syncOffset = new SyncOffset();
                    }
                    input.readMessage(syncOffset);
                    break;
                case 16:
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

    public static SessionRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SessionRequest(), data);
    }

    public static SessionRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SessionRequest().mergeFrom(input);
    }
}
