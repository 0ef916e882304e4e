// Stand-in for the protocol message GroupInfo (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupInfo extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupInfo[] _emptyArray;

    public static GroupInfo[] emptyArray() {
        // The empty array is created lazily with only this null check. Generated javanano messages
        // repeat the check while holding InternalNano.LAZY_INIT_LOCK. Here, threads that make the
        // first call at the same moment may each get their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new GroupInfo[0];
        }
        return _emptyArray;
    }

    public GroupBasicInfo basicInfo;
    public GroupMemberInfo memberInfo;

    public GroupInfo() {
        clear();
    }

    public GroupInfo clear() {
        basicInfo = null;
        memberInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (basicInfo != null) {
            output.writeMessage(1, basicInfo);
        }
        if (memberInfo != null) {
            output.writeMessage(2, memberInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (basicInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, basicInfo);
        }
        if (memberInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, memberInfo);
        }
        return size;
    }

    @Override
    public GroupInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (basicInfo == null) {
                        basicInfo = new GroupBasicInfo();
                    }
                    input.readMessage(basicInfo);
                    break;
                case 18:
                    if (memberInfo == null) {
                        memberInfo = new GroupMemberInfo();
                    }
                    input.readMessage(memberInfo);
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GroupInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupInfo(), data);
    }

    public static GroupInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupInfo().mergeFrom(input);
    }
}
