// Stand-in for the protocol message ImBasic (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.basic.nano;

public final class ImBasic {
    public static final class NetworkQualityConfig extends com.google.protobuf.nano.MessageNano {
        private static volatile NetworkQualityConfig[] _emptyArray;

        /**
         * This stub has no second check under InternalNano.LAZY_INIT_LOCK, unlike generated
         * javanano code, so concurrent first calls may each create and return their own empty
         * array.
         */
        public static NetworkQualityConfig[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new NetworkQualityConfig[0];
            }
            return _emptyArray;
        }

        public int detectInterval;

        public NetworkQualityConfig() {
            clear();
        }

        public NetworkQualityConfig clear() {
            detectInterval = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (detectInterval != 0) {
                output.writeInt32(1, detectInterval);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (detectInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, detectInterval);
            }
            return size;
        }

        @Override
        public NetworkQualityConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        detectInterval = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static NetworkQualityConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new NetworkQualityConfig(), data);
        }

        public static NetworkQualityConfig parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new NetworkQualityConfig().mergeFrom(input);
        }
    }

    public static final class ClientConfig extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientConfig[] _emptyArray;

        /**
         * As in the other emptyArray methods of this stub, there is no locked second check, so
         * concurrent first calls can return different empty arrays, where generated javanano code
         * keeps exactly one.
         */
        public static ClientConfig[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new ClientConfig[0];
            }
            return _emptyArray;
        }

        public int userStatusInterval;
        public int channelUserHeartbeatInterval;
        public NetworkQualityConfig networkQualityConfig;
        public int inputtingTipDisplayInterval;
        public String fileResourceHost;
        public int uploadByKtpThreshold;
        public String ktpUploadDomain;
        public int clientSyncMinMs;
        public int downloadFileMaxLenPerRequest;
        public int sessionSyncInterval;
        public int syncInterval;

        public ClientConfig() {
            clear();
        }

        public ClientConfig clear() {
            userStatusInterval = 0;
            channelUserHeartbeatInterval = 0;
            networkQualityConfig = null;
            inputtingTipDisplayInterval = 0;
            fileResourceHost = "";
            uploadByKtpThreshold = 0;
            ktpUploadDomain = "";
            clientSyncMinMs = 0;
            downloadFileMaxLenPerRequest = 0;
            sessionSyncInterval = 0;
            syncInterval = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (userStatusInterval != 0) {
                output.writeInt32(1, userStatusInterval);
            }
            if (channelUserHeartbeatInterval != 0) {
                output.writeInt32(2, channelUserHeartbeatInterval);
            }
            if (networkQualityConfig != null) {
                output.writeMessage(3, networkQualityConfig);
            }
            if (inputtingTipDisplayInterval != 0) {
                output.writeInt32(4, inputtingTipDisplayInterval);
            }
            if (!fileResourceHost.equals("")) {
                output.writeString(5, fileResourceHost);
            }
            if (uploadByKtpThreshold != 0) {
                output.writeInt32(6, uploadByKtpThreshold);
            }
            if (!ktpUploadDomain.equals("")) {
                output.writeString(7, ktpUploadDomain);
            }
            if (clientSyncMinMs != 0) {
                output.writeInt32(8, clientSyncMinMs);
            }
            if (downloadFileMaxLenPerRequest != 0) {
                output.writeInt32(9, downloadFileMaxLenPerRequest);
            }
            if (sessionSyncInterval != 0) {
                output.writeInt32(10, sessionSyncInterval);
            }
            if (syncInterval != 0) {
                output.writeInt32(11, syncInterval);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userStatusInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, userStatusInterval);
            }
            if (channelUserHeartbeatInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, channelUserHeartbeatInterval);
            }
            if (networkQualityConfig != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, networkQualityConfig);
            }
            if (inputtingTipDisplayInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, inputtingTipDisplayInterval);
            }
            if (!fileResourceHost.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, fileResourceHost);
            }
            if (uploadByKtpThreshold != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, uploadByKtpThreshold);
            }
            if (!ktpUploadDomain.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, ktpUploadDomain);
            }
            if (clientSyncMinMs != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, clientSyncMinMs);
            }
            if (downloadFileMaxLenPerRequest != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, downloadFileMaxLenPerRequest);
            }
            if (sessionSyncInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, sessionSyncInterval);
            }
            if (syncInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, syncInterval);
            }
            return size;
        }

        @Override
        public ClientConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        userStatusInterval = input.readInt32();
                        break;
                    case 16:
                        channelUserHeartbeatInterval = input.readInt32();
                        break;
                    case 26:
                        if (networkQualityConfig == null) {
                            networkQualityConfig = new NetworkQualityConfig();
                        }
                        input.readMessage(networkQualityConfig);
                        break;
                    case 32:
                        inputtingTipDisplayInterval = input.readInt32();
                        break;
                    case 42:
                        fileResourceHost = input.readString();
                        break;
                    case 48:
                        uploadByKtpThreshold = input.readInt32();
                        break;
                    case 58:
                        ktpUploadDomain = input.readString();
                        break;
                    case 64:
                        clientSyncMinMs = input.readInt32();
                        break;
                    case 72:
                        downloadFileMaxLenPerRequest = input.readInt32();
                        break;
                    case 80:
                        sessionSyncInterval = input.readInt32();
                        break;
                    case 88:
                        syncInterval = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ClientConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientConfig(), data);
        }

        public static ClientConfig parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ClientConfig().mergeFrom(input);
        }
    }

    public static final class ClientConfigGetRequest extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientConfigGetRequest[] _emptyArray;

        /**
         * Unlike generated javanano code, which rechecks under InternalNano.LAZY_INIT_LOCK, this
         * stub can hand different empty arrays to threads that make the first call together.
         */
        public static ClientConfigGetRequest[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new ClientConfigGetRequest[0];
            }
            return _emptyArray;
        }

        public int version;

        public ClientConfigGetRequest() {
            clear();
        }

        public ClientConfigGetRequest clear() {
            version = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (version != 0) {
                output.writeInt32(1, version);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (version != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, version);
            }
            return size;
        }

        @Override
        public ClientConfigGetRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        version = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ClientConfigGetRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientConfigGetRequest(), data);
        }

        public static ClientConfigGetRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ClientConfigGetRequest().mergeFrom(input);
        }
    }

    public static final class ClientConfigGetResponse extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientConfigGetResponse[] _emptyArray;

        /**
         * Here too there is no locked recheck, so two first callers on different threads may get
         * distinct empty arrays instead of the single one that generated javanano code keeps.
         */
        public static ClientConfigGetResponse[] emptyArray() {
            if (_emptyArray == null) {
                _emptyArray = new ClientConfigGetResponse[0];
            }
            return _emptyArray;
        }

        public int version;
        public ClientConfig config;

        public ClientConfigGetResponse() {
            clear();
        }

        public ClientConfigGetResponse clear() {
            version = 0;
            config = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (version != 0) {
                output.writeInt32(1, version);
            }
            if (config != null) {
                output.writeMessage(2, config);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (version != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, version);
            }
            if (config != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, config);
            }
            return size;
        }

        @Override
        public ClientConfigGetResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        return this;
                    case 8:
                        version = input.readInt32();
                        break;
                    case 18:
                        if (config == null) {
                            config = new ClientConfig();
                        }
                        input.readMessage(config);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ClientConfigGetResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientConfigGetResponse(), data);
        }

        public static ClientConfigGetResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ClientConfigGetResponse().mergeFrom(input);
        }
    }

    private ImBasic() {
    }
}
