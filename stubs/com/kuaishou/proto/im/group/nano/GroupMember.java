// Stand-in for the protocol message GroupMember (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupMember extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupMember[] _emptyArray;

    public static GroupMember[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new GroupMember[0];
        }
        return _emptyArray;
    }

    public com.kuaishou.proto.im.basic.User user;
    public String nickName;
    public long inviterUid;
    public int role;
    public int status;
    public boolean antiDisturbing;
    public long silenceDeadline;
    public long joinTime;
    public long createTime;
    public long updateTime;

    public GroupMember() {
        clear();
    }

    public GroupMember clear() {
        user = null;
        nickName = "";
        inviterUid = 0L;
        role = 0;
        status = 0;
        antiDisturbing = false;
        silenceDeadline = 0L;
        joinTime = 0L;
        createTime = 0L;
        updateTime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (user != null) {
            output.writeMessage(1, user);
        }
        if (!nickName.equals("")) {
            output.writeString(2, nickName);
        }
        if (inviterUid != 0L) {
            output.writeInt64(3, inviterUid);
        }
        if (role != 0) {
            output.writeInt32(4, role);
        }
        if (status != 0) {
            output.writeInt32(5, status);
        }
        if (antiDisturbing) {
            output.writeBool(6, antiDisturbing);
        }
        if (silenceDeadline != 0L) {
            output.writeInt64(7, silenceDeadline);
        }
        if (joinTime != 0L) {
            output.writeInt64(8, joinTime);
        }
        if (createTime != 0L) {
            output.writeInt64(9, createTime);
        }
        if (updateTime != 0L) {
            output.writeInt64(10, updateTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (user != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, user);
        }
        if (!nickName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, nickName);
        }
        if (inviterUid != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, inviterUid);
        }
        if (role != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, role);
        }
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, status);
        }
        if (antiDisturbing) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, antiDisturbing);
        }
        if (silenceDeadline != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, silenceDeadline);
        }
        if (joinTime != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, joinTime);
        }
        if (createTime != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(9, createTime);
        }
        if (updateTime != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(10, updateTime);
        }
        return size;
    }

    @Override
    public GroupMember mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (user == null) {
                        user = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(user);
                    break;
                case 18:
                    nickName = input.readString();
                    break;
                case 24:
                    inviterUid = input.readInt64();
                    break;
                case 32:
                    role = input.readInt32();
                    break;
                case 40:
                    status = input.readInt32();
                    break;
                case 48:
                    antiDisturbing = input.readBool();
                    break;
                case 56:
                    silenceDeadline = input.readInt64();
                    break;
                case 64:
                    joinTime = input.readInt64();
                    break;
                case 72:
                    createTime = input.readInt64();
                    break;
                case 80:
                    updateTime = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GroupMember parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupMember(), data);
    }

    public static GroupMember parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupMember().mergeFrom(input);
    }
}
