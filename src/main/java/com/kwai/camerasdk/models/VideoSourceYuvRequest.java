/*
 * An immutable protocol buffer message carrying an optional nested VideoSourceYuvConfig (field 1),
 * a YUVType pixel layout (field 2) and a short-edge size (field 3). Wire bytes enter through
 * PARSER, whose parsePartialFrom runs the stream constructor; that constructor reads tag by tag
 * and keeps unrecognized fields so they can be written back out. The nested builder collects
 * values, and buildPartial copies them into a fresh message. writeTo and getSerializedSize skip
 * any field still at its default, and the serialized size and hash are cached on the instance. One
 * shared DEFAULT_INSTANCE is both the empty message and the starting point for newBuilder.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Instances never change after construction, which is what makes the cached size and hash fields
 * safe to reuse.
 */
public  final class VideoSourceYuvRequest extends
        GeneratedMessageV3 implements
        VideoSourceYuvRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use VideoSourceYuvRequest.newBuilder() to construct.
    private VideoSourceYuvRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Sets every field to its default and leaves config_ null. Both DEFAULT_INSTANCE and the
     * parsing constructor start here, so an absent type on the wire reads as 0, that is kI420.
     */
    private VideoSourceYuvRequest() {
        type_ = 0;
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new VideoSourceYuvRequest();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Fills the fields straight from a coded stream. A field that appears more than once follows
     * protobuf's rules: scalars keep the last value and the nested config is merged.
     */
    private VideoSourceYuvRequest(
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
            // Reading stops on tag 0, which marks the end of input, or when parseUnknownField
            // returns false because it met an end-group tag.
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // A tag not listed below is stored in unknownFields rather than dropped, so
                    // writeTo emits it again unchanged.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // A tag is the field number shifted left by 3, OR'd with the wire type. For
                    // field 1 as a length-delimited message: (1 << 3) | 2 = 10.
                    case 10: {
                        VideoSourceYuvConfig.Builder subBuilder = null;
                        // If the config has already appeared earlier in the same input, the new
                        // occurrence is merged into it instead of replacing it.
                        if (config_ != null) {
                            subBuilder = config_.toBuilder();
                        }
                        config_ = input.readMessage(VideoSourceYuvConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(config_);
                            config_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Field 2 as a varint: (2 << 3) | 0 = 16.
                    case 16: {
                        int rawValue = input.readEnum();

                        // The number is stored without checking it against YUVType, so a value
                        // such as 7 survives a round trip; getType reports it as UNRECOGNIZED.
                        type_ = rawValue;
                        break;
                    }
                    // Field 3 as a varint: (3 << 3) | 0 = 24.
                    case 24: {

                        shortEdgeSize_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so callers such as the
            // builder's mergeFrom can still use what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain I/O failure is wrapped so that this constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so even a message handed out with a parse error
            // has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return DaenerysProto.videoSourceYuvRequestDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return DaenerysProto.videoSourceYuvRequestFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        VideoSourceYuvRequest.class, VideoSourceYuvRequestBuilder.class
                );
    }

    public static final int CONFIG_FIELD_NUMBER = 1;
    /**
     * A null value means "not set". That is what hasConfig tests, and it is why presence is
     * tracked separately from the config's contents.
     */
    private VideoSourceYuvConfig config_;
    public boolean hasConfig() {
        return config_ != null;
    }
    public VideoSourceYuvConfig getConfig() {
        // Returns the shared empty config when unset, so callers never receive null; use hasConfig
        // to tell an unset config from an empty one.
        return config_ == null ? VideoSourceYuvConfig.getDefaultInstance() : config_;
    }
    public VideoSourceYuvConfigOrBuilder getConfigOrBuilder() {
        return getConfig();
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the raw enum number, which may fall outside YUVType's constants.
     */
    private int type_;
    public int getTypeValue() {
        return type_;
    }
    public YUVType getType() {
        // Maps the number to a constant. For example, 1 gives kNV21, while a number with no
        // constant, such as 9, gives UNRECOGNIZED instead of null.
        YUVType result = YUVType.valueOf(type_);
        return result == null ? YUVType.UNRECOGNIZED : result;
    }

    public static final int SHORT_EDGE_SIZE_FIELD_NUMBER = 3;
    /**
     * Any int is accepted, and 0 serves as both the default and "not set".
     */
    private int shortEdgeSize_;
    public int getShortEdgeSize() {
        return shortEdgeSize_;
    }

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 1 true, 0 false. With no
     * required fields, the check only ever stores and returns true.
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
        // Fields are written in ascending field-number order, and each one is skipped while at its
        // default. For example, type 1 with shortEdgeSize 720 and no config gives tag 16 and value
        // 1 (2 bytes), then tag 24 and a 2-byte varint for 720, 5 bytes in all.
        if (config_ != null) {
            output.writeMessage(1, getConfig());
        }
        if (type_ != YUVType.kI420.getNumber()) {
            output.writeEnum(2, type_);
        }
        if (shortEdgeSize_ != 0) {
            output.writeInt32(3, shortEdgeSize_);
        }
        // Unknown fields kept from parsing are appended after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until the first computation; after that the cached total is
        // returned, which relies on the message being immutable. The skip rules here must match
        // writeTo exactly, or the size will not match the bytes written.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (config_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getConfig());
        }
        if (type_ != YUVType.kI420.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, type_);
        }
        if (shortEdgeSize_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, shortEdgeSize_);
        }
        // For the same example as writeTo: computeEnumSize(2, 1) is 2 and computeInt32Size(3, 720)
        // is 3, giving 5. A negative shortEdgeSize would cost a 10-byte varint.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of another type is left to the base class's descriptor-driven comparison.
        if (!(obj instanceof VideoSourceYuvRequest)) {
            return super.equals(obj);
        }
        VideoSourceYuvRequest other = (VideoSourceYuvRequest) obj;

        boolean result = true;
        // Presence is compared first, so a message whose config is set to an empty value differs
        // from one with no config.
        result = result && (hasConfig() == other.hasConfig());
        if (hasConfig()) {
            result = result && getConfig()
                    .equals(other.getConfig());
        }
        result = result && type_ == other.type_;
        result = result && (getShortEdgeSize()
                == other.getShortEdgeSize());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not computed". If the hash itself works out to 0, it is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field mixes in its field number and its value using fixed multipliers. Config is
        // included only when set, which keeps the hash consistent with equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasConfig()) {
            hash = (37 * hash) + CONFIG_FIELD_NUMBER;
            hash = (53 * hash) + getConfig().hashCode();
        }
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type_;
        hash = (37 * hash) + SHORT_EDGE_SIZE_FIELD_NUMBER;
        hash = (53 * hash) + getShortEdgeSize();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload for in-memory input hands off to PARSER.
     */
    public static VideoSourceYuvRequest parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static VideoSourceYuvRequest parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static VideoSourceYuvRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static VideoSourceYuvRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static VideoSourceYuvRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static VideoSourceYuvRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream overloads go through parseWithIOException, so an I/O failure reaches the caller
     * as IOException rather than as a protobuf parse error.
     */
    public static VideoSourceYuvRequest parseFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static VideoSourceYuvRequest parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, which lets several
     * messages share one stream.
     */
    public static VideoSourceYuvRequest parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static VideoSourceYuvRequest parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static VideoSourceYuvRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static VideoSourceYuvRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public VideoSourceYuvRequestBuilder newBuilderForType() { return newBuilder(); }
    /**
     * The default instance's toBuilder returns an empty builder.
     */
    public static VideoSourceYuvRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-default fields into a new empty builder.
     */
    public static VideoSourceYuvRequestBuilder newBuilder(VideoSourceYuvRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeRequest(prototype);
    }
    @Override
    public VideoSourceYuvRequestBuilder toBuilder() {
        // Only the default instance skips the merge, since it has nothing to copy.
        return this == DEFAULT_INSTANCE
                ? new VideoSourceYuvRequestBuilder() : new VideoSourceYuvRequestBuilder().mergeRequest(this);
    }

    @Override
    protected VideoSourceYuvRequestBuilder newBuilderForType(
            BuilderParent parent) {
        // A builder created with a parent reports its changes to that parent through onChanged.
        return new VideoSourceYuvRequestBuilder(parent);
    }
    public static final class VideoSourceYuvRequestBuilder extends
            GeneratedMessageV3.Builder<VideoSourceYuvRequestBuilder> implements
            VideoSourceYuvRequestOrBuilder {

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return DaenerysProto.videoSourceYuvRequestFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VideoSourceYuvRequest.class, VideoSourceYuvRequestBuilder.class
                    );
        }

        private VideoSourceYuvRequestBuilder() {
            maybeForceBuilderInitialization();
        }

        private VideoSourceYuvRequestBuilder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (VideoSourceYuvRequest.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public VideoSourceYuvRequestBuilder clear() {
            // Resets every field to its default: config becomes unset, type becomes 0 (kI420) and
            // shortEdgeSize becomes 0.
            super.clear();
            if (configBuilder_ == null) {
                config_ = null;
            } else {
                config_ = null;
                configBuilder_ = null;
            }
            type_ = 0;

            shortEdgeSize_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return DaenerysProto.videoSourceYuvRequestDescriptor;
        }

        @Override
        public VideoSourceYuvRequest getDefaultInstanceForType() {
            return VideoSourceYuvRequest.getDefaultInstance();
        }

        @Override
        public VideoSourceYuvRequest build() {
            // isInitialized on the message always returns true, so in practice this never throws
            // and behaves like buildPartial.
            VideoSourceYuvRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public VideoSourceYuvRequest buildPartial() {
            // The new message gets the builder's config reference as it is, which works because
            // messages cannot change. Later edits to the builder therefore never reach messages
            // built earlier.
            VideoSourceYuvRequest result = new VideoSourceYuvRequest(this);
            if (configBuilder_ == null) {
                result.config_ = config_;
            } else {
                result.config_ = configBuilder_.build();
            }
            result.type_ = type_;
            result.shortEdgeSize_ = shortEdgeSize_;
            onBuilt();
            return result;
        }

        @Override
        public VideoSourceYuvRequestBuilder clone() {
            return super.clone();
        }
        @Override
        public VideoSourceYuvRequestBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public VideoSourceYuvRequestBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public VideoSourceYuvRequestBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public VideoSourceYuvRequestBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public VideoSourceYuvRequestBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public VideoSourceYuvRequestBuilder mergeFrom(Message other) {
            // A message of this same type takes the direct field merge. Any other message is
            // merged reflectively through its descriptor.
            if (other instanceof VideoSourceYuvRequest) {
                return mergeRequest((VideoSourceYuvRequest)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public VideoSourceYuvRequestBuilder mergeRequest(VideoSourceYuvRequest other) {
            // Merging the shared empty instance is skipped, since it would change nothing.
            if (other == VideoSourceYuvRequest.getDefaultInstance()) return this;
            if (other.hasConfig()) {
                mergeConfig(other.getConfig());
            }
            // Only non-default values overwrite. For example, if the builder holds type 2 and the
            // other message holds type 0, the builder keeps 2, so merging can never reset a field
            // back to kI420 or to 0.
            if (other.type_ != 0) {
                setTypeValue(other.getTypeValue());
            }
            if (other.getShortEdgeSize() != 0) {
                setShortEdgeSize(other.getShortEdgeSize());
            }
            // Unknown fields from the other message are added, and onChanged then notifies any
            // parent builder.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public VideoSourceYuvRequestBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            VideoSourceYuvRequest parsedMessage = null;
            try {
                // Parses a whole message from the stream first and only then merges it in.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partly read message is kept, and unwrapIOException rethrows
                // the underlying IOException when there is one.
                parsedMessage = (VideoSourceYuvRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Merges whatever was parsed, even when an exception is on its way out, so partial
                // data reaches the builder.
                if (parsedMessage != null) {
                    mergeRequest(parsedMessage);
                }
            }
            return this;
        }

        /**
         * The config is held either as a plain value in config_ or through configBuilder_. Each
         * config method checks which of the two is in use.
         */
        private VideoSourceYuvConfig config_ = null;
        private SingleFieldBuilderV3<
                VideoSourceYuvConfig, VideoSourceYuvConfig.Builder, VideoSourceYuvConfigOrBuilder> configBuilder_;
        /**
         * Merges value into the current config field by field. When no config is set yet, value is
         * adopted as it is.
         */
        public VideoSourceYuvRequestBuilder mergeConfig(VideoSourceYuvConfig value) {
            if (configBuilder_ == null) {
                if (config_ != null) {
                    // A builder is made from the old config, value is merged over it, and a new
                    // config is built, because the old config object itself cannot be changed.
                    config_ =
                            VideoSourceYuvConfig.newBuilder(config_).mergeFrom(value).buildPartial();
                } else {
                    config_ = value;
                }
                onChanged();
            } else {
                configBuilder_.mergeFrom(value);
            }

            return this;
        }

        private int type_ = 0;
        /**
         * Stores the raw number unchecked, so numbers outside YUVType are kept and later read back
         * as UNRECOGNIZED.
         */
        public VideoSourceYuvRequestBuilder setTypeValue(int value) {
            type_ = value;
            onChanged();
            return this;
        }

        private int shortEdgeSize_ ;
        /**
         * Setting 0 is the same as leaving the field unset: writeTo will not emit it.
         */
        public VideoSourceYuvRequestBuilder setShortEdgeSize(int value) {

            shortEdgeSize_ = value;
            onChanged();
            return this;
        }

        @Override
        public final VideoSourceYuvRequestBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final VideoSourceYuvRequestBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * The single all-default instance. mergeRequest and toBuilder compare against it by identity.
     */
    private static final VideoSourceYuvRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VideoSourceYuvRequest();
    }

    public static VideoSourceYuvRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom builds through the stream constructor. AbstractParser's parseFrom variants
     * add an initialization check, which always passes for this type.
     */
    private static final Parser<VideoSourceYuvRequest>
            PARSER = new AbstractParser<VideoSourceYuvRequest>() {
        @Override
        public VideoSourceYuvRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new VideoSourceYuvRequest(input, extensionRegistry);
        }
    };

    public static Parser<VideoSourceYuvRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<VideoSourceYuvRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public VideoSourceYuvRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
