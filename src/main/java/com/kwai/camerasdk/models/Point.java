/*
 * Holds an immutable protobuf message with three float fields, x, y and visible, together with its
 * mutable PointBuilder. Encoded bytes become a Point through the static PARSER, whose
 * parsePartialFrom runs the stream constructor that reads tags until the input ends. Values set in
 * code go through the PointBuilder setters, and buildPartial copies them into a new Point. Both
 * paths share the descriptor and field accessor table held by Point3DProto. writeTo and
 * getSerializedSize emit only fields that differ from 0.0, plus any unknown fields kept from
 * parsing.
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

public final class Point extends GeneratedMessageV3 implements OctonaryMessageOrBuilder
{
    /**
     * Used only by PointBuilder.buildPartial, which assigns x_, y_ and visible_ right after this
     * call, so the base constructor sees no field values.
     */
    private Point(GeneratedMessageV3.Builder<?> paramBuilder)
    {
        super(paramBuilder);
    }
    
    public static final Descriptors.Descriptor getDescriptor()
    {
        return Point3DProto.pointDescriptor;
    }
    
    /**
     * Backs DEFAULT_INSTANCE and newInstance. Every float starts at 0.0, which is also the value
     * that serialization leaves out.
     */
    private Point()
    {
        this.memoizedIsInitialized = -1;
        this.x_ = 0.0F;
        this.y_ = 0.0F;
        this.visible_ = 0.0F;
    }
    
    /**
     * Reflective creation hook of GeneratedMessageV3; it returns an empty Point equal in content
     * to the default instance.
     */
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter paramUnusedPrivateParameter)
    {
        return new Point();
    }
    
    public final UnknownFieldSet getUnknownFields()
    {
        return this.unknownFields;
    }
    
    /**
     * Reads one message from the stream into this new instance. Parsing stops at end of input, or
     * at a tag that parseUnknownField rejects, such as an end-group tag.
     */
    private Point(CodedInputStream cs, ExtensionRegistryLite content)
    throws InvalidProtocolBufferException
    {
        this();
        // The registry is passed on to parseUnknownField, so a null one is refused before any byte
        // is read.
        if (content == null) {
            throw new NullPointerException();
        }
        boolean bool1 = false;
        UnknownFieldSet.Builder localBuilder = UnknownFieldSet.newBuilder();
        try
        {
            boolean bool2;
            // bool1 and bool2 both mean "stop reading"; bool2 is the value for this pass, and
            // bool1 carries it into the next check.
            do
            {
                if (bool1) {
                    break;
                }
                int i = cs.readTag();int j = i;
                // Each tag is the field number shifted left by three, ORed with wire type 5 (fixed
                // 32-bit). For example, field 2 gives (2<<3)|5 = 21, and each case then reads 4
                // bytes as a float.
                switch (i)
                {
                    // readTag returns 0 once the input is exhausted, which ends the message
                    // normally.
                    case 0: 
                        bool2 = true;
                        break;
                    case 13: 
                        this.x_ = cs.readFloat();
                        bool2 = bool1;
                        break;
                    case 21: 
                        this.y_ = cs.readFloat();
                        bool2 = bool1;
                        break;
                    case 29: 
                        this.visible_ = cs.readFloat();
                        bool2 = bool1;
                        break;
                    default: 
                        // Any other field number or wire type is stored in localBuilder rather
                        // than dropped, so writeTo can emit it again later.
                        if (!parseUnknownField(cs, localBuilder, content, j)) {
                            bool2 = true;
                        } else {
                            bool2 = bool1;
                        }
                        break;
                    }
                bool1 = bool2;
            }while (!bool2);
        }
        catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
        {
            // Attaching this partly filled instance lets callers such as PointBuilder.mergeFrom
            // recover the fields read before the failure.
            throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
        }
        catch (IOException localIOException)
        {
            throw new InvalidProtocolBufferException(localIOException).setUnfinishedMessage(this);
        }
        finally
        {
            // This runs on both success and failure, so even an unfinished message handed out with
            // an exception has its unknown fields set.
            this.unknownFields = localBuilder.build();
            makeExtensionsImmutable();
        }
    }
    
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
    {
        // Lazily binds the shared accessor table to this class and the builder, which reflective
        // get and set by descriptor depend on.
        return Point3DProto.pointFieldAccessorTable.ensureFieldAccessorsInitialized(Point.class, PointBuilder.class);
    }
    
    /**
     * The field numbers 1, 2 and 3 are the same ones encoded in the parse tags 13, 21 and 29 and
     * used in writeTo.
     */
    public static final int X_FIELD_NUMBER = 1;
    private float x_;
    public float getX()
    {
        return this.x_;
    }
    
    public static final int Y_FIELD_NUMBER = 2;
    private float y_;
    public float getY()
    {
        return this.y_;
    }
    
    public static final int VISIBLE_FIELD_NUMBER = 3;
    private float visible_;
    public float getVisible()
    {
        return this.visible_;
    }
    
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized()
    {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        
        // The message has no required fields, so the first check always succeeds and caches 1.
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    public void writeTo(CodedOutputStream output)
    throws IOException
    {
        // A value equal to 0.0F is skipped. -0.0F compares equal to 0.0F, so it is skipped too and
        // parses back as 0.0.
        if (this.x_ != 0.0F) {
            output.writeFloat(1, this.x_);
        }
        if (this.y_ != 0.0F) {
            output.writeFloat(2, this.y_);
        }
        if (this.visible_ != 0.0F) {
            output.writeFloat(3, this.visible_);
        }
        // Unknown fields are written after the known ones, so the output round-trips whatever the
        // parser kept.
        this.unknownFields.writeTo(output);
    }
    
    public int getSerializedSize()
    {
        // memoizedSize is -1 until the first call. The cached value stays valid because the fields
        // never change after construction.
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (this.x_ != 0.0F) {
            // Each non-zero float costs 1 tag byte plus 4 data bytes, so x=1, y=2, visible=0 with
            // no unknown fields gives 5 + 5 = 10.
            i = 0 + CodedOutputStream.computeFloatSize(1, this.x_);
        }
        if (this.y_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(2, this.y_);
        }
        if (this.visible_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(3, this.visible_);
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSize = i;
        return i;
    }
    
    private static final long serialVersionUID = 0L;
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Point)) {
            // For objects that are not a Point, the decision is left to the generic message
            // comparison of the base class.
            return super.equals(obj);
        }
        Point other = (Point)obj;
        
        // Comparing raw bits makes NaN equal to NaN, and makes 0.0F and -0.0F unequal, unlike the
        // == checks used when serializing.
        if (Float.floatToIntBits(getX()) != Float.floatToIntBits(other.getX())) {
            return false;
        }
        if (Float.floatToIntBits(getY()) != Float.floatToIntBits(other.getY())) {
            return false;
        }
        if (Float.floatToIntBits(getVisible()) != Float.floatToIntBits(other.getVisible())) {
            return false;
        }
        return this.unknownFields.equals(other.unknownFields);
    }
    
    public int hashCode()
    {
        // 0 marks "not computed", so a hash that happens to come out as 0 is recomputed on each
        // call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // The descriptor hash is mixed first. Then, for each field in turn, its number (times 37)
        // and its float bits (times 53) are mixed, and the unknown fields come last (times 29).
        int i = 779 + getDescriptor().hashCode();
        i = i * 37 + 1;
        i = i * 53 + Float.floatToIntBits(getX());
        i = i * 37 + 2;
        i = i * 53 + Float.floatToIntBits(getY());
        i = i * 37 + 3;
        i = i * 53 + Float.floatToIntBits(getVisible());
        i = i * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }
    
    /**
     * Each parseFrom overload hands off to PARSER, so all of them go through the same stream
     * constructor.
     */
    public static Point parseFrom(ByteBuffer data)
    throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }
    
    public static Point parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static Point parseFrom(ByteString data)
    throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }
    
    public static Point parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static Point parseFrom(byte[] data)
    throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }
    
    public static Point parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static Point parseFrom(InputStream input)
    throws IOException
    {
        // The parseWithIOException helpers surface stream failures as IOException rather than
        // wrapping them.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    
    public static Point parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
    {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    
    /**
     * Reads a varint length prefix first, then parses just that many bytes, which allows several
     * messages to sit back to back in one stream.
     */
    public static Point parseDelimitedFrom(InputStream input)
    throws IOException
    {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    
    public static Point parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
    {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    
    public static Point parseFrom(CodedInputStream input)
    throws IOException
    {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    
    public static Point parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
    {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    
    public PointBuilder newBuilderForType()
    {
        return newBuilder();
    }
    
    public static PointBuilder newBuilder()
    {
        // Starts from an empty builder, because toBuilder on the default instance skips merging.
        return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static PointBuilder newBuilder(Point prototype)
    {
        return DEFAULT_INSTANCE.toBuilder().mergePoint(prototype);
    }
    
    public PointBuilder toBuilder()
    {
        // Merging the default instance would copy nothing, so that case just returns a fresh
        // builder.
        return this == DEFAULT_INSTANCE ? new PointBuilder() : new PointBuilder().mergePoint(this);
    }
    
    protected PointBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
    {
        // Used when this message is nested in another builder, so that changes reach the parent
        // through onChanged.
        return new PointBuilder(parent);
    }
    
    public static final class PointBuilder extends GeneratedMessageV3.Builder<PointBuilder> implements OctonaryMessageOrBuilder
    {
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return Point3DProto.pointFieldAccessorTable.ensureFieldAccessorsInitialized(Point.class, PointBuilder.class);
        }
        
        private PointBuilder()
        {
            maybeUseFieldBuilders();
        }
        
        private PointBuilder(GeneratedMessageV3.BuilderParent parent)
        {
            super(parent);
            maybeUseFieldBuilders();
        }
        
        private void maybeUseFieldBuilders()
        {
            if (Point.alwaysUseFieldBuilders) {}
        }
        
        /**
         * Resets all three values to 0.0, the same state as a new builder.
         */
        public PointBuilder clear()
        {
            super.clear();
            this.xValue = 0.0F;
            this.yValue = 0.0F;
            this.visibleValue = 0.0F;
            
            return this;
        }
        
        public Descriptors.Descriptor getDescriptorForType()
        {
            return Point3DProto.pointDescriptor;
        }
        
        public Point getDefaultInstanceForType()
        {
            return Point.getDefaultInstance();
        }
        
        public Point build()
        {
            // Point.isInitialized never finds a missing field, so in practice this behaves like
            // buildPartial.
            Point result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }
        
        public Point buildPartial()
        {
            // The builder is passed to the constructor for base-class state, then each pending
            // value is copied across.
            Point result = new Point(this);
            result.x_ = this.xValue;
            result.y_ = this.yValue;
            result.visible_ = this.visibleValue;

            // Tells the base builder that a message was produced, so later edits are reported to
            // any parent again.
            onBuilt();
            return result;
        }
        
        public PointBuilder clone()
        {
            return super.clone();
        }
        
        public PointBuilder setField(Descriptors.FieldDescriptor field, Object value)
        {
            return super.setField(field, value);
        }
        
        public PointBuilder clearField(Descriptors.FieldDescriptor field)
        {
            return super.clearField(field);
        }
        
        public PointBuilder clearOneof(Descriptors.OneofDescriptor oneof)
        {
            return super.clearOneof(oneof);
        }
        
        public PointBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
        {
            return super.setRepeatedField(field, index, value);
        }
        
        public PointBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
        {
            return super.addRepeatedField(field, value);
        }
        
        public PointBuilder mergeFrom(Message other)
        {
            // A Point takes the typed merge; any other message type falls back to descriptor-based
            // merging in the base class.
            if ((other instanceof Point)) {
                return mergePoint((Point)other);
            }
            super.mergeFrom(other);
            return this;
        }
        
        public PointBuilder mergePoint(Point other)
        {
            // An identity check on the default instance is a quick exit, since all its fields are
            // 0.0 and it has no unknown fields.
            if (other == Point.getDefaultInstance()) {
                return this;
            }
            // Only non-zero values overwrite the builder. With x=5 already set, merging a Point
            // whose x is 0.0 leaves x at 5, so a merge can never reset a field to 0.
            if (other.getX() != 0.0F) {
                setX(other.getX());
            }
            if (other.getY() != 0.0F) {
                setY(other.getY());
            }
            if (other.getVisible() != 0.0F) {
                setVisible(other.getVisible());
            }
            // Unknown fields are combined with those already in the builder, not replaced.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }
        
        public final boolean isInitialized()
        {
            return true;
        }
        
        public PointBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
        {
            Point parsedMessage = null;
            try
            {
                // parsePartialFrom does not check initialization, so a message is returned even
                // when nothing was read.
                parsedMessage = Point.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e)
            {
                // The partial message is kept so that the finally block can merge the fields read
                // before the error, and then the cause is rethrown.
                parsedMessage = (Point)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            }
            finally
            {
                // On success this merges the full result; on an error it merges whatever was read
                // before the error.
                if (parsedMessage != null) {
                    mergePoint(parsedMessage);
                }
            }
            return this;
        }
        
        private float xValue;
        
        /**
         * Each setter calls onChanged, so a parent builder, if any, learns about the edit. The
         * builder is returned so calls can be chained.
         */
        public PointBuilder setX(float value)
        {
            this.xValue = value;
            onChanged();
            return this;
        }
        
        private float yValue;
        
        public PointBuilder setY(float value)
        {
            this.yValue = value;
            onChanged();
            return this;
        }
        
        private float visibleValue;
        
        public PointBuilder setVisible(float value)
        {
            this.visibleValue = value;
            onChanged();
            return this;
        }
        
        public final PointBuilder setUnknownFields(UnknownFieldSet unknownFields)
        {
            return super.setUnknownFields(unknownFields);
        }
        
        public final PointBuilder mergeUnknownFields(UnknownFieldSet unknownFields)
        {
            return super.mergeUnknownFields(unknownFields);
        }
    }
    
    public static Point getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Shared empty message. It is created before PARSER and is returned by getDefaultInstance and
     * getDefaultInstanceForType.
     */
    private static final Point DEFAULT_INSTANCE = new Point();
    /**
     * The parser builds each message straight from the stream constructor, so parse errors carry
     * the unfinished Point.
     */
    private static final Parser<Point> PARSER = new AbstractParser()
    {
        public Point parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
        {
            return new Point(input, extensionRegistry);
        }
    };
    public static Parser<Point> parser()
    {
        return PARSER;
    }
    
    /**
     * Returns the same static PARSER as parser(), so the reflective and static entry points parse
     * in the same way.
     */
    public Parser<Point> getParserForType()
    {
        return PARSER;
    }
    
    public Point getDefaultInstanceForType()
    {
        return DEFAULT_INSTANCE;
    }
}
