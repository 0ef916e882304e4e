/*
 * Holds four on/off switches as a proto3 message and converts them to and from the protobuf wire
 * format. Bytes come in through the static parseFrom overloads, which go through PARSER to the
 * private stream constructor that fills the fields. writeTo and getSerializedSize turn the fields
 * back into bytes and leave out any switch that is false. A message does not change after
 * construction. Edits go through SwitchControlConfigBuilder, which keeps its own copy of the four
 * flags until buildPartial copies them into a new message. Serialized size and hash code are
 * cached after the first call and rely on the fields never changing after that.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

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
 * <pre>
 *控制开关
 * </pre>
 */
public final class SwitchControlConfig extends
        GeneratedMessageV3 implements
        SwitchControlConfigOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers as they appear on the wire. Each is paired with the varint wire type 0, so its
     * tag is number << 3: for example 1 gives 8, and these are the values the parsing switch
     * matches.
     */
    public static final int YEARANDAGEDETECTCONTROL_FIELD_NUMBER = 1;
    /**
     * Plain booleans, where false is both the proto3 default and the value of an absent field. The
     * message therefore cannot tell "unset" apart from "false".
     */
    private boolean yearAndAgeDetectControl_;

    public static final int IGNORESENSORCONTROL_FIELD_NUMBER = 2;
    private boolean ignoreSensorControl_;

    public static final int IMAGEMODE_FIELD_NUMBER = 3;
    private boolean imageMode_;

    public static final int FACEDETECTMODE_FIELD_NUMBER = 4;
    private boolean faceDetectMode_;

    /**
     * Three-state cache for isInitialized: -1 means not yet computed, 1 means initialized, 0 means
     * not initialized.
     */
    private byte memoizedIsInitialized = -1;

    // Use SwitchControlConfig.newBuilder() to construct.
    private SwitchControlConfig(GeneratedMessageV3.Builder<?> builder) {
        // The superclass takes the unknown fields from the builder. buildPartial copies the four
        // flags right after this returns.
        super(builder);
    }

    /**
     * Leaves all four flags false. DEFAULT_INSTANCE, newInstance and the parsing constructor all
     * start from this.
     */
    private SwitchControlConfig() {
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new SwitchControlConfig();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds any tags the parser did not recognise, so they survive a round trip through
        // writeTo.
        return this.unknownFields;
    }

    private SwitchControlConfig(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the empty state, so any field missing from the input keeps its false
        // default.
        this();
        // A null registry is rejected with NullPointerException before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop. Otherwise the tag is
                // fieldNumber << 3 | wireType.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any other tag is stored as an unknown field. This includes a known field
                        // number with an unexpected wire type, such as field 1 sent
                        // length-delimited as tag 10. parseUnknownField returns false on an
                        // end-group tag, and that also stops the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0). readBool treats any nonzero
                    // varint as true. If the field occurs again, the later value overwrites the
                    // earlier one, so the last occurrence wins.
                    case 8: {

                        yearAndAgeDetectControl_ = input.readBool();
                        break;
                    }
                    // Tag 16 is field 2 shifted left by three with wire type 0.
                    case 16: {

                        ignoreSensorControl_ = input.readBool();
                        break;
                    }
                    // Tag 24 is field 3 with the varint wire type.
                    case 24: {

                        imageMode_ = input.readBool();
                        break;
                    }
                    // Tag 32 is field 4 with the varint wire type.
                    case 32: {

                        faceDetectMode_ = input.readBool();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so callers such as the builder's mergeFrom can
            // still recover the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps any other I/O failure in the declared protobuf exception, which also carries
            // the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so a partial message attached to an exception also
            // has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return WesterosServiceConfigOuterClass.switchControlConfigDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessor table to this message and its builder class.
        // ensureFieldAccessorsInitialized does this setup lazily on first use.
        return WesterosServiceConfigOuterClass.switchControlConfigFieldAccessors
                .ensureFieldAccessorsInitialized(
                        SwitchControlConfig.class, SwitchControlConfigBuilder.class);
    }

    /**
     * <pre>
     *年龄检测
     * </pre>
     *
     * <code>bool yearAndAgeDetectControl = 1;</code>
     */
    public boolean getYearAndAgeDetectControl() {
        return yearAndAgeDetectControl_;
    }

    /**
     * <pre>
     *传感器忽略
     * </pre>
     *
     * <code>bool ignoreSensorControl = 2;</code>
     */
    public boolean getIgnoreSensorControl() {
        return ignoreSensorControl_;
    }

    /**
     * <pre>
     *图片模式
     * </pre>
     *
     * <code>bool imageMode = 3;</code>
     */
    public boolean getImageMode() {
        return imageMode_;
    }

    /**
     * <pre>
     *人脸追踪开关
     * </pre>
     *
     * <code>bool faceDetectMode = 4;</code>
     */
    public boolean getFaceDetectMode() {
        return faceDetectMode_;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // There are no required fields to check, so the first call caches 1 and every later call
        // returns true from the cache.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Proto3 leaves out default values, so a false flag writes nothing. An all-false message
        // with no unknown fields serializes to zero bytes.
        if (yearAndAgeDetectControl_ != false) {
            output.writeBool(1, yearAndAgeDetectControl_);
        }
        if (ignoreSensorControl_ != false) {
            output.writeBool(2, ignoreSensorControl_);
        }
        if (imageMode_ != false) {
            output.writeBool(3, imageMode_);
        }
        if (faceDetectMode_ != false) {
            output.writeBool(4, faceDetectMode_);
        }
        // Unknown fields are written after the known flags, so any unrecognised tags read during
        // parsing are kept.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until it has been computed. Because the fields never change
        // afterwards, the cached value stays correct.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each true flag adds two bytes through computeBoolSize: one byte for the tag and one for
        // the value. With all four flags true and no unknown fields, the total is 8.
        if (yearAndAgeDetectControl_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(1, yearAndAgeDetectControl_);
        }
        if (ignoreSensorControl_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(2, ignoreSensorControl_);
        }
        if (imageMode_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(3, imageMode_);
        }
        if (faceDetectMode_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(4, faceDetectMode_);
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
        // An argument of another type falls through to the superclass comparison instead of
        // returning false here.
        if (!(obj instanceof SwitchControlConfig)) {
            return super.equals(obj);
        }
        SwitchControlConfig other = (SwitchControlConfig) obj;

        // Two messages are equal only when all four flags match and their unknown fields are
        // equal. Identical flags with different unrecognised tags therefore compare unequal.
        boolean result = true;
        result = result && (getYearAndAgeDetectControl()
                == other.getYearAndAgeDetectControl());
        result = result && (getIgnoreSensorControl()
                == other.getIgnoreSensorControl());
        result = result && (getImageMode()
                == other.getImageMode());
        result = result && (getFaceDetectMode()
                == other.getFaceDetectMode());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A value of 0 means "not yet computed". A hash that actually comes out as 0 is recomputed
        // on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, then each field number and value in a fixed order, and finally the
        // unknown fields. These are the same inputs equals compares.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + YEARANDAGEDETECTCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getYearAndAgeDetectControl());
        hash = (37 * hash) + IGNORESENSORCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIgnoreSensorControl());
        hash = (37 * hash) + IMAGEMODE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getImageMode());
        hash = (37 * hash) + FACEDETECTMODE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getFaceDetectMode());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static SwitchControlConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every byte-based overload delegates to PARSER, which parses through the stream
        // constructor and then checks isInitialized.
        return PARSER.parseFrom(data);
    }

    public static SwitchControlConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SwitchControlConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SwitchControlConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SwitchControlConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SwitchControlConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SwitchControlConfig parseFrom(InputStream input)
            throws IOException {
        // Stream overloads use parseWithIOException, so an IOException from the stream is rethrown
        // as it is instead of being wrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SwitchControlConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SwitchControlConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and parses only that many bytes, so several messages
        // can follow one another in a single stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static SwitchControlConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SwitchControlConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SwitchControlConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public SwitchControlConfigBuilder newBuilderForType() {
        return newBuilder();
    }

    public static SwitchControlConfigBuilder newBuilder() {
        // The default instance always takes the empty-builder branch of toBuilder, so this returns
        // a builder with all flags false.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static SwitchControlConfigBuilder newBuilder(SwitchControlConfig prototype) {
        // Starts from an empty builder and merges the prototype into it. Only the prototype's true
        // flags and its unknown fields are carried over.
        return DEFAULT_INSTANCE.toBuilder().mergeConfig(prototype);
    }

    @Override
    public SwitchControlConfigBuilder toBuilder() {
        // A non-default message is copied through mergeConfig. The default instance skips the
        // merge because it has nothing to copy.
        return this == DEFAULT_INSTANCE
                ? new SwitchControlConfigBuilder() : new SwitchControlConfigBuilder().mergeConfig(this);
    }

    @Override
    protected SwitchControlConfigBuilder newBuilderForType(
            BuilderParent parent) {
        // Creates a builder attached to a parent, so its onChanged calls can notify that parent
        // when this message is nested in another builder.
        SwitchControlConfigBuilder builder = new SwitchControlConfigBuilder(parent);
        return builder;
    }

    /**
     * <pre>
     *控制开关
     * </pre>
     */
    public static final class SwitchControlConfigBuilder extends
            GeneratedMessageV3.Builder<SwitchControlConfigBuilder> implements
            SwitchControlConfigOrBuilder {
        /**
         * The builder's own copies of the flags. buildPartial copies them by value, so changing
         * them after a build does not affect the message already built.
         */
        private boolean yearAndAgeDetectControl;

        private boolean ignoreSensorControl;

        private boolean imageMode;

        private boolean faceDetectMode;

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return WesterosServiceConfigOuterClass.switchControlConfigFieldAccessors
                    .ensureFieldAccessorsInitialized(
                            SwitchControlConfig.class, SwitchControlConfigBuilder.class);
        }

        // Construct using SwitchControlConfig.newBuilder()
        private SwitchControlConfigBuilder() {
            maybeForceBuilderInitialization();
        }

        private SwitchControlConfigBuilder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SwitchControlConfig.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public SwitchControlConfigBuilder clear() {
            // super.clear resets the unknown fields. The four flags are reset here because the
            // superclass does not know about them.
            super.clear();
            yearAndAgeDetectControl = false;

            ignoreSensorControl = false;

            imageMode = false;

            faceDetectMode = false;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return WesterosServiceConfigOuterClass.switchControlConfigDescriptor;
        }

        @Override
        public SwitchControlConfig getDefaultInstanceForType() {
            return SwitchControlConfig.getDefaultInstance();
        }

        @Override
        public SwitchControlConfig build() {
            // Differs from buildPartial only by the isInitialized check, which always passes for
            // this type.
            SwitchControlConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SwitchControlConfig buildPartial() {
            // The constructor takes the unknown fields from this builder, and then each flag is
            // copied by value.
            SwitchControlConfig result = new SwitchControlConfig(this);
            result.yearAndAgeDetectControl_ = yearAndAgeDetectControl;
            result.ignoreSensorControl_ = ignoreSensorControl;
            result.imageMode_ = imageMode;
            result.faceDetectMode_ = faceDetectMode;
            // onBuilt marks the builder clean, so the next onChanged notifies a parent builder
            // again. The builder can still be used after this.
            onBuilt();
            return result;
        }

        @Override
        public SwitchControlConfigBuilder clone() {
            return super.clone();
        }

        /**
         * @see Message#Builder#setField(Descriptors.FieldDescriptor,
         * Object)
         */
        @Override
        public SwitchControlConfigBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // Each reflective override here only narrows the return type. Values go through the
            // accessor table from internalGetFieldAccessorTable.
            return super.setField(field, value);
        }

        /**
         * @see Message#Builder#clearField(Descriptors.FieldDescriptor)
         */
        @Override
        public SwitchControlConfigBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        /**
         * @see Message#Builder#clearOneof(Descriptors.OneofDescriptor)
         */
        @Override
        public SwitchControlConfigBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        /**
         * @see Message#Builder#setRepeatedField(Descriptors.FieldDescriptor,
         * int, Object)
         */
        @Override
        public SwitchControlConfigBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        /**
         * @see Message#Builder#addRepeatedField(Descriptors.FieldDescriptor,
         * Object)
         */
        @Override
        public SwitchControlConfigBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public SwitchControlConfigBuilder mergeFrom(Message other) {
            // A message of this type uses the typed merge. Any other Message goes to the
            // superclass's reflective merge, which throws IllegalArgumentException when the
            // descriptor differs.
            if (other instanceof SwitchControlConfig) {
                return mergeConfig((SwitchControlConfig)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public SwitchControlConfigBuilder mergeConfig(SwitchControlConfig other) {
            // A reference check: merging the shared default instance changes nothing, so the
            // method returns at once without calling onChanged.
            if (other == SwitchControlConfig.getDefaultInstance()) return this;
            // Only true flags are copied, so a merge can set a flag but never clear one. For
            // example, a builder with imageMode true keeps it after merging a message whose
            // imageMode is false.
            if (other.getYearAndAgeDetectControl() != false) {
                setYearAndAgeDetectControl(other.getYearAndAgeDetectControl());
            }
            if (other.getIgnoreSensorControl() != false) {
                setIgnoreSensorControl(other.getIgnoreSensorControl());
            }
            if (other.getImageMode() != false) {
                setImageMode(other.getImageMode());
            }
            if (other.getFaceDetectMode() != false) {
                setFaceDetectMode(other.getFaceDetectMode());
            }
            // Unknown fields are combined rather than replaced. onChanged is then called once for
            // the whole merge.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Nothing is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public SwitchControlConfigBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Stays null if the parser fails before it creates a message. Otherwise even a partial
            // result is merged in the finally block.
            SwitchControlConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Takes the fields read before the error so they are merged into this builder
                // before the exception propagates. unwrapIOException rethrows the underlying
                // IOException when one caused the failure.
                parsedMessage = (SwitchControlConfig) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeConfig(parsedMessage);
                }
            }
            return this;
        }

        /**
         * <pre>
         *年龄检测
         * </pre>
         *
         * <code>bool yearAndAgeDetectControl = 1;</code>
         */
        public SwitchControlConfigBuilder setYearAndAgeDetectControl(boolean value) {

            // Passing false clears the flag. Each setter calls onChanged so a parent builder
            // learns of the change.
            yearAndAgeDetectControl = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         *传感器忽略
         * </pre>
         *
         * <code>bool ignoreSensorControl = 2;</code>
         */
        public SwitchControlConfigBuilder setIgnoreSensorControl(boolean value) {

            ignoreSensorControl = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         *图片模式
         * </pre>
         *
         * <code>bool imageMode = 3;</code>
         */
        public SwitchControlConfigBuilder setImageMode(boolean value) {

            imageMode = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         *人脸追踪开关
         * </pre>
         *
         * <code>bool faceDetectMode = 4;</code>
         */
        public SwitchControlConfigBuilder setFaceDetectMode(boolean value) {

            faceDetectMode = value;
            onChanged();
            return this;
        }

        @Override
        public final SwitchControlConfigBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final SwitchControlConfigBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Shared message with all flags false. newBuilder, toBuilder and mergeConfig compare against
     * it by reference.
     */
    private static final SwitchControlConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SwitchControlConfig();
    }

    public static SwitchControlConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<SwitchControlConfig>
            PARSER = new AbstractParser<SwitchControlConfig>() {
        @Override
        public SwitchControlConfig parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call builds a new message through the stream constructor. This partial parse
            // does not check initialization; the parseFrom wrappers of AbstractParser do that.
            return new SwitchControlConfig(input, extensionRegistry);
        }
    };

    public static Parser<SwitchControlConfig> parser() {
        return PARSER;
    }

    @Override
    public Parser<SwitchControlConfig> getParserForType() {
        return PARSER;
    }

    @Override
    public SwitchControlConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
