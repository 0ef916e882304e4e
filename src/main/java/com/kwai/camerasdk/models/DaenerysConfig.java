/*
 * Holds a fixed set of camera, rendering, encoding, audio and face-detection settings as an
 * immutable protocol buffers message, with a nested Builder that collects values and copies them
 * into a new message. Data comes in through the static parseFrom overloads, which reach the
 * private stream constructor via PARSER and fill fields by wire tag. It goes out through writeTo,
 * which emits only fields that differ from their defaults. Enum fields are kept as raw wire
 * numbers and string fields as either a String or a ByteString. Sizes, hashes and the
 * initialization check are computed once and cached on the immutable instance.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.kwai.camerasdk.models.DaenerysConfig}
 */
public final class DaenerysConfig extends
        GeneratedMessageV3 implements
        DaenerysConfigOrBuilder {
    /**
     * Pins the serialization version at zero so Java does not derive one from the class shape,
     * which would shift each time a field or method is added.
     */
    private static final long serialVersionUID = 0L;

    // Use DaenerysConfig.newBuilder() to construct.
    private DaenerysConfig(GeneratedMessageV3.Builder<?> builder) {
        // Reached only from Builder.buildPartial, which copies every declared field into the new
        // object right after this call.
        super(builder);
    }

    /**
     * Sets defaults for enums and strings: enums to wire number 0 and strings to the empty string,
     * never null, because the getters and writeTo dereference them. Booleans, ints and the float
     * keep the Java defaults of false and zero. DEFAULT_INSTANCE, newInstance and the stream
     * constructor all start here.
     */
    private DaenerysConfig() {
        glsyncTestResult_ = 0;
        business_ = 0;
        minAdaptiveResolution_ = 0;
        videoCodecConfig_ = "";
        audioProfile_ = 0;
        audioCodec_ = 0;
        statsSessionId_ = "";
    }

    /**
     * Lets the base class create a blank instance with the same defaults as the no-arg
     * constructor.
     */
    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new DaenerysConfig();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Returns the set built in the stream constructor's finally block, or the one taken from
        // the builder, so fields this class does not declare survive a parse-then-write round
        // trip.
        return unknownFields;
    }

    /**
     * Decodes one message from the stream and stops at the end of input or at an end-group tag. If
     * a field number appears more than once, each read overwrites the last, so the final
     * occurrence wins.
     */
    private DaenerysConfig(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first so any field missing from the input keeps its default
        // instead of staying null.
        this();
        // Fails before any bytes are consumed when no registry is passed; callers with no
        // extensions pass the empty registry, not null.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects every tag not matched below. It is frozen into this.unknownFields in the
        // finally block.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left three bits, plus a three-bit wire type;
                // readTag returns 0 once the input is used up.
                int tag = input.readTag();
                switch (tag) {
                    // Zero marks a clean end of input, so the loop ends without error.
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8.
                    case 8: {
                        // readEnum does not check the number against the known constants, so a
                        // value unknown to this build is stored as is and written back unchanged.
                        int rawValue = input.readEnum();
                        glsyncTestResult_ = rawValue;
                        break;
                    }
                    // Tag 16 is field 2 as a varint; any nonzero varint decodes to true.
                    case 16: {
                        enableRecordRawVideo_ = input.readBool();
                        break;
                    }
                    case 24: {
                        int rawValue = input.readEnum();
                        business_ = rawValue;
                        break;
                    }
                    case 32: {
                        enableSingleThreadRenderThread_ = input.readBool();
                        break;
                    }
                    case 40: {
                        enableOpengles3_ = input.readBool();
                        break;
                    }
                    case 48: {
                        enableSmartlyAdjustThreadPriority_ = input.readBool();
                        break;
                    }
                    // Tag 824 is field 103 as a varint: 103 × 8 = 824. Numbers 100 and up take a
                    // two-byte tag on the wire.
                    case 824: {
                        targetFps_ = input.readInt32();
                        break;
                    }
                    // Tag 837 is field 104 with wire type 5: 104 × 8 + 5 = 837. The float is read
                    // as four little-endian bytes, not as a varint.
                    case 837: {
                        dropResolutionLimitRatio_ = input.readFloat();
                        break;
                    }
                    case 840: {
                        enableAdaptiveResolution_ = input.readBool();
                        break;
                    }
                    // Tag 848 is field 106 as a varint; as with the other enums, the raw number is
                    // kept even when no constant matches it.
                    case 848: {
                        int rawValue = input.readEnum();
                        minAdaptiveResolution_ = rawValue;
                        break;
                    }
                    case 864: {
                        enableBlackImageChecker_ = input.readBool();
                        break;
                    }
                    case 872: {
                        enableFrameAdapter_ = input.readBool();
                        break;
                    }
                    case 880: {
                        multiThreadProcess_ = input.readBool();
                        break;
                    }
                    case 888: {
                        syncRenderThread_ = input.readBool();
                        break;
                    }
                    case 1608: {
                        useHardwareEncoder_ = input.readBool();
                        break;
                    }
                    case 1616: {
                        // uint32 values land in a signed int, so anything above Integer.MAX_VALUE
                        // comes out negative: 3000000000 on the wire reads as -1294967296.
                        videoBitrateKbps_ = input.readUInt32();
                        break;
                    }
                    case 1624: {
                        audioSampleRate_ = input.readUInt32();
                        break;
                    }
                    case 1632: {
                        audioChannelCount_ = input.readUInt32();
                        break;
                    }
                    case 1640: {
                        audioBytesPerSample_ = input.readUInt32();
                        break;
                    }
                    case 1648: {
                        audioBitrateKbps_ = input.readUInt32();
                        break;
                    }
                    case 1656: {
                        lockResolutionWhileRecording_ = input.readBool();
                        break;
                    }
                    // Tag 1666 is field 208 with wire type 2 (length-delimited): 208 × 8 + 2 =
                    // 1666. readStringRequireUtf8 throws InvalidProtocolBufferException on
                    // malformed UTF-8, and the String it returns means the first
                    // getVideoCodecConfig call needs no conversion.
                    case 1666: {
                        String s = input.readStringRequireUtf8();

                        videoCodecConfig_ = s;
                        break;
                    }
                    case 1672: {
                        enableDelayEncodeFrame_ = input.readBool();
                        break;
                    }
                    case 1704: {
                        int rawValue = input.readEnum();
                        audioProfile_ = rawValue;
                        break;
                    }
                    case 1712: {
                        int rawValue = input.readEnum();
                        audioCodec_ = rawValue;
                        break;
                    }
                    case 1720: {
                        softwareEncoderRecordingTargetFps_ = input.readInt32();
                        break;
                    }
                    case 1728: {
                        hardwareEncoderRecordingTargetFps_ = input.readInt32();
                        break;
                    }
                    case 1736: {
                        softwareRecordMaxPixels_ = input.readInt32();
                        break;
                    }
                    case 1744: {
                        hardwareRecordMaxPixels_ = input.readInt32();
                        break;
                    }
                    case 1752: {
                        prepareMediaRecorder_ = input.readBool();
                        break;
                    }
                    case 1760: {
                        audioCutoff_ = input.readUInt32();
                        break;
                    }
                    case 1768: {
                        hardwareEncoderAlignSize_ = input.readInt32();
                        break;
                    }
                    case 1776: {
                        disableMediaRecorder_ = input.readBool();
                        break;
                    }
                    // Tag 2400 is field 300 as a varint: 300 × 8 = 2400.
                    case 2400: {
                        faceDetectorMinFaceSize_ = input.readInt32();
                        break;
                    }
                    case 3208: {
                        useArkit_ = input.readBool();
                        break;
                    }
                    // Tag 4002 is field 500 length-delimited: 500 × 8 + 2 = 4002. The same UTF-8
                    // check as video_codec_config applies.
                    case 4002: {
                        String s = input.readStringRequireUtf8();

                        statsSessionId_ = s;
                        break;
                    }
                    // Gets every tag not listed, including a declared field number sent with
                    // another wire type; field 2 as tag 18, for instance, is length-delimited and
                    // so ends up here. parseUnknownField stores such fields in unknownFields and
                    // returns false on an end-group tag, which ends the loop.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled object to the exception, so Builder.mergeFrom can still
            // merge whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Stream failures other than protocol errors are wrapped so that callers see a single
            // exception type that carries the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the partial message attached to a thrown
            // exception also holds the unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // Comes from the shared DaenerysProto descriptor, which hashCode also mixes in so messages
        // of different types hash apart.
        return DaenerysProto.daenerysConfigDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its Builder on first use. The
        // base class uses them for reflective getField, setField and fallback equals.
        return DaenerysProto.daenerysConfigFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        DaenerysConfig.class, Builder.class);
    }

    /**
     * Field numbers are part of the wire format and appear in tags and in hashCode; changing one
     * breaks compatibility with data written earlier.
     */
    public static final int GLSYNC_TEST_RESULT_FIELD_NUMBER = 1;
    /**
     * Holds the wire number, not the enum constant, so a number with no constant is still kept.
     */
    private int glsyncTestResult_;
    /**
     * <pre>
     * GLSync 测试结果
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.GLSyncTestResult glsync_test_result = 1;</code>
     * @return The enum numeric value on the wire for glsyncTestResult.
     */
    public int getGlsyncTestResultValue() {
        // Gives the raw number even when getGlsyncTestResult would report UNRECOGNIZED. Use it to
        // keep or forward values this build does not know.
        return glsyncTestResult_;
    }
    /**
     * <pre>
     * GLSync 测试结果
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.GLSyncTestResult glsync_test_result = 1;</code>
     * @return The glsyncTestResult.
     */
    public GLSyncTestResult getGlsyncTestResult() {
        @SuppressWarnings("deprecation")
        GLSyncTestResult result = GLSyncTestResult.valueOf(glsyncTestResult_);
        // valueOf returns null for a number with no constant, and that case maps to UNRECOGNIZED,
        // so this getter never returns null.
        return result == null ? GLSyncTestResult.UNRECOGNIZED : result;
    }

    public static final int ENABLE_RECORD_RAW_VIDEO_FIELD_NUMBER = 2;
    private boolean enableRecordRawVideo_;
    /**
     * <pre>
     *  同时录制原始视频帧
     * </pre>
     *
     * <code>bool enable_record_raw_video = 2;</code>
     * @return The enableRecordRawVideo.
     */
    public boolean getEnableRecordRawVideo() {
        return enableRecordRawVideo_;
    }

    public static final int BUSINESS_FIELD_NUMBER = 3;
    /**
     * Default wire number 0; writeTo skips it when it equals the kBusinessUnknown constant's
     * number.
     */
    private int business_;
    /**
     * <pre>
     * 业务
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.Business business = 3;</code>
     * @return The enum numeric value on the wire for business.
     */
    public int getBusinessValue() {
        return business_;
    }
    /**
     * <pre>
     * 业务
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.Business business = 3;</code>
     * @return The business.
     */
    public Business getBusiness() {
        @SuppressWarnings("deprecation")
        Business result = Business.valueOf(business_);
        // Same mapping as the other enum getters: an unknown stored number gives UNRECOGNIZED, and
        // getBusinessValue still returns it.
        return result == null ? Business.UNRECOGNIZED : result;
    }

    public static final int ENABLE_SINGLE_THREAD_RENDER_THREAD_FIELD_NUMBER = 4;
    private boolean enableSingleThreadRenderThread_;
    /**
     * <pre>
     *  单渲染线程模式
     * </pre>
     *
     * <code>bool enable_single_thread_render_thread = 4;</code>
     * @return The enableSingleThreadRenderThread.
     */
    public boolean getEnableSingleThreadRenderThread() {
        return enableSingleThreadRenderThread_;
    }

    public static final int ENABLE_OPENGLES_3_FIELD_NUMBER = 5;
    private boolean enableOpengles3_;
    /**
     * <pre>
     *  启用 OpenGL ES 3.0
     * </pre>
     *
     * <code>bool enable_opengles_3 = 5;</code>
     * @return The enableOpengles3.
     */
    public boolean getEnableOpengles3() {
        return enableOpengles3_;
    }

    public static final int ENABLE_SMARTLY_ADJUST_THREAD_PRIORITY_FIELD_NUMBER = 6;
    private boolean enableSmartlyAdjustThreadPriority_;
    /**
     * <pre>
     *  智能调整线程优先级
     * </pre>
     *
     * <code>bool enable_smartly_adjust_thread_priority = 6;</code>
     * @return The enableSmartlyAdjustThreadPriority.
     */
    public boolean getEnableSmartlyAdjustThreadPriority() {
        return enableSmartlyAdjustThreadPriority_;
    }

    public static final int TARGET_FPS_FIELD_NUMBER = 103;
    /**
     * Signed int32; a negative value is sign-extended to a ten-byte varint on the wire, so -1
     * costs twelve bytes with its two-byte tag.
     */
    private int targetFps_;
    /**
     * <code>int32 target_fps = 103;</code>
     * @return The targetFps.
     */
    public int getTargetFps() {
        return targetFps_;
    }

    public static final int DROP_RESOLUTION_LIMIT_RATIO_FIELD_NUMBER = 104;
    /**
     * Zero means unset: writeTo omits 0.0F, and -0.0F as well because it compares equal to 0.0F,
     * so -0.0F reads back as 0.0F.
     */
    private float dropResolutionLimitRatio_;
    /**
     * <code>float drop_resolution_limit_ratio = 104;</code>
     * @return The dropResolutionLimitRatio.
     */
    public float getDropResolutionLimitRatio() {
        return dropResolutionLimitRatio_;
    }

    public static final int ENABLE_ADAPTIVE_RESOLUTION_FIELD_NUMBER = 105;
    private boolean enableAdaptiveResolution_;
    /**
     * <pre>
     *  启用自适应分辨率
     * </pre>
     *
     * <code>bool enable_adaptive_resolution = 105;</code>
     * @return The enableAdaptiveResolution.
     */
    public boolean getEnableAdaptiveResolution() {
        return enableAdaptiveResolution_;
    }

    public static final int MIN_ADAPTIVE_RESOLUTION_FIELD_NUMBER = 106;
    /**
     * Raw wire number; writeTo treats the k1080P constant's number as the value to omit.
     */
    private int minAdaptiveResolution_;
    /**
     * <code>.com.kwai.camerasdk.models.AdaptiveResolution min_adaptive_resolution = 106;</code>
     * @return The enum numeric value on the wire for minAdaptiveResolution.
     */
    public int getMinAdaptiveResolutionValue() {
        return minAdaptiveResolution_;
    }
    /**
     * <code>.com.kwai.camerasdk.models.AdaptiveResolution min_adaptive_resolution = 106;</code>
     * @return The minAdaptiveResolution.
     */
    public AdaptiveResolution getMinAdaptiveResolution() {
        @SuppressWarnings("deprecation")
        AdaptiveResolution result = AdaptiveResolution.valueOf(minAdaptiveResolution_);
        // An unknown stored number maps to UNRECOGNIZED here, while getMinAdaptiveResolutionValue
        // returns the raw number.
        return result == null ? AdaptiveResolution.UNRECOGNIZED : result;
    }

    public static final int ENABLE_BLACK_IMAGE_CHECKER_FIELD_NUMBER = 108;
    private boolean enableBlackImageChecker_;
    /**
     * <pre>
     * 是否启用黑屏检测
     * </pre>
     *
     * <code>bool enable_black_image_checker = 108;</code>
     * @return The enableBlackImageChecker.
     */
    public boolean getEnableBlackImageChecker() {
        return enableBlackImageChecker_;
    }

    public static final int ENABLE_FRAME_ADAPTER_FIELD_NUMBER = 109;
    private boolean enableFrameAdapter_;
    /**
     * <code>bool enable_frame_adapter = 109;</code>
     * @return The enableFrameAdapter.
     */
    public boolean getEnableFrameAdapter() {
        return enableFrameAdapter_;
    }

    public static final int MULTI_THREAD_PROCESS_FIELD_NUMBER = 110;
    private boolean multiThreadProcess_;
    /**
     * <code>bool multi_thread_process = 110;</code>
     * @return The multiThreadProcess.
     */
    public boolean getMultiThreadProcess() {
        return multiThreadProcess_;
    }

    public static final int SYNC_RENDER_THREAD_FIELD_NUMBER = 111;
    private boolean syncRenderThread_;
    /**
     * <pre>
     * 是否使用同步渲染线程处理
     * </pre>
     *
     * <code>bool sync_render_thread = 111;</code>
     * @return The syncRenderThread.
     */
    public boolean getSyncRenderThread() {
        return syncRenderThread_;
    }

    public static final int USE_HARDWARE_ENCODER_FIELD_NUMBER = 201;
    private boolean useHardwareEncoder_;
    /**
     * <code>bool use_hardware_encoder = 201;</code>
     * @return The useHardwareEncoder.
     */
    public boolean getUseHardwareEncoder() {
        return useHardwareEncoder_;
    }

    public static final int VIDEO_BITRATE_KBPS_FIELD_NUMBER = 202;
    /**
     * Declared uint32 but held as int; see the wrap-around note in the stream constructor for
     * values above Integer.MAX_VALUE.
     */
    private int videoBitrateKbps_;
    /**
     * <pre>
     *  视频输出码率
     * </pre>
     *
     * <code>uint32 video_bitrate_kbps = 202;</code>
     * @return The videoBitrateKbps.
     */
    public int getVideoBitrateKbps() {
        return videoBitrateKbps_;
    }

    public static final int AUDIO_SAMPLE_RATE_FIELD_NUMBER = 203;
    private int audioSampleRate_;
    /**
     * <pre>
     *  音频采样率
     * </pre>
     *
     * <code>uint32 audio_sample_rate = 203;</code>
     * @return The audioSampleRate.
     */
    public int getAudioSampleRate() {
        return audioSampleRate_;
    }

    public static final int AUDIO_CHANNEL_COUNT_FIELD_NUMBER = 204;
    private int audioChannelCount_;
    /**
     * <pre>
     *  音频通道数
     * </pre>
     *
     * <code>uint32 audio_channel_count = 204;</code>
     * @return The audioChannelCount.
     */
    public int getAudioChannelCount() {
        return audioChannelCount_;
    }

    public static final int AUDIO_BYTES_PER_SAMPLE_FIELD_NUMBER = 205;
    private int audioBytesPerSample_;
    /**
     * <code>uint32 audio_bytes_per_sample = 205;</code>
     * @return The audioBytesPerSample.
     */
    public int getAudioBytesPerSample() {
        return audioBytesPerSample_;
    }

    public static final int AUDIO_BITRATE_KBPS_FIELD_NUMBER = 206;
    private int audioBitrateKbps_;
    /**
     * <pre>
     *  音频输出码率
     * </pre>
     *
     * <code>uint32 audio_bitrate_kbps = 206;</code>
     * @return The audioBitrateKbps.
     */
    public int getAudioBitrateKbps() {
        return audioBitrateKbps_;
    }

    public static final int LOCK_RESOLUTION_WHILE_RECORDING_FIELD_NUMBER = 207;
    private boolean lockResolutionWhileRecording_;
    /**
     * <pre>
     * 录制的时候是否锁定分辨率
     * </pre>
     *
     * <code>bool lock_resolution_while_recording = 207;</code>
     * @return The lockResolutionWhileRecording.
     */
    public boolean getLockResolutionWhileRecording() {
        return lockResolutionWhileRecording_;
    }

    public static final int VIDEO_CODEC_CONFIG_FIELD_NUMBER = 208;
    /**
     * Holds either a String or a ByteString. Each getter converts from the other form and caches
     * its result here. The field is volatile so another thread sees the swapped reference; both
     * forms are immutable, so two threads racing here only repeat a conversion.
     */
    private volatile Object videoCodecConfig_;
    /**
     * <pre>
     * 视频编码配置参数
     * </pre>
     *
     * <code>string video_codec_config = 208;</code>
     * @return The videoCodecConfig.
     */
    public String getVideoCodecConfig() {
        Object ref = videoCodecConfig_;
        // The fast path after parsing, after a builder set a String, or after an earlier call
        // already decoded the bytes.
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes the cached bytes once and keeps the String, so later calls take the fast
            // path.
            String s = bs.toStringUtf8();
            videoCodecConfig_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * 视频编码配置参数
     * </pre>
     *
     * <code>string video_codec_config = 208;</code>
     * @return The bytes for videoCodecConfig.
     */
    public ByteString
    getVideoCodecConfigBytes() {
        Object ref = videoCodecConfig_;
        if (ref instanceof String) {
            // Encodes the String to UTF-8 and keeps the ByteString in its place. writeTo and
            // getSerializedSize call this first, so the bytes are encoded once and reused.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            videoCodecConfig_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ENABLE_DELAY_ENCODE_FRAME_FIELD_NUMBER = 209;
    private boolean enableDelayEncodeFrame_;
    /**
     * <code>bool enable_delay_encode_frame = 209;</code>
     * @return The enableDelayEncodeFrame.
     */
    public boolean getEnableDelayEncodeFrame() {
        return enableDelayEncodeFrame_;
    }

    public static final int AUDIO_PROFILE_FIELD_NUMBER = 213;
    private int audioProfile_;
    /**
     * <pre>
     * 音频的Profile
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.AudioProfile audio_profile = 213;</code>
     * @return The enum numeric value on the wire for audioProfile.
     */
    public int getAudioProfileValue() {
        return audioProfile_;
    }
    /**
     * <pre>
     * 音频的Profile
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.AudioProfile audio_profile = 213;</code>
     * @return The audioProfile.
     */
    public AudioProfile getAudioProfile() {
        @SuppressWarnings("deprecation")
        AudioProfile result = AudioProfile.valueOf(audioProfile_);
        return result == null ? AudioProfile.UNRECOGNIZED : result;
    }

    public static final int AUDIO_CODEC_FIELD_NUMBER = 214;
    private int audioCodec_;
    /**
     * <pre>
     * 音频的编码器类型
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.AudioCodecType audio_codec = 214;</code>
     * @return The enum numeric value on the wire for audioCodec.
     */
    public int getAudioCodecValue() {
        return audioCodec_;
    }
    /**
     * <pre>
     * 音频的编码器类型
     * </pre>
     *
     * <code>.com.kwai.camerasdk.models.AudioCodecType audio_codec = 214;</code>
     * @return The audioCodec.
     */
    public AudioCodecType getAudioCodec() {
        @SuppressWarnings("deprecation")
        AudioCodecType result = AudioCodecType.valueOf(audioCodec_);
        return result == null ? AudioCodecType.UNRECOGNIZED : result;
    }

    public static final int SOFTWARE_ENCODER_RECORDING_TARGET_FPS_FIELD_NUMBER = 215;
    private int softwareEncoderRecordingTargetFps_;
    /**
     * <pre>
     * software视频编码器目标帧率
     * </pre>
     *
     * <code>int32 software_encoder_recording_target_fps = 215;</code>
     * @return The softwareEncoderRecordingTargetFps.
     */
    public int getSoftwareEncoderRecordingTargetFps() {
        return softwareEncoderRecordingTargetFps_;
    }

    public static final int HARDWARE_ENCODER_RECORDING_TARGET_FPS_FIELD_NUMBER = 216;
    private int hardwareEncoderRecordingTargetFps_;
    /**
     * <pre>
     * hardware视频编码器目标帧率
     * </pre>
     *
     * <code>int32 hardware_encoder_recording_target_fps = 216;</code>
     * @return The hardwareEncoderRecordingTargetFps.
     */
    public int getHardwareEncoderRecordingTargetFps() {
        return hardwareEncoderRecordingTargetFps_;
    }

    public static final int SOFTWARE_RECORD_MAX_PIXELS_FIELD_NUMBER = 217;
    private int softwareRecordMaxPixels_;
    /**
     * <pre>
     * software编码时最大像素数
     * </pre>
     *
     * <code>int32 software_record_max_pixels = 217;</code>
     * @return The softwareRecordMaxPixels.
     */
    public int getSoftwareRecordMaxPixels() {
        return softwareRecordMaxPixels_;
    }

    public static final int HARDWARE_RECORD_MAX_PIXELS_FIELD_NUMBER = 218;
    private int hardwareRecordMaxPixels_;
    /**
     * <pre>
     * hardware编码时最大像素数
     * </pre>
     *
     * <code>int32 hardware_record_max_pixels = 218;</code>
     * @return The hardwareRecordMaxPixels.
     */
    public int getHardwareRecordMaxPixels() {
        return hardwareRecordMaxPixels_;
    }

    public static final int PREPARE_MEDIA_RECORDER_FIELD_NUMBER = 219;
    private boolean prepareMediaRecorder_;
    /**
     * <code>bool prepare_media_recorder = 219;</code>
     * @return The prepareMediaRecorder.
     */
    public boolean getPrepareMediaRecorder() {
        return prepareMediaRecorder_;
    }

    public static final int AUDIO_CUTOFF_FIELD_NUMBER = 220;
    private int audioCutoff_;
    /**
     * <code>uint32 audio_cutoff = 220;</code>
     * @return The audioCutoff.
     */
    public int getAudioCutoff() {
        return audioCutoff_;
    }

    public static final int HARDWARE_ENCODER_ALIGN_SIZE_FIELD_NUMBER = 221;
    private int hardwareEncoderAlignSize_;
    /**
     * <code>int32 hardware_encoder_align_size = 221;</code>
     * @return The hardwareEncoderAlignSize.
     */
    public int getHardwareEncoderAlignSize() {
        return hardwareEncoderAlignSize_;
    }

    public static final int DISABLE_MEDIA_RECORDER_FIELD_NUMBER = 222;
    private boolean disableMediaRecorder_;
    /**
     * <code>bool disable_media_recorder = 222;</code>
     * @return The disableMediaRecorder.
     */
    public boolean getDisableMediaRecorder() {
        return disableMediaRecorder_;
    }

    public static final int FACE_DETECTOR_MIN_FACE_SIZE_FIELD_NUMBER = 300;
    private int faceDetectorMinFaceSize_;
    /**
     * <pre>
     * 人脸检测器需要检测到的最小人脸大小
     * </pre>
     *
     * <code>int32 face_detector_min_face_size = 300;</code>
     * @return The faceDetectorMinFaceSize.
     */
    public int getFaceDetectorMinFaceSize() {
        return faceDetectorMinFaceSize_;
    }

    public static final int USE_ARKIT_FIELD_NUMBER = 401;
    private boolean useArkit_;
    /**
     * <pre>
     * ARKit
     * </pre>
     *
     * <code>bool use_arkit = 401;</code>
     * @return The useArkit.
     */
    public boolean getUseArkit() {
        return useArkit_;
    }

    public static final int STATS_SESSION_ID_FIELD_NUMBER = 500;
    /**
     * Same dual String/ByteString caching as videoCodecConfig_, with the empty string as default.
     */
    private volatile Object statsSessionId_;
    /**
     * <code>string stats_session_id = 500;</code>
     * @return The statsSessionId.
     */
    public String getStatsSessionId() {
        Object ref = statsSessionId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes the bytes on first access; later calls return the cached String.
            String s = bs.toStringUtf8();
            statsSessionId_ = s;
            return s;
        }
    }
    /**
     * <code>string stats_session_id = 500;</code>
     * @return The bytes for statsSessionId.
     */
    public ByteString
    getStatsSessionIdBytes() {
        Object ref = statsSessionId_;
        if (ref instanceof String) {
            // Caches the encoded form so the emptiness checks in writeTo and getSerializedSize do
            // not encode the String again.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            statsSessionId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field here is required, so the first call stores 1 and every call returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending field-number order and skips each one that holds its default.
     * Unknown fields go last. getSerializedSize must follow the same branches, or length-prefixed
     * output breaks.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
        // Enum fields are compared with a named constant's number instead of a literal, and are
        // written as the raw number, so unknown values round-trip.
        if (glsyncTestResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
            output.writeEnum(1, glsyncTestResult_);
        }
        // Booleans go out only when true, so a false flag costs no bytes.
        if (enableRecordRawVideo_ != false) {
            output.writeBool(2, enableRecordRawVideo_);
        }
        if (business_ != Business.kBusinessUnknown.getNumber()) {
            output.writeEnum(3, business_);
        }
        if (enableSingleThreadRenderThread_ != false) {
            output.writeBool(4, enableSingleThreadRenderThread_);
        }
        if (enableOpengles3_ != false) {
            output.writeBool(5, enableOpengles3_);
        }
        if (enableSmartlyAdjustThreadPriority_ != false) {
            output.writeBool(6, enableSmartlyAdjustThreadPriority_);
        }
        if (targetFps_ != 0) {
            output.writeInt32(103, targetFps_);
        }
        // -0.0F == 0.0F in Java, so negative zero is dropped here along with positive zero. NaN is
        // written, because NaN != 0.0F holds.
        if (dropResolutionLimitRatio_ != 0.0F) {
            output.writeFloat(104, dropResolutionLimitRatio_);
        }
        if (enableAdaptiveResolution_ != false) {
            output.writeBool(105, enableAdaptiveResolution_);
        }
        // This field's omitted value is the k1080P constant's number. The check is tied to that
        // constant, not to the literal 0.
        if (minAdaptiveResolution_ != AdaptiveResolution.k1080P.getNumber()) {
            output.writeEnum(106, minAdaptiveResolution_);
        }
        if (enableBlackImageChecker_ != false) {
            output.writeBool(108, enableBlackImageChecker_);
        }
        if (enableFrameAdapter_ != false) {
            output.writeBool(109, enableFrameAdapter_);
        }
        if (multiThreadProcess_ != false) {
            output.writeBool(110, multiThreadProcess_);
        }
        if (syncRenderThread_ != false) {
            output.writeBool(111, syncRenderThread_);
        }
        if (useHardwareEncoder_ != false) {
            output.writeBool(201, useHardwareEncoder_);
        }
        if (videoBitrateKbps_ != 0) {
            output.writeUInt32(202, videoBitrateKbps_);
        }
        if (audioSampleRate_ != 0) {
            output.writeUInt32(203, audioSampleRate_);
        }
        if (audioChannelCount_ != 0) {
            output.writeUInt32(204, audioChannelCount_);
        }
        if (audioBytesPerSample_ != 0) {
            output.writeUInt32(205, audioBytesPerSample_);
        }
        if (audioBitrateKbps_ != 0) {
            output.writeUInt32(206, audioBitrateKbps_);
        }
        if (lockResolutionWhileRecording_ != false) {
            output.writeBool(207, lockResolutionWhileRecording_);
        }
        // Besides testing for emptiness, this call caches the ByteString form, so writeString gets
        // ready-encoded bytes.
        if (!getVideoCodecConfigBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 208, videoCodecConfig_);
        }
        if (enableDelayEncodeFrame_ != false) {
            output.writeBool(209, enableDelayEncodeFrame_);
        }
        if (audioProfile_ != AudioProfile.kAacLow.getNumber()) {
            output.writeEnum(213, audioProfile_);
        }
        if (audioCodec_ != AudioCodecType.kFdkAac.getNumber()) {
            output.writeEnum(214, audioCodec_);
        }
        if (softwareEncoderRecordingTargetFps_ != 0) {
            output.writeInt32(215, softwareEncoderRecordingTargetFps_);
        }
        if (hardwareEncoderRecordingTargetFps_ != 0) {
            output.writeInt32(216, hardwareEncoderRecordingTargetFps_);
        }
        if (softwareRecordMaxPixels_ != 0) {
            output.writeInt32(217, softwareRecordMaxPixels_);
        }
        if (hardwareRecordMaxPixels_ != 0) {
            output.writeInt32(218, hardwareRecordMaxPixels_);
        }
        if (prepareMediaRecorder_ != false) {
            output.writeBool(219, prepareMediaRecorder_);
        }
        if (audioCutoff_ != 0) {
            output.writeUInt32(220, audioCutoff_);
        }
        if (hardwareEncoderAlignSize_ != 0) {
            output.writeInt32(221, hardwareEncoderAlignSize_);
        }
        if (disableMediaRecorder_ != false) {
            output.writeBool(222, disableMediaRecorder_);
        }
        if (faceDetectorMinFaceSize_ != 0) {
            output.writeInt32(300, faceDetectorMinFaceSize_);
        }
        if (useArkit_ != false) {
            output.writeBool(401, useArkit_);
        }
        // Same pattern as field 208: caching the bytes lets writeString skip a second UTF-8
        // encode.
        if (!getStatsSessionIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 500, statsSessionId_);
        }
        // Unknown fields from parsing or merging go out after the declared fields, so data this
        // class does not understand is passed on.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed. The cache holds because a built message never
        // changes.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (glsyncTestResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
            // Each enum costs its tag size plus the varint length of the raw number; fields 1 to
            // 15 have one-byte tags.
            size += CodedOutputStream
                    .computeEnumSize(1, glsyncTestResult_);
        }
        if (enableRecordRawVideo_ != false) {
            // A true bool costs two bytes here: a one-byte tag and a one-byte value.
            size += CodedOutputStream
                    .computeBoolSize(2, enableRecordRawVideo_);
        }
        if (business_ != Business.kBusinessUnknown.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(3, business_);
        }
        if (enableSingleThreadRenderThread_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(4, enableSingleThreadRenderThread_);
        }
        if (enableOpengles3_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(5, enableOpengles3_);
        }
        if (enableSmartlyAdjustThreadPriority_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(6, enableSmartlyAdjustThreadPriority_);
        }
        if (targetFps_ != 0) {
            // Example: targetFps 30 costs a two-byte tag (824 is at least 128) plus one byte, 3 in
            // all; -1 costs 2 + 10 = 12.
            size += CodedOutputStream
                    .computeInt32Size(103, targetFps_);
        }
        if (dropResolutionLimitRatio_ != 0.0F) {
            // A float costs its tag plus four fixed bytes: 2 + 4 = 6 bytes for field 104.
            size += CodedOutputStream
                    .computeFloatSize(104, dropResolutionLimitRatio_);
        }
        if (enableAdaptiveResolution_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(105, enableAdaptiveResolution_);
        }
        if (minAdaptiveResolution_ != AdaptiveResolution.k1080P.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(106, minAdaptiveResolution_);
        }
        if (enableBlackImageChecker_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(108, enableBlackImageChecker_);
        }
        if (enableFrameAdapter_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(109, enableFrameAdapter_);
        }
        if (multiThreadProcess_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(110, multiThreadProcess_);
        }
        if (syncRenderThread_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(111, syncRenderThread_);
        }
        if (useHardwareEncoder_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(201, useHardwareEncoder_);
        }
        if (videoBitrateKbps_ != 0) {
            // Example: 2000 kbps costs a two-byte tag for 1616 plus a two-byte varint for 2000, 4
            // bytes in total.
            size += CodedOutputStream
                    .computeUInt32Size(202, videoBitrateKbps_);
        }
        if (audioSampleRate_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(203, audioSampleRate_);
        }
        if (audioChannelCount_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(204, audioChannelCount_);
        }
        if (audioBytesPerSample_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(205, audioBytesPerSample_);
        }
        if (audioBitrateKbps_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(206, audioBitrateKbps_);
        }
        if (lockResolutionWhileRecording_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(207, lockResolutionWhileRecording_);
        }
        // The same emptiness test as writeTo keeps the size in step with what is written.
        if (!getVideoCodecConfigBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(208, videoCodecConfig_);
        }
        if (enableDelayEncodeFrame_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(209, enableDelayEncodeFrame_);
        }
        if (audioProfile_ != AudioProfile.kAacLow.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(213, audioProfile_);
        }
        if (audioCodec_ != AudioCodecType.kFdkAac.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(214, audioCodec_);
        }
        if (softwareEncoderRecordingTargetFps_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(215, softwareEncoderRecordingTargetFps_);
        }
        if (hardwareEncoderRecordingTargetFps_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(216, hardwareEncoderRecordingTargetFps_);
        }
        if (softwareRecordMaxPixels_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(217, softwareRecordMaxPixels_);
        }
        if (hardwareRecordMaxPixels_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(218, hardwareRecordMaxPixels_);
        }
        if (prepareMediaRecorder_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(219, prepareMediaRecorder_);
        }
        if (audioCutoff_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(220, audioCutoff_);
        }
        if (hardwareEncoderAlignSize_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(221, hardwareEncoderAlignSize_);
        }
        if (disableMediaRecorder_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(222, disableMediaRecorder_);
        }
        if (faceDetectorMinFaceSize_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(300, faceDetectorMinFaceSize_);
        }
        if (useArkit_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(401, useArkit_);
        }
        if (!getStatsSessionIdBytes().isEmpty()) {
            // Example: a session id "abc" costs a two-byte tag for 4002, one length byte and three
            // data bytes, 6 in total.
            size += GeneratedMessageV3.computeStringSize(500, statsSessionId_);
        }
        size += unknownFields.getSerializedSize();
        // Stored for later calls; writeTo itself does not read this cache.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity short-circuit; it also makes DEFAULT_INSTANCE equal to itself without walking
        // the fields.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DaenerysConfig)) {
            // Any other message type falls back to the base class's descriptor-based comparison.
            return super.equals(obj);
        }
        DaenerysConfig other = (DaenerysConfig) obj;

        // Enums compare by raw wire number, so two messages holding the same unknown number are
        // equal even though both getters report UNRECOGNIZED.
        if (glsyncTestResult_ != other.glsyncTestResult_) return false;
        if (getEnableRecordRawVideo()
                != other.getEnableRecordRawVideo()) return false;
        if (business_ != other.business_) return false;
        if (getEnableSingleThreadRenderThread()
                != other.getEnableSingleThreadRenderThread()) return false;
        if (getEnableOpengles3()
                != other.getEnableOpengles3()) return false;
        if (getEnableSmartlyAdjustThreadPriority()
                != other.getEnableSmartlyAdjustThreadPriority()) return false;
        if (getTargetFps()
                != other.getTargetFps()) return false;
        // Comparing bit patterns makes NaN equal to NaN and keeps 0.0F and -0.0F apart, matching
        // the hashCode below.
        if (Float.floatToIntBits(getDropResolutionLimitRatio())
                != Float.floatToIntBits(
                        other.getDropResolutionLimitRatio())) return false;
        if (getEnableAdaptiveResolution()
                != other.getEnableAdaptiveResolution()) return false;
        if (minAdaptiveResolution_ != other.minAdaptiveResolution_) return false;
        if (getEnableBlackImageChecker()
                != other.getEnableBlackImageChecker()) return false;
        if (getEnableFrameAdapter()
                != other.getEnableFrameAdapter()) return false;
        if (getMultiThreadProcess()
                != other.getMultiThreadProcess()) return false;
        if (getSyncRenderThread()
                != other.getSyncRenderThread()) return false;
        if (getUseHardwareEncoder()
                != other.getUseHardwareEncoder()) return false;
        if (getVideoBitrateKbps()
                != other.getVideoBitrateKbps()) return false;
        if (getAudioSampleRate()
                != other.getAudioSampleRate()) return false;
        if (getAudioChannelCount()
                != other.getAudioChannelCount()) return false;
        if (getAudioBytesPerSample()
                != other.getAudioBytesPerSample()) return false;
        if (getAudioBitrateKbps()
                != other.getAudioBitrateKbps()) return false;
        if (getLockResolutionWhileRecording()
                != other.getLockResolutionWhileRecording()) return false;
        // Compares decoded Strings, so one side holding a String and the other a ByteString with
        // the same UTF-8 content still match; the call may cache the String form.
        if (!getVideoCodecConfig()
                .equals(other.getVideoCodecConfig())) return false;
        if (getEnableDelayEncodeFrame()
                != other.getEnableDelayEncodeFrame()) return false;
        if (audioProfile_ != other.audioProfile_) return false;
        if (audioCodec_ != other.audioCodec_) return false;
        if (getSoftwareEncoderRecordingTargetFps()
                != other.getSoftwareEncoderRecordingTargetFps()) return false;
        if (getHardwareEncoderRecordingTargetFps()
                != other.getHardwareEncoderRecordingTargetFps()) return false;
        if (getSoftwareRecordMaxPixels()
                != other.getSoftwareRecordMaxPixels()) return false;
        if (getHardwareRecordMaxPixels()
                != other.getHardwareRecordMaxPixels()) return false;
        if (getPrepareMediaRecorder()
                != other.getPrepareMediaRecorder()) return false;
        if (getAudioCutoff()
                != other.getAudioCutoff()) return false;
        if (getHardwareEncoderAlignSize()
                != other.getHardwareEncoderAlignSize()) return false;
        if (getDisableMediaRecorder()
                != other.getDisableMediaRecorder()) return false;
        if (getFaceDetectorMinFaceSize()
                != other.getFaceDetectorMinFaceSize()) return false;
        if (getUseArkit()
                != other.getUseArkit()) return false;
        if (!getStatsSessionId()
                .equals(other.getStatsSessionId())) return false;
        // Unknown fields count too: two messages that differ only in fields this class does not
        // declare are not equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A message whose hash really comes out as zero gets
        // recomputed on each call, with the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Seeds with the descriptor hash. Then for each field it mixes in the field number times
        // 37 and the value times 53, covering fields at their defaults as well.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + GLSYNC_TEST_RESULT_FIELD_NUMBER;
        // Uses the raw wire number, consistent with equals comparing enum fields by number.
        hash = (53 * hash) + glsyncTestResult_;
        hash = (37 * hash) + ENABLE_RECORD_RAW_VIDEO_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableRecordRawVideo());
        hash = (37 * hash) + BUSINESS_FIELD_NUMBER;
        hash = (53 * hash) + business_;
        hash = (37 * hash) + ENABLE_SINGLE_THREAD_RENDER_THREAD_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableSingleThreadRenderThread());
        hash = (37 * hash) + ENABLE_OPENGLES_3_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableOpengles3());
        hash = (37 * hash) + ENABLE_SMARTLY_ADJUST_THREAD_PRIORITY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableSmartlyAdjustThreadPriority());
        hash = (37 * hash) + TARGET_FPS_FIELD_NUMBER;
        hash = (53 * hash) + getTargetFps();
        hash = (37 * hash) + DROP_RESOLUTION_LIMIT_RATIO_FIELD_NUMBER;
        // Bit-pattern hashing matches the floatToIntBits comparison in equals, so equal messages
        // hash alike.
        hash = (53 * hash) + Float.floatToIntBits(
                getDropResolutionLimitRatio());
        hash = (37 * hash) + ENABLE_ADAPTIVE_RESOLUTION_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableAdaptiveResolution());
        hash = (37 * hash) + MIN_ADAPTIVE_RESOLUTION_FIELD_NUMBER;
        hash = (53 * hash) + minAdaptiveResolution_;
        hash = (37 * hash) + ENABLE_BLACK_IMAGE_CHECKER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableBlackImageChecker());
        hash = (37 * hash) + ENABLE_FRAME_ADAPTER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableFrameAdapter());
        hash = (37 * hash) + MULTI_THREAD_PROCESS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getMultiThreadProcess());
        hash = (37 * hash) + SYNC_RENDER_THREAD_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getSyncRenderThread());
        hash = (37 * hash) + USE_HARDWARE_ENCODER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getUseHardwareEncoder());
        hash = (37 * hash) + VIDEO_BITRATE_KBPS_FIELD_NUMBER;
        hash = (53 * hash) + getVideoBitrateKbps();
        hash = (37 * hash) + AUDIO_SAMPLE_RATE_FIELD_NUMBER;
        hash = (53 * hash) + getAudioSampleRate();
        hash = (37 * hash) + AUDIO_CHANNEL_COUNT_FIELD_NUMBER;
        hash = (53 * hash) + getAudioChannelCount();
        hash = (37 * hash) + AUDIO_BYTES_PER_SAMPLE_FIELD_NUMBER;
        hash = (53 * hash) + getAudioBytesPerSample();
        hash = (37 * hash) + AUDIO_BITRATE_KBPS_FIELD_NUMBER;
        hash = (53 * hash) + getAudioBitrateKbps();
        hash = (37 * hash) + LOCK_RESOLUTION_WHILE_RECORDING_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getLockResolutionWhileRecording());
        hash = (37 * hash) + VIDEO_CODEC_CONFIG_FIELD_NUMBER;
        // Hashes the decoded String, so the stored form (String or ByteString) does not change the
        // result.
        hash = (53 * hash) + getVideoCodecConfig().hashCode();
        hash = (37 * hash) + ENABLE_DELAY_ENCODE_FRAME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnableDelayEncodeFrame());
        hash = (37 * hash) + AUDIO_PROFILE_FIELD_NUMBER;
        hash = (53 * hash) + audioProfile_;
        hash = (37 * hash) + AUDIO_CODEC_FIELD_NUMBER;
        hash = (53 * hash) + audioCodec_;
        hash = (37 * hash) + SOFTWARE_ENCODER_RECORDING_TARGET_FPS_FIELD_NUMBER;
        hash = (53 * hash) + getSoftwareEncoderRecordingTargetFps();
        hash = (37 * hash) + HARDWARE_ENCODER_RECORDING_TARGET_FPS_FIELD_NUMBER;
        hash = (53 * hash) + getHardwareEncoderRecordingTargetFps();
        hash = (37 * hash) + SOFTWARE_RECORD_MAX_PIXELS_FIELD_NUMBER;
        hash = (53 * hash) + getSoftwareRecordMaxPixels();
        hash = (37 * hash) + HARDWARE_RECORD_MAX_PIXELS_FIELD_NUMBER;
        hash = (53 * hash) + getHardwareRecordMaxPixels();
        hash = (37 * hash) + PREPARE_MEDIA_RECORDER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getPrepareMediaRecorder());
        hash = (37 * hash) + AUDIO_CUTOFF_FIELD_NUMBER;
        hash = (53 * hash) + getAudioCutoff();
        hash = (37 * hash) + HARDWARE_ENCODER_ALIGN_SIZE_FIELD_NUMBER;
        hash = (53 * hash) + getHardwareEncoderAlignSize();
        hash = (37 * hash) + DISABLE_MEDIA_RECORDER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getDisableMediaRecorder());
        hash = (37 * hash) + FACE_DETECTOR_MIN_FACE_SIZE_FIELD_NUMBER;
        hash = (53 * hash) + getFaceDetectorMinFaceSize();
        hash = (37 * hash) + USE_ARKIT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getUseArkit());
        hash = (37 * hash) + STATS_SESSION_ID_FIELD_NUMBER;
        hash = (53 * hash) + getStatsSessionId().hashCode();
        // Unknown fields are mixed in last with multiplier 29, in line with equals comparing them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each ByteBuffer, ByteString and byte[] overload hands off to PARSER. It throws
     * InvalidProtocolBufferException on malformed input and accepts empty input as the default
     * message.
     */
    public static DaenerysConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    /**
     * The registry is passed through for extension lookup; the stream constructor rejects null.
     */
    public static DaenerysConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DaenerysConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static DaenerysConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DaenerysConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static DaenerysConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * parseWithIOException rethrows a stream's own IOException unwrapped, not inside
     * InvalidProtocolBufferException.
     */
    public static DaenerysConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static DaenerysConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream. It returns null if the stream is already at its end before the prefix.
     */
    public static DaenerysConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static DaenerysConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from the current position of the given CodedInputStream up to its end or limit.
     */
    public static DaenerysConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static DaenerysConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Returns an empty builder each time; it does not copy this message.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder hits the identity branch below, so this creates a fresh
        // builder and merges nothing.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(DaenerysConfig prototype) {
        // Merging copies only the prototype's non-default fields onto a fresh builder, which
        // already holds the defaults, so the result matches the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeConfig(prototype);
    }
    @Override
    public Builder toBuilder() {
        // For the default instance a bare builder already holds every default, so the merge is
        // skipped.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeConfig(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports each change upward through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.kwai.camerasdk.models.DaenerysConfig}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            DaenerysConfigOrBuilder {
        /**
         * Builder holds its own copy of every field with the message's defaults. Setters change it
         * in place and return this for chaining. Each build creates a separate immutable message,
         * and later edits do not reach messages already built. Reflective access uses the same
         * accessor table as the message.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return DaenerysProto.daenerysConfigFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            DaenerysConfig.class, Builder.class);
        }

        // Construct using com.kwai.camerasdk.models.DaenerysConfig.newBuilder()
        private Builder() {
            // Builders come only from newBuilder, toBuilder and newBuilderForType; the
            // constructors are private.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // The branch is empty because no field here is a nested message with a builder of its
            // own to create early.
            if (DaenerysConfig.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // Resets unknown fields in the base class before the declared fields below. The values
            // must match the message's no-arg constructor so that building a cleared builder gives
            // a message equal to the default instance.
            super.clear();
            glsyncTestResult_ = 0;

            enableRecordRawVideo_ = false;

            business_ = 0;

            enableSingleThreadRenderThread_ = false;

            enableOpengles3_ = false;

            enableSmartlyAdjustThreadPriority_ = false;

            targetFps_ = 0;

            dropResolutionLimitRatio_ = 0F;

            enableAdaptiveResolution_ = false;

            minAdaptiveResolution_ = 0;

            enableBlackImageChecker_ = false;

            enableFrameAdapter_ = false;

            multiThreadProcess_ = false;

            syncRenderThread_ = false;

            useHardwareEncoder_ = false;

            videoBitrateKbps_ = 0;

            audioSampleRate_ = 0;

            audioChannelCount_ = 0;

            audioBytesPerSample_ = 0;

            audioBitrateKbps_ = 0;

            lockResolutionWhileRecording_ = false;

            // Reset to the empty string, not null; message getters and writeTo rely on a non-null
            // reference.
            videoCodecConfig_ = "";

            enableDelayEncodeFrame_ = false;

            audioProfile_ = 0;

            audioCodec_ = 0;

            softwareEncoderRecordingTargetFps_ = 0;

            hardwareEncoderRecordingTargetFps_ = 0;

            softwareRecordMaxPixels_ = 0;

            hardwareRecordMaxPixels_ = 0;

            prepareMediaRecorder_ = false;

            audioCutoff_ = 0;

            hardwareEncoderAlignSize_ = 0;

            disableMediaRecorder_ = false;

            faceDetectorMinFaceSize_ = 0;

            useArkit_ = false;

            statsSessionId_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return DaenerysProto.daenerysConfigDescriptor;
        }

        @Override
        public DaenerysConfig getDefaultInstanceForType() {
            // Reflective code uses this to find the type's defaults and parser.
            return DaenerysConfig.getDefaultInstance();
        }

        @Override
        public DaenerysConfig build() {
            // Checks the built message; the message's isInitialized always returns true, so no
            // exception is thrown here.
            DaenerysConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public DaenerysConfig buildPartial() {
            // Creates a new message on each call, so one builder can produce several independent
            // messages.
            DaenerysConfig result = new DaenerysConfig(this);
            result.glsyncTestResult_ = glsyncTestResult_;
            result.enableRecordRawVideo_ = enableRecordRawVideo_;
            result.business_ = business_;
            result.enableSingleThreadRenderThread_ = enableSingleThreadRenderThread_;
            result.enableOpengles3_ = enableOpengles3_;
            result.enableSmartlyAdjustThreadPriority_ = enableSmartlyAdjustThreadPriority_;
            result.targetFps_ = targetFps_;
            result.dropResolutionLimitRatio_ = dropResolutionLimitRatio_;
            result.enableAdaptiveResolution_ = enableAdaptiveResolution_;
            result.minAdaptiveResolution_ = minAdaptiveResolution_;
            result.enableBlackImageChecker_ = enableBlackImageChecker_;
            result.enableFrameAdapter_ = enableFrameAdapter_;
            result.multiThreadProcess_ = multiThreadProcess_;
            result.syncRenderThread_ = syncRenderThread_;
            result.useHardwareEncoder_ = useHardwareEncoder_;
            result.videoBitrateKbps_ = videoBitrateKbps_;
            result.audioSampleRate_ = audioSampleRate_;
            result.audioChannelCount_ = audioChannelCount_;
            result.audioBytesPerSample_ = audioBytesPerSample_;
            result.audioBitrateKbps_ = audioBitrateKbps_;
            result.lockResolutionWhileRecording_ = lockResolutionWhileRecording_;
            // Copies the reference as is, in whichever form the builder holds. Strings and
            // ByteStrings are both immutable, so sharing is harmless.
            result.videoCodecConfig_ = videoCodecConfig_;
            result.enableDelayEncodeFrame_ = enableDelayEncodeFrame_;
            result.audioProfile_ = audioProfile_;
            result.audioCodec_ = audioCodec_;
            result.softwareEncoderRecordingTargetFps_ = softwareEncoderRecordingTargetFps_;
            result.hardwareEncoderRecordingTargetFps_ = hardwareEncoderRecordingTargetFps_;
            result.softwareRecordMaxPixels_ = softwareRecordMaxPixels_;
            result.hardwareRecordMaxPixels_ = hardwareRecordMaxPixels_;
            result.prepareMediaRecorder_ = prepareMediaRecorder_;
            result.audioCutoff_ = audioCutoff_;
            result.hardwareEncoderAlignSize_ = hardwareEncoderAlignSize_;
            result.disableMediaRecorder_ = disableMediaRecorder_;
            result.faceDetectorMinFaceSize_ = faceDetectorMinFaceSize_;
            result.useArkit_ = useArkit_;
            result.statsSessionId_ = statsSessionId_;
            // Marks the builder clean, so the next change reports to a parent builder again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Gives a separate builder with the same field values; later edits on either do not
            // affect the other.
            return super.clone();
        }
        /**
         * The reflective overrides below defer to the base class and narrow the return type to
         * Builder so calls can be chained.
         */
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // Merging from the same type takes the direct field copy; any other type goes through
            // the reflective merge in the base class.
            if (other instanceof DaenerysConfig) {
                return mergeConfig((DaenerysConfig)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Copies each field of other that is not at its default onto this builder. A default in
         * other never clears a set value here: with targetFps 30 here and 0 in other, targetFps
         * stays 30. Unknown fields are merged as well.
         */
        public Builder mergeConfig(DaenerysConfig other) {
            // The default instance holds only defaults, so merging it changes nothing and the
            // field walk is skipped.
            if (other == DaenerysConfig.getDefaultInstance()) return this;
            // Checks the raw wire number, so an unknown enum value in other is still carried over.
            if (other.glsyncTestResult_ != 0) {
                setGlsyncTestResultValue(other.getGlsyncTestResultValue());
            }
            if (other.getEnableRecordRawVideo() != false) {
                setEnableRecordRawVideo(other.getEnableRecordRawVideo());
            }
            if (other.business_ != 0) {
                setBusinessValue(other.getBusinessValue());
            }
            if (other.getEnableSingleThreadRenderThread() != false) {
                setEnableSingleThreadRenderThread(other.getEnableSingleThreadRenderThread());
            }
            if (other.getEnableOpengles3() != false) {
                setEnableOpengles3(other.getEnableOpengles3());
            }
            if (other.getEnableSmartlyAdjustThreadPriority() != false) {
                setEnableSmartlyAdjustThreadPriority(other.getEnableSmartlyAdjustThreadPriority());
            }
            if (other.getTargetFps() != 0) {
                setTargetFps(other.getTargetFps());
            }
            // -0.0F compares equal to 0F and is not copied; NaN differs from 0F and is copied.
            if (other.getDropResolutionLimitRatio() != 0F) {
                setDropResolutionLimitRatio(other.getDropResolutionLimitRatio());
            }
            if (other.getEnableAdaptiveResolution() != false) {
                setEnableAdaptiveResolution(other.getEnableAdaptiveResolution());
            }
            if (other.minAdaptiveResolution_ != 0) {
                setMinAdaptiveResolutionValue(other.getMinAdaptiveResolutionValue());
            }
            if (other.getEnableBlackImageChecker() != false) {
                setEnableBlackImageChecker(other.getEnableBlackImageChecker());
            }
            if (other.getEnableFrameAdapter() != false) {
                setEnableFrameAdapter(other.getEnableFrameAdapter());
            }
            if (other.getMultiThreadProcess() != false) {
                setMultiThreadProcess(other.getMultiThreadProcess());
            }
            if (other.getSyncRenderThread() != false) {
                setSyncRenderThread(other.getSyncRenderThread());
            }
            if (other.getUseHardwareEncoder() != false) {
                setUseHardwareEncoder(other.getUseHardwareEncoder());
            }
            if (other.getVideoBitrateKbps() != 0) {
                setVideoBitrateKbps(other.getVideoBitrateKbps());
            }
            if (other.getAudioSampleRate() != 0) {
                setAudioSampleRate(other.getAudioSampleRate());
            }
            if (other.getAudioChannelCount() != 0) {
                setAudioChannelCount(other.getAudioChannelCount());
            }
            if (other.getAudioBytesPerSample() != 0) {
                setAudioBytesPerSample(other.getAudioBytesPerSample());
            }
            if (other.getAudioBitrateKbps() != 0) {
                setAudioBitrateKbps(other.getAudioBitrateKbps());
            }
            if (other.getLockResolutionWhileRecording() != false) {
                setLockResolutionWhileRecording(other.getLockResolutionWhileRecording());
            }
            // Copies other's stored reference directly, bypassing the setter's null check; the
            // message never holds null here.
            if (!other.getVideoCodecConfig().isEmpty()) {
                videoCodecConfig_ = other.videoCodecConfig_;
                onChanged();
            }
            if (other.getEnableDelayEncodeFrame() != false) {
                setEnableDelayEncodeFrame(other.getEnableDelayEncodeFrame());
            }
            if (other.audioProfile_ != 0) {
                setAudioProfileValue(other.getAudioProfileValue());
            }
            if (other.audioCodec_ != 0) {
                setAudioCodecValue(other.getAudioCodecValue());
            }
            if (other.getSoftwareEncoderRecordingTargetFps() != 0) {
                setSoftwareEncoderRecordingTargetFps(other.getSoftwareEncoderRecordingTargetFps());
            }
            if (other.getHardwareEncoderRecordingTargetFps() != 0) {
                setHardwareEncoderRecordingTargetFps(other.getHardwareEncoderRecordingTargetFps());
            }
            if (other.getSoftwareRecordMaxPixels() != 0) {
                setSoftwareRecordMaxPixels(other.getSoftwareRecordMaxPixels());
            }
            if (other.getHardwareRecordMaxPixels() != 0) {
                setHardwareRecordMaxPixels(other.getHardwareRecordMaxPixels());
            }
            if (other.getPrepareMediaRecorder() != false) {
                setPrepareMediaRecorder(other.getPrepareMediaRecorder());
            }
            if (other.getAudioCutoff() != 0) {
                setAudioCutoff(other.getAudioCutoff());
            }
            if (other.getHardwareEncoderAlignSize() != 0) {
                setHardwareEncoderAlignSize(other.getHardwareEncoderAlignSize());
            }
            if (other.getDisableMediaRecorder() != false) {
                setDisableMediaRecorder(other.getDisableMediaRecorder());
            }
            if (other.getFaceDetectorMinFaceSize() != 0) {
                setFaceDetectorMinFaceSize(other.getFaceDetectorMinFaceSize());
            }
            if (other.getUseArkit() != false) {
                setUseArkit(other.getUseArkit());
            }
            if (!other.getStatsSessionId().isEmpty()) {
                statsSessionId_ = other.statsSessionId_;
                onChanged();
            }
            // Appends other's unknown fields to those already on this builder instead of replacing
            // them.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * No field is required, so a builder is ready to build in any state.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Stays null if parsing failed before any partial message existed; the finally block
            // then merges nothing.
            DaenerysConfig parsedMessage = null;
            try {
                // Skips the initialization check; the merge then treats the parsed message like
                // any other.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the fields read before the failure, so the finally block merges them
                // before the error propagates.
                parsedMessage = (DaenerysConfig) e.getUnfinishedMessage();
                // Rethrows the underlying IOException when the protocol exception only wrapped
                // one, so stream errors keep their original type.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    // Runs on success and failure, so a failed read still leaves its decoded
                    // fields merged into this builder.
                    mergeConfig(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder-side copy of the wire number; 0 matches the message's no-arg default.
         */
        private int glsyncTestResult_ = 0;
        /**
         * <pre>
         * GLSync 测试结果
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.GLSyncTestResult glsync_test_result = 1;</code>
         * @param value The enum numeric value on the wire for glsyncTestResult to set.
         * @return This builder for chaining.
         */
        public Builder setGlsyncTestResultValue(int value) {
            
            // Stores any int without checking it against the enum's constants; the built message
            // then reports UNRECOGNIZED for an unknown number.
            glsyncTestResult_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * GLSync 测试结果
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.GLSyncTestResult glsync_test_result = 1;</code>
         * @param value The glsyncTestResult to set.
         * @return This builder for chaining.
         */
        public Builder setGlsyncTestResult(GLSyncTestResult value) {
            // Rejects null at once, before any state changes.
            if (value == null) {
                throw new NullPointerException();
            }
            
            // Stores the constant's wire number so the builder and message keep the same raw-int
            // form as parsing produces.
            glsyncTestResult_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * Starts false, matching the message default; a false value is not written on the wire.
         */
        private boolean enableRecordRawVideo_ ;
        /**
         * <pre>
         *  同时录制原始视频帧
         * </pre>
         *
         * <code>bool enable_record_raw_video = 2;</code>
         * @param value The enableRecordRawVideo to set.
         * @return This builder for chaining.
         */
        public Builder setEnableRecordRawVideo(boolean value) {
            
            enableRecordRawVideo_ = value;
            onChanged();
            return this;
        }

        /**
         * Raw wire number for the business enum; a zero here is skipped by mergeConfig.
         */
        private int business_ = 0;
        /**
         * <pre>
         * 业务
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.Business business = 3;</code>
         * @param value The enum numeric value on the wire for business to set.
         * @return This builder for chaining.
         */
        public Builder setBusinessValue(int value) {
            
            business_ = value;
            onChanged();
            return this;
        }

        private boolean enableSingleThreadRenderThread_ ;
        /**
         * <pre>
         *  单渲染线程模式
         * </pre>
         *
         * <code>bool enable_single_thread_render_thread = 4;</code>
         * @param value The enableSingleThreadRenderThread to set.
         * @return This builder for chaining.
         */
        public Builder setEnableSingleThreadRenderThread(boolean value) {
            
            enableSingleThreadRenderThread_ = value;
            onChanged();
            return this;
        }

        private boolean enableOpengles3_ ;
        /**
         * <pre>
         *  启用 OpenGL ES 3.0
         * </pre>
         *
         * <code>bool enable_opengles_3 = 5;</code>
         * @param value The enableOpengles3 to set.
         * @return This builder for chaining.
         */
        public Builder setEnableOpengles3(boolean value) {
            
            enableOpengles3_ = value;
            onChanged();
            return this;
        }

        private boolean enableSmartlyAdjustThreadPriority_ ;
        /**
         * <pre>
         *  智能调整线程优先级
         * </pre>
         *
         * <code>bool enable_smartly_adjust_thread_priority = 6;</code>
         * @param value The enableSmartlyAdjustThreadPriority to set.
         * @return This builder for chaining.
         */
        public Builder setEnableSmartlyAdjustThreadPriority(boolean value) {
            
            enableSmartlyAdjustThreadPriority_ = value;
            onChanged();
            return this;
        }

        /**
         * A value of 0 means unset: writeTo skips it and mergeConfig does not copy it.
         */
        private int targetFps_ ;
        /**
         * <code>int32 target_fps = 103;</code>
         * @param value The targetFps to set.
         * @return This builder for chaining.
         */
        public Builder setTargetFps(int value) {
            
            targetFps_ = value;
            onChanged();
            return this;
        }

        /**
         * 0F is the unset value; -0.0F behaves as unset as well, both on the wire and in
         * mergeConfig.
         */
        private float dropResolutionLimitRatio_ ;
        /**
         * <code>float drop_resolution_limit_ratio = 104;</code>
         * @param value The dropResolutionLimitRatio to set.
         * @return This builder for chaining.
         */
        public Builder setDropResolutionLimitRatio(float value) {
            
            dropResolutionLimitRatio_ = value;
            onChanged();
            return this;
        }

        private boolean enableAdaptiveResolution_ ;
        /**
         * <pre>
         *  启用自适应分辨率
         * </pre>
         *
         * <code>bool enable_adaptive_resolution = 105;</code>
         * @param value The enableAdaptiveResolution to set.
         * @return This builder for chaining.
         */
        public Builder setEnableAdaptiveResolution(boolean value) {
            
            enableAdaptiveResolution_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts at wire number 0; writeTo compares the message field with the k1080P constant's
         * number to decide whether to omit it.
         */
        private int minAdaptiveResolution_ = 0;
        /**
         * <code>.com.kwai.camerasdk.models.AdaptiveResolution min_adaptive_resolution = 106;</code>
         * @param value The enum numeric value on the wire for minAdaptiveResolution to set.
         * @return This builder for chaining.
         */
        public Builder setMinAdaptiveResolutionValue(int value) {
            
            minAdaptiveResolution_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>.com.kwai.camerasdk.models.AdaptiveResolution min_adaptive_resolution = 106;</code>
         * @param value The minAdaptiveResolution to set.
         * @return This builder for chaining.
         */
        public Builder setMinAdaptiveResolution(AdaptiveResolution value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            minAdaptiveResolution_ = value.getNumber();
            onChanged();
            return this;
        }

        private boolean enableBlackImageChecker_ ;
        /**
         * <pre>
         * 是否启用黑屏检测
         * </pre>
         *
         * <code>bool enable_black_image_checker = 108;</code>
         * @param value The enableBlackImageChecker to set.
         * @return This builder for chaining.
         */
        public Builder setEnableBlackImageChecker(boolean value) {
            
            enableBlackImageChecker_ = value;
            onChanged();
            return this;
        }

        private boolean enableFrameAdapter_ ;
        /**
         * <code>bool enable_frame_adapter = 109;</code>
         * @param value The enableFrameAdapter to set.
         * @return This builder for chaining.
         */
        public Builder setEnableFrameAdapter(boolean value) {
            
            enableFrameAdapter_ = value;
            onChanged();
            return this;
        }

        private boolean multiThreadProcess_ ;
        /**
         * <code>bool multi_thread_process = 110;</code>
         * @param value The multiThreadProcess to set.
         * @return This builder for chaining.
         */
        public Builder setMultiThreadProcess(boolean value) {
            
            multiThreadProcess_ = value;
            onChanged();
            return this;
        }

        private boolean syncRenderThread_ ;
        /**
         * <pre>
         * 是否使用同步渲染线程处理
         * </pre>
         *
         * <code>bool sync_render_thread = 111;</code>
         * @param value The syncRenderThread to set.
         * @return This builder for chaining.
         */
        public Builder setSyncRenderThread(boolean value) {
            
            syncRenderThread_ = value;
            onChanged();
            return this;
        }

        private boolean useHardwareEncoder_ ;
        /**
         * <code>bool use_hardware_encoder = 201;</code>
         * @param value The useHardwareEncoder to set.
         * @return This builder for chaining.
         */
        public Builder setUseHardwareEncoder(boolean value) {
            
            useHardwareEncoder_ = value;
            onChanged();
            return this;
        }

        private int videoBitrateKbps_ ;
        /**
         * <pre>
         *  视频输出码率
         * </pre>
         *
         * <code>uint32 video_bitrate_kbps = 202;</code>
         * @param value The videoBitrateKbps to set.
         * @return This builder for chaining.
         */
        public Builder setVideoBitrateKbps(int value) {
            
            // Java has no unsigned int, so -1 set here goes out as the uint32 4294967295 in a
            // five-byte varint.
            videoBitrateKbps_ = value;
            onChanged();
            return this;
        }

        private int audioSampleRate_ ;
        /**
         * <pre>
         *  音频采样率
         * </pre>
         *
         * <code>uint32 audio_sample_rate = 203;</code>
         * @param value The audioSampleRate to set.
         * @return This builder for chaining.
         */
        public Builder setAudioSampleRate(int value) {
            
            audioSampleRate_ = value;
            onChanged();
            return this;
        }

        private int audioChannelCount_ ;
        /**
         * <pre>
         *  音频通道数
         * </pre>
         *
         * <code>uint32 audio_channel_count = 204;</code>
         * @param value The audioChannelCount to set.
         * @return This builder for chaining.
         */
        public Builder setAudioChannelCount(int value) {
            
            audioChannelCount_ = value;
            onChanged();
            return this;
        }

        private int audioBytesPerSample_ ;
        /**
         * <code>uint32 audio_bytes_per_sample = 205;</code>
         * @param value The audioBytesPerSample to set.
         * @return This builder for chaining.
         */
        public Builder setAudioBytesPerSample(int value) {
            
            audioBytesPerSample_ = value;
            onChanged();
            return this;
        }

        private int audioBitrateKbps_ ;
        /**
         * <pre>
         *  音频输出码率
         * </pre>
         *
         * <code>uint32 audio_bitrate_kbps = 206;</code>
         * @param value The audioBitrateKbps to set.
         * @return This builder for chaining.
         */
        public Builder setAudioBitrateKbps(int value) {
            
            audioBitrateKbps_ = value;
            onChanged();
            return this;
        }

        private boolean lockResolutionWhileRecording_ ;
        /**
         * <pre>
         * 录制的时候是否锁定分辨率
         * </pre>
         *
         * <code>bool lock_resolution_while_recording = 207;</code>
         * @param value The lockResolutionWhileRecording to set.
         * @return This builder for chaining.
         */
        public Builder setLockResolutionWhileRecording(boolean value) {
            
            lockResolutionWhileRecording_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the empty string and may later hold a ByteString copied in by mergeConfig.
         */
        private Object videoCodecConfig_ = "";
        /**
         * <pre>
         * 视频编码配置参数
         * </pre>
         *
         * <code>string video_codec_config = 208;</code>
         * @param value The videoCodecConfig to set.
         * @return This builder for chaining.
         */
        public Builder setVideoCodecConfig(
                String value) {
            // Null is rejected because the message treats the empty string, not null, as unset.
            if (value == null) {
                throw new NullPointerException();
            }
            
            // Stores the String as given; it is encoded to bytes only when the built message first
            // needs them.
            videoCodecConfig_ = value;
            onChanged();
            return this;
        }

        private boolean enableDelayEncodeFrame_ ;
        /**
         * <code>bool enable_delay_encode_frame = 209;</code>
         * @param value The enableDelayEncodeFrame to set.
         * @return This builder for chaining.
         */
        public Builder setEnableDelayEncodeFrame(boolean value) {
            
            enableDelayEncodeFrame_ = value;
            onChanged();
            return this;
        }

        /**
         * Raw wire number; writeTo omits it when it equals the kAacLow constant's number.
         */
        private int audioProfile_ = 0;
        /**
         * <pre>
         * 音频的Profile
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.AudioProfile audio_profile = 213;</code>
         * @param value The enum numeric value on the wire for audioProfile to set.
         * @return This builder for chaining.
         */
        public Builder setAudioProfileValue(int value) {
            
            audioProfile_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 音频的Profile
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.AudioProfile audio_profile = 213;</code>
         * @param value The audioProfile to set.
         * @return This builder for chaining.
         */
        public Builder setAudioProfile(AudioProfile value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            audioProfile_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * Raw wire number; writeTo omits it when it equals the kFdkAac constant's number.
         */
        private int audioCodec_ = 0;
        /**
         * <pre>
         * 音频的编码器类型
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.AudioCodecType audio_codec = 214;</code>
         * @param value The enum numeric value on the wire for audioCodec to set.
         * @return This builder for chaining.
         */
        public Builder setAudioCodecValue(int value) {
            
            audioCodec_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 音频的编码器类型
         * </pre>
         *
         * <code>.com.kwai.camerasdk.models.AudioCodecType audio_codec = 214;</code>
         * @param value The audioCodec to set.
         * @return This builder for chaining.
         */
        public Builder setAudioCodec(AudioCodecType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            audioCodec_ = value.getNumber();
            onChanged();
            return this;
        }

        private int softwareEncoderRecordingTargetFps_ ;
        /**
         * <pre>
         * software视频编码器目标帧率
         * </pre>
         *
         * <code>int32 software_encoder_recording_target_fps = 215;</code>
         * @param value The softwareEncoderRecordingTargetFps to set.
         * @return This builder for chaining.
         */
        public Builder setSoftwareEncoderRecordingTargetFps(int value) {
            
            softwareEncoderRecordingTargetFps_ = value;
            onChanged();
            return this;
        }

        private int hardwareEncoderRecordingTargetFps_ ;
        /**
         * <pre>
         * hardware视频编码器目标帧率
         * </pre>
         *
         * <code>int32 hardware_encoder_recording_target_fps = 216;</code>
         * @param value The hardwareEncoderRecordingTargetFps to set.
         * @return This builder for chaining.
         */
        public Builder setHardwareEncoderRecordingTargetFps(int value) {
            
            hardwareEncoderRecordingTargetFps_ = value;
            onChanged();
            return this;
        }

        private int softwareRecordMaxPixels_ ;
        /**
         * <pre>
         * software编码时最大像素数
         * </pre>
         *
         * <code>int32 software_record_max_pixels = 217;</code>
         * @param value The softwareRecordMaxPixels to set.
         * @return This builder for chaining.
         */
        public Builder setSoftwareRecordMaxPixels(int value) {
            
            softwareRecordMaxPixels_ = value;
            onChanged();
            return this;
        }

        private int hardwareRecordMaxPixels_ ;
        /**
         * <pre>
         * hardware编码时最大像素数
         * </pre>
         *
         * <code>int32 hardware_record_max_pixels = 218;</code>
         * @param value The hardwareRecordMaxPixels to set.
         * @return This builder for chaining.
         */
        public Builder setHardwareRecordMaxPixels(int value) {
            
            hardwareRecordMaxPixels_ = value;
            onChanged();
            return this;
        }

        private boolean prepareMediaRecorder_ ;
        /**
         * <code>bool prepare_media_recorder = 219;</code>
         * @param value The prepareMediaRecorder to set.
         * @return This builder for chaining.
         */
        public Builder setPrepareMediaRecorder(boolean value) {
            
            prepareMediaRecorder_ = value;
            onChanged();
            return this;
        }

        /**
         * uint32 held in an int; negative values set here go out as large unsigned numbers.
         */
        private int audioCutoff_ ;
        /**
         * <code>uint32 audio_cutoff = 220;</code>
         * @param value The audioCutoff to set.
         * @return This builder for chaining.
         */
        public Builder setAudioCutoff(int value) {
            
            audioCutoff_ = value;
            onChanged();
            return this;
        }

        private int hardwareEncoderAlignSize_ ;
        /**
         * <code>int32 hardware_encoder_align_size = 221;</code>
         * @param value The hardwareEncoderAlignSize to set.
         * @return This builder for chaining.
         */
        public Builder setHardwareEncoderAlignSize(int value) {
            
            hardwareEncoderAlignSize_ = value;
            onChanged();
            return this;
        }

        private boolean disableMediaRecorder_ ;
        /**
         * <code>bool disable_media_recorder = 222;</code>
         * @param value The disableMediaRecorder to set.
         * @return This builder for chaining.
         */
        public Builder setDisableMediaRecorder(boolean value) {
            
            disableMediaRecorder_ = value;
            onChanged();
            return this;
        }

        private int faceDetectorMinFaceSize_ ;
        /**
         * <pre>
         * 人脸检测器需要检测到的最小人脸大小
         * </pre>
         *
         * <code>int32 face_detector_min_face_size = 300;</code>
         * @param value The faceDetectorMinFaceSize to set.
         * @return This builder for chaining.
         */
        public Builder setFaceDetectorMinFaceSize(int value) {
            
            faceDetectorMinFaceSize_ = value;
            onChanged();
            return this;
        }

        private boolean useArkit_ ;
        /**
         * <pre>
         * ARKit
         * </pre>
         *
         * <code>bool use_arkit = 401;</code>
         * @param value The useArkit to set.
         * @return This builder for chaining.
         */
        public Builder setUseArkit(boolean value) {
            
            useArkit_ = value;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString holder as videoCodecConfig_; the empty string means unset.
         */
        private Object statsSessionId_ = "";
        /**
         * <code>string stats_session_id = 500;</code>
         * @param value The statsSessionId to set.
         * @return This builder for chaining.
         */
        public Builder setStatsSessionId(
                String value) {
            // Rejects null at once, before any state changes.
            if (value == null) {
                throw new NullPointerException();
            }
            
            statsSessionId_ = value;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The override only narrows the return type so the call chains on Builder; the base
            // class does the work.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merges into the builder's existing unknown fields through the base class;
            // mergeConfig uses this for other's unknown fields.
            return super.mergeUnknownFields(unknownFields);
        }

    }

    /**
     * Shared instance with every field at its default. newBuilder, toBuilder and mergeConfig
     * compare against it by identity.
     */
    private static final DaenerysConfig DEFAULT_INSTANCE;
    static {
        // Created once when the class loads, through the no-arg constructor, so it holds exactly
        // the default values.
        DEFAULT_INSTANCE = new DaenerysConfig();
    }

    public static DaenerysConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single parser for this type. Its parsePartialFrom runs the stream constructor, and the base
     * parser's parseFrom methods add the initialization check.
     */
    private static final Parser<DaenerysConfig>
            PARSER = new AbstractParser<DaenerysConfig>() {
        @Override
        public DaenerysConfig parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // A new message per call; errors come out of the constructor with the partial message
            // attached.
            return new DaenerysConfig(input, extensionRegistry);
        }
    };

    /**
     * Static access to the same parser the parseFrom overloads use, for code that parses without a
     * message instance.
     */
    public static Parser<DaenerysConfig> parser() {
        return PARSER;
    }

    @Override
    public Parser<DaenerysConfig> getParserForType() {
        // Instance access to the shared parser, for code that holds only a message reference.
        return PARSER;
    }

    @Override
    public DaenerysConfig getDefaultInstanceForType() {
        // Same instance as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

}
