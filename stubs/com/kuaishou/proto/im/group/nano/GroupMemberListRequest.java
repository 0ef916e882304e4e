// Stand-in for the protocol message GroupMemberListRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupMemberListRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupMemberListRequest[] _emptyArray;

    public static GroupMemberListRequest[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new GroupMemberListRequest[0];
        }
        return _emptyArray;
    }

    public String groupId;
    public com.kuaishou.proto.common.nano.SyncCookie syncCookie;

    public GroupMemberListRequest() {
        clear();
    }

    public GroupMemberListRequest clear() {
        groupId = "";
        syncCookie = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!groupId.equals("")) {
            output.writeString(1, groupId);
        }
        if (syncCookie != null) {
            output.writeMessage(2, syncCookie);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!groupId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, groupId);
        }
        if (syncCookie != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, syncCookie);
        }
        return size;
    }

    @Override
    public GroupMemberListRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    groupId = input.readString();
                    break;
                case 18:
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

    public static GroupMemberListRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupMemberListRequest(), data);
    }

    public static GroupMemberListRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupMemberListRequest().mergeFrom(input);
    }
}
