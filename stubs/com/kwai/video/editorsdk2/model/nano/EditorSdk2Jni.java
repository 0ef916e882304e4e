// Stand-in for the editor SDK's native return-value messages (not in the first commit): an error code and the opened object, with real wire-format serialization.
package com.kwai.video.editorsdk2.model.nano;

public interface EditorSdk2Jni {

    final class CreateProjectNativeReturnValue extends com.google.protobuf.nano.MessageNano {
        private static volatile CreateProjectNativeReturnValue[] _emptyArray;
        public static CreateProjectNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CreateProjectNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int errorCode;
        public EditorSdk2.VideoEditorProject project;
        public CreateProjectNativeReturnValue() {
            clear();
        }
        public CreateProjectNativeReturnValue clear() {
            errorCode = 0;
            project = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (errorCode != 0) {
                output.writeInt32(1, errorCode);
            }
            if (project != null) {
                output.writeMessage(2, project);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            }
            if (project != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, project);
            }
            return size;
        }
        @Override
        public CreateProjectNativeReturnValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        errorCode = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (project == null) {
                            project = new EditorSdk2.VideoEditorProject();
                        }
                        input.readMessage(project);
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
        public static CreateProjectNativeReturnValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new CreateProjectNativeReturnValue(), data);
        }
    }

    final class OpenFileNativeReturnValue extends com.google.protobuf.nano.MessageNano {
        private static volatile OpenFileNativeReturnValue[] _emptyArray;
        public static OpenFileNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpenFileNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int errorCode;
        public EditorSdk2.ProbedFile file;
        public OpenFileNativeReturnValue() {
            clear();
        }
        public OpenFileNativeReturnValue clear() {
            errorCode = 0;
            file = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (errorCode != 0) {
                output.writeInt32(1, errorCode);
            }
            if (file != null) {
                output.writeMessage(2, file);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            }
            if (file != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, file);
            }
            return size;
        }
        @Override
        public OpenFileNativeReturnValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        errorCode = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (file == null) {
                            file = new EditorSdk2.ProbedFile();
                        }
                        input.readMessage(file);
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
        public static OpenFileNativeReturnValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new OpenFileNativeReturnValue(), data);
        }
    }

    final class OpenTrackAssetNativeReturnValue extends com.google.protobuf.nano.MessageNano {
        private static volatile OpenTrackAssetNativeReturnValue[] _emptyArray;
        public static OpenTrackAssetNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpenTrackAssetNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int errorCode;
        public EditorSdk2.TrackAsset asset;
        public OpenTrackAssetNativeReturnValue() {
            clear();
        }
        public OpenTrackAssetNativeReturnValue clear() {
            errorCode = 0;
            asset = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (errorCode != 0) {
                output.writeInt32(1, errorCode);
            }
            if (asset != null) {
                output.writeMessage(2, asset);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            }
            if (asset != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, asset);
            }
            return size;
        }
        @Override
        public OpenTrackAssetNativeReturnValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        errorCode = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (asset == null) {
                            asset = new EditorSdk2.TrackAsset();
                        }
                        input.readMessage(asset);
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
        public static OpenTrackAssetNativeReturnValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new OpenTrackAssetNativeReturnValue(), data);
        }
    }

    final class OpenAudioAssetNativeReturnValue extends com.google.protobuf.nano.MessageNano {
        private static volatile OpenAudioAssetNativeReturnValue[] _emptyArray;
        public static OpenAudioAssetNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpenAudioAssetNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int errorCode;
        public EditorSdk2.AudioAsset asset;
        public OpenAudioAssetNativeReturnValue() {
            clear();
        }
        public OpenAudioAssetNativeReturnValue clear() {
            errorCode = 0;
            asset = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (errorCode != 0) {
                output.writeInt32(1, errorCode);
            }
            if (asset != null) {
                output.writeMessage(2, asset);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            }
            if (asset != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, asset);
            }
            return size;
        }
        @Override
        public OpenAudioAssetNativeReturnValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        errorCode = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (asset == null) {
                            asset = new EditorSdk2.AudioAsset();
                        }
                        input.readMessage(asset);
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
        public static OpenAudioAssetNativeReturnValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new OpenAudioAssetNativeReturnValue(), data);
        }
    }

    final class OpenSubAssetNativeReturnValue extends com.google.protobuf.nano.MessageNano {
        private static volatile OpenSubAssetNativeReturnValue[] _emptyArray;
        public static OpenSubAssetNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpenSubAssetNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int errorCode;
        public EditorSdk2.SubAsset asset;
        public OpenSubAssetNativeReturnValue() {
            clear();
        }
        public OpenSubAssetNativeReturnValue clear() {
            errorCode = 0;
            asset = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (errorCode != 0) {
                output.writeInt32(1, errorCode);
            }
            if (asset != null) {
                output.writeMessage(2, asset);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            }
            if (asset != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, asset);
            }
            return size;
        }
        @Override
        public OpenSubAssetNativeReturnValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        errorCode = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (asset == null) {
                            asset = new EditorSdk2.SubAsset();
                        }
                        input.readMessage(asset);
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
        public static OpenSubAssetNativeReturnValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new OpenSubAssetNativeReturnValue(), data);
        }
    }

    final class OpenAnimatedSubAssetNativeReturnValue extends com.google.protobuf.nano.MessageNano {
        private static volatile OpenAnimatedSubAssetNativeReturnValue[] _emptyArray;
        public static OpenAnimatedSubAssetNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpenAnimatedSubAssetNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int errorCode;
        public EditorSdk2.AnimatedSubAsset asset;
        public OpenAnimatedSubAssetNativeReturnValue() {
            clear();
        }
        public OpenAnimatedSubAssetNativeReturnValue clear() {
            errorCode = 0;
            asset = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (errorCode != 0) {
                output.writeInt32(1, errorCode);
            }
            if (asset != null) {
                output.writeMessage(2, asset);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            }
            if (asset != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, asset);
            }
            return size;
        }
        @Override
        public OpenAnimatedSubAssetNativeReturnValue mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        errorCode = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (asset == null) {
                            asset = new EditorSdk2.AnimatedSubAsset();
                        }
                        input.readMessage(asset);
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
        public static OpenAnimatedSubAssetNativeReturnValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new OpenAnimatedSubAssetNativeReturnValue(), data);
        }
    }

}
