// Stand-in for the live horse-race report message Network (javanano).
package com.kuaishou.protobuf.livestream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class Network extends MessageNano {
    public int type = 0;
    public String isp = "";
    public String bssid = "";

    /**
     * There is no clear() method in this stub; fields take their defaults from initializers,
     * unlike generated javanano messages, which reset them through clear().
     */
    public Network() {
        cachedSize = -1;
    }

    public static Network parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Network(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!isp.equals("")) {
            output.writeString(2, isp);
        }
        if (!bssid.equals("")) {
            output.writeString(3, bssid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!isp.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, isp);
        }
        if (!bssid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, bssid);
        }
        return size;
    }

    @Override
    public Network mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int readTag = input.readTag();
            switch (readTag) {
                case 0:
                    return this;
                case 8: {
                    type = input.readInt32();
                    break;
                }
                case 18: {
                    isp = input.readString();
                    break;
                }
                case 26: {
                    bssid = input.readString();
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
