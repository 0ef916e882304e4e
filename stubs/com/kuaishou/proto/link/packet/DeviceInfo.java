// Stand-in for the protocol message DeviceInfo (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.link.packet;

public final class DeviceInfo extends com.google.protobuf.nano.MessageNano {
    private static volatile DeviceInfo[] _emptyArray;

    public static DeviceInfo[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new DeviceInfo[0];
        }
        return _emptyArray;
    }

    public String locale;
    public int platform;

    public DeviceInfo() {
        clear();
    }

    public DeviceInfo clear() {
        locale = "";
        platform = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!locale.equals("")) {
            output.writeString(1, locale);
        }
        if (platform != 0) {
            output.writeInt32(2, platform);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!locale.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, locale);
        }
        if (platform != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, platform);
        }
        return size;
    }

    @Override
    public DeviceInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    locale = input.readString();
                    break;
                case 16:
                    platform = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DeviceInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new DeviceInfo(), data);
    }

    public static DeviceInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new DeviceInfo().mergeFrom(input);
    }
}
