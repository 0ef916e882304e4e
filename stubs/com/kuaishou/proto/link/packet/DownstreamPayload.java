// Stand-in for the protocol message DownstreamPayload (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.link.packet;

public final class DownstreamPayload extends com.google.protobuf.nano.MessageNano {
    private static volatile DownstreamPayload[] _emptyArray;

    public static DownstreamPayload[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new DownstreamPayload[0];
        }
        return _emptyArray;
    }

    public String command;
    public long seqNo;
    public int errorCode;
    public byte[] payloadData;
    public String errorMessage;
    public byte[] errorData;
    public String extraInfo;

    public DownstreamPayload() {
        clear();
    }

    public DownstreamPayload clear() {
        command = "";
        seqNo = 0L;
        errorCode = 0;
        payloadData = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        errorMessage = "";
        errorData = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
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
        if (errorCode != 0) {
            output.writeInt32(3, errorCode);
        }
        if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, payloadData);
        }
        if (!errorMessage.equals("")) {
            output.writeString(5, errorMessage);
        }
        if (!java.util.Arrays.equals(errorData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(6, errorData);
        }
        if (!extraInfo.equals("")) {
            output.writeString(7, extraInfo);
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
        if (errorCode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, errorCode);
        }
        if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, payloadData);
        }
        if (!errorMessage.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, errorMessage);
        }
        if (!java.util.Arrays.equals(errorData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(6, errorData);
        }
        if (!extraInfo.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, extraInfo);
        }
        return size;
    }

    @Override
    public DownstreamPayload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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
                    errorCode = input.readInt32();
                    break;
                case 34:
                    payloadData = input.readBytes();
                    break;
                case 42:
                    errorMessage = input.readString();
                    break;
                case 50:
                    errorData = input.readBytes();
                    break;
                case 58:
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

    public static DownstreamPayload parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new DownstreamPayload(), data);
    }

    public static DownstreamPayload parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new DownstreamPayload().mergeFrom(input);
    }
}
