/*
 * Holds one sub-layout entry as an immutable protocol buffer message: a layout index enum, four
 * float viewport values and an unsigned rotation. Bytes enter through the static parseFrom
 * methods, which hand a CodedInputStream to PARSER and then to the private parsing constructor,
 * while writeTo and getSerializedSize emit only the fields that differ from their defaults. Values
 * are changed only through the nested Builder, which keeps its own copies of the six fields and
 * copies them into a fresh message in buildPartial. Serialized size and hash code are cached on
 * the message after first use, which relies on built instances never changing.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class VideoSourceSubLayout extends
        GeneratedMessageV3 implements
        VideoSourceSubLayoutOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use VideoSourceSubLayout.newBuilder() to construct.
    private VideoSourceSubLayout(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts every field at zero; used for DEFAULT_INSTANCE, for newInstance, and as the empty
     * starting point of the parsing constructor.
     */
    private VideoSourceSubLayout() {
        layoutIndex_ = 0;
    }

    /**
     * Lets the protobuf runtime create a fresh empty instance without going through a builder.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new VideoSourceSubLayout();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads one message field by field until the input ends, filling the private fields directly
     * instead of using a builder.
     */
    private VideoSourceSubLayout(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type, and readTag returns 0 once the
                // input is exhausted, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Tags not listed below are kept in unknownFields so they survive a later
                        // writeTo; a false return means an end-group tag was read, which also
                        // stops the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is (1 << 3) | 0, field 1 as a varint. The raw enum number is stored,
                    // so numbers with no matching constant are kept rather than dropped.
                    case 8: {
                        layoutIndex_ = input.readEnum();
                        break;
                    }
                    // Tag 21 is (2 << 3) | 5, where wire type 5 is a fixed 32-bit value, so each
                    // float takes four bytes. Tags 29, 37 and 45 follow the same rule for fields
                    // 3, 4 and 5.
                    case 21: {
                        viewportX_ = input.readFloat();
                        break;
                    }
                    case 29: {
                        viewportY_ = input.readFloat();
                        break;
                    }
                    case 37: {
                        viewportWidth_ = input.readFloat();
                        break;
                    }
                    case 45: {
                        viewportHeight_ = input.readFloat();
                        break;
                    }
                    // Tag 48 is (6 << 3) | 0, a varint. readUInt32 returns a Java int, so values
                    // above 2147483647 read back as negative numbers.
                    case 48: {
                        rotation_ = input.readUInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets a caller such as Builder.mergeFrom recover
            // the fields that were read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the partial message handed out with an exception
            // also carries the unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return VideoSourceLayoutProto.videoSourceSubLayoutDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the shared accessor table to this class and Builder the first time it is needed,
        // which powers reflective access such as setField.
        return VideoSourceLayoutProto.videoSourceSubLayoutFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        VideoSourceSubLayout.class, Builder.class);
    }

    public static final int LAYOUT_INDEX_FIELD_NUMBER = 1;
    /**
     * Raw enum number. Keeping an int instead of the enum type preserves values that this build
     * does not know.
     */
    private int layoutIndex_;

    public int getLayoutIndexValue() {
        return layoutIndex_;
    }

    /**
     * When valueOf finds no constant for the stored number and returns null, UNRECOGNIZED is
     * returned, while getLayoutIndexValue still exposes the raw number.
     */
    public SubLayoutIndex getLayoutIndex() {
        SubLayoutIndex result = SubLayoutIndex.valueOf(layoutIndex_);
        return result == null ? SubLayoutIndex.UNRECOGNIZED : result;
    }

    public static final int VIEWPORT_X_FIELD_NUMBER = 2;
    private float viewportX_;

    public float getViewportX() {
        return viewportX_;
    }

    public static final int VIEWPORT_Y_FIELD_NUMBER = 3;
    private float viewportY_;

    public float getViewportY() {
        return viewportY_;
    }

    public static final int VIEWPORT_WIDTH_FIELD_NUMBER = 4;
    private float viewportWidth_;

    public float getViewportWidth() {
        return viewportWidth_;
    }

    public static final int VIEWPORT_HEIGHT_FIELD_NUMBER = 5;
    private float viewportHeight_;

    public float getViewportHeight() {
        return viewportHeight_;
    }

    public static final int ROTATION_FIELD_NUMBER = 6;
    /**
     * Carries an unsigned 32-bit wire value in a signed int.
     */
    private int rotation_;

    public int getRotation() {
        return rotation_;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // The message has no required fields, so the first check succeeds and its result is
        // cached.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fields are written in ascending field-number order and only when they differ from their
        // default. For the floats, -0.0F compares equal to 0F and is skipped, so it reads back as
        // +0.0, while NaN is unequal to 0F and is written.
        if (layoutIndex_ != SubLayoutIndex.kLayoutIndexCamera.getNumber()) {
            output.writeEnum(1, layoutIndex_);
        }
        if (viewportX_ != 0F) {
            output.writeFloat(2, viewportX_);
        }
        if (viewportY_ != 0F) {
            output.writeFloat(3, viewportY_);
        }
        if (viewportWidth_ != 0F) {
            output.writeFloat(4, viewportWidth_);
        }
        if (viewportHeight_ != 0F) {
            output.writeFloat(5, viewportHeight_);
        }
        if (rotation_ != 0) {
            output.writeUInt32(6, rotation_);
        }
        // Unknown fields go after the known ones so bytes the parser did not recognise survive a
        // parse and write round trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; once computed, the size is reused, which holds only because a
        // built message never changes.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each condition must match writeTo exactly or the cached size would disagree with the
        // bytes written. Example: viewportX 1.5 and rotation 90 give 1 tag byte plus 4 float
        // bytes, then 1 tag byte plus a 1-byte varint, 7 bytes in all; rotation 300 needs a 2-byte
        // varint, giving 8.
        if (layoutIndex_ != SubLayoutIndex.kLayoutIndexCamera.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, layoutIndex_);
        }
        if (viewportX_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(2, viewportX_);
        }
        if (viewportY_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(3, viewportY_);
        }
        if (viewportWidth_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(4, viewportWidth_);
        }
        if (viewportHeight_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(5, viewportHeight_);
        }
        if (rotation_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(6, rotation_);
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
        // Objects of any other type fall back to the base-class comparison.
        if (!(obj instanceof VideoSourceSubLayout)) {
            return super.equals(obj);
        }
        VideoSourceSubLayout other = (VideoSourceSubLayout) obj;

        boolean result = true;
        result = result && layoutIndex_ == other.layoutIndex_;
        // Comparing bit patterns instead of using == makes NaN equal to NaN and treats 0.0 and
        // -0.0 as different, and it matches how hashCode hashes the floats.
        result = result && (
                Float.floatToIntBits(getViewportX())
                        == Float.floatToIntBits(
                        other.getViewportX()));
        result = result && (
                Float.floatToIntBits(getViewportY())
                        == Float.floatToIntBits(
                        other.getViewportY()));
        result = result && (
                Float.floatToIntBits(getViewportWidth())
                        == Float.floatToIntBits(
                        other.getViewportWidth()));
        result = result && (
                Float.floatToIntBits(getViewportHeight())
                        == Float.floatToIntBits(
                        other.getViewportHeight()));
        result = result && (getRotation()
                == other.getRotation());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // Zero marks "not yet computed", so a hash whose real value is 0 is recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, then each field number with its value, using the same float bit
        // patterns as equals, so equal messages hash alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + LAYOUT_INDEX_FIELD_NUMBER;
        hash = (53 * hash) + layoutIndex_;
        hash = (37 * hash) + VIEWPORT_X_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getViewportX());
        hash = (37 * hash) + VIEWPORT_Y_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getViewportY());
        hash = (37 * hash) + VIEWPORT_WIDTH_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getViewportWidth());
        hash = (37 * hash) + VIEWPORT_HEIGHT_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getViewportHeight());
        hash = (37 * hash) + ROTATION_FIELD_NUMBER;
        hash = (53 * hash) + getRotation();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The in-memory parseFrom variants report malformed data as InvalidProtocolBufferException.
     */
    public static VideoSourceSubLayout parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VideoSourceSubLayout parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VideoSourceSubLayout parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VideoSourceSubLayout parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream variants go through parseWithIOException, which rethrows a wrapped stream failure
     * as the underlying IOException.
     */
    public static VideoSourceSubLayout parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static VideoSourceSubLayout parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from one stream.
     */
    public static VideoSourceSubLayout parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static VideoSourceSubLayout parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static VideoSourceSubLayout parseFrom(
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
     * Starting from the default instance yields an empty builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Only the prototype's non-default fields and its unknown fields are copied into the new
     * builder.
     */
    public static Builder newBuilder(VideoSourceSubLayout prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeLayout(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeLayout(this);
    }

    /**
     * A builder created with a parent reports its changes to that parent through onChanged, which
     * lets it be edited in place inside a containing builder.
     */
    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message, with its own copy of every field. Each setter records
     * the value, calls onChanged and returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            VideoSourceSubLayoutOrBuilder {
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return VideoSourceLayoutProto.videoSourceSubLayoutFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VideoSourceSubLayout.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (VideoSourceSubLayout.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear drops the unknown fields, and the lines below put each field back to its
            // default.
            super.clear();
            layoutIndex_ = 0;

            viewportX_ = 0F;

            viewportY_ = 0F;

            viewportWidth_ = 0F;

            viewportHeight_ = 0F;

            rotation_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return VideoSourceLayoutProto.videoSourceSubLayoutDescriptor;
        }

        @Override
        public VideoSourceSubLayout getDefaultInstanceForType() {
            return VideoSourceSubLayout.getDefaultInstance();
        }

        @Override
        public VideoSourceSubLayout build() {
            // isInitialized always returns true for this message, so build returns the same result
            // as buildPartial.
            VideoSourceSubLayout result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public VideoSourceSubLayout buildPartial() {
            // Passing the builder lets the base constructor take its unknown fields; the known
            // fields are then copied one by one.
            VideoSourceSubLayout result = new VideoSourceSubLayout(this);
            result.layoutIndex_ = layoutIndex_;
            result.viewportX_ = viewportX_;
            result.viewportY_ = viewportY_;
            result.viewportWidth_ = viewportWidth_;
            result.viewportHeight_ = viewportHeight_;
            result.rotation_ = rotation_;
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
            // A message of this type takes the typed merge below, and any other message is merged
            // reflectively field by field.
            if (other instanceof VideoSourceSubLayout) {
                return mergeLayout((VideoSourceSubLayout) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Copies only fields of other that are non-default, so a zero in other never overwrites a
         * value here. Example: this builder has viewportX 2.0 and other has viewportX 0.0 and
         * rotation 90, so afterwards viewportX stays 2.0 and rotation becomes 90.
         */
        public Builder mergeLayout(VideoSourceSubLayout other) {
            // Identity check: merging the default instance cannot change anything, so it returns
            // at once.
            if (other == VideoSourceSubLayout.getDefaultInstance()) {
                return this;
            }
            if (other.layoutIndex_ != 0) {
                setLayoutIndexValue(other.getLayoutIndexValue());
            }
            if (other.getViewportX() != 0F) {
                setViewportX(other.getViewportX());
            }
            if (other.getViewportY() != 0F) {
                setViewportY(other.getViewportY());
            }
            if (other.getViewportWidth() != 0F) {
                setViewportWidth(other.getViewportWidth());
            }
            if (other.getViewportHeight() != 0F) {
                setViewportHeight(other.getViewportHeight());
            }
            if (other.getRotation() != 0) {
                setRotation(other.getRotation());
            }
            // Unknown fields from other are merged in, and onChanged is called once for the whole
            // merge.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // The merge sits in finally so that, when parsing fails, the fields read before the
            // failure are still merged before the exception propagates. parsedMessage stays null
            // if the failure supplied no unfinished message.
            VideoSourceSubLayout parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (VideoSourceSubLayout) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeLayout(parsedMessage);
                }
            }
            return this;
        }

        private int layoutIndex_ = 0;

        /**
         * Any int is accepted without checking. On the built message an unknown number reads back
         * as UNRECOGNIZED through getLayoutIndex.
         */
        public Builder setLayoutIndexValue(int value) {
            layoutIndex_ = value;
            onChanged();
            return this;
        }

        private float viewportX_;

        public Builder setViewportX(float value) {

            viewportX_ = value;
            onChanged();
            return this;
        }

        private float viewportY_;

        public Builder setViewportY(float value) {

            viewportY_ = value;
            onChanged();
            return this;
        }

        private float viewportWidth_;

        public Builder setViewportWidth(float value) {

            viewportWidth_ = value;
            onChanged();
            return this;
        }

        private float viewportHeight_;

        public Builder setViewportHeight(float value) {

            viewportHeight_ = value;
            onChanged();
            return this;
        }

        private int rotation_;

        /**
         * No range check: a negative int is written as a large unsigned value and reads back as
         * the same negative int.
         */
        public Builder setRotation(int value) {

            rotation_ = value;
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

    /**
     * Created once in the static block; getDefaultInstance returns it, newBuilder starts from it,
     * and toBuilder and mergeLayout compare against it by identity.
     */
    private static final VideoSourceSubLayout DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new VideoSourceSubLayout();
    }

    public static VideoSourceSubLayout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parse runs the private parsing constructor. The parseFrom helpers inherited from
     * AbstractParser add the initialization check on top of parsePartialFrom.
     */
    private static final Parser<VideoSourceSubLayout>
            PARSER = new AbstractParser<VideoSourceSubLayout>() {
        @Override
        public VideoSourceSubLayout parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new VideoSourceSubLayout(input, extensionRegistry);
        }
    };

    /**
     * Exposes the shared parser for code that needs a Parser object instead of calling the static
     * parseFrom methods.
     */
    public static Parser<VideoSourceSubLayout> parser() {
        return PARSER;
    }

    @Override
    public Parser<VideoSourceSubLayout> getParserForType() {
        return PARSER;
    }

    @Override
    public VideoSourceSubLayout getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
