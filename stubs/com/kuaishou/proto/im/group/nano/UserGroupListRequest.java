// Stand-in for the protocol message UserGroupListRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class UserGroupListRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile UserGroupListRequest[] _emptyArray;

    public static UserGroupListRequest[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new UserGroupListRequest[0];
        }
        return _emptyArray;
    }

    public com.kuaishou.proto.common.nano.SyncCookie syncCookie;

    public UserGroupListRequest() {
        clear();
    }

    public UserGroupListRequest clear() {
        syncCookie = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (syncCookie != null) {
            output.writeMessage(1, syncCookie);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (syncCookie != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, syncCookie);
        }
        return size;
    }

    @Override
    public UserGroupListRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (syncCookie == null) {
                        syncCookie = new com.kuaishou.proto.common.nano.SyncCookie();
                    }
                    input.readMessage(syncCookie);
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UserGroupListRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new UserGroupListRequest(), data);
    }

    public static UserGroupListRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new UserGroupListRequest().mergeFrom(input);
    }
}
