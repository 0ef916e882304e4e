// Stand-in for the protocol message UserGroupListResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class UserGroupListResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile UserGroupListResponse[] _emptyArray;

    public static UserGroupListResponse[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new UserGroupListResponse[0];
        }
        return _emptyArray;
    }

    public UserGroupInfo[] groups;
    public com.kuaishou.proto.common.nano.SyncCookie syncCookie;

    public UserGroupListResponse() {
        clear();
    }

    public UserGroupListResponse clear() {
        groups = UserGroupInfo.emptyArray();
        syncCookie = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (groups != null) {
            for (UserGroupInfo element : groups) {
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
        if (groups != null) {
            for (UserGroupInfo element : groups) {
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
    public UserGroupListResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = groups == null ? 0 : groups.length;
                    UserGroupInfo[] newArray = new UserGroupInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(groups, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserGroupInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UserGroupInfo();
                    input.readMessage(newArray[i]);
                    groups = newArray;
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

    public static UserGroupListResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new UserGroupListResponse(), data);
    }

    public static UserGroupListResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new UserGroupListResponse().mergeFrom(input);
    }
}
