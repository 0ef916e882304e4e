/*
 * Adds nothing but passing the given type through unchecked, so getDeviceType reports whatever the
 * caller chose.
 */
package com.kwai.video.stannis.audio;

/**
 * The Oboe audio device (types 1 to 3). The native Oboe path is not in this build, so it records
 * and plays through the platform's AudioRecord and AudioTrack.
 */
class AudioDeviceOboe extends AudioDeviceJava {

    AudioDeviceOboe(long nativeStannis, int type) {
        super(nativeStannis, type);
    }
}
