// Stand-in for the editor SDK's nano message classes (not in the first commit): the messages and fields their callers use, with real wire-format serialization.
package com.kwai.video.editorsdk2.model.nano;

public interface EditorSdk2 {

    final class Rational extends com.google.protobuf.nano.MessageNano {
        private static volatile Rational[] _emptyArray;
        public static Rational[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Rational[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long num;
        public long den;
        public Rational() {
            clear();
        }
        public Rational clear() {
            num = 0L;
            den = 0L;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (num != 0) {
                output.writeInt64(1, num);
            }
            if (den != 0) {
                output.writeInt64(2, den);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (num != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, num);
            }
            if (den != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, den);
            }
            return size;
        }
        @Override
        public Rational mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        num = input.readInt64();
                        break;
                    }
                    case 16: {
                        den = input.readInt64();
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
        public static Rational parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Rational(), data);
        }
    }

    final class Size extends com.google.protobuf.nano.MessageNano {
        private static volatile Size[] _emptyArray;
        public static Size[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Size[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int width;
        public int height;
        public Size() {
            clear();
        }
        public Size clear() {
            width = 0;
            height = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (width != 0) {
                output.writeInt32(1, width);
            }
            if (height != 0) {
                output.writeInt32(2, height);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, width);
            }
            if (height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, height);
            }
            return size;
        }
        @Override
        public Size mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        width = input.readInt32();
                        break;
                    }
                    case 16: {
                        height = input.readInt32();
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
        public static Size parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Size(), data);
        }
    }

    final class Vec2f extends com.google.protobuf.nano.MessageNano {
        private static volatile Vec2f[] _emptyArray;
        public static Vec2f[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Vec2f[0];
                    }
                }
            }
            return _emptyArray;
        }
        public double x;
        public double y;
        public Vec2f() {
            clear();
        }
        public Vec2f clear() {
            x = 0D;
            y = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(x) != Double.doubleToLongBits(0D)) {
                output.writeDouble(1, x);
            }
            if (Double.doubleToLongBits(y) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, y);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(x) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(1, x);
            }
            if (Double.doubleToLongBits(y) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, y);
            }
            return size;
        }
        @Override
        public Vec2f mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 9: {
                        x = input.readDouble();
                        break;
                    }
                    case 17: {
                        y = input.readDouble();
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
        public static Vec2f parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Vec2f(), data);
        }
    }

    final class Color extends com.google.protobuf.nano.MessageNano {
        private static volatile Color[] _emptyArray;
        public static Color[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Color[0];
                    }
                }
            }
            return _emptyArray;
        }
        public float red;
        public float green;
        public float blue;
        public float alpha;
        public Color() {
            clear();
        }
        public Color clear() {
            red = 0F;
            green = 0F;
            blue = 0F;
            alpha = 0F;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Float.floatToIntBits(red) != Float.floatToIntBits(0F)) {
                output.writeFloat(1, red);
            }
            if (Float.floatToIntBits(green) != Float.floatToIntBits(0F)) {
                output.writeFloat(2, green);
            }
            if (Float.floatToIntBits(blue) != Float.floatToIntBits(0F)) {
                output.writeFloat(3, blue);
            }
            if (Float.floatToIntBits(alpha) != Float.floatToIntBits(0F)) {
                output.writeFloat(4, alpha);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Float.floatToIntBits(red) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(1, red);
            }
            if (Float.floatToIntBits(green) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(2, green);
            }
            if (Float.floatToIntBits(blue) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(3, blue);
            }
            if (Float.floatToIntBits(alpha) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(4, alpha);
            }
            return size;
        }
        @Override
        public Color mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 13: {
                        red = input.readFloat();
                        break;
                    }
                    case 21: {
                        green = input.readFloat();
                        break;
                    }
                    case 29: {
                        blue = input.readFloat();
                        break;
                    }
                    case 37: {
                        alpha = input.readFloat();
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
        public static Color parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Color(), data);
        }
    }

    final class TimeRange extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeRange[] _emptyArray;
        public static TimeRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeRange[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public double start;
        public double duration;
        public TimeRange() {
            clear();
        }
        public TimeRange clear() {
            id = 0L;
            start = 0D;
            duration = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (Double.doubleToLongBits(start) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, start);
            }
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, duration);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (Double.doubleToLongBits(start) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, start);
            }
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, duration);
            }
            return size;
        }
        @Override
        public TimeRange mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 17: {
                        start = input.readDouble();
                        break;
                    }
                    case 25: {
                        duration = input.readDouble();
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
        public static TimeRange parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeRange(), data);
        }
    }

    final class RenderRange extends com.google.protobuf.nano.MessageNano {
        private static volatile RenderRange[] _emptyArray;
        public static RenderRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RenderRange[0];
                    }
                }
            }
            return _emptyArray;
        }
        public double start;
        public double duration;
        public RenderRange() {
            clear();
        }
        public RenderRange clear() {
            start = 0D;
            duration = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(start) != Double.doubleToLongBits(0D)) {
                output.writeDouble(1, start);
            }
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, duration);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(start) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(1, start);
            }
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, duration);
            }
            return size;
        }
        @Override
        public RenderRange mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 9: {
                        start = input.readDouble();
                        break;
                    }
                    case 17: {
                        duration = input.readDouble();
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
        public static RenderRange parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RenderRange(), data);
        }
    }

    final class EditorSdkError extends com.google.protobuf.nano.MessageNano {
        private static volatile EditorSdkError[] _emptyArray;
        public static EditorSdkError[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditorSdkError[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int type;
        public int code;
        public String message;
        public EditorSdkError() {
            clear();
        }
        public EditorSdkError clear() {
            type = 0;
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (code != 0) {
                output.writeInt32(2, code);
            }
            if (!message.equals("")) {
                output.writeString(3, message);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (code != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, code);
            }
            if (!message.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, message);
            }
            return size;
        }
        @Override
        public EditorSdkError mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        type = input.readInt32();
                        break;
                    }
                    case 16: {
                        code = input.readInt32();
                        break;
                    }
                    case 26: {
                        message = input.readString();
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
        public static EditorSdkError parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EditorSdkError(), data);
        }
    }

    final class ProbedStream extends com.google.protobuf.nano.MessageNano {
        private static volatile ProbedStream[] _emptyArray;
        public static ProbedStream[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProbedStream[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int width;
        public int height;
        public int rotation;
        public Rational avgFrameRate;
        public Rational sampleAspectRatio;
        public long bitRate;
        public int nbFrames;
        public ProbedStream() {
            clear();
        }
        public ProbedStream clear() {
            width = 0;
            height = 0;
            rotation = 0;
            avgFrameRate = null;
            sampleAspectRatio = null;
            bitRate = 0L;
            nbFrames = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (width != 0) {
                output.writeInt32(1, width);
            }
            if (height != 0) {
                output.writeInt32(2, height);
            }
            if (rotation != 0) {
                output.writeInt32(3, rotation);
            }
            if (avgFrameRate != null) {
                output.writeMessage(4, avgFrameRate);
            }
            if (sampleAspectRatio != null) {
                output.writeMessage(5, sampleAspectRatio);
            }
            if (bitRate != 0) {
                output.writeInt64(6, bitRate);
            }
            if (nbFrames != 0) {
                output.writeInt32(7, nbFrames);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, width);
            }
            if (height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, height);
            }
            if (rotation != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, rotation);
            }
            if (avgFrameRate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, avgFrameRate);
            }
            if (sampleAspectRatio != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, sampleAspectRatio);
            }
            if (bitRate != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, bitRate);
            }
            if (nbFrames != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, nbFrames);
            }
            return size;
        }
        @Override
        public ProbedStream mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        width = input.readInt32();
                        break;
                    }
                    case 16: {
                        height = input.readInt32();
                        break;
                    }
                    case 24: {
                        rotation = input.readInt32();
                        break;
                    }
                    case 34: {
                        if (avgFrameRate == null) {
                            avgFrameRate = new Rational();
                        }
                        input.readMessage(avgFrameRate);
                        break;
                    }
                    case 42: {
                        if (sampleAspectRatio == null) {
                            sampleAspectRatio = new Rational();
                        }
                        input.readMessage(sampleAspectRatio);
                        break;
                    }
                    case 48: {
                        bitRate = input.readInt64();
                        break;
                    }
                    case 56: {
                        nbFrames = input.readInt32();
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
        public static ProbedStream parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProbedStream(), data);
        }
    }

    final class ProbedFile extends com.google.protobuf.nano.MessageNano {
        private static volatile ProbedFile[] _emptyArray;
        public static ProbedFile[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProbedFile[0];
                    }
                }
            }
            return _emptyArray;
        }
        public double duration;
        public ProbedStream[] streams;
        public int videoStreamIndex;
        public int audioStreamIndex;
        public ProbedFile() {
            clear();
        }
        public ProbedFile clear() {
            duration = 0D;
            streams = ProbedStream.emptyArray();
            videoStreamIndex = 0;
            audioStreamIndex = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(1, duration);
            }
            if (streams != null) {
                for (int i = 0; i < streams.length; i++) {
                    if (streams[i] != null) {
                        output.writeMessage(2, streams[i]);
                    }
                }
            }
            if (videoStreamIndex != 0) {
                output.writeInt32(3, videoStreamIndex);
            }
            if (audioStreamIndex != 0) {
                output.writeInt32(4, audioStreamIndex);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(1, duration);
            }
            if (streams != null) {
                for (int i = 0; i < streams.length; i++) {
                    if (streams[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, streams[i]);
                    }
                }
            }
            if (videoStreamIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, videoStreamIndex);
            }
            if (audioStreamIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, audioStreamIndex);
            }
            return size;
        }
        @Override
        public ProbedFile mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 9: {
                        duration = input.readDouble();
                        break;
                    }
                    case 18: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = streams == null ? 0 : streams.length;
                        ProbedStream[] newArray = new ProbedStream[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(streams, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ProbedStream();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ProbedStream();
                        input.readMessage(newArray[i]);
                        streams = newArray;
                        break;
                    }
                    case 24: {
                        videoStreamIndex = input.readInt32();
                        break;
                    }
                    case 32: {
                        audioStreamIndex = input.readInt32();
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
        public static ProbedFile parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProbedFile(), data);
        }
    }

    final class InputFileOptions extends com.google.protobuf.nano.MessageNano {
        private static volatile InputFileOptions[] _emptyArray;
        public static InputFileOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InputFileOptions[0];
                    }
                }
            }
            return _emptyArray;
        }
        public Rational frameRate;
        public InputFileOptions() {
            clear();
        }
        public InputFileOptions clear() {
            frameRate = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (frameRate != null) {
                output.writeMessage(1, frameRate);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (frameRate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, frameRate);
            }
            return size;
        }
        @Override
        public InputFileOptions mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (frameRate == null) {
                            frameRate = new Rational();
                        }
                        input.readMessage(frameRate);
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
        public static InputFileOptions parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new InputFileOptions(), data);
        }
    }

    final class AssetTransform extends com.google.protobuf.nano.MessageNano {
        private static volatile AssetTransform[] _emptyArray;
        public static AssetTransform[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AssetTransform[0];
                    }
                }
            }
            return _emptyArray;
        }
        public double positionX;
        public double positionY;
        public double scaleX;
        public double scaleY;
        public double rotate;
        public double opacity;
        public AssetTransform() {
            clear();
        }
        public AssetTransform clear() {
            positionX = 0D;
            positionY = 0D;
            scaleX = 0D;
            scaleY = 0D;
            rotate = 0D;
            opacity = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(positionX) != Double.doubleToLongBits(0D)) {
                output.writeDouble(1, positionX);
            }
            if (Double.doubleToLongBits(positionY) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, positionY);
            }
            if (Double.doubleToLongBits(scaleX) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, scaleX);
            }
            if (Double.doubleToLongBits(scaleY) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, scaleY);
            }
            if (Double.doubleToLongBits(rotate) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, rotate);
            }
            if (Double.doubleToLongBits(opacity) != Double.doubleToLongBits(0D)) {
                output.writeDouble(6, opacity);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(positionX) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(1, positionX);
            }
            if (Double.doubleToLongBits(positionY) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, positionY);
            }
            if (Double.doubleToLongBits(scaleX) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, scaleX);
            }
            if (Double.doubleToLongBits(scaleY) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, scaleY);
            }
            if (Double.doubleToLongBits(rotate) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, rotate);
            }
            if (Double.doubleToLongBits(opacity) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(6, opacity);
            }
            return size;
        }
        @Override
        public AssetTransform mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 9: {
                        positionX = input.readDouble();
                        break;
                    }
                    case 17: {
                        positionY = input.readDouble();
                        break;
                    }
                    case 25: {
                        scaleX = input.readDouble();
                        break;
                    }
                    case 33: {
                        scaleY = input.readDouble();
                        break;
                    }
                    case 41: {
                        rotate = input.readDouble();
                        break;
                    }
                    case 49: {
                        opacity = input.readDouble();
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
        public static AssetTransform parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AssetTransform(), data);
        }
    }

    final class TimeMapParams extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeMapParams[] _emptyArray;
        public static TimeMapParams[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeMapParams[0];
                    }
                }
            }
            return _emptyArray;
        }
        public TimeRange[] ranges;
        public TimeMapParams() {
            clear();
        }
        public TimeMapParams clear() {
            ranges = TimeRange.emptyArray();
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (ranges != null) {
                for (int i = 0; i < ranges.length; i++) {
                    if (ranges[i] != null) {
                        output.writeMessage(1, ranges[i]);
                    }
                }
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (ranges != null) {
                for (int i = 0; i < ranges.length; i++) {
                    if (ranges[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, ranges[i]);
                    }
                }
            }
            return size;
        }
        @Override
        public TimeMapParams mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = ranges == null ? 0 : ranges.length;
                        TimeRange[] newArray = new TimeRange[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(ranges, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TimeRange();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TimeRange();
                        input.readMessage(newArray[i]);
                        ranges = newArray;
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
        public static TimeMapParams parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeMapParams(), data);
        }
    }

    final class TrackAsset extends com.google.protobuf.nano.MessageNano {
        private static volatile TrackAsset[] _emptyArray;
        public static TrackAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TrackAsset[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long assetId;
        public String assetPath;
        public InputFileOptions assetPathOptions;
        public double assetSpeed;
        public TimeRange clippedRange;
        public ProbedFile probedAssetFile;
        public int rotationDeg;
        public double volume;
        public TransitionParam transitionParam;
        /**
         * positioningMethod and isReversed are never cleared, written or read in this stub, so
         * their values are lost whenever a TrackAsset passes through bytes. A generated nano
         * message, unlike this stub, serializes every field it declares.
         */
        public int positioningMethod;
        public boolean isReversed;
        public String assetAudioPath;
        public ProbedFile probedAssetAudioFile;
        public AssetTransform assetTransform;
        public TrackAsset() {
            clear();
        }
        public TrackAsset clear() {
            assetId = 0L;
            assetPath = "";
            assetPathOptions = null;
            assetSpeed = 0D;
            clippedRange = null;
            probedAssetFile = null;
            rotationDeg = 0;
            volume = 0D;
            transitionParam = null;
            assetAudioPath = "";
            probedAssetAudioFile = null;
            assetTransform = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (assetId != 0) {
                output.writeInt64(1, assetId);
            }
            if (!assetPath.equals("")) {
                output.writeString(2, assetPath);
            }
            if (assetPathOptions != null) {
                output.writeMessage(3, assetPathOptions);
            }
            if (Double.doubleToLongBits(assetSpeed) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, assetSpeed);
            }
            if (clippedRange != null) {
                output.writeMessage(5, clippedRange);
            }
            if (probedAssetFile != null) {
                output.writeMessage(6, probedAssetFile);
            }
            if (rotationDeg != 0) {
                output.writeInt32(7, rotationDeg);
            }
            if (Double.doubleToLongBits(volume) != Double.doubleToLongBits(0D)) {
                output.writeDouble(8, volume);
            }
            if (transitionParam != null) {
                output.writeMessage(9, transitionParam);
            }
            if (!assetAudioPath.equals("")) {
                output.writeString(10, assetAudioPath);
            }
            if (probedAssetAudioFile != null) {
                output.writeMessage(11, probedAssetAudioFile);
            }
            if (assetTransform != null) {
                output.writeMessage(12, assetTransform);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (assetId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, assetId);
            }
            if (!assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, assetPath);
            }
            if (assetPathOptions != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, assetPathOptions);
            }
            if (Double.doubleToLongBits(assetSpeed) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, assetSpeed);
            }
            if (clippedRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, clippedRange);
            }
            if (probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, probedAssetFile);
            }
            if (rotationDeg != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, rotationDeg);
            }
            if (Double.doubleToLongBits(volume) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(8, volume);
            }
            if (transitionParam != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, transitionParam);
            }
            if (!assetAudioPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, assetAudioPath);
            }
            if (probedAssetAudioFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, probedAssetAudioFile);
            }
            if (assetTransform != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, assetTransform);
            }
            return size;
        }
        @Override
        public TrackAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        if (assetPathOptions == null) {
                            assetPathOptions = new InputFileOptions();
                        }
                        input.readMessage(assetPathOptions);
                        break;
                    }
                    case 33: {
                        assetSpeed = input.readDouble();
                        break;
                    }
                    case 42: {
                        if (clippedRange == null) {
                            clippedRange = new TimeRange();
                        }
                        input.readMessage(clippedRange);
                        break;
                    }
                    case 50: {
                        if (probedAssetFile == null) {
                            probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(probedAssetFile);
                        break;
                    }
                    case 56: {
                        rotationDeg = input.readInt32();
                        break;
                    }
                    case 65: {
                        volume = input.readDouble();
                        break;
                    }
                    case 74: {
                        if (transitionParam == null) {
                            transitionParam = new TransitionParam();
                        }
                        input.readMessage(transitionParam);
                        break;
                    }
                    case 82: {
                        assetAudioPath = input.readString();
                        break;
                    }
                    case 90: {
                        if (probedAssetAudioFile == null) {
                            probedAssetAudioFile = new ProbedFile();
                        }
                        input.readMessage(probedAssetAudioFile);
                        break;
                    }
                    case 98: {
                        if (assetTransform == null) {
                            assetTransform = new AssetTransform();
                        }
                        input.readMessage(assetTransform);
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
        public static TrackAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TrackAsset(), data);
        }
    }

    final class AudioAsset extends com.google.protobuf.nano.MessageNano {
        private static volatile AudioAsset[] _emptyArray;
        public static AudioAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioAsset[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long assetId;
        public String assetPath;
        public TimeRange clippedRange;
        public boolean isRepeat;
        public double volume;
        public AudioAsset() {
            clear();
        }
        public AudioAsset clear() {
            assetId = 0L;
            assetPath = "";
            clippedRange = null;
            isRepeat = false;
            volume = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (assetId != 0) {
                output.writeInt64(1, assetId);
            }
            if (!assetPath.equals("")) {
                output.writeString(2, assetPath);
            }
            if (clippedRange != null) {
                output.writeMessage(3, clippedRange);
            }
            if (isRepeat) {
                output.writeBool(4, isRepeat);
            }
            if (Double.doubleToLongBits(volume) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, volume);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (assetId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, assetId);
            }
            if (!assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, assetPath);
            }
            if (clippedRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, clippedRange);
            }
            if (isRepeat) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, isRepeat);
            }
            if (Double.doubleToLongBits(volume) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, volume);
            }
            return size;
        }
        @Override
        public AudioAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        if (clippedRange == null) {
                            clippedRange = new TimeRange();
                        }
                        input.readMessage(clippedRange);
                        break;
                    }
                    case 32: {
                        isRepeat = input.readBool();
                        break;
                    }
                    case 41: {
                        volume = input.readDouble();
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
        public static AudioAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AudioAsset(), data);
        }
    }

    final class SubAsset extends com.google.protobuf.nano.MessageNano {
        private static volatile SubAsset[] _emptyArray;
        public static SubAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SubAsset[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long assetId;
        public String assetPath;
        public AssetTransform assetTransform;
        public long dataId;
        public TimeRange displayRange;
        public boolean hiddenInPreview;
        public ProbedFile probedAssetFile;
        public SubAsset() {
            clear();
        }
        public SubAsset clear() {
            assetId = 0L;
            assetPath = "";
            assetTransform = null;
            dataId = 0L;
            displayRange = null;
            hiddenInPreview = false;
            probedAssetFile = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (assetId != 0) {
                output.writeInt64(1, assetId);
            }
            if (!assetPath.equals("")) {
                output.writeString(2, assetPath);
            }
            if (assetTransform != null) {
                output.writeMessage(3, assetTransform);
            }
            if (dataId != 0) {
                output.writeInt64(4, dataId);
            }
            if (displayRange != null) {
                output.writeMessage(5, displayRange);
            }
            if (hiddenInPreview) {
                output.writeBool(6, hiddenInPreview);
            }
            if (probedAssetFile != null) {
                output.writeMessage(7, probedAssetFile);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (assetId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, assetId);
            }
            if (!assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, assetPath);
            }
            if (assetTransform != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, assetTransform);
            }
            if (dataId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, dataId);
            }
            if (displayRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, displayRange);
            }
            if (hiddenInPreview) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, hiddenInPreview);
            }
            if (probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, probedAssetFile);
            }
            return size;
        }
        @Override
        public SubAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        if (assetTransform == null) {
                            assetTransform = new AssetTransform();
                        }
                        input.readMessage(assetTransform);
                        break;
                    }
                    case 32: {
                        dataId = input.readInt64();
                        break;
                    }
                    case 42: {
                        if (displayRange == null) {
                            displayRange = new TimeRange();
                        }
                        input.readMessage(displayRange);
                        break;
                    }
                    case 48: {
                        hiddenInPreview = input.readBool();
                        break;
                    }
                    case 58: {
                        if (probedAssetFile == null) {
                            probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(probedAssetFile);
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
        public static SubAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SubAsset(), data);
        }
    }

    final class AnimatedSubAsset extends com.google.protobuf.nano.MessageNano {
        private static volatile AnimatedSubAsset[] _emptyArray;
        public static AnimatedSubAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnimatedSubAsset[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long assetId;
        public String assetPath;
        public long dataId;
        public TimeRange displayRange;
        public ProbedFile probedAssetFile;
        public TimeMapParams timeMap;
        public AnimatedSubAsset() {
            clear();
        }
        public AnimatedSubAsset clear() {
            assetId = 0L;
            assetPath = "";
            dataId = 0L;
            displayRange = null;
            probedAssetFile = null;
            timeMap = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (assetId != 0) {
                output.writeInt64(1, assetId);
            }
            if (!assetPath.equals("")) {
                output.writeString(2, assetPath);
            }
            if (dataId != 0) {
                output.writeInt64(3, dataId);
            }
            if (displayRange != null) {
                output.writeMessage(4, displayRange);
            }
            if (probedAssetFile != null) {
                output.writeMessage(5, probedAssetFile);
            }
            if (timeMap != null) {
                output.writeMessage(6, timeMap);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (assetId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, assetId);
            }
            if (!assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, assetPath);
            }
            if (dataId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, dataId);
            }
            if (displayRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, displayRange);
            }
            if (probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, probedAssetFile);
            }
            if (timeMap != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, timeMap);
            }
            return size;
        }
        @Override
        public AnimatedSubAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        assetPath = input.readString();
                        break;
                    }
                    case 24: {
                        dataId = input.readInt64();
                        break;
                    }
                    case 34: {
                        if (displayRange == null) {
                            displayRange = new TimeRange();
                        }
                        input.readMessage(displayRange);
                        break;
                    }
                    case 42: {
                        if (probedAssetFile == null) {
                            probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(probedAssetFile);
                        break;
                    }
                    case 50: {
                        if (timeMap == null) {
                            timeMap = new TimeMapParams();
                        }
                        input.readMessage(timeMap);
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
        public static AnimatedSubAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AnimatedSubAsset(), data);
        }
    }

    final class ColorFilterParam extends com.google.protobuf.nano.MessageNano {
        private static volatile ColorFilterParam[] _emptyArray;
        public static ColorFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ColorFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public int type;
        public double intensity;
        public String[] resourceFiles;
        public ColorFilterParam() {
            clear();
        }
        public ColorFilterParam clear() {
            id = 0L;
            type = 0;
            intensity = 0D;
            resourceFiles = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (type != 0) {
                output.writeInt32(2, type);
            }
            if (Double.doubleToLongBits(intensity) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, intensity);
            }
            if (resourceFiles != null) {
                for (int i = 0; i < resourceFiles.length; i++) {
                    // Each entry goes to writeString as it is, with no null check, and the size
                    // loop below counts every entry the same way. Generated nano code, unlike this
                    // stub, skips null entries of a repeated string field in both places.
                    output.writeString(4, resourceFiles[i]);
                }
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, type);
            }
            if (Double.doubleToLongBits(intensity) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, intensity);
            }
            if (resourceFiles != null) {
                for (int i = 0; i < resourceFiles.length; i++) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, resourceFiles[i]);
                }
            }
            return size;
        }
        @Override
        public ColorFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        type = input.readInt32();
                        break;
                    }
                    case 25: {
                        intensity = input.readDouble();
                        break;
                    }
                    case 34: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = resourceFiles == null ? 0 : resourceFiles.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(resourceFiles, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        resourceFiles = newArray;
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
        public static ColorFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ColorFilterParam(), data);
        }
    }

    final class BeautyFilterParam extends com.google.protobuf.nano.MessageNano {
        private static volatile BeautyFilterParam[] _emptyArray;
        public static BeautyFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BeautyFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public int type;
        public int quality;
        public int bright;
        public int soft;
        public BeautyFilterParam() {
            clear();
        }
        public BeautyFilterParam clear() {
            id = 0L;
            type = 0;
            quality = 0;
            bright = 0;
            soft = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (type != 0) {
                output.writeInt32(2, type);
            }
            if (quality != 0) {
                output.writeInt32(3, quality);
            }
            if (bright != 0) {
                output.writeInt32(4, bright);
            }
            if (soft != 0) {
                output.writeInt32(5, soft);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, type);
            }
            if (quality != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, quality);
            }
            if (bright != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, bright);
            }
            if (soft != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, soft);
            }
            return size;
        }
        @Override
        public BeautyFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        type = input.readInt32();
                        break;
                    }
                    case 24: {
                        quality = input.readInt32();
                        break;
                    }
                    case 32: {
                        bright = input.readInt32();
                        break;
                    }
                    case 40: {
                        soft = input.readInt32();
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
        public static BeautyFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BeautyFilterParam(), data);
        }
    }

    final class DeformParam extends com.google.protobuf.nano.MessageNano {
        private static volatile DeformParam[] _emptyArray;
        public static DeformParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DeformParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int mode;
        public float intensity;
        public DeformParam() {
            clear();
        }
        public DeformParam clear() {
            mode = 0;
            intensity = 0F;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (mode != 0) {
                output.writeInt32(1, mode);
            }
            if (Float.floatToIntBits(intensity) != Float.floatToIntBits(0F)) {
                output.writeFloat(2, intensity);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (mode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, mode);
            }
            if (Float.floatToIntBits(intensity) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(2, intensity);
            }
            return size;
        }
        @Override
        public DeformParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        mode = input.readInt32();
                        break;
                    }
                    case 21: {
                        intensity = input.readFloat();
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
        public static DeformParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DeformParam(), data);
        }
    }

    final class WesterosBeautyFilterParam extends com.google.protobuf.nano.MessageNano {
        private static volatile WesterosBeautyFilterParam[] _emptyArray;
        public static WesterosBeautyFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WesterosBeautyFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public float brightIntensity;
        public float softenIntensity;
        public java.util.Map<Integer, DeformParam> deformParams;
        public WesterosBeautyFilterParam() {
            clear();
        }
        public WesterosBeautyFilterParam clear() {
            brightIntensity = 0F;
            softenIntensity = 0F;
            deformParams = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Float.floatToIntBits(brightIntensity) != Float.floatToIntBits(0F)) {
                output.writeFloat(1, brightIntensity);
            }
            if (Float.floatToIntBits(softenIntensity) != Float.floatToIntBits(0F)) {
                output.writeFloat(2, softenIntensity);
            }
            if (deformParams != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(output, deformParams, 3, com.google.protobuf.nano.InternalNano.TYPE_INT32, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Float.floatToIntBits(brightIntensity) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(1, brightIntensity);
            }
            if (Float.floatToIntBits(softenIntensity) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(2, softenIntensity);
            }
            if (deformParams != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(deformParams, 3, com.google.protobuf.nano.InternalNano.TYPE_INT32, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
            }
            return size;
        }
        @Override
        public WesterosBeautyFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 13: {
                        brightIntensity = input.readFloat();
                        break;
                    }
                    case 21: {
                        softenIntensity = input.readFloat();
                        break;
                    }
                    case 26: {
                        deformParams = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, deformParams, com.google.protobuf.nano.MapFactories.getMapFactory(), com.google.protobuf.nano.InternalNano.TYPE_INT32, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE, new DeformParam(), 8, 18);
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
        public static WesterosBeautyFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new WesterosBeautyFilterParam(), data);
        }
    }

    final class EnhanceFilterPrivateData extends com.google.protobuf.nano.MessageNano {
        private static volatile EnhanceFilterPrivateData[] _emptyArray;
        public static EnhanceFilterPrivateData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EnhanceFilterPrivateData[0];
                    }
                }
            }
            return _emptyArray;
        }
        public boolean enableCorrection;
        public int grayFilterType;
        public int dehazeFilterType;
        public EnhanceFilterPrivateData() {
            clear();
        }
        public EnhanceFilterPrivateData clear() {
            enableCorrection = false;
            grayFilterType = 0;
            dehazeFilterType = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (enableCorrection) {
                output.writeBool(1, enableCorrection);
            }
            if (grayFilterType != 0) {
                output.writeInt32(2, grayFilterType);
            }
            if (dehazeFilterType != 0) {
                output.writeInt32(3, dehazeFilterType);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (enableCorrection) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(1, enableCorrection);
            }
            if (grayFilterType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, grayFilterType);
            }
            if (dehazeFilterType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, dehazeFilterType);
            }
            return size;
        }
        @Override
        public EnhanceFilterPrivateData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        enableCorrection = input.readBool();
                        break;
                    }
                    case 16: {
                        grayFilterType = input.readInt32();
                        break;
                    }
                    case 24: {
                        dehazeFilterType = input.readInt32();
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
        public static EnhanceFilterPrivateData parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EnhanceFilterPrivateData(), data);
        }
    }

    final class EnhanceFilterParam extends com.google.protobuf.nano.MessageNano {
        private static volatile EnhanceFilterParam[] _emptyArray;
        public static EnhanceFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EnhanceFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public boolean enableEnhanceFilter;
        public EnhanceFilterPrivateData privateData;
        public EnhanceFilterParam() {
            clear();
        }
        public EnhanceFilterParam clear() {
            enableEnhanceFilter = false;
            privateData = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (enableEnhanceFilter) {
                output.writeBool(1, enableEnhanceFilter);
            }
            if (privateData != null) {
                output.writeMessage(2, privateData);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (enableEnhanceFilter) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(1, enableEnhanceFilter);
            }
            if (privateData != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, privateData);
            }
            return size;
        }
        @Override
        public EnhanceFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        enableEnhanceFilter = input.readBool();
                        break;
                    }
                    case 18: {
                        if (privateData == null) {
                            privateData = new EnhanceFilterPrivateData();
                        }
                        input.readMessage(privateData);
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
        public static EnhanceFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EnhanceFilterParam(), data);
        }
    }

    final class AudioFilterParam extends com.google.protobuf.nano.MessageNano {
        private static volatile AudioFilterParam[] _emptyArray;
        public static AudioFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public int audioChangeType;
        public int audioEffectType;
        public boolean enableDenoise;
        public AudioFilterParam() {
            clear();
        }
        public AudioFilterParam clear() {
            id = 0L;
            audioChangeType = 0;
            audioEffectType = 0;
            enableDenoise = false;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (audioChangeType != 0) {
                output.writeInt32(2, audioChangeType);
            }
            if (audioEffectType != 0) {
                output.writeInt32(3, audioEffectType);
            }
            if (enableDenoise) {
                output.writeBool(4, enableDenoise);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (audioChangeType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, audioChangeType);
            }
            if (audioEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, audioEffectType);
            }
            if (enableDenoise) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, enableDenoise);
            }
            return size;
        }
        @Override
        public AudioFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        audioChangeType = input.readInt32();
                        break;
                    }
                    case 24: {
                        audioEffectType = input.readInt32();
                        break;
                    }
                    case 32: {
                        enableDenoise = input.readBool();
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
        public static AudioFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AudioFilterParam(), data);
        }
    }

    final class TimeEffectParam extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeEffectParam[] _emptyArray;
        public static TimeEffectParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeEffectParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public int timeEffectType;
        public TimeRange range;
        public int effectRepeatTimes;
        public double effectSlowSpeed;
        public TimeEffectParam() {
            clear();
        }
        public TimeEffectParam clear() {
            id = 0L;
            timeEffectType = 0;
            range = null;
            effectRepeatTimes = 0;
            effectSlowSpeed = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (timeEffectType != 0) {
                output.writeInt32(2, timeEffectType);
            }
            if (range != null) {
                output.writeMessage(3, range);
            }
            if (effectRepeatTimes != 0) {
                output.writeInt32(4, effectRepeatTimes);
            }
            if (Double.doubleToLongBits(effectSlowSpeed) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, effectSlowSpeed);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (timeEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, timeEffectType);
            }
            if (range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, range);
            }
            if (effectRepeatTimes != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, effectRepeatTimes);
            }
            if (Double.doubleToLongBits(effectSlowSpeed) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, effectSlowSpeed);
            }
            return size;
        }
        @Override
        public TimeEffectParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        timeEffectType = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (range == null) {
                            range = new TimeRange();
                        }
                        input.readMessage(range);
                        break;
                    }
                    case 32: {
                        effectRepeatTimes = input.readInt32();
                        break;
                    }
                    case 41: {
                        effectSlowSpeed = input.readDouble();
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
        public static TimeEffectParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeEffectParam(), data);
        }
    }

    final class VisualEffectParam extends com.google.protobuf.nano.MessageNano {
        private static volatile VisualEffectParam[] _emptyArray;
        public static VisualEffectParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VisualEffectParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public int visualEffectType;
        public TimeRange range;
        public VisualEffectParam() {
            clear();
        }
        public VisualEffectParam clear() {
            id = 0L;
            visualEffectType = 0;
            range = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (visualEffectType != 0) {
                output.writeInt32(2, visualEffectType);
            }
            if (range != null) {
                output.writeMessage(3, range);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (visualEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, visualEffectType);
            }
            if (range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, range);
            }
            return size;
        }
        @Override
        public VisualEffectParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        visualEffectType = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (range == null) {
                            range = new TimeRange();
                        }
                        input.readMessage(range);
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
        public static VisualEffectParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VisualEffectParam(), data);
        }
    }

    final class TouchEffectParam extends com.google.protobuf.nano.MessageNano {
        private static volatile TouchEffectParam[] _emptyArray;
        public static TouchEffectParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TouchEffectParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long id;
        public int touchEffectType;
        public TimeRange range;
        public TouchEffectParam() {
            clear();
        }
        public TouchEffectParam clear() {
            id = 0L;
            touchEffectType = 0;
            range = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (id != 0) {
                output.writeInt64(1, id);
            }
            if (touchEffectType != 0) {
                output.writeInt32(2, touchEffectType);
            }
            if (range != null) {
                output.writeMessage(3, range);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (touchEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, touchEffectType);
            }
            if (range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, range);
            }
            return size;
        }
        @Override
        public TouchEffectParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt64();
                        break;
                    }
                    case 16: {
                        touchEffectType = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (range == null) {
                            range = new TimeRange();
                        }
                        input.readMessage(range);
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
        public static TouchEffectParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TouchEffectParam(), data);
        }
    }

    final class TransitionParam extends com.google.protobuf.nano.MessageNano {
        private static volatile TransitionParam[] _emptyArray;
        public static TransitionParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TransitionParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int type;
        public double duration;
        public TransitionParam() {
            clear();
        }
        public TransitionParam clear() {
            type = 0;
            duration = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, duration);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (Double.doubleToLongBits(duration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, duration);
            }
            return size;
        }
        @Override
        public TransitionParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        type = input.readInt32();
                        break;
                    }
                    case 17: {
                        duration = input.readDouble();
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
        public static TransitionParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TransitionParam(), data);
        }
    }

    final class KwaiPhotoMovieParam extends com.google.protobuf.nano.MessageNano {
        private static volatile KwaiPhotoMovieParam[] _emptyArray;
        public static KwaiPhotoMovieParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KwaiPhotoMovieParam[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int transitionType;
        public KwaiPhotoMovieParam() {
            clear();
        }
        public KwaiPhotoMovieParam clear() {
            transitionType = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (transitionType != 0) {
                output.writeInt32(1, transitionType);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (transitionType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, transitionType);
            }
            return size;
        }
        @Override
        public KwaiPhotoMovieParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        transitionType = input.readInt32();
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
        public static KwaiPhotoMovieParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new KwaiPhotoMovieParam(), data);
        }
    }

    final class ProjectPrivateData extends com.google.protobuf.nano.MessageNano {
        private static volatile ProjectPrivateData[] _emptyArray;
        public static ProjectPrivateData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProjectPrivateData[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int computedWidth;
        public int computedHeight;
        public double computedDuration;
        public double computedFps;
        public ProjectPrivateData() {
            clear();
        }
        public ProjectPrivateData clear() {
            computedWidth = 0;
            computedHeight = 0;
            computedDuration = 0D;
            computedFps = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (computedWidth != 0) {
                output.writeInt32(1, computedWidth);
            }
            if (computedHeight != 0) {
                output.writeInt32(2, computedHeight);
            }
            if (Double.doubleToLongBits(computedDuration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, computedDuration);
            }
            if (Double.doubleToLongBits(computedFps) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, computedFps);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (computedWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, computedWidth);
            }
            if (computedHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, computedHeight);
            }
            if (Double.doubleToLongBits(computedDuration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, computedDuration);
            }
            if (Double.doubleToLongBits(computedFps) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, computedFps);
            }
            return size;
        }
        @Override
        public ProjectPrivateData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        computedWidth = input.readInt32();
                        break;
                    }
                    case 16: {
                        computedHeight = input.readInt32();
                        break;
                    }
                    case 25: {
                        computedDuration = input.readDouble();
                        break;
                    }
                    case 33: {
                        computedFps = input.readDouble();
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
        public static ProjectPrivateData parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProjectPrivateData(), data);
        }
    }

    final class VideoEditorProject extends com.google.protobuf.nano.MessageNano {
        private static volatile VideoEditorProject[] _emptyArray;
        public static VideoEditorProject[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEditorProject[0];
                    }
                }
            }
            return _emptyArray;
        }
        public long projectId;
        public TrackAsset[] trackAssets;
        public AudioAsset[] audioAssets;
        public SubAsset[] subAssets;
        public AnimatedSubAsset[] animatedSubAssets;
        public ColorFilterParam colorFilter;
        public TimeRange[] deletedRanges;
        public boolean isKwaiPhotoMovie;
        public KwaiPhotoMovieParam kwaiPhotoMovieParam;
        public Color marginColor;
        public Color paddingColor;
        public int projectOutputWidth;
        public int projectOutputHeight;
        public ProjectPrivateData privateData;
        public VideoEditorProject() {
            clear();
        }
        public VideoEditorProject clear() {
            projectId = 0L;
            trackAssets = TrackAsset.emptyArray();
            audioAssets = AudioAsset.emptyArray();
            subAssets = SubAsset.emptyArray();
            animatedSubAssets = AnimatedSubAsset.emptyArray();
            colorFilter = null;
            deletedRanges = TimeRange.emptyArray();
            isKwaiPhotoMovie = false;
            kwaiPhotoMovieParam = null;
            marginColor = null;
            paddingColor = null;
            projectOutputWidth = 0;
            projectOutputHeight = 0;
            privateData = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (projectId != 0) {
                output.writeInt64(1, projectId);
            }
            if (trackAssets != null) {
                for (int i = 0; i < trackAssets.length; i++) {
                    if (trackAssets[i] != null) {
                        output.writeMessage(2, trackAssets[i]);
                    }
                }
            }
            if (audioAssets != null) {
                for (int i = 0; i < audioAssets.length; i++) {
                    if (audioAssets[i] != null) {
                        output.writeMessage(3, audioAssets[i]);
                    }
                }
            }
            if (subAssets != null) {
                for (int i = 0; i < subAssets.length; i++) {
                    if (subAssets[i] != null) {
                        output.writeMessage(4, subAssets[i]);
                    }
                }
            }
            if (animatedSubAssets != null) {
                for (int i = 0; i < animatedSubAssets.length; i++) {
                    if (animatedSubAssets[i] != null) {
                        output.writeMessage(5, animatedSubAssets[i]);
                    }
                }
            }
            if (colorFilter != null) {
                output.writeMessage(6, colorFilter);
            }
            if (deletedRanges != null) {
                for (int i = 0; i < deletedRanges.length; i++) {
                    if (deletedRanges[i] != null) {
                        output.writeMessage(7, deletedRanges[i]);
                    }
                }
            }
            if (isKwaiPhotoMovie) {
                output.writeBool(8, isKwaiPhotoMovie);
            }
            if (kwaiPhotoMovieParam != null) {
                output.writeMessage(9, kwaiPhotoMovieParam);
            }
            if (marginColor != null) {
                output.writeMessage(10, marginColor);
            }
            if (paddingColor != null) {
                output.writeMessage(11, paddingColor);
            }
            if (projectOutputWidth != 0) {
                output.writeInt32(12, projectOutputWidth);
            }
            if (projectOutputHeight != 0) {
                output.writeInt32(13, projectOutputHeight);
            }
            if (privateData != null) {
                output.writeMessage(14, privateData);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (projectId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, projectId);
            }
            if (trackAssets != null) {
                for (int i = 0; i < trackAssets.length; i++) {
                    if (trackAssets[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, trackAssets[i]);
                    }
                }
            }
            if (audioAssets != null) {
                for (int i = 0; i < audioAssets.length; i++) {
                    if (audioAssets[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, audioAssets[i]);
                    }
                }
            }
            if (subAssets != null) {
                for (int i = 0; i < subAssets.length; i++) {
                    if (subAssets[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, subAssets[i]);
                    }
                }
            }
            if (animatedSubAssets != null) {
                for (int i = 0; i < animatedSubAssets.length; i++) {
                    if (animatedSubAssets[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, animatedSubAssets[i]);
                    }
                }
            }
            if (colorFilter != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, colorFilter);
            }
            if (deletedRanges != null) {
                for (int i = 0; i < deletedRanges.length; i++) {
                    if (deletedRanges[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, deletedRanges[i]);
                    }
                }
            }
            if (isKwaiPhotoMovie) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(8, isKwaiPhotoMovie);
            }
            if (kwaiPhotoMovieParam != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, kwaiPhotoMovieParam);
            }
            if (marginColor != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, marginColor);
            }
            if (paddingColor != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, paddingColor);
            }
            if (projectOutputWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, projectOutputWidth);
            }
            if (projectOutputHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, projectOutputHeight);
            }
            if (privateData != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(14, privateData);
            }
            return size;
        }
        @Override
        public VideoEditorProject mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        projectId = input.readInt64();
                        break;
                    }
                    case 18: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = trackAssets == null ? 0 : trackAssets.length;
                        TrackAsset[] newArray = new TrackAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(trackAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TrackAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TrackAsset();
                        input.readMessage(newArray[i]);
                        trackAssets = newArray;
                        break;
                    }
                    case 26: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = audioAssets == null ? 0 : audioAssets.length;
                        AudioAsset[] newArray = new AudioAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(audioAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AudioAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AudioAsset();
                        input.readMessage(newArray[i]);
                        audioAssets = newArray;
                        break;
                    }
                    case 34: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = subAssets == null ? 0 : subAssets.length;
                        SubAsset[] newArray = new SubAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(subAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SubAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SubAsset();
                        input.readMessage(newArray[i]);
                        subAssets = newArray;
                        break;
                    }
                    case 42: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = animatedSubAssets == null ? 0 : animatedSubAssets.length;
                        AnimatedSubAsset[] newArray = new AnimatedSubAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(animatedSubAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AnimatedSubAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AnimatedSubAsset();
                        input.readMessage(newArray[i]);
                        animatedSubAssets = newArray;
                        break;
                    }
                    case 50: {
                        if (colorFilter == null) {
                            colorFilter = new ColorFilterParam();
                        }
                        input.readMessage(colorFilter);
                        break;
                    }
                    case 58: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = deletedRanges == null ? 0 : deletedRanges.length;
                        TimeRange[] newArray = new TimeRange[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(deletedRanges, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TimeRange();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TimeRange();
                        input.readMessage(newArray[i]);
                        deletedRanges = newArray;
                        break;
                    }
                    case 64: {
                        isKwaiPhotoMovie = input.readBool();
                        break;
                    }
                    case 74: {
                        if (kwaiPhotoMovieParam == null) {
                            kwaiPhotoMovieParam = new KwaiPhotoMovieParam();
                        }
                        input.readMessage(kwaiPhotoMovieParam);
                        break;
                    }
                    case 82: {
                        if (marginColor == null) {
                            marginColor = new Color();
                        }
                        input.readMessage(marginColor);
                        break;
                    }
                    case 90: {
                        if (paddingColor == null) {
                            paddingColor = new Color();
                        }
                        input.readMessage(paddingColor);
                        break;
                    }
                    case 96: {
                        projectOutputWidth = input.readInt32();
                        break;
                    }
                    case 104: {
                        projectOutputHeight = input.readInt32();
                        break;
                    }
                    case 114: {
                        if (privateData == null) {
                            privateData = new ProjectPrivateData();
                        }
                        input.readMessage(privateData);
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
        public static VideoEditorProject parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoEditorProject(), data);
        }
    }

    final class ExportOptions extends com.google.protobuf.nano.MessageNano {
        private static volatile ExportOptions[] _emptyArray;
        public static ExportOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExportOptions[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int width;
        public int height;
        public long videoBitrate;
        public long audioBitrate;
        public int audioCutoff;
        public String audioProfile;
        public String comment;
        public int videoEncoderType;
        public Rational videoFrameRate;
        public int videoGopSize;
        public String x264Params;
        public String x264Preset;
        public ExportOptions() {
            clear();
        }
        public ExportOptions clear() {
            width = 0;
            height = 0;
            videoBitrate = 0L;
            audioBitrate = 0L;
            audioCutoff = 0;
            audioProfile = "";
            comment = "";
            videoEncoderType = 0;
            videoFrameRate = null;
            videoGopSize = 0;
            x264Params = "";
            x264Preset = "";
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (width != 0) {
                output.writeInt32(1, width);
            }
            if (height != 0) {
                output.writeInt32(2, height);
            }
            if (videoBitrate != 0) {
                output.writeInt64(3, videoBitrate);
            }
            if (audioBitrate != 0) {
                output.writeInt64(4, audioBitrate);
            }
            if (audioCutoff != 0) {
                output.writeInt32(5, audioCutoff);
            }
            if (!audioProfile.equals("")) {
                output.writeString(6, audioProfile);
            }
            if (!comment.equals("")) {
                output.writeString(7, comment);
            }
            if (videoEncoderType != 0) {
                output.writeInt32(8, videoEncoderType);
            }
            if (videoFrameRate != null) {
                output.writeMessage(9, videoFrameRate);
            }
            if (videoGopSize != 0) {
                output.writeInt32(10, videoGopSize);
            }
            if (!x264Params.equals("")) {
                output.writeString(11, x264Params);
            }
            if (!x264Preset.equals("")) {
                output.writeString(12, x264Preset);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, width);
            }
            if (height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, height);
            }
            if (videoBitrate != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, videoBitrate);
            }
            if (audioBitrate != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, audioBitrate);
            }
            if (audioCutoff != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, audioCutoff);
            }
            if (!audioProfile.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, audioProfile);
            }
            if (!comment.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, comment);
            }
            if (videoEncoderType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, videoEncoderType);
            }
            if (videoFrameRate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, videoFrameRate);
            }
            if (videoGopSize != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, videoGopSize);
            }
            if (!x264Params.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, x264Params);
            }
            if (!x264Preset.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, x264Preset);
            }
            return size;
        }
        @Override
        public ExportOptions mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        width = input.readInt32();
                        break;
                    }
                    case 16: {
                        height = input.readInt32();
                        break;
                    }
                    case 24: {
                        videoBitrate = input.readInt64();
                        break;
                    }
                    case 32: {
                        audioBitrate = input.readInt64();
                        break;
                    }
                    case 40: {
                        audioCutoff = input.readInt32();
                        break;
                    }
                    case 50: {
                        audioProfile = input.readString();
                        break;
                    }
                    case 58: {
                        comment = input.readString();
                        break;
                    }
                    case 64: {
                        videoEncoderType = input.readInt32();
                        break;
                    }
                    case 74: {
                        if (videoFrameRate == null) {
                            videoFrameRate = new Rational();
                        }
                        input.readMessage(videoFrameRate);
                        break;
                    }
                    case 80: {
                        videoGopSize = input.readInt32();
                        break;
                    }
                    case 90: {
                        x264Params = input.readString();
                        break;
                    }
                    case 98: {
                        x264Preset = input.readString();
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
        public static ExportOptions parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ExportOptions(), data);
        }
    }

    final class ResourcePathConfig extends com.google.protobuf.nano.MessageNano {
        private static volatile ResourcePathConfig[] _emptyArray;
        public static ResourcePathConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResourcePathConfig[0];
                    }
                }
            }
            return _emptyArray;
        }
        public String beautyPath;
        public String colorFilterPath;
        public String magicFingerPath;
        public String photoMovieThemePath;
        public String visualEffectPath;
        public String westerosDeformJsonPath;
        public String ylabMattingModelDir;
        public String ylabModelDir;
        public ResourcePathConfig() {
            clear();
        }
        public ResourcePathConfig clear() {
            beautyPath = "";
            colorFilterPath = "";
            magicFingerPath = "";
            photoMovieThemePath = "";
            visualEffectPath = "";
            westerosDeformJsonPath = "";
            ylabMattingModelDir = "";
            ylabModelDir = "";
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!beautyPath.equals("")) {
                output.writeString(1, beautyPath);
            }
            if (!colorFilterPath.equals("")) {
                output.writeString(2, colorFilterPath);
            }
            if (!magicFingerPath.equals("")) {
                output.writeString(3, magicFingerPath);
            }
            if (!photoMovieThemePath.equals("")) {
                output.writeString(4, photoMovieThemePath);
            }
            if (!visualEffectPath.equals("")) {
                output.writeString(5, visualEffectPath);
            }
            if (!westerosDeformJsonPath.equals("")) {
                output.writeString(6, westerosDeformJsonPath);
            }
            if (!ylabMattingModelDir.equals("")) {
                output.writeString(7, ylabMattingModelDir);
            }
            if (!ylabModelDir.equals("")) {
                output.writeString(8, ylabModelDir);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!beautyPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, beautyPath);
            }
            if (!colorFilterPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, colorFilterPath);
            }
            if (!magicFingerPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, magicFingerPath);
            }
            if (!photoMovieThemePath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, photoMovieThemePath);
            }
            if (!visualEffectPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, visualEffectPath);
            }
            if (!westerosDeformJsonPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, westerosDeformJsonPath);
            }
            if (!ylabMattingModelDir.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, ylabMattingModelDir);
            }
            if (!ylabModelDir.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, ylabModelDir);
            }
            return size;
        }
        @Override
        public ResourcePathConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        beautyPath = input.readString();
                        break;
                    }
                    case 18: {
                        colorFilterPath = input.readString();
                        break;
                    }
                    case 26: {
                        magicFingerPath = input.readString();
                        break;
                    }
                    case 34: {
                        photoMovieThemePath = input.readString();
                        break;
                    }
                    case 42: {
                        visualEffectPath = input.readString();
                        break;
                    }
                    case 50: {
                        westerosDeformJsonPath = input.readString();
                        break;
                    }
                    case 58: {
                        ylabMattingModelDir = input.readString();
                        break;
                    }
                    case 66: {
                        ylabModelDir = input.readString();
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
        public static ResourcePathConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ResourcePathConfig(), data);
        }
    }

    final class AndroidDecoderConfig extends com.google.protobuf.nano.MessageNano {
        private static volatile AndroidDecoderConfig[] _emptyArray;
        public static AndroidDecoderConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AndroidDecoderConfig[0];
                    }
                }
            }
            return _emptyArray;
        }
        public String cvdType;
        public String tvdType;
        public String cvdCacheOn;
        public AndroidDecoderConfig() {
            clear();
        }
        public AndroidDecoderConfig clear() {
            cvdType = "";
            tvdType = "";
            cvdCacheOn = "";
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!cvdType.equals("")) {
                output.writeString(1, cvdType);
            }
            if (!tvdType.equals("")) {
                output.writeString(2, tvdType);
            }
            if (!cvdCacheOn.equals("")) {
                output.writeString(3, cvdCacheOn);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!cvdType.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, cvdType);
            }
            if (!tvdType.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, tvdType);
            }
            if (!cvdCacheOn.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, cvdCacheOn);
            }
            return size;
        }
        @Override
        public AndroidDecoderConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        cvdType = input.readString();
                        break;
                    }
                    case 18: {
                        tvdType = input.readString();
                        break;
                    }
                    case 26: {
                        cvdCacheOn = input.readString();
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
        public static AndroidDecoderConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AndroidDecoderConfig(), data);
        }
    }

    final class VideoEditorSessionConfig extends com.google.protobuf.nano.MessageNano {
        private static volatile VideoEditorSessionConfig[] _emptyArray;
        public static VideoEditorSessionConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEditorSessionConfig[0];
                    }
                }
            }
            return _emptyArray;
        }
        public AndroidDecoderConfig androidDecoderConfig;
        public VideoEditorSessionConfig() {
            clear();
        }
        public VideoEditorSessionConfig clear() {
            androidDecoderConfig = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (androidDecoderConfig != null) {
                output.writeMessage(1, androidDecoderConfig);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (androidDecoderConfig != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, androidDecoderConfig);
            }
            return size;
        }
        @Override
        public VideoEditorSessionConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (androidDecoderConfig == null) {
                            androidDecoderConfig = new AndroidDecoderConfig();
                        }
                        input.readMessage(androidDecoderConfig);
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
        public static VideoEditorSessionConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoEditorSessionConfig(), data);
        }
    }

    final class PrivateDecoderStats extends com.google.protobuf.nano.MessageNano {
        private static volatile PrivateDecoderStats[] _emptyArray;
        public static PrivateDecoderStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateDecoderStats[0];
                    }
                }
            }
            return _emptyArray;
        }
        public String module;
        public String codecName;
        public String decoderType;
        public String decoderConfig;
        public String configTvdType;
        public int width;
        public int height;
        public double frameRate;
        public double averageMs;
        public double percentile5;
        public double percentile50;
        public double percentile95;
        public int averageIdrInterval;
        public int seekCount;
        public double averageSeekCostMs;
        public double seekCostMs5;
        public double seekCostMs50;
        public double seekCostMs95;
        public int mcbbErrorCode;
        public boolean isFieldContent;
        public int timeIndex;
        public PrivateDecoderStats() {
            clear();
        }
        public PrivateDecoderStats clear() {
            module = "";
            codecName = "";
            decoderType = "";
            decoderConfig = "";
            configTvdType = "";
            width = 0;
            height = 0;
            frameRate = 0D;
            averageMs = 0D;
            percentile5 = 0D;
            percentile50 = 0D;
            percentile95 = 0D;
            averageIdrInterval = 0;
            seekCount = 0;
            averageSeekCostMs = 0D;
            seekCostMs5 = 0D;
            seekCostMs50 = 0D;
            seekCostMs95 = 0D;
            mcbbErrorCode = 0;
            isFieldContent = false;
            timeIndex = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!module.equals("")) {
                output.writeString(1, module);
            }
            if (!codecName.equals("")) {
                output.writeString(2, codecName);
            }
            if (!decoderType.equals("")) {
                output.writeString(3, decoderType);
            }
            if (!decoderConfig.equals("")) {
                output.writeString(4, decoderConfig);
            }
            if (!configTvdType.equals("")) {
                output.writeString(5, configTvdType);
            }
            if (width != 0) {
                output.writeInt32(6, width);
            }
            if (height != 0) {
                output.writeInt32(7, height);
            }
            if (Double.doubleToLongBits(frameRate) != Double.doubleToLongBits(0D)) {
                output.writeDouble(8, frameRate);
            }
            if (Double.doubleToLongBits(averageMs) != Double.doubleToLongBits(0D)) {
                output.writeDouble(9, averageMs);
            }
            if (Double.doubleToLongBits(percentile5) != Double.doubleToLongBits(0D)) {
                output.writeDouble(10, percentile5);
            }
            if (Double.doubleToLongBits(percentile50) != Double.doubleToLongBits(0D)) {
                output.writeDouble(11, percentile50);
            }
            if (Double.doubleToLongBits(percentile95) != Double.doubleToLongBits(0D)) {
                output.writeDouble(12, percentile95);
            }
            if (averageIdrInterval != 0) {
                output.writeInt32(13, averageIdrInterval);
            }
            if (seekCount != 0) {
                output.writeInt32(14, seekCount);
            }
            if (Double.doubleToLongBits(averageSeekCostMs) != Double.doubleToLongBits(0D)) {
                output.writeDouble(15, averageSeekCostMs);
            }
            if (Double.doubleToLongBits(seekCostMs5) != Double.doubleToLongBits(0D)) {
                output.writeDouble(16, seekCostMs5);
            }
            if (Double.doubleToLongBits(seekCostMs50) != Double.doubleToLongBits(0D)) {
                output.writeDouble(17, seekCostMs50);
            }
            if (Double.doubleToLongBits(seekCostMs95) != Double.doubleToLongBits(0D)) {
                output.writeDouble(18, seekCostMs95);
            }
            if (mcbbErrorCode != 0) {
                output.writeInt32(19, mcbbErrorCode);
            }
            if (isFieldContent) {
                output.writeBool(20, isFieldContent);
            }
            if (timeIndex != 0) {
                output.writeInt32(21, timeIndex);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!module.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, module);
            }
            if (!codecName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, codecName);
            }
            if (!decoderType.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, decoderType);
            }
            if (!decoderConfig.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, decoderConfig);
            }
            if (!configTvdType.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, configTvdType);
            }
            if (width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, width);
            }
            if (height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, height);
            }
            if (Double.doubleToLongBits(frameRate) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(8, frameRate);
            }
            if (Double.doubleToLongBits(averageMs) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(9, averageMs);
            }
            if (Double.doubleToLongBits(percentile5) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(10, percentile5);
            }
            if (Double.doubleToLongBits(percentile50) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(11, percentile50);
            }
            if (Double.doubleToLongBits(percentile95) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(12, percentile95);
            }
            if (averageIdrInterval != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, averageIdrInterval);
            }
            if (seekCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, seekCount);
            }
            if (Double.doubleToLongBits(averageSeekCostMs) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(15, averageSeekCostMs);
            }
            if (Double.doubleToLongBits(seekCostMs5) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(16, seekCostMs5);
            }
            if (Double.doubleToLongBits(seekCostMs50) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(17, seekCostMs50);
            }
            if (Double.doubleToLongBits(seekCostMs95) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(18, seekCostMs95);
            }
            if (mcbbErrorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(19, mcbbErrorCode);
            }
            if (isFieldContent) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(20, isFieldContent);
            }
            if (timeIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(21, timeIndex);
            }
            return size;
        }
        @Override
        public PrivateDecoderStats mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        module = input.readString();
                        break;
                    }
                    case 18: {
                        codecName = input.readString();
                        break;
                    }
                    case 26: {
                        decoderType = input.readString();
                        break;
                    }
                    case 34: {
                        decoderConfig = input.readString();
                        break;
                    }
                    case 42: {
                        configTvdType = input.readString();
                        break;
                    }
                    case 48: {
                        width = input.readInt32();
                        break;
                    }
                    case 56: {
                        height = input.readInt32();
                        break;
                    }
                    case 65: {
                        frameRate = input.readDouble();
                        break;
                    }
                    case 73: {
                        averageMs = input.readDouble();
                        break;
                    }
                    case 81: {
                        percentile5 = input.readDouble();
                        break;
                    }
                    case 89: {
                        percentile50 = input.readDouble();
                        break;
                    }
                    case 97: {
                        percentile95 = input.readDouble();
                        break;
                    }
                    case 104: {
                        averageIdrInterval = input.readInt32();
                        break;
                    }
                    case 112: {
                        seekCount = input.readInt32();
                        break;
                    }
                    case 121: {
                        averageSeekCostMs = input.readDouble();
                        break;
                    }
                    case 129: {
                        seekCostMs5 = input.readDouble();
                        break;
                    }
                    case 137: {
                        seekCostMs50 = input.readDouble();
                        break;
                    }
                    case 145: {
                        seekCostMs95 = input.readDouble();
                        break;
                    }
                    case 152: {
                        mcbbErrorCode = input.readInt32();
                        break;
                    }
                    case 160: {
                        isFieldContent = input.readBool();
                        break;
                    }
                    case 168: {
                        timeIndex = input.readInt32();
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
        public static PrivateDecoderStats parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PrivateDecoderStats(), data);
        }
    }

    final class PrivateRenderPosDetail extends com.google.protobuf.nano.MessageNano {
        private static volatile PrivateRenderPosDetail[] _emptyArray;
        public static PrivateRenderPosDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRenderPosDetail[0];
                    }
                }
            }
            return _emptyArray;
        }
        public EditorSdkError error;
        public double playbackPtsSec;
        public double renderPosSec;
        public int trackAssetIndex;
        public double trackAssetOriginalPtsSec;
        public PrivateRenderPosDetail() {
            clear();
        }
        public PrivateRenderPosDetail clear() {
            error = null;
            playbackPtsSec = 0D;
            renderPosSec = 0D;
            trackAssetIndex = 0;
            trackAssetOriginalPtsSec = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (error != null) {
                output.writeMessage(1, error);
            }
            if (Double.doubleToLongBits(playbackPtsSec) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, playbackPtsSec);
            }
            if (Double.doubleToLongBits(renderPosSec) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, renderPosSec);
            }
            if (trackAssetIndex != 0) {
                output.writeInt32(4, trackAssetIndex);
            }
            if (Double.doubleToLongBits(trackAssetOriginalPtsSec) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, trackAssetOriginalPtsSec);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (error != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, error);
            }
            if (Double.doubleToLongBits(playbackPtsSec) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, playbackPtsSec);
            }
            if (Double.doubleToLongBits(renderPosSec) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, renderPosSec);
            }
            if (trackAssetIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, trackAssetIndex);
            }
            if (Double.doubleToLongBits(trackAssetOriginalPtsSec) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, trackAssetOriginalPtsSec);
            }
            return size;
        }
        @Override
        public PrivateRenderPosDetail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (error == null) {
                            error = new EditorSdkError();
                        }
                        input.readMessage(error);
                        break;
                    }
                    case 17: {
                        playbackPtsSec = input.readDouble();
                        break;
                    }
                    case 25: {
                        renderPosSec = input.readDouble();
                        break;
                    }
                    case 32: {
                        trackAssetIndex = input.readInt32();
                        break;
                    }
                    case 41: {
                        trackAssetOriginalPtsSec = input.readDouble();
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
        public static PrivateRenderPosDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PrivateRenderPosDetail(), data);
        }
    }

    final class EncodedSegmentInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile EncodedSegmentInfo[] _emptyArray;
        public static EncodedSegmentInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EncodedSegmentInfo[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int startByte;
        public int byteLength;
        public double segmentDuration;
        public boolean isVideoSegment;
        public long crc32;
        public EncodedSegmentInfo() {
            clear();
        }
        public EncodedSegmentInfo clear() {
            startByte = 0;
            byteLength = 0;
            segmentDuration = 0D;
            isVideoSegment = false;
            crc32 = 0L;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (startByte != 0) {
                output.writeInt32(1, startByte);
            }
            if (byteLength != 0) {
                output.writeInt32(2, byteLength);
            }
            if (Double.doubleToLongBits(segmentDuration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, segmentDuration);
            }
            if (isVideoSegment) {
                output.writeBool(4, isVideoSegment);
            }
            if (crc32 != 0) {
                output.writeInt64(5, crc32);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (startByte != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, startByte);
            }
            if (byteLength != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, byteLength);
            }
            if (Double.doubleToLongBits(segmentDuration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, segmentDuration);
            }
            if (isVideoSegment) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, isVideoSegment);
            }
            if (crc32 != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, crc32);
            }
            return size;
        }
        @Override
        public EncodedSegmentInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        startByte = input.readInt32();
                        break;
                    }
                    case 16: {
                        byteLength = input.readInt32();
                        break;
                    }
                    case 25: {
                        segmentDuration = input.readDouble();
                        break;
                    }
                    case 32: {
                        isVideoSegment = input.readBool();
                        break;
                    }
                    case 40: {
                        crc32 = input.readInt64();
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
        public static EncodedSegmentInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EncodedSegmentInfo(), data);
        }
    }

    final class PerfEntry extends com.google.protobuf.nano.MessageNano {
        private static volatile PerfEntry[] _emptyArray;
        public static PerfEntry[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PerfEntry[0];
                    }
                }
            }
            return _emptyArray;
        }
        public String name;
        public double value;
        public PerfEntry() {
            clear();
        }
        public PerfEntry clear() {
            name = "";
            value = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!name.equals("")) {
                output.writeString(1, name);
            }
            if (Double.doubleToLongBits(value) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, value);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if (Double.doubleToLongBits(value) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, value);
            }
            return size;
        }
        @Override
        public PerfEntry mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        name = input.readString();
                        break;
                    }
                    case 17: {
                        value = input.readDouble();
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
        public static PerfEntry parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PerfEntry(), data);
        }
    }

}
