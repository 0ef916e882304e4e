/*
 * Describes one camera's abilities as an immutable protobuf message with a mutable Builder. The
 * fields are its camera API number, whether it faces the front, the preview sizes it lists as
 * strings, its highest preview frame rate, and whether photo and preview HDR are supported. Bytes
 * come in through the static parseFrom methods, which go through PARSER to the stream constructor
 * that reads tag by tag. Bytes go out through writeTo, whose byte count getSerializedSize must
 * match exactly. A Builder collects values through setters or mergeCapability, and buildPartial
 * copies them into a new message, sharing the preview-size list after freezing it. Zero and false
 * values are never written or merged, so they cannot be told apart from unset fields.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CameraCapability extends
        GeneratedMessageV3 implements
        CameraCapabilityOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use CameraCapability.newBuilder() to construct.
    private CameraCapability(GeneratedMessageV3.Builder<?> builder) {
        // Used by buildPartial; the field values are copied in after this call returns.
        super(builder);
    }

    /**
     * Serves the default instance and the parsing constructor, and starts the preview list as the
     * shared empty list so getters never see null.
     */
    private CameraCapability() {
        supportedPreviewSizes_ = LazyStringArrayList.EMPTY;
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new CameraCapability();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private CameraCapability(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any input is read, even when the input holds no
        // unknown fields.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records whether supportedPreviewSizes_ has been swapped for a private growable
        // list during this parse. Until then it still points at the shared empty list, which must
        // not be added to.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 16 is
                // field 2, 26 is field 3 as length-delimited (3 << 3 | 2), and 32, 40 and 48 are
                // fields 4 to 6 as varints. A tag of 0 means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {

                        // Kept as a plain int, not as CameraApiVersion, so any number is accepted.
                        // If the field appears more than once, the last value wins.
                        cameraApiVersion_ = input.readInt32();
                        break;
                    }
                    case 16: {

                        isFrontCamera_ = input.readBool();
                        break;
                    }
                    case 26: {
                        // Bytes that are not valid UTF-8 throw InvalidProtocolBufferException and
                        // end the parse.
                        String s = input.readStringRequireUtf8();
                        // The first string creates the list and later ones append, so entries keep
                        // their wire order and duplicates stay in.
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            supportedPreviewSizes_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        supportedPreviewSizes_.add(s);
                        break;
                    }
                    case 32: {

                        previewFpsMax_ = input.readInt32();
                        break;
                    }
                    case 40: {

                        isPictureHdrSupported_ = input.readBool();
                        break;
                    }
                    case 48: {

                        isPreviewHdrSupported_ = input.readBool();
                        break;
                    }
                    // Tags this message does not know are kept in unknownFields so writeTo can
                    // send them out again. parseUnknownField returns false on an end-group tag,
                    // which stops the loop.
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
            // Attaches the partly filled message so Builder.mergeFrom can still merge what was
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Wraps plain I/O failures so every failure leaves this constructor as an
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs even after a failure, so the partial message handed out with the exception
            // still has a frozen list and built unknown fields.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                supportedPreviewSizes_ = supportedPreviewSizes_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return DaenerysProto.cameraCapabilityDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table backs reflective field access by descriptor; it is set up on first
        // use with this class and its Builder.
        return DaenerysProto.cameraCapabilityFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        CameraCapability.class, Builder.class);
    }

    /**
     * These field numbers also feed into hashCode.
     */
    public static final int CAMERA_API_VERSION_FIELD_NUMBER = 1;
    private int cameraApiVersion_;

    /**
     * <pre>
     *相机类型
     * </pre>
     *
     * <code>int32 camera_api_version = 1;</code>
     */
    public int getCameraApiVersion() {
        // Returns the stored number unchanged, even a number CameraApiVersion does not list.
        return cameraApiVersion_;
    }

    public static final int IS_FRONT_CAMERA_FIELD_NUMBER = 2;
    private boolean isFrontCamera_;

    /**
     * <pre>
     *是否是前置镜头
     * </pre>
     *
     * <code>bool is_front_camera = 2;</code>
     */
    public boolean getIsFrontCamera() {
        return isFrontCamera_;
    }

    public static final int SUPPORTED_PREVIEW_SIZES_FIELD_NUMBER = 3;
    private LazyStringList supportedPreviewSizes_;

    /**
     * <code>repeated string supported_preview_sizes = 3;</code>
     */
    public ProtocolStringList
    getSupportedPreviewSizesList() {
        // After parsing or building, this is either the shared empty list or a frozen view, so
        // callers cannot change the message through it.
        return supportedPreviewSizes_;
    }

    /**
     * <code>repeated string supported_preview_sizes = 3;</code>
     */
    public int getSupportedPreviewSizesCount() {
        return supportedPreviewSizes_.size();
    }

    /**
     * <code>repeated string supported_preview_sizes = 3;</code>
     */
    public String getSupportedPreviewSizes(int index) {
        // An index outside 0 to count - 1 throws from the list.
        return supportedPreviewSizes_.get(index);
    }

    /**
     * <code>repeated string supported_preview_sizes = 3;</code>
     */
    public ByteString
    getSupportedPreviewSizesBytes(int index) {
        // Returns the entry's UTF-8 bytes. The lazy list may hold a string or bytes and converts
        // on demand.
        return supportedPreviewSizes_.getByteString(index);
    }

    public static final int PREVIEW_FPS_MAX_FIELD_NUMBER = 4;
    private int previewFpsMax_;

    /**
     * <pre>
     *最大预览帧率
     * </pre>
     *
     * <code>int32 preview_fps_max = 4;</code>
     */
    public int getPreviewFpsMax() {
        return previewFpsMax_;
    }

    public static final int IS_PICTURE_HDR_SUPPORTED_FIELD_NUMBER = 5;
    private boolean isPictureHdrSupported_;

    /**
     * <pre>
     *是否支持拍照硬件HDR
     * </pre>
     *
     * <code>bool is_picture_hdr_supported = 5;</code>
     */
    public boolean getIsPictureHdrSupported() {
        return isPictureHdrSupported_;
    }

    public static final int IS_PREVIEW_HDR_SUPPORTED_FIELD_NUMBER = 6;
    private boolean isPreviewHdrSupported_;

    /**
     * <pre>
     *是否支持预览HDR
     * </pre>
     *
     * <code>bool is_preview_hdr_supported = 6;</code>
     */
    public boolean getIsPreviewHdrSupported() {
        return isPreviewHdrSupported_;
    }

    /**
     * Cached result: -1 means not yet checked, 1 means true and 0 means false. This message has no
     * required fields, so the first check always stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Each scalar is written only when it differs from its default of 0 or false. A message
        // with all defaults and no unknown fields therefore writes zero bytes.
        if (cameraApiVersion_ != 0) {
            output.writeInt32(1, cameraApiVersion_);
        }
        if (isFrontCamera_ != false) {
            output.writeBool(2, isFrontCamera_);
        }
        // Every entry, including an empty string, is written as its own field-3 record. getRaw
        // passes whichever form is stored, without converting it.
        for (int i = 0; i < supportedPreviewSizes_.size(); i++) {
            GeneratedMessageV3.writeString(output, 3, supportedPreviewSizes_.getRaw(i));
        }
        if (previewFpsMax_ != 0) {
            output.writeInt32(4, previewFpsMax_);
        }
        if (isPictureHdrSupported_ != false) {
            output.writeBool(5, isPictureHdrSupported_);
        }
        if (isPreviewHdrSupported_ != false) {
            output.writeBool(6, isPreviewHdrSupported_);
        }
        // Unknown fields are written last, after the known fields in field-number order.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. The size is computed once and reused, which is only correct
        // because the message never changes.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (cameraApiVersion_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, cameraApiVersion_);
        }
        if (isFrontCamera_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(2, isFrontCamera_);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < supportedPreviewSizes_.size(); i++) {
                dataSize += computeStringSizeNoTag(supportedPreviewSizes_.getRaw(i));
            }
            size += dataSize;
            // Each entry needs one tag byte, because tag 26 fits in a single varint byte. For
            // entries "ab" and "", dataSize is (1+2)+(1+0)=4, and the tags add 2, giving 6.
            size += 1 * getSupportedPreviewSizesList().size();
        }
        if (previewFpsMax_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, previewFpsMax_);
        }
        if (isPictureHdrSupported_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(5, isPictureHdrSupported_);
        }
        if (isPreviewHdrSupported_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(6, isPreviewHdrSupported_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of any other type falls back to the superclass comparison.
        if (!(obj instanceof CameraCapability)) {
            return super.equals(obj);
        }
        CameraCapability other = (CameraCapability) obj;

        // Compares values, not presence, so a field set to its default equals an unset one.
        // Unknown fields must match as well.
        if (getCameraApiVersion()
                != other.getCameraApiVersion()) return false;
        if (getIsFrontCamera()
                != other.getIsFrontCamera()) return false;
        if (!getSupportedPreviewSizesList()
                .equals(other.getSupportedPreviewSizesList())) return false;
        if (getPreviewFpsMax()
                != other.getPreviewFpsMax()) return false;
        if (getIsPictureHdrSupported()
                != other.getIsPictureHdrSupported()) return false;
        if (getIsPreviewHdrSupported()
                != other.getIsPreviewHdrSupported()) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that happens to be 0 is recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number and value using prime multipliers. The
        // preview list counts only when it is non-empty, which still agrees with equals because an
        // empty list adds nothing.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CAMERA_API_VERSION_FIELD_NUMBER;
        hash = (53 * hash) + getCameraApiVersion();
        hash = (37 * hash) + IS_FRONT_CAMERA_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsFrontCamera());
        if (getSupportedPreviewSizesCount() > 0) {
            hash = (37 * hash) + SUPPORTED_PREVIEW_SIZES_FIELD_NUMBER;
            hash = (53 * hash) + getSupportedPreviewSizesList().hashCode();
        }
        hash = (37 * hash) + PREVIEW_FPS_MAX_FIELD_NUMBER;
        hash = (53 * hash) + getPreviewFpsMax();
        hash = (37 * hash) + IS_PICTURE_HDR_SUPPORTED_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsPictureHdrSupported());
        hash = (37 * hash) + IS_PREVIEW_HDR_SUPPORTED_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsPreviewHdrSupported());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static CameraCapability parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom form goes through PARSER. The byte and buffer forms throw
        // InvalidProtocolBufferException, while the stream forms can also throw plain IOException.
        return PARSER.parseFrom(data);
    }
    public static CameraCapability parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CameraCapability parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CameraCapability parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CameraCapability parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CameraCapability parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CameraCapability parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static CameraCapability parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static CameraCapability parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length first and then parses exactly that many bytes, so several messages
        // can follow one another on one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static CameraCapability parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static CameraCapability parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static CameraCapability parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CameraCapability prototype) {
        // Starts from an empty builder and copies in the prototype's non-default fields.
        return DEFAULT_INSTANCE.toBuilder().mergeCapability(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so a bare Builder is enough.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeCapability(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes to that parent through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable mirror of the message's fields. Bit 0x1 of bitField0_ says whether this builder owns
     * a growable preview list or still shares a frozen one.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            CameraCapabilityOrBuilder {

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return DaenerysProto.cameraCapabilityFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CameraCapability.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // The branch is empty because this message has no nested message fields that would
            // need field builders.
            if (CameraCapability.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            super.clear();
            // Resets every field to its default. The preview list goes back to the shared empty
            // list and the ownership bit is cleared, so the next add makes a fresh copy first.
            cameraApiVersion_ = 0;

            isFrontCamera_ = false;

            supportedPreviewSizes_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            previewFpsMax_ = 0;

            isPictureHdrSupported_ = false;

            isPreviewHdrSupported_ = false;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return DaenerysProto.cameraCapabilityDescriptor;
        }

        @Override
        public CameraCapability getDefaultInstanceForType() {
            return CameraCapability.getDefaultInstance();
        }

        @Override
        public CameraCapability build() {
            CameraCapability result = buildPartial();
            // This check can never fail here because isInitialized always returns true, so build
            // behaves like buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CameraCapability buildPartial() {
            CameraCapability result = new CameraCapability(this);
            int from_bitField0_ = bitField0_;
            result.cameraApiVersion_ = cameraApiVersion_;
            result.isFrontCamera_ = isFrontCamera_;
            // If the builder owns its list, the list is frozen and ownership is dropped. The
            // message and builder then share the frozen list, and a later add in the builder
            // copies it first, so the built message never changes afterwards.
            if (((bitField0_ & 0x00000001) != 0)) {
                supportedPreviewSizes_ = supportedPreviewSizes_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.supportedPreviewSizes_ = supportedPreviewSizes_;
            result.previewFpsMax_ = previewFpsMax_;
            result.isPictureHdrSupported_ = isPictureHdrSupported_;
            result.isPreviewHdrSupported_ = isPreviewHdrSupported_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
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
            // A message of the same type is merged field by field; any other message goes through
            // the superclass's descriptor-based merge.
            if (other instanceof CameraCapability) {
                return mergeCapability((CameraCapability)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeCapability(CameraCapability other) {
            // Merging the default instance changes nothing; this is an identity check, not an
            // equality check.
            if (other == CameraCapability.getDefaultInstance()) return this;
            // Only non-default scalars overwrite, so a merge can never reset a field to 0 or
            // false. Merging a previewFpsMax of 0 into a builder holding 30 keeps 30.
            if (other.getCameraApiVersion() != 0) {
                setCameraApiVersion(other.getCameraApiVersion());
            }
            if (other.getIsFrontCamera() != false) {
                setIsFrontCamera(other.getIsFrontCamera());
            }
            // Entries are appended, never replaced. An empty builder list adopts the other
            // message's frozen list and clears ownership to skip a copy. Otherwise the builder
            // takes its own list and appends, so [a] merged with [b, c] gives [a, b, c].
            if (!other.supportedPreviewSizes_.isEmpty()) {
                if (supportedPreviewSizes_.isEmpty()) {
                    supportedPreviewSizes_ = other.supportedPreviewSizes_;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureSupportedPreviewSizesIsMutable();
                    supportedPreviewSizes_.addAll(other.supportedPreviewSizes_);
                }
                onChanged();
            }
            if (other.getPreviewFpsMax() != 0) {
                setPreviewFpsMax(other.getPreviewFpsMax());
            }
            if (other.getIsPictureHdrSupported() != false) {
                setIsPictureHdrSupported(other.getIsPictureHdrSupported());
            }
            if (other.getIsPreviewHdrSupported() != false) {
                setIsPreviewHdrSupported(other.getIsPreviewHdrSupported());
            }
            // Unknown fields from the other message are merged in too.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Always true because the message has no required fields.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            CameraCapability parsedMessage = null;
            try {
                // If parsing fails, the finally block still merges the partial message before the
                // exception leaves, so the builder keeps whatever fields were read.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CameraCapability) e.getUnfinishedMessage();
                // Rethrows the underlying IOException when the failure came from the stream
                // itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeCapability(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Only bit 0x1 is used: set when the builder owns a growable preview list.
         */
        private int bitField0_;

        private int cameraApiVersion_ ;
        public int getCameraApiVersion() {
            return cameraApiVersion_;
        }
        /**
         * <pre>
         *相机类型
         * </pre>
         *
         * <code>int32 camera_api_version = 1;</code>
         */
        public Builder setCameraApiVersion(int value) {

            // Accepts any int without checking it against CameraApiVersion.
            cameraApiVersion_ = value;
            onChanged();
            return this;
        }


        private boolean isFrontCamera_ ;
        public boolean getIsFrontCamera() {
            return isFrontCamera_;
        }
        /**
         * <pre>
         *是否是前置镜头
         * </pre>
         *
         * <code>bool is_front_camera = 2;</code>
         */
        public Builder setIsFrontCamera(boolean value) {

            isFrontCamera_ = value;
            onChanged();
            return this;
        }

        private LazyStringList supportedPreviewSizes_ = LazyStringArrayList.EMPTY;
        public ProtocolStringList getSupportedPreviewSizesList() {
            // Returns a read-only view so callers cannot change the list behind the ownership bit.
            return supportedPreviewSizes_.getUnmodifiableView();
        }
        public int getSupportedPreviewSizesCount() {
            return supportedPreviewSizes_.size();
        }
        public String getSupportedPreviewSizes(int index) {
            return supportedPreviewSizes_.get(index);
        }
        public ByteString getSupportedPreviewSizesBytes(int index) {
            return supportedPreviewSizes_.getByteString(index);
        }
        /**
         * Copy on first write: the current list, which may be the shared empty list or a message's
         * frozen list, is copied once. Later changes reuse the copy.
         */
        private void ensureSupportedPreviewSizesIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                supportedPreviewSizes_ = new LazyStringArrayList(supportedPreviewSizes_);
                bitField0_ |= 0x00000001;
            }
        }
        /**
         * <code>repeated string supported_preview_sizes = 3;</code>
         */
        public Builder addAllSupportedPreviewSizes(
                Iterable<String> values) {
            // Makes the list the builder's own before appending, so a list shared with a built
            // message is never changed; values are added in iteration order.
            ensureSupportedPreviewSizesIsMutable();
            AbstractMessageLite.Builder.addAll(
                    values, supportedPreviewSizes_);
            onChanged();
            return this;
        }

        private int previewFpsMax_ ;
        public int getPreviewFpsMax() {
            return previewFpsMax_;
        }
        /**
         * <pre>
         *最大预览帧率
         * </pre>
         *
         * <code>int32 preview_fps_max = 4;</code>
         */
        public Builder setPreviewFpsMax(int value) {

            previewFpsMax_ = value;
            onChanged();
            return this;
        }

        private boolean isPictureHdrSupported_ ;
        public boolean getIsPictureHdrSupported() {
            return isPictureHdrSupported_;
        }
        /**
         * <pre>
         *是否支持拍照硬件HDR
         * </pre>
         *
         * <code>bool is_picture_hdr_supported = 5;</code>
         */
        public Builder setIsPictureHdrSupported(boolean value) {

            isPictureHdrSupported_ = value;
            onChanged();
            return this;
        }

        private boolean isPreviewHdrSupported_ ;
        public boolean getIsPreviewHdrSupported() {
            return isPreviewHdrSupported_;
        }
        /**
         * <pre>
         *是否支持预览HDR
         * </pre>
         *
         * <code>bool is_preview_hdr_supported = 6;</code>
         */
        public Builder setIsPreviewHdrSupported(boolean value) {

            isPreviewHdrSupported_ = value;
            onChanged();
            return this;
        }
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

    private static final CameraCapability DEFAULT_INSTANCE;
    static {
        // All fields hold defaults and the preview list is empty; newBuilder and the equality
        // check in mergeCapability depend on this single instance.
        DEFAULT_INSTANCE = new CameraCapability();
    }

    public static CameraCapability getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<CameraCapability>
            PARSER = new AbstractParser<CameraCapability>() {
        @Override
        public CameraCapability parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse builds a new message through the stream constructor; the parseFrom
            // methods of AbstractParser are built on this method.
            return new CameraCapability(input, extensionRegistry);
        }
    };

    public static Parser<CameraCapability> parser() {
        return PARSER;
    }

    @Override
    public Parser<CameraCapability> getParserForType() {
        return PARSER;
    }

    @Override
    public CameraCapability getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
