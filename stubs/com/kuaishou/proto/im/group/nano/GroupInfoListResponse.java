// Stand-in for the protocol message GroupInfoListResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupInfoListResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupInfoListResponse[] _emptyArray;

    public static GroupInfoListResponse[] emptyArray() {
        // The empty array is created lazily with only this null check. Generated javanano messages
        // repeat the check while holding InternalNano.LAZY_INIT_LOCK. Here, threads that make the
        // first call at the same moment may each get their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new GroupInfoListResponse[0];
        }
        return _emptyArray;
    }

    public GroupInfo[] info;

    public GroupInfoListResponse() {
        clear();
    }

    public GroupInfoListResponse clear() {
        info = GroupInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (info != null) {
            for (GroupInfo element : info) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (info != null) {
            for (GroupInfo element : info) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public GroupInfoListResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = info == null ? 0 : info.length;
                    GroupInfo[] newArray = new GroupInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(info, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GroupInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new GroupInfo();
                    input.readMessage(newArray[i]);
                    info = newArray;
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

    public static GroupInfoListResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupInfoListResponse(), data);
    }

    public static GroupInfoListResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupInfoListResponse().mergeFrom(input);
    }
}
