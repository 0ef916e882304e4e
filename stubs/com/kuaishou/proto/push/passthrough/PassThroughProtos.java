// Stand-in for the protocol message PassThroughProtos (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.push.passthrough;

public final class PassThroughProtos {
    public static final class PassThroughMessage extends com.google.protobuf.nano.MessageNano {
        private static volatile PassThroughMessage[] _emptyArray;

        public static PassThroughMessage[] emptyArray() {
            // This stub builds the shared empty array without a lock, so racing callers may get
            // different empty arrays; generated javanano code checks again under
            // InternalNano.LAZY_INIT_LOCK.
            if (_emptyArray == null) {
                _emptyArray = new PassThroughMessage[0];
            }
            return _emptyArray;
        }

        public int type;
        public String target;
        public String extra;
        public byte[] payload;

        public PassThroughMessage() {
            clear();
        }

        public PassThroughMessage clear() {
            type = 0;
            target = "";
            extra = "";
            payload = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!target.equals("")) {
                output.writeString(2, target);
            }
            if (!extra.equals("")) {
                output.writeString(3, extra);
            }
            if (!java.util.Arrays.equals(payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!target.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, target);
            }
            if (!extra.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, extra);
            }
            if (!java.util.Arrays.equals(payload, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, payload);
            }
            return size;
        }

        @Override
        public PassThroughMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        target = input.readString();
                        break;
                    case 26:
                        extra = input.readString();
                        break;
                    case 34:
                        payload = input.readBytes();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static PassThroughMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PassThroughMessage(), data);
        }

        public static PassThroughMessage parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new PassThroughMessage().mergeFrom(input);
        }
    }

    public static final class PassThroughPayload extends com.google.protobuf.nano.MessageNano {
        private static volatile PassThroughPayload[] _emptyArray;

        public static PassThroughPayload[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new PassThroughPayload[0];
            }
            return _emptyArray;
        }


        public PassThroughPayload() {
            clear();
        }

        public PassThroughPayload clear() {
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
        public PassThroughPayload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

        public static PassThroughPayload parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PassThroughPayload(), data);
        }

        public static PassThroughPayload parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new PassThroughPayload().mergeFrom(input);
        }
    }

    private PassThroughProtos() {
    }
}
