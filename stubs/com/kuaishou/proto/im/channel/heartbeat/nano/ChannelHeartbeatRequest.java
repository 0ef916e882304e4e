// Stand-in for the protocol message ChannelHeartbeatRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.channel.heartbeat.nano;

public final class ChannelHeartbeatRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile ChannelHeartbeatRequest[] _emptyArray;

    public static ChannelHeartbeatRequest[] emptyArray() {
        // The empty array is created lazily with only this null check. Generated javanano messages
        // repeat the check while holding InternalNano.LAZY_INIT_LOCK. Here, threads that make the
        // first call at the same moment may each get their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ChannelHeartbeatRequest[0];
        }
        return _emptyArray;
    }

    public String[] channelIds;

    public ChannelHeartbeatRequest() {
        clear();
    }

    public ChannelHeartbeatRequest clear() {
        channelIds = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (channelIds != null) {
            for (String element : channelIds) {
                if (element != null) {
                    output.writeString(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (channelIds != null) {
            for (String element : channelIds) {
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public ChannelHeartbeatRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = channelIds == null ? 0 : channelIds.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(channelIds, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    channelIds = newArray;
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

    public static ChannelHeartbeatRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ChannelHeartbeatRequest(), data);
    }

    public static ChannelHeartbeatRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ChannelHeartbeatRequest().mergeFrom(input);
    }
}
