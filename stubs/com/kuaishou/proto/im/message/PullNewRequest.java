// Stand-in for the protocol message PullNewRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class PullNewRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile PullNewRequest[] _emptyArray;

    public static PullNewRequest[] emptyArray() {
        // The shared empty array is created here without any lock. Javanano-generated emptyArray
        // code instead checks for null a second time inside a block synchronized on
        // InternalNano.LAZY_INIT_LOCK. So in this stub, two threads arriving here together may
        // each build their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new PullNewRequest[0];
        }
        return _emptyArray;
    }

    public com.kuaishou.proto.im.basic.User targetUser;
    public String strTarget;
    public long seq;
    public int limit;

    public PullNewRequest() {
        clear();
    }

    public PullNewRequest clear() {
        targetUser = null;
        strTarget = "";
        seq = 0L;
        limit = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (targetUser != null) {
            output.writeMessage(1, targetUser);
        }
        if (!strTarget.equals("")) {
            output.writeString(2, strTarget);
        }
        if (seq != 0L) {
            output.writeInt64(3, seq);
        }
        if (limit != 0) {
            output.writeInt32(4, limit);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetUser != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, targetUser);
        }
        if (!strTarget.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, strTarget);
        }
        if (seq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, seq);
        }
        if (limit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, limit);
        }
        return size;
    }

    @Override
    public PullNewRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (targetUser == null) {
                        targetUser = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(targetUser);
                    break;
                case 18:
                    strTarget = input.readString();
                    break;
                case 24:
                    seq = input.readInt64();
                    break;
                case 32:
                    limit = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PullNewRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new PullNewRequest(), data);
    }

    public static PullNewRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new PullNewRequest().mergeFrom(input);
    }
}
