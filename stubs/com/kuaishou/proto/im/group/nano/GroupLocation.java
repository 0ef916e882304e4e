// Stand-in for the protocol message GroupLocation (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.group.nano;

public final class GroupLocation extends com.google.protobuf.nano.MessageNano {
    private static volatile GroupLocation[] _emptyArray;

    public static GroupLocation[] emptyArray() {
        // Checked without a lock in this stub, unlike javanano's generated code, which repeats the
        // check under InternalNano.LAZY_INIT_LOCK; racing first calls here may return distinct
        // empty arrays.
        if (_emptyArray == null) {
            _emptyArray = new GroupLocation[0];
        }
        return _emptyArray;
    }

    public String poi;
    public long poiId;
    public double latitude;
    public double longitude;

    public GroupLocation() {
        clear();
    }

    public GroupLocation clear() {
        poi = "";
        poiId = 0L;
        latitude = 0D;
        longitude = 0D;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!poi.equals("")) {
            output.writeString(1, poi);
        }
        if (poiId != 0L) {
            output.writeInt64(2, poiId);
        }
        // A plain != 0D test skips -0.0 here, while javanano's generated code compares
        // Double.doubleToLongBits values and would write a negative zero; the same holds for
        // longitude and the size sums below.
        if (latitude != 0D) {
            output.writeDouble(3, latitude);
        }
        if (longitude != 0D) {
            output.writeDouble(4, longitude);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!poi.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, poi);
        }
        if (poiId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, poiId);
        }
        if (latitude != 0D) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, latitude);
        }
        if (longitude != 0D) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, longitude);
        }
        return size;
    }

    @Override
    public GroupLocation mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    poi = input.readString();
                    break;
                case 16:
                    poiId = input.readInt64();
                    break;
                case 25:
                    latitude = input.readDouble();
                    break;
                case 33:
                    longitude = input.readDouble();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GroupLocation parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new GroupLocation(), data);
    }

    public static GroupLocation parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new GroupLocation().mergeFrom(input);
    }
}
