// Stand-in for the editor SDK's time-map nano messages (not in the first commit): the fields their callers use, with real wire-format serialization.
package com.kwai.video.editorsdk2.model.internal.timemap;

public interface TimeMapMessages {

    final class TimeMapRange extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeMapRange[] _emptyArray;
        public static TimeMapRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeMapRange[0];
                    }
                }
            }
            return _emptyArray;
        }
        public com.kwai.video.editorsdk2.model.nano.EditorSdk2.TimeRange range;
        public double speed;
        public TimeMapRange() {
            clear();
        }
        public TimeMapRange clear() {
            range = null;
            speed = 0D;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (range != null) {
                output.writeMessage(1, range);
            }
            if (Double.doubleToLongBits(speed) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, speed);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, range);
            }
            if (Double.doubleToLongBits(speed) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, speed);
            }
            return size;
        }
        @Override
        public TimeMapRange mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (range == null) {
                            range = new com.kwai.video.editorsdk2.model.nano.EditorSdk2.TimeRange();
                        }
                        input.readMessage(range);
                        break;
                    }
                    case 17: {
                        speed = input.readDouble();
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
        public static TimeMapRange parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeMapRange(), data);
        }
    }

    final class AnimatedTimeMapRequest extends com.google.protobuf.nano.MessageNano {
        private static volatile AnimatedTimeMapRequest[] _emptyArray;
        public static AnimatedTimeMapRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnimatedTimeMapRequest[0];
                    }
                }
            }
            return _emptyArray;
        }
        public com.kwai.video.editorsdk2.model.nano.EditorSdk2.TimeRange displayRange;
        public TimeMapRange[] mapRanges;
        public AnimatedTimeMapRequest() {
            clear();
        }
        public AnimatedTimeMapRequest clear() {
            displayRange = null;
            mapRanges = TimeMapRange.emptyArray();
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (displayRange != null) {
                output.writeMessage(1, displayRange);
            }
            if (mapRanges != null) {
                for (int i = 0; i < mapRanges.length; i++) {
                    if (mapRanges[i] != null) {
                        output.writeMessage(2, mapRanges[i]);
                    }
                }
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (displayRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, displayRange);
            }
            if (mapRanges != null) {
                for (int i = 0; i < mapRanges.length; i++) {
                    if (mapRanges[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, mapRanges[i]);
                    }
                }
            }
            return size;
        }
        @Override
        public AnimatedTimeMapRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (displayRange == null) {
                            displayRange = new com.kwai.video.editorsdk2.model.nano.EditorSdk2.TimeRange();
                        }
                        input.readMessage(displayRange);
                        break;
                    }
                    case 18: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = mapRanges == null ? 0 : mapRanges.length;
                        TimeMapRange[] newArray = new TimeMapRange[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(mapRanges, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TimeMapRange();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TimeMapRange();
                        input.readMessage(newArray[i]);
                        mapRanges = newArray;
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
        public static AnimatedTimeMapRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AnimatedTimeMapRequest(), data);
        }
    }

    final class TimeMapConfig extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeMapConfig[] _emptyArray;
        public static TimeMapConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeMapConfig[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int index;
        public com.kwai.video.editorsdk2.model.nano.EditorSdk2.TimeMapParams timeMap;
        public TimeMapConfig() {
            clear();
        }
        public TimeMapConfig clear() {
            index = 0;
            timeMap = null;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (index != 0) {
                output.writeInt32(1, index);
            }
            if (timeMap != null) {
                output.writeMessage(2, timeMap);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, index);
            }
            if (timeMap != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, timeMap);
            }
            return size;
        }
        @Override
        public TimeMapConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        index = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (timeMap == null) {
                            timeMap = new com.kwai.video.editorsdk2.model.nano.EditorSdk2.TimeMapParams();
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
        public static TimeMapConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeMapConfig(), data);
        }
    }

    final class TimeMapConfigs extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeMapConfigs[] _emptyArray;
        public static TimeMapConfigs[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeMapConfigs[0];
                    }
                }
            }
            return _emptyArray;
        }
        public TimeMapConfig[] configs;
        public TimeMapConfigs() {
            clear();
        }
        public TimeMapConfigs clear() {
            configs = TimeMapConfig.emptyArray();
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (configs != null) {
                for (int i = 0; i < configs.length; i++) {
                    if (configs[i] != null) {
                        output.writeMessage(1, configs[i]);
                    }
                }
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (configs != null) {
                for (int i = 0; i < configs.length; i++) {
                    if (configs[i] != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, configs[i]);
                    }
                }
            }
            return size;
        }
        @Override
        public TimeMapConfigs mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = configs == null ? 0 : configs.length;
                        TimeMapConfig[] newArray = new TimeMapConfig[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(configs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TimeMapConfig();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TimeMapConfig();
                        input.readMessage(newArray[i]);
                        configs = newArray;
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
        public static TimeMapConfigs parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeMapConfigs(), data);
        }
    }

}
