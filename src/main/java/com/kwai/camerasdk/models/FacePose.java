/*
 * Holds a face orientation as three float angles, pitch, yaw and roll, and converts it to and from
 * the protocol buffer wire format. Every parse goes through the static PARSER, whose private
 * stream constructor reads tagged fields until input ends and keeps any unrecognised fields.
 * Writing and size counting skip each angle that equals zero. The nested Builder holds mutable
 * copies of the three angles and merges other poses into them, and buildPartial copies them into a
 * fresh instance. Size and hash code are cached in inherited fields after the first computation;
 * the shown code sets the angle fields only while parsing or building a new instance.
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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FacePose extends GeneratedMessageV3 implements QuaternaryMessageOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * The field numbers 1 to 3 identify the angles on the wire; the parser's tags combine each
    * number with the fixed 32-bit wire type.
    */
   public static final int PITCH_FIELD_NUMBER = 1;
   private float pitch_;
   public static final int YAW_FIELD_NUMBER = 2;
   private float yaw_;
   public static final int ROLL_FIELD_NUMBER = 3;
   private float roll_;
   /**
    * Cache for isInitialized, where -1 means not yet computed and 1 means initialized.
    */
   private byte memoizedIsInitialized;
   /**
    * Shared instance with every angle at 0.0F; toBuilder and mergePose compare against it by
    * identity to skip work.
    */
   private static final FacePose DEFAULT_INSTANCE = new FacePose();
   /**
    * Every parseFrom overload goes through this parser, which delegates to the private stream
    * constructor; on failure the exception can carry the partly read message.
    */
   private static final Parser<FacePose> PARSER = new AbstractParser<FacePose>() {
      public FacePose parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new FacePose(input, extensionRegistry);
      }
   };

   private FacePose(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   private FacePose() {
      this.memoizedIsInitialized = -1;
   }

   @Override
   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new FacePose();
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Rejects a null extensionRegistry before reading anything, then loops until tag 0 (end of
    * input) or a tag that parseUnknownField declines. If a field number repeats, the later value
    * overwrites the earlier one, so the last occurrence wins.
    */
   private FacePose(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;

            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               // A tag is the field number shifted left three bits plus the wire type, and wire
               // type 5 is fixed 32-bit: 1*8+5 = 13, 2*8+5 = 21, 3*8+5 = 29.
               case 13:
                  float p = input.readFloat();
                  this.pitch_ = p;
                  break;
               case 21:
                  float y = input.readFloat();
                  this.yaw_ = y;
                  break;
               case 29:
                  float r = input.readFloat();
                  this.roll_ = r;
                  break;
               // Any other tag, including a known field number sent with a different wire type,
               // goes into unknownFields so it survives reserialization.
               default:
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return DaenerysProto.facePoseDescriptor;
   }

   @Override
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return DaenerysProto.facePoseFieldAccessorTable.ensureFieldAccessorsInitialized(FacePose.class, FacePose.Builder.class);
   }

   public float getPitch() {
      return this.pitch_;
   }

   public float getYaw() {
      return this.yaw_;
   }

   public float getRoll() {
      return this.roll_;
   }

   /**
    * No field is required, so the first call stores 1 and every later call returns true from the
    * cache.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Angles equal to 0.0F are omitted because that is the default a reader assumes. -0.0F
      // compares equal to 0.0F and is omitted too, so it reads back as 0.0F, while NaN is written.
      if (this.pitch_ != 0.0F) {
         output.writeFloat(1, this.pitch_);
      }

      if (this.yaw_ != 0.0F) {
         output.writeFloat(2, this.yaw_);
      }

      if (this.roll_ != 0.0F) {
         output.writeFloat(3, this.roll_);
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * A memoizedSize of -1 means not yet computed. Each nonzero angle costs five bytes, one tag
    * byte and four float bytes. For pitch 1.5, yaw 0 and roll 2 the result is 10 plus the size of
    * the unknown fields.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.pitch_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(1, this.pitch_);
         }

         if (this.yaw_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(2, this.yaw_);
         }

         if (this.roll_ != 0.0F) {
            size += CodedOutputStream.computeFloatSize(3, this.roll_);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares angles by bit pattern rather than ==, so NaN equals NaN and 0.0F differs from -0.0F,
    * consistent with hashCode. Objects that are not FacePose fall back to the superclass
    * comparison.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof FacePose)) {
         return super.equals(obj);
      } else {
         FacePose other = (FacePose)obj;
         if (Float.floatToIntBits(this.getPitch()) != Float.floatToIntBits(other.getPitch())) {
            return false;
         } else if (Float.floatToIntBits(this.getYaw()) != Float.floatToIntBits(other.getYaw())) {
            return false;
         } else if (Float.floatToIntBits(this.getRoll()) != Float.floatToIntBits(other.getRoll())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * The result is cached in memoizedHashCode, where 0 means not yet computed. The descriptor,
    * then each field number followed by its angle's bits, then the unknown fields are folded in.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + Float.floatToIntBits(this.getPitch());
         hash = 37 * hash + 2;
         hash = 53 * hash + Float.floatToIntBits(this.getYaw());
         hash = 37 * hash + 3;
         hash = 53 * hash + Float.floatToIntBits(this.getRoll());
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public static FacePose parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static FacePose parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static FacePose parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static FacePose parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static FacePose parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static FacePose parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * The InputStream variants use parseWithIOException so that an underlying stream IOException
    * reaches the caller as itself rather than wrapped.
    */
   public static FacePose parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static FacePose parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix, then exactly that many bytes, so several messages can be read
    * one after another from the same stream.
    */
   public static FacePose parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static FacePose parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static FacePose parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static FacePose parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public FacePose.Builder newBuilderForType() {
      return newBuilder();
   }

   public static FacePose.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Starts from the defaults and merges prototype, so only its nonzero angles and its unknown
    * fields are copied.
    */
   public static FacePose.Builder newBuilder(FacePose prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergePose(prototype);
   }

   /**
    * The default instance has nothing to merge, so it gets a blank builder directly.
    */
   public FacePose.Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new FacePose.Builder() : (new FacePose.Builder()).mergePose(this);
   }

   protected FacePose.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new FacePose.Builder(parent);
   }

   public static FacePose getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<FacePose> parser() {
      return PARSER;
   }

   public Parser<FacePose> getParserForType() {
      return PARSER;
   }

   public FacePose getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Mutable counterpart that holds the three angles until buildPartial copies them into a new
    * FacePose; the builder stays usable after building.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<FacePose.Builder> implements QuaternaryMessageOrBuilder {
      private float pitch;
      private float yaw;
      private float roll;

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return DaenerysProto.facePoseFieldAccessorTable.ensureFieldAccessorsInitialized(FacePose.class, FacePose.Builder.class);
      }

      private Builder() {
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         if (FacePose.alwaysUseFieldBuilders) {
            ;
         }

      }

      /**
       * Sets the angles back to 0.0F after the superclass clears its own state, giving the same
       * state as a new builder.
       */
      public FacePose.Builder clear() {
         super.clear();
         this.pitch = 0.0F;
         this.yaw = 0.0F;
         this.roll = 0.0F;
         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return DaenerysProto.facePoseDescriptor;
      }

      public FacePose getDefaultInstanceForType() {
         return FacePose.getDefaultInstance();
      }

      /**
       * Because isInitialized always returns true for this message, build never throws here and
       * behaves like buildPartial.
       */
      public FacePose build() {
         FacePose result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * The builder constructor carries the builder's unknown fields into the result, and the
       * three angles are copied after it.
       */
      public FacePose buildPartial() {
         FacePose result = new FacePose(this);
         result.pitch_ = this.pitch;
         result.yaw_ = this.yaw;
         result.roll_ = this.roll;
         this.onBuilt();
         return result;
      }

      public FacePose.Builder clone() {
         return super.clone();
      }

      public FacePose.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public FacePose.Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public FacePose.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public FacePose.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public FacePose.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * A FacePose takes the typed merge below; other message types go through the superclass
       * merge, which works by descriptor.
       */
      public FacePose.Builder mergeFrom(Message other) {
         return other instanceof FacePose ? this.mergePose((FacePose)other) : super.mergeFrom(other);
      }

      /**
       * Only nonzero angles overwrite. Merging a pose with pitch 0 and yaw 10 into a builder
       * holding pitch 5 and yaw 1 leaves pitch 5 and sets yaw 10. Unknown fields are combined
       * rather than replaced.
       */
      public FacePose.Builder mergePose(FacePose other) {
         if (other == FacePose.getDefaultInstance()) {
            return this;
         } else {
            if (other.getPitch() != 0.0F) {
               this.setPitch(other.getPitch());
            }

            if (other.getYaw() != 0.0F) {
               this.setYaw(other.getYaw());
            }

            if (other.getRoll() != 0.0F) {
               this.setRoll(other.getRoll());
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * If parsing fails partway, the finally block still merges whatever was read before the
       * exception is rethrown, so the builder can end up holding partial input.
       */
      public FacePose.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         FacePose parsedMessage = null;

         try {
            parsedMessage = FacePose.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (FacePose)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergePose(parsedMessage);
            }

         }

         return this;
      }

      /**
       * The setters store any value, including 0.0F, and call onChanged to report the change; a
       * stored 0.0F is still left out when the message is serialized.
       */
      public FacePose.Builder setPitch(float value) {
         this.pitch = value;
         this.onChanged();
         return this;
      }

      public FacePose.Builder setYaw(float value) {
         this.yaw = value;
         this.onChanged();
         return this;
      }

      public FacePose.Builder setRoll(float value) {
         this.roll = value;
         this.onChanged();
         return this;
      }

      public final FacePose.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      public final FacePose.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }
}
