/*
 * Holds one camera's capability report as a protocol buffer message: API version, camera id and
 * facing, three support flags, focus and metering area limits, exposure step, hardware level, and
 * four repeated lists of preview FPS ranges and preview, video and picture resolutions. Bytes come
 * in through PARSER, which runs the private stream constructor to fill a read-only instance.
 * Instances go out through writeTo, and getSerializedSize computes the same layout in advance. The
 * nested Builder collects values and merges other instances or streams. Its buildPartial hands its
 * fields to a new instance and freezes owned lists, so the message and builder never share a list
 * that can still change.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read-only message type whose fields are set only by the stream constructor or by
 * Builder.buildPartial; after that only the cached form of cameraId_ can switch between String and
 * ByteString. It implements CameraApiCheckResultOrBuilder, the interface also implemented by
 * Builder, so readers can accept either one.
 */
public final class CameraApiCheckResult extends GeneratedMessageV3 implements CameraApiCheckResultOrBuilder {
    /**
     * Field numbers used on the wire; each tag in the parse switch is fieldNumber << 3 plus the
     * wire type, so field 1 with varint type 0 gives tag 8 and field 101 gives 808. A new field
     * must take a free number and get a matching branch in the constructor, writeTo,
     * getSerializedSize, equals, hashCode and Builder.mergeFromResult.
     */
    public static final int APIVERSION_FIELD_NUMBER = 1;
    public static final int CAMERAFACING_FIELD_NUMBER = 3;
    public static final int CAMERAID_FIELD_NUMBER = 2;
    public static final int EXPOSURECOMPENSATIONSTEP_FIELD_NUMBER = 106;
    public static final int HARDWARESUPPORTLEVEL_FIELD_NUMBER = 108;
    public static final int ISAUTOEXPOSURELOCKSUPPORTED_FIELD_NUMBER = 102;
    public static final int ISAUTOWHITEBALANCELOCKSUPPORTED_FIELD_NUMBER = 103;
    public static final int ISVIDEOSTABILIZATIONSUPPORTED_FIELD_NUMBER = 101;
    public static final int MAXNUMFOCUSAREAS_FIELD_NUMBER = 104;
    public static final int MAXNUMMETERINGAREAS_FIELD_NUMBER = 105;
    public static final int SUPPORTEDPICTURERESOLUTION_FIELD_NUMBER = 112;
    public static final int SUPPORTEDPREVIEWFPSRANGE_FIELD_NUMBER = 109;
    public static final int SUPPORTEDPREVIEWRESOLUTION_FIELD_NUMBER = 110;
    public static final int SUPPORTEDVIDEORESOLUTION_FIELD_NUMBER = 111;
    /**
     * Shared empty instance with every field at its initial value; newBuilder starts from it,
     * toBuilder treats it specially, and mergeFromResult returns at once when handed it.
     */
    private static final CameraApiCheckResult DEFAULT_INSTANCE = new CameraApiCheckResult();
    private static final long serialVersionUID = 0;
    /**
     * Parser behind every static parseFrom overload and Builder.mergeFrom; parsePartialFrom builds
     * the instance straight from the stream through the private constructor, so plain parsing
     * needs no Builder.
     */
    private static final Parser<CameraApiCheckResult> PARSER = new AbstractParser() {
        @Override
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFromStream(input, extensionRegistry);
        }

        public CameraApiCheckResult parseFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new CameraApiCheckResult(input, extensionRegistry);
        }
    };
    /**
     * Enum fields keep the raw wire number rather than the enum constant, so a number this code
     * does not know survives a parse and a later write; the enum getters map such a number to
     * UNRECOGNIZED.
     */
    private int apiVersion_ = 0;
    private boolean isAutoExposureLockSupported_;
    private boolean isAutoWhiteBalanceLockSupported_;
    private boolean isVideoStabilizationSupported_;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means checked and true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds either a String or a ByteString; the two cameraId getters convert on demand and store
     * the converted form back, and volatile makes that stored reference visible to other threads
     * reading the same message.
     */
    private volatile Object cameraId_ = "";
    private int cameraFacing_ = 0;
    private int maxNumFocusAreas_;
    private int maxNumMeteringAreas_;
    private float exposureCompensationStep_;
    private int hardwareSupportLevel_ = 0;
    /**
     * Repeated fields start as the shared immutable empty list; parsing and Builder replace them
     * with their own lists. The getters hand these lists out directly, so they are kept read-only
     * in a finished message.
     */
    private List<FpsRange> supportedPreviewFpsRange_ = Collections.emptyList();
    private List<Resolution> supportedPreviewResolution_ = Collections.emptyList();
    private List<Resolution> supportedVideoResolution_ = Collections.emptyList();
    private List<Resolution> supportedPictureResolution_ = Collections.emptyList();

    private CameraApiCheckResult() {
    }

    /**
     * Reads fields until end of input, setting each scalar on its tag and appending each repeated
     * element; a later occurrence of a scalar tag overwrites the earlier value. Tags this switch
     * does not know go into an UnknownFieldSet so writeTo can write them back out.
     */
    private CameraApiCheckResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null extensionRegistry skips the whole parse and ends in the NullPointerException at
        // the bottom of the constructor.
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            // One flag per repeated field, set once that field's shared empty placeholder has been
            // swapped for a private ArrayList; the swap thus happens on the first element only,
            // and the finishing steps know which lists to wrap as unmodifiable.
            boolean mutable_supportedPreviewFpsRange = false;
            boolean mutable_supportedPreviewResolution = false;
            boolean mutable_supportedVideoResolution = false;
            boolean mutable_supportedPictureResolution = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the input is exhausted, which ends the loop normally.
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 with wire type 0 (varint); readEnum returns the raw
                            // number without checking it against CameraApiVersion.
                            case 8:
                                this.apiVersion_ = input.readEnum();
                                break;
                            // Tag 18 is field 2 times 8 plus wire type 2 (length-delimited); bytes
                            // that are not valid UTF-8 make readStringRequireUtf8 throw
                            // InvalidProtocolBufferException.
                            case 18:
                                this.cameraId_ = input.readStringRequireUtf8();
                                break;
                            case 24:
                                this.cameraFacing_ = input.readEnum();
                                break;
                            // Fields 101 to 105 use wire type 0, so each tag is the field number
                            // times 8: 101 gives 808 and 105 gives 840.
                            case 808:
                                this.isVideoStabilizationSupported_ = input.readBool();
                                break;
                            case 816:
                                this.isAutoExposureLockSupported_ = input.readBool();
                                break;
                            case 824:
                                this.isAutoWhiteBalanceLockSupported_ = input.readBool();
                                break;
                            case 832:
                                this.maxNumFocusAreas_ = input.readInt32();
                                break;
                            case 840:
                                this.maxNumMeteringAreas_ = input.readInt32();
                                break;
                            // Tag 853 is field 106 times 8, which is 848, plus wire type 5 (fixed
                            // 32 bits), matching the four bytes that readFloat consumes.
                            case 853:
                                this.exposureCompensationStep_ = input.readFloat();
                                break;
                            case 864:
                                this.hardwareSupportLevel_ = input.readEnum();
                                break;
                            // Tags 874, 882, 890 and 898 are fields 109 to 112 times 8 plus wire
                            // type 2; each element arrives under its own tag and is appended in
                            // input order, so duplicates are kept.
                            case 874:
                                if (!mutable_supportedPreviewFpsRange) {
                                    this.supportedPreviewFpsRange_ = new ArrayList();
                                    mutable_supportedPreviewFpsRange = true;
                                }
                                this.supportedPreviewFpsRange_.add(input.readMessage(FpsRange.parser(), extensionRegistry));
                                break;
                            case 882:
                                if (!mutable_supportedPreviewResolution) {
                                    this.supportedPreviewResolution_ = new ArrayList();
                                    mutable_supportedPreviewResolution = true;
                                }
                                this.supportedPreviewResolution_.add(input.readMessage(Resolution.parser(), extensionRegistry));
                                break;
                            case 890:
                                if (!mutable_supportedVideoResolution) {
                                    this.supportedVideoResolution_ = new ArrayList();
                                    mutable_supportedVideoResolution = true;
                                }
                                this.supportedVideoResolution_.add(input.readMessage(Resolution.parser(), extensionRegistry));
                                break;
                            case 898:
                                if (!mutable_supportedPictureResolution) {
                                    this.supportedPictureResolution_ = new ArrayList();
                                    mutable_supportedPictureResolution = true;
                                }
                                this.supportedPictureResolution_.add(input.readMessage(Resolution.parser(), extensionRegistry));
                                break;
                            // parseUnknownField stores the field and returns true, or returns
                            // false for an end-group tag, which stops parsing of this message.
                            default:
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching this partly filled instance lets callers such as
                        // Builder.mergeFrom recover the fields read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Plain I/O failures are wrapped so callers see one exception type that
                        // still carries the unfinished message.
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Runs on any failure; the exception already refers to this same object, so
                    // freezing the lists and storing unknown fields here still leaves the attached
                    // unfinished message consistent before it is rethrown.
                    if (mutable_supportedPreviewFpsRange) {
                        this.supportedPreviewFpsRange_ = Collections.unmodifiableList(this.supportedPreviewFpsRange_);
                    }
                    if (mutable_supportedPreviewResolution) {
                        this.supportedPreviewResolution_ = Collections.unmodifiableList(this.supportedPreviewResolution_);
                    }
                    if (mutable_supportedVideoResolution) {
                        this.supportedVideoResolution_ = Collections.unmodifiableList(this.supportedVideoResolution_);
                    }
                    if (mutable_supportedPictureResolution) {
                        this.supportedPictureResolution_ = Collections.unmodifiableList(this.supportedPictureResolution_);
                    }
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // On normal completion the same finishing steps run: lists filled during parsing
            // become unmodifiable, while untouched lists keep the shared empty list.
            if (mutable_supportedPreviewFpsRange) {
                this.supportedPreviewFpsRange_ = Collections.unmodifiableList(this.supportedPreviewFpsRange_);
            }
            if (mutable_supportedPreviewResolution) {
                this.supportedPreviewResolution_ = Collections.unmodifiableList(this.supportedPreviewResolution_);
            }
            if (mutable_supportedVideoResolution) {
                this.supportedVideoResolution_ = Collections.unmodifiableList(this.supportedVideoResolution_);
            }
            if (mutable_supportedPictureResolution) {
                this.supportedPictureResolution_ = Collections.unmodifiableList(this.supportedPictureResolution_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
            return;
        }
        // Reached only when extensionRegistry is null.
        throw new NullPointerException();
    }

    /**
     * Used by Builder.buildPartial; the superclass constructor takes the builder's unknown fields,
     * and buildPartial copies the other fields afterwards.
     */
    private CameraApiCheckResult(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return CompatibilityProto.cameraApiCheckResultDescriptor;
    }

    /**
     * Every parseFrom overload delegates to PARSER; the byte and buffer forms report bad input as
     * InvalidProtocolBufferException, while the stream forms go through parseWithIOException so
     * genuine I/O errors surface as IOException.
     */
    public static CameraApiCheckResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CameraApiCheckResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CameraApiCheckResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CameraApiCheckResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CameraApiCheckResult parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CameraApiCheckResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CameraApiCheckResult parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CameraApiCheckResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Delimited forms read a varint length prefix first, so several messages can be read one after
     * another from a single stream.
     */
    public static CameraApiCheckResult parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CameraApiCheckResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CameraApiCheckResult parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CameraApiCheckResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<CameraApiCheckResult> parser() {
        return PARSER;
    }

    public static Builder newBuilder(CameraApiCheckResult prototype) {
        // Starts from an empty Builder and merges the prototype, so only its non-default scalars
        // and non-empty lists are copied in.
        return DEFAULT_INSTANCE.toBuilder().mergeFromResult(prototype);
    }

    public static Builder newBuilder() {
        // Same as toBuilder on the default instance, which yields a new empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static CameraApiCheckResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection support; the accessor table is bound to this class and Builder on first use.
        return CompatibilityProto.cameraApiCheckResultFieldAccessorTable.ensureFieldAccessorsInitialized(CameraApiCheckResult.class, Builder.class);
    }

    public int getApiVersionValue() {
        return this.apiVersion_;
    }

    /**
     * valueOf returns null for a number with no matching constant, which becomes UNRECOGNIZED;
     * getApiVersionValue still gives the actual number. getCameraFacing and
     * getHardwareSupportLevel below work the same way.
     */
    public CameraApiVersion getApiVersion() {
        CameraApiVersion result = CameraApiVersion.valueOf(this.apiVersion_);
        return result == null ? CameraApiVersion.UNRECOGNIZED : result;
    }

    /**
     * Decodes a ByteString once and caches the String in cameraId_, so later calls return that
     * String without decoding again.
     */
    public String getCameraId() {
        Object ref = this.cameraId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.cameraId_ = s;
        return s;
    }

    /**
     * Reverse of getCameraId: encodes the String to UTF-8 once and caches the ByteString, which
     * writeTo and getSerializedSize use to test for an empty id.
     */
    public ByteString getCameraIdBytes() {
        Object ref = this.cameraId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.cameraId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public int getCameraFacingValue() {
        return this.cameraFacing_;
    }

    public CameraFacing getCameraFacing() {
        CameraFacing result = CameraFacing.valueOf(this.cameraFacing_);
        return result == null ? CameraFacing.UNRECOGNIZED : result;
    }

    public boolean getIsVideoStabilizationSupported() {
        return this.isVideoStabilizationSupported_;
    }

    public boolean getIsAutoExposureLockSupported() {
        return this.isAutoExposureLockSupported_;
    }

    public boolean getIsAutoWhiteBalanceLockSupported() {
        return this.isAutoWhiteBalanceLockSupported_;
    }

    public int getMaxNumFocusAreas() {
        return this.maxNumFocusAreas_;
    }

    public int getMaxNumMeteringAreas() {
        return this.maxNumMeteringAreas_;
    }

    public float getExposureCompensationStep() {
        return this.exposureCompensationStep_;
    }

    public int getHardwareSupportLevelValue() {
        return this.hardwareSupportLevel_;
    }

    public HardwareSupportLevel getHardwareSupportLevel() {
        HardwareSupportLevel result = HardwareSupportLevel.valueOf(this.hardwareSupportLevel_);
        return result == null ? HardwareSupportLevel.UNRECOGNIZED : result;
    }

    /**
     * Returns the internal list itself, which is read-only; callers that need to change it must
     * copy it first.
     */
    public List<FpsRange> getSupportedPreviewFpsRangeList() {
        return this.supportedPreviewFpsRange_;
    }

    /**
     * Same list as the typed getter, exposed through the OrBuilder view type that its elements
     * also satisfy; the resolution lists below follow the same pattern.
     */
    public List<? extends QuinaryMessageOrBuilder> getSupportedPreviewFpsRangeOrBuilderList() {
        return this.supportedPreviewFpsRange_;
    }

    public int getSupportedPreviewFpsRangeCount() {
        return this.supportedPreviewFpsRange_.size();
    }

    public FpsRange getSupportedPreviewFpsRange(int index) {
        return this.supportedPreviewFpsRange_.get(index);
    }

    public QuinaryMessageOrBuilder getSupportedPreviewFpsRangeOrBuilder(int index) {
        return this.supportedPreviewFpsRange_.get(index);
    }

    public List<Resolution> getSupportedPreviewResolutionList() {
        return this.supportedPreviewResolution_;
    }

    public List<? extends CameraModelExtraOrBuilder> getSupportedPreviewResolutionOrBuilderList() {
        return this.supportedPreviewResolution_;
    }

    public int getSupportedPreviewResolutionCount() {
        return this.supportedPreviewResolution_.size();
    }

    public Resolution getSupportedPreviewResolution(int index) {
        return this.supportedPreviewResolution_.get(index);
    }

    public CameraModelExtraOrBuilder getSupportedPreviewResolutionOrBuilder(int index) {
        return this.supportedPreviewResolution_.get(index);
    }

    public List<Resolution> getSupportedVideoResolutionList() {
        return this.supportedVideoResolution_;
    }

    public List<? extends CameraModelExtraOrBuilder> getSupportedVideoResolutionOrBuilderList() {
        return this.supportedVideoResolution_;
    }

    public int getSupportedVideoResolutionCount() {
        return this.supportedVideoResolution_.size();
    }

    public Resolution getSupportedVideoResolution(int index) {
        return this.supportedVideoResolution_.get(index);
    }

    public CameraModelExtraOrBuilder getSupportedVideoResolutionOrBuilder(int index) {
        return this.supportedVideoResolution_.get(index);
    }

    public List<Resolution> getSupportedPictureResolutionList() {
        return this.supportedPictureResolution_;
    }

    public List<? extends CameraModelExtraOrBuilder> getSupportedPictureResolutionOrBuilderList() {
        return this.supportedPictureResolution_;
    }

    public int getSupportedPictureResolutionCount() {
        return this.supportedPictureResolution_.size();
    }

    public Resolution getSupportedPictureResolution(int index) {
        return this.supportedPictureResolution_.get(index);
    }

    public CameraModelExtraOrBuilder getSupportedPictureResolutionOrBuilder(int index) {
        return this.supportedPictureResolution_.get(index);
    }

    /**
     * No field here is required, so the check finds nothing to reject and caches 1 on the first
     * call.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending field-number order and leaves out any scalar equal to its
     * default, so an all-default message writes only its unknown fields. getSerializedSize must
     * test exactly the same conditions, or length prefixes computed from it will not match the
     * written bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.apiVersion_ != CameraApiVersion.kAndroidCameraAuto.getNumber()) {
            output.writeEnum(1, this.apiVersion_);
        }
        // The id is tested through its bytes, which also fills the ByteString cache that
        // writeString then reuses.
        if (!getCameraIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.cameraId_);
        }
        if (this.cameraFacing_ != CameraFacing.FACING_BACK.getNumber()) {
            output.writeEnum(3, this.cameraFacing_);
        }
        boolean z = this.isVideoStabilizationSupported_;
        if (z) {
            output.writeBool(101, z);
        }
        boolean z2 = this.isAutoExposureLockSupported_;
        if (z2) {
            output.writeBool(102, z2);
        }
        boolean z3 = this.isAutoWhiteBalanceLockSupported_;
        if (z3) {
            output.writeBool(103, z3);
        }
        int i = this.maxNumFocusAreas_;
        if (i != 0) {
            output.writeInt32(104, i);
        }
        int i2 = this.maxNumMeteringAreas_;
        if (i2 != 0) {
            output.writeInt32(105, i2);
        }
        // Only a value comparing equal to 0.0f is skipped; -0.0f compares equal and is skipped
        // too, while NaN is written.
        if (this.exposureCompensationStep_ != 0.0f) {
            output.writeFloat(106, this.exposureCompensationStep_);
        }
        // Here the default is taken as the number of HardwareSupportLevel.LIMITED, so a level
        // equal to that constant's number is not written.
        if (this.hardwareSupportLevel_ != HardwareSupportLevel.LIMITED.getNumber()) {
            output.writeEnum(108, this.hardwareSupportLevel_);
        }
        // Repeated message fields are not packed: each element is written with its own tag 109 and
        // a length prefix.
        for (int i3 = 0; i3 < this.supportedPreviewFpsRange_.size(); i3++) {
            output.writeMessage(109, this.supportedPreviewFpsRange_.get(i3));
        }
        for (int i4 = 0; i4 < this.supportedPreviewResolution_.size(); i4++) {
            output.writeMessage(110, this.supportedPreviewResolution_.get(i4));
        }
        for (int i5 = 0; i5 < this.supportedVideoResolution_.size(); i5++) {
            output.writeMessage(111, this.supportedVideoResolution_.get(i5));
        }
        for (int i6 = 0; i6 < this.supportedPictureResolution_.size(); i6++) {
            output.writeMessage(112, this.supportedPictureResolution_.get(i6));
        }
        // Unknown fields kept from parsing are appended last, so fields this code does not know
        // are passed on unchanged.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until first computed; the message's fields do not change
        // afterwards, so the cached size stays correct.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // Each branch mirrors a branch of writeTo; a field counted here but not written, or the
        // reverse, would give a wrong length prefix when this message is nested in another.
        if (this.apiVersion_ != CameraApiVersion.kAndroidCameraAuto.getNumber()) {
            size2 = 0 + CodedOutputStream.computeEnumSize(1, this.apiVersion_);
        }
        if (!getCameraIdBytes().isEmpty()) {
            size2 += GeneratedMessageV3.computeStringSize(2, this.cameraId_);
        }
        if (this.cameraFacing_ != CameraFacing.FACING_BACK.getNumber()) {
            size2 += CodedOutputStream.computeEnumSize(3, this.cameraFacing_);
        }
        boolean z = this.isVideoStabilizationSupported_;
        if (z) {
            size2 += CodedOutputStream.computeBoolSize(101, z);
        }
        boolean z2 = this.isAutoExposureLockSupported_;
        if (z2) {
            size2 += CodedOutputStream.computeBoolSize(102, z2);
        }
        boolean z3 = this.isAutoWhiteBalanceLockSupported_;
        if (z3) {
            size2 += CodedOutputStream.computeBoolSize(103, z3);
        }
        int i = this.maxNumFocusAreas_;
        if (i != 0) {
            size2 += CodedOutputStream.computeInt32Size(104, i);
        }
        int i2 = this.maxNumMeteringAreas_;
        if (i2 != 0) {
            size2 += CodedOutputStream.computeInt32Size(105, i2);
        }
        if (this.exposureCompensationStep_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(106, this.exposureCompensationStep_);
        }
        if (this.hardwareSupportLevel_ != HardwareSupportLevel.LIMITED.getNumber()) {
            size2 += CodedOutputStream.computeEnumSize(108, this.hardwareSupportLevel_);
        }
        for (int i3 = 0; i3 < this.supportedPreviewFpsRange_.size(); i3++) {
            size2 += CodedOutputStream.computeMessageSize(109, this.supportedPreviewFpsRange_.get(i3));
        }
        for (int i4 = 0; i4 < this.supportedPreviewResolution_.size(); i4++) {
            size2 += CodedOutputStream.computeMessageSize(110, this.supportedPreviewResolution_.get(i4));
        }
        for (int i5 = 0; i5 < this.supportedVideoResolution_.size(); i5++) {
            size2 += CodedOutputStream.computeMessageSize(111, this.supportedVideoResolution_.get(i5));
        }
        for (int i6 = 0; i6 < this.supportedPictureResolution_.size(); i6++) {
            size2 += CodedOutputStream.computeMessageSize(112, this.supportedPictureResolution_.get(i6));
        }
        // Unknown fields are counted too because writeTo appends them.
        int serializedSize = size2 + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Compares field by field, using raw enum numbers so two unknown values are equal only if
     * their numbers match, and includes unknown fields. An object of another type goes to the
     * superclass comparison, which works through descriptors.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CameraApiCheckResult)) {
            return super.equals(obj);
        }
        CameraApiCheckResult other = (CameraApiCheckResult) obj;
        // Float.floatToIntBits makes NaN equal to NaN and treats 0.0f and -0.0f as different,
        // which keeps equals in line with hashCode hashing the same bits.
        if (this.apiVersion_ != other.apiVersion_ || !getCameraId().equals(other.getCameraId()) || this.cameraFacing_ != other.cameraFacing_ || getIsVideoStabilizationSupported() != other.getIsVideoStabilizationSupported() || getIsAutoExposureLockSupported() != other.getIsAutoExposureLockSupported() || getIsAutoWhiteBalanceLockSupported() != other.getIsAutoWhiteBalanceLockSupported() || getMaxNumFocusAreas() != other.getMaxNumFocusAreas() || getMaxNumMeteringAreas() != other.getMaxNumMeteringAreas() || Float.floatToIntBits(getExposureCompensationStep()) != Float.floatToIntBits(other.getExposureCompensationStep()) || this.hardwareSupportLevel_ != other.hardwareSupportLevel_ || !getSupportedPreviewFpsRangeList().equals(other.getSupportedPreviewFpsRangeList()) || !getSupportedPreviewResolutionList().equals(other.getSupportedPreviewResolutionList()) || !getSupportedVideoResolutionList().equals(other.getSupportedVideoResolutionList()) || !getSupportedPictureResolutionList().equals(other.getSupportedPictureResolutionList()) || !this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash;
        // memoizedHashCode 0 means not yet computed; a real hash of 0 is simply recomputed on each
        // call.
        int hash2 = this.memoizedHashCode;
        if (hash2 != 0) {
            return hash2;
        }
        // Each field mixes in its number and then its value: hash = (hash * 37 + number) * 53 +
        // value. With descriptor hash step result h and apiVersion_ 2, the first step is (h * 37 +
        // 1) * 53 + 2, with int overflow wrapping silently.
        int hash3 = (((((((((((((((((((((((((((((((((((((((((41 * 19) + getDescriptor().hashCode()) * 37) + 1) * 53) + this.apiVersion_) * 37) + 2) * 53) + getCameraId().hashCode()) * 37) + 3) * 53) + this.cameraFacing_) * 37) + 101) * 53) + Internal.hashBoolean(getIsVideoStabilizationSupported())) * 37) + 102) * 53) + Internal.hashBoolean(getIsAutoExposureLockSupported())) * 37) + 103) * 53) + Internal.hashBoolean(getIsAutoWhiteBalanceLockSupported())) * 37) + 104) * 53) + getMaxNumFocusAreas()) * 37) + 105) * 53) + getMaxNumMeteringAreas()) * 37) + 106) * 53) + Float.floatToIntBits(getExposureCompensationStep())) * 37) + 108) * 53) + this.hardwareSupportLevel_;
        // Repeated fields join only when non-empty, so an empty list contributes nothing, matching
        // equals, where two empty lists are equal.
        if (getSupportedPreviewFpsRangeCount() > 0) {
            hash3 = (((hash3 * 37) + 109) * 53) + getSupportedPreviewFpsRangeList().hashCode();
        }
        if (getSupportedPreviewResolutionCount() > 0) {
            hash3 = (((hash3 * 37) + 110) * 53) + getSupportedPreviewResolutionList().hashCode();
        }
        if (getSupportedVideoResolutionCount() > 0) {
            hash3 = (((hash3 * 37) + 111) * 53) + getSupportedVideoResolutionList().hashCode();
        }
        if (getSupportedPictureResolutionCount() > 0) {
            hash = (((hash3 * 37) + 112) * 53) + getSupportedPictureResolutionList().hashCode();
        } else {
            hash = hash3;
        }
        // Unknown fields mix in last, with factor 29.
        int hash4 = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash4;
        return hash4;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a plain new Builder; any other
        // instance is merged in through mergeFromResult.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromResult(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Reflection hook that creates a blank instance with every field at its initial value.
     */
    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new CameraApiCheckResult();
    }

    @Override
    public Parser<CameraApiCheckResult> getParserForType() {
        return PARSER;
    }

    @Override
    public CameraApiCheckResult getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Mutable counterpart of the message. Scalars are plain fields; each repeated field lives
     * either in a List, with a bit in bitField0_ telling whether that list is this builder's own
     * copy, or in a RepeatedFieldBuilderV3 once one is created, after which the List field is null
     * and the field builder is the only store.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CameraApiCheckResultOrBuilder {
        private int apiVersion_ = 0;
        /**
         * Ownership bits: 1 preview FPS ranges, 2 preview resolutions, 4 video resolutions, 8
         * picture resolutions. A set bit means the list is a private ArrayList this builder may
         * change in place; a clear bit means it may be shared or immutable and must be copied
         * before any change.
         */
        private int bitField0_;
        private int cameraFacing_ = 0;
        private Object cameraId_ = "";
        private float exposureCompensationStep_;
        private int hardwareSupportLevel_ = 0;
        private boolean isAutoExposureLockSupported_;
        private boolean isAutoWhiteBalanceLockSupported_;
        private boolean isVideoStabilizationSupported_;
        private int maxNumFocusAreas_;
        private int maxNumMeteringAreas_;
        private RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> supportedPictureResolutionBuilder_;
        private List<Resolution> supportedPictureResolution_ = Collections.emptyList();
        private RepeatedFieldBuilderV3<FpsRange, FpsRange.Builder, QuinaryMessageOrBuilder> supportedPreviewFpsRangeBuilder_;
        private List<FpsRange> supportedPreviewFpsRange_ = Collections.emptyList();
        private RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> supportedPreviewResolutionBuilder_;
        private List<Resolution> supportedPreviewResolution_ = Collections.emptyList();
        private RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> supportedVideoResolutionBuilder_;
        private List<Resolution> supportedVideoResolution_ = Collections.emptyList();

        /**
         * Both constructors may create the field builders up front, depending on
         * alwaysUseFieldBuilders.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CompatibilityProto.cameraApiCheckResultFieldAccessorTable.ensureFieldAccessorsInitialized(CameraApiCheckResult.class, Builder.class);
        }

        /**
         * When the superclass flag alwaysUseFieldBuilders is set, every repeated field moves into
         * its RepeatedFieldBuilderV3 at once; otherwise plain lists are used until a field builder
         * is requested.
         */
        private void maybeForceBuilderInitialization() {
            if (CameraApiCheckResult.alwaysUseFieldBuilders) {
                getSupportedPreviewFpsRangeFieldBuilder();
                getSupportedPreviewResolutionFieldBuilder();
                getSupportedVideoResolutionFieldBuilder();
                getSupportedPictureResolutionFieldBuilder();
            }
        }

        /**
         * Resets scalars to 0, empty string or false, and empties each repeated field in whichever
         * store it currently uses.
         */
        @Override
        public Builder clear() {
            super.clear();
            this.apiVersion_ = 0;
            this.cameraId_ = "";
            this.cameraFacing_ = 0;
            this.isVideoStabilizationSupported_ = false;
            this.isAutoExposureLockSupported_ = false;
            this.isAutoWhiteBalanceLockSupported_ = false;
            this.maxNumFocusAreas_ = 0;
            this.maxNumMeteringAreas_ = 0;
            this.exposureCompensationStep_ = 0.0f;
            this.hardwareSupportLevel_ = 0;
            RepeatedFieldBuilderV3<FpsRange, FpsRange.Builder, QuinaryMessageOrBuilder> repeatedFieldBuilderV3 = this.supportedPreviewFpsRangeBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                this.supportedPreviewFpsRange_ = Collections.emptyList();
                // -2 has every bit set except bit 1, so this clears ownership of what is now the
                // shared empty list; -3, -5 and -9 below clear bits 2, 4 and 8 the same way.
                this.bitField0_ &= -2;
            } else {
                repeatedFieldBuilderV3.clear();
            }
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV32 = this.supportedPreviewResolutionBuilder_;
            if (repeatedFieldBuilderV32 == null) {
                this.supportedPreviewResolution_ = Collections.emptyList();
                this.bitField0_ &= -3;
            } else {
                repeatedFieldBuilderV32.clear();
            }
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV33 = this.supportedVideoResolutionBuilder_;
            if (repeatedFieldBuilderV33 == null) {
                this.supportedVideoResolution_ = Collections.emptyList();
                this.bitField0_ &= -5;
            } else {
                repeatedFieldBuilderV33.clear();
            }
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV34 = this.supportedPictureResolutionBuilder_;
            if (repeatedFieldBuilderV34 == null) {
                this.supportedPictureResolution_ = Collections.emptyList();
                this.bitField0_ &= -9;
            } else {
                repeatedFieldBuilderV34.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return CompatibilityProto.cameraApiCheckResultDescriptor;
        }

        @Override
        public CameraApiCheckResult getDefaultInstanceForType() {
            return CameraApiCheckResult.getDefaultInstance();
        }

        @Override
        public CameraApiCheckResult build() {
            // buildPartial does the copying; build adds only the isInitialized check and throws if
            // the result reports itself not initialized.
            CameraApiCheckResult result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Copies every scalar into a new message and hands over each repeated field. An owned list
         * is wrapped as unmodifiable and its bit cleared first, so message and builder share a
         * list neither can change, and the next add on the builder copies it. Lists held by field
         * builders come from RepeatedFieldBuilderV3.build instead.
         */
        @Override
        public CameraApiCheckResult buildPartial() {
            CameraApiCheckResult result = new CameraApiCheckResult(this);
            int i = this.bitField0_;
            result.apiVersion_ = this.apiVersion_;
            result.cameraId_ = this.cameraId_;
            result.cameraFacing_ = this.cameraFacing_;
            result.isVideoStabilizationSupported_ = this.isVideoStabilizationSupported_;
            result.isAutoExposureLockSupported_ = this.isAutoExposureLockSupported_;
            result.isAutoWhiteBalanceLockSupported_ = this.isAutoWhiteBalanceLockSupported_;
            result.maxNumFocusAreas_ = this.maxNumFocusAreas_;
            result.maxNumMeteringAreas_ = this.maxNumMeteringAreas_;
            result.exposureCompensationStep_ = this.exposureCompensationStep_;
            result.hardwareSupportLevel_ = this.hardwareSupportLevel_;
            RepeatedFieldBuilderV3<FpsRange, FpsRange.Builder, QuinaryMessageOrBuilder> repeatedFieldBuilderV3 = this.supportedPreviewFpsRangeBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                if ((this.bitField0_ & 1) != 0) {
                    this.supportedPreviewFpsRange_ = Collections.unmodifiableList(this.supportedPreviewFpsRange_);
                    this.bitField0_ &= -2;
                }
                // With no field builder, the list, owned or not, is shared with the message as it
                // is.
                result.supportedPreviewFpsRange_ = this.supportedPreviewFpsRange_;
            } else {
                // RepeatedFieldBuilderV3.build produces an unmodifiable list of built elements.
                result.supportedPreviewFpsRange_ = repeatedFieldBuilderV3.build();
            }
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV32 = this.supportedPreviewResolutionBuilder_;
            if (repeatedFieldBuilderV32 == null) {
                if ((this.bitField0_ & 2) != 0) {
                    this.supportedPreviewResolution_ = Collections.unmodifiableList(this.supportedPreviewResolution_);
                    this.bitField0_ &= -3;
                }
                result.supportedPreviewResolution_ = this.supportedPreviewResolution_;
            } else {
                result.supportedPreviewResolution_ = repeatedFieldBuilderV32.build();
            }
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV33 = this.supportedVideoResolutionBuilder_;
            if (repeatedFieldBuilderV33 == null) {
                if ((this.bitField0_ & 4) != 0) {
                    this.supportedVideoResolution_ = Collections.unmodifiableList(this.supportedVideoResolution_);
                    this.bitField0_ &= -5;
                }
                result.supportedVideoResolution_ = this.supportedVideoResolution_;
            } else {
                result.supportedVideoResolution_ = repeatedFieldBuilderV33.build();
            }
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV34 = this.supportedPictureResolutionBuilder_;
            if (repeatedFieldBuilderV34 == null) {
                if ((this.bitField0_ & 8) != 0) {
                    this.supportedPictureResolution_ = Collections.unmodifiableList(this.supportedPictureResolution_);
                    this.bitField0_ &= -9;
                }
                result.supportedPictureResolution_ = this.supportedPictureResolution_;
            } else {
                result.supportedPictureResolution_ = repeatedFieldBuilderV34.build();
            }
            // onBuilt marks the builder clean, so its next change notifies a parent again.
            onBuilt();
            return result;
        }

        /**
         * This and the following overrides only narrow the superclass return type to Builder so
         * calls can be chained.
         */
        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A CameraApiCheckResult takes the typed merge; any other Message goes through the
            // superclass's descriptor-based merge.
            if (other instanceof CameraApiCheckResult) {
                return mergeFromResult((CameraApiCheckResult) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Merges in proto3 style: a scalar is copied only if it is non-zero, non-empty or true in
         * other, so merging never resets a field to its default, and repeated elements are
         * appended after existing ones. For example, merging other with maxNumFocusAreas 0 into a
         * builder holding 5 leaves 5, while other holding 3 gives 3.
         */
        public Builder mergeFromResult(CameraApiCheckResult other) {
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV34;
            RepeatedFieldBuilderV3<FpsRange, FpsRange.Builder, QuinaryMessageOrBuilder> repeatedFieldBuilderV35;
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV36;
            RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> repeatedFieldBuilderV37;
            // Merging the default instance changes nothing, so it returns without calling
            // onChanged.
            if (other == CameraApiCheckResult.getDefaultInstance()) {
                return this;
            }
            if (other.apiVersion_ != 0) {
                setApiVersionValue(other.getApiVersionValue());
            }
            if (!other.getCameraId().isEmpty()) {
                // Copies the stored reference, String or ByteString, without converting it.
                this.cameraId_ = other.cameraId_;
                onChanged();
            }
            if (other.cameraFacing_ != 0) {
                setCameraFacingValue(other.getCameraFacingValue());
            }
            if (other.getIsVideoStabilizationSupported()) {
                setIsVideoStabilizationSupported(other.getIsVideoStabilizationSupported());
            }
            if (other.getIsAutoExposureLockSupported()) {
                setIsAutoExposureLockSupported(other.getIsAutoExposureLockSupported());
            }
            if (other.getIsAutoWhiteBalanceLockSupported()) {
                setIsAutoWhiteBalanceLockSupported(other.getIsAutoWhiteBalanceLockSupported());
            }
            if (other.getMaxNumFocusAreas() != 0) {
                setMaxNumFocusAreas(other.getMaxNumFocusAreas());
            }
            if (other.getMaxNumMeteringAreas() != 0) {
                setMaxNumMeteringAreas(other.getMaxNumMeteringAreas());
            }
            if (other.getExposureCompensationStep() != 0.0f) {
                setExposureCompensationStep(other.getExposureCompensationStep());
            }
            if (other.hardwareSupportLevel_ != 0) {
                setHardwareSupportLevelValue(other.getHardwareSupportLevelValue());
            }
            if (this.supportedPreviewFpsRangeBuilder_ == null) {
                if (!other.supportedPreviewFpsRange_.isEmpty()) {
                    // With nothing in this list yet, the builder borrows other's read-only list
                    // instead of copying and clears bit 1, so
                    // ensureSupportedPreviewFpsRangeIsMutable copies it before any later add.
                    if (this.supportedPreviewFpsRange_.isEmpty()) {
                        this.supportedPreviewFpsRange_ = other.supportedPreviewFpsRange_;
                        this.bitField0_ &= -2;
                    } else {
                        // Otherwise the list is made private first, then other's elements are
                        // appended after the current ones.
                        ensureSupportedPreviewFpsRangeIsMutable();
                        this.supportedPreviewFpsRange_.addAll(other.supportedPreviewFpsRange_);
                    }
                    onChanged();
                }
            } else if (!other.supportedPreviewFpsRange_.isEmpty()) {
                // An empty field builder is disposed and replaced by other's list, avoiding
                // wrapping each element; it is recreated only when alwaysUseFieldBuilders requires
                // field builders. A non-empty field builder takes other's elements through
                // addAllMessages.
                if (this.supportedPreviewFpsRangeBuilder_.isEmpty()) {
                    this.supportedPreviewFpsRangeBuilder_.dispose();
                    this.supportedPreviewFpsRangeBuilder_ = null;
                    this.supportedPreviewFpsRange_ = other.supportedPreviewFpsRange_;
                    this.bitField0_ &= -2;
                    if (CameraApiCheckResult.alwaysUseFieldBuilders) {
                        repeatedFieldBuilderV35 = getSupportedPreviewFpsRangeFieldBuilder();
                    } else {
                        repeatedFieldBuilderV35 = null;
                    }
                    this.supportedPreviewFpsRangeBuilder_ = repeatedFieldBuilderV35;
                } else {
                    this.supportedPreviewFpsRangeBuilder_.addAllMessages(other.supportedPreviewFpsRange_);
                }
            }
            // Same steps for preview resolutions, using ownership bit 2.
            if (this.supportedPreviewResolutionBuilder_ == null) {
                if (!other.supportedPreviewResolution_.isEmpty()) {
                    if (this.supportedPreviewResolution_.isEmpty()) {
                        this.supportedPreviewResolution_ = other.supportedPreviewResolution_;
                        this.bitField0_ &= -3;
                    } else {
                        ensureSupportedPreviewResolutionIsMutable();
                        this.supportedPreviewResolution_.addAll(other.supportedPreviewResolution_);
                    }
                    onChanged();
                }
            } else if (!other.supportedPreviewResolution_.isEmpty()) {
                if (this.supportedPreviewResolutionBuilder_.isEmpty()) {
                    this.supportedPreviewResolutionBuilder_.dispose();
                    this.supportedPreviewResolutionBuilder_ = null;
                    this.supportedPreviewResolution_ = other.supportedPreviewResolution_;
                    this.bitField0_ &= -3;
                    if (CameraApiCheckResult.alwaysUseFieldBuilders) {
                        repeatedFieldBuilderV36 = getSupportedPreviewResolutionFieldBuilder();
                    } else {
                        repeatedFieldBuilderV36 = null;
                    }
                    this.supportedPreviewResolutionBuilder_ = repeatedFieldBuilderV36;
                } else {
                    this.supportedPreviewResolutionBuilder_.addAllMessages(other.supportedPreviewResolution_);
                }
            }
            // Same steps for video resolutions, using ownership bit 4.
            if (this.supportedVideoResolutionBuilder_ == null) {
                if (!other.supportedVideoResolution_.isEmpty()) {
                    if (this.supportedVideoResolution_.isEmpty()) {
                        this.supportedVideoResolution_ = other.supportedVideoResolution_;
                        this.bitField0_ &= -5;
                    } else {
                        ensureSupportedVideoResolutionIsMutable();
                        this.supportedVideoResolution_.addAll(other.supportedVideoResolution_);
                    }
                    onChanged();
                }
            } else if (!other.supportedVideoResolution_.isEmpty()) {
                if (this.supportedVideoResolutionBuilder_.isEmpty()) {
                    this.supportedVideoResolutionBuilder_.dispose();
                    this.supportedVideoResolutionBuilder_ = null;
                    this.supportedVideoResolution_ = other.supportedVideoResolution_;
                    this.bitField0_ &= -5;
                    if (CameraApiCheckResult.alwaysUseFieldBuilders) {
                        repeatedFieldBuilderV37 = getSupportedVideoResolutionFieldBuilder();
                    } else {
                        repeatedFieldBuilderV37 = null;
                    }
                    this.supportedVideoResolutionBuilder_ = repeatedFieldBuilderV37;
                } else {
                    this.supportedVideoResolutionBuilder_.addAllMessages(other.supportedVideoResolution_);
                }
            }
            // Same steps for picture resolutions, using ownership bit 8.
            if (this.supportedPictureResolutionBuilder_ == null) {
                if (!other.supportedPictureResolution_.isEmpty()) {
                    if (this.supportedPictureResolution_.isEmpty()) {
                        this.supportedPictureResolution_ = other.supportedPictureResolution_;
                        this.bitField0_ &= -9;
                    } else {
                        ensureSupportedPictureResolutionIsMutable();
                        this.supportedPictureResolution_.addAll(other.supportedPictureResolution_);
                    }
                    onChanged();
                }
            } else if (!other.supportedPictureResolution_.isEmpty()) {
                if (this.supportedPictureResolutionBuilder_.isEmpty()) {
                    this.supportedPictureResolutionBuilder_.dispose();
                    this.supportedPictureResolutionBuilder_ = null;
                    this.supportedPictureResolution_ = other.supportedPictureResolution_;
                    this.bitField0_ &= -9;
                    if (CameraApiCheckResult.alwaysUseFieldBuilders) {
                        repeatedFieldBuilderV34 = getSupportedPictureResolutionFieldBuilder();
                    } else {
                        repeatedFieldBuilderV34 = null;
                    }
                    this.supportedPictureResolutionBuilder_ = repeatedFieldBuilderV34;
                } else {
                    this.supportedPictureResolutionBuilder_.addAllMessages(other.supportedPictureResolution_);
                }
            }
            // Unknown fields from other are merged in, and onChanged runs once more at the end
            // even if every earlier step was skipped.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * No field is required, so a builder is always ready to build.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a complete message through PARSER and then merges it. If parsing fails, the
         * exception's unfinished message is kept in parsedMessage2 and merged before the error is
         * rethrown.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            CameraApiCheckResult parsedMessage;
            CameraApiCheckResult parsedMessage2 = null;
            try {
                try {
                    parsedMessage = CameraApiCheckResult.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage2 = (CameraApiCheckResult) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the failure came
                    // from I/O rather than from malformed data.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // keep whatever was parsed before the failure
                if (parsedMessage2 != null) {
                    mergeFromResult(parsedMessage2);
                }
                throw th;
            }
            if (parsedMessage != null) {
                mergeFromResult(parsedMessage);
            }
            return this;
        }

        /**
         * Stores the raw enum number without checking it; on the built message, getApiVersion maps
         * an unknown number to UNRECOGNIZED.
         */
        public Builder setApiVersionValue(int value) {
            this.apiVersion_ = value;
            onChanged();
            return this;
        }

        public Builder setCameraFacingValue(int value) {
            this.cameraFacing_ = value;
            onChanged();
            return this;
        }

        /**
         * Each setter stores the value as given, with no range check, and calls onChanged so a
         * parent builder learns of the edit.
         */
        public Builder setIsVideoStabilizationSupported(boolean value) {
            this.isVideoStabilizationSupported_ = value;
            onChanged();
            return this;
        }

        public Builder setIsAutoExposureLockSupported(boolean value) {
            this.isAutoExposureLockSupported_ = value;
            onChanged();
            return this;
        }

        public Builder setIsAutoWhiteBalanceLockSupported(boolean value) {
            this.isAutoWhiteBalanceLockSupported_ = value;
            onChanged();
            return this;
        }

        public Builder setMaxNumFocusAreas(int value) {
            this.maxNumFocusAreas_ = value;
            onChanged();
            return this;
        }

        public Builder setMaxNumMeteringAreas(int value) {
            this.maxNumMeteringAreas_ = value;
            onChanged();
            return this;
        }

        public Builder setExposureCompensationStep(float value) {
            this.exposureCompensationStep_ = value;
            onChanged();
            return this;
        }

        public Builder setHardwareSupportLevelValue(int value) {
            this.hardwareSupportLevel_ = value;
            onChanged();
            return this;
        }

        /**
         * Copy-on-write: if bit 1 is clear, the current list may be shared or immutable, so it is
         * copied into a new ArrayList and the bit set; later calls find the bit set and change the
         * copy in place.
         */
        private void ensureSupportedPreviewFpsRangeIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.supportedPreviewFpsRange_ = new ArrayList(this.supportedPreviewFpsRange_);
                this.bitField0_ |= 1;
            }
        }

        /**
         * Creates the field builder on first use from the current list, passing whether this
         * builder owns it (bit 1), its parent for child notifications and its clean state.
         */
        private RepeatedFieldBuilderV3<FpsRange, FpsRange.Builder, QuinaryMessageOrBuilder> getSupportedPreviewFpsRangeFieldBuilder() {
            if (this.supportedPreviewFpsRangeBuilder_ == null) {
                this.supportedPreviewFpsRangeBuilder_ = new RepeatedFieldBuilderV3<>(this.supportedPreviewFpsRange_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                // The list field is nulled so that every later access goes through the field
                // builder, which now holds the only copy.
                this.supportedPreviewFpsRange_ = null;
            }
            return this.supportedPreviewFpsRangeBuilder_;
        }

        /**
         * Copy-on-write for preview resolutions, same as the FPS list but with bit 2.
         */
        private void ensureSupportedPreviewResolutionIsMutable() {
            if ((this.bitField0_ & 2) == 0) {
                this.supportedPreviewResolution_ = new ArrayList(this.supportedPreviewResolution_);
                this.bitField0_ |= 2;
            }
        }

        /**
         * Same handover as the FPS field builder, using ownership bit 2.
         */
        private RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> getSupportedPreviewResolutionFieldBuilder() {
            if (this.supportedPreviewResolutionBuilder_ == null) {
                this.supportedPreviewResolutionBuilder_ = new RepeatedFieldBuilderV3<>(this.supportedPreviewResolution_, (this.bitField0_ & 2) != 0, getParentForChildren(), isClean());
                this.supportedPreviewResolution_ = null;
            }
            return this.supportedPreviewResolutionBuilder_;
        }

        /**
         * Copy-on-write for video resolutions, using bit 4.
         */
        private void ensureSupportedVideoResolutionIsMutable() {
            if ((this.bitField0_ & 4) == 0) {
                this.supportedVideoResolution_ = new ArrayList(this.supportedVideoResolution_);
                this.bitField0_ |= 4;
            }
        }

        /**
         * Same handover for video resolutions, using ownership bit 4.
         */
        private RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> getSupportedVideoResolutionFieldBuilder() {
            if (this.supportedVideoResolutionBuilder_ == null) {
                this.supportedVideoResolutionBuilder_ = new RepeatedFieldBuilderV3<>(this.supportedVideoResolution_, (this.bitField0_ & 4) != 0, getParentForChildren(), isClean());
                this.supportedVideoResolution_ = null;
            }
            return this.supportedVideoResolutionBuilder_;
        }

        /**
         * Copy-on-write for picture resolutions, using bit 8.
         */
        private void ensureSupportedPictureResolutionIsMutable() {
            if ((this.bitField0_ & 8) == 0) {
                this.supportedPictureResolution_ = new ArrayList(this.supportedPictureResolution_);
                this.bitField0_ |= 8;
            }
        }

        /**
         * Same handover for picture resolutions, using ownership bit 8.
         */
        private RepeatedFieldBuilderV3<Resolution, Resolution.Builder, CameraModelExtraOrBuilder> getSupportedPictureResolutionFieldBuilder() {
            if (this.supportedPictureResolutionBuilder_ == null) {
                this.supportedPictureResolutionBuilder_ = new RepeatedFieldBuilderV3<>(this.supportedPictureResolution_, (this.bitField0_ & 8) != 0, getParentForChildren(), isClean());
                this.supportedPictureResolution_ = null;
            }
            return this.supportedPictureResolutionBuilder_;
        }

        /**
         * Unknown-field setters only narrow the return type to Builder.
         */
        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
