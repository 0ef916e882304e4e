/*
 * Holds one boolean option, useHardware at field number 1, as an immutable protobuf message, with
 * a nested builder that keeps a mutable copy of it. Parsing reads wire tags into the field and
 * keeps any unrecognized fields in an UnknownFieldSet. Serialization writes the field only when it
 * is true, then writes the unknown fields. Builders flow into messages through buildPartial, and
 * messages flow back into builders through mergeConfig. The descriptor and accessor table come
 * from WesterosServiceConfigOuterClass, and size and hash are cached in inherited fields because a
 * built message never changes.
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

public final class RecordConfig extends
        GeneratedMessageV3 implements
        EffectOrBuilder {
    public static final int USEHARDWARE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message with useHardware false; toBuilder and mergeConfig compare against it by
     * identity so they can skip copying.
     */
    private static final RecordConfig DEFAULT_INSTANCE = new RecordConfig();
    /**
     * Every static parseFrom and the builder's stream mergeFrom go through this parser, which runs
     * the stream constructor below.
     */
    private static final Parser<RecordConfig>
            PARSER = new AbstractParser<RecordConfig>() {
        @Override
        public RecordConfig parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new RecordConfig(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true and 0 means false; only 1 is
     * ever stored here.
     */
    private byte memoizedIsInitialized = -1;
    private boolean useHardware_;

    /**
     * The superclass takes the builder's unknown fields; buildPartial assigns useHardware_ after
     * this returns.
     */
    private RecordConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private RecordConfig() {
        // Intentionally left blank.
    }

    public static RecordConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RecordConfig> parser() {
        return PARSER;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new RecordConfig();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return unknownFields;
    }

    private RecordConfig(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first so that fields start at their defaults (false, cache
        // -1) before any input is read.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input. A tag is (field number << 3) | wire type, so
                // 8 is field 1 as a varint (1<<3|0). A repeated tag 8 overwrites the value, so the
                // last one wins. Field 1 sent with another wire type, such as tag 10, falls to
                // default and is kept as unknown.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {

                        useHardware_ = input.readBool();
                        break;
                    }
                    default: {
                        // parseUnknownField copies the field into unknownFields so it survives
                        // re-serialization, and returns false on an end-group tag, which stops the
                        // loop.
                        if (!parseUnknownField(
                                input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that callers such as the builder's mergeFrom
            // can keep the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so even an unfinished message carries a built,
            // non-null unknownFields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return WesterosServiceConfigOuterClass.recordConfigDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return WesterosServiceConfigOuterClass.recordConfigFieldAccessors
                .ensureFieldAccessorsInitialized(
                        RecordConfig.class, RecordConfigBuilder.class);
    }

    /**
     * <pre>
     * 设置是否使用硬编
     *   是否使用硬编
     * </pre>
     *
     * <code>bool useHardware = 1;</code>
     */
    public boolean getUseHardware() {
        return useHardware_;
    }

    /**
     * There are no required fields, so the first call just caches 1 and every call returns true.
     */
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
        // false is the default and is left out, so a message with no unknown fields and
        // useHardware false serializes to zero bytes; true writes tag 8 then value 1, two bytes in
        // all.
        if (useHardware_ != false) {
            output.writeBool(1, useHardware_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize stays -1 until first computed, and caching holds because the fields never
        // change after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (useHardware_ != false) {
            // For true this adds 2: one tag byte plus one value byte.
            size += CodedOutputStream
                    .computeBoolSize(1, useHardware_);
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
        // Objects of other types are left to the inherited equals.
        if (!(obj instanceof RecordConfig)) {
            return super.equals(obj);
        }
        RecordConfig other = (RecordConfig) obj;

        boolean result = true;
        result = result && (getUseHardware()
                == other.getUseHardware());
        // Unknown fields count toward equality, so two messages with the same useHardware but
        // different unrecognized data are unequal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; a hash that really is 0 is recomputed on each call but stays
        // correct.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + USEHARDWARE_FIELD_NUMBER;
        // Internal.hashBoolean yields 1231 for true and 1237 for false, mixed in after the
        // descriptor and the field number with distinct multipliers.
        hash = (53 * hash) + Internal.hashBoolean(
                getUseHardware());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The byte-array, ByteString and ByteBuffer overloads throw InvalidProtocolBufferException on
     * malformed data.
     */
    public static RecordConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RecordConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RecordConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RecordConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RecordConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RecordConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The InputStream and CodedInputStream overloads use parseWithIOException so that underlying
     * I/O errors come out as plain IOException.
     */
    public static RecordConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static RecordConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream; returns null when the stream is already at its end.
     */
    public static RecordConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static RecordConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static RecordConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static RecordConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public RecordConfigBuilder newBuilderForType() {
        return newBuilder();
    }

    public static RecordConfigBuilder newBuilder() {
        // Starts from the default instance, so toBuilder hands back a fresh empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static RecordConfigBuilder newBuilder(
            RecordConfig prototype) {
        // The builder starts empty and then takes the prototype's true value and its unknown
        // fields.
        return DEFAULT_INSTANCE.toBuilder().mergeConfig(prototype);
    }

    @Override
    public RecordConfigBuilder toBuilder() {
        // Skips the merge for the default instance, since it has nothing to copy.
        return this == DEFAULT_INSTANCE
                ? new RecordConfigBuilder() : new RecordConfigBuilder().mergeConfig(this);
    }

    @Override
    protected RecordConfigBuilder newBuilderForType(
            BuilderParent parent) {
        // Used for nested builders; onChanged calls on the result notify the given parent.
        return new RecordConfigBuilder(parent);
    }

    @Override
    public RecordConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<RecordConfig> getParserForType() {
        return PARSER;
    }

    public static final class RecordConfigBuilder extends GeneratedMessageV3.Builder<RecordConfigBuilder> implements EffectOrBuilder {
        /**
         * The builder's mutable copy of the field, false until set or merged.
         */
        private boolean useHardware;

        private RecordConfigBuilder() {
            initFieldBuilders();
        }

        private RecordConfigBuilder(BuilderParent parent) {
            super(parent);
            initFieldBuilders();
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return WesterosServiceConfigOuterClass.recordConfigFieldAccessors
                    .ensureFieldAccessorsInitialized(
                            RecordConfig.class, RecordConfigBuilder.class);
        }

        private void initFieldBuilders() {
            if (RecordConfig.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public RecordConfigBuilder clear() {
            // super.clear resets the inherited state such as unknown fields; the field is reset
            // here on its own.
            super.clear();
            useHardware = false;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return WesterosServiceConfigOuterClass.recordConfigDescriptor;
        }

        @Override
        public RecordConfig getDefaultInstanceForType() {
            return RecordConfig.getDefaultInstance();
        }

        @Override
        public RecordConfig build() {
            // isInitialized never fails for this message, so build returns the same message as
            // buildPartial.
            RecordConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RecordConfig buildPartial() {
            RecordConfig result = new RecordConfig(this);
            // The boolean is copied by value, so later changes to the builder do not affect the
            // returned message.
            result.useHardware_ = useHardware;
            onBuilt();
            return result;
        }

        @Override
        public RecordConfigBuilder clone() {
            return super.clone();
        }

        @Override
        public RecordConfigBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public RecordConfigBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public RecordConfigBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public RecordConfigBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public RecordConfigBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public RecordConfigBuilder mergeFrom(Message other) {
            // A RecordConfig takes the typed merge; any other Message falls back to the inherited
            // descriptor-based merge.
            if (other instanceof RecordConfig) {
                return mergeConfig((RecordConfig) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public RecordConfigBuilder mergeConfig(RecordConfig other) {
            if (other == RecordConfig.getDefaultInstance()) return this;
            // A false value in other never overwrites, so merging {true} then {false} leaves true.
            if (other.getUseHardware() != false) {
                setUseHardware(other.getUseHardware());
            }
            // Unknown fields from other are merged into the builder's set.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public RecordConfigBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Even when parsing fails, the finally block merges whatever fields were read before
            // the error, and only then does the unwrapped IOException propagate; the builder may
            // therefore hold partial data after an exception.
            RecordConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (RecordConfig) e.getUnfinishedMessage();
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
         * 设置是否使用硬编
         *   是否使用硬编
         * </pre>
         *
         * <code>bool useHardware = 1;</code>
         */
        public RecordConfigBuilder setUseHardware(boolean value) {

            // onChanged marks the builder as modified and notifies a parent builder if there is
            // one.
            useHardware = value;
            onChanged();
            return this;
        }

        @Override
        public final RecordConfigBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final RecordConfigBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
