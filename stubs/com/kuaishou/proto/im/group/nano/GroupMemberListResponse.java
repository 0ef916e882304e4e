// Stand-in for the protocol message GroupMemberListResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupMemberListResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupMemberListResponse[] _emptyArray;

    public static GroupMemberListResponse[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new GroupMemberListResponse[0];
        }
        return _emptyArray;
    }

    public GroupMember[] members;
    public com.kuaishou.proto.common.nano.SyncCookie syncCookie;

    public GroupMemberListResponse() {
        clear();
    }

    public GroupMemberListResponse clear() {
        members = GroupMember.emptyArray();
        syncCookie = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (members != null) {
            for (GroupMember element : members) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (syncCookie != null) {
            output.writeMessage(2, syncCookie);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (members != null) {
            for (GroupMember element : members) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (syncCookie != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, syncCookie);
        }
        return size;
    }

    @Override
    public GroupMemberListResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = members == null ? 0 : members.length;
                    GroupMember[] newArray = new GroupMember[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(members, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GroupMember();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new GroupMember();
                    input.readMessage(newArray[i]);
                    members = newArray;
                    break;
                }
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

    public static GroupMemberListResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupMemberListResponse(), data);
    }

    public static GroupMemberListResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupMemberListResponse().mergeFrom(input);
    }
}
