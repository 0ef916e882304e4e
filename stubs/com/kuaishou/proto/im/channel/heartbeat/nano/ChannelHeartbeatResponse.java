// Stand-in for the protocol message ChannelHeartbeatResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.channel.heartbeat.nano;

public final class ChannelHeartbeatResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile ChannelHeartbeatResponse[] _emptyArray;

    public static ChannelHeartbeatResponse[] emptyArray() {
        // The empty array is created lazily with only this null check. Generated javanano messages
        // repeat the check while holding InternalNano.LAZY_INIT_LOCK. Here, threads that make the
        // first call at the same moment may each get their own zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ChannelHeartbeatResponse[0];
        }
        return _emptyArray;
    }


    public ChannelHeartbeatResponse() {
        clear();
    }

    public ChannelHeartbeatResponse clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public ChannelHeartbeatResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ChannelHeartbeatResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ChannelHeartbeatResponse(), data);
    }

    public static ChannelHeartbeatResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ChannelHeartbeatResponse().mergeFrom(input);
    }
}
