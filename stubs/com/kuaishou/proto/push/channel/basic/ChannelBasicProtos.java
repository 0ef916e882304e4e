// Stand-in for the protocol message ChannelBasicProtos (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.push.channel.basic;

public final class ChannelBasicProtos {
    public static final class ChannelBasicInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ChannelBasicInfo[] _emptyArray;

        public static ChannelBasicInfo[] emptyArray() {
            // This lazy check has no double-checked lock on
            // com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK, which javanano-generated
            // emptyArray methods take, so concurrent first calls may each allocate the shared
            // zero-length array.
            if (_emptyArray == null) {
                _emptyArray = new ChannelBasicInfo[0];
            }
            return _emptyArray;
        }


        public ChannelBasicInfo() {
            clear();
        }

        public ChannelBasicInfo clear() {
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
        public ChannelBasicInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

        public static ChannelBasicInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ChannelBasicInfo(), data);
        }

        public static ChannelBasicInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelBasicInfo().mergeFrom(input);
        }
    }

    public static final class ChannelBasicInfoPush extends com.google.protobuf.nano.MessageNano {
        private static volatile ChannelBasicInfoPush[] _emptyArray;

        public static ChannelBasicInfoPush[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new ChannelBasicInfoPush[0];
            }
            return _emptyArray;
        }

        public ChannelBasicInfo basicInfo;
        public String channelId;

        public ChannelBasicInfoPush() {
            clear();
        }

        public ChannelBasicInfoPush clear() {
            basicInfo = null;
            channelId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (basicInfo != null) {
                output.writeMessage(1, basicInfo);
            }
            if (!channelId.equals("")) {
                output.writeString(2, channelId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (basicInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, basicInfo);
            }
            if (!channelId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, channelId);
            }
            return size;
        }

        @Override
        public ChannelBasicInfoPush mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 10:
                        if (basicInfo == null) {
                            basicInfo = new ChannelBasicInfo();
                        }
                        input.readMessage(basicInfo);
                        break;
                    case 18:
                        channelId = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ChannelBasicInfoPush parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ChannelBasicInfoPush(), data);
        }

        public static ChannelBasicInfoPush parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelBasicInfoPush().mergeFrom(input);
        }
    }

    private ChannelBasicProtos() {
    }
}
