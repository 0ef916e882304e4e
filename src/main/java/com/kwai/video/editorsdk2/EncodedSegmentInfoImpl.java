/*
 * Wraps an encoded segment proto, returning its fields unchanged and serializing the whole proto
 * as metadata.
 */
package com.kwai.video.editorsdk2;

import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

class EncodedSegmentInfoImpl implements EncodedSegmentInfo {

    private final EditorSdk2.EncodedSegmentInfo proto;

    EncodedSegmentInfoImpl(EditorSdk2.EncodedSegmentInfo proto) {
        this.proto = proto;
    }

    @Override
    public int getStartByte() {
        return proto.startByte;
    }

    @Override
    public int getByteLength() {
        return proto.byteLength;
    }

    @Override
    public double getSegmentDuration() {
        return proto.segmentDuration;
    }

    @Override
    public boolean isVideoSegment() {
        return proto.isVideoSegment;
    }

    @Override
    public long getCrc32() {
        return proto.crc32;
    }

    /**
     * Serializes the entire proto with MessageNano on every call, returning a new array each time.
     */
    @Override
    public byte[] getMetadataBytes() {
        return MessageNano.toByteArray(proto);
    }

}
