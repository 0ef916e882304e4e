/*
 * Holds one immutable set of camera and audio capture settings as a protocol buffers message, with
 * a nested Builder for assembling one field by field. Bytes come in through the static parseFrom
 * and parseDelimitedFrom methods, which hand off to PARSER and from there to the private stream
 * constructor that reads tag after tag. Bytes go out through writeTo, whose byte count
 * getSerializedSize computes and caches. A field holding false, 0, 0.0F, no preset, or, for an
 * enum, the constant writeTo checks against, is not written and costs no bytes.
 * Builder.mergeConfig copies only non-default fields over the builder's current ones, and
 * toBuilder, newBuilder(prototype) and both Builder.mergeFrom methods route through it. Tags the
 * reader does not know are kept in unknownFields and are written back out, compared and hashed
 * with the rest.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Every field is private and assigned only in the constructors and in Builder.buildPartial, so an
 * instance does not change after construction. That is what lets getSerializedSize and hashCode
 * cache their results in the inherited memoizedSize and memoizedHashCode without ever clearing
 * them. The class also implements DaenerysCaptureConfigOrBuilder, the interface it shares with
 * Builder, so code written against that interface can be handed either one.
 */
public final class DaenerysCaptureConfig extends GeneratedMessageV3 implements DaenerysCaptureConfigOrBuilder {
    /**
     * Wire field numbers, declared out of numeric order. They must agree with the numbers passed
     * in writeTo, getSerializedSize and hashCode, and with the tags in the stream constructor,
     * where each tag is the number times eight plus a wire type. No field here uses 10, 17 or 20,
     * so input carrying those numbers lands in the unknown-field set.
     */
    public static final int BYTES_PER_SAMPLE_FIELD_NUMBER = 9;
    public static final int CAMERA_API_VERSION_FIELD_NUMBER = 11;
    public static final int AUTOMATICALLY_MANAGER_STABILIZATION_MODE_FIELD_NUMBER = 15;
    public static final int CAPTURE_PICTURE_WIDTH_FIELD_NUMBER = 13;
    public static final int CAPTURE_PICTURE_HEIGHT_FIELD_NUMBER = 14;
    public static final int ENABLE_HDR_FIELD_NUMBER = 37;
    public static final int PRESET_CONFIG_FIELD_NUMBER = 36;
    public static final int CAPTURE_STABILIZATION_MODE_FOR_BACK_CAMERA_FIELD_NUMBER = 30;
    public static final int CAPTURE_STABILIZATION_MODE_FOR_FRONT_CAMERA_FIELD_NUMBER = 31;
    public static final int ASPECT_RATIO_FIELD_NUMBER = 29;
    public static final int ASPECT_RATIO_NUM_FIELD_NUMBER = 34;
    public static final int ASPECT_RATIO_DEN_FIELD_NUMBER = 35;
    public static final int ENABLE_FACE_DETECT_AUTO_EXPOSURE_FIELD_NUMBER = 12;
    public static final int ENABLE_CAPTURE_IMAGE_USE_ZERO_SHUTTER_LAG_IF_SUPPORT_FIELD_NUMBER = 22;
    public static final int CAMERA_STREAM_TYPE_FOR_BACK_CAMERA_FIELD_NUMBER = 32;
    public static final int CAMERA_STREAM_TYPE_FOR_FRONT_CAMERA_FIELD_NUMBER = 33;
    public static final int ENABLE_SMOOTH_AUTO_FOCUS_FIELD_NUMBER = 16;
    public static final int PREFER_PHOTO_PRESET_FIELD_NUMBER = 21;
    public static final int CHANNEL_COUNT_FIELD_NUMBER = 8;
    public static final int SAMPLE_RATE_FIELD_NUMBER = 7;
    public static final int RESOLUTION_CAPTURE_HEIGHT_FIELD_NUMBER = 19;
    public static final int RESOLUTION_CAPTURE_WIDTH_FIELD_NUMBER = 18;
    public static final int RESOLUTION_HEIGHT_FIELD_NUMBER = 3;
    public static final int RESOLUTION_MIN_PREVIEW_SIZE_FIELD_NUMBER = 5;
    public static final int RESOLUTION_MAX_PREVIEW_SIZE_FIELD_NUMBER = 4;
    public static final int RESOLUTION_WIDTH_FIELD_NUMBER = 2;
    public static final int TARGET_MIN_FPS_FIELD_NUMBER = 28;
    public static final int TARGET_FPS_FIELD_NUMBER = 6;
    public static final int DISABLE_SET_ADAPTED_CAMERA_FPS_FIELD_NUMBER = 27;
    public static final int ENABLE_IOS_FACE_METADATA_OUTPUT_FIELD_NUMBER = 26;
    public static final int LOW_LIGHT_DETECT_THRESHOLD_FIELD_NUMBER = 25;
    public static final int ENABLE_RECORDING_HINT_FOR_FRONT_CAMERA_FIELD_NUMBER = 23;
    public static final int ENABLE_RECORDING_HINT_FOR_BACK_CAMERA_FIELD_NUMBER = 24;
    public static final int ENABLE_TIME_STAMP_CORRECT_FIELD_NUMBER = 38;
    public static final int USE_FRONT_CAMERA_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * One shared instance with every field at its default. newBuilder starts from it, toBuilder
     * and mergeConfig test for it by identity to skip copying, and getDefaultInstance and
     * getDefaultInstanceForType return it.
     */
    private static final DaenerysCaptureConfig DEFAULT_INSTANCE;
    private static final Parser<DaenerysCaptureConfig> PARSER;

    static {
        DEFAULT_INSTANCE = new DaenerysCaptureConfig();
        // parsePartialFrom only constructs through the stream constructor. AbstractParser supplies
        // parseFrom for byte arrays, ByteStrings, ByteBuffers and streams on top of this one
        // method, so every static parse method below funnels into that constructor.
        PARSER = new AbstractParser<DaenerysCaptureConfig>() {
            public DaenerysCaptureConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DaenerysCaptureConfig(input, extensionRegistry);
            }
        };
    }

    /**
     * Message state, mirrored one-to-one by Builder. Booleans and ints start at false and 0
     * through Java field initialization, and for the non-enum fields those are exactly the values
     * writeTo omits.
     */
    private boolean useFrontCamera_;
    private int resolutionWidth_;
    private int resolutionHeight_;
    private int resolutionMaxPreviewSize_;
    private int resolutionMinPreviewSize_;
    private int targetFps_;
    private int sampleRate_;
    private int channelCount_;
    private int bytesPerSample_;
    /**
     * Kept as the raw wire number rather than as a CameraApiVersion constant, so a number the enum
     * does not define is preserved through parse, equals, hashCode and writeTo;
     * getCameraApiVersion maps it for callers. The same holds for aspectRatio_ and for the four
     * stabilization and stream-type fields.
     */
    private int cameraApiVersion_;
    private boolean enableFaceDetectAutoExposure_;
    private int capturePictureWidth_;
    private int capturePictureHeight_;
    private boolean automaticallyManagerStabilizationMode_;
    private boolean enableSmoothAutoFocus_;
    private int resolutionCaptureWidth_;
    private int resolutionCaptureHeight_;
    private boolean preferPhotoPreset_;
    private boolean enableCaptureImageUseZeroShutterLagIfSupport_;
    private boolean enableRecordingHintForFrontCamera_;
    private boolean enableRecordingHintForBackCamera_;
    /**
     * The only float field. It travels as a fixed 4-byte value (wire type 5), which is why its tag
     * in the stream constructor is 205 rather than a multiple of eight.
     */
    private float lowLightDetectThreshold_;
    private boolean enableIosFaceMetadataOutput_;
    private boolean disableSetAdaptedCameraFps_;
    private int targetMinFps_;
    private int captureStabilizationModeForBackCamera_;
    private int captureStabilizationModeForFrontCamera_;
    private int cameraStreamTypeForBackCamera_;
    private int cameraStreamTypeForFrontCamera_;
    private int aspectRatioNum_;
    private int aspectRatioDen_;
    /**
     * Null means the preset was never set or parsed. Use hasPresetConfig to detect that, because
     * getPresetConfig substitutes the default instance.
     */
    private DaenerysCapturePresetConfig presetConfig_;
    private boolean enableHdr_;
    private boolean enableTimeStampCorrect_;
    private int aspectRatio_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet checked, 1 means checked and true, 0
     * means checked and false. Both constructors start it at -1.
     */
    private byte memoizedIsInitialized;

    /**
     * Used only by Builder.buildPartial, which fills every field right after this returns. The
     * builder's unknown fields are carried over by super(builder).
     */
    private DaenerysCaptureConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Builds the all-default state used by DEFAULT_INSTANCE, by newInstance and, through this(),
     * by the stream constructor. The six enum fields are set to 0 explicitly; everything else
     * relies on Java's zero initialization.
     */
    private DaenerysCaptureConfig() {
        this.memoizedIsInitialized = (byte) -1;
        this.cameraApiVersion_ = 0;
        this.aspectRatio_ = 0;
        this.captureStabilizationModeForBackCamera_ = 0;
        this.captureStabilizationModeForFrontCamera_ = 0;
        this.cameraStreamTypeForBackCamera_ = 0;
        this.cameraStreamTypeForFrontCamera_ = 0;
    }

    /**
     * Reads one message from the stream until the input ends or an end-group tag stops it. A
     * scalar field number seen twice keeps the last value, because each case simply overwrites;
     * only presetConfig merges repeated occurrences. Whatever happens, the finally block attaches
     * the collected unknown fields, so even a half-read message carried by an exception has them.
     */
    private DaenerysCaptureConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front, before any byte is consumed, rather than failing
        // later inside readMessage or parseUnknownField.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }

        // Collects every tag this class does not recognize, so writeTo can emit it again
        // unchanged.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
            boolean done = false;
            while (!done) {
                // readTag returns the field number shifted left by three, with the wire type in
                // the low bits. For example, useFrontCamera is field 1 with varint type 0 and
                // arrives as 1*8+0 = 8; resolutionWidth is field 2 and arrives as 16.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns zero at the end of the input, so this is the normal exit
                    // from the loop.
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.useFrontCamera_ = input.readBool();
                        break;
                    case 16:
                        this.resolutionWidth_ = input.readInt32();
                        break;
                    case 24:
                        this.resolutionHeight_ = input.readInt32();
                        break;
                    case 32:
                        this.resolutionMaxPreviewSize_ = input.readInt32();
                        break;
                    case 40:
                        this.resolutionMinPreviewSize_ = input.readInt32();
                        break;
                    case 48:
                        this.targetFps_ = input.readInt32();
                        break;
                    case 56:
                        this.sampleRate_ = input.readInt32();
                        break;
                    case 64:
                        this.channelCount_ = input.readInt32();
                        break;
                    case 72:
                        this.bytesPerSample_ = input.readInt32();
                        break;
                    // Field 11 as a varint: 11*8 = 88. readEnum accepts any int, including numbers
                    // CameraApiVersion does not define, and those are stored as they are.
                    case 88:
                        this.cameraApiVersion_ = input.readEnum();
                        break;
                    case 96:
                        this.enableFaceDetectAutoExposure_ = input.readBool();
                        break;
                    case 104:
                        this.capturePictureWidth_ = input.readInt32();
                        break;
                    case 112:
                        this.capturePictureHeight_ = input.readInt32();
                        break;
                    case 120:
                        this.automaticallyManagerStabilizationMode_ = input.readBool();
                        break;
                    // Field 16 is the first whose tag, 128, no longer fits in a single varint
                    // byte, so every field from here on costs at least two tag bytes on the wire.
                    case 128:
                        this.enableSmoothAutoFocus_ = input.readBool();
                        break;
                    case 144:
                        this.resolutionCaptureWidth_ = input.readInt32();
                        break;
                    case 152:
                        this.resolutionCaptureHeight_ = input.readInt32();
                        break;
                    case 168:
                        this.preferPhotoPreset_ = input.readBool();
                        break;
                    case 176:
                        this.enableCaptureImageUseZeroShutterLagIfSupport_ = input.readBool();
                        break;
                    case 184:
                        this.enableRecordingHintForFrontCamera_ = input.readBool();
                        break;
                    case 192:
                        this.enableRecordingHintForBackCamera_ = input.readBool();
                        break;
                    // Field 25 uses wire type 5, a fixed 32-bit value: 25*8+5 = 205. A field 25
                    // sent with any other wire type does not match here and is kept as an unknown
                    // field instead.
                    case 205:
                        this.lowLightDetectThreshold_ = input.readFloat();
                        break;
                    case 208:
                        this.enableIosFaceMetadataOutput_ = input.readBool();
                        break;
                    case 216:
                        this.disableSetAdaptedCameraFps_ = input.readBool();
                        break;
                    case 224:
                        this.targetMinFps_ = input.readInt32();
                        break;
                    case 232:
                        this.aspectRatio_ = input.readEnum();
                        break;
                    case 240:
                        this.captureStabilizationModeForBackCamera_ = input.readEnum();
                        break;
                    case 248:
                        this.captureStabilizationModeForFrontCamera_ = input.readEnum();
                        break;
                    case 256:
                        this.cameraStreamTypeForBackCamera_ = input.readEnum();
                        break;
                    case 264:
                        this.cameraStreamTypeForFrontCamera_ = input.readEnum();
                        break;
                    case 272:
                        this.aspectRatioNum_ = input.readInt32();
                        break;
                    case 280:
                        this.aspectRatioDen_ = input.readInt32();
                        break;
                    // Field 36 with wire type 2, length-delimited: 36*8+2 = 290.
                    case 290: {
                        // A repeated occurrence of the message field is merged into the earlier value.
                        DaenerysCapturePresetConfig.Builder subBuilder = null;
                        if (this.presetConfig_ != null) {
                            subBuilder = this.presetConfig_.toBuilder();
                        }
                        // readMessage consumes the length prefix and then that many bytes.
                        // subBuilder had to be taken from the old value before this assignment,
                        // because the assignment drops the only reference to it.
                        this.presetConfig_ = input.readMessage(DaenerysCapturePresetConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.presetConfig_);
                            this.presetConfig_ = subBuilder.buildPartial();
                        }

                        break;
                    }

                    case 296:
                        this.enableHdr_ = input.readBool();
                        break;
                    case 304:
                        this.enableTimeStampCorrect_ = input.readBool();
                        break;
                    // Any other tag goes to unknownFields. That includes numbers 10, 17 and 20,
                    // and a known number sent with a different wire type. parseUnknownField
                    // returns false on an end-group tag, which ends the loop just as tag 0 does.
                    default: {
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // setUnfinishedMessage attaches this partly filled object, so a caller such as
            // Builder.mergeFrom can still use the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain IOException from the stream is wrapped, so this constructor only throws
            // InvalidProtocolBufferException; Builder.mergeFrom unwraps it again later.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, which is why unknown fields are present even
            // on an unfinished message.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Schema descriptor held in DaenerysProto; hashCode mixes its hash into every message hash.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return DaenerysProto.daenerysCaptureConfigDescriptor;
    }

    /**
     * Reflection table that binds the descriptor's fields to this class and to Builder. The base
     * class uses it for descriptor-driven methods such as getField and setField;
     * ensureFieldAccessorsInitialized sets it up on first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return DaenerysProto.daenerysCaptureConfigFieldAccessorTable.ensureFieldAccessorsInitialized(DaenerysCaptureConfig.class, DaenerysCaptureConfig.Builder.class);
    }

    /**
     * Called by the base class to create a blank instance. It returns a new all-default message,
     * not DEFAULT_INSTANCE.
     */
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new DaenerysCaptureConfig();
    }

    /**
     * Holds the tags that were read but not recognized; writeTo, getSerializedSize, equals and
     * hashCode all include them.
     */
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean getUseFrontCamera() {
        return this.useFrontCamera_;
    }

    public int getResolutionWidth() {
        return this.resolutionWidth_;
    }

    public int getResolutionHeight() {
        return this.resolutionHeight_;
    }

    public int getResolutionMaxPreviewSize() {
        return this.resolutionMaxPreviewSize_;
    }

    public int getResolutionMinPreviewSize() {
        return this.resolutionMinPreviewSize_;
    }

    public int getTargetFps() {
        return this.targetFps_;
    }

    public int getSampleRate() {
        return this.sampleRate_;
    }

    public int getChannelCount() {
        return this.channelCount_;
    }

    public int getBytesPerSample() {
        return this.bytesPerSample_;
    }

    /**
     * Raw number of field 11, including numbers with no CameraApiVersion constant. This is the
     * value that writeTo, equals and hashCode use.
     */
    public int getCameraApiVersionValue() {
        return this.cameraApiVersion_;
    }

    /**
     * valueOf yields null for a number with no constant, and that is mapped to UNRECOGNIZED, so
     * callers never see null. A message parsed from data carrying such a number reports
     * UNRECOGNIZED here, while getCameraApiVersionValue still returns the real number.
     */
    public CameraApiVersion getCameraApiVersion() {
        CameraApiVersion result = CameraApiVersion.valueOf(this.cameraApiVersion_);
        return result == null ? CameraApiVersion.UNRECOGNIZED : result;
    }

    public boolean getEnableFaceDetectAutoExposure() {
        return this.enableFaceDetectAutoExposure_;
    }

    public int getCapturePictureWidth() {
        return this.capturePictureWidth_;
    }

    public int getCapturePictureHeight() {
        return this.capturePictureHeight_;
    }

    public boolean getAutomaticallyManagerStabilizationMode() {
        return this.automaticallyManagerStabilizationMode_;
    }

    public boolean getEnableSmoothAutoFocus() {
        return this.enableSmoothAutoFocus_;
    }

    public int getResolutionCaptureWidth() {
        return this.resolutionCaptureWidth_;
    }

    public int getResolutionCaptureHeight() {
        return this.resolutionCaptureHeight_;
    }

    public boolean getPreferPhotoPreset() {
        return this.preferPhotoPreset_;
    }

    public boolean getEnableCaptureImageUseZeroShutterLagIfSupport() {
        return this.enableCaptureImageUseZeroShutterLagIfSupport_;
    }

    public boolean getEnableRecordingHintForFrontCamera() {
        return this.enableRecordingHintForFrontCamera_;
    }

    public boolean getEnableRecordingHintForBackCamera() {
        return this.enableRecordingHintForBackCamera_;
    }

    public float getLowLightDetectThreshold() {
        return this.lowLightDetectThreshold_;
    }

    public boolean getEnableIosFaceMetadataOutput() {
        return this.enableIosFaceMetadataOutput_;
    }

    public boolean getDisableSetAdaptedCameraFps() {
        return this.disableSetAdaptedCameraFps_;
    }

    public int getTargetMinFps() {
        return this.targetMinFps_;
    }

    public int getAspectRatioValue() {
        return this.aspectRatio_;
    }

    /**
     * Same mapping as getCameraApiVersion: an undefined number becomes UNRECOGNIZED, while
     * getAspectRatioValue keeps the number.
     */
    public AspectRatio getAspectRatio() {
        AspectRatio result = AspectRatio.valueOf(this.aspectRatio_);
        return result == null ? AspectRatio.UNRECOGNIZED : result;
    }

    public int getCaptureStabilizationModeForBackCameraValue() {
        return this.captureStabilizationModeForBackCamera_;
    }

    /**
     * The back and front stabilization and stream-type getters follow the same raw-number and
     * UNRECOGNIZED scheme. The two cameras are stored and written as separate fields, 30/31 and
     * 32/33.
     */
    public DaenerysCaptureStabilizationMode getCaptureStabilizationModeForBackCamera() {
        DaenerysCaptureStabilizationMode result = DaenerysCaptureStabilizationMode.valueOf(this.captureStabilizationModeForBackCamera_);
        return result == null ? DaenerysCaptureStabilizationMode.UNRECOGNIZED : result;
    }

    public int getCaptureStabilizationModeForFrontCameraValue() {
        return this.captureStabilizationModeForFrontCamera_;
    }

    public DaenerysCaptureStabilizationMode getCaptureStabilizationModeForFrontCamera() {
        DaenerysCaptureStabilizationMode result = DaenerysCaptureStabilizationMode.valueOf(this.captureStabilizationModeForFrontCamera_);
        return result == null ? DaenerysCaptureStabilizationMode.UNRECOGNIZED : result;
    }

    public int getCameraStreamTypeForBackCameraValue() {
        return this.cameraStreamTypeForBackCamera_;
    }

    public CameraStreamType getCameraStreamTypeForBackCamera() {
        CameraStreamType result = CameraStreamType.valueOf(this.cameraStreamTypeForBackCamera_);
        return result == null ? CameraStreamType.UNRECOGNIZED : result;
    }

    public int getCameraStreamTypeForFrontCameraValue() {
        return this.cameraStreamTypeForFrontCamera_;
    }

    public CameraStreamType getCameraStreamTypeForFrontCamera() {
        CameraStreamType result = CameraStreamType.valueOf(this.cameraStreamTypeForFrontCamera_);
        return result == null ? CameraStreamType.UNRECOGNIZED : result;
    }

    public int getAspectRatioNum() {
        return this.aspectRatioNum_;
    }

    public int getAspectRatioDen() {
        return this.aspectRatioDen_;
    }

    /**
     * True only when field 36 was set or parsed. This is the only way to tell an absent preset
     * from one that equals the default, since getPresetConfig returns the default instance when
     * the preset is absent.
     */
    public boolean hasPresetConfig() {
        return this.presetConfig_ != null;
    }

    /**
     * Never returns null: an absent preset reads as DaenerysCapturePresetConfig's default
     * instance.
     */
    public DaenerysCapturePresetConfig getPresetConfig() {
        return this.presetConfig_ == null ? DaenerysCapturePresetConfig.getDefaultInstance() : this.presetConfig_;
    }

    /**
     * On the message this can only return the built preset, because there is no nested builder to
     * expose.
     */
    public DaenerysCapturePresetConfigOrBuilder getPresetConfigOrBuilder() {
        return this.getPresetConfig();
    }

    public boolean getEnableHdr() {
        return this.enableHdr_;
    }

    public boolean getEnableTimeStampCorrect() {
        return this.enableTimeStampCorrect_;
    }

    /**
     * No field is required, so nothing is checked. The first call moves the cache from -1 to 1,
     * and every call returns true; build and the parser rely on this result.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Writes the fields in ascending field-number order, each behind a guard so that a default
     * value produces no bytes, then appends the unknown fields. The guards must stay identical to
     * those in getSerializedSize, because serialization sizes its buffer from that method before
     * calling this one.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        // Booleans are written only when true, since false is the default and costs nothing.
        // Example: useFrontCamera true emits tag byte 8 and then byte 1, two bytes in all.
        if (this.useFrontCamera_) {
            output.writeBool(1, this.useFrontCamera_);
        }

        // Ints are skipped at 0. A negative value is still written, and as an int32 varint any
        // value below zero takes ten bytes.
        if (this.resolutionWidth_ != 0) {
            output.writeInt32(2, this.resolutionWidth_);
        }

        if (this.resolutionHeight_ != 0) {
            output.writeInt32(3, this.resolutionHeight_);
        }

        if (this.resolutionMaxPreviewSize_ != 0) {
            output.writeInt32(4, this.resolutionMaxPreviewSize_);
        }

        if (this.resolutionMinPreviewSize_ != 0) {
            output.writeInt32(5, this.resolutionMinPreviewSize_);
        }

        if (this.targetFps_ != 0) {
            output.writeInt32(6, this.targetFps_);
        }

        if (this.sampleRate_ != 0) {
            output.writeInt32(7, this.sampleRate_);
        }

        if (this.channelCount_ != 0) {
            output.writeInt32(8, this.channelCount_);
        }

        if (this.bytesPerSample_ != 0) {
            output.writeInt32(9, this.bytesPerSample_);
        }

        // Enum fields are compared with a specific constant's number, not with a literal 0. The
        // raw int is what gets written, so an unrecognized number still goes out.
        if (this.cameraApiVersion_ != CameraApiVersion.kAndroidCameraAuto.getNumber()) {
            output.writeEnum(11, this.cameraApiVersion_);
        }

        if (this.enableFaceDetectAutoExposure_) {
            output.writeBool(12, this.enableFaceDetectAutoExposure_);
        }

        if (this.capturePictureWidth_ != 0) {
            output.writeInt32(13, this.capturePictureWidth_);
        }

        if (this.capturePictureHeight_ != 0) {
            output.writeInt32(14, this.capturePictureHeight_);
        }

        if (this.automaticallyManagerStabilizationMode_) {
            output.writeBool(15, this.automaticallyManagerStabilizationMode_);
        }

        if (this.enableSmoothAutoFocus_) {
            output.writeBool(16, this.enableSmoothAutoFocus_);
        }

        if (this.resolutionCaptureWidth_ != 0) {
            output.writeInt32(18, this.resolutionCaptureWidth_);
        }

        if (this.resolutionCaptureHeight_ != 0) {
            output.writeInt32(19, this.resolutionCaptureHeight_);
        }

        if (this.preferPhotoPreset_) {
            output.writeBool(21, this.preferPhotoPreset_);
        }

        if (this.enableCaptureImageUseZeroShutterLagIfSupport_) {
            output.writeBool(22, this.enableCaptureImageUseZeroShutterLagIfSupport_);
        }

        if (this.enableRecordingHintForFrontCamera_) {
            output.writeBool(23, this.enableRecordingHintForFrontCamera_);
        }

        if (this.enableRecordingHintForBackCamera_) {
            output.writeBool(24, this.enableRecordingHintForBackCamera_);
        }

        // In Java 0.0F == -0.0F, so a threshold of -0.0 is dropped just like 0 and reads back as
        // positive zero. A NaN compares unequal to 0 and is written.
        if (this.lowLightDetectThreshold_ != 0.0F) {
            output.writeFloat(25, this.lowLightDetectThreshold_);
        }

        if (this.enableIosFaceMetadataOutput_) {
            output.writeBool(26, this.enableIosFaceMetadataOutput_);
        }

        if (this.disableSetAdaptedCameraFps_) {
            output.writeBool(27, this.disableSetAdaptedCameraFps_);
        }

        if (this.targetMinFps_ != 0) {
            output.writeInt32(28, this.targetMinFps_);
        }

        if (this.aspectRatio_ != AspectRatio.kAspectRatioNone.getNumber()) {
            output.writeEnum(29, this.aspectRatio_);
        }

        if (this.captureStabilizationModeForBackCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
            output.writeEnum(30, this.captureStabilizationModeForBackCamera_);
        }

        if (this.captureStabilizationModeForFrontCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
            output.writeEnum(31, this.captureStabilizationModeForFrontCamera_);
        }

        if (this.cameraStreamTypeForBackCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
            output.writeEnum(32, this.cameraStreamTypeForBackCamera_);
        }

        if (this.cameraStreamTypeForFrontCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
            output.writeEnum(33, this.cameraStreamTypeForFrontCamera_);
        }

        if (this.aspectRatioNum_ != 0) {
            output.writeInt32(34, this.aspectRatioNum_);
        }

        if (this.aspectRatioDen_ != 0) {
            output.writeInt32(35, this.aspectRatioDen_);
        }

        // Presence, not content, decides here. A preset that was set is written as a tag and a
        // length even when it equals its default instance.
        if (this.presetConfig_ != null) {
            output.writeMessage(36, this.getPresetConfig());
        }

        if (this.enableHdr_) {
            output.writeBool(37, this.enableHdr_);
        }

        if (this.enableTimeStampCorrect_) {
            output.writeBool(38, this.enableTimeStampCorrect_);
        }

        // Tags kept from parsing go last, so a round trip keeps them, though their position
        // relative to known fields may change.
        this.unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo field for field and caches the total in memoizedSize, which starts at -1 to
     * mean not yet computed. The cache never needs clearing, because the message does not change
     * after construction.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.useFrontCamera_) {
                // computeBoolSize(1, true) is one tag byte plus one value byte, so 2. For fields
                // 16 and above the tag takes two bytes, so computeBoolSize(16, true) is 3.
                size += CodedOutputStream.computeBoolSize(1, this.useFrontCamera_);
            }

            if (this.resolutionWidth_ != 0) {
                // Example: resolutionWidth 1280 costs one tag byte plus a two-byte varint (1280
                // needs 11 bits, which is two groups of seven), so 3 bytes.
                size += CodedOutputStream.computeInt32Size(2, this.resolutionWidth_);
            }

            if (this.resolutionHeight_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.resolutionHeight_);
            }

            if (this.resolutionMaxPreviewSize_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, this.resolutionMaxPreviewSize_);
            }

            if (this.resolutionMinPreviewSize_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, this.resolutionMinPreviewSize_);
            }

            if (this.targetFps_ != 0) {
                size += CodedOutputStream.computeInt32Size(6, this.targetFps_);
            }

            if (this.sampleRate_ != 0) {
                size += CodedOutputStream.computeInt32Size(7, this.sampleRate_);
            }

            if (this.channelCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(8, this.channelCount_);
            }

            if (this.bytesPerSample_ != 0) {
                size += CodedOutputStream.computeInt32Size(9, this.bytesPerSample_);
            }

            if (this.cameraApiVersion_ != CameraApiVersion.kAndroidCameraAuto.getNumber()) {
                size += CodedOutputStream.computeEnumSize(11, this.cameraApiVersion_);
            }

            if (this.enableFaceDetectAutoExposure_) {
                size += CodedOutputStream.computeBoolSize(12, this.enableFaceDetectAutoExposure_);
            }

            if (this.capturePictureWidth_ != 0) {
                size += CodedOutputStream.computeInt32Size(13, this.capturePictureWidth_);
            }

            if (this.capturePictureHeight_ != 0) {
                size += CodedOutputStream.computeInt32Size(14, this.capturePictureHeight_);
            }

            if (this.automaticallyManagerStabilizationMode_) {
                size += CodedOutputStream.computeBoolSize(15, this.automaticallyManagerStabilizationMode_);
            }

            if (this.enableSmoothAutoFocus_) {
                size += CodedOutputStream.computeBoolSize(16, this.enableSmoothAutoFocus_);
            }

            if (this.resolutionCaptureWidth_ != 0) {
                size += CodedOutputStream.computeInt32Size(18, this.resolutionCaptureWidth_);
            }

            if (this.resolutionCaptureHeight_ != 0) {
                size += CodedOutputStream.computeInt32Size(19, this.resolutionCaptureHeight_);
            }

            if (this.preferPhotoPreset_) {
                size += CodedOutputStream.computeBoolSize(21, this.preferPhotoPreset_);
            }

            if (this.enableCaptureImageUseZeroShutterLagIfSupport_) {
                size += CodedOutputStream.computeBoolSize(22, this.enableCaptureImageUseZeroShutterLagIfSupport_);
            }

            if (this.enableRecordingHintForFrontCamera_) {
                size += CodedOutputStream.computeBoolSize(23, this.enableRecordingHintForFrontCamera_);
            }

            if (this.enableRecordingHintForBackCamera_) {
                size += CodedOutputStream.computeBoolSize(24, this.enableRecordingHintForBackCamera_);
            }

            // Same -0.0 rule as writeTo, so the size always agrees with the bytes written. A set
            // float costs two tag bytes (205 needs two varint bytes) plus four value bytes, so 6.
            if (this.lowLightDetectThreshold_ != 0.0F) {
                size += CodedOutputStream.computeFloatSize(25, this.lowLightDetectThreshold_);
            }

            if (this.enableIosFaceMetadataOutput_) {
                size += CodedOutputStream.computeBoolSize(26, this.enableIosFaceMetadataOutput_);
            }

            if (this.disableSetAdaptedCameraFps_) {
                size += CodedOutputStream.computeBoolSize(27, this.disableSetAdaptedCameraFps_);
            }

            if (this.targetMinFps_ != 0) {
                size += CodedOutputStream.computeInt32Size(28, this.targetMinFps_);
            }

            if (this.aspectRatio_ != AspectRatio.kAspectRatioNone.getNumber()) {
                size += CodedOutputStream.computeEnumSize(29, this.aspectRatio_);
            }

            if (this.captureStabilizationModeForBackCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
                size += CodedOutputStream.computeEnumSize(30, this.captureStabilizationModeForBackCamera_);
            }

            if (this.captureStabilizationModeForFrontCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
                size += CodedOutputStream.computeEnumSize(31, this.captureStabilizationModeForFrontCamera_);
            }

            if (this.cameraStreamTypeForBackCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
                size += CodedOutputStream.computeEnumSize(32, this.cameraStreamTypeForBackCamera_);
            }

            if (this.cameraStreamTypeForFrontCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
                size += CodedOutputStream.computeEnumSize(33, this.cameraStreamTypeForFrontCamera_);
            }

            if (this.aspectRatioNum_ != 0) {
                size += CodedOutputStream.computeInt32Size(34, this.aspectRatioNum_);
            }

            if (this.aspectRatioDen_ != 0) {
                size += CodedOutputStream.computeInt32Size(35, this.aspectRatioDen_);
            }

            if (this.presetConfig_ != null) {
                // computeMessageSize adds the two-byte tag 290, the varint length and the preset's
                // own serialized size.
                size += CodedOutputStream.computeMessageSize(36, this.getPresetConfig());
            }

            if (this.enableHdr_) {
                size += CodedOutputStream.computeBoolSize(37, this.enableHdr_);
            }

            if (this.enableTimeStampCorrect_) {
                size += CodedOutputStream.computeBoolSize(38, this.enableTimeStampCorrect_);
            }

            // Unknown fields are counted too, since writeTo emits them.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Compares field by field in field-number order and returns at the first difference. Enum
     * fields are compared by raw number, so two messages holding different unrecognized numbers
     * are unequal even though both getters return UNRECOGNIZED.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DaenerysCaptureConfig)) {
            // A Message of another type falls back to the base class comparison instead of
            // returning false outright.
            return super.equals(obj);
        } else {
            DaenerysCaptureConfig other = (DaenerysCaptureConfig) obj;
            if (this.getUseFrontCamera() != other.getUseFrontCamera()) {
                return false;
            } else if (this.getResolutionWidth() != other.getResolutionWidth()) {
                return false;
            } else if (this.getResolutionHeight() != other.getResolutionHeight()) {
                return false;
            } else if (this.getResolutionMaxPreviewSize() != other.getResolutionMaxPreviewSize()) {
                return false;
            } else if (this.getResolutionMinPreviewSize() != other.getResolutionMinPreviewSize()) {
                return false;
            } else if (this.getTargetFps() != other.getTargetFps()) {
                return false;
            } else if (this.getSampleRate() != other.getSampleRate()) {
                return false;
            } else if (this.getChannelCount() != other.getChannelCount()) {
                return false;
            } else if (this.getBytesPerSample() != other.getBytesPerSample()) {
                return false;
            } else if (this.cameraApiVersion_ != other.cameraApiVersion_) {
                return false;
            } else if (this.getEnableFaceDetectAutoExposure() != other.getEnableFaceDetectAutoExposure()) {
                return false;
            } else if (this.getCapturePictureWidth() != other.getCapturePictureWidth()) {
                return false;
            } else if (this.getCapturePictureHeight() != other.getCapturePictureHeight()) {
                return false;
            } else if (this.getAutomaticallyManagerStabilizationMode() != other.getAutomaticallyManagerStabilizationMode()) {
                return false;
            } else if (this.getEnableSmoothAutoFocus() != other.getEnableSmoothAutoFocus()) {
                return false;
            } else if (this.getResolutionCaptureWidth() != other.getResolutionCaptureWidth()) {
                return false;
            } else if (this.getResolutionCaptureHeight() != other.getResolutionCaptureHeight()) {
                return false;
            } else if (this.getPreferPhotoPreset() != other.getPreferPhotoPreset()) {
                return false;
            } else if (this.getEnableCaptureImageUseZeroShutterLagIfSupport() != other.getEnableCaptureImageUseZeroShutterLagIfSupport()) {
                return false;
            } else if (this.getEnableRecordingHintForFrontCamera() != other.getEnableRecordingHintForFrontCamera()) {
                return false;
            } else if (this.getEnableRecordingHintForBackCamera() != other.getEnableRecordingHintForBackCamera()) {
                return false;
            } else if (Float.floatToIntBits(this.getLowLightDetectThreshold()) != Float.floatToIntBits(other.getLowLightDetectThreshold())) {
                return false;
            } else if (this.getEnableIosFaceMetadataOutput() != other.getEnableIosFaceMetadataOutput()) {
                return false;
            } else if (this.getDisableSetAdaptedCameraFps() != other.getDisableSetAdaptedCameraFps()) {
                return false;
            } else if (this.getTargetMinFps() != other.getTargetMinFps()) {
                return false;
            } else if (this.aspectRatio_ != other.aspectRatio_) {
                return false;
            } else if (this.captureStabilizationModeForBackCamera_ != other.captureStabilizationModeForBackCamera_) {
                return false;
            } else if (this.captureStabilizationModeForFrontCamera_ != other.captureStabilizationModeForFrontCamera_) {
                return false;
            } else if (this.cameraStreamTypeForBackCamera_ != other.cameraStreamTypeForBackCamera_) {
                return false;
            } else if (this.cameraStreamTypeForFrontCamera_ != other.cameraStreamTypeForFrontCamera_) {
                return false;
            } else if (this.getAspectRatioNum() != other.getAspectRatioNum()) {
                return false;
            } else if (this.getAspectRatioDen() != other.getAspectRatioDen()) {
                return false;
            } else if (this.hasPresetConfig() != other.hasPresetConfig()) {
                return false;
            } else if (this.hasPresetConfig() && !this.getPresetConfig().equals(other.getPresetConfig())) {
                return false;
            } else if (this.getEnableHdr() != other.getEnableHdr()) {
                return false;
            } else if (this.getEnableTimeStampCorrect() != other.getEnableTimeStampCorrect()) {
                return false;
            } else {
                // Unknown fields take part, so two messages that differ only in unrecognized tags
                // are not equal.
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    /**
     * Starts from the descriptor hash, then mixes in each field as 37 times the running hash plus
     * the field number, then 53 times that plus the value, then adds the unknown fields; the
     * result is cached in memoizedHashCode. It uses the same values as equals: raw enum numbers,
     * float bits, and the preset only when present.
     */
    public int hashCode() {
        // 0 also means not yet computed, so a message whose hash happens to be 0 recomputes it on
        // every call; the result is still the same each time.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            // Internal.hashBoolean gives 1231 for true and 1237 for false. With useFrontCamera
            // set, this step yields 53 * (37 * h + 1) + 1231, where h is the value after the
            // descriptor step.
            hash = 53 * hash + Internal.hashBoolean(this.getUseFrontCamera());
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getResolutionWidth();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getResolutionHeight();
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getResolutionMaxPreviewSize();
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getResolutionMinPreviewSize();
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getTargetFps();
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getSampleRate();
            hash = 37 * hash + 8;
            hash = 53 * hash + this.getChannelCount();
            hash = 37 * hash + 9;
            hash = 53 * hash + this.getBytesPerSample();
            hash = 37 * hash + 11;
            // Enum fields hash their raw number, matching the raw comparison in equals.
            hash = 53 * hash + this.cameraApiVersion_;
            hash = 37 * hash + 12;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableFaceDetectAutoExposure());
            hash = 37 * hash + 13;
            hash = 53 * hash + this.getCapturePictureWidth();
            hash = 37 * hash + 14;
            hash = 53 * hash + this.getCapturePictureHeight();
            hash = 37 * hash + 15;
            hash = 53 * hash + Internal.hashBoolean(this.getAutomaticallyManagerStabilizationMode());
            hash = 37 * hash + 16;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableSmoothAutoFocus());
            hash = 37 * hash + 18;
            hash = 53 * hash + this.getResolutionCaptureWidth();
            hash = 37 * hash + 19;
            hash = 53 * hash + this.getResolutionCaptureHeight();
            hash = 37 * hash + 21;
            hash = 53 * hash + Internal.hashBoolean(this.getPreferPhotoPreset());
            hash = 37 * hash + 22;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableCaptureImageUseZeroShutterLagIfSupport());
            hash = 37 * hash + 23;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableRecordingHintForFrontCamera());
            hash = 37 * hash + 24;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableRecordingHintForBackCamera());
            hash = 37 * hash + 25;
            // Float bits as in equals; for example 1.0F contributes floatToIntBits(1.0F) =
            // 1065353216.
            hash = 53 * hash + Float.floatToIntBits(this.getLowLightDetectThreshold());
            hash = 37 * hash + 26;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableIosFaceMetadataOutput());
            hash = 37 * hash + 27;
            hash = 53 * hash + Internal.hashBoolean(this.getDisableSetAdaptedCameraFps());
            hash = 37 * hash + 28;
            hash = 53 * hash + this.getTargetMinFps();
            hash = 37 * hash + 29;
            hash = 53 * hash + this.aspectRatio_;
            hash = 37 * hash + 30;
            hash = 53 * hash + this.captureStabilizationModeForBackCamera_;
            hash = 37 * hash + 31;
            hash = 53 * hash + this.captureStabilizationModeForFrontCamera_;
            hash = 37 * hash + 32;
            hash = 53 * hash + this.cameraStreamTypeForBackCamera_;
            hash = 37 * hash + 33;
            hash = 53 * hash + this.cameraStreamTypeForFrontCamera_;
            hash = 37 * hash + 34;
            hash = 53 * hash + this.getAspectRatioNum();
            hash = 37 * hash + 35;
            hash = 53 * hash + this.getAspectRatioDen();
            // Field 36 contributes only when present, matching the presence check in equals. Int
            // arithmetic overflows throughout and wraps, as Java defines.
            if (this.hasPresetConfig()) {
                hash = 37 * hash + 36;
                hash = 53 * hash + this.getPresetConfig().hashCode();
            }

            hash = 37 * hash + 37;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableHdr());
            hash = 37 * hash + 38;
            hash = 53 * hash + Internal.hashBoolean(this.getEnableTimeStampCorrect());
            // Unknown fields are mixed in last, with multiplier 29.
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload delegates to PARSER; the overloads without a
     * registry parse with an empty one.
     */
    public static DaenerysCaptureConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DaenerysCaptureConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DaenerysCaptureConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DaenerysCaptureConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DaenerysCaptureConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DaenerysCaptureConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants go through parseWithIOException, so an underlying IOException reaches the
     * caller as itself rather than wrapped in InvalidProtocolBufferException.
     */
    public static DaenerysCaptureConfig parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static DaenerysCaptureConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then only that many bytes, so several messages can follow
     * each other on one stream.
     */
    public static DaenerysCaptureConfig parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static DaenerysCaptureConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static DaenerysCaptureConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static DaenerysCaptureConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Ignores this instance's contents; use toBuilder to start from them.
     */
    public DaenerysCaptureConfig.Builder newBuilderForType() {
        return newBuilder();
    }

    public static DaenerysCaptureConfig.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and copies only the prototype's non-default fields and its unknown fields,
     * through mergeConfig.
     */
    public static DaenerysCaptureConfig.Builder newBuilder(DaenerysCaptureConfig prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeConfig(prototype);
    }

    /**
     * The default instance skips the merge because it has nothing to copy; any other instance gets
     * a new builder filled through mergeConfig. Later setter calls on that builder do not touch
     * this message.
     */
    public DaenerysCaptureConfig.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new DaenerysCaptureConfig.Builder() : (new DaenerysCaptureConfig.Builder()).mergeConfig(this);
    }

    /**
     * Builder tied to a parent builder, so changes made here reach the parent through onChanged.
     */
    protected DaenerysCaptureConfig.Builder newBuilderForType(BuilderParent parent) {
        return new DaenerysCaptureConfig.Builder(parent);
    }

    public static DaenerysCaptureConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<DaenerysCaptureConfig> parser() {
        return PARSER;
    }

    public Parser<DaenerysCaptureConfig> getParserForType() {
        return PARSER;
    }

    public DaenerysCaptureConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart that holds the same fields as the message. Setters change them in place
     * and return this for chaining, and build or buildPartial copies them into a new message.
     * buildPartial can be called repeatedly, and each call makes a fresh message; scalars are
     * copied by value, so later edits leave earlier results unchanged.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<DaenerysCaptureConfig.Builder> implements DaenerysCaptureConfigOrBuilder {
        private boolean useFrontCamera_;
        private int resolutionWidth_;
        private int resolutionHeight_;
        private int resolutionMaxPreviewSize_;
        private int resolutionMinPreviewSize_;
        private int targetFps_;
        private int sampleRate_;
        private int channelCount_;
        private int bytesPerSample_;
        private int cameraApiVersion_;
        private boolean enableFaceDetectAutoExposure_;
        private int capturePictureWidth_;
        private int capturePictureHeight_;
        private boolean automaticallyManagerStabilizationMode_;
        private boolean enableSmoothAutoFocus_;
        private int resolutionCaptureWidth_;
        private int resolutionCaptureHeight_;
        private boolean preferPhotoPreset_;
        private boolean enableCaptureImageUseZeroShutterLagIfSupport_;
        private boolean enableRecordingHintForFrontCamera_;
        private boolean enableRecordingHintForBackCamera_;
        private float lowLightDetectThreshold_;
        private boolean enableIosFaceMetadataOutput_;
        private boolean disableSetAdaptedCameraFps_;
        private int targetMinFps_;
        private int aspectRatio_;
        private int captureStabilizationModeForBackCamera_;
        private int captureStabilizationModeForFrontCamera_;
        private int cameraStreamTypeForBackCamera_;
        private int cameraStreamTypeForFrontCamera_;
        private int aspectRatioNum_;
        private int aspectRatioDen_;
        private DaenerysCapturePresetConfig presetConfig_;
        /**
         * Optional nested builder for the preset. While it is non-null, buildPartial and
         * mergePresetConfig go through it instead of presetConfig_, and clear drops it.
         */
        private SingleFieldBuilderV3<DaenerysCapturePresetConfig, DaenerysCapturePresetConfig.Builder, DaenerysCapturePresetConfigOrBuilder> presetConfigBuilder_;
        private boolean enableHdr_;
        private boolean enableTimeStampCorrect_;

        /**
         * Starts with every field at its default, matching DEFAULT_INSTANCE; reached through
         * newBuilder and toBuilder.
         */
        private Builder() {
            this.cameraApiVersion_ = 0;
            this.aspectRatio_ = 0;
            this.captureStabilizationModeForBackCamera_ = 0;
            this.captureStabilizationModeForFrontCamera_ = 0;
            this.cameraStreamTypeForBackCamera_ = 0;
            this.cameraStreamTypeForFrontCamera_ = 0;
            this.maybeForceBuilderInitialization();
        }

        /**
         * Same defaults, but registered with a parent so that onChanged propagates to it.
         */
        private Builder(BuilderParent parent) {
            super(parent);
            this.cameraApiVersion_ = 0;
            this.aspectRatio_ = 0;
            this.captureStabilizationModeForBackCamera_ = 0;
            this.captureStabilizationModeForFrontCamera_ = 0;
            this.cameraStreamTypeForBackCamera_ = 0;
            this.cameraStreamTypeForFrontCamera_ = 0;
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (DaenerysCaptureConfig.alwaysUseFieldBuilders) {
            }
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DaenerysProto.daenerysCaptureConfigFieldAccessorTable.ensureFieldAccessorsInitialized(DaenerysCaptureConfig.class, DaenerysCaptureConfig.Builder.class);
        }

        /**
         * Returns every field to the value DEFAULT_INSTANCE holds; super.clear also discards the
         * unknown fields.
         */
        public DaenerysCaptureConfig.Builder clear() {
            super.clear();
            this.useFrontCamera_ = false;
            this.resolutionWidth_ = 0;
            this.resolutionHeight_ = 0;
            this.resolutionMaxPreviewSize_ = 0;
            this.resolutionMinPreviewSize_ = 0;
            this.targetFps_ = 0;
            this.sampleRate_ = 0;
            this.channelCount_ = 0;
            this.bytesPerSample_ = 0;
            this.cameraApiVersion_ = 0;
            this.enableFaceDetectAutoExposure_ = false;
            this.capturePictureWidth_ = 0;
            this.capturePictureHeight_ = 0;
            this.automaticallyManagerStabilizationMode_ = false;
            this.enableSmoothAutoFocus_ = false;
            this.resolutionCaptureWidth_ = 0;
            this.resolutionCaptureHeight_ = 0;
            this.preferPhotoPreset_ = false;
            this.enableCaptureImageUseZeroShutterLagIfSupport_ = false;
            this.enableRecordingHintForFrontCamera_ = false;
            this.enableRecordingHintForBackCamera_ = false;
            this.lowLightDetectThreshold_ = 0.0F;
            this.enableIosFaceMetadataOutput_ = false;
            this.disableSetAdaptedCameraFps_ = false;
            this.targetMinFps_ = 0;
            this.aspectRatio_ = 0;
            this.captureStabilizationModeForBackCamera_ = 0;
            this.captureStabilizationModeForFrontCamera_ = 0;
            this.cameraStreamTypeForBackCamera_ = 0;
            this.cameraStreamTypeForFrontCamera_ = 0;
            this.aspectRatioNum_ = 0;
            this.aspectRatioDen_ = 0;
            // Both branches null the preset, and the second also drops the nested builder, so the
            // next build reads presetConfig_ again.
            if (this.presetConfigBuilder_ == null) {
                this.presetConfig_ = null;
            } else {
                this.presetConfig_ = null;
                this.presetConfigBuilder_ = null;
            }

            this.enableHdr_ = false;
            this.enableTimeStampCorrect_ = false;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return DaenerysProto.daenerysCaptureConfigDescriptor;
        }

        public DaenerysCaptureConfig getDefaultInstanceForType() {
            return DaenerysCaptureConfig.getDefaultInstance();
        }

        /**
         * Same as buildPartial plus the isInitialized check. The message always passes that check,
         * since it has no required fields.
         */
        public DaenerysCaptureConfig build() {
            DaenerysCaptureConfig result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Copies every field into a fresh message through the private builder constructor. Because
         * scalars are copied by value, later setter calls on this builder leave the built message
         * unchanged.
         */
        public DaenerysCaptureConfig buildPartial() {
            DaenerysCaptureConfig result = new DaenerysCaptureConfig(this);
            result.useFrontCamera_ = this.useFrontCamera_;
            result.resolutionWidth_ = this.resolutionWidth_;
            result.resolutionHeight_ = this.resolutionHeight_;
            result.resolutionMaxPreviewSize_ = this.resolutionMaxPreviewSize_;
            result.resolutionMinPreviewSize_ = this.resolutionMinPreviewSize_;
            result.targetFps_ = this.targetFps_;
            result.sampleRate_ = this.sampleRate_;
            result.channelCount_ = this.channelCount_;
            result.bytesPerSample_ = this.bytesPerSample_;
            result.cameraApiVersion_ = this.cameraApiVersion_;
            result.enableFaceDetectAutoExposure_ = this.enableFaceDetectAutoExposure_;
            result.capturePictureWidth_ = this.capturePictureWidth_;
            result.capturePictureHeight_ = this.capturePictureHeight_;
            result.automaticallyManagerStabilizationMode_ = this.automaticallyManagerStabilizationMode_;
            result.enableSmoothAutoFocus_ = this.enableSmoothAutoFocus_;
            result.resolutionCaptureWidth_ = this.resolutionCaptureWidth_;
            result.resolutionCaptureHeight_ = this.resolutionCaptureHeight_;
            result.preferPhotoPreset_ = this.preferPhotoPreset_;
            result.enableCaptureImageUseZeroShutterLagIfSupport_ = this.enableCaptureImageUseZeroShutterLagIfSupport_;
            result.enableRecordingHintForFrontCamera_ = this.enableRecordingHintForFrontCamera_;
            result.enableRecordingHintForBackCamera_ = this.enableRecordingHintForBackCamera_;
            result.lowLightDetectThreshold_ = this.lowLightDetectThreshold_;
            result.enableIosFaceMetadataOutput_ = this.enableIosFaceMetadataOutput_;
            result.disableSetAdaptedCameraFps_ = this.disableSetAdaptedCameraFps_;
            result.targetMinFps_ = this.targetMinFps_;
            result.aspectRatio_ = this.aspectRatio_;
            result.captureStabilizationModeForBackCamera_ = this.captureStabilizationModeForBackCamera_;
            result.captureStabilizationModeForFrontCamera_ = this.captureStabilizationModeForFrontCamera_;
            result.cameraStreamTypeForBackCamera_ = this.cameraStreamTypeForBackCamera_;
            result.cameraStreamTypeForFrontCamera_ = this.cameraStreamTypeForFrontCamera_;
            result.aspectRatioNum_ = this.aspectRatioNum_;
            result.aspectRatioDen_ = this.aspectRatioDen_;
            // Without a nested builder, the current preset reference is shared with the result;
            // with one, the nested builder is built into a message first.
            if (this.presetConfigBuilder_ == null) {
                result.presetConfig_ = this.presetConfig_;
            } else {
                result.presetConfig_ = this.presetConfigBuilder_.build();
            }

            result.enableHdr_ = this.enableHdr_;
            result.enableTimeStampCorrect_ = this.enableTimeStampCorrect_;
            // onBuilt lets the base builder record that its state has been built, which it uses
            // when deciding whether to notify a parent of later changes.
            this.onBuilt();
            return result;
        }

        /**
         * These overrides only narrow the return type to this Builder, so chained calls keep the
         * concrete type. The work happens in GeneratedMessageV3.Builder through the descriptor
         * table.
         */
        public DaenerysCaptureConfig.Builder clone() {
            return super.clone();
        }

        public DaenerysCaptureConfig.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public DaenerysCaptureConfig.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public DaenerysCaptureConfig.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public DaenerysCaptureConfig.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public DaenerysCaptureConfig.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * A DaenerysCaptureConfig takes the typed path; any other Message is merged by the base
         * class through descriptors.
         */
        public DaenerysCaptureConfig.Builder mergeFrom(Message other) {
            return other instanceof DaenerysCaptureConfig ? this.mergeConfig((DaenerysCaptureConfig) other) : super.mergeFrom(other);
        }

        /**
         * Copies each field of other that differs from its default over this builder, merges the
         * preset, then appends the unknown fields. A default value in other never overwrites: if
         * this builder has resolutionWidth 1280 and other has 0, 1280 stays. A true in other sets
         * a flag, but a false never clears one.
         */
        public DaenerysCaptureConfig.Builder mergeConfig(DaenerysCaptureConfig other) {
            // Identity check: merging the shared default would change nothing, so it returns early
            // without calling onChanged.
            if (other == DaenerysCaptureConfig.getDefaultInstance()) {
                return this;
            } else {
                if (other.getUseFrontCamera()) {
                    this.setUseFrontCamera(other.getUseFrontCamera());
                }

                if (other.getResolutionWidth() != 0) {
                    this.setResolutionWidth(other.getResolutionWidth());
                }

                if (other.getResolutionHeight() != 0) {
                    this.setResolutionHeight(other.getResolutionHeight());
                }

                if (other.getResolutionMaxPreviewSize() != 0) {
                    this.setResolutionMaxPreviewSize(other.getResolutionMaxPreviewSize());
                }

                if (other.getResolutionMinPreviewSize() != 0) {
                    this.setResolutionMinPreviewSize(other.getResolutionMinPreviewSize());
                }

                if (other.getTargetFps() != 0) {
                    this.setTargetFps(other.getTargetFps());
                }

                if (other.getSampleRate() != 0) {
                    this.setSampleRate(other.getSampleRate());
                }

                if (other.getChannelCount() != 0) {
                    this.setChannelCount(other.getChannelCount());
                }

                if (other.getBytesPerSample() != 0) {
                    this.setBytesPerSample(other.getBytesPerSample());
                }

                // Enum fields are tested against 0 on the raw number and copied through the Value
                // setter, so an unrecognized number is carried over rather than rejected.
                if (other.cameraApiVersion_ != 0) {
                    this.setCameraApiVersionValue(other.getCameraApiVersionValue());
                }

                if (other.getEnableFaceDetectAutoExposure()) {
                    this.setEnableFaceDetectAutoExposure(other.getEnableFaceDetectAutoExposure());
                }

                if (other.getCapturePictureWidth() != 0) {
                    this.setCapturePictureWidth(other.getCapturePictureWidth());
                }

                if (other.getCapturePictureHeight() != 0) {
                    this.setCapturePictureHeight(other.getCapturePictureHeight());
                }

                if (other.getAutomaticallyManagerStabilizationMode()) {
                    this.setAutomaticallyManagerStabilizationMode(other.getAutomaticallyManagerStabilizationMode());
                }

                if (other.getEnableSmoothAutoFocus()) {
                    this.setEnableSmoothAutoFocus(other.getEnableSmoothAutoFocus());
                }

                if (other.getResolutionCaptureWidth() != 0) {
                    this.setResolutionCaptureWidth(other.getResolutionCaptureWidth());
                }

                if (other.getResolutionCaptureHeight() != 0) {
                    this.setResolutionCaptureHeight(other.getResolutionCaptureHeight());
                }

                if (other.getPreferPhotoPreset()) {
                    this.setPreferPhotoPreset(other.getPreferPhotoPreset());
                }

                if (other.getEnableCaptureImageUseZeroShutterLagIfSupport()) {
                    this.setEnableCaptureImageUseZeroShutterLagIfSupport(other.getEnableCaptureImageUseZeroShutterLagIfSupport());
                }

                if (other.getEnableRecordingHintForFrontCamera()) {
                    this.setEnableRecordingHintForFrontCamera(other.getEnableRecordingHintForFrontCamera());
                }

                if (other.getEnableRecordingHintForBackCamera()) {
                    this.setEnableRecordingHintForBackCamera(other.getEnableRecordingHintForBackCamera());
                }

                // -0.0 compares equal to 0.0F and is not copied.
                if (other.getLowLightDetectThreshold() != 0.0F) {
                    this.setLowLightDetectThreshold(other.getLowLightDetectThreshold());
                }

                if (other.getEnableIosFaceMetadataOutput()) {
                    this.setEnableIosFaceMetadataOutput(other.getEnableIosFaceMetadataOutput());
                }

                if (other.getDisableSetAdaptedCameraFps()) {
                    this.setDisableSetAdaptedCameraFps(other.getDisableSetAdaptedCameraFps());
                }

                if (other.getTargetMinFps() != 0) {
                    this.setTargetMinFps(other.getTargetMinFps());
                }

                if (other.aspectRatio_ != 0) {
                    this.setAspectRatioValue(other.getAspectRatioValue());
                }

                if (other.captureStabilizationModeForBackCamera_ != 0) {
                    this.setCaptureStabilizationModeForBackCameraValue(other.getCaptureStabilizationModeForBackCameraValue());
                }

                if (other.captureStabilizationModeForFrontCamera_ != 0) {
                    this.setCaptureStabilizationModeForFrontCameraValue(other.getCaptureStabilizationModeForFrontCameraValue());
                }

                if (other.cameraStreamTypeForBackCamera_ != 0) {
                    this.setCameraStreamTypeForBackCameraValue(other.getCameraStreamTypeForBackCameraValue());
                }

                if (other.cameraStreamTypeForFrontCamera_ != 0) {
                    this.setCameraStreamTypeForFrontCameraValue(other.getCameraStreamTypeForFrontCameraValue());
                }

                if (other.getAspectRatioNum() != 0) {
                    this.setAspectRatioNum(other.getAspectRatioNum());
                }

                if (other.getAspectRatioDen() != 0) {
                    this.setAspectRatioDen(other.getAspectRatioDen());
                }

                // The preset merges into any preset already held here instead of replacing it.
                if (other.hasPresetConfig()) {
                    this.mergePresetConfig(other.getPresetConfig());
                }

                if (other.getEnableHdr()) {
                    this.setEnableHdr(other.getEnableHdr());
                }

                if (other.getEnableTimeStampCorrect()) {
                    this.setEnableTimeStampCorrect(other.getEnableTimeStampCorrect());
                }

                // Other's unknown fields are added to this builder's. onChanged then fires once
                // for the whole merge, in addition to the calls made by each setter.
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        /**
         * There are no required fields, so a builder is always ready to build.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it into this builder. On a parse
         * error, the partly read message from the exception is merged in the finally block before
         * the error propagates, so the fields read before the bad byte end up in this builder.
         */
        public DaenerysCaptureConfig.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            DaenerysCaptureConfig parsedMessage = null;

            try {
                parsedMessage = DaenerysCaptureConfig.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (DaenerysCaptureConfig) e.getUnfinishedMessage();
                // unwrapIOException rethrows the original IOException when the parser had wrapped
                // one; otherwise it throws the InvalidProtocolBufferException itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeConfig(parsedMessage);
                }

            }

            return this;
        }

        /**
         * Each plain setter stores its value without any range check and then calls onChanged,
         * which informs a parent builder attached through the BuilderParent constructor. Width,
         * height, fps and similar ints accept zero or negative numbers, and zero means the field
         * is not written.
         */
        public DaenerysCaptureConfig.Builder setUseFrontCamera(boolean value) {
            this.useFrontCamera_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setResolutionWidth(int value) {
            this.resolutionWidth_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setResolutionHeight(int value) {
            this.resolutionHeight_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setResolutionMaxPreviewSize(int value) {
            this.resolutionMaxPreviewSize_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setResolutionMinPreviewSize(int value) {
            this.resolutionMinPreviewSize_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setTargetFps(int value) {
            this.targetFps_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setSampleRate(int value) {
            this.sampleRate_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setChannelCount(int value) {
            this.channelCount_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setBytesPerSample(int value) {
            this.bytesPerSample_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Accepts any int, including numbers with no CameraApiVersion constant. Such a value
         * survives a round trip but reads back as UNRECOGNIZED from getCameraApiVersion.
         */
        public DaenerysCaptureConfig.Builder setCameraApiVersionValue(int value) {
            this.cameraApiVersion_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Typed setter: null is refused with NullPointerException before anything changes.
         */
        public DaenerysCaptureConfig.Builder setCameraApiVersion(CameraApiVersion value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.cameraApiVersion_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public DaenerysCaptureConfig.Builder setEnableFaceDetectAutoExposure(boolean value) {
            this.enableFaceDetectAutoExposure_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setCapturePictureWidth(int value) {
            this.capturePictureWidth_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setCapturePictureHeight(int value) {
            this.capturePictureHeight_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setAutomaticallyManagerStabilizationMode(boolean value) {
            this.automaticallyManagerStabilizationMode_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableSmoothAutoFocus(boolean value) {
            this.enableSmoothAutoFocus_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setResolutionCaptureWidth(int value) {
            this.resolutionCaptureWidth_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setResolutionCaptureHeight(int value) {
            this.resolutionCaptureHeight_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setPreferPhotoPreset(boolean value) {
            this.preferPhotoPreset_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableCaptureImageUseZeroShutterLagIfSupport(boolean value) {
            this.enableCaptureImageUseZeroShutterLagIfSupport_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableRecordingHintForFrontCamera(boolean value) {
            this.enableRecordingHintForFrontCamera_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableRecordingHintForBackCamera(boolean value) {
            this.enableRecordingHintForBackCamera_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Stores NaN or negative values unchanged; only 0.0 and -0.0 are left out when written.
         */
        public DaenerysCaptureConfig.Builder setLowLightDetectThreshold(float value) {
            this.lowLightDetectThreshold_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableIosFaceMetadataOutput(boolean value) {
            this.enableIosFaceMetadataOutput_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setDisableSetAdaptedCameraFps(boolean value) {
            this.disableSetAdaptedCameraFps_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setTargetMinFps(int value) {
            this.targetMinFps_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Raw counterpart of setAspectRatio, working the same way as setCameraApiVersionValue.
         */
        public DaenerysCaptureConfig.Builder setAspectRatioValue(int value) {
            this.aspectRatio_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setAspectRatio(AspectRatio value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.aspectRatio_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public DaenerysCaptureConfig.Builder setCaptureStabilizationModeForBackCameraValue(int value) {
            this.captureStabilizationModeForBackCamera_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Refuses null like the other typed enum setters; the Value form above accepts any number.
         */
        public DaenerysCaptureConfig.Builder setCaptureStabilizationModeForBackCamera(DaenerysCaptureStabilizationMode value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.captureStabilizationModeForBackCamera_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public DaenerysCaptureConfig.Builder setCaptureStabilizationModeForFrontCameraValue(int value) {
            this.captureStabilizationModeForFrontCamera_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setCaptureStabilizationModeForFrontCamera(DaenerysCaptureStabilizationMode value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.captureStabilizationModeForFrontCamera_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public DaenerysCaptureConfig.Builder setCameraStreamTypeForBackCameraValue(int value) {
            this.cameraStreamTypeForBackCamera_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setCameraStreamTypeForBackCamera(CameraStreamType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.cameraStreamTypeForBackCamera_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public DaenerysCaptureConfig.Builder setCameraStreamTypeForFrontCameraValue(int value) {
            this.cameraStreamTypeForFrontCamera_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setCameraStreamTypeForFrontCamera(CameraStreamType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.cameraStreamTypeForFrontCamera_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        /**
         * No value is rejected here. A denominator of 0 is treated like any other unset int and is
         * not written.
         */
        public DaenerysCaptureConfig.Builder setAspectRatioNum(int value) {
            this.aspectRatioNum_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setAspectRatioDen(int value) {
            this.aspectRatioDen_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Merges value into the current preset rather than replacing it. With no nested builder,
         * an absent preset simply takes value; an existing one is copied into a new builder,
         * merged and rebuilt, leaving the old object untouched.
         */
        public DaenerysCaptureConfig.Builder mergePresetConfig(DaenerysCapturePresetConfig value) {
            if (this.presetConfigBuilder_ == null) {
                if (this.presetConfig_ != null) {
                    // buildPartial skips the required-field check, in the same way the builder's
                    // own build path for presets does.
                    this.presetConfig_ = DaenerysCapturePresetConfig.newBuilder(this.presetConfig_).mergeFrom(value).buildPartial();
                } else {
                    this.presetConfig_ = value;
                }

                this.onChanged();
            } else {
                // With a nested builder, the merge goes into it, and the preset message is
                // produced when buildPartial builds it.
                this.presetConfigBuilder_.mergeFrom(value);
            }

            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableHdr(boolean value) {
            this.enableHdr_ = value;
            this.onChanged();
            return this;
        }

        public DaenerysCaptureConfig.Builder setEnableTimeStampCorrect(boolean value) {
            this.enableTimeStampCorrect_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Replaces the unknown fields outright, whereas mergeUnknownFields below adds to them.
         */
        public final DaenerysCaptureConfig.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public final DaenerysCaptureConfig.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
