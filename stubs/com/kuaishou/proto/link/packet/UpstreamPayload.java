// Stand-in for the protocol message UpstreamPayload (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.link.packet;

public final class UpstreamPayload extends com.google.protobuf.nano.MessageNano {
    private static volatile UpstreamPayload[] _emptyArray;

    public static UpstreamPayload[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new UpstreamPayload[0];
        }
        return _emptyArray;
    }

    public String command;
    public long seqNo;
    public int version;
    public byte[] payloadData;
    public DeviceInfo deviceInfo;
    public String extraInfo;

    public UpstreamPayload() {
        clear();
    }

    public UpstreamPayload clear() {
        command = "";
        seqNo = 0L;
        version = 0;
        payloadData = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        deviceInfo = null;
        extraInfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!command.equals("")) {
            output.writeString(1, command);
        }
        if (seqNo != 0L) {
            output.writeInt64(2, seqNo);
        }
        if (version != 0) {
            output.writeInt32(3, version);
        }
        if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, payloadData);
        }
        if (deviceInfo != null) {
            output.writeMessage(5, deviceInfo);
        }
        if (!extraInfo.equals("")) {
            output.writeString(6, extraInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!command.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, command);
        }
        if (seqNo != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, seqNo);
        }
        if (version != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, version);
        }
        if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, payloadData);
        }
        if (deviceInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, deviceInfo);
        }
        if (!extraInfo.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, extraInfo);
        }
        return size;
    }

    @Override
    public UpstreamPayload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    command = input.readString();
                    break;
                case 16:
                    seqNo = input.readInt64();
                    break;
                case 24:
                    version = input.readInt32();
                    break;
                case 34:
                    payloadData = input.readBytes();
                    break;
                case 42:
                    if (deviceInfo == null) {
                        deviceInfo = new DeviceInfo();
                    }
                    input.readMessage(deviceInfo);
                    break;
                case 50:
                    extraInfo = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UpstreamPayload parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new UpstreamPayload(), data);
    }

    public static UpstreamPayload parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new UpstreamPayload().mergeFrom(input);
    }
}
