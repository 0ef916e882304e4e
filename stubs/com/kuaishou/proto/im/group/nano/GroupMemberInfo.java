// Stand-in for the protocol message GroupMemberInfo (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupMemberInfo extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupMemberInfo[] _emptyArray;

    public static GroupMemberInfo[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new GroupMemberInfo[0];
        }
        return _emptyArray;
    }

    public int memberCount;
    public com.kuaishou.proto.im.basic.User[] topMembers;

    public GroupMemberInfo() {
        clear();
    }

    public GroupMemberInfo clear() {
        memberCount = 0;
        topMembers = com.kuaishou.proto.im.basic.User.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (memberCount != 0) {
            output.writeInt32(1, memberCount);
        }
        if (topMembers != null) {
            for (com.kuaishou.proto.im.basic.User element : topMembers) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (memberCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, memberCount);
        }
        if (topMembers != null) {
            for (com.kuaishou.proto.im.basic.User element : topMembers) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public GroupMemberInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    memberCount = input.readInt32();
                    break;
                case 18: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = topMembers == null ? 0 : topMembers.length;
                    com.kuaishou.proto.im.basic.User[] newArray = new com.kuaishou.proto.im.basic.User[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(topMembers, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new com.kuaishou.proto.im.basic.User();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new com.kuaishou.proto.im.basic.User();
                    input.readMessage(newArray[i]);
                    topMembers = newArray;
                    break;
                }
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GroupMemberInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupMemberInfo(), data);
    }

    public static GroupMemberInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupMemberInfo().mergeFrom(input);
    }
}
