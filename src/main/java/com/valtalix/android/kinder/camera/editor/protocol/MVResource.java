/*
 * Holds five values for one resource entry: an optional nested EffectResource, two boolean flags
 * and two float intensities, and moves them to and from the protobuf binary wire format. Bytes
 * enter through the static parseFrom overloads or PARSER, which all reach the streaming
 * constructor that reads tags until end of input. Values are built up in the nested
 * MVResourceBuilder and copied into a fresh message by buildPartial. writeTo and getSerializedSize
 * skip fields left at their default, so an empty message encodes to just its preserved unknown
 * fields. Size and hash are cached in inherited fields once computed.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.kwai.video.westeros.models.EffectResource;
import com.kwai.video.westeros.models.EffectResourceOrBuilder;

/**
 * Read-only message; its fields are assigned only in the constructors and in
 * MVResourceBuilder.buildPartial before the instance is returned, which is what makes the cached
 * size and hash below stay valid.
 */
public final class MVResource extends
        GeneratedMessageV3 implements
        FrameInfoOrBuilder {
    /**
     * Field numbers from the message schema; in this class they are only mixed into hashCode,
     * while writeTo and getSerializedSize pass the same numbers as literals.
     */
    public static final int EFFECTRESOURCE_FIELD_NUMBER = 1;
    public static final int HASLOOKUPINTENSITY_FIELD_NUMBER = 2;
    public static final int HASMAKEUPINTENSITY_FIELD_NUMBER = 4;
    public static final int LOOKUPINTENSITY_FIELD_NUMBER = 3;
    public static final int MAKEUPINTENSITY_FIELD_NUMBER = 5;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty instance; toBuilder and mergeResource compare against it by identity to skip
     * work.
     */
    private static final MVResource DEFAULT_INSTANCE = new MVResource();
    /**
     * Every static parse path ends here, and parsing goes through the streaming constructor, so
     * the result may be partial if the stream fails.
     */
    private static final Parser<MVResource> PARSER = new AbstractParser<MVResource>() {
        @Override
        public MVResource
        parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new MVResource(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Value fields; each stays at false, 0F or null unless a matching tag is read or the builder
     * copies a value in.
     */
    private boolean hasMakeupIntensity_;
    private float makeupIntensity_;
    private EffectResource effectResource_;
    private boolean hasLookupIntensity_;
    private float lookupIntensity_;
    // Use MVResource.newBuilder() to construct.
    private MVResource(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private MVResource() {
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new MVResource();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag and value pairs until tag 0, the end of input; a tag is the field number shifted
     * left three bits, ORed with the wire type.
     */
    private MVResource(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A registry must be given even though no field here uses extensions, because
        // unknown-field parsing receives it.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at end of stream, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // Tags not listed, including known field numbers arriving with a different
                    // wire type, are kept in unknownFields so they survive a re-serialize; a false
                    // return, as for an end-group tag, stops parsing.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited); if field 1 occurs
                    // twice, the second copy is merged onto the first instead of replacing it.
                    case 10: {
                        EffectResource.Builder subBuilder = null;
                        if (effectResource_ != null) {
                            subBuilder = effectResource_.toBuilder();
                        }
                        effectResource_ = input.readMessage(EffectResource.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(effectResource_);
                            effectResource_ = subBuilder.buildPartial();
                        }

                        break;
                    }

                    // Tag 16 is field 2 as a varint boolean.
                    case 16: {

                        hasLookupIntensity_ = input.readBool();
                        break;
                    }
                    // Tag 29 is field 3 with wire type 5, a 4-byte little-endian float.
                    case 29: {

                        lookupIntensity_ = input.readFloat();
                        break;
                    }

                    // Tag 32 is field 4 as a varint boolean.
                    case 32: {

                        hasMakeupIntensity_ = input.readBool();
                        break;
                    }
                    // Tag 45 is field 5 as a 4-byte float.
                    case 45: {

                        makeupIntensity_ = input.readFloat();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the half-filled message to the exception so a caller such as
            // MVResourceBuilder.mergeFrom can still merge what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O errors are wrapped so every failure from this constructor has the same
            // exception type and carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the partial message attached to an exception
            // still holds the unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return WesterosServiceConfigOuterClass.mvResourceDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return WesterosServiceConfigOuterClass.mvResourceFieldAccessors
                .ensureFieldAccessorsInitialized(
                        MVResource.class, MVResourceBuilder.class);
    }

    /**
     * <code>EffectResource effectResource = 1;</code>
     */
    public boolean hasEffectResource() {
        return effectResource_ != null;
    }

    /**
     * <code>EffectResource effectResource = 1;</code>
     */
    public EffectResource getEffectResource() {
        // Never returns null: an unset field yields EffectResource's default instance, so
        // hasEffectResource is the only way to tell unset from empty.
        return effectResource_ == null ? EffectResource.getDefaultInstance() : effectResource_;
    }

    /**
     * <code>EffectResource effectResource = 1;</code>
     */
    public EffectResourceOrBuilder getEffectResourceOrBuilder() {
        return getEffectResource();
    }

    /**
     * <code>bool hasLookupIntensity = 2;</code>
     */
    public boolean getHasLookupIntensity() {
        return hasLookupIntensity_;
    }

    /**
     * <code>float lookupIntensity = 3;</code>
     */
    public float getLookupIntensity() {
        return lookupIntensity_;
    }

    /**
     * <code>bool hasMakeupIntensity = 4;</code>
     */
    public boolean getHasMakeupIntensity() {
        return hasMakeupIntensity_;
    }

    /**
     * <code>float makeupIntensity = 5;</code>
     */
    public float getMakeupIntensity() {
        return makeupIntensity_;
    }

    @Override
    public final boolean isInitialized() {
        // No required fields are checked, so the first call stores 1 and every later call returns
        // true from the cache.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {

        // Fields are written in field-number order and only when not default; a float of -0.0f
        // compares equal to 0F and is therefore not written either.
        if (effectResource_ != null) {
            output.writeMessage(1, getEffectResource());
        }
        if (hasLookupIntensity_ != false) {
            output.writeBool(2, hasLookupIntensity_);
        }
        if (lookupIntensity_ != 0F) {
            output.writeFloat(3, lookupIntensity_);
        }
        if (hasMakeupIntensity_ != false) {
            output.writeBool(4, hasMakeupIntensity_);
        }
        if (makeupIntensity_ != 0F) {
            output.writeFloat(5, makeupIntensity_);
        }
        // Unknown fields kept from parsing are appended after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize uses -1 for not computed; once set it is returned without recomputing.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        // Each present field adds its tag byte plus its value: for example lookupIntensity 0.5
        // adds 1 + 4 = 5 bytes, and a true flag adds 1 + 1 = 2 bytes.
        size = 0;

        if (effectResource_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getEffectResource());
        }
        if (hasLookupIntensity_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(2, hasLookupIntensity_);
        }
        if (lookupIntensity_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(3, lookupIntensity_);
        }
        if (hasMakeupIntensity_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(4, hasMakeupIntensity_);
        }
        if (makeupIntensity_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(5, makeupIntensity_);
        }
        // Must match writeTo field for field, since callers may size buffers or length prefixes
        // from this value.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MVResource)) {
            // Objects of other types fall back to the inherited comparison.
            return super.equals(obj);
        }
        MVResource other = (MVResource) obj;

        boolean result = true;
        // Presence of the nested message is compared first so an unset field never equals a set
        // but empty one.
        result = result && (hasEffectResource() == other.hasEffectResource());
        if (hasEffectResource()) {
            result = result && getEffectResource()
                    .equals(other.getEffectResource());
        }
        result = result && (getHasLookupIntensity()
                == other.getHasLookupIntensity());
        // Floats are compared by bit pattern, so two NaN values count as equal and 0.0f differs
        // from -0.0f, unlike ==.
        result = result && (Float.floatToIntBits(getLookupIntensity())
                == Float.floatToIntBits(
                other.getLookupIntensity()));
        result = result && (getHasMakeupIntensity()
                == other.getHasMakeupIntensity());
        result = result && (Float.floatToIntBits(getMakeupIntensity())
                == Float.floatToIntBits(
                other.getMakeupIntensity()));
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so a hash that really works out to 0 is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // The descriptor is mixed in first so messages of different types with equal field values
        // tend to hash apart.
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasEffectResource()) {
            hash = (37 * hash) + EFFECTRESOURCE_FIELD_NUMBER;
            hash = (53 * hash) + getEffectResource().hashCode();
        }
        hash = (37 * hash) + HASLOOKUPINTENSITY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getHasLookupIntensity());
        hash = (37 * hash) + LOOKUPINTENSITY_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getLookupIntensity());
        hash = (37 * hash) + HASMAKEUPINTENSITY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getHasMakeupIntensity());
        hash = (37 * hash) + MAKEUPINTENSITY_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getMakeupIntensity());
        // Unknown fields take part in both hashCode and equals, so two messages with the same
        // known values but different unknown bytes are unequal.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static MVResource parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MVResource parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MVResource parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MVResource parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MVResource parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MVResource parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MVResource parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The InputStream and CodedInputStream overloads let the parser's
        // InvalidProtocolBufferException surface as an IOException, as their throws clauses
        // declare.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static MVResource parseFrom(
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
    public static MVResource parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static MVResource parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static MVResource parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static MVResource parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public MVResourceBuilder newBuilderForType() {
        return newBuilder();
    }

    public static MVResourceBuilder newBuilder() {
        // Starting from the default instance yields a builder with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static MVResourceBuilder newBuilder(MVResource prototype) {
        // Only non-default values of prototype are copied, so the result matches prototype field
        // for field.
        return DEFAULT_INSTANCE.toBuilder().mergeResource(prototype);
    }

    @Override
    public MVResourceBuilder toBuilder() {
        // The default instance gets a bare builder, skipping a merge that would copy nothing.
        return this == DEFAULT_INSTANCE
                ? new MVResourceBuilder() : new MVResourceBuilder().mergeResource(this);
    }

    @Override
    protected MVResourceBuilder newBuilderForType(
            BuilderParent parent) {
        MVResourceBuilder builder = new MVResourceBuilder(parent);
        return builder;
    }

    public static MVResource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MVResource> parser() {
        return PARSER;
    }

    @Override
    public Parser<MVResource> getParserForType() {
        return PARSER;
    }

    @Override
    public MVResource getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable staging area; setters and merges change its fields, and buildPartial copies them
     * into a new MVResource, so later builder changes do not affect messages already built.
     */
    public static final class MVResourceBuilder extends
            GeneratedMessageV3.Builder<MVResourceBuilder> implements
            FrameInfoOrBuilder {
        private boolean hasMakeupIntensity;
        private float makeupIntensity;
        private EffectResource effectResource;
        /**
         * When non-null, this nested builder holds the effect resource instead of effectResource;
         * every method checks it first to decide which of the two to read or write.
         */
        private SingleFieldBuilderV3<EffectResource, EffectResource.Builder, EffectResourceOrBuilder> effectResourceBuilder;
        private boolean hasLookupIntensity;
        private float lookupIntensity;
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return WesterosServiceConfigOuterClass.mvResourceFieldAccessors
                    .ensureFieldAccessorsInitialized(
                            MVResource.class, MVResourceBuilder.class);
        }

        // Construct using MVResource.newBuilder()
        private MVResourceBuilder() {
            maybeInitFieldBuilders();
        }

        private MVResourceBuilder(
                BuilderParent parent) {
            super(parent);
            maybeInitFieldBuilders();
        }

        private void maybeInitFieldBuilders() {
            if (MVResource.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public MVResourceBuilder clear() {
            super.clear();
            // Both branches drop the stored effect resource so the builder returns to the same
            // state as a new one.
            if (effectResourceBuilder == null) {
                effectResource = null;
            } else {
                effectResource = null;
                effectResourceBuilder = null;
            }
            hasLookupIntensity = false;
            lookupIntensity = 0F;
            hasMakeupIntensity = false;
            makeupIntensity = 0F;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return WesterosServiceConfigOuterClass.mvResourceDescriptor;
        }

        @Override
        public MVResource getDefaultInstanceForType() {
            return MVResource.getDefaultInstance();
        }

        @Override
        public MVResource build() {
            // isInitialized is always true here, so build never throws and behaves like
            // buildPartial.
            MVResource result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MVResource buildPartial() {
            MVResource result = new MVResource(this);
            // Reads the effect resource from whichever holder is active, matching the choice made
            // in mergeEffectResource.
            if (effectResourceBuilder == null) {
                result.effectResource_ = effectResource;
            } else {
                result.effectResource_ = effectResourceBuilder.build();
            }
            result.hasLookupIntensity_ = hasLookupIntensity;
            result.lookupIntensity_ = lookupIntensity;
            result.hasMakeupIntensity_ = hasMakeupIntensity;
            result.makeupIntensity_ = makeupIntensity;
            onBuilt();
            return result;
        }

        @Override
        public MVResourceBuilder clone() {
            return super.clone();
        }

        @Override
        public MVResourceBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public MVResourceBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public MVResourceBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public MVResourceBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public MVResourceBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public MVResourceBuilder mergeFrom(Message other) {
            // Same-type messages take the field-wise merge below; any other message goes through
            // the inherited descriptor-based merge.
            if (other instanceof MVResource) {
                return mergeResource((MVResource) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public MVResourceBuilder mergeResource(MVResource other) {
            // Merging the shared default instance changes nothing, so it returns early.
            if (other == MVResource.getDefaultInstance()) {
                return this;
            }
            if (other.hasEffectResource()) {
                mergeEffectResource(other.getEffectResource());
            }
            // Only non-default values overwrite, so merging a message with a flag false or an
            // intensity 0F cannot clear a value already set: a builder with lookupIntensity 0.5
            // keeps 0.5 after merging a message holding 0F.
            if (other.getHasLookupIntensity() != false) {
                setHasLookupIntensity(other.getHasLookupIntensity());
            }
            if (other.getLookupIntensity() != 0F) {
                setLookupIntensity(other.getLookupIntensity());
            }
            if (other.getHasMakeupIntensity() != false) {
                setHasMakeupIntensity(other.getHasMakeupIntensity());
            }
            if (other.getMakeupIntensity() != 0F) {
                setMakeupIntensity(other.getMakeupIntensity());
            }
            // Unknown fields are combined, not replaced, and onChanged notifies any parent builder
            // once after all fields are merged.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public MVResourceBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            MVResource parsedMessage = null;
            try {
                // Parses a complete message from the stream and then merges it, so fields already
                // in the builder act as a base the parsed fields are layered on.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure the partially read message is recovered from the exception; the
                // finally block merges it before the exception propagates.
                parsedMessage = (MVResource) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeResource(parsedMessage);
                }
            }
            return this;
        }

        /**
         * <code>EffectResource effectResource = 1;</code>
         */
        public MVResourceBuilder mergeEffectResource(EffectResource value) {
            if (effectResourceBuilder == null) {
                // With an existing value the two messages are merged field by field; otherwise the
                // incoming value is stored as it is.
                if (effectResource != null) {
                    effectResource =
                            EffectResource.newBuilder(effectResource).mergeFrom(value).buildPartial();
                } else {
                    effectResource = value;
                }
                onChanged();
            } else {
                // When a nested builder is active, the merge goes into it and the nested builder
                // handles change notification.
                effectResourceBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * <code>bool hasLookupIntensity = 2;</code>
         */
        public MVResourceBuilder setHasLookupIntensity(boolean value) {

            // Stores the flag as given; the builder keeps no separate presence bit, so false is
            // the same as never set.
            hasLookupIntensity = value;
            onChanged();
            return this;
        }

        /**
         * <code>float lookupIntensity = 3;</code>
         */
        public MVResourceBuilder setLookupIntensity(float value) {

            lookupIntensity = value;
            onChanged();
            return this;
        }

        /**
         * <code>bool hasMakeupIntensity = 4;</code>
         */
        public MVResourceBuilder setHasMakeupIntensity(boolean value) {

            hasMakeupIntensity = value;
            onChanged();
            return this;
        }

        /**
         * <code>float makeupIntensity = 5;</code>
         */
        public MVResourceBuilder setMakeupIntensity(float value) {

            makeupIntensity = value;
            onChanged();
            return this;
        }

        @Override
        public final MVResourceBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final MVResourceBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

    }
}
