/*
 * Holds a small Protocol Buffers message made of five boolean switches and one enum field, and
 * converts it to and from the wire format. Bytes come in through the static parseFrom overloads or
 * the shared PARSER, which run the private stream constructor to read tag after tag until the
 * input ends. ControlBuilder collects values mutably, and buildPartial copies them into a new
 * instance that offers no setters. Serialization and size computation skip every field still at
 * its default. The size, hash and initialization results are cached on the instance after their
 * first computation.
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
import com.kwai.video.westeros.models.BeautifyVersion;

import java.io.IOException;

/**
 * Message type whose instances are not changed after construction; every change goes through
 * ControlBuilder, which makes a new instance on build.
 */
public final class FaceMagicControl extends
        GeneratedMessageV3 implements
        ControlSettingsOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use FaceMagicControl.newBuilder() to construct.
    private FaceMagicControl(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Produces the default state: all five flags false through Java's field defaults, and the enum
     * stored as number 0.
     */
    private FaceMagicControl() {
        beauitfyVersion_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Called by the protobuf runtime to obtain an empty instance; it has the default state and
        // is not a copy of this message.
        return new FaceMagicControl();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Returns the fields read from the wire whose numbers this type does not know, so they
        // survive a parse-then-write round trip.
        return this.unknownFields;
    }

    private FaceMagicControl(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs field number and wire type as (number << 3) | type. Booleans and
                // enums use varint type 0, so field 1 arrives as 8 and field 6 as 48 (6 << 3 =
                // 48). A tag of 0 means the input is exhausted.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {

                        deformControl_ = input.readBool();
                        break;
                    }
                    case 16: {

                        makeupControl_ = input.readBool();
                        break;
                    }
                    case 24: {

                        beautyControl_ = input.readBool();
                        break;
                    }
                    case 32: {

                        slimmingControl_ = input.readBool();
                        break;
                    }
                    case 40: {

                        adjustControl_ = input.readBool();
                        break;
                    }
                    case 48: {
                        // The raw number is stored without a check against BeautifyVersion, so a
                        // number this build does not know is kept and written back unchanged; only
                        // getBeauitfyVersion maps it to UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        beauitfyVersion_ = rawValue;
                        break;
                    }
                    default: {
                        // Tags with unknown field numbers are saved into unknownFields; a false
                        // result ends this message's loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the half-built object lets callers such as ControlBuilder's stream
            // mergeFrom recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped, so every parse error leaves this constructor as an
            // InvalidProtocolBufferException with the partial message attached.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so a partly parsed message still carries the
            // unknown fields gathered so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return WesterosServiceConfigOuterClass.faceMagicControlDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its builder; the same table is
        // returned by the builder's own lookup.
        return WesterosServiceConfigOuterClass.faceMagicControlFieldAccessors
                .ensureFieldAccessorsInitialized(
                        FaceMagicControl.class, ControlBuilder.class);
    }

    /**
     * Field numbers 1 to 5 are the wire numbers of the boolean switches; hashCode also mixes them
     * in.
     */
    public static final int DEFORMCONTROL_FIELD_NUMBER = 1;
    private boolean deformControl_;

    /**
     * <code>bool deformControl = 1;</code>
     *
     * @return The deformControl.
     */
    public boolean getDeformControl() {
        return deformControl_;
    }

    public static final int MAKEUPCONTROL_FIELD_NUMBER = 2;
    private boolean makeupControl_;

    /**
     * <code>bool makeupControl = 2;</code>
     *
     * @return The makeupControl.
     */
    public boolean getMakeupControl() {
        return makeupControl_;
    }

    public static final int BEAUTYCONTROL_FIELD_NUMBER = 3;
    private boolean beautyControl_;

    /**
     * <code>bool beautyControl = 3;</code>
     *
     * @return The beautyControl.
     */
    public boolean getBeautyControl() {
        return beautyControl_;
    }

    public static final int SLIMMINGCONTROL_FIELD_NUMBER = 4;
    private boolean slimmingControl_;

    /**
     * <code>bool slimmingControl = 4;</code>
     *
     * @return The slimmingControl.
     */
    public boolean getSlimmingControl() {
        return slimmingControl_;
    }

    public static final int ADJUSTCONTROL_FIELD_NUMBER = 5;
    private boolean adjustControl_;

    /**
     * <code>bool adjustControl = 5;</code>
     *
     * @return The adjustControl.
     */
    public boolean getAdjustControl() {
        return adjustControl_;
    }

    public static final int BEAUITFYVERSION_FIELD_NUMBER = 6;
    private int beauitfyVersion_;

    /**
     * <code>.BeautifyVersion beauitfyVersion = 6;</code>
     *
     * @return The enum numeric value on the wire for beauitfyVersion.
     */
    public int getBeauitfyVersionValue() {
        return beauitfyVersion_;
    }

    /**
     * <code>.BeautifyVersion beauitfyVersion = 6;</code>
     *
     * @return The beauitfyVersion.
     */
    public BeautifyVersion getBeauitfyVersion() {
        // valueOf gives null for a number with no matching constant, and that is turned into
        // UNRECOGNIZED; getBeauitfyVersionValue still returns the raw number.
        @SuppressWarnings("deprecation")
        BeautifyVersion result = BeautifyVersion.valueOf(beauitfyVersion_);
        return result == null ? BeautifyVersion.UNRECOGNIZED : result;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false. This type
     * has no required fields, so the check always ends by storing 1.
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
            throws IOException {
        // Flags equal to false are omitted, so a message with every field at its default writes
        // only its unknown fields, which may be zero bytes.
        if (deformControl_ != false) {
            output.writeBool(1, deformControl_);
        }
        if (makeupControl_ != false) {
            output.writeBool(2, makeupControl_);
        }
        if (beautyControl_ != false) {
            output.writeBool(3, beautyControl_);
        }
        if (slimmingControl_ != false) {
            output.writeBool(4, slimmingControl_);
        }
        if (adjustControl_ != false) {
            output.writeBool(5, adjustControl_);
        }
        // The enum is written only when its number differs from the number of
        // kBeautifyVersionDefault.
        if (beauitfyVersion_ != BeautifyVersion.kBeautifyVersionDefault.getNumber()) {
            output.writeEnum(6, beauitfyVersion_);
        }
        // Unknown fields are written last, after the known fields, which go out in ascending
        // field-number order.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until the first computation; the instance is not changed
        // afterwards, so the cached value stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (deformControl_ != false) {
            // Each true flag costs two bytes, one tag byte and one value byte; a message with only
            // deformControl and makeupControl set to true measures 4 bytes, plus its unknown
            // fields.
            size += CodedOutputStream
                    .computeBoolSize(1, deformControl_);
        }
        if (makeupControl_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(2, makeupControl_);
        }
        if (beautyControl_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(3, beautyControl_);
        }
        if (slimmingControl_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(4, slimmingControl_);
        }
        if (adjustControl_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(5, adjustControl_);
        }
        if (beauitfyVersion_ != BeautifyVersion.kBeautifyVersionDefault.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(6, beauitfyVersion_);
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
        if (!(obj instanceof FaceMagicControl)) {
            // Objects of another type fall back to the reflective comparison in the base class.
            return super.equals(obj);
        }
        FaceMagicControl other = (FaceMagicControl) obj;

        if (getDeformControl()
                != other.getDeformControl()) return false;
        if (getMakeupControl()
                != other.getMakeupControl()) return false;
        if (getBeautyControl()
                != other.getBeautyControl()) return false;
        if (getSlimmingControl()
                != other.getSlimmingControl()) return false;
        if (getAdjustControl()
                != other.getAdjustControl()) return false;
        // The enum is compared by raw number, so two different unrecognized numbers are unequal
        // even though both read back as UNRECOGNIZED.
        if (beauitfyVersion_ != other.beauitfyVersion_) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A memoizedHashCode of 0 is treated as not yet computed.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // The descriptor hash is mixed in first, then each field's number followed by its value,
        // so equal values under different field numbers hash differently.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + DEFORMCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getDeformControl());
        hash = (37 * hash) + MAKEUPCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getMakeupControl());
        hash = (37 * hash) + BEAUTYCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getBeautyControl());
        hash = (37 * hash) + SLIMMINGCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getSlimmingControl());
        hash = (37 * hash) + ADJUSTCONTROL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getAdjustControl());
        hash = (37 * hash) + BEAUITFYVERSION_FIELD_NUMBER;
        // The raw enum number is hashed directly, which matches equals comparing the raw number.
        hash = (53 * hash) + beauitfyVersion_;
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static FaceMagicControl parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // The ByteBuffer, ByteString and byte[] overloads report malformed input as
        // InvalidProtocolBufferException; the stream overloads below declare IOException, since
        // reading the stream itself can fail.
        return PARSER.parseFrom(data);
    }

    public static FaceMagicControl parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FaceMagicControl parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static FaceMagicControl parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FaceMagicControl parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static FaceMagicControl parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FaceMagicControl parseFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static FaceMagicControl parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static FaceMagicControl parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // be read one after another from the same stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static FaceMagicControl parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static FaceMagicControl parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static FaceMagicControl parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ControlBuilder newBuilderForType() {
        return newBuilder();
    }

    public static ControlBuilder newBuilder() {
        // A builder taken from the default instance starts with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ControlBuilder newBuilder(FaceMagicControl prototype) {
        // Starts from defaults and merges the prototype, so only its non-default fields and its
        // unknown fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeControl(prototype);
    }

    @Override
    public ControlBuilder toBuilder() {
        // The default instance has nothing to merge, so it gets an empty builder without the merge
        // step.
        return this == DEFAULT_INSTANCE
                ? new ControlBuilder() : new ControlBuilder().mergeControl(this);
    }

    @Override
    protected ControlBuilder newBuilderForType(
            BuilderParent parent) {
        // The parent builder is told through onChanged whenever this builder is modified.
        ControlBuilder builder = new ControlBuilder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message; its private fields mirror the message's fields and are
     * copied out by buildPartial. Changes made after a build do not affect messages already built.
     */
    public static final class ControlBuilder extends
            GeneratedMessageV3.Builder<ControlBuilder> implements
            ControlSettingsOrBuilder {

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return WesterosServiceConfigOuterClass.faceMagicControlFieldAccessors
                    .ensureFieldAccessorsInitialized(
                            FaceMagicControl.class, ControlBuilder.class);
        }

        // Construct using FaceMagicControl.newBuilder()
        private ControlBuilder() {
            maybeForceBuilderInitialization();
        }

        private ControlBuilder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (FaceMagicControl.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public ControlBuilder clear() {
            // Resets the unknown fields through the base class and every known field to false or
            // enum number 0, matching the default instance.
            super.clear();
            deformControl_ = false;

            makeupControl_ = false;

            beautyControl_ = false;

            slimmingControl_ = false;

            adjustControl_ = false;

            beauitfyVersion_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return WesterosServiceConfigOuterClass.faceMagicControlDescriptor;
        }

        @Override
        public FaceMagicControl getDefaultInstanceForType() {
            return FaceMagicControl.getDefaultInstance();
        }

        @Override
        public FaceMagicControl build() {
            FaceMagicControl result = buildPartial();
            // isInitialized always returns true for this type, so build never throws here and
            // gives the same result as buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public FaceMagicControl buildPartial() {
            // The new message takes the unknown fields from the builder through the base
            // constructor; the known fields are then copied one by one.
            FaceMagicControl result = new FaceMagicControl(this);
            result.deformControl_ = deformControl_;
            result.makeupControl_ = makeupControl_;
            result.beautyControl_ = beautyControl_;
            result.slimmingControl_ = slimmingControl_;
            result.adjustControl_ = adjustControl_;
            result.beauitfyVersion_ = beauitfyVersion_;
            onBuilt();
            return result;
        }

        @Override
        public ControlBuilder clone() {
            return super.clone();
        }

        @Override
        public ControlBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public ControlBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public ControlBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public ControlBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public ControlBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public ControlBuilder mergeFrom(Message other) {
            // Messages of the same type take the direct field-wise path; any other message is
            // merged by descriptor in the base class.
            if (other instanceof FaceMagicControl) {
                return mergeControl((FaceMagicControl) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public ControlBuilder mergeControl(FaceMagicControl other) {
            // Identity check against the shared default: merging it changes nothing, so the method
            // returns at once without calling onChanged.
            if (other == FaceMagicControl.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite, so a merge can turn a flag on but never off.
            // Merging a message with deformControl false into a builder holding true leaves it
            // true.
            if (other.getDeformControl() != false) {
                setDeformControl(other.getDeformControl());
            }
            if (other.getMakeupControl() != false) {
                setMakeupControl(other.getMakeupControl());
            }
            if (other.getBeautyControl() != false) {
                setBeautyControl(other.getBeautyControl());
            }
            if (other.getSlimmingControl() != false) {
                setSlimmingControl(other.getSlimmingControl());
            }
            if (other.getAdjustControl() != false) {
                setAdjustControl(other.getAdjustControl());
            }
            // A zero enum number in other counts as unset and leaves this builder's value alone;
            // any other number, known or not, replaces it.
            if (other.beauitfyVersion_ != 0) {
                setBeauitfyVersionValue(other.getBeauitfyVersionValue());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public ControlBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            FaceMagicControl parsedMessage = null;
            try {
                // Parses into a new message with the shared parser and then merges it;
                // parsePartialFrom does not run the initialization check.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the fields read before the failure are taken from the
                // exception so the finally block can still merge them. unwrapIOException rethrows
                // the underlying I/O error where there is one.
                parsedMessage = (FaceMagicControl) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Merge whatever was read, even when parsing failed part-way
                if (parsedMessage != null) {
                    mergeControl(parsedMessage);
                }
            }
            return this;
        }

        private boolean deformControl_;

        /**
         * <code>bool deformControl = 1;</code>
         *
         * @param value The deformControl to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setDeformControl(boolean value) {

            deformControl_ = value;
            onChanged();
            return this;
        }

        private boolean makeupControl_;

        /**
         * <code>bool makeupControl = 2;</code>
         *
         * @param value The makeupControl to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setMakeupControl(boolean value) {

            makeupControl_ = value;
            onChanged();
            return this;
        }

        private boolean beautyControl_;

        /**
         * <code>bool beautyControl = 3;</code>
         *
         * @param value The beautyControl to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setBeautyControl(boolean value) {

            beautyControl_ = value;
            onChanged();
            return this;
        }

        private boolean slimmingControl_;

        /**
         * <code>bool slimmingControl = 4;</code>
         *
         * @param value The slimmingControl to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setSlimmingControl(boolean value) {

            slimmingControl_ = value;
            onChanged();
            return this;
        }

        private boolean adjustControl_;

        /**
         * <code>bool adjustControl = 5;</code>
         *
         * @param value The adjustControl to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setAdjustControl(boolean value) {

            adjustControl_ = value;
            onChanged();
            return this;
        }

        private int beauitfyVersion_ = 0;

        /**
         * <code>.BeautifyVersion beauitfyVersion = 6;</code>
         *
         * @param value The enum numeric value on the wire for beauitfyVersion to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setBeauitfyVersionValue(int value) {

            // Accepts any int, including numbers with no BeautifyVersion constant; such a number
            // later reads back as UNRECOGNIZED but is serialized as given.
            beauitfyVersion_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>.BeautifyVersion beauitfyVersion = 6;</code>
         *
         * @param value The beauitfyVersion to set.
         * @return This builder for chaining.
         */
        public ControlBuilder setBeauitfyVersion(BeautifyVersion value) {
            // Null is rejected because the value is stored as its enum number.
            if (value == null) {
                throw new NullPointerException();
            }

            beauitfyVersion_ = value.getNumber();
            onChanged();
            return this;
        }

        @Override
        public final ControlBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final ControlBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    private static final FaceMagicControl DEFAULT_INSTANCE;

    static {
        // Built once in the static initializer with all flags false and enum number 0; newBuilder,
        // toBuilder and mergeControl compare against this exact object.
        DEFAULT_INSTANCE = new FaceMagicControl();
    }

    public static FaceMagicControl getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared parser that keeps no state; every parseFrom overload and ControlBuilder's stream
     * mergeFrom reach the private stream constructor through it.
     */
    private static final Parser<FaceMagicControl>
            PARSER = new AbstractParser<FaceMagicControl>() {
        @Override
        public FaceMagicControl parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new FaceMagicControl(input, extensionRegistry);
        }
    };

    /**
     * Returns that same parser instance for callers that parse through the Parser interface.
     */
    public static Parser<FaceMagicControl> parser() {
        return PARSER;
    }

    @Override
    public Parser<FaceMagicControl> getParserForType() {
        return PARSER;
    }

    @Override
    public FaceMagicControl getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
