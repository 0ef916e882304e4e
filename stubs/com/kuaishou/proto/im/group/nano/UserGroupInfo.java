// Stand-in for the protocol message UserGroupInfo (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class UserGroupInfo extends com.google.protobuf.nano.MessageNano {
    private static volatile UserGroupInfo[] _emptyArray;

    public static UserGroupInfo[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new UserGroupInfo[0];
        }
        return _emptyArray;
    }

    public GroupInfo groupInfo;
    public GroupMember member;

    public UserGroupInfo() {
        clear();
    }

    public UserGroupInfo clear() {
        groupInfo = null;
        member = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (groupInfo != null) {
            output.writeMessage(1, groupInfo);
        }
        if (member != null) {
            output.writeMessage(2, member);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (groupInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, groupInfo);
        }
        if (member != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, member);
        }
        return size;
    }

    @Override
    public UserGroupInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (groupInfo == null) {
                        groupInfo = new GroupInfo();
                    }
                    input.readMessage(groupInfo);
                    break;
                case 18:
                    if (member == null) {
                        member = new GroupMember();
                    }
                    input.readMessage(member);
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UserGroupInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new UserGroupInfo(), data);
    }

    public static UserGroupInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new UserGroupInfo().mergeFrom(input);
    }
}
