// Stand-in for the protocol message PacketHeader (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.link.packet;

public final class PacketHeader extends com.google.protobuf.nano.MessageNano {
    private static volatile PacketHeader[] _emptyArray;

    public static PacketHeader[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new PacketHeader[0];
        }
        return _emptyArray;
    }

    public long appId;
    public long userId;
    public long instanceId;
    public int flags;
    public int encryptionMode;
    public int decodedPayloadLength;
    public int compressType;
    public TokenInfo tokenInfo;
    public long seqNo;
    public int[] features;
    public int networkType;

    public PacketHeader() {
        clear();
    }

    public PacketHeader clear() {
        appId = 0L;
        userId = 0L;
        instanceId = 0L;
        flags = 0;
        encryptionMode = 0;
        decodedPayloadLength = 0;
        compressType = 0;
        tokenInfo = null;
        seqNo = 0L;
        features = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
        networkType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (appId != 0L) {
            output.writeInt64(1, appId);
        }
        if (userId != 0L) {
            output.writeInt64(2, userId);
        }
        if (instanceId != 0L) {
            output.writeInt64(3, instanceId);
        }
        if (flags != 0) {
            output.writeInt32(4, flags);
        }
        if (encryptionMode != 0) {
            output.writeInt32(5, encryptionMode);
        }
        if (decodedPayloadLength != 0) {
            output.writeInt32(6, decodedPayloadLength);
        }
        if (compressType != 0) {
            output.writeInt32(7, compressType);
        }
        if (tokenInfo != null) {
            output.writeMessage(8, tokenInfo);
        }
        if (seqNo != 0L) {
            output.writeInt64(9, seqNo);
        }
        if (features != null) {
            for (int element : features) {
                output.writeInt32(10, element);
            }
        }
        if (networkType != 0) {
            output.writeInt32(11, networkType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (appId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, appId);
        }
        if (userId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, userId);
        }
        if (instanceId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, instanceId);
        }
        if (flags != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, flags);
        }
        if (encryptionMode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, encryptionMode);
        }
        if (decodedPayloadLength != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, decodedPayloadLength);
        }
        if (compressType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, compressType);
        }
        if (tokenInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, tokenInfo);
        }
        if (seqNo != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(9, seqNo);
        }
        if (features != null) {
            for (int element : features) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, element);
            }
        }
        if (networkType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, networkType);
        }
        return size;
    }

    @Override
    public PacketHeader mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    appId = input.readInt64();
                    break;
                case 16:
                    userId = input.readInt64();
                    break;
                case 24:
                    instanceId = input.readInt64();
                    break;
                case 32:
                    flags = input.readInt32();
                    break;
                case 40:
                    encryptionMode = input.readInt32();
                    break;
                case 48:
                    decodedPayloadLength = input.readInt32();
                    break;
                case 56:
                    compressType = input.readInt32();
                    break;
                case 66:
                    if (tokenInfo == null) {
                        tokenInfo = new TokenInfo();
                    }
                    input.readMessage(tokenInfo);
                    break;
                case 72:
                    seqNo = input.readInt64();
                    break;
                case 80: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 80);
                    int i = features == null ? 0 : features.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(features, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    features = newArray;
                    break;
                }
                case 82: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    java.util.List<Integer> values = new java.util.ArrayList<>();
                    while (input.getBytesUntilLimit() > 0) {
                        values.add(input.readInt32());
                    }
                    input.popLimit(limit);
                    int i = features == null ? 0 : features.length;
                    int[] newArray = new int[i + values.size()];
                    if (i != 0) {
                        System.arraycopy(features, 0, newArray, 0, i);
                    }
                    for (Integer value : values) {
                        newArray[i++] = value;
                    }
                    features = newArray;
                    break;
                }
                case 88:
                    networkType = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PacketHeader parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new PacketHeader(), data);
    }

    public static PacketHeader parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new PacketHeader().mergeFrom(input);
    }
}
