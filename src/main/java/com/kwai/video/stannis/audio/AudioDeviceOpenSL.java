/*
 * Only fixes the device type to 4 through TYPE_OPENSL; all recording and playout is
 * AudioDeviceJava's.
 */
package com.kwai.video.stannis.audio;

/**
 * The OpenSL ES audio device (type 4). The native OpenSL path is not in this build, so it records
 * and plays through the platform's AudioRecord and AudioTrack.
 */
class AudioDeviceOpenSL extends AudioDeviceJava {

    private static final int TYPE_OPENSL = 4;

    AudioDeviceOpenSL(long nativeStannis) {
        super(nativeStannis, TYPE_OPENSL);
    }
}
