// Stand-in for the protocol message MessageContent (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im;

public final class MessageContent {
    public static final class PlaceHolder extends com.google.protobuf.nano.MessageNano {
        private static volatile PlaceHolder[] _emptyArray;

        /**
         * No lock is taken here, so two threads making the first call together may each get a
         * different empty array; generated javanano code checks a second time under
         * InternalNano.LAZY_INIT_LOCK.
         */
        public static PlaceHolder[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new PlaceHolder[0];
            }
            return _emptyArray;
        }

        public long minSeq;
        public long maxSeq;

        public PlaceHolder() {
            clear();
        }

        public PlaceHolder clear() {
            minSeq = 0L;
            maxSeq = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (minSeq != 0L) {
                output.writeInt64(1, minSeq);
            }
            if (maxSeq != 0L) {
                output.writeInt64(2, maxSeq);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (minSeq != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, minSeq);
            }
            if (maxSeq != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, maxSeq);
            }
            return size;
        }

        @Override
        public PlaceHolder mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        minSeq = input.readInt64();
                        break;
                    case 16:
                        maxSeq = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static PlaceHolder parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PlaceHolder(), data);
        }

        public static PlaceHolder parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new PlaceHolder().mergeFrom(input);
        }
    }

    private MessageContent() {
    }
}
