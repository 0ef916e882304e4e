/*
 * Wraps a set of native audio processors behind Java inner classes: gain control, AGC with NS and
 * VAD status, a two-input mixer, timbre and pitch change, a combined DSP effect unit with pitch
 * reporting, beat tracking, tempo with BPM detection, a precise VAD, and a spectrum analyser. Each
 * wrapper's constructor creates one native instance and keeps the returned handle in
 * native_instance. Each later method passes that handle, along with PCM byte buffers or settings,
 * to a private native method of the enclosing AudioProcess. Only ReleaseNative frees the handle,
 * and it zeroes the field so later calls return defaults instead of reaching native code. Because
 * the wrappers are non-static inner classes, they are created through an AudioProcess object, as
 * in audioProcess.new DspInterface(48000, 2).
 */
package com.kwai.video.stannis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;

/**
 * Has no fields of its own and serves as the owner of every native entry point, so each wrapper
 * below needs an enclosing instance to reach them.
 */
public class AudioProcess {

    // 音效选项
    public static final int kVeoNone = 0;
    public static final int kVeoEcho = 1;
    public static final int kVeoThriller = 2;
    public static final int kVeoRobot = 3;
    public static final int kVeoLorie = 4;
    public static final int kVeoUncle = 5;
    public static final int kVeoDieFat = 6;
    public static final int kVeoBadBoy = 7;
    public static final int kVeoXiaoHuangRen = 8;
    public static final int kVeoHeavyMetal = 9;
    public static final int kVeoDenon = 10;
    public static final int kVeoHeavyMechinery = 11;
    public static final int kVeoPowerCurrent = 12;
    public static final int kVeoCute = 13;
    public static final int kVeoPilot = 14;
    public static final int kVeoUserDefine = 15;

    /**
     * Kept only in source and listing no values, this annotation checks nothing: an int argument
     * is never compared against the codes above it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VOICE_EFFECT_OPTION {}

    // 混响选项
    public static final int kReverbNone = 0;
    public static final int kReverbChorus = 1;
    public static final int kReverbClassic = 2;
    public static final int kReverbPop = 3;
    public static final int kReverbHeavy = 4;
    public static final int kReverbReverb = 5;
    public static final int kReverbKTV = 6;
    public static final int kReverbBathRoom = 7;
    public static final int kReverbRecord = 8;
    public static final int kReverbStudio = 9;
    public static final int kReverbStage = 10;
    public static final int kReverbConcert = 11;
    public static final int kReverbLight = 12;
    public static final int kReverbSuperStar = 13;
    public static final int kReverbAmazing = 14;
    public static final int kReverbAmazing2 = 15;
    public static final int kReverbOldTimeRadio = 16;
    public static final int kReverbUserDefine = 17;
    public static final int kReverbProfessional = 18;

    /**
     * Like the annotation above, this one has source retention and lists no values, so nothing
     * ties an int argument to the kReverb codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface REVERB_LEVEL {}


    /**
     * Passes the caller's buffer to native gain processing with no separate output array; sfactor,
     * and max_gain in the second constructor, go to native creation unchanged.
     */
    public class AudioGainControlInterface {
        /**
         * A value of 0 means there is no live native instance, either because creation returned 0
         * or because ReleaseNative already ran; each method tests this before calling native code.
         */
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public AudioGainControlInterface(int sample_rate, int channel_num, float sfactor) {
            // The handle comes back before the fields are set; if native creation yields 0, the
            // object still exists and every call quietly returns its default.
            native_instance = nativeAudioGainControlInterface(sample_rate, channel_num, sfactor);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        /**
         * Uses a separate native overload that also receives max_gain; the framing through
         * channel_num is the same as in the three-argument form.
         */
        public AudioGainControlInterface(int sample_rate, int channel_num, float sfactor, float max_gain) {
            native_instance = nativeAudioGainControlInterface(sample_rate, channel_num, sfactor, max_gain);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        /**
         * Frees the native instance once; zeroing the handle makes a second call a no-op and keeps
         * later calls from passing a freed handle.
         */
        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeAudioGainControlDestroy(native_instance);
                native_instance = 0;
            }
        }

        public int process(byte[] input) {
            if (native_instance != 0) {
                // The divisor counts two bytes per channel per frame, so a 3840-byte stereo buffer
                // gives 3840 / (2 * 2) = 960 frames; a trailing partial frame is dropped by
                // integer division, and a channel_num of 0 throws ArithmeticException.
                int sample_count = input.length / (channel_num * 2);
                return nativeAudioGainControlProcess(native_instance, input, sample_count);
            }
            // Returns 0 without touching the buffer when there is no native instance.
            return 0;
        }

        /**
         * Lets the caller process fewer frames than the array holds; the Java side never checks
         * sample_count against input.length.
         */
        public int process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeAudioGainControlProcess(native_instance, input, sample_count);
            }
            return 0;
        }
    }

    // agc interface for audio process 3A
    public class AgcInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        /**
         * Unlike the gain-control wrapper, this constructor stores the fields before the native
         * create call; the setters below act only on a live handle and are otherwise ignored
         * silently.
         */
        public AgcInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = nativeAgcCreate(sample_rate, channel_num);
        }

        public void SetNsEnable(boolean ns_enable) {
            if (native_instance != 0) {
                nativeAgcSetNsEnable(native_instance, ns_enable);
            }
        }

        public void SetNsLevel(int ns_level) {
            if (native_instance != 0) {
                nativeAgcSetNsLevel(native_instance, ns_level);
            }
        }

        /**
         * All three values go straight to native code; agc_limiter_enable is an int rather than a
         * boolean, so its accepted values are set on the native side.
         */
        public void SetAgcLevel(int agcTargetLevelDbFs, int agcCompressionGainDb, int agc_limiter_enable) {
            if (native_instance != 0) {
                nativeAgcSetAgcLevel(native_instance, agcTargetLevelDbFs, agcCompressionGainDb, agc_limiter_enable);
            }
        }

        /**
         * Reads from input and writes into the caller's output array; false covers both a missing
         * native instance and a native failure, and neither array length is checked here.
         */
        public boolean AgcProcess(byte[] input, byte[] output) {
            if (native_instance != 0) {
                return nativeAgcProcess(native_instance, input, output);
            }
            return false;
        }

        /**
         * Runs on the same handle that SetNsEnable and SetNsLevel configure, with the same
         * false-on-no-instance rule as AgcProcess.
         */
        public boolean NsProcess(byte[] input, byte[] output) {
            if (native_instance != 0) {
                return nativeNsProcess(native_instance, input, output);
            }
            return false;
        }

        /**
         * Returns 0 when there is no native instance, the same value native code may report.
         */
        public int GetVadStatus() {

            if (native_instance != 0) {
                return nativeAgcGetVadStatus(native_instance);

            }
            return 0;
        }

        public void SetQuality(int quality) {
            if (native_instance != 0) {
                nativeAgcSetQuality(native_instance, quality);
            }
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeAgcDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Combines two input buffers into one output; with three arrays involved, it has no overload
     * that derives sample_count from an array length.
     */
    public class AudioMixInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public AudioMixInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = nativeAudioMixerCreate(sample_rate, channel_num);
        }

        /**
         * sample_count is passed as given, so the caller must keep it within all three arrays.
         */
        public int Process(byte[] input_0, byte[] input_1, byte[] output, int sample_count) {
            if (native_instance != 0) {
                return nativeAudioMixerProcess(native_instance, input_0, input_1, output, sample_count);
            }
            return 0;
        }

        /**
         * Sets both per-input gains in one call and returns false when there is no native instance
         * or native code rejects the gains.
         */
        public boolean SetGain(float gain_0, float gain_1) {
            if (native_instance != 0) {
                return nativeAudioMixerSetGain(native_instance, gain_0, gain_1);
            }
            return false;
        }

        /**
         * Clear keeps the native instance allocated, so the mixer stays usable afterwards; only
         * ReleaseNative frees it.
         */
        public void Clear() {
            if (native_instance != 0) {
                nativeAudioMixerClear(native_instance);
            }
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeAudioMixerDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Same lifecycle as the other wrappers: create in the constructor, process in place through
     * the handle, and free once through ReleaseNative.
     */
    public class TimbreChangeInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public TimbreChangeInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = nativeTimbreChangeCreate(sample_rate, channel_num);
        }

        public int Process(byte[] input) {
            if (native_instance != 0) {
                // Uses the same framing as the gain wrapper, so a mono 1024-byte buffer gives 1024
                // / 2 = 512 frames.
                int sample_count = input.length / (channel_num * 2);
                return nativeTimbreChangeProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        public int Process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeTimbreChangeProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        /**
         * The int timbre code goes to native code unchecked; false means either no native instance
         * or a native rejection.
         */
        public boolean SetTimbre(int timbre) {
            if (native_instance != 0) {
                return nativeTimbreChangeSetTimbre(native_instance, timbre);
            }
            return false;
        }

        public void Clear() {
            if (native_instance != 0) {
                nativeTimbreChangeClear(native_instance);
            }
        }
        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeTimbreChangeDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Shares TimbreChangeInterface's structure but calls a separate native pitch-change instance;
     * its setter takes an int, unlike DspInterface.SetPitch.
     */
    public class PitchChangeInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public PitchChangeInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = nativePitchChangeCreate(sample_rate, channel_num);
        }

        public int Process(byte[] input) {
            if (native_instance != 0) {
                int sample_count = input.length / (channel_num * 2);
                return nativePitchChangeProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        public int Process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativePitchChangeProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        /**
         * Returns false without a native instance; otherwise the native result is passed through.
         */
        public boolean SetPitch(int pitch) {
            if (native_instance != 0) {
                return nativePitchChangeSetPitch(native_instance, pitch);
            }
            return false;
        }

        public void Clear() {
            if (native_instance != 0) {
                nativePitchChangeClear(native_instance);
            }
        }
        public void ReleaseNative() {
            if (native_instance != 0) {
                nativePitchChangeDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * A plain value holder passed into native DSP code and returned from it; it has no methods, so
     * native code can reach its values only through these public field names and types.
     */
    public class AudioEffectParam {
        public float reverb_space;
        public float predelay;
        public float reverb_time;
        public float reverb_damping;
        public float drylevel;
        public float earlylevel;
        public float taillevel;

        public float compressor_threshold;
        public float compressor_gain;

        /**
         * Fixes the equalizer at 10 bands; the constructor copies exactly this many gains.
         */
        public static final int kEqBandCount = 10;
        public float[] equalizer_gain;

        /**
         * Copies the first 10 gains into a fresh array, so later edits to the caller's array do
         * not reach this object; a shorter array throws ArrayIndexOutOfBoundsException, a null one
         * throws NullPointerException, and extra entries are ignored.
         */
        public AudioEffectParam(float space, float predelay, float time, float damping,
                                float drylevel, float earlylevel, float taillevel,
                                float compressor_threshold, float compressor_gain, float[] equalizer_gain) {
            // The space, time and damping arguments land in reverb_space, reverb_time and
            // reverb_damping; the other arguments keep their own names.
            this.reverb_space = space;
            this.predelay = predelay;
            this.reverb_time = time;
            this.reverb_damping = damping;
            this.drylevel = drylevel;
            this.earlylevel = earlylevel;
            this.taillevel = taillevel;

            this.compressor_threshold = compressor_threshold;
            this.compressor_gain = compressor_gain;

            this.equalizer_gain = new float[kEqBandCount];
            for (int index = 0; index < kEqBandCount; index++) {
                this.equalizer_gain[index] = equalizer_gain[index];
            }
        }
    }

    /**
     * A ten-float block handed to DspInterface.SetVcoParameters; Java would zero these fields
     * anyway, and the constructor spells out that starting state.
     */
    public class AudioChangeParam {
        public float semitone;
        public float timbre;
        public float param3;
        public float param4;
        public float param5;
        public float param6;
        public float param7;
        public float param8;
        public float param9;
        public float param10;

        public AudioChangeParam() {
            semitone = 0.0f;
            timbre = 0.0f;
            param3 = 0.0f;
            param4 = 0.0f;
            param5 = 0.0f;
            param6 = 0.0f;
            param7 = 0.0f;
            param8 = 0.0f;
            param9 = 0.0f;
            param10 = 0.0f;
        }
    }

    /**
     * Holds one pitch result from DspInterface.GetPitch: a decision code plus a current and an
     * average pitch value.
     */
    public class AudioPitchParam {
        public int pitch_decision;
        public float current_pitch;
        public float average_pitch;

        public AudioPitchParam(int decision, float pitch, float average) {
            this.pitch_decision = decision;
            this.current_pitch = pitch;
            this.average_pitch = average;
        }
    }

    /**
     * Wraps one native DSP instance that processes buffers, takes two mode codes, an
     * AudioEffectParam, an output channel count, a semitone shift and an AudioChangeParam, and can
     * report pitch.
     */
    public class DspInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public DspInterface(int sample_rate, int channel_num) {
            native_instance = nativeDspCreate(sample_rate, channel_num);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public int Process(byte[] input) {
            if (native_instance != 0) {
                // Frames are counted with the constructor's channel_num; SetOutChannels does not
                // update this field, so the input framing stays tied to the constructor value.
                int sample_count = input.length / (channel_num * 2);
                return nativeDspProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        public int Process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeDspProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        /**
         * The mode is forwarded with no range check against any constant in this class.
         */
        public void SetVeoMode(int mode) {
            if (native_instance != 0) {
                nativeDspSetVeoMode(native_instance, mode);
            }
        }

        public void SetVcoMode(int mode) {
            if (native_instance != 0) {
                nativeDspSetVcoMode(native_instance, mode);
            }
        }

        /**
         * The object is forwarded as is, null included; nothing is copied on the Java side.
         */
        public void SetParameters(AudioEffectParam param) {
            if (native_instance != 0) {
                nativeDspSetParameters(native_instance, param);
            }
        }

        /**
         * Returns an object built by native code, or null when there is no native instance.
         */
        public AudioEffectParam GetParameters() {
            if (native_instance != 0) {
                return nativeDspGetParameters(native_instance);
            }
            return null;
        }

        public void SetOutChannels(int channels) {
            if (native_instance != 0) {
                nativeDspSetOutChannels(native_instance, channels);
            }
        }

        /**
         * Takes a float semitone shift, while PitchChangeInterface.SetPitch takes an int.
         */
        public void SetPitch(float semitone) {
            if (native_instance != 0) {
                nativeDspSetPitch(native_instance, semitone);
            }
        }

        /**
         * Derives the frame count like Process and returns null without a native instance.
         */
        public AudioPitchParam GetPitch(byte[] input) {
            if (native_instance != 0) {
                int sample_count = input.length / (channel_num * 2);
                return nativeDspGetPitch(native_instance, input, sample_count);
            }
            return null;
        }

        public AudioPitchParam GetPitch(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeDspGetPitch(native_instance, input, sample_count);
            }
            return null;
        }

        /**
         * Returns -1 without a native instance, which keeps that case apart from a 0 result.
         */
        public int InitPitch() {
            if (native_instance != 0) {
                return nativeDspInitPitch(native_instance);
            }
            return -1;
        }

        /**
         * FreePitch and ReleaseNative call different native functions, and FreePitch leaves
         * native_instance unchanged, so the DSP stays usable after it.
         */
        public void FreePitch() {
            if (native_instance != 0) {
                nativeDspFreePitch(native_instance);
            }
        }

        public void SetVcoParameters(AudioChangeParam param) {
            if (native_instance != 0) {
                nativeDspSetVcoParameters(native_instance, param);
            }
        }

        public void Clear() {
            if (native_instance != 0) {
                nativeDspClear(native_instance);
            }
        }
        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeDspDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Filled only by getBeats, which sizes both arrays to the beat count found, so position[i] and
     * strength[i] describe the same beat.
     */
    public class BeatsTrackResults {
        public float[] position;  // 节拍出现的时间
        public float[] strength;  // 节拍强度
        public int bpm;
    }

    /**
     * Feeds audio through process and then reads accumulated results through getBeats on the same
     * handle.
     */
    public class BeatsTrackInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public BeatsTrackInterface(int sample_rate, int channel_num) {
            native_instance = nativeCreateBeatsTrackInterface(sample_rate, channel_num);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeBeatsTrackDestroy(native_instance);
                native_instance = 0;
            }
        }

        public int process(byte[] input) {
            if (native_instance != 0) {
                int sample_count = input.length / (channel_num * 2);
                return nativeBeatsTrackProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        public int process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeBeatsTrackProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        /**
         * Returns null when there is no native instance or no beats are found, and never returns
         * empty arrays.
         */
        public BeatsTrackResults getBeats(int expect_beats) {
            BeatsTrackResults result = null;
            if (native_instance != 0) {
                // The buffers are sized to the caller's maximum; a negative expect_beats throws
                // NegativeArraySizeException.
                float[] position = new float[expect_beats];
                float[] strength = new float[expect_beats];
                // A one-element array acts as an out parameter, so native code can return the bpm
                // alongside the beat count.
                int[] bpm = new int[1];
                int beats = nativeBeatsTrackGetBeats(native_instance, position, strength, bpm, expect_beats);
                if (beats > 0) {
                    result = new BeatsTrackResults();
                    // Trims the result to the reported count: with expect_beats 64 and 12 beats
                    // found, both result arrays hold 12 entries.
                    result.position = new float[beats];
                    result.strength = new float[beats];

                    for (int index = 0; index < beats; index++) {
                        result.position[index] = position[index];
                        result.strength[index] = strength[index];
                    }
                    result.bpm = bpm[0];
                }
            }
            return result;
        }
    }

    /**
     * Wraps a native tempo instance that takes tempo and rate settings, detects BPM, processes
     * buffers and reports beats.
     */
    public class TempoInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public TempoInterface(int sample_rate, int channel_num) {
            native_instance = nativeTempoCreate(sample_rate, channel_num);
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
        }

        /**
         * Tempo and rate go to separate native setters as floats, with no range check here.
         */
        public void SetTempo(float tempo) {
            if (native_instance != 0) {
                nativeTempoSetTempo(native_instance, tempo);
            }
        }

        public void SetRate(float rate) {
            if (native_instance != 0) {
                nativeTempoSetRate(native_instance, rate);
            }
        }

        /**
         * Frames the buffer like the other wrappers and returns 0 without a native instance.
         */
        public int DetectBpm(byte[] input) {
            if (native_instance != 0) {
                int sample_count = input.length / (channel_num * 2);
                return nativeTempoBpmDetect(native_instance, input, sample_count);
            }
            return 0;
        }

        public int DetectBpm(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeTempoBpmDetect(native_instance, input, sample_count);
            }
            return 0;
        }

        public int Process(byte[] input) {
            if (native_instance != 0) {
                int sample_count = input.length / (channel_num * 2);
                return nativeTempoProcess(native_instance, input, sample_count);
            }
            return 0;

        }

        public int Process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativeTempoProcess(native_instance, input, sample_count);
            }
            return 0;
        }

        // float[2][N]; float[0]: 节拍的点；float[1]:强度
        public float[][] GetBeats() {
            if (native_instance != 0) {
                // The count is read first and fixes the array size; the same number is passed back
                // as expect_beats, so the fill call is told exactly how much room each row has.
                int beats = nativeTempoGetBeatsNum(native_instance);
                if (beats > 0) {
                    // Array.newInstance(float.class, 2, beats) builds a rectangular
                    // float[2][beats]; with 5 beats that is two rows of 5, handed to native code
                    // as separate arrays.
                    float[][] result = (float[][]) Array.newInstance(float.class, 2, beats);
                    nativeTempoGetBeatsResult(native_instance, result[0], result[1], beats);
                    return result;
                }
            }
            // null covers both a missing native instance and a count of zero or less.
            return null;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeTempoDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * Runs native voice activity detection per buffer, with the usual create, process and release
     * lifecycle.
     */
    public class PreciseVadInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public PreciseVadInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = nativeCreatePreciseVadInterface(sample_rate, channel_num);
        }

        public int Process(byte[] input) {
            if (native_instance != 0) {
                int sample_count = input.length / (channel_num * 2);
                return nativePreciseVadProcess(native_instance, input, sample_count);
            }
            // Returns -1 without a native instance, which keeps that case apart from any 0 result.
            return -1;
        }

        public int Process(byte[] input, int sample_count) {
            if (native_instance != 0) {
                return nativePreciseVadProcess(native_instance, input, sample_count);
            }
            return -1;
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                nativePreciseVadDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    public class SpectrumInterface {
        private long native_instance = 0;
        private int sample_rate;
        private int channel_num;

        public SpectrumInterface(int sample_rate, int channel_num) {
            this.sample_rate = sample_rate;
            this.channel_num = channel_num;
            native_instance = nativeCreateSpectrumInterface(sample_rate, channel_num);
        }

        public float[] spectrumProcess(byte[] input) {
            // The handle is checked before input.length is read, so a null input with no native
            // instance returns null instead of throwing.
            if (native_instance == 0) {
                return null;
            }
            // A fresh 256-float array is made on each call, so an array returned earlier is never
            // refilled by later calls.
            float[] output = new float[256];
            int sample_count = input.length / (channel_num * 2);
            int result = nativeSpectrumProcess(native_instance, output, input, sample_count);
            // Only a native result of exactly 1 counts as success; any other value discards the
            // output and returns null.
            if (result == 1) {
                return output;
            } else {
                return null;
            }
        }

        public void ReleaseNative() {
            if (native_instance != 0) {
                nativeSpectrumDestroy(native_instance);
                native_instance = 0;
            }
        }
    }

    /**
     * These are private instance methods of AudioProcess, which is why the wrappers are inner
     * classes; each takes the handle returned by its matching create call, and the two create
     * overloads differ only by max_gain.
     */
    private native long nativeAudioGainControlInterface(int sample_rate, int channel_num, float sfactor);
    private native long nativeAudioGainControlInterface(int sample_rate, int channel_num, float sfactor, float max_gain);
    private native void nativeAudioGainControlDestroy(long instance);
    private native int nativeAudioGainControlProcess(long instance, byte[] buffer, int samples);

    // agc interface for audio process 3A
    private native long nativeAgcCreate(int sample_rate, int channel_num);
    private native void nativeAgcDestroy(long instance);
    private native void nativeAgcSetNsEnable(long instance, boolean ns_enable);
    private native void nativeAgcSetNsLevel(long instance, int ns_level);
    private native void nativeAgcSetAgcLevel(long instance, int agcTargetLevelDbFs, int agcCompressionGainDb, int agc_limiter_enable);
    private native boolean nativeAgcProcess(long instance, byte[] input, byte[] output);
    private native boolean nativeNsProcess(long instance, byte[] input, byte[] output);
    private native int nativeAgcGetVadStatus(long instance);
    private native void nativeAgcSetQuality(long instance, int quality);

    private native long nativeAudioMixerCreate(int sample_rate, int channel_num);
    private native void nativeAudioMixerDestroy(long instance);
    /**
     * Both inputs and the output share one sample_count chosen by the caller.
     */
    private native int nativeAudioMixerProcess(long instance, byte[] input0, byte[] input1, byte[] output, int sample_count);
    private native boolean nativeAudioMixerSetGain(long instance, float gain0, float gain1);
    private native void nativeAudioMixerClear(long instance);

    private native long nativeTimbreChangeCreate(int sample_rate, int channel_num);
    private native void nativeTimbreChangeDestroy(long instance);
    private native int nativeTimbreChangeProcess(long instance, byte[] input, int sample_count);
    private native boolean nativeTimbreChangeSetTimbre(long instance, int timbre);
    private native void nativeTimbreChangeClear(long instance);

    private native long nativePitchChangeCreate(int sample_rate, int channel_num);
    private native void nativePitchChangeDestroy(long instance);
    private native int nativePitchChangeProcess(long instance, byte[] input, int sample_count);
    private native boolean nativePitchChangeSetPitch(long instance, int pitch);
    private native void nativePitchChangeClear(long instance);

    private native long nativeDspCreate(int sample_rate, int channel_num);
    private native void nativeDspDestroy(long instance);
    private native int nativeDspProcess(long instance, byte[] input, int sample_count);
    private native void nativeDspSetVeoMode(long instance, int mode);
    private native void nativeDspSetVcoMode(long instance, int mode);
    /**
     * Receives the AudioEffectParam object itself, whose fields are the only way native code can
     * reach its values.
     */
    private native void nativeDspSetParameters(long instance, AudioEffectParam param);
    private native AudioEffectParam nativeDspGetParameters(long instance);
    private native void nativeDspSetOutChannels(long instance, int channels);
    private native void nativeDspSetPitch(long instance, float semitone);
    private native AudioPitchParam nativeDspGetPitch(long instance, byte[] input, int sample_count);
    private native int nativeDspInitPitch(long instance);
    private native void nativeDspFreePitch(long instance);
    private native void nativeDspSetVcoParameters(long instance, AudioChangeParam param);
    private native void nativeDspClear(long instance);

    private native long nativeCreateBeatsTrackInterface(int sample_rate, int channel_num);
    private native void nativeBeatsTrackDestroy(long instance);
    private native int nativeBeatsTrackProcess(long instance, byte[] input, int sample_count);
    /**
     * Fills position and strength up to beats entries and writes the bpm into bpm[0]; getBeats
     * treats its int result as the number of beats found.
     */
    private native int nativeBeatsTrackGetBeats(long instance, float[] position, float[] strength, int[] bpm, int beats);

    private native long nativeTempoCreate(int sample_rate, int channel_num);
    private native void nativeTempoDestroy(long instance);
    private native void nativeTempoSetTempo(long instance, float tempo);
    private native void nativeTempoSetRate(long instance, float rate);
    private native int nativeTempoBpmDetect(long instance, byte[] input, int sample_count);
    private native int nativeTempoProcess(long instance, byte[] input, int sample_count);
    private native int nativeTempoGetBeatsNum(long instance);
    /**
     * Writes into two caller-supplied arrays; GetBeats passes the two rows of a float[2][beats]
     * array.
     */
    private native int nativeTempoGetBeatsResult(long instance, float[] beats, float[] strengths, int expect_beats);

    private native long nativeCreatePreciseVadInterface(int sample_rate, int channel_num);
    private native void nativePreciseVadDestroy(long instance);
    private native int nativePreciseVadProcess(long instance, byte[] input,int sample_count);


    private native long nativeCreateSpectrumInterface(int sample_rate, int channel_num);
    private native void nativeSpectrumDestroy(long instance);
    /**
     * The output array comes before the input here, unlike the other process calls;
     * SpectrumInterface always passes a 256-float output.
     */
    private native int nativeSpectrumProcess(long instance, float[] output, byte[] input, int sample_count);

}
