/*
 * A read-only view of one encoded segment: its byte offset and length within the file, its
 * duration, whether it is video, its CRC32 and its raw metadata.
 */
package com.kwai.video.editorsdk2;

/**
 * One encoded segment of an exported file: its byte range, duration, kind and checksum.
 */
public interface EncodedSegmentInfo {
    int getStartByte();

    int getByteLength();

    double getSegmentDuration();

    boolean isVideoSegment();

    long getCrc32();

    byte[] getMetadataBytes();
}
