/*
 * Point3D is an immutable protocol-buffer message holding five float fields (x, y, z, valid,
 * visible), and Point3DBuilder is its mutable builder. Wire bytes reach a Point3D through PARSER,
 * which calls the stream-reading constructor; tags it does not recognise are kept in
 * unknownFields. Code that builds one in memory calls the builder setters and then build(), which
 * copies the builder values into a new message. writeTo and getSerializedSize emit only the
 * non-zero fields plus any kept unknown fields. Reflection goes through the descriptor and
 * accessor table held by Point3DProto, and the size and hash are memoized on the instance.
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

public final class Point3D
	extends GeneratedMessageV3
	implements Point3DOrBuilder
{
	private static final long serialVersionUID = 0L;
	
	/**
	 * These numbers must match the field numbers used by writeTo and getSerializedSize and encoded
	 * in the parser's tag values.
	 */
	public static final int X_FIELD_NUMBER = 1;
	public static final int Y_FIELD_NUMBER = 2;
	public static final int Z_FIELD_NUMBER = 3;
	public static final int VALID_FIELD_NUMBER = 4;
	public static final int VISIBLE_FIELD_NUMBER = 5;
	private float x_;
	private float y_;
	private float z_;
	private float valid_;
	private float visible_;
	/**
	 * Memo for isInitialized: -1 means not yet computed and 1 means initialized; in this class it
	 * is only ever set to 1.
	 */
	private byte memoizedIsInitialized = -1;
	
	/**
	 * Used by buildPartial, which assigns every field straight after this call.
	 */
	private Point3D(GeneratedMessageV3.Builder<?> builder)
	{
		super(builder);
	}
	
	private Point3D()
	{
		this.x_ = 0.0F;
		this.y_ = 0.0F;
		this.z_ = 0.0F;
		this.valid_ = 0.0F;
		this.visible_ = 0.0F;
	}
	
	@Override
	protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused)
	{
		return new Point3D();
	}
	
	@Override
	public final UnknownFieldSet getUnknownFields()
	{
		return this.unknownFields;
	}
	
	/**
	 * Reads tags until end of input (tag 0) or until parseUnknownField returns false. A repeated
	 * tag overwrites the earlier value, so the last value wins. A null registry is rejected up
	 * front.
	 */
	private Point3D(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		this();
		if (extensionRegistry == null) {
			throw new NullPointerException();
		}
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		int done = 0;
		try
		{
			while (done == 0) {
				int tag = input.readTag();
				switch (tag)
				{
				case 0: 
					done = 1;
					break;
				// The position of default among the labels does not affect matching. Any tag not
				// listed is stored in unknownFields so it is written out again by writeTo.
				default: 
					if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
						done = 1;
					}
					break;
				// A tag is (field number << 3) | wire type, with wire type 5 meaning 32-bit fixed;
				// for example x is (1 << 3) | 5 = 13 and visible is (5 << 3) | 5 = 45.
				case 13: 
					this.x_ = input.readFloat();
					break;
				case 21: 
					this.y_ = input.readFloat();
					break;
				case 29: 
					this.z_ = input.readFloat();
					break;
				case 37: 
					this.valid_ = input.readFloat();
					break;
				case 45: 
					this.visible_ = input.readFloat();
				}
			}
		}
		catch (InvalidProtocolBufferException e)
		{
			// Attaches the partly filled message so callers such as the builder's mergeFrom can
			// still merge what was read.
			throw e.setUnfinishedMessage(this);
		}
		catch (IOException e)
		{
			throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
		}
		finally
		{
			// Runs on failure too, so the unfinished message attached to the exception carries the
			// unknown fields read so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}
	
	public static final Descriptors.Descriptor getDescriptor()
	{
		return Point3DProto.point3DDescriptor;
	}
	
	@Override
	protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
	{
		// Connects the reflective accessors to this class and its builder; the table is shared
		// through Point3DProto.
		return Point3DProto.point3DFieldAccessorTable.ensureFieldAccessorsInitialized(Point3D.class, Point3DBuilder.class);
	}
	
	public float getX()
	{
		return this.x_;
	}
	
	public float getY()
	{
		return this.y_;
	}
	
	public float getZ()
	{
		return this.z_;
	}
	
	public float getValid()
	{
		return this.valid_;
	}
	
	public float getVisible()
	{
		return this.visible_;
	}
	
	@Override
	public final boolean isInitialized()
	{
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized == 1) {
			return true;
		}
		if (isInitialized == 0) {
			return false;
		}
		// There are no required fields, so the check always succeeds and is cached on the first
		// call.
		this.memoizedIsInitialized = 1;
		return true;
	}
	
	@Override
	public void writeTo(CodedOutputStream output)
		throws IOException
	{
		// A field equal to 0 is skipped, and so is -0.0F, because != treats it as equal to 0.0F. A
		// reader then sees the default 0 either way. NaN is not equal to 0, so it is written.
		if (this.x_ != 0.0F) {
			output.writeFloat(1, this.x_);
		}
		if (this.y_ != 0.0F) {
			output.writeFloat(2, this.y_);
		}
		if (this.z_ != 0.0F) {
			output.writeFloat(3, this.z_);
		}
		if (this.valid_ != 0.0F) {
			output.writeFloat(4, this.valid_);
		}
		if (this.visible_ != 0.0F) {
			output.writeFloat(5, this.visible_);
		}
		this.unknownFields.writeTo(output);
	}
	
	@Override
	public int getSerializedSize()
	{
		// -1 marks a size not yet computed. Because the message is immutable, the cached value
		// stays correct once stored.
		int size = this.memoizedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		// Fields 1–5 each cost a one-byte tag plus four bytes. With all five non-zero the total is
		// 5 × 5 = 25 bytes, plus the unknown fields.
		if (this.x_ != 0.0F) {
			size += CodedOutputStream.computeFloatSize(1, this.x_);
		}
		if (this.y_ != 0.0F) {
			size += CodedOutputStream.computeFloatSize(2, this.y_);
		}
		if (this.z_ != 0.0F) {
			size += CodedOutputStream.computeFloatSize(3, this.z_);
		}
		if (this.valid_ != 0.0F) {
			size += CodedOutputStream.computeFloatSize(4, this.valid_);
		}
		if (this.visible_ != 0.0F) {
			size += CodedOutputStream.computeFloatSize(5, this.visible_);
		}
		size += this.unknownFields.getSerializedSize();
		this.memoizedSize = size;
		return size;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this) {
			return true;
		}
		// For an object of another type, the result is left to the superclass.
		if (!(obj instanceof Point3D)) {
			return super.equals(obj);
		}
		Point3D other = (Point3D)obj;
		boolean result = true;
		// Comparing floatToIntBits makes NaN equal to NaN and 0.0F different from -0.0F, which
		// keeps equals consistent with hashCode.
		result = (result) && (Float.floatToIntBits(getX()) == Float.floatToIntBits(other.getX()));
		result = (result) && (Float.floatToIntBits(getY()) == Float.floatToIntBits(other.getY()));
		result = (result) && (Float.floatToIntBits(getZ()) == Float.floatToIntBits(other.getZ()));
		result = (result) && (Float.floatToIntBits(getValid()) == Float.floatToIntBits(other.getValid()));
		result = (result) && (Float.floatToIntBits(getVisible()) == Float.floatToIntBits(other.getVisible()));
		result = (result) && (this.unknownFields.equals(other.unknownFields));
		return result;
	}
	
	@Override
	public int hashCode()
	{
		// 0 serves as the not-computed marker, so a hash that really comes out as 0 is recomputed
		// on every call.
		if (this.memoizedHashCode != 0) {
			return this.memoizedHashCode;
		}
		// Each field's number is mixed in before its value, so equal values in different fields
		// change the hash differently. The descriptor's hash ties the result to this message type.
		int hash = 779;
		hash += getDescriptor().hashCode();
		hash = 37 * hash + 1;
		hash = 53 * hash + Float.floatToIntBits(getX());
		hash = 37 * hash + 2;
		hash = 53 * hash + Float.floatToIntBits(getY());
		hash = 37 * hash + 3;
		hash = 53 * hash + Float.floatToIntBits(getZ());
		hash = 37 * hash + 4;
		hash = 53 * hash + Float.floatToIntBits(getValid());
		hash = 37 * hash + 5;
		hash = 53 * hash + Float.floatToIntBits(getVisible());
		hash = 29 * hash + this.unknownFields.hashCode();
		this.memoizedHashCode = hash;
		return hash;
	}
	
	/**
	 * All the byte-source overloads hand off to PARSER and throw InvalidProtocolBufferException on
	 * malformed input.
	 */
	public static Point3D parseFrom(ByteBuffer data)
		throws InvalidProtocolBufferException
	{
		return PARSER.parseFrom(data);
	}
	
	public static Point3D parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return PARSER.parseFrom(data, extensionRegistry);
	}
	
	public static Point3D parseFrom(ByteString data)
		throws InvalidProtocolBufferException
	{
		return PARSER.parseFrom(data);
	}
	
	public static Point3D parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return PARSER.parseFrom(data, extensionRegistry);
	}
	
	public static Point3D parseFrom(byte[] data)
		throws InvalidProtocolBufferException
	{
		return PARSER.parseFrom(data);
	}
	
	public static Point3D parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return PARSER.parseFrom(data, extensionRegistry);
	}
	
	/**
	 * The stream overloads go through the parseWithIOException helper, so a read failure surfaces
	 * as IOException rather than being wrapped.
	 */
	public static Point3D parseFrom(InputStream input)
		throws IOException
	{
		return GeneratedMessageV3.parseWithIOException(PARSER, input);
	}
	
	public static Point3D parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
	}
	
	/**
	 * Reads a varint length prefix first and then exactly that many bytes, so several messages can
	 * follow one another in one stream.
	 */
	public static Point3D parseDelimitedFrom(InputStream input)
		throws IOException
	{
		return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
	}
	
	public static Point3D parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}
	
	public static Point3D parseFrom(CodedInputStream input)
		throws IOException
	{
		return GeneratedMessageV3.parseWithIOException(PARSER, input);
	}
	
	public static Point3D parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
	}
	
	@Override
	public Point3DBuilder newBuilderForType()
	{
		return newBuilder();
	}
	
	public static Point3DBuilder newBuilder()
	{
		return DEFAULT_INSTANCE.toBuilder();
	}
	
	public static Point3DBuilder newBuilder(Point3D prototype)
	{
		// Starts from an empty builder and copies in the prototype's non-zero fields and unknown
		// fields.
		return DEFAULT_INSTANCE.toBuilder().mergePoint3D(prototype);
	}
	
	@Override
	public Point3DBuilder toBuilder()
	{
		// The default instance has nothing to copy, so it gets a blank builder; any other instance
		// is merged into a new one.
		return this == DEFAULT_INSTANCE ? new Point3DBuilder() : new Point3DBuilder().mergePoint3D(this);
	}
	
	@Override
	protected Point3DBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
	{
		return new Point3DBuilder(parent);
	}
	
	public static Point3D getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}
	
	public static Parser<Point3D> parser()
	{
		return PARSER;
	}
	
	@Override
	public Parser<Point3D> getParserForType()
	{
		return PARSER;
	}
	
	@Override
	public Point3D getDefaultInstanceForType()
	{
		return DEFAULT_INSTANCE;
	}
	
	/**
	 * Declared before PARSER, so static initialisation creates the default instance first.
	 */
	private static final Point3D DEFAULT_INSTANCE = new Point3D();
	
	/**
	 * Holds pending values in its own fields until buildPartial copies them; it may be reused
	 * after building.
	 */
	public static final class Point3DBuilder
		extends GeneratedMessageV3.Builder<Point3DBuilder>
		implements Point3DOrBuilder
	{
		private float xValue;
		private float yValue;
		private float zValue;
		private float validValue;
		private float visibleValue;
		
		@Override
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
		{
			return Point3DProto.point3DFieldAccessorTable.ensureFieldAccessorsInitialized(Point3D.class, Point3DBuilder.class);
		}
		
		private Point3DBuilder()
		{
			maybeInitFieldBuilders();
		}
		
		private Point3DBuilder(GeneratedMessageV3.BuilderParent parent)
		{
			super(parent);
			maybeInitFieldBuilders();
		}
		
		/**
		 * The body is empty; this class has no message-typed fields needing nested builders.
		 */
		private void maybeInitFieldBuilders()
		{
			if (Point3D.alwaysUseFieldBuilders) {}
		}
		
		@Override
		public Point3DBuilder clear()
		{
			// Resets every value to 0 so that a later build yields a message equal to the default.
			super.clear();
			this.xValue = 0.0F;
			
			this.yValue = 0.0F;
			
			this.zValue = 0.0F;
			
			this.validValue = 0.0F;
			
			this.visibleValue = 0.0F;
			
			return this;
		}
		
		@Override
		public Descriptors.Descriptor getDescriptorForType()
		{
			return Point3DProto.point3DDescriptor;
		}
		
		@Override
		public Point3D getDefaultInstanceForType()
		{
			return Point3D.getDefaultInstance();
		}
		
		@Override
		public Point3D build()
		{
			// isInitialized is always true here, so this check never throws for this type.
			Point3D result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}
		
		@Override
		public Point3D buildPartial()
		{
			// onBuilt notifies the builder machinery that a message was produced from this
			// builder.
			Point3D result = new Point3D(this);
			result.x_ = this.xValue;
			result.y_ = this.yValue;
			result.z_ = this.zValue;
			result.valid_ = this.validValue;
			result.visible_ = this.visibleValue;
			onBuilt();
			return result;
		}
		
		@Override
		public Point3DBuilder clone()
		{
			return super.clone();
		}
		
		@Override
		public Point3DBuilder setField(Descriptors.FieldDescriptor field, Object value)
		{
			return super.setField(field, value);
		}
		
		@Override
		public Point3DBuilder clearField(Descriptors.FieldDescriptor field)
		{
			return super.clearField(field);
		}
		
		@Override
		public Point3DBuilder clearOneof(Descriptors.OneofDescriptor oneof)
		{
			return super.clearOneof(oneof);
		}
		
		@Override
		public Point3DBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
		{
			return super.setRepeatedField(field, index, value);
		}
		
		@Override
		public Point3DBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
		{
			return super.addRepeatedField(field, value);
		}
		
		@Override
		public Point3DBuilder mergeFrom(Message other)
		{
			// A Point3D takes the typed merge path; any other Message falls back to the reflective
			// merge in the superclass.
			if ((other instanceof Point3D)) {
				return mergePoint3D((Point3D)other);
			}
			super.mergeFrom(other);
			return this;
		}
		
		public Point3DBuilder mergePoint3D(Point3D other)
		{
			// Merging the default adds nothing, so it returns at once.
			if (other == Point3D.getDefaultInstance()) {
				return this;
			}
			// Only non-zero source values overwrite. If the builder holds x = 2 and the source has
			// x = 0, x stays 2, so a merge cannot reset a field to 0.
			if (other.getX() != 0.0F) {
				setX(other.getX());
			}
			if (other.getY() != 0.0F) {
				setY(other.getY());
			}
			if (other.getZ() != 0.0F) {
				setZ(other.getZ());
			}
			if (other.getValid() != 0.0F) {
				setValid(other.getValid());
			}
			if (other.getVisible() != 0.0F) {
				setVisible(other.getVisible());
			}
			// Unknown fields from the source are merged in, not replacing the builder's own.
			mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}
		
		@Override
		public final boolean isInitialized()
		{
			return true;
		}
		
		@Override
		public Point3DBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
		{
			Point3D parsedMessage = null;
			try
			{
				// parsePartialFrom skips the initialization check, which this type would pass
				// anyway.
				parsedMessage = Point3D.PARSER.parsePartialFrom(input, extensionRegistry);
			}
			catch (InvalidProtocolBufferException e)
			{
				// Keeps the partly parsed message so the finally block merges whatever was read
				// before the error, then rethrows the underlying IOException if there is one.
				parsedMessage = (Point3D)e.getUnfinishedMessage();
				throw e.unwrapIOException();
			}
			finally
			{
				// It is null only when no message, full or partial, was obtained.
				if (parsedMessage != null) {
					mergePoint3D(parsedMessage);
				}
			}
			return this;
		}
		
		public Point3DBuilder setX(float value)
		{
			// onChanged tells a parent builder, if any, that this one now differs.
			this.xValue = value;
			onChanged();
			return this;
		}
		
		public Point3DBuilder setY(float value)
		{
			this.yValue = value;
			onChanged();
			return this;
		}
		
		public Point3DBuilder setZ(float value)
		{
			this.zValue = value;
			onChanged();
			return this;
		}
		
		public Point3DBuilder setValid(float value)
		{
			this.validValue = value;
			onChanged();
			return this;
		}
		
		public Point3DBuilder setVisible(float value)
		{
			this.visibleValue = value;
			onChanged();
			return this;
		}
		
		@Override
		public final Point3DBuilder setUnknownFields(UnknownFieldSet unknownFields)
		{
			return super.setUnknownFields(unknownFields);
		}
		
		@Override
		public final Point3DBuilder mergeUnknownFields(UnknownFieldSet unknownFields)
		{
			return super.mergeUnknownFields(unknownFields);
		}
	}
	
	/**
	 * Every parse entry point ends here, building a Point3D directly from the stream through the
	 * parsing constructor.
	 */
	private static final Parser<Point3D> PARSER = new AbstractParser()
	{
		@Override
		public Point3D parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return new Point3D(input, extensionRegistry);
		}
	};
}
