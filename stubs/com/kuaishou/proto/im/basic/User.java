// Stand-in for the protocol message User (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.basic;

public final class User extends com.google.protobuf.nano.MessageNano {
    private static volatile User[] _emptyArray;

    public static User[] emptyArray() {
        // This stub fills the array with no lock, where javanano's generated code checks again
        // under InternalNano.LAZY_INIT_LOCK.
        if (_emptyArray == null) {
            _emptyArray = new User[0];
        }
        return _emptyArray;
    }

    public int appId;
    public long uid;

    public User() {
        clear();
    }

    public User clear() {
        appId = 0;
        uid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (appId != 0) {
            output.writeInt32(1, appId);
        }
        if (uid != 0L) {
            output.writeInt64(2, uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (appId != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, appId);
        }
        if (uid != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, uid);
        }
        return size;
    }

    @Override
    public User mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    appId = input.readInt32();
                    break;
                case 16:
                    uid = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static User parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new User(), data);
    }

    public static User parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new User().mergeFrom(input);
    }
}
