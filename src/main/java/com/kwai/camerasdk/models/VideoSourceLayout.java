/*
 * Immutable protobuf message holding a display-layout override as a raw enum number, a width and a
 * height float, and a repeated list of VideoSourceSubLayout messages. Instances come either from
 * the stream constructor, which PARSER runs for every static parseFrom, or from
 * VideoSourceLayoutBuilder, whose buildPartial copies the builder's fields into a new object.
 * toBuilder and mergeLayout carry data back into a builder. writeTo and getSerializedSize must
 * skip exactly the same default-valued fields. Size and hash are cached in inherited fields, which
 * holds only because an instance is never changed after construction.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

public final class VideoSourceLayout extends
    GeneratedMessageV3 implements
    VideoSourceLayoutOrBuilder {
private static final long serialVersionUID = 0L;
  // Use VideoSourceLayout.newBuilder() to construct.
  private VideoSourceLayout(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets the defaults: override number 0 and the shared empty immutable list. Width and height
   * stay 0F by Java default. DEFAULT_INSTANCE, newInstance and the stream constructor all start
   * from here.
   */
  private VideoSourceLayout() {
    displayLayoutOverride_ = 0;
    subLayouts_ = java.util.Collections.emptyList();
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new VideoSourceLayout();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tags until tag 0 marks the end of input, or until parseUnknownField returns false, which
   * ends this message early. Unrecognized tags are kept in the unknown-field set so they are
   * written out again by writeTo.
   */
  private VideoSourceLayout(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry fails before any byte is read, even though these four fields never consult
    // it.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Local ownership flag for this parse: bit 0 is set once subLayouts_ has been replaced by a
    // fresh ArrayList. This keeps the shared empty list from ever being appended to.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        // A tag is (field number << 3) | wire type: 8 is field 1 as a varint, 21 and 29 are fields
        // 2 and 3 as fixed32, and 34 is field 4 length-delimited. A repeated scalar tag overwrites
        // the earlier value, so the last one wins.
        switch (tag) {
          case 0:
            done = true;
            break;
          // Case order has no effect here, because switch matches by value even though default
          // comes before the numbered cases.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            // The number is stored unchecked, so values with no enum constant survive the parse
            // and reappear from getDisplayLayoutOverrideValue.
            int rawValue = input.readEnum();

            displayLayoutOverride_ = rawValue;
            break;
          }
          case 21: {

            width_ = input.readFloat();
            break;
          }
          case 29: {

            height_ = input.readFloat();
            break;
          }
          case 34: {
            // The first sub-layout swaps the empty list for a mutable ArrayList. Later ones
            // append, so the list keeps the order of the wire.
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              subLayouts_ = new java.util.ArrayList<VideoSourceSubLayout>();
              mutable_bitField0_ |= 0x00000001;
            }
            subLayouts_.add(
                input.readMessage(VideoSourceSubLayout.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled object is attached to the exception, so a caller such as the builder's
      // mergeFrom can recover the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on failure too, so even an unfinished message attached to an
      // exception has a frozen list and built unknown fields.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        subLayouts_ = java.util.Collections.unmodifiableList(subLayouts_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return VideoSourceLayoutProto.videoSourceLayoutDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflective field descriptors to this class and its builder, initializing the
    // accessors on first use.
    return VideoSourceLayoutProto.videoSourceLayoutFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            VideoSourceLayout.class,
            VideoSourceLayout.VideoSourceLayoutBuilder.class);
  }

  public static final int DISPLAY_LAYOUT_OVERRIDE_FIELD_NUMBER = 1;
  /**
   * Holds the wire number, not an enum constant, so unknown numbers are not lost.
   */
  private int displayLayoutOverride_;

  /**
   * Returns the stored number unchanged, including numbers that getDisplayLayoutOverride reports
   * as UNRECOGNIZED.
   */
  public int getDisplayLayoutOverrideValue() {
    return displayLayoutOverride_;
  }

  /**
   * Numbers without a matching enum constant map to {@code UNRECOGNIZED}.
   */
  public DisplayLayout getDisplayLayoutOverride() {
    @SuppressWarnings("deprecation")
    DisplayLayout result = DisplayLayout.valueOf(displayLayoutOverride_);
    return result == null ? DisplayLayout.UNRECOGNIZED : result;
  }

  public static final int WIDTH_FIELD_NUMBER = 2;
  private float width_;

  /**
   * <code>float width = 2;</code>
   * @return The width.
   */
  public float getWidth() {
    return width_;
  }

  public static final int HEIGHT_FIELD_NUMBER = 3;
  private float height_;

  /**
   * <code>float height = 3;</code>
   * @return The height.
   */
  public float getHeight() {
    return height_;
  }

  public static final int SUB_LAYOUTS_FIELD_NUMBER = 4;
  /**
   * After construction this list is one of three things: the shared empty list, the unmodifiable
   * wrapper made by the parse, or the list handed over in buildPartial.
   */
  private List<VideoSourceSubLayout> subLayouts_;

  public List<VideoSourceSubLayout> getSubLayoutsList() {
    // Returns the stored list object itself, not a copy. The same holds for
    // getSubLayoutsOrBuilderList.
    return subLayouts_;
  }

  public List<? extends VideoSourceSubLayoutOrBuilder>
      getSubLayoutsOrBuilderList() {
    return subLayouts_;
  }

  public int getSubLayoutsCount() {
    return subLayouts_.size();
  }

  public VideoSourceSubLayout getSubLayouts(int index) {
    // An index outside 0 to getSubLayoutsCount() - 1 throws IndexOutOfBoundsException, following
    // the List contract.
    return subLayouts_.get(index);
  }

  public VideoSourceSubLayoutOrBuilder getSubLayoutsOrBuilder(
      int index) {
    return subLayouts_.get(index);
  }

  /**
   * Cache states: -1 means not yet checked, 1 means true, 0 means false. With nothing required
   * here, the check always settles on 1.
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
      throws java.io.IOException {
    // Fields holding their default are omitted, so an all-default message with no sub-layouts
    // writes only its unknown fields. Because -0F != 0F is false in Java, a width of -0F is not
    // written and reads back as 0F.
    if (displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
      output.writeEnum(1, displayLayoutOverride_);
    }
    if (width_ != 0F) {
      output.writeFloat(2, width_);
    }
    if (height_ != 0F) {
      output.writeFloat(3, height_);
    }
    // Every sub-layout is written as its own length-delimited field 4, in list order, even if it
    // is itself empty.
    for (int i = 0; i < subLayouts_.size(); i++) {
      output.writeMessage(4, subLayouts_.get(i));
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed. The conditions below must match writeTo exactly, or a
    // parent's length prefix would disagree with the bytes written. Example: width 1.5F alone
    // costs 1 tag byte plus 4 float bytes, so 5.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
      size += CodedOutputStream.computeEnumSize(1, displayLayoutOverride_);
    }
    if (width_ != 0F) {
      size += CodedOutputStream.computeFloatSize(2, width_);
    }
    if (height_ != 0F) {
      size += CodedOutputStream.computeFloatSize(3, height_);
    }
    for (int i = 0; i < subLayouts_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(4, subLayouts_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Other message types go to the superclass comparison. Floats are compared by bit pattern, so
    // NaN equals an identical NaN while 0F and -0F differ, which keeps equals consistent with
    // hashCode.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof VideoSourceLayout)) {
      return super.equals(obj);
    }
    VideoSourceLayout other = (VideoSourceLayout) obj;

    if (displayLayoutOverride_ != other.displayLayoutOverride_) return false;
    if (java.lang.Float.floatToIntBits(getWidth())
        != java.lang.Float.floatToIntBits(
            other.getWidth())) return false;
    if (java.lang.Float.floatToIntBits(getHeight())
        != java.lang.Float.floatToIntBits(
            other.getHeight())) return false;
    if (!getSubLayoutsList()
        .equals(other.getSubLayoutsList())) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A cached 0 counts as not computed, so a hash that really is 0 is just recomputed on each
    // call. Width and height are always mixed in, but sub-layouts only when the list is non-empty.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + DISPLAY_LAYOUT_OVERRIDE_FIELD_NUMBER;
    hash = (53 * hash) + displayLayoutOverride_;
    hash = (37 * hash) + WIDTH_FIELD_NUMBER;
    hash = (53 * hash) + java.lang.Float.floatToIntBits(
        getWidth());
    hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
    hash = (53 * hash) + java.lang.Float.floatToIntBits(
        getHeight());
    if (getSubLayoutsCount() > 0) {
      hash = (37 * hash) + SUB_LAYOUTS_FIELD_NUMBER;
      hash = (53 * hash) + getSubLayoutsList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload routes through PARSER. The in-memory forms report bad input as
   * InvalidProtocolBufferException, while the stream forms go through parseWithIOException and can
   * throw a plain IOException.
   */
  public static VideoSourceLayout parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static VideoSourceLayout parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static VideoSourceLayout parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static VideoSourceLayout parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static VideoSourceLayout parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix, then only that many bytes, so several messages can follow one
   * another in one stream.
   */
  public static VideoSourceLayout parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static VideoSourceLayout parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static VideoSourceLayout parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public VideoSourceLayoutBuilder newBuilderForType() { return newBuilder(); }
  public static VideoSourceLayoutBuilder newBuilder() {
    // Starting from the default instance gives an empty builder with no merge step.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static VideoSourceLayoutBuilder newBuilder(VideoSourceLayout prototype) {
    // Only the prototype's non-default fields and its sub-layouts are applied to the fresh
    // builder.
    return DEFAULT_INSTANCE.toBuilder().mergeLayout(prototype);
  }
  @Override
  public VideoSourceLayoutBuilder toBuilder() {
    // The default instance skips mergeLayout, since it has nothing to contribute.
    return this == DEFAULT_INSTANCE
        ? new VideoSourceLayoutBuilder() : new VideoSourceLayoutBuilder().mergeLayout(this);
  }

  @Override
  protected VideoSourceLayoutBuilder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes upward through onChanged, so an enclosing
    // builder knows its nested value changed.
    VideoSourceLayoutBuilder builder = new VideoSourceLayoutBuilder(parent);
    return builder;
  }
  /**
   * Mutable mirror of the message's fields. Sub-layouts live in exactly one of two places: the
   * plain list subLayouts_, or subLayoutsBuilder_ once getSubLayoutsFieldBuilder has run
   * (subLayouts_ then becomes null). Every list operation therefore branches on which one is
   * active.
   */
  public static final class VideoSourceLayoutBuilder extends
      GeneratedMessageV3.Builder<VideoSourceLayoutBuilder> implements
          VideoSourceLayoutOrBuilder {
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return VideoSourceLayoutProto.videoSourceLayoutFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              VideoSourceLayout.class, VideoSourceLayout.VideoSourceLayoutBuilder.class);
    }

    // Construct using com.kwai.camerasdk.models.VideoSourceLayout.newBuilder()
    private VideoSourceLayoutBuilder() {
      maybeForceBuilderInitialization();
    }

    private VideoSourceLayoutBuilder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When this runtime flag is set, the field builder is created at once, so the builder uses
      // the field-builder path from the start.
      if (VideoSourceLayout.alwaysUseFieldBuilders) {
        getSubLayoutsFieldBuilder();
      }
    }
    @Override
    public VideoSourceLayoutBuilder clear() {
      super.clear();
      displayLayoutOverride_ = 0;

      width_ = 0F;

      height_ = 0F;

      // The plain list goes back to the shared empty list and ownership is dropped. An existing
      // field builder is emptied in place instead, so it stays attached.
      if (subLayoutsBuilder_ == null) {
        subLayouts_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        subLayoutsBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return VideoSourceLayoutProto.videoSourceLayoutDescriptor;
    }

    @Override
    public VideoSourceLayout getDefaultInstanceForType() {
      return VideoSourceLayout.getDefaultInstance();
    }

    @Override
    public VideoSourceLayout build() {
      VideoSourceLayout result = buildPartial();
      // The builder's isInitialized always returns true, so this check never throws here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public VideoSourceLayout buildPartial() {
      VideoSourceLayout result = new VideoSourceLayout(this);
      int from_bitField0_ = bitField0_;
      result.displayLayoutOverride_ = displayLayoutOverride_;
      result.width_ = width_;
      result.height_ = height_;
      if (subLayoutsBuilder_ == null) {
        // Ownership handoff: an owned list is wrapped unmodifiable and the bit cleared, so the
        // message and the builder share a list neither can change. Example: after two adds,
        // buildPartial gives the message a view of 2. A third add in the builder first copies
        // through ensureSubLayoutsIsMutable, so the message still sees 2.
        if (((bitField0_ & 0x00000001) != 0)) {
          subLayouts_ = java.util.Collections.unmodifiableList(subLayouts_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.subLayouts_ = subLayouts_;
      } else {
        result.subLayouts_ = subLayoutsBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public VideoSourceLayoutBuilder clone() {
      return super.clone();
    }
    @Override
    public VideoSourceLayoutBuilder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public VideoSourceLayoutBuilder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public VideoSourceLayoutBuilder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public VideoSourceLayoutBuilder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public VideoSourceLayoutBuilder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public VideoSourceLayoutBuilder mergeFrom(Message other) {
      // Same-type messages take the direct mergeLayout path; any other Message is merged
      // reflectively by the superclass.
      if (other instanceof VideoSourceLayout) {
        return mergeLayout((VideoSourceLayout)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Scalars are copied only when non-default in other, so a merge never resets a set value.
     * Example: width 2F merged with width 0F stays 2F, but merged with 3F becomes 3F. Lists are
     * concatenated: [a] merged with [b,c] gives [a,b,c].
     */
    public VideoSourceLayoutBuilder mergeLayout(VideoSourceLayout other) {
      if (other == VideoSourceLayout.getDefaultInstance()) return this;
      if (other.displayLayoutOverride_ != 0) {
        setDisplayLayoutOverrideValue(other.getDisplayLayoutOverrideValue());
      }
      if (other.getWidth() != 0F) {
        setWidth(other.getWidth());
      }
      if (other.getHeight() != 0F) {
        setHeight(other.getHeight());
      }
      if (subLayoutsBuilder_ == null) {
        if (!other.subLayouts_.isEmpty()) {
          // An empty local list simply adopts other's immutable list by reference, avoiding a
          // copy. The ownership bit is cleared so any later edit copies first.
          if (subLayouts_.isEmpty()) {
            subLayouts_ = other.subLayouts_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureSubLayoutsIsMutable();
            subLayouts_.addAll(other.subLayouts_);
          }
          onChanged();
        }
      } else {
        if (!other.subLayouts_.isEmpty()) {
          // An empty field builder is discarded and other's list adopted by reference. The builder
          // is recreated only when alwaysUseFieldBuilders demands it.
          if (subLayoutsBuilder_.isEmpty()) {
            subLayoutsBuilder_.dispose();
            subLayoutsBuilder_ = null;
            subLayouts_ = other.subLayouts_;
            bitField0_ = (bitField0_ & ~0x00000001);
            subLayoutsBuilder_ = 
              VideoSourceLayout.alwaysUseFieldBuilders ?
                 getSubLayoutsFieldBuilder() : null;
          } else {
            subLayoutsBuilder_.addAllMessages(other.subLayouts_);
          }
        }
      }
      // Unknown fields are merged as well, so they survive a merge of parsed messages.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public VideoSourceLayoutBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // The parse result is merged in the finally block, so on a parse error the fields read
      // before it still land in the builder. Example: a valid width followed by a truncated
      // sub-layout keeps the width and then throws.
      VideoSourceLayout parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (VideoSourceLayout) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeLayout(parsedMessage);
        }
      }
      return this;
    }
    // Bit 0 is set while subLayouts_ is a private mutable copy.
    private int bitField0_;

    /**
     * The setter accepts any int without checking it against DisplayLayout.
     */
    private int displayLayoutOverride_ = 0;

    /**
     * onChanged tells a parent builder, if any, that this builder was modified.
     */
    public VideoSourceLayoutBuilder setDisplayLayoutOverrideValue(int value) {
      displayLayoutOverride_ = value;
      onChanged();
      return this;
    }

    private float width_ ;
    /**
     * <code>float width = 2;</code>
     * @param value The width to set.
     * @return This builder for chaining.
     */
    public VideoSourceLayoutBuilder setWidth(float value) {
      
      width_ = value;
      onChanged();
      return this;
    }

    private float height_ ;
    /**
     * <code>float height = 3;</code>
     * @param value The height to set.
     * @return This builder for chaining.
     */
    public VideoSourceLayoutBuilder setHeight(float value) {
      
      height_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list, so ensureSubLayoutsIsMutable must run before any
     * in-place change.
     */
    private List<VideoSourceSubLayout> subLayouts_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first mutation copies into an ArrayList and sets bit 0. Later calls do
     * nothing until buildPartial, clear or an adoption in mergeLayout clears the bit again.
     */
    private void ensureSubLayoutsIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        subLayouts_ = new java.util.ArrayList<VideoSourceSubLayout>(subLayouts_);
        bitField0_ |= 0x00000001;
       }
    }

    private RepeatedFieldBuilderV3<
        VideoSourceSubLayout, VideoSourceSubLayout.Builder, VideoSourceSubLayoutOrBuilder> subLayoutsBuilder_;

    /**
     * Converts lazily to a field builder, passing the current list and whether it is owned (bit
     * 0), so the field builder knows whether it may mutate that list or must copy it. The list is
     * then set to null.
     */
    private RepeatedFieldBuilderV3<
        VideoSourceSubLayout, VideoSourceSubLayout.Builder, VideoSourceSubLayoutOrBuilder>
        getSubLayoutsFieldBuilder() {
      if (subLayoutsBuilder_ == null) {
        subLayoutsBuilder_ = new RepeatedFieldBuilderV3<
            VideoSourceSubLayout, VideoSourceSubLayout.Builder, VideoSourceSubLayoutOrBuilder>(
                subLayouts_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        subLayouts_ = null;
      }
      return subLayoutsBuilder_;
    }

    @Override
    public final VideoSourceLayoutBuilder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final VideoSourceLayoutBuilder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Created once with all defaults. mergeLayout and toBuilder recognize it by identity (==), not
   * by equals.
   */
  private static final VideoSourceLayout DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new VideoSourceLayout();
  }

  public static VideoSourceLayout getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The single parser instance. parsePartialFrom runs the stream constructor, and the static
   * parseFrom methods and the builder's mergeFrom all go through it.
   */
  private static final Parser<VideoSourceLayout>
      PARSER = new AbstractParser<VideoSourceLayout>() {
    @Override
    public VideoSourceLayout parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new VideoSourceLayout(input, extensionRegistry);
    }
  };

  public static Parser<VideoSourceLayout> parser() {
    return PARSER;
  }

  @Override
  public Parser<VideoSourceLayout> getParserForType() {
    return PARSER;
  }

  @Override
  public VideoSourceLayout getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
