// Stand-in for the protocol message OutboundMessageResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.protocol.im.outbound.message;

public final class OutboundMessageResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile OutboundMessageResponse[] _emptyArray;

    public static OutboundMessageResponse[] emptyArray() {
        // Unlike generated javanano code, which checks again under InternalNano.LAZY_INIT_LOCK,
        // this stub makes the empty array unsynchronized.
        if (_emptyArray == null) {
            _emptyArray = new OutboundMessageResponse[0];
        }
        return _emptyArray;
    }


    public OutboundMessageResponse() {
        clear();
    }

    public OutboundMessageResponse clear() {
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
    public OutboundMessageResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    public static OutboundMessageResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new OutboundMessageResponse(), data);
    }

    public static OutboundMessageResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new OutboundMessageResponse().mergeFrom(input);
    }
}
