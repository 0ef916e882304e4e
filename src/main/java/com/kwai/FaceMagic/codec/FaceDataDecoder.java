/*
 * Contract for turning a byte range of data into a LandmarkBuffer, given an output buffer.
 */
package com.kwai.FaceMagic.codec;

import com.kwai.FaceMagic.landmark.LandmarkBuffer;

public interface FaceDataDecoder {

    LandmarkBuffer decode(byte[] data, int startIndex, int length, LandmarkBuffer outputBuffer);
}
