/*
 * Holds the attributes of one video frame as an immutable protocol buffer message and converts it
 * to and from the protobuf wire format. Bytes enter through the static parseFrom and
 * parseDelimitedFrom methods. These hand a CodedInputStream to PARSER, whose only job is to run
 * the private stream constructor, which dispatches on each tag and fills the private fields.
 * Outgoing data takes the reverse path through getSerializedSize and writeTo, which skip fields
 * holding their default value. The nested Builder collects values, merges other messages and
 * copies its state into a new message in buildPartial; built messages are read-only, and changes
 * go through toBuilder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parsing and buildPartial fill an instance's fields before it is handed out, and the cached size
 * and hash code rely on it not changing afterwards. Message-typed fields use null for "absent".
 * Scalar and enum fields have no presence bit, so a zero or false value cannot be told apart from
 * an unset one.
 */
public final class VideoFrameAttributes extends
        GeneratedMessageV3 implements
        VideoFrameAttributesOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Used by Builder.buildPartial. The superclass takes the builder's unknown fields, and
     * buildPartial then copies each declared field in directly.
     */
    private VideoFrameAttributes(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the proto3 defaults: an empty face list and enum numbers 0, while the message fields
     * stay null by Java's own initialisation. Serves both DEFAULT_INSTANCE and the start of
     * parsing.
     */
    private VideoFrameAttributes() {
        faces_ = Collections.emptyList();
        colorSpace_ = 0;
        displayLayoutOverride_ = 0;
        frameSource_ = 0;
    }

    /**
     * Runtime hook the protobuf library calls when it needs an empty instance; it gets the same
     * defaults as the no-argument constructor.
     */
    @Override
    protected java.lang.Object newInstance(
            UnusedPrivateParameter unused) {
        return new VideoFrameAttributes();
    }

    /**
     * Returns the tags the parser did not recognise. They are kept so that writeTo and
     * getSerializedSize pass them through unchanged, and equals and hashCode count them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields until the end of input or an end-group tag. If a field appears twice, a scalar
     * keeps the last value, a repeated occurrence of a message field is merged into the earlier
     * one, and face entries are appended in order.
     */
    private VideoFrameAttributes(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // The registry is passed on to every nested readMessage and to parseUnknownField, so a
        // null value is rejected here before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records that faces_ has been replaced by a private ArrayList during this parse.
        // Until then faces_ is the shared empty list from the constructor, which must not be added
        // to.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three, with the wire type in the low
                // three bits. So 10 is field 1 with wire type 2 (length-delimited), and 32 is
                // field 4 with wire type 0 (varint). readTag returns 0 at the end of the input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // If a transform already arrived earlier in the stream, the new occurrence is
                    // merged onto it through its builder instead of replacing it.
                    case 10: {
                        Transform.TransformBuilder subBuilder = null;
                        if (transform_ != null) {
                            subBuilder = transform_.toBuilder();
                        }
                        transform_ = input.readMessage(Transform.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeTransform(transform_);
                            transform_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 18: {
                        // The list is created on the first face only, so a frame without faces
                        // keeps the shared empty list and allocates nothing.
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            faces_ = new java.util.ArrayList<com.kwai.camerasdk.models.FaceData>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        faces_.add(
                                input.readMessage(FaceData.parser(), extensionRegistry));
                        break;
                    }
                    case 26: {
                        MetaData.Builder subBuilder = null;
                        if (metadata_ != null) {
                            subBuilder = metadata_.toBuilder();
                        }
                        metadata_ = input.readMessage(MetaData.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(metadata_);
                            metadata_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 32: {
                        // The raw number is stored without checking it against ColorSpace, so
                        // unknown values survive a parse-and-write round trip; getColorSpace
                        // reports them as UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        colorSpace_ = rawValue;
                        break;
                    }
                    case 40: {

                        fromFrontCamera_ = input.readBool();
                        break;
                    }
                    case 48: {
                        int rawValue = input.readEnum();

                        displayLayoutOverride_ = rawValue;
                        break;
                    }
                    case 56: {

                        isCaptured_ = input.readBool();
                        break;
                    }
                    // Tag 69 is field 8 with wire type 5, a fixed 32-bit value: 8 shifted left by
                    // three is 64, plus 5 gives 69. The float is read as four little-endian bytes.
                    case 69: {

                        fov_ = input.readFloat();
                        break;
                    }
                    case 72: {

                        isArFrame_ = input.readBool();
                        break;
                    }
                    case 82: {
                        SystemARData.Builder subBuilder = null;
                        if (systemArData_ != null) {
                            subBuilder = systemArData_.toBuilder();
                        }
                        systemArData_ = input.readMessage(SystemARData.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(systemArData_);
                            systemArData_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 88: {

                        // Read as a varint. A negative value arrives as a ten-byte
                        // two's-complement encoding and is restored to the same long.
                        userInfo_ = input.readInt64();
                        break;
                    }
                    case 104: {

                        isFirstFrame_ = input.readBool();
                        break;
                    }
                    case 112: {

                        // readInt32 reads a varint and keeps the low 32 bits, so a negative value
                        // sent as ten bytes comes back unchanged.
                        imageKey_ = input.readInt32();
                        break;
                    }
                    case 120: {
                        int rawValue = input.readEnum();

                        frameSource_ = rawValue;
                        break;
                    }
                    // Field 16 is the first field number whose tag does not fit in one byte: 16
                    // shifted left by three is 128, plus wire type 2 gives 130, which is written
                    // as a two-byte varint.
                    case 130: {
                        BracketImageContext.Builder subBuilder = null;
                        if (bracketImageContext_ != null) {
                            subBuilder = bracketImageContext_.toBuilder();
                        }
                        bracketImageContext_ = input.readMessage(BracketImageContext.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(bracketImageContext_);
                            bracketImageContext_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Any other tag is stored in unknownFields, including one for field number 12,
                    // which has no case here. parseUnknownField returns false for an end-group
                    // tag, and that ends this message.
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
            // The partly filled message is attached to the exception, so callers such as
            // Builder.mergeFrom can still merge the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O errors are wrapped so that the constructor throws only
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure. The face list is made read-only and the unknown
            // fields are frozen, so even the unfinished message attached to an exception cannot be
            // changed through its getters.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                faces_ = Collections.unmodifiableList(faces_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * The descriptor comes from DaenerysProto and is shared by the message and its Builder;
     * hashCode mixes its hash in first.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return DaenerysProto.videoFrameAttributesDescriptor;
    }

    /**
     * Reflective access goes through this table, including the setField and clearField overrides
     * in Builder. The table is initialised lazily on first use.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return DaenerysProto.videoFrameAttributesFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        VideoFrameAttributes.class, Builder.class);
    }

    /**
     * The field-number constants match the numbers in the tags read and written in this class, and
     * hashCode mixes each one in before that field's value.
     */
    public static final int TRANSFORM_FIELD_NUMBER = 1;
    private Transform transform_;

    /**
     * <code>.Transform transform = 1;</code>
     */
    public boolean hasTransform() {
        // Presence of a message field is tracked by null alone. A transform that was sent empty
        // still counts as present, because readMessage returns a non-null object.
        return transform_ != null;
    }

    /**
     * <code>.Transform transform = 1;</code>
     */
    public Transform getTransform() {
        // Never returns null: when the field is absent the shared default instance comes back, so
        // callers need hasTransform to tell an empty transform from a missing one.
        return transform_ == null ? Transform.getDefaultInstance() : transform_;
    }

    /**
     * <code>.Transform transform = 1;</code>
     */
    public TransformOrBuilder getTransformOrBuilder() {
        return getTransform();
    }

    public static final int FACES_FIELD_NUMBER = 2;
    /**
     * Holds the shared empty list until faces are parsed or built in; a list filled while parsing
     * is wrapped read-only in the constructor's finally block.
     */
    private List<FaceData> faces_;

    /**
     * <code>repeated .FaceData faces = 2;</code>
     */
    public List<FaceData> getFacesList() {
        // The caller gets the message's own list, not a copy. A list filled by parsing rejects
        // changes with UnsupportedOperationException.
        return faces_;
    }

    /**
     * <code>repeated .FaceData faces = 2;</code>
     */
    public List<? extends AuxiliaryMessageOrBuilder>
    getFacesOrBuilderList() {
        // Returns the same list object as getFacesList, viewed through the wider element type.
        return faces_;
    }

    /**
     * <code>repeated .FaceData faces = 2;</code>
     */
    public int getFacesCount() {
        return faces_.size();
    }

    /**
     * <code>repeated .FaceData faces = 2;</code>
     */
    public FaceData getFaces(int index) {
        // The index must lie between 0 and getFacesCount() minus one; otherwise the list throws
        // IndexOutOfBoundsException.
        return faces_.get(index);
    }

    /**
     * <code>repeated .FaceData faces = 2;</code>
     */
    public AuxiliaryMessageOrBuilder getFacesOrBuilder(
            int index) {
        return faces_.get(index);
    }

    public static final int METADATA_FIELD_NUMBER = 3;
    private MetaData metadata_;

    /**
     * <code>.MetaData metadata = 3;</code>
     */
    public boolean hasMetadata() {
        return metadata_ != null;
    }

    /**
     * <code>.MetaData metadata = 3;</code>
     */
    public MetaData getMetadata() {
        return metadata_ == null ? MetaData.getDefaultInstance() : metadata_;
    }

    /**
     * <code>.MetaData metadata = 3;</code>
     */
    public SenaryMessageOrBuilder getMetadataOrBuilder() {
        return getMetadata();
    }

    public static final int COLOR_SPACE_FIELD_NUMBER = 4;
    private int colorSpace_;

    /**
     * <code>.ColorSpace color_space = 4;</code>
     */
    public int getColorSpaceValue() {
        // Gives the raw enum number, which may be one that ColorSpace does not define.
        return colorSpace_;
    }

    /**
     * <code>.ColorSpace color_space = 4;</code>
     */
    public ColorSpace getColorSpace() {
        // valueOf returns null for a number with no matching constant. That case is mapped to
        // UNRECOGNIZED, so this getter never returns null.
        @SuppressWarnings("deprecation")
        ColorSpace result = ColorSpace.valueOf(colorSpace_);
        return result == null ? ColorSpace.UNRECOGNIZED : result;
    }

    public static final int FROM_FRONT_CAMERA_FIELD_NUMBER = 5;
    private boolean fromFrontCamera_;

    /**
     * <code>bool from_front_camera = 5;</code>
     */
    public boolean getFromFrontCamera() {
        return fromFrontCamera_;
    }

    public static final int DISPLAY_LAYOUT_OVERRIDE_FIELD_NUMBER = 6;
    private int displayLayoutOverride_;

    /**
     * <code>.DisplayLayout display_layout_override = 6;</code>
     */
    public int getDisplayLayoutOverrideValue() {
        return displayLayoutOverride_;
    }

    /**
     * <code>.DisplayLayout display_layout_override = 6;</code>
     */
    public DisplayLayout getDisplayLayoutOverride() {
        @SuppressWarnings("deprecation")
        DisplayLayout result = DisplayLayout.valueOf(displayLayoutOverride_);
        return result == null ? DisplayLayout.UNRECOGNIZED : result;
    }

    public static final int IS_CAPTURED_FIELD_NUMBER = 7;
    private boolean isCaptured_;

    /**
     * <code>bool is_captured = 7;</code>
     */
    public boolean getIsCaptured() {
        return isCaptured_;
    }

    public static final int FOV_FIELD_NUMBER = 8;
    /**
     * A float with no presence: 0 reads back the same as "unset", and writeTo omits it.
     */
    private float fov_;

    /**
     * <code>float fov = 8;</code>
     */
    public float getFov() {
        return fov_;
    }

    public static final int IS_AR_FRAME_FIELD_NUMBER = 9;
    private boolean isArFrame_;

    /**
     * <code>bool is_ar_frame = 9;</code>
     */
    public boolean getIsArFrame() {
        return isArFrame_;
    }

    public static final int SYSTEM_AR_DATA_FIELD_NUMBER = 10;
    private SystemARData systemArData_;

    /**
     * <code>.SystemARData system_ar_data = 10;</code>
     */
    public boolean hasSystemArData() {
        return systemArData_ != null;
    }

    /**
     * <code>.SystemARData system_ar_data = 10;</code>
     */
    public SystemARData getSystemArData() {
        return systemArData_ == null ? SystemARData.getDefaultInstance() : systemArData_;
    }

    /**
     * <code>.SystemARData system_ar_data = 10;</code>
     */
    public SystemARDataOrBuilder getSystemArDataOrBuilder() {
        return getSystemArData();
    }

    public static final int USER_INFO_FIELD_NUMBER = 11;
    /**
     * No presence: 0 is both the default and the value returned when the field was absent.
     */
    private long userInfo_;

    /**
     * <code>int64 user_info = 11;</code>
     */
    public long getUserInfo() {
        return userInfo_;
    }

    public static final int IS_FIRST_FRAME_FIELD_NUMBER = 13;
    private boolean isFirstFrame_;

    /**
     * <code>bool is_first_frame = 13;</code>
     */
    public boolean getIsFirstFrame() {
        return isFirstFrame_;
    }

    public static final int IMAGE_KEY_FIELD_NUMBER = 14;
    private int imageKey_;

    /**
     * <code>int32 image_key = 14;</code>
     */
    public int getImageKey() {
        return imageKey_;
    }

    public static final int FRAME_SOURCE_FIELD_NUMBER = 15;
    private int frameSource_;

    /**
     * <code>.VideoFrameSource frame_source = 15;</code>
     */
    public int getFrameSourceValue() {
        return frameSource_;
    }

    /**
     * <code>.VideoFrameSource frame_source = 15;</code>
     */
    public VideoFrameSource getFrameSource() {
        @SuppressWarnings("deprecation")
        VideoFrameSource result = VideoFrameSource.valueOf(frameSource_);
        // Uses the same mapping as getColorSpace: an unknown number from the wire gives
        // UNRECOGNIZED, while getFrameSourceValue still returns the number itself.
        return result == null ? VideoFrameSource.UNRECOGNIZED : result;
    }

    public static final int BRACKET_IMAGE_CONTEXT_FIELD_NUMBER = 16;
    private BracketImageContext bracketImageContext_;

    /**
     * <code>.BracketImageContext bracket_image_context = 16;</code>
     */
    public boolean hasBracketImageContext() {
        return bracketImageContext_ != null;
    }

    /**
     * <code>.BracketImageContext bracket_image_context = 16;</code>
     */
    public BracketImageContext getBracketImageContext() {
        return bracketImageContext_ == null ? BracketImageContext.getDefaultInstance() : bracketImageContext_;
    }

    /**
     * <code>.BracketImageContext bracket_image_context = 16;</code>
     */
    public BracketImageContextOrBuilder getBracketImageContextOrBuilder() {
        return getBracketImageContext();
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialised, 0 means not
     * initialised.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The message declares no required fields, so the first check stores 1 and later calls return
     * true at once.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in increasing field-number order, then the unknown fields. A scalar is skipped
     * when it is 0 or false; an enum is skipped when it equals its named default constant.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (transform_ != null) {
            // The null check above means getTransform returns transform_ itself rather than the
            // default instance.
            output.writeMessage(1, getTransform());
        }
        // Each face becomes its own length-delimited record under field number 2, in list order;
        // an empty list writes nothing.
        for (int i = 0; i < faces_.size(); i++) {
            output.writeMessage(2, faces_.get(i));
        }
        if (metadata_ != null) {
            output.writeMessage(3, getMetadata());
        }
        // The enum is omitted when it equals the number of kBt601VideoRange. Otherwise it is
        // written as a varint, including numbers ColorSpace does not define.
        if (colorSpace_ != ColorSpace.kBt601VideoRange.getNumber()) {
            output.writeEnum(4, colorSpace_);
        }
        if (fromFrontCamera_ != false) {
            output.writeBool(5, fromFrontCamera_);
        }
        if (displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
            output.writeEnum(6, displayLayoutOverride_);
        }
        if (isCaptured_ != false) {
            output.writeBool(7, isCaptured_);
        }
        // The comparison uses float equality. -0.0 counts as equal to 0 and is not written, while
        // NaN differs from 0 and is written.
        if (fov_ != 0F) {
            output.writeFloat(8, fov_);
        }
        if (isArFrame_ != false) {
            output.writeBool(9, isArFrame_);
        }
        if (systemArData_ != null) {
            output.writeMessage(10, getSystemArData());
        }
        // A negative value is sign-extended to 64 bits and takes ten bytes on the wire; for
        // example, -1 writes the tag byte 88 followed by ten value bytes.
        if (userInfo_ != 0L) {
            output.writeInt64(11, userInfo_);
        }
        if (isFirstFrame_ != false) {
            output.writeBool(13, isFirstFrame_);
        }
        if (imageKey_ != 0) {
            output.writeInt32(14, imageKey_);
        }
        // Omitted when equal to the number of kFrameSourcePreview. Otherwise it is written under
        // tag 120, which still fits in one byte.
        if (frameSource_ != VideoFrameSource.kFrameSourcePreview.getNumber()) {
            output.writeEnum(15, frameSource_);
        }
        if (bracketImageContext_ != null) {
            output.writeMessage(16, getBracketImageContext());
        }
        // Unknown fields always go after all known fields, whatever their position was in the
        // parsed input.
        unknownFields.writeTo(output);
    }

    /**
     * Must mirror writeTo condition for condition, because callers use it to size buffers and
     * length prefixes. A field added to one method has to be added to the other.
     */
    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call. The cached value stays valid because the
        // message does not change afterwards.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (transform_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getTransform());
        }
        for (int i = 0; i < faces_.size(); i++) {
            // Each face costs one tag byte, a varint length and the face's own serialised size.
            // For example, two faces of 3 bytes each add 2 × (1 + 1 + 3) = 10 bytes.
            size += CodedOutputStream.computeMessageSize(2, faces_.get(i));
        }
        if (metadata_ != null) {
            size += CodedOutputStream.computeMessageSize(3, getMetadata());
        }
        if (colorSpace_ != ColorSpace.kBt601VideoRange.getNumber()) {
            size += CodedOutputStream.computeEnumSize(4, colorSpace_);
        }
        if (fromFrontCamera_ != false) {
            size += CodedOutputStream.computeBoolSize(5, fromFrontCamera_);
        }
        if (displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
            size += CodedOutputStream.computeEnumSize(6, displayLayoutOverride_);
        }
        if (isCaptured_ != false) {
            size += CodedOutputStream.computeBoolSize(7, isCaptured_);
        }
        if (fov_ != 0F) {
            // A set fov always costs 5 bytes: the tag byte 69 plus four fixed bytes.
            size += CodedOutputStream.computeFloatSize(8, fov_);
        }
        if (isArFrame_ != false) {
            size += CodedOutputStream.computeBoolSize(9, isArFrame_);
        }
        if (systemArData_ != null) {
            size += CodedOutputStream.computeMessageSize(10, getSystemArData());
        }
        if (userInfo_ != 0L) {
            size += CodedOutputStream.computeInt64Size(11, userInfo_);
        }
        if (isFirstFrame_ != false) {
            // The tag for field 13 is 104, one byte, plus one byte for true, so a set flag costs 2
            // bytes.
            size += CodedOutputStream.computeBoolSize(13, isFirstFrame_);
        }
        if (imageKey_ != 0) {
            // For example, imageKey 1 costs 2 bytes (tag 112 and the value), while any negative
            // imageKey costs 11, because int32 values are sign-extended to ten bytes.
            size += CodedOutputStream.computeInt32Size(14, imageKey_);
        }
        if (frameSource_ != VideoFrameSource.kFrameSourcePreview.getNumber()) {
            size += CodedOutputStream.computeEnumSize(15, frameSource_);
        }
        if (bracketImageContext_ != null) {
            // Field 16 needs a two-byte tag, so its overhead is one byte more than that of fields
            // 1 to 15.
            size += CodedOutputStream.computeMessageSize(16, getBracketImageContext());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares every known field and then the unknown fields. A float is compared by bit pattern,
     * and each message field by presence first and then by value.
     */
    @Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VideoFrameAttributes)) {
            // An object of another type is left to the superclass's general comparison instead of
            // returning false here.
            return super.equals(obj);
        }
        VideoFrameAttributes other = (VideoFrameAttributes) obj;

        boolean result = true;
        // Presence is compared first. An absent transform and an explicitly set empty one are
        // therefore unequal, even though both getters return equal defaults.
        result = result && (hasTransform() == other.hasTransform());
        if (hasTransform()) {
            result = result && getTransform()
                    .equals(other.getTransform());
        }
        // List equality compares sizes and then elements in order, so the same faces in a
        // different order make the messages unequal.
        result = result && getFacesList()
                .equals(other.getFacesList());
        result = result && (hasMetadata() == other.hasMetadata());
        if (hasMetadata()) {
            result = result && getMetadata()
                    .equals(other.getMetadata());
        }
        result = result && colorSpace_ == other.colorSpace_;
        result = result && (getFromFrontCamera()
                == other.getFromFrontCamera());
        result = result && displayLayoutOverride_ == other.displayLayoutOverride_;
        result = result && (getIsCaptured()
                == other.getIsCaptured());
        // Comparing bit patterns instead of values makes NaN equal to itself and tells 0.0 apart
        // from -0.0, consistent with hashCode.
        result = result && (Float.floatToIntBits(getFov()) == Float.floatToIntBits(other.getFov()));
        result = result && (getIsArFrame()
                == other.getIsArFrame());
        result = result && (hasSystemArData() == other.hasSystemArData());
        if (hasSystemArData()) {
            result = result && getSystemArData()
                    .equals(other.getSystemArData());
        }
        result = result && (getUserInfo()
                == other.getUserInfo());
        result = result && (getIsFirstFrame()
                == other.getIsFirstFrame());
        result = result && (getImageKey()
                == other.getImageKey());
        result = result && frameSource_ == other.frameSource_;
        result = result && (hasBracketImageContext() == other.hasBracketImageContext());
        if (hasBracketImageContext()) {
            result = result && getBracketImageContext()
                    .equals(other.getBracketImageContext());
        }
        // Unknown fields count, so two messages with the same known fields but different
        // unrecognised data are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    /**
     * Mixes each field's number and then its value into the hash, using the multipliers 37 and 53.
     * Message fields and the face list contribute only when present or non-empty, and the result
     * is cached in memoizedHashCode.
     */
    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so a message whose hash really is 0 is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Starting from 41, the hash becomes 19 × 41 = 779 plus the descriptor's hash, before any
        // field is mixed in.
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasTransform()) {
            hash = (37 * hash) + TRANSFORM_FIELD_NUMBER;
            hash = (53 * hash) + getTransform().hashCode();
        }
        // Only a non-empty list contributes, so a message without faces hashes the same as one
        // whose list was never touched.
        if (getFacesCount() > 0) {
            hash = (37 * hash) + FACES_FIELD_NUMBER;
            hash = (53 * hash) + getFacesList().hashCode();
        }
        if (hasMetadata()) {
            hash = (37 * hash) + METADATA_FIELD_NUMBER;
            hash = (53 * hash) + getMetadata().hashCode();
        }
        // Scalars and enums are mixed in unconditionally, even at their defaults, unlike the
        // message fields above.
        hash = (37 * hash) + COLOR_SPACE_FIELD_NUMBER;
        hash = (53 * hash) + colorSpace_;
        hash = (37 * hash) + FROM_FRONT_CAMERA_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getFromFrontCamera());
        hash = (37 * hash) + DISPLAY_LAYOUT_OVERRIDE_FIELD_NUMBER;
        hash = (53 * hash) + displayLayoutOverride_;
        hash = (37 * hash) + IS_CAPTURED_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsCaptured());
        hash = (37 * hash) + FOV_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getFov());
        hash = (37 * hash) + IS_AR_FRAME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsArFrame());
        if (hasSystemArData()) {
            hash = (37 * hash) + SYSTEM_AR_DATA_FIELD_NUMBER;
            hash = (53 * hash) + getSystemArData().hashCode();
        }
        hash = (37 * hash) + USER_INFO_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getUserInfo());
        hash = (37 * hash) + IS_FIRST_FRAME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsFirstFrame());
        hash = (37 * hash) + IMAGE_KEY_FIELD_NUMBER;
        hash = (53 * hash) + getImageKey();
        hash = (37 * hash) + FRAME_SOURCE_FIELD_NUMBER;
        hash = (53 * hash) + frameSource_;

        if (hasBracketImageContext()) {
            hash = (37 * hash) + BRACKET_IMAGE_CONTEXT_FIELD_NUMBER;
            hash = (53 * hash) + getBracketImageContext().hashCode();
        }
        // The unknown fields are folded in last, consistent with equals, which also compares them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload delegates to PARSER, which builds the message through the stream
     * constructor. The library's parseFrom then checks isInitialized, which returns true for this
     * message.
     */
    public static VideoFrameAttributes parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VideoFrameAttributes parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VideoFrameAttributes parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VideoFrameAttributes parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads unwrap I/O failures, so callers see the original IOException rather
     * than InvalidProtocolBufferException.
     */
    public static VideoFrameAttributes parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static VideoFrameAttributes parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from the same stream. At end of stream the library returns null.
     */
    public static VideoFrameAttributes parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static VideoFrameAttributes parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static VideoFrameAttributes parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance; toBuilder recognises it and returns an empty Builder
     * without merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * The prototype's non-default fields are merged into a fresh Builder; the prototype itself is
     * not changed.
     */
    public static Builder newBuilder(VideoFrameAttributes prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeAttributes(prototype);
    }

    /**
     * Any message other than the default instance is merged into the new Builder. The Builder then
     * shares this message's face list until it first changes it.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeAttributes(this);
    }

    /**
     * Used when this message is a nested field of another builder; that parent is notified through
     * onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message. A message field is held either directly or, once a field
     * builder exists for it, in that field builder, and only the active storage may be read or
     * written. buildPartial copies whichever storage is active into a new message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            VideoFrameAttributesOrBuilder {

        /**
         * Only bit 0x1 is used. When set, faces_ is an ArrayList this Builder owns and may change
         * in place; when clear, faces_ may be shared with another message and must be copied
         * before it changes.
         */
        private int bitField;

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return DaenerysProto.videoFrameAttributesFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VideoFrameAttributes.class, Builder.class);
        }

        /**
         * When alwaysUseFieldBuilders is set, the face list moves into a field builder at once, so
         * faces_ is null from the start.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (VideoFrameAttributes.alwaysUseFieldBuilders) {
                getFacesFieldBuilder();
            }
        }

        /**
         * Resets every field to its default and drops the nested single-value field builders, so
         * the next access starts from an empty value. The face field builder, if one exists, is
         * kept and only emptied.
         */
        @Override
        public Builder clear() {
            super.clear();
            if (transformBuilder_ == null) {
                transform_ = null;
            } else {
                transform_ = null;
                transformBuilder_ = null;
            }
            // Assigning the shared empty list and clearing bit 0x1 means the next addition copies
            // into a fresh ArrayList instead of writing to the shared list.
            if (facesBuilder_ == null) {
                faces_ = Collections.emptyList();
                bitField &= ~0x00000001;
            } else {
                facesBuilder_.clear();
            }
            if (metadataBuilder_ == null) {
                metadata_ = null;
            } else {
                metadata_ = null;
                metadataBuilder_ = null;
            }
            colorSpace_ = 0;

            fromFrontCamera_ = false;

            displayLayoutOverride_ = 0;

            isCaptured_ = false;

            fov_ = 0F;

            isArFrame_ = false;

            if (systemArDataBuilder_ == null) {
                systemArData_ = null;
            } else {
                systemArData_ = null;
                systemArDataBuilder_ = null;
            }
            userInfo_ = 0L;

            isFirstFrame_ = false;

            imageKey_ = 0;

            frameSource_ = 0;

            if (bracketImageContextBuilder_ == null) {
                bracketImageContext_ = null;
            } else {
                bracketImageContext_ = null;
                bracketImageContextBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return DaenerysProto.videoFrameAttributesDescriptor;
        }

        @Override
        public VideoFrameAttributes getDefaultInstanceForType() {
            return VideoFrameAttributes.getDefaultInstance();
        }

        /**
         * Works like buildPartial plus an initialisation check, which passes because the message's
         * isInitialized returns true.
         */
        @Override
        public VideoFrameAttributes build() {
            VideoFrameAttributes result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies the builder's state into a new message. The Builder stays usable afterwards and
         * keeps sharing the face list with the result until its next change.
         */
        @Override
        public VideoFrameAttributes buildPartial() {
            VideoFrameAttributes result = new VideoFrameAttributes(this);
            int from_bitField0_ = bitField;
            if (transformBuilder_ == null) {
                result.transform_ = transform_;
            } else {
                result.transform_ = transformBuilder_.build();
            }
            if (facesBuilder_ == null) {
                // The owned list is wrapped read-only and bit 0x1 is cleared, handing the same
                // list to the message. A later change in this Builder copies the list first, so
                // the built message is not affected.
                if (((bitField & 0x00000001) == 0x00000001)) {
                    faces_ = Collections.unmodifiableList(faces_);
                    bitField &= ~0x00000001;
                }
                result.faces_ = faces_;
            } else {
                result.faces_ = facesBuilder_.build();
            }
            if (metadataBuilder_ == null) {
                result.metadata_ = metadata_;
            } else {
                result.metadata_ = metadataBuilder_.build();
            }
            result.colorSpace_ = colorSpace_;
            result.fromFrontCamera_ = fromFrontCamera_;
            result.displayLayoutOverride_ = displayLayoutOverride_;
            result.isCaptured_ = isCaptured_;
            result.fov_ = fov_;
            result.isArFrame_ = isArFrame_;
            if (systemArDataBuilder_ == null) {
                result.systemArData_ = systemArData_;
            } else {
                result.systemArData_ = systemArDataBuilder_.build();
            }
            result.userInfo_ = userInfo_;
            result.isFirstFrame_ = isFirstFrame_;
            result.imageKey_ = imageKey_;
            result.frameSource_ = frameSource_;
            if (bracketImageContextBuilder_ == null) {
                result.bracketImageContext_ = bracketImageContext_;
            } else {
                result.bracketImageContext_ = bracketImageContextBuilder_.build();
            }
            // Marks the current state as built, so later edits notify a parent builder again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * The reflective setters and clearers defer to the superclass, which works through the
         * field accessor table.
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
        /**
         * A VideoFrameAttributes goes through the typed merge below; any other message type uses
         * the superclass's reflective merge.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof VideoFrameAttributes) {
                return mergeAttributes((VideoFrameAttributes)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Message fields are merged recursively and faces are appended. Scalars and enums are
         * copied only when the other message holds a non-zero, non-false value, so a 0 or false in
         * other never clears a value set here.
         */
        public Builder mergeAttributes(VideoFrameAttributes other) {
            // The default instance holds nothing to merge, so the method returns early without
            // calling onChanged.
            if (other == VideoFrameAttributes.getDefaultInstance()) return this;
            if (other.hasTransform()) {
                mergeTransform(other.getTransform());
            }
            if (facesBuilder_ == null) {
                // When this Builder has no faces yet, other's list is taken by reference and bit
                // 0x1 is cleared, so the list is copied before any later change. Otherwise the
                // faces are appended after the existing ones.
                if (!other.faces_.isEmpty()) {
                    if (faces_.isEmpty()) {
                        faces_ = other.faces_;
                        bitField &= ~0x00000001;
                    } else {
                        ensureFacesIsMutable();
                        faces_.addAll(other.faces_);
                    }
                    onChanged();
                }
            } else {
                if (!other.faces_.isEmpty()) {
                    // An empty field builder is discarded and other's list is adopted by
                    // reference, as in the branch above. A new field builder is created only when
                    // alwaysUseFieldBuilders requires one.
                    if (facesBuilder_.isEmpty()) {
                        facesBuilder_.dispose();
                        facesBuilder_ = null;
                        faces_ = other.faces_;
                        bitField &= ~0x00000001;
                        facesBuilder_ =
                                VideoFrameAttributes.alwaysUseFieldBuilders
                                        ? getFacesFieldBuilder() : null;
                    } else {
                        facesBuilder_.addAllMessages(other.faces_);
                    }
                }
            }
            if (other.hasMetadata()) {
                mergeMetadata(other.getMetadata());
            }
            // Compares with 0 rather than with a named constant. For example, if other holds 3,
            // this Builder's value becomes 3; if other holds 0, this Builder's value is kept.
            if (other.colorSpace_ != 0) {
                setColorSpaceValue(other.getColorSpaceValue());
            }
            if (other.getFromFrontCamera() != false) {
                setFromFrontCamera(other.getFromFrontCamera());
            }
            if (other.displayLayoutOverride_ != 0) {
                setDisplayLayoutOverrideValue(other.getDisplayLayoutOverrideValue());
            }
            if (other.getIsCaptured() != false) {
                setIsCaptured(other.getIsCaptured());
            }
            // Float comparison: -0.0 counts as equal to 0 and is not copied, while NaN is copied.
            if (other.getFov() != 0F) {
                setFov(other.getFov());
            }
            if (other.getIsArFrame() != false) {
                setIsArFrame(other.getIsArFrame());
            }
            if (other.hasSystemArData()) {
                mergeSystemArData(other.getSystemArData());
            }
            if (other.getUserInfo() != 0L) {
                setUserInfo(other.getUserInfo());
            }
            if (other.getIsFirstFrame() != false) {
                setIsFirstFrame(other.getIsFirstFrame());
            }
            if (other.getImageKey() != 0) {
                setImageKey(other.getImageKey());
            }
            if (other.frameSource_ != 0) {
                setFrameSourceValue(other.getFrameSourceValue());
            }
            if (other.hasBracketImageContext()) {
                mergeBracketImageContext(other.getBracketImageContext());
            }
            // Unknown fields are merged too, so data this code does not recognise survives a
            // toBuilder round trip.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * No required fields exist, so a Builder is ready to build in any state.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a full message from the stream and merges it into this Builder. On a parse
         * failure, the finally block still merges the fields read before the error, and then the
         * exception is rethrown.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            VideoFrameAttributes parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (VideoFrameAttributes) e.getUnfinishedMessage();
                // unwrapIOException rethrows an underlying I/O error as that original IOException.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeAttributes(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Holds the value only while transformBuilder_ is null; once a field builder exists, the
         * value lives there and this field is not read.
         */
        private Transform transform_ = null;
        private SingleFieldBuilderV3<
                Transform, Transform.TransformBuilder, TransformOrBuilder> transformBuilder_;
        /**
         * Replaces the whole transform, so fields set earlier are lost, unlike with
         * mergeTransform. A null argument throws NullPointerException when no field builder
         * exists.
         */
        public Builder setTransform(Transform value) {
            if (transformBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                transform_ = value;
                onChanged();
            } else {
                transformBuilder_.setMessage(value);
            }
            return this;
        }
        /**
         * When a transform is already set, the argument is merged into it field by field through
         * Transform's builder. When none is set, the argument itself is stored.
         */
        public Builder mergeTransform(Transform value) {
            if (transformBuilder_ == null) {
                if (transform_ != null) {
                    transform_ =
                            Transform.newBuilder(transform_).mergeTransform(value).buildPartial();
                } else {
                    transform_ = value;
                }
                onChanged();
            } else {
                transformBuilder_.mergeFrom(value);
            }
            return this;
        }
        /**
         * Returns the default instance rather than null when nothing is set, like the message's
         * getter.
         */
        public Transform getTransform() {
            if (transformBuilder_ == null) {
                return transform_ == null ? Transform.getDefaultInstance() : transform_;
            } else {
                return transformBuilder_.getMessage();
            }
        }

        private List<FaceData> faces_ = Collections.emptyList();
        /**
         * Copy-on-write step. Before the first change, the current list, which may be shared with
         * a built message or be the shared empty list, is copied into a new ArrayList owned by
         * this Builder, and bit 0x1 is set.
         */
        private void ensureFacesIsMutable() {
            if (!((bitField & 0x00000001) == 0x00000001)) {
                faces_ = new ArrayList<FaceData>(faces_);
                bitField |= 0x00000001;
            }
        }

        private RepeatedFieldBuilderV3<
                FaceData, FaceData.FaceDataBuilder, AuxiliaryMessageOrBuilder> facesBuilder_;

        /**
         * <code>repeated .FaceData faces = 2;</code>
         */
        public int getFacesCount() {
            // Reads whichever storage is active, since faces_ is null once the field builder has
            // taken over.
            if (facesBuilder_ == null) {
                return faces_.size();
            } else {
                return facesBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .FaceData faces = 2;</code>
         */
        public Builder addAllFaces(
                Iterable<? extends FaceData> values) {
            // The list is moved into owned storage before adding, so a face list shared with a
            // built message is not changed.
            if (facesBuilder_ == null) {
                ensureFacesIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, faces_);
                onChanged();
            } else {
                facesBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * Moves the face list into a field builder on first use. The field builder is told through
         * bit 0x1 whether it owns the list, so it copies a shared list before changing it.
         */
        private RepeatedFieldBuilderV3<
                FaceData, FaceData.FaceDataBuilder, AuxiliaryMessageOrBuilder>
        getFacesFieldBuilder() {
            if (facesBuilder_ == null) {
                facesBuilder_ = new RepeatedFieldBuilderV3<
                        FaceData, FaceData.FaceDataBuilder, AuxiliaryMessageOrBuilder>(
                        faces_,
                        ((bitField & 0x00000001) == 0x00000001),
                        getParentForChildren(),
                        isClean());
                // From here on faces_ is null, and every face operation must go through
                // facesBuilder_.
                faces_ = null;
            }
            return facesBuilder_;
        }

        private MetaData metadata_ = null;
        private SingleFieldBuilderV3<
                MetaData, MetaData.Builder, SenaryMessageOrBuilder> metadataBuilder_;
        /**
         * Same contract as setTransform: replaces the value, and rejects null when no field
         * builder exists.
         */
        public Builder setMetadata(MetaData value) {
            if (metadataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                metadata_ = value;
                onChanged();
            } else {
                metadataBuilder_.setMessage(value);
            }
            return this;
        }
        /**
         * Merges through MetaData's builder when a value is already set; otherwise the argument is
         * stored as it is.
         */
        public Builder mergeMetadata(MetaData value) {
            if (metadataBuilder_ == null) {
                if (metadata_ != null) {
                    metadata_ =
                            MetaData.newBuilder(metadata_).mergeFrom(value).buildPartial();
                } else {
                    metadata_ = value;
                }
                onChanged();
            } else {
                metadataBuilder_.mergeFrom(value);
            }
            return this;
        }

        private int colorSpace_ = 0;

        /**
         * <code>.ColorSpace color_space = 4;</code>
         */
        public Builder setColorSpaceValue(int value) {
            // Accepts any int, including numbers ColorSpace does not define. Such a value is
            // written as it is and read back as UNRECOGNIZED by getColorSpace.
            colorSpace_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>.ColorSpace color_space = 4;</code>
         */
        public Builder setColorSpace(ColorSpace value) {
            // Stores the constant's wire number; a null argument throws NullPointerException.
            if (value == null) {
                throw new NullPointerException();
            }

            colorSpace_ = value.getNumber();
            onChanged();
            return this;
        }

        private boolean fromFrontCamera_;

        /**
         * <code>bool from_front_camera = 5;</code>
         */
        public Builder setFromFrontCamera(boolean value) {

            fromFrontCamera_ = value;
            onChanged();
            return this;
        }

        private int displayLayoutOverride_ = 0;

        /**
         * <code>.DisplayLayout display_layout_override = 6;</code>
         */
        public Builder setDisplayLayoutOverrideValue(int value) {
            // Like setColorSpaceValue, the number is not checked against DisplayLayout.
            displayLayoutOverride_ = value;
            onChanged();
            return this;
        }

        private boolean isCaptured_;

        /**
         * <code>bool is_captured = 7;</code>
         */
        public boolean getIsCaptured() {
            return isCaptured_;
        }

        /**
         * <code>bool is_captured = 7;</code>
         */
        public Builder setIsCaptured(boolean value) {

            isCaptured_ = value;
            onChanged();
            return this;
        }

        private float fov_;

        /**
         * <code>float fov = 8;</code>
         */
        public Builder setFov(float value) {

            // Any float is stored, including NaN and -0.0; writeTo omits only values equal to 0.
            fov_ = value;
            onChanged();
            return this;
        }

        private boolean isArFrame_;

        /**
         * <code>bool is_ar_frame = 9;</code>
         */
        public Builder setIsArFrame(boolean value) {

            isArFrame_ = value;
            onChanged();
            return this;
        }

        private SystemARData systemArData_ = null;
        private SingleFieldBuilderV3<
                SystemARData, SystemARData.Builder, SystemARDataOrBuilder> systemArDataBuilder_;

        /**
         * <code>.SystemARData system_ar_data = 10;</code>
         */
        public Builder mergeSystemArData(SystemARData value) {
            // Merges into an existing value through SystemARData's builder, or stores the argument
            // itself when nothing is set yet.
            if (systemArDataBuilder_ == null) {
                if (systemArData_ != null) {
                    systemArData_ =
                            SystemARData.newBuilder(systemArData_).mergeFrom(value).buildPartial();
                } else {
                    systemArData_ = value;
                }
                onChanged();
            } else {
                systemArDataBuilder_.mergeFrom(value);
            }
            return this;
        }

        private long userInfo_;

        /**
         * <code>int64 user_info = 11;</code>
         */
        public Builder setUserInfo(long value) {

            // Any long is accepted; negative values cost ten bytes on the wire.
            userInfo_ = value;
            onChanged();
            return this;
        }

        private boolean isFirstFrame_;

        /**
         * <code>bool is_first_frame = 13;</code>
         */
        public Builder setIsFirstFrame(boolean value) {

            isFirstFrame_ = value;
            onChanged();
            return this;
        }

        private int imageKey_;

        /**
         * <code>int32 image_key = 14;</code>
         */
        public Builder setImageKey(int value) {

            imageKey_ = value;
            onChanged();
            return this;
        }

        private int frameSource_ = 0;

        /**
         * <code>.VideoFrameSource frame_source = 15;</code>
         */
        public Builder setFrameSourceValue(int value) {
            // The number is stored without checking it against VideoFrameSource.
            frameSource_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>.VideoFrameSource frame_source = 15;</code>
         */
        public Builder setFrameSource(VideoFrameSource value) {
            // Stores the constant's wire number; a null argument throws NullPointerException.
            if (value == null) {
                throw new NullPointerException();
            }

            frameSource_ = value.getNumber();
            onChanged();
            return this;
        }

        private BracketImageContext bracketImageContext_ = null;
        private SingleFieldBuilderV3<
                BracketImageContext, BracketImageContext.Builder, BracketImageContextOrBuilder> bracketImageContextBuilder_;

        /**
         * <code>.BracketImageContext bracket_image_context = 16;</code>
         */
        public Builder mergeBracketImageContext(BracketImageContext value) {
            // Follows the same rule as the other message fields: a field-by-field merge when a
            // value exists, and the argument stored as it is otherwise.
            if (bracketImageContextBuilder_ == null) {
                if (bracketImageContext_ != null) {
                    bracketImageContext_ =
                            BracketImageContext.newBuilder(bracketImageContext_).mergeFrom(value).buildPartial();
                } else {
                    bracketImageContext_ = value;
                }
                onChanged();
            } else {
                bracketImageContextBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Both overrides only pass to the superclass; mergeAttributes relies on mergeUnknownFields
         * to combine unknown fields rather than replace them.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Shared instance with every field at its default. toBuilder and mergeAttributes check for it
     * by identity, and newBuilder starts from it.
     */
    private static final VideoFrameAttributes DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VideoFrameAttributes();
    }

    public static VideoFrameAttributes getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parser shared by every parseFrom overload and by Builder.mergeFrom. parsePartialFrom skips
     * the initialisation check and returns the stream constructor's result; on a failure, the
     * partial state travels in the exception.
     */
    private static final Parser<VideoFrameAttributes>
            PARSER = new AbstractParser<VideoFrameAttributes>() {
        @Override
        public VideoFrameAttributes parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new VideoFrameAttributes(input, extensionRegistry);
        }
    };

    /**
     * Returns the same shared PARSER that the static parse methods use.
     */
    public static Parser<VideoFrameAttributes> parser() {
        return PARSER;
    }

    @Override
    public Parser<VideoFrameAttributes> getParserForType() {
        return PARSER;
    }

    /**
     * Returns the shared default instance, the same object as getDefaultInstance.
     */
    @Override
    public VideoFrameAttributes getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
