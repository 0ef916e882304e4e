// Stand-in for the protocol message GroupBasicInfo (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupBasicInfo extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupBasicInfo[] _emptyArray;

    public static GroupBasicInfo[] emptyArray() {
        // The empty array is created lazily with only this null check. Generated javanano messages
        // repeat the check while holding InternalNano.LAZY_INIT_LOCK. Here, threads that make the
        // first call at the same moment may each get their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new GroupBasicInfo[0];
        }
        return _emptyArray;
    }

    public String groupId;
    public String groupName;
    public String description;
    public int joinPermission;
    public int invitePermission;
    public com.kuaishou.proto.im.basic.User master;
    public int groupType;
    public long createTime;
    public int forbiddenState;
    public int groupStatus;
    public long lastUpdateTime;
    public boolean isMuteAll;
    public int maxMemberCount;
    public boolean onlyAdminRemindAll;
    public boolean onlyAdminUpdateSetting;
    public int maxManagerCount;
    public String tag;
    public String groupNo;
    public String introduction;
    public String groupHeadUrl;
    public String groupBackName;
    public String extra;
    public GroupLocation location;
    public int[] multiForbiddenState;
    public com.kuaishou.proto.im.basic.User[] canTalkUsers;
    public com.kuaishou.proto.im.basic.User[] keepSilenceUsers;

    public GroupBasicInfo() {
        clear();
    }

    public GroupBasicInfo clear() {
        groupId = "";
        groupName = "";
        description = "";
        joinPermission = 0;
        invitePermission = 0;
        master = null;
        groupType = 0;
        createTime = 0L;
        forbiddenState = 0;
        groupStatus = 0;
        lastUpdateTime = 0L;
        isMuteAll = false;
        maxMemberCount = 0;
        onlyAdminRemindAll = false;
        onlyAdminUpdateSetting = false;
        maxManagerCount = 0;
        tag = "";
        groupNo = "";
        introduction = "";
        groupHeadUrl = "";
        groupBackName = "";
        extra = "";
        location = null;
        multiForbiddenState = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
        canTalkUsers = com.kuaishou.proto.im.basic.User.emptyArray();
        keepSilenceUsers = com.kuaishou.proto.im.basic.User.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!groupId.equals("")) {
            output.writeString(1, groupId);
        }
        if (!groupName.equals("")) {
            output.writeString(2, groupName);
        }
        if (!description.equals("")) {
            output.writeString(3, description);
        }
        if (joinPermission != 0) {
            output.writeInt32(4, joinPermission);
        }
        if (invitePermission != 0) {
            output.writeInt32(5, invitePermission);
        }
        if (master != null) {
            output.writeMessage(6, master);
        }
        if (groupType != 0) {
            output.writeInt32(7, groupType);
        }
        if (createTime != 0L) {
            output.writeInt64(8, createTime);
        }
        if (forbiddenState != 0) {
            output.writeInt32(9, forbiddenState);
        }
        if (groupStatus != 0) {
            output.writeInt32(10, groupStatus);
        }
        if (lastUpdateTime != 0L) {
            output.writeInt64(11, lastUpdateTime);
        }
        if (isMuteAll) {
            output.writeBool(12, isMuteAll);
        }
        if (maxMemberCount != 0) {
            output.writeInt32(13, maxMemberCount);
        }
        if (onlyAdminRemindAll) {
            output.writeBool(14, onlyAdminRemindAll);
        }
        if (onlyAdminUpdateSetting) {
            output.writeBool(15, onlyAdminUpdateSetting);
        }
        if (maxManagerCount != 0) {
            output.writeInt32(16, maxManagerCount);
        }
        if (!tag.equals("")) {
            output.writeString(17, tag);
        }
        if (!groupNo.equals("")) {
            output.writeString(18, groupNo);
        }
        if (!introduction.equals("")) {
            output.writeString(19, introduction);
        }
        if (!groupHeadUrl.equals("")) {
            output.writeString(20, groupHeadUrl);
        }
        if (!groupBackName.equals("")) {
            output.writeString(21, groupBackName);
        }
        if (!extra.equals("")) {
            output.writeString(22, extra);
        }
        if (location != null) {
            output.writeMessage(23, location);
        }
        if (multiForbiddenState != null) {
            for (int element : multiForbiddenState) {
                output.writeInt32(24, element);
            }
        }
        if (canTalkUsers != null) {
            for (com.kuaishou.proto.im.basic.User element : canTalkUsers) {
                if (element != null) {
                    output.writeMessage(25, element);
                }
            }
        }
        if (keepSilenceUsers != null) {
            for (com.kuaishou.proto.im.basic.User element : keepSilenceUsers) {
                if (element != null) {
                    output.writeMessage(26, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!groupId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, groupId);
        }
        if (!groupName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, groupName);
        }
        if (!description.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, description);
        }
        if (joinPermission != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, joinPermission);
        }
        if (invitePermission != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, invitePermission);
        }
        if (master != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, master);
        }
        if (groupType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, groupType);
        }
        if (createTime != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, createTime);
        }
        if (forbiddenState != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, forbiddenState);
        }
        if (groupStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, groupStatus);
        }
        if (lastUpdateTime != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(11, lastUpdateTime);
        }
        if (isMuteAll) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(12, isMuteAll);
        }
        if (maxMemberCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, maxMemberCount);
        }
        if (onlyAdminRemindAll) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(14, onlyAdminRemindAll);
        }
        if (onlyAdminUpdateSetting) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(15, onlyAdminUpdateSetting);
        }
        if (maxManagerCount != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(16, maxManagerCount);
        }
        if (!tag.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(17, tag);
        }
        if (!groupNo.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(18, groupNo);
        }
        if (!introduction.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(19, introduction);
        }
        if (!groupHeadUrl.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(20, groupHeadUrl);
        }
        if (!groupBackName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(21, groupBackName);
        }
        if (!extra.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(22, extra);
        }
        if (location != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(23, location);
        }
        if (multiForbiddenState != null) {
            for (int element : multiForbiddenState) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(24, element);
            }
        }
        if (canTalkUsers != null) {
            for (com.kuaishou.proto.im.basic.User element : canTalkUsers) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(25, element);
                }
            }
        }
        if (keepSilenceUsers != null) {
            for (com.kuaishou.proto.im.basic.User element : keepSilenceUsers) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(26, element);
                }
            }
        }
        return size;
    }

    @Override
    public GroupBasicInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    groupId = input.readString();
                    break;
                case 18:
                    groupName = input.readString();
                    break;
                case 26:
                    description = input.readString();
                    break;
                case 32:
                    joinPermission = input.readInt32();
                    break;
                case 40:
                    invitePermission = input.readInt32();
                    break;
                case 50:
                    if (master == null) {
                        master = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(master);
                    break;
                case 56:
                    groupType = input.readInt32();
                    break;
                case 64:
                    createTime = input.readInt64();
                    break;
                case 72:
                    forbiddenState = input.readInt32();
                    break;
                case 80:
                    groupStatus = input.readInt32();
                    break;
                case 88:
                    lastUpdateTime = input.readInt64();
                    break;
                case 96:
                    isMuteAll = input.readBool();
                    break;
                case 104:
                    maxMemberCount = input.readInt32();
                    break;
                case 112:
                    onlyAdminRemindAll = input.readBool();
                    break;
                case 120:
                    onlyAdminUpdateSetting = input.readBool();
                    break;
                case 128:
                    maxManagerCount = input.readInt32();
                    break;
                case 138:
                    tag = input.readString();
                    break;
                case 146:
                    groupNo = input.readString();
                    break;
                case 154:
                    introduction = input.readString();
                    break;
                case 162:
                    groupHeadUrl = input.readString();
                    break;
                case 170:
                    groupBackName = input.readString();
                    break;
                case 178:
                    extra = input.readString();
                    break;
                case 186:
                    if (location == null) {
                        location = new GroupLocation();
                    }
                    input.readMessage(location);
                    break;
                case 192: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 192);
                    int i = multiForbiddenState == null ? 0 : multiForbiddenState.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(multiForbiddenState, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    multiForbiddenState = newArray;
                    break;
                }
                case 194: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    java.util.List<Integer> values = new java.util.ArrayList<>();
                    while (input.getBytesUntilLimit() > 0) {
                        values.add(input.readInt32());
                    }
                    input.popLimit(limit);
                    int i = multiForbiddenState == null ? 0 : multiForbiddenState.length;
                    int[] newArray = new int[i + values.size()];
                    if (i != 0) {
                        System.arraycopy(multiForbiddenState, 0, newArray, 0, i);
                    }
                    for (Integer value : values) {
                        newArray[i++] = value;
                    }
                    multiForbiddenState = newArray;
                    break;
                }
                case 202: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 202);
                    int i = canTalkUsers == null ? 0 : canTalkUsers.length;
                    com.kuaishou.proto.im.basic.User[] newArray = new com.kuaishou.proto.im.basic.User[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(canTalkUsers, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new com.kuaishou.proto.im.basic.User();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new com.kuaishou.proto.im.basic.User();
                    input.readMessage(newArray[i]);
                    canTalkUsers = newArray;
                    break;
                }
                case 210: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 210);
                    int i = keepSilenceUsers == null ? 0 : keepSilenceUsers.length;
                    com.kuaishou.proto.im.basic.User[] newArray = new com.kuaishou.proto.im.basic.User[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(keepSilenceUsers, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new com.kuaishou.proto.im.basic.User();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new com.kuaishou.proto.im.basic.User();
                    input.readMessage(newArray[i]);
                    keepSilenceUsers = newArray;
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

    public static GroupBasicInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupBasicInfo(), data);
    }

    public static GroupBasicInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupBasicInfo().mergeFrom(input);
    }
}
