/*
 * Holds one image transform as an immutable protocol buffer message with nine scalar fields:
 * rotation, mirror and vertical-flip flags, a scaled width and height, and four crop fractions.
 * The parsing constructor reads the wire format tag by tag, and writeTo and getSerializedSize emit
 * only fields that differ from their zero or false default. TransformBuilder collects values
 * through setters or merges, and buildPartial copies them into a new Transform. DEFAULT_INSTANCE
 * backs newBuilder and toBuilder, and PARSER routes every static parseFrom overload to the parsing
 * constructor.
 */
package com.kwai.camerasdk.models;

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
 * Instances are not changed after construction except for the cached size, hash and initialization
 * state, so they can be shared once built or parsed.
 */
public final class Transform extends GeneratedMessageV3 implements TransformOrBuilder
{
    private static final long serialVersionUID = 0L;
    public static final int ROTATION_FIELD_NUMBER = 1;
    /**
     * Each value field below starts at its Java default (0, false or 0.0F), which is also the
     * value a reader gets when the field is absent from the encoded bytes.
     */
    private int rotation_;
    public static final int MIRROR_FIELD_NUMBER = 2;
    private boolean mirror_;
    public static final int VERTICAL_FLIP_FIELD_NUMBER = 3;
    private boolean verticalFlip_;
    public static final int SCALED_WIDTH_FIELD_NUMBER = 4;
    private int scaledWidth_;
    public static final int SCALED_HEIGHT_FIELD_NUMBER = 5;
    private int scaledHeight_;
    public static final int CROP_WIDTH_FRAC_FIELD_NUMBER = 6;
    /**
     * The four crop fractions are stored and serialized as plain floats; no code here checks their
     * range.
     */
    private float cropWidthFrac_;
    public static final int CROP_HEIGHT_FRAC_FIELD_NUMBER = 7;
    private float cropHeightFrac_;
    public static final int CROP_X_FRAC_FIELD_NUMBER = 8;
    private float cropXFrac_;
    public static final int CROP_Y_FRAC_FIELD_NUMBER = 9;
    private float cropYFrac_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 1 means initialized, 0 means
     * not initialized.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used only by buildPartial, which assigns every field right after this call.
     */
    private Transform(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }


    /**
     * Leaves every field at its default; used for DEFAULT_INSTANCE, for newInstance and as the
     * start of the parsing constructor.
     */
    private Transform() {
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Transform();
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads fields until the end of input or an end-group tag, so a later occurrence of the same
     * field number overwrites an earlier one.
     */
    private Transform(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // The registry is checked before any bytes are read, so a null registry fails without
        // consuming input.
        if (paramExtensionRegistryLite == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder localBuilder = UnknownFieldSet.newBuilder();
        boolean isDown = false;
        try {
            while (isDown == false) {
                // A tag is the field number shifted left by three bits, OR-ed with the wire type.
                int i = paramCodedInputStream.readTag();
                switch (i) {
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0:
                        isDown = true;
                        break;
                    // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8; tags 16 to 40
                    // follow the same rule for fields 2 to 5.
                    case 8:
                        this.rotation_ = paramCodedInputStream.readInt32();
                        break;
                    case 16:
                        this.mirror_ = paramCodedInputStream.readBool();
                        break;
                    case 24:
                        this.verticalFlip_ = paramCodedInputStream.readBool();
                        break;
                    case 32:
                        // The value is read as unsigned 32 bits into a signed int, so inputs above
                        // 2147483647 show up as negative numbers.
                        this.scaledWidth_ = paramCodedInputStream.readUInt32();
                        break;
                    case 40:
                        this.scaledHeight_ = paramCodedInputStream.readUInt32();
                        break;
                    // Tag 53 is field 6 with wire type 5 (fixed 32-bit): 6 << 3 | 5 = 53; tags 61,
                    // 69 and 77 are fields 7, 8 and 9.
                    case 53:
                        this.cropWidthFrac_ = paramCodedInputStream.readFloat();
                        break;
                    case 61:
                        this.cropHeightFrac_ = paramCodedInputStream.readFloat();
                        break;
                    case 69:
                        this.cropXFrac_ = paramCodedInputStream.readFloat();
                        break;
                    case 77:
                        this.cropYFrac_ = paramCodedInputStream.readFloat();
                        break;
                    // Any other tag, including a known field number sent with a different wire
                    // type, is kept in the unknown-field set; parseUnknownField returns false on
                    // an end-group tag, which stops the loop.
                    default:
                        if (!parseUnknownField(paramCodedInputStream, localBuilder, paramExtensionRegistryLite, i)) {
                            isDown = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
            // The partly filled message is attached to the exception so callers such as
            // TransformBuilder.mergeFrom can still use the fields read so far.
            throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
        } catch (IOException localIOException) {
            throw new InvalidProtocolBufferException(localIOException).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even an unfinished message carries the unknown
            // fields gathered before the error.
            this.unknownFields = localBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return DaenerysProto.transformDescriptor;
    }

    /**
     * The table is bound lazily to this class and its builder for reflective field access.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return DaenerysProto.transformFieldAccessorTable.ensureFieldAccessorsInitialized(Transform.class, TransformBuilder.class);
    }

    public int getRotation() {
        return this.rotation_;
    }

    public boolean getMirror() {
        return this.mirror_;
    }

    public boolean getVerticalFlip() {
        return this.verticalFlip_;
    }

    public int getScaledWidth() {
        return this.scaledWidth_;
    }

    public int getScaledHeight() {
        return this.scaledHeight_;
    }

    public float getCropWidthFrac() {
        return this.cropWidthFrac_;
    }

    public float getCropHeightFrac() {
        return this.cropHeightFrac_;
    }

    public float getCropXFrac() {
        return this.cropXFrac_;
    }

    public float getCropYFrac() {
        return this.cropYFrac_;
    }

    /**
     * No field is checked, so the first call caches 1 and every call returns true unless the cache
     * already holds 0.
     */
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        boolean isInit = true;
        if (b != 1) {
            if (b == 0) {
                isInit = false;
            } else {
                this.memoizedIsInitialized = 1;
            }
        }
        return isInit;
    }


    /**
     * Fields go out in field-number order, and a field equal to its default is skipped; the
     * conditions here must match getSerializedSize exactly, or the precomputed size will not match
     * the bytes written.
     */
    public void writeTo(CodedOutputStream paramCodedOutputStream) throws IOException {
        if (this.rotation_ != 0) {
            paramCodedOutputStream.writeInt32(1, this.rotation_);
        }
        if (this.mirror_) {
            paramCodedOutputStream.writeBool(2, this.mirror_);
        }
        if (this.verticalFlip_) {
            paramCodedOutputStream.writeBool(3, this.verticalFlip_);
        }
        if (this.scaledWidth_ != 0) {
            paramCodedOutputStream.writeUInt32(4, this.scaledWidth_);
        }
        if (this.scaledHeight_ != 0) {
            paramCodedOutputStream.writeUInt32(5, this.scaledHeight_);
        }
        // Because -0.0F == 0.0F in Java, a negative zero is skipped here and reads back as +0.0F;
        // NaN is not equal to 0.0F and is written.
        if (this.cropWidthFrac_ != 0.0F) {
            paramCodedOutputStream.writeFloat(6, this.cropWidthFrac_);
        }
        if (this.cropHeightFrac_ != 0.0F) {
            paramCodedOutputStream.writeFloat(7, this.cropHeightFrac_);
        }
        if (this.cropXFrac_ != 0.0F) {
            paramCodedOutputStream.writeFloat(8, this.cropXFrac_);
        }
        if (this.cropYFrac_ != 0.0F) {
            paramCodedOutputStream.writeFloat(9, this.cropYFrac_);
        }
        // Unknown fields kept from parsing are written after the known ones, so they survive a
        // read and write round trip.
        this.unknownFields.writeTo(paramCodedOutputStream);
    }

    /**
     * The size is cached in memoizedSize, where -1 means not yet computed; this is valid because
     * the fields do not change after construction.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }

        // Each compute call counts the tag plus the encoded value; for example rotation 90 takes 2
        // bytes, one for tag 8 and one for the varint 90.
        size = 0;
        if (this.rotation_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, this.rotation_);
        }
        if (this.mirror_) {
            size += CodedOutputStream.computeBoolSize(2, this.mirror_);
        }
        if (this.verticalFlip_) {
            size += CodedOutputStream.computeBoolSize(3, this.verticalFlip_);
        }
        if (this.scaledWidth_ != 0) {
            size += CodedOutputStream.computeUInt32Size(4, this.scaledWidth_);
        }
        if (this.scaledHeight_ != 0) {
            size += CodedOutputStream.computeUInt32Size(5, this.scaledHeight_);
        }
        if (this.cropWidthFrac_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(6, this.cropWidthFrac_);
        }
        if (this.cropHeightFrac_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(7, this.cropHeightFrac_);
        }
        if (this.cropXFrac_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(8, this.cropXFrac_);
        }
        if (this.cropYFrac_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(9, this.cropYFrac_);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    /**
     * Two messages are equal when every field and the unknown-field set match.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A non-Transform argument is handed to the superclass comparison instead of returning
        // false directly.
        if (!(obj instanceof Transform)) {
            return super.equals(obj);
        }
        Transform other = (Transform)obj;
        boolean result = true;
        result = (result) && (getRotation() == other.getRotation());
        result = (result) && (getMirror() == other.getMirror());
        result = (result) && (getVerticalFlip() == other.getVerticalFlip());
        result = (result) && (getScaledWidth() == other.getScaledWidth());
        result = (result) && (getScaledHeight() == other.getScaledHeight());
        // Floats are compared by bit pattern, so NaN equals NaN, but 0.0F and -0.0F are not equal
        // here even though writeTo treats both as default.
        result = (result) && (Float.floatToIntBits(getCropWidthFrac()) == Float.floatToIntBits(other.getCropWidthFrac()));
        result = (result) && (Float.floatToIntBits(getCropHeightFrac()) == Float.floatToIntBits(other.getCropHeightFrac()));
        result = (result) && (Float.floatToIntBits(getCropXFrac()) == Float.floatToIntBits(other.getCropXFrac()));
        result = (result) && (Float.floatToIntBits(getCropYFrac()) == Float.floatToIntBits(other.getCropYFrac()));
        result = (result) && (this.unknownFields.equals(other.unknownFields));
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not computed, so a hash that happens to be 0 is recomputed on every
        // call.
        if (this.memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The descriptor seeds the hash; each field then mixes in its field number times 37 and
        // its value times 53, which keeps equal values in different fields from cancelling out.
        int hash = 779 + getDescriptor().hashCode();

        hash = 37 * hash + 1;
        hash = 53 * hash + getRotation();

        hash = 37 * hash + 2;
        hash = 53 * hash + Internal.hashBoolean(getMirror());

        hash = 37 * hash + 3;
        hash = 53 * hash + Internal.hashBoolean(getVerticalFlip());

        hash = 37 * hash + 4;
        hash = 53 * hash + getScaledWidth();

        hash = 37 * hash + 5;
        hash = 53 * hash + getScaledHeight();

        hash = 37 * hash + 6;
        hash = 53 * hash + Float.floatToIntBits(getCropWidthFrac());

        hash = 37 * hash + 7;
        hash = 53 * hash + Float.floatToIntBits(getCropHeightFrac());

        hash = 37 * hash + 8;
        hash = 53 * hash + Float.floatToIntBits(getCropXFrac());

        hash = 37 * hash + 9;
        hash = 53 * hash + Float.floatToIntBits(getCropYFrac());

        // The unknown fields are folded in last, matching their role in equals.
        hash = 29 * hash + this.unknownFields.hashCode();

        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER, which throws
     * InvalidProtocolBufferException on malformed bytes.
     */
    public static Transform parseFrom(ByteBuffer paramByteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteBuffer);
    }

    public static Transform parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteBuffer, paramExtensionRegistryLite);
    }

    public static Transform parseFrom(ByteString paramByteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteString);
    }

    public static Transform parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
    }

    public static Transform parseFrom(byte[] paramArrayOfByte) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramArrayOfByte);
    }

    public static Transform parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistryLite);
    }

    /**
     * Stream overloads go through parseWithIOException, so read errors surface as IOException
     * instead of being wrapped.
     */
    public static Transform parseFrom(InputStream paramInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, paramInputStream);
    }

    public static Transform parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, paramInputStream, paramExtensionRegistryLite);
    }

    /**
     * Delimited parsing first reads a varint length prefix and then parses that many bytes, so
     * several messages can follow each other on one stream.
     */
    public static Transform parseDelimitedFrom(InputStream paramInputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, paramInputStream);
    }

    public static Transform parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, paramInputStream, paramExtensionRegistryLite);
    }

    public static Transform parseFrom(CodedInputStream paramCodedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, paramCodedInputStream);
    }

    public static Transform parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, paramCodedInputStream, paramExtensionRegistryLite);
    }

    /**
     * Starts from the default instance, which gives a builder with every field at its default.
     */
    public static TransformBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public TransformBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies only the non-default fields of the given message into a fresh builder.
     */
    public static TransformBuilder newBuilder(Transform paramTransform) {
        return DEFAULT_INSTANCE.toBuilder().mergeTransform(paramTransform);
    }

    public TransformBuilder toBuilder() {
        // The default instance has nothing to merge, so it skips the copy.
        return this == DEFAULT_INSTANCE ? new TransformBuilder() : new TransformBuilder().mergeTransform(this);
    }

    /**
     * The parent is notified through onChanged when this nested builder is modified.
     */
    protected TransformBuilder newBuilderForType(GeneratedMessageV3.BuilderParent paramBuilderParent) {
        return new TransformBuilder(paramBuilderParent);
    }

    /**
     * Mutable companion to Transform; its fields mirror the message fields and are copied out only
     * when buildPartial runs.
     */
    public static final class TransformBuilder extends GeneratedMessageV3.Builder<Transform.TransformBuilder> implements TransformOrBuilder {

        private int rotation;
        private boolean mirror;
        private boolean verticalFlip;
        private int scaledWidth;
        private int scaledHeight;
        private float cropWidthFrac;
        private float cropHeightFrac;
        private float cropXFrac;
        private float cropYFrac;


        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DaenerysProto.transformFieldAccessorTable.ensureFieldAccessorsInitialized(Transform.class, TransformBuilder.class);
        }

        private TransformBuilder() {
            maybeForceBuilderInitialization();
        }

        private TransformBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        /**
         * Resets the builder's own fields as well as the state kept by the superclass, giving the
         * same result as a new builder.
         */
        @Override
        public TransformBuilder clear() {
            super.clear();
            rotation = 0;
            mirror = false;
            verticalFlip = false;
            scaledWidth = 0;
            scaledHeight = 0;
            cropWidthFrac = 0;
            cropHeightFrac = 0;
            cropXFrac = 0;
            cropYFrac = 0;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return DaenerysProto.transformDescriptor;
        }

        @Override
        public Transform getDefaultInstanceForType() {
            return Transform.getDefaultInstance();
        }

        /**
         * Same as buildPartial, but throws if the result reports itself uninitialized.
         */
        @Override
        public Transform build() {
            Transform result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Each call creates a new Transform, so later setter calls on this builder do not change
         * messages already built.
         */
        @Override
        public Transform buildPartial() {
            Transform result = new Transform(this);
            result.rotation_ = rotation;
            result.mirror_ = mirror;
            result.verticalFlip_ = verticalFlip;
            result.scaledWidth_ = scaledWidth;
            result.scaledHeight_ = scaledHeight;
            result.cropWidthFrac_ = cropWidthFrac;
            result.cropHeightFrac_ = cropHeightFrac;
            result.cropXFrac_ = cropXFrac;
            result.cropYFrac_ = cropYFrac;
            onBuilt();
            return result;
        }

        @Override
        public TransformBuilder clone() {
            return super.clone();
        }

        @Override
        public TransformBuilder setField(Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public TransformBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public TransformBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public TransformBuilder setRepeatedField(
                Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index,
                    value);
        }

        @Override
        public TransformBuilder addRepeatedField(
                Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * A Transform is merged field by field; any other Message goes through the superclass's
         * reflective merge.
         */
        @Override
        public TransformBuilder mergeFrom(Message other) {
            if (other instanceof Transform) {
                return mergeTransform((Transform) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Only non-default values overwrite the builder, so merging cannot reset a field to 0 or
         * false; call clear or a setter for that.
         */
        public TransformBuilder mergeTransform(Transform other) {
            // Identity check against the shared default instance: it has no set fields, so nothing
            // needs merging.
            if (other == Transform.getDefaultInstance()) return this;
            if (other.getRotation() != 0) {
                setRotation(other.getRotation());
            }
            if (other.getMirror() != false) {
                setMirror(other.getMirror());
            }
            if (other.getVerticalFlip() != false) {
                setVerticalFlip(other.getVerticalFlip());
            }
            if (other.getScaledWidth() != 0) {
                setScaledWidth(other.getScaledWidth());
            }
            if (other.getScaledHeight() != 0) {
                setScaledHeight(other.getScaledHeight());
            }
            // A crop fraction of -0.0F compares equal to 0F and is not copied.
            if (other.getCropWidthFrac() != 0F) {
                setCropWidthFrac(other.getCropWidthFrac());
            }
            if (other.getCropHeightFrac() != 0F) {
                setCropHeightFrac(other.getCropHeightFrac());
            }
            if (other.getCropXFrac() != 0F) {
                setCropXFrac(other.getCropXFrac());
            }
            if (other.getCropYFrac() != 0F) {
                setCropYFrac(other.getCropYFrac());
            }
            // Unknown fields are combined with the builder's own instead of replacing them.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * No field is required, so the builder is always ready to build.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in; on a parse error the fields
         * read before the failure are still merged before the error is rethrown.
         */
        @Override
        public TransformBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Transform parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The unfinished message is taken before rethrowing so the finally block can merge
                // what was read.
                parsedMessage = (Transform) e.getUnfinishedMessage();
                // unwrapIOException rethrows an underlying IOException in its original form where
                // there is one.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeTransform(parsedMessage);
                }
            }
            return this;
        }


        /**
         * Each setter stores the value as given, calls onChanged so a parent builder sees the
         * change, and returns this for chaining.
         */
        public TransformBuilder setRotation(int value) {

            rotation = value;
            onChanged();
            return this;
        }


        public TransformBuilder setMirror(boolean value) {

            mirror = value;
            onChanged();
            return this;
        }


        public TransformBuilder setVerticalFlip(boolean value) {

            verticalFlip = value;
            onChanged();
            return this;
        }


        /**
         * Accepts any int; a negative value is encoded as an unsigned 32-bit number on write.
         */
        public TransformBuilder setScaledWidth(int value) {

            scaledWidth = value;
            onChanged();
            return this;
        }


        public TransformBuilder setScaledHeight(int value) {

            scaledHeight = value;
            onChanged();
            return this;
        }


        public TransformBuilder setCropWidthFrac(float value) {

            cropWidthFrac = value;
            onChanged();
            return this;
        }


        public TransformBuilder setCropHeightFrac(float value) {

            cropHeightFrac = value;
            onChanged();
            return this;
        }


        public TransformBuilder setCropXFrac(float value) {

            cropXFrac = value;
            onChanged();
            return this;
        }


        public TransformBuilder setCropYFrac(float value) {

            cropYFrac = value;
            onChanged();
            return this;
        }

        @Override
        public final TransformBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final TransformBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


    }

    /**
     * Shared instance with every field at its default, returned by getDefaultInstance and compared
     * by identity in toBuilder and mergeTransform.
     */
    private static final Transform DEFAULT_INSTANCE = new Transform();

    public static Transform getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public Transform getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }


    /**
     * The only parsing path: every parseFrom overload and TransformBuilder.mergeFrom end up in the
     * parsing constructor through this parser.
     */
    private static final Parser<Transform> PARSER = new AbstractParser<Transform>() {
        public Transform parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Transform(input, extensionRegistry);
        }
    };

    public static Parser<Transform> parser() {
        return PARSER;
    }

    @Override
    public Parser<Transform> getParserForType() {
        return PARSER;
    }

}
