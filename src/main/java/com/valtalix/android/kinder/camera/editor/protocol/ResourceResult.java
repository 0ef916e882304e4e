/*
 * Defines a protocol buffer message that carries a boolean success flag as field 1 and a nested
 * EffectDescription as field 2. Bytes are read by PARSER, which runs the private stream
 * constructor to fill the two fields and keep any unrecognised fields. writeTo and
 * getSerializedSize write the message back out and skip any field still at its default.
 * ResourceResultBuilder collects values, and buildPartial copies them into a new instance. The
 * descriptor and reflection accessors come from WesterosServiceConfigOuterClass, so that class
 * must be loaded for reflective access to work.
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
import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectDescriptionOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Instances are immutable once built. Fields are set only by the parsing constructor or by
 * ResourceResultBuilder.buildPartial.
 */
public final class ResourceResult extends
        GeneratedMessageV3 implements
        StickerOrBuilder {
    /**
     * Field numbers are used both in the wire tags read by the parser and in the hash mix in
     * hashCode.
     */
    public static final int EFFECTDESCRIPTION_FIELD_NUMBER = 2;
    public static final int SUCCESS_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message returned by getDefaultInstance. toBuilder and mergeFromResult compare
     * against it by identity to skip useless work.
     */
    private static final ResourceResult DEFAULT_INSTANCE = new ResourceResult();
    /**
     * The single parser behind every static parseFrom overload. parsePartialFrom delegates to the
     * stream constructor, which throws on malformed input with the partly read message attached.
     */
    private static final Parser<ResourceResult>
            PARSER = new AbstractParser<ResourceResult>() {
        @Override
        public ResourceResult parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ResourceResult(input, extensionRegistry);
        }
    };
    /**
     * -1 means not yet computed, 1 means initialized. With no required fields, the first call to
     * isInitialized stores 1.
     */
    private byte memoizedIsInitialized = -1;
    private boolean success_;
    /**
     * Null means field 2 was absent, which is what hasEffectDescription reports. Getters return
     * EffectDescription's default instance instead of null.
     */
    private EffectDescription effectDescription_;

    // Use ResourceResult.newBuilder() to construct.
    private ResourceResult(Builder<?> builder) {
        super(builder);
    }

    private ResourceResult() {
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new ResourceResult();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or until parseUnknownField reports an end-group
     * tag.
     */
    private ResourceResult(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front so later nested reads never receive it.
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
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Fields this message does not know are kept in unknownFields, so they
                        // survive a later writeTo.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (varint), since (1 << 3) | 0 = 8. If the
                    // field repeats, the last value read wins.
                    case 8: {

                        success_ = input.readBool();
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2 (length-delimited), since (2 << 3) | 2 =
                    // 18.
                    case 18: {
                        EffectDescription.Builder subBuilder = null;
                        // If field 2 shows up again, the new copy is merged into the earlier one
                        // rather than replacing it, following protobuf merge rules.
                        if (effectDescription_ != null) {
                            subBuilder = effectDescription_.toBuilder();
                        }
                        effectDescription_ = input.readMessage(EffectDescription.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(effectDescription_);
                            effectDescription_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so
            // ResourceResultBuilder.mergeFrom can still merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so callers of the parser see a single exception type.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the unfinished message attached to the exception
            // also holds the unknown fields gathered so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return WesterosServiceConfigOuterClass.resourceResultDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return WesterosServiceConfigOuterClass.resourceResultFieldAccessors
                .ensureFieldAccessorsInitialized(
                        ResourceResult.class, ResourceResultBuilder.class);
    }

    public boolean getSuccess() {
        return success_;
    }

    public boolean hasEffectDescription() {
        return effectDescription_ != null;
    }

    /**
     * Never returns null, so callers that must tell "absent" from "empty" have to check
     * hasEffectDescription first.
     */
    public EffectDescription getEffectDescription() {
        return effectDescription_ == null ? EffectDescription.getDefaultInstance() : effectDescription_;
    }

    public EffectDescriptionOrBuilder getEffectDescriptionOrBuilder() {
        return getEffectDescription();
    }

    @Override
    public final boolean isInitialized() {
        // The 0 branch is never reached in this class, because nothing here stores 0.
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
            throws IOException {
        // Proto3-style default skipping: false is not written at all. A message with only
        // success=true costs 2 bytes, one tag byte (8) and one value byte.
        if (success_ != false) {
            output.writeBool(1, success_);
        }
        // Presence is based on null, not on content, so an empty EffectDescription that was set
        // explicitly still writes tag 18 followed by a length of 0.
        if (effectDescription_ != null) {
            output.writeMessage(2, getEffectDescription());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1, and the result is cached after the first computation, which
        // is safe because instances do not change.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (success_ != false) {
            // Must match writeTo field by field, or callers that size a buffer from this value
            // will get the wrong length.
            size += CodedOutputStream
                    .computeBoolSize(1, success_);
        }
        if (effectDescription_ != null) {
            // Counts one tag byte, the varint length prefix and the nested message's own size.
            size += CodedOutputStream
                    .computeMessageSize(2, getEffectDescription());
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
        if (!(obj instanceof ResourceResult)) {
            // A different message type goes to the generic comparison in the superclass instead of
            // returning false directly.
            return super.equals(obj);
        }
        ResourceResult other = (ResourceResult) obj;

        boolean result = true;
        result = result && (getSuccess()
                == other.getSuccess());
        // Presence must match as well. An absent description is not equal to a present empty one,
        // even though both getters return equal defaults.
        result = result && (hasEffectDescription() == other.hasEffectDescription());
        if (hasEffectDescription()) {
            result = result && getEffectDescription()
                    .equals(other.getEffectDescription());
        }
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // Zero means not yet cached. If the mix below happens to give 0, it is just recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, each field number and its value, then the unknown fields, so equal
        // messages per equals produce equal hashes. Field 2 only adds to the hash when present,
        // matching the presence check in equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + SUCCESS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getSuccess());
        if (hasEffectDescription()) {
            hash = (37 * hash) + EFFECTDESCRIPTION_FIELD_NUMBER;
            hash = (53 * hash) + getEffectDescription().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ResourceResult parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ResourceResult parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ResourceResult parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ResourceResult parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ResourceResult parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ResourceResult parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The InputStream and CodedInputStream overloads pass through parseWithIOException, which lets
     * I/O errors surface as IOException instead of a protobuf wrapper.
     */
    public static ResourceResult parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ResourceResult parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, so several messages can be read one after
     * another from the same stream.
     */
    public static ResourceResult parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ResourceResult parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ResourceResult parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ResourceResult parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ResourceResultBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Builders start from the default instance, so a new builder holds success=false and no
     * description.
     */
    public static ResourceResultBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * A builder pre-filled from prototype. Only the non-default fields are copied, by
     * mergeFromResult.
     */
    public static ResourceResultBuilder newBuilder(ResourceResult prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromResult(prototype);
    }

    @Override
    public ResourceResultBuilder toBuilder() {
        // Skips the merge for the default instance, since merging it would change nothing.
        return this == DEFAULT_INSTANCE
                ? new ResourceResultBuilder() : new ResourceResultBuilder().mergeFromResult(this);
    }

    @Override
    protected ResourceResultBuilder newBuilderForType(
            BuilderParent parent) {
        ResourceResultBuilder builder = new ResourceResultBuilder(parent);
        return builder;
    }

    public static ResourceResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ResourceResult> parser() {
        return PARSER;
    }

    @Override
    public Parser<ResourceResult> getParserForType() {
        return PARSER;
    }

    @Override
    public ResourceResult getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable partner of ResourceResult. Values live in the plain fields below unless
     * effectDescriptionBuilder is set, in which case that builder holds the description.
     */
    public static final class ResourceResultBuilder extends Builder<
            ResourceResultBuilder> implements
            StickerOrBuilder {
        private boolean success;
        private EffectDescription effectDescription;
        /**
         * Stays null in every path shown here, so the plain effectDescription field is what
         * buildPartial normally reads.
         */
        private SingleFieldBuilderV3<
                EffectDescription, EffectDescription.Builder, EffectDescriptionOrBuilder> effectDescriptionBuilder;

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return WesterosServiceConfigOuterClass.resourceResultFieldAccessors
                    .ensureFieldAccessorsInitialized(
                            ResourceResult.class, ResourceResultBuilder.class);
        }

        private ResourceResultBuilder() {
            maybeForceBuilderInitialization();
        }

        private ResourceResultBuilder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        @Override
        public ResourceResultBuilder clear() {
            super.clear();
            // Resets to the same state as a builder made from the default instance.
            success = false;

            if (effectDescriptionBuilder == null) {
                effectDescription = null;
            } else {
                effectDescription = null;
                effectDescriptionBuilder = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return WesterosServiceConfigOuterClass.resourceResultDescriptor;
        }

        @Override
        public ResourceResult getDefaultInstanceForType() {
            return ResourceResult.getDefaultInstance();
        }

        /**
         * Because isInitialized always returns true, this never throws in practice and behaves
         * like buildPartial.
         */
        @Override
        public ResourceResult build() {
            ResourceResult result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Each call creates a new message, so the builder can keep being changed and built again
         * without affecting messages already built.
         */
        @Override
        public ResourceResult buildPartial() {
            ResourceResult result = new ResourceResult(this);
            result.success_ = success;
            // Takes the description from whichever of the two storage slots is active.
            if (effectDescriptionBuilder == null) {
                result.effectDescription_ = effectDescription;
            } else {
                result.effectDescription_ = effectDescriptionBuilder.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public ResourceResultBuilder clone() {
            return super.clone();
        }

        @Override
        public ResourceResultBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public ResourceResultBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public ResourceResultBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public ResourceResultBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public ResourceResultBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public ResourceResultBuilder mergeFrom(Message other) {
            // Messages of this exact type take the typed fast path. Any other message goes through
            // the superclass's reflective merge.
            if (other instanceof ResourceResult) {
                return mergeFromResult((ResourceResult) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public ResourceResultBuilder mergeFromResult(ResourceResult other) {
            // Identity check: merging the shared empty instance is a no-op and does not even call
            // onChanged.
            if (other == ResourceResult.getDefaultInstance()) {
                return this;
            }
            // Only true is copied, so merging can never turn a builder's true back to false. For
            // example, merging {success=false} into {success=true} leaves true.
            if (other.getSuccess() != false) {
                setSuccess(other.getSuccess());
            }
            // Merges into an existing description field by field instead of overwriting it.
            if (other.hasEffectDescription()) {
                mergeEffectDescription(other.getEffectDescription());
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
        public ResourceResultBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ResourceResult parsedMessage = null;
            try {
                // Parses a full message first, then merges it into this builder.
                parsedMessage = ResourceResult.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the partly read message is kept so the finally block can still
                // merge it before the unwrapped IOException is rethrown.
                parsedMessage = (ResourceResult) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromResult(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Unlike merging, this sets false explicitly, which is how a maintainer clears a flag that
         * is true.
         */
        public ResourceResultBuilder setSuccess(boolean value) {

            success = value;
            onChanged();
            return this;
        }

        public ResourceResultBuilder setEffectDescription(EffectDescription value) {
            // Null is rejected here only on the plain-field path. When a field builder exists, the
            // value goes straight to its setMessage.
            if (effectDescriptionBuilder == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                effectDescription = value;
                onChanged();
            } else {
                effectDescriptionBuilder.setMessage(value);
            }

            return this;
        }

        public ResourceResultBuilder mergeEffectDescription(EffectDescription value) {
            // Merge semantics: with no current description the value is stored as is. With an
            // existing one, a copy is built with value's set fields overlaid.
            if (effectDescriptionBuilder == null) {
                if (effectDescription != null) {
                    effectDescription =
                            EffectDescription.newBuilder(effectDescription).mergeFrom(value).buildPartial();
                } else {
                    effectDescription = value;
                }
                onChanged();
            } else {
                // Delegates the same merge to the nested builder when one is active.
                effectDescriptionBuilder.mergeFrom(value);
            }
            return this;
        }

        @Override
        public final ResourceResultBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final ResourceResultBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
