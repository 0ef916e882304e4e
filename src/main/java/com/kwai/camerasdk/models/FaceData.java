/*
 * Holds one detected face as a protocol buffer message: three float scalars (track id, index,
 * confidence) and four optional sub-messages (rect, pose, landmark, original rect). Bytes enter
 * through the static parseFrom and parseDelimitedFrom methods, which all go through PARSER into
 * the streaming constructor; that constructor decodes tags until the input ends and keeps any
 * unrecognised fields so they are written back out unchanged. Instances are immutable once built;
 * changes go through FaceDataBuilder, which toBuilder seeds by merging an existing message and
 * which buildPartial copies back into a fresh message. writeTo and getSerializedSize skip the same
 * fields: zero floats and absent sub-messages.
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
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FaceData extends GeneratedMessageV3 implements
        AuxiliaryMessageOrBuilder {
    /**
     * Wire field numbers; the parser's tag constants and the writeTo and hashCode calls must stay
     * in step with these.
     */
    public static final int TRACK_ID_FIELD_NUMBER = 1;
    public static final int INDEX_FIELD_NUMBER = 2;
    public static final int CONFIDENCE_FIELD_NUMBER = 3;
    public static final int RECT_FIELD_NUMBER = 4;
    public static final int POSE_FIELD_NUMBER = 5;
    public static final int LANDMARK_FIELD_NUMBER = 6;
    public static final int ORIGINAL_RECT_FIELD_NUMBER = 7;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message; getters of other messages return it when this field is unset, and
     * toBuilder and mergeFaceData test identity against it.
     */
    private static final FaceData DEFAULT_INSTANCE = new FaceData();
    /**
     * Single parser used by every static parse method and by the builder's stream merge;
     * parsePartialFrom does not check initialization itself.
     */
    private static final Parser<FaceData> PARSER = new AbstractParser<FaceData>() {
        @Override
        public FaceData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new FaceData(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * The three floats use 0.0 as "unset"; writeTo and mergeFaceData skip a value of 0.0.
     */
    private float trackId_;
    private float index_;
    private float confidence_;
    /**
     * A null sub-message means absent: hasRect reports false and getRect falls back to Rect's
     * default instance.
     */
    private Rect rect_;
    private FacePose pose_;
    private FaceLandmark landmark_;
    private Rect originalRect_;

    // Use FaceData.newBuilder() to construct.
    private FaceData(GeneratedMessageV3.Builder<?> fdBuilder) {
        super(fdBuilder);
    }

    private FaceData() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new FaceData();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Streaming decoder behind PARSER. It reads tags until tag 0 (end of input) or an end-group
     * tag, filling fields as it goes. When a field occurs more than once, a float keeps the last
     * value and a sub-message is merged with the earlier copy.
     */
    private FaceData(CodedInputStream cis, ExtensionRegistryLite eR) throws InvalidProtocolBufferException {
        this();
        // A registry is required even when no extensions are used; callers without one pass an
        // empty registry.
        if (eR == null) {
            throw new NullPointerException();
        }
        // Fields this message does not define are collected here and attached in the finally
        // block.
        UnknownFieldSet.Builder unknownFieldBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            // Label lets the default branch leave the while loop directly instead of only the
            // switch.
            loop:
            while (!done) {
                // Tags are (field number << 3) | wire type.
                final int tag = cis.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which is the normal way parsing
                    // ends.
                    case 0:
                        done = true;
                        break;
                    // 13 = (1 << 3) | 5: field 1 with wire type 5, a 4-byte fixed value, which is
                    // how floats are encoded. Likewise 21 is field 2 and 29 is field 3.
                    case 13:
                        this.trackId_ = cis.readFloat();
                        break;
                    case 21:
                        this.index_ = cis.readFloat();
                        break;
                    case 29:
                        this.confidence_ = cis.readFloat();
                        break;
                    // 34 = (4 << 3) | 2: field 4 with wire type 2, length-delimited, used for
                    // embedded messages. 42, 50 and 58 are fields 5, 6 and 7 in the same way.
                    case 34: {
                        Rect.Builder subBuilder = null;
                        if (this.rect_ != null) {
                            subBuilder = this.rect_.toBuilder();
                        }
                        // Reads the length prefix and parses exactly that many bytes as a Rect.
                        this.rect_ = cis.readMessage(Rect.parser(), eR);
                        // A second occurrence of field 4 must merge into the earlier rect, not
                        // replace it. Example: if the first copy set only x and the second only y,
                        // the result holds both.
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.rect_);
                            this.rect_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 42: {
                        FacePose.Builder subBuilder = null;
                        if (this.pose_ != null) {
                            subBuilder = this.pose_.toBuilder();
                        }
                        this.pose_ = cis.readMessage(FacePose.parser(), eR);
                        if (subBuilder != null) {
                            // FacePose's builder uses mergePose for the same merge that the other
                            // sub-message cases do with mergeFrom.
                            subBuilder.mergePose(this.pose_);
                            this.pose_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 50: {
                        FaceLandmark.Builder subBuilder = null;
                        if (this.landmark_ != null) {
                            subBuilder = this.landmark_.toBuilder();
                        }
                        this.landmark_ = cis.readMessage(FaceLandmark.parser(), eR);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.landmark_);
                            this.landmark_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 58: {
                        Rect.Builder subBuilder = null;
                        if (this.originalRect_ != null) {
                            subBuilder = this.originalRect_.toBuilder();
                        }
                        this.originalRect_ = cis.readMessage(Rect.parser(), eR);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.originalRect_);
                            this.originalRect_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    // Any other tag, including a known field number with an unexpected wire type,
                    // is kept as an unknown field. parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    default:
                        if (!parseUnknownField(cis, unknownFieldBuilder, eR, tag)) {
                            done = true;
                            break loop;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as the builder's mergeFrom can
            // still recover what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so that every failure leaves as
            // InvalidProtocolBufferException carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even the unfinished message carries the
            // unknown fields read so far.
            this.unknownFields = unknownFieldBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Descriptor comes from the shared DaenerysProto file descriptor; reflection, equals and
     * hashCode rely on it.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return DaenerysProto.faceDataDescriptor;
    }

    /**
     * Reflection table linking descriptor fields to this class and its builder;
     * ensureFieldAccessorsInitialized sets it up lazily on first use.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return DaenerysProto.faceDataFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        FaceData.class, FaceDataBuilder.class);
    }

    public float getTrackId() {
        return this.trackId_;
    }

    public float getIndex() {
        return this.index_;
    }

    public float getConfidence() {
        return this.confidence_;
    }

    public boolean hasRect() {
        return this.rect_ != null;
    }

    /**
     * Never returns null; an unset rect and an explicitly empty rect give equal results here, so
     * use hasRect to tell them apart.
     */
    public Rect getRect() {
        return this.rect_ == null ? Rect.getDefaultInstance() : this.rect_;
    }

    /**
     * The message itself acts as its own read-only view, since it is immutable.
     */
    public DuodenaryMessageOrBuilder getRectOrBuilder() {
        return getRect();
    }

    public boolean hasPose() {
        return this.pose_ != null;
    }

    public FacePose getPose() {
        return this.pose_ == null ? FacePose.getDefaultInstance() : this.pose_;
    }

    public QuaternaryMessageOrBuilder getPoseOrBuilder() {
        return getPose();
    }

    public boolean hasLandmark() {
        return this.landmark_ != null;
    }

    public FaceLandmark getLandmark() {
        return this.landmark_ == null ? FaceLandmark.getDefaultInstance() : this.landmark_;
    }

    public TertiaryMessageOrBuilder getLandmarkOrBuilder() {
        return getLandmark();
    }

    public boolean hasOriginalRect() {
        return this.originalRect_ != null;
    }

    public Rect getOriginalRect() {
        return this.originalRect_ == null ? Rect.getDefaultInstance() : this.originalRect_;
    }

    public DuodenaryMessageOrBuilder getOriginalRectOrBuilder() {
        return getOriginalRect();
    }

    @Override
    public final boolean isInitialized() {
        // No field of this message is required, so the check always ends up storing and returning
        // true.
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

    @Override
    public void writeTo(CodedOutputStream cos) throws IOException {
        // A float is written only when it differs from 0.0. Because -0.0F == 0.0F in Java, a
        // negative zero is not written either and reads back as 0.0. NaN is not equal to 0.0, so
        // it is written.
        if (this.trackId_ != 0.0F) {
            cos.writeFloat(1, this.trackId_);
        }
        if (this.index_ != 0.0F) {
            cos.writeFloat(2, this.index_);
        }
        if (this.confidence_ != 0.0F) {
            cos.writeFloat(3, this.confidence_);
        }
        // The sub-message tests look at the field itself, so an explicitly set empty sub-message
        // is still written, as a tag followed by length 0.
        if (this.rect_ != null) {
            cos.writeMessage(4, getRect());
        }
        if (this.pose_ != null) {
            cos.writeMessage(5, getPose());
        }
        if (this.landmark_ != null) {
            cos.writeMessage(6, getLandmark());
        }
        if (this.originalRect_ != null) {
            cos.writeMessage(7, getOriginalRect());
        }
        // Unknown fields go last, so fields decoded but not recognised survive a parse and write
        // round trip.
        this.unknownFields.writeTo(cos);
    }

    /**
     * Must count exactly the fields writeTo writes. Example: trackId 3.5 and nothing else gives
     * computeFloatSize(1, 3.5f) = 1 tag byte + 4 value bytes = 5.
     */
    @Override
    public int getSerializedSize() {
        // memoizedSize of -1 means the size has not been computed yet; the message is immutable,
        // so a computed size stays valid.
        int bytesCounter = this.memoizedSize;
        if (bytesCounter != -1) {
            return bytesCounter;
        }
        bytesCounter = 0;
        if (this.trackId_ != 0.0F) {
            bytesCounter += CodedOutputStream.computeFloatSize(1, this.trackId_);
        }
        if (this.index_ != 0.0F) {
            bytesCounter += CodedOutputStream.computeFloatSize(2, this.index_);
        }
        if (this.confidence_ != 0.0F) {
            bytesCounter += CodedOutputStream.computeFloatSize(3, this.confidence_);
        }
        if (this.rect_ != null) {
            // Counts the tag, the varint length prefix and the rect body. An empty rect costs 2
            // bytes: tag 34 and length 0.
            bytesCounter += CodedOutputStream.computeMessageSize(4, getRect());
        }
        if (this.pose_ != null) {
            bytesCounter += CodedOutputStream.computeMessageSize(5, getPose());
        }
        if (this.landmark_ != null) {
            bytesCounter += CodedOutputStream.computeMessageSize(6, getLandmark());
        }
        if (this.originalRect_ != null) {
            bytesCounter += CodedOutputStream.computeMessageSize(7, getOriginalRect());
        }
        bytesCounter += this.unknownFields.getSerializedSize();
        this.memoizedSize = bytesCounter;
        return bytesCounter;
    }

    /**
     * Compares field by field rather than by serialized bytes. An unset sub-message differs from
     * one set to its default value, and unknown fields also count.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // For another type this defers to the superclass.
        if (!(obj instanceof FaceData)) {
            return super.equals(obj);
        }
        FaceData faceData = (FaceData) obj;

        // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, unlike ==. This
        // matches hashCode, which hashes the same bits.
        if (Float.floatToIntBits(getTrackId())
                != Float.floatToIntBits(faceData.getTrackId())) {
            return false;
        }
        if (Float.floatToIntBits(getIndex())
                != Float.floatToIntBits(faceData.getIndex())) {
            return false;
        }
        if (Float.floatToIntBits(getConfidence())
                != Float.floatToIntBits(faceData.getConfidence())) {
            return false;
        }

        // Presence must match first; only then are the values compared.
        if (hasRect() != faceData.hasRect()) {
            return false;
        }
        if (hasRect() && !getRect().equals(faceData.getRect())) return false;

        if (hasPose() != faceData.hasPose()) {
            return false;
        }
        if (hasPose() && !getPose().equals(faceData.getPose())) return false;

        if (hasLandmark() != faceData.hasLandmark()) {
            return false;
        }
        if (hasLandmark() && !getLandmark().equals(faceData.getLandmark()))
            return false;

        if (hasOriginalRect() != faceData.hasOriginalRect()) {
            return false;
        }
        if (hasOriginalRect() && !getOriginalRect().equals(faceData.getOriginalRect()))
            return false;

        if (!this.unknownFields.equals(faceData.unknownFields)) return false;
        return true;
    }

    /**
     * The hash mixes in the descriptor, each present field's number and value, and the unknown
     * fields, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        // 0 means not yet computed. A hash that really comes out as 0 is simply recomputed on each
        // call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // The float fields are always mixed in, even at 0.0. Sub-messages are mixed in only when
        // present, matching how equals treats presence.
        int hashCode = getDescriptor().hashCode() + 779;
        hashCode = hashCode * 37 + TRACK_ID_FIELD_NUMBER;
        hashCode = hashCode * 53 +
                Float.floatToIntBits(getTrackId());
        hashCode = hashCode * 37 + INDEX_FIELD_NUMBER;
        hashCode = hashCode * 53 +
                Float.floatToIntBits(getIndex());
        hashCode = hashCode * 37 + CONFIDENCE_FIELD_NUMBER;
        hashCode = hashCode * 53 +
                Float.floatToIntBits(getConfidence());
        if (hasRect()) {
            hashCode = hashCode * 37 + RECT_FIELD_NUMBER;
            hashCode = hashCode * 53 + getRect().hashCode();
        }
        if (hasPose()) {
            hashCode = hashCode * 37 + POSE_FIELD_NUMBER;
            hashCode = hashCode * 53 + getPose().hashCode();
        }
        if (hasLandmark()) {
            hashCode = hashCode * 37 + LANDMARK_FIELD_NUMBER;
            hashCode = hashCode * 53 + getLandmark().hashCode();
        }
        if (hasOriginalRect()) {
            hashCode = hashCode * 37 + ORIGINAL_RECT_FIELD_NUMBER;
            hashCode = hashCode * 53 + getOriginalRect().hashCode();
        }

        hashCode = hashCode * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    /**
     * Each parseFrom overload hands its input to PARSER. The forms without a registry use an empty
     * one, and truncated or malformed input throws InvalidProtocolBufferException.
     */
    public static FaceData parseFrom(ByteBuffer bb)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bb);
    }

    public static FaceData parseFrom(ByteBuffer bb,
                                     ExtensionRegistryLite eR) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bb, eR);
    }

    public static FaceData parseFrom(ByteString bs) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bs);
    }

    public static FaceData parseFrom(ByteString bs,
                                     ExtensionRegistryLite eR) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bs, eR);
    }

    public static FaceData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static FaceData parseFrom(byte[] bytes,
                                     ExtensionRegistryLite eR) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, eR);
    }

    /**
     * Stream forms go through parseWithIOException, so a read failure comes out as the underlying
     * IOException rather than a wrapped protocol error.
     */
    public static FaceData parseFrom(InputStream is) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, is);
    }

    public static FaceData parseFrom(InputStream is,
                                     ExtensionRegistryLite eR) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, is, eR);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes, so several messages can
     * follow each other on one stream.
     */
    public static FaceData parseDelimitedFrom(InputStream is) throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, is);
    }

    public static FaceData parseDelimitedFrom(
            InputStream is,
            ExtensionRegistryLite eR) throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, is, eR);
    }

    public static FaceData parseFrom(CodedInputStream cis) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, cis);
    }

    public static FaceData parseFrom(CodedInputStream cis,
                                     ExtensionRegistryLite eR) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, cis, eR);
    }

    @Override
    public FaceDataBuilder newBuilderForType() {
        return newBuilder();
    }

    public static FaceDataBuilder newBuilder() {
        // An empty builder, since toBuilder on the default instance skips the merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder pre-filled from fdBase using the same rules as mergeFaceData, so zero floats in
     * fdBase are not copied.
     */
    public static FaceDataBuilder newBuilder(FaceData fdBase) {
        return DEFAULT_INSTANCE.toBuilder().mergeFaceData(fdBase);
    }

    @Override
    public FaceDataBuilder toBuilder() {
        // Merging the default instance would change nothing, so its builder is created empty
        // straight away.
        return DEFAULT_INSTANCE == this
                ? new FaceDataBuilder() : new FaceDataBuilder().mergeFaceData(this);
    }

    /**
     * Used by the library when this message is nested in a parent builder; builderParent receives
     * change notices.
     */
    @Override
    protected FaceDataBuilder newBuilderForType(
            BuilderParent builderParent) {
        return new FaceDataBuilder(builderParent);
    }

    public static FaceData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<FaceData> parser() {
        return PARSER;
    }

    @Override
    public Parser<FaceData> getParserForType() {
        return PARSER;
    }

    @Override
    public FaceData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of FaceData. Each sub-message is held either as a plain value or, once
     * created, by its SingleFieldBuilderV3, which then owns it; every method checks which form is
     * active. Setters call onChanged so a parent builder learns of edits.
     */
    public static final class FaceDataBuilder extends
            Builder<FaceDataBuilder> implements AuxiliaryMessageOrBuilder {
        private float trackId;
        private float index;
        private float confidence;

        /**
         * Used while rectFieldBuilder is null. Once the field builder exists it holds the rect,
         * and buildPartial reads from it instead.
         */
        private Rect rect;
        private SingleFieldBuilderV3<Rect, Rect.Builder,
                DuodenaryMessageOrBuilder> rectFieldBuilder;

        private FacePose pose;
        private SingleFieldBuilderV3<FacePose, FacePose.Builder,
                QuaternaryMessageOrBuilder> poseFieldBuilder;

        private FaceLandmark landmark;
        private SingleFieldBuilderV3<FaceLandmark, FaceLandmark.Builder,
                TertiaryMessageOrBuilder> landmarkFieldBuilder;

        private Rect originalRect;
        private SingleFieldBuilderV3<Rect, Rect.Builder,
                DuodenaryMessageOrBuilder> originalRectFieldBuilder;

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return DaenerysProto.faceDataFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FaceData.class, FaceDataBuilder.class);
        }

        private FaceDataBuilder() {
            initFieldBuilders();
        }

        /**
         * Nested form: builderParent gets the onChanged notices of this builder.
         */
        private FaceDataBuilder(BuilderParent builderParent) {
            super(builderParent);
            initFieldBuilders();
        }

        private void initFieldBuilders() {
            if (FaceData.alwaysUseFieldBuilders) {

            }
        }

        @Override
        public FaceDataBuilder clear() {
            super.clear();

            this.trackId = 0f;
            this.index = 0f;
            this.confidence = 0f;

            if (this.rectFieldBuilder == null) {
                this.rect = null;
            } else {
                this.rect = null;
                this.rectFieldBuilder = null;
            }

            if (this.poseFieldBuilder == null) {
                this.pose = null;
            } else {
                this.pose = null;
                this.poseFieldBuilder = null;
            }

            if (this.landmarkFieldBuilder == null) {
                this.landmark = null;
            } else {
                this.landmark = null;
                this.landmarkFieldBuilder = null;
            }

            if (this.originalRectFieldBuilder == null) {
                this.originalRect = null;
            } else {
                this.originalRect = null;
                this.originalRectFieldBuilder = null;
            }

            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return DaenerysProto.faceDataDescriptor;
        }

        @Override
        public FaceData getDefaultInstanceForType() {
            return FaceData.getDefaultInstance();
        }

        /**
         * Since isInitialized always returns true here, build never throws and gives the same
         * result as buildPartial.
         */
        @Override
        public FaceData build() {
            FaceData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies current values into a new immutable message. The builder stays usable; the plain
         * sub-message values are shared with the result, which is harmless because messages are
         * immutable.
         */
        @Override
        public FaceData buildPartial() {
            FaceData result = new FaceData(this);

            result.trackId_ = this.trackId;
            result.index_ = this.index;
            result.confidence_ = this.confidence;

            // Takes the value from whichever holder is active; a field builder's build turns its
            // current state into an immutable message.
            if (this.rectFieldBuilder == null) {
                result.rect_ = this.rect;
            } else {
                result.rect_ = this.rectFieldBuilder.build();
            }
            if (this.poseFieldBuilder == null) {
                result.pose_ = this.pose;
            } else {
                result.pose_ = this.poseFieldBuilder.build();
            }
            if (this.landmarkFieldBuilder == null) {
                result.landmark_ = this.landmark;
            } else {
                result.landmark_ = this.landmarkFieldBuilder.build();
            }
            if (this.originalRectFieldBuilder == null) {
                result.originalRect_ = this.originalRect;
            } else {
                result.originalRect_ = this.originalRectFieldBuilder.build();
            }

            // Tells the base builder that a message was built from it, as the library's builder
            // protocol requires.
            onBuilt();
            return result;
        }

        @Override
        public FaceDataBuilder clone() {
            return super.clone();
        }

        @Override
        public FaceDataBuilder setField(
                Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public FaceDataBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public FaceDataBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public FaceDataBuilder setRepeatedField(
                Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public FaceDataBuilder addRepeatedField(
                Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * A FaceData goes through the typed field-by-field merge. Any other message goes to the
         * reflective merge of the base class, which relies on the descriptor.
         */
        @Override
        public FaceDataBuilder mergeFrom(Message other) {
            if (other instanceof FaceData)
                return mergeFaceData((FaceData) other);
            else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Copies non-default fields from other into this builder. Zero floats and absent
         * sub-messages are skipped, so a merge can never clear a field. Example: merging trackId
         * 0.0 over a builder holding 7.0 leaves 7.0.
         */
        public FaceDataBuilder mergeFaceData(FaceData other) {
            // Identity test against the default instance: it has nothing to merge, so the method
            // returns at once.
            if (other == FaceData.getDefaultInstance()) return this;
            if (other.getTrackId() != 0.0F) {
                setTrackId(other.getTrackId());
            }
            if (other.getIndex() != 0.0F) {
                setIndex(other.getIndex());
            }
            if (other.getConfidence() != 0.0f) {
                setConfidence(other.getConfidence());
            }
            // setRect merges into a rect that is already held instead of replacing it, so
            // sub-message fields combine here as well.
            if (other.hasRect()) {
                setRect(other.getRect());
            }
            if (other.hasPose()) {
                setPose(other.getPose());
            }
            if (other.hasLandmark()) {
                setLandmark(other.getLandmark());
            }
            if (other.hasOriginalRect()) {
                setOriginalRect(other.getOriginalRect());
            }
            // Unknown fields from other are added to those already held, not substituted.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in. On a parse error the fields
         * read before the failure are still merged, by the finally block, before the exception is
         * rethrown.
         */
        @Override
        public FaceDataBuilder mergeFrom(
                CodedInputStream cis, ExtensionRegistryLite eR)
                throws IOException {
            FaceData parsedMessage = null;
            try {
                parsedMessage = FaceData.PARSER.parsePartialFrom(cis, eR);
            } catch (InvalidProtocolBufferException e) {
                // Takes the partial message the streaming constructor attached, then rethrows the
                // underlying IOException if one caused the failure.
                parsedMessage = (FaceData) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Null only when the parser gave nothing back; otherwise the full or partial
                // result is merged in.
                if (parsedMessage != null) {
                    mergeFaceData(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public final FaceDataBuilder setUnknownFields(
                UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final FaceDataBuilder mergeUnknownFields(
                UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Setting 0.0 is allowed, but such a value is not serialized and reads back as unset.
         */
        public FaceDataBuilder setTrackId(float trackId) {
            this.trackId = trackId;
            onChanged();
            return this;
        }

        public FaceDataBuilder setIndex(float index) {
            this.index = index;
            onChanged();
            return this;
        }

        public FaceDataBuilder setConfidence(float confidence) {
            this.confidence = confidence;
            onChanged();
            return this;
        }

        /**
         * If no rect is held, the argument is stored as is. If one is held, the argument is merged
         * into it field by field, so fields it leaves unset keep their old values. When a field
         * builder is active, the merge happens there instead.
         */
        public FaceDataBuilder setRect(Rect rect) {
            if (this.rectFieldBuilder == null) {
                if (this.rect != null) {
                    this.rect = Rect.newBuilder(this.rect).mergeFrom(rect).buildPartial();
                } else {
                    this.rect = rect;
                }
                onChanged();
            } else {
                // No onChanged call on this path; the field builder raises change notices itself.
                this.rectFieldBuilder.mergeFrom(rect);
            }
            return this;
        }

        /**
         * Same merge rules as setRect, but FacePose's builder merges through mergePose.
         */
        public FaceDataBuilder setPose(FacePose pose) {
            if (this.poseFieldBuilder == null) {
                if (this.pose != null) {
                    this.pose = FacePose.newBuilder(this.pose).mergePose(pose).buildPartial();
                } else {
                    this.pose = pose;
                }
                onChanged();
            } else {
                this.poseFieldBuilder.mergeFrom(pose);
            }
            return this;
        }

        /**
         * Same merge rules as setRect, applied to the landmark.
         */
        public FaceDataBuilder setLandmark(FaceLandmark landmark) {
            if (this.landmarkFieldBuilder == null) {
                if (this.landmark != null) {
                    this.landmark = FaceLandmark.newBuilder(this.landmark)
                            .mergeFrom(landmark).buildPartial();
                } else {
                    this.landmark = landmark;
                }
                onChanged();
            } else {
                this.landmarkFieldBuilder.mergeFrom(landmark);
            }
            return this;
        }

        /**
         * Same merge rules as setRect, applied to originalRect and its own field builder; the two
         * rects are kept fully apart.
         */
        public FaceDataBuilder setOriginalRect(Rect value) {
            if (this.originalRectFieldBuilder == null) {
                if (this.originalRect != null) {
                    this.originalRect = Rect.newBuilder(this.originalRect).mergeFrom(value).buildPartial();
                } else {
                    this.originalRect = value;
                }
                onChanged();
            } else {
                this.originalRectFieldBuilder.mergeFrom(value);
            }
            return this;
        }
    }
}
