// Stand-in for the live PK messages (javanano).
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class LivePkMessages {

    private LivePkMessages() {
    }

    public static final class PkScoreUser extends MessageNano {
        public LiveStreamMessages.UserInfo user;
        public long score = 0L;

        public PkScoreUser() {
            cachedSize = -1;
        }

        public static PkScoreUser parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PkScoreUser(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (score != 0L) {
                output.writeInt64(2, score);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (score != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, score);
            }
            return size;
        }

        @Override
        public PkScoreUser mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new LiveStreamMessages.UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16: {
                        score = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class PkTopScoreUser extends MessageNano {
        public long authorId = 0L;
        public PkScoreUser[] detailInfo = new PkScoreUser[0];

        public PkTopScoreUser() {
            cachedSize = -1;
        }

        public static PkTopScoreUser parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PkTopScoreUser(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (authorId != 0L) {
                output.writeInt64(1, authorId);
            }
            for (int i = 0; i < detailInfo.length; i++) {
                if (detailInfo[i] != null) {
                    output.writeMessage(2, detailInfo[i]);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (authorId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, authorId);
            }
            for (int i = 0; i < detailInfo.length; i++) {
                if (detailInfo[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, detailInfo[i]);
                }
            }
            return size;
        }

        @Override
        public PkTopScoreUser mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        authorId = input.readInt64();
                        break;
                    }
                    case 18: {
                        PkScoreUser[] grown = java.util.Arrays.copyOf(detailInfo, detailInfo.length + 1);
                        grown[grown.length - 1] = new PkScoreUser();
                        input.readMessage(grown[grown.length - 1]);
                        detailInfo = grown;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

}
