// Stand-in for the protocol message SummaryContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class SummaryContent extends com.google.protobuf.nano.MessageNano {
    private static volatile SummaryContent[] _emptyArray;

    public static SummaryContent[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SummaryContent[0];
        }
        return _emptyArray;
    }

    public String summary;

    public SummaryContent() {
        clear();
    }

    public SummaryContent clear() {
        summary = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!summary.equals("")) {
            output.writeString(1, summary);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!summary.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, summary);
        }
        return size;
    }

    @Override
    public SummaryContent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    summary = input.readString();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SummaryContent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SummaryContent(), data);
    }

    public static SummaryContent parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SummaryContent().mergeFrom(input);
    }
}
