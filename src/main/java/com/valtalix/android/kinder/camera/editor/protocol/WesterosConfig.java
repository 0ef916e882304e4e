/*
 * Holds one configuration record made of five optional nested messages and one enum number, and
 * converts it to and from the protobuf wire format. Bytes enter through the static parseFrom
 * overloads or PARSER, and all of them end in the private stream constructor. That constructor
 * reads tags until the input ends and keeps unrecognised fields so they can be written out again.
 * Instances are not changed after they are returned; edits go through the nested Builder, which
 * copies or merges field values and creates a new instance in buildPartial. Serialized size and
 * hash code are cached in inherited fields on first use, which relies on that immutability.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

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
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DaenerysCaptureConfigOrBuilder;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.DaenerysConfigOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf message holding the capture, Daenerys, record, switch control
 * and face magic settings together with the Westeros type.
 */
public final class WesterosConfig extends GeneratedMessageV3 implements ProcessOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use WesterosConfig.newBuilder() to construct.
  private WesterosConfig(GeneratedMessageV3.Builder<?> builder) {
    // Takes the unknown fields from the builder; buildPartial then assigns each field on the new
    // instance directly.
    super(builder);
  }
  private WesterosConfig() {
    // Used for the default instance and as the first step of parsing: every message field starts
    // null, meaning unset, and the enum starts at number 0.
    westerosType_ = 0;
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Returns an empty instance through the no-argument constructor, with every field unset.
    return new WesterosConfig();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    // Holds the fields read from the wire whose tags match none of the six known ones, so writeTo
    // can emit them again.
    return this.unknownFields;
  }
  /**
   * Reads one message from the stream, field by field, until the end of input or an end-group tag.
   */
  private WesterosConfig(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A missing registry is rejected before any byte is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects fields with unrecognised tags; the finally block builds it into this.unknownFields
    // even when parsing fails.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is the field number shifted left three bits plus the wire type. So 10 is field
        // 1 with wire type 2 (length-delimited), and 32 is field 4 with wire type 0 (varint).
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input, which ends the loop normally.
          case 0:
            done = true;
            break;
          default: {
            // Stores the field in unknownFields; a false result means an end-group tag was read,
            // which also ends this message.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            DaenerysCaptureConfig.Builder subBuilder = null;
            // If field 1 already appeared earlier in the same input, the new occurrence is merged
            // over the earlier value through mergeConfig instead of replacing it.
            if (captureConfig_ != null) {
              subBuilder = captureConfig_.toBuilder();
            }
            captureConfig_ = input.readMessage(DaenerysCaptureConfig.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeConfig(captureConfig_);
              captureConfig_ = subBuilder.buildPartial();
            }

            break;
          }
          // Field 2, tag 18 = 2 << 3 | 2, with the same merge-on-repeat handling as field 1.
          case 18: {
            DaenerysConfig.Builder subBuilder = null;
            if (daenerysConfig_ != null) {
              subBuilder = daenerysConfig_.toBuilder();
            }
            daenerysConfig_ = input.readMessage(DaenerysConfig.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeConfig(daenerysConfig_);
              daenerysConfig_ = subBuilder.buildPartial();
            }

            break;
          }
          // Field 3, tag 26 = 3 << 3 | 2, merged the same way when it repeats.
          case 26: {
            RecordConfig.RecordConfigBuilder subBuilder = null;
            if (recordConfig_ != null) {
              subBuilder = recordConfig_.toBuilder();
            }
            recordConfig_ = input.readMessage(RecordConfig.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeConfig(recordConfig_);
              recordConfig_ = subBuilder.buildPartial();
            }

            break;
          }
          case 32: {
            // Kept as the raw number without checking it against WesterosType. A number with no
            // constant, say 99, survives and is written back unchanged, and getWesterosType
            // reports it as UNRECOGNIZED.
            int rawValue = input.readEnum();

            westerosType_ = rawValue;
            break;
          }
          case 42: {
            // Field 5, tag 42 = 5 << 3 | 2, with the same merge-on-repeat handling.
            SwitchControlConfig.SwitchControlConfigBuilder subBuilder = null;
            if (switchControlConfig_ != null) {
              subBuilder = switchControlConfig_.toBuilder();
            }
            switchControlConfig_ = input.readMessage(SwitchControlConfig.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeConfig(switchControlConfig_);
              switchControlConfig_ = subBuilder.buildPartial();
            }

            break;
          }
          case 50: {
            // Field 6, tag 50 = 6 << 3 | 2; a repeat is merged through mergeControl rather than
            // mergeConfig.
            FaceMagicControl.ControlBuilder subBuilder = null;
            if (faceMagicControl_ != null) {
              subBuilder = faceMagicControl_.toBuilder();
            }
            faceMagicControl_ = input.readMessage(FaceMagicControl.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeControl(faceMagicControl_);
              faceMagicControl_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the fields read so far, so a caller that catches the exception can still get the
      // partial message.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Wraps other I/O failures in the protobuf exception type, which also carries the partial
      // message.
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so a partial message also keeps the unknown fields read
      // before the error.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Returns the schema descriptor held by WesterosServiceConfigOuterClass, which the base
    // class's reflective accessors use.
    return WesterosServiceConfigOuterClass.westerosConfigDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflective accessor table to this class and its Builder on first use; later calls
    // return the table already set up.
    return WesterosServiceConfigOuterClass.westerosConfigFieldAccessors
        .ensureFieldAccessorsInitialized(
            WesterosConfig.class, Builder.class);
  }

  /**
   * Field numbers 1 to 6 match the tags in the parsing constructor and writeTo, and hashCode also
   * mixes them in.
   */
  public static final int CAPTURECONFIG_FIELD_NUMBER = 1;
  /**
   * Null means unset.
   */
  private DaenerysCaptureConfig captureConfig_;
  /**
   * @return Whether the captureConfig field is set.
   */
  public boolean hasCaptureConfig() {
    return captureConfig_ != null;
  }
  /**
   * @return The captureConfig.
   */
  public DaenerysCaptureConfig getCaptureConfig() {
    // Never returns null: an unset field yields DaenerysCaptureConfig.getDefaultInstance(), so use
    // hasCaptureConfig to tell unset from set-to-default.
    return captureConfig_ == null ? DaenerysCaptureConfig.getDefaultInstance() : captureConfig_;
  }
  public DaenerysCaptureConfigOrBuilder getCaptureConfigOrBuilder() {
    // Returns the same message object, since an instance has no live field builder to expose.
    return getCaptureConfig();
  }

  public static final int DAENERYSCONFIG_FIELD_NUMBER = 2;
  private DaenerysConfig daenerysConfig_;
  /**
   * @return Whether the daenerysConfig field is set.
   */
  public boolean hasDaenerysConfig() {
    return daenerysConfig_ != null;
  }
  /**
   * @return The daenerysConfig.
   */
  public DaenerysConfig getDaenerysConfig() {
    // Like getCaptureConfig, it substitutes the default instance for an unset field.
    return daenerysConfig_ == null ? DaenerysConfig.getDefaultInstance() : daenerysConfig_;
  }
  public DaenerysConfigOrBuilder getDaenerysConfigOrBuilder() {
    return getDaenerysConfig();
  }

  public static final int RECORDCONFIG_FIELD_NUMBER = 3;
  private RecordConfig recordConfig_;
  /**
   * @return Whether the recordConfig field is set.
   */
  public boolean hasRecordConfig() {
    return recordConfig_ != null;
  }
  /**
   * @return The recordConfig.
   */
  public RecordConfig getRecordConfig() {
    return recordConfig_ == null ? RecordConfig.getDefaultInstance() : recordConfig_;
  }
  public EffectOrBuilder getRecordConfigOrBuilder() {
    // Returns the same object as getRecordConfig, typed as EffectOrBuilder.
    return getRecordConfig();
  }

  public static final int WESTEROSTYPE_FIELD_NUMBER = 4;
  /**
   * Raw enum number. It has no null state, so there is no has-method, and 0 stands for not set.
   */
  private int westerosType_;
  /**
   * @return The enum numeric value on the wire for westerosType.
   */
  public int getWesterosTypeValue() {
    // Returns the number exactly as read or set, including numbers WesterosType does not define.
    return westerosType_;
  }
  /**
   * @return The westerosType.
   */
  public WesterosType getWesterosType() {
    // valueOf(int) returns null for a number with no constant; that case is mapped to
    // UNRECOGNIZED, so this getter never returns null.
    @SuppressWarnings("deprecation")
    WesterosType result = WesterosType.valueOf(westerosType_);
    return result == null ? WesterosType.UNRECOGNIZED : result;
  }

  public static final int SWITCHCONTROLCONFIG_FIELD_NUMBER = 5;
  private SwitchControlConfig switchControlConfig_;
  /**
   * @return Whether the switchControlConfig field is set.
   */
  public boolean hasSwitchControlConfig() {
    return switchControlConfig_ != null;
  }
  /**
   * @return The switchControlConfig.
   */
  public SwitchControlConfig getSwitchControlConfig() {
    // An unset field yields the default instance here as well.
    return switchControlConfig_ == null ? SwitchControlConfig.getDefaultInstance() : switchControlConfig_;
  }
  public SwitchControlConfigOrBuilder getSwitchControlConfigOrBuilder() {
    return getSwitchControlConfig();
  }

  public static final int FACEMAGICCONTROL_FIELD_NUMBER = 6;
  private FaceMagicControl faceMagicControl_;
  /**
   * @return Whether the faceMagicControl field is set.
   */
  public boolean hasFaceMagicControl() {
    return faceMagicControl_ != null;
  }
  /**
   * @return The faceMagicControl.
   */
  public FaceMagicControl getFaceMagicControl() {
    // An unset field yields the default instance, so hasFaceMagicControl is the only way to detect
    // absence.
    return faceMagicControl_ == null ? FaceMagicControl.getDefaultInstance() : faceMagicControl_;
  }
  public ControlSettingsOrBuilder getFaceMagicControlOrBuilder() {
    return getFaceMagicControl();
  }

  /**
   * Caches isInitialized: -1 means not yet checked, 1 means initialized, 0 means not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // This message has no required fields, so the first check caches and returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in field-number order. A message field is written whenever it is set,
    // even if its contents equal the default.
    if (captureConfig_ != null) {
      output.writeMessage(1, getCaptureConfig());
    }
    if (daenerysConfig_ != null) {
      output.writeMessage(2, getDaenerysConfig());
    }
    if (recordConfig_ != null) {
      output.writeMessage(3, getRecordConfig());
    }
    // The enum is left out when it equals the number of WesterosType.CameraWesteros, the value
    // treated as its default here.
    if (westerosType_ != WesterosType.CameraWesteros.getNumber()) {
      output.writeEnum(4, westerosType_);
    }
    if (switchControlConfig_ != null) {
      output.writeMessage(5, getSwitchControlConfig());
    }
    if (faceMagicControl_ != null) {
      output.writeMessage(6, getFaceMagicControl());
    }
    // Unknown fields from parsing go last, so a message read and then written again keeps fields
    // this class does not know.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call; later calls return the cached total.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (captureConfig_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getCaptureConfig());
    }
    if (daenerysConfig_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getDaenerysConfig());
    }
    if (recordConfig_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getRecordConfig());
    }
    // Must use the same skip condition as writeTo, or the size would not match the bytes written.
    // For number 1 the entry costs 2 bytes: one tag byte (32) and one varint byte.
    if (westerosType_ != WesterosType.CameraWesteros.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(4, westerosType_);
    }
    if (switchControlConfig_ != null) {
      size += CodedOutputStream
        .computeMessageSize(5, getSwitchControlConfig());
    }
    if (faceMagicControl_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getFaceMagicControl());
    }
    // Counts the unknown fields because writeTo also emits them.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // A different message type goes to the superclass comparison instead of returning false at
    // once.
    if (!(obj instanceof WesterosConfig)) {
      return super.equals(obj);
    }
    WesterosConfig other = (WesterosConfig) obj;

    // Set-ness is compared first. So an unset field and a field set to an empty message are
    // unequal, even though both getters return equal values.
    if (hasCaptureConfig() != other.hasCaptureConfig()) return false;
    if (hasCaptureConfig()) {
      if (!getCaptureConfig()
          .equals(other.getCaptureConfig())) return false;
    }
    if (hasDaenerysConfig() != other.hasDaenerysConfig()) return false;
    if (hasDaenerysConfig()) {
      if (!getDaenerysConfig()
          .equals(other.getDaenerysConfig())) return false;
    }
    if (hasRecordConfig() != other.hasRecordConfig()) return false;
    if (hasRecordConfig()) {
      if (!getRecordConfig()
          .equals(other.getRecordConfig())) return false;
    }
    // The enum has no set flag, so only the raw numbers are compared, including numbers without a
    // constant.
    if (westerosType_ != other.westerosType_) return false;
    if (hasSwitchControlConfig() != other.hasSwitchControlConfig()) return false;
    if (hasSwitchControlConfig()) {
      if (!getSwitchControlConfig()
          .equals(other.getSwitchControlConfig())) return false;
    }
    if (hasFaceMagicControl() != other.hasFaceMagicControl()) return false;
    if (hasFaceMagicControl()) {
      if (!getFaceMagicControl()
          .equals(other.getFaceMagicControl())) return false;
    }
    // Unknown fields count too: two messages that differ only in unrecognised fields are unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks an uncomputed hash; if the computed hash is itself 0, it is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from 41 and mixes in the descriptor. Each set field then contributes 37 times the
    // running hash plus its field number, and then 53 times that plus the field's own hash.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasCaptureConfig()) {
      hash = (37 * hash) + CAPTURECONFIG_FIELD_NUMBER;
      hash = (53 * hash) + getCaptureConfig().hashCode();
    }
    if (hasDaenerysConfig()) {
      hash = (37 * hash) + DAENERYSCONFIG_FIELD_NUMBER;
      hash = (53 * hash) + getDaenerysConfig().hashCode();
    }
    if (hasRecordConfig()) {
      hash = (37 * hash) + RECORDCONFIG_FIELD_NUMBER;
      hash = (53 * hash) + getRecordConfig().hashCode();
    }
    // Unlike the message fields, the enum is mixed in every time, even at 0, matching equals,
    // which compares it unconditionally.
    hash = (37 * hash) + WESTEROSTYPE_FIELD_NUMBER;
    hash = (53 * hash) + westerosType_;
    if (hasSwitchControlConfig()) {
      hash = (37 * hash) + SWITCHCONTROLCONFIG_FIELD_NUMBER;
      hash = (53 * hash) + getSwitchControlConfig().hashCode();
    }
    if (hasFaceMagicControl()) {
      hash = (37 * hash) + FACEMAGICCONTROL_FIELD_NUMBER;
      hash = (53 * hash) + getFaceMagicControl().hashCode();
    }
    // Unknown fields are mixed in last, in line with equals comparing them.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte-array, ByteString and ByteBuffer overloads all parse through PARSER and throw
   * InvalidProtocolBufferException when the bytes are not a valid message.
   */
  public static WesterosConfig parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WesterosConfig parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static WesterosConfig parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WesterosConfig parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static WesterosConfig parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static WesterosConfig parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream overloads go through parseWithIOException, so a plain IOException from the stream
   * reaches the caller as an IOException rather than wrapped.
   */
  public static WesterosConfig parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static WesterosConfig parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can be read
   * one after another from one stream. Returns null if the stream is already at its end.
   */
  public static WesterosConfig parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static WesterosConfig parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static WesterosConfig parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static WesterosConfig parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, whose toBuilder returns an empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(WesterosConfig prototype) {
    // Copies the prototype's set fields into a fresh builder; the prototype itself is left as it
    // is.
    return DEFAULT_INSTANCE.toBuilder().mergeWesterosConfig(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a bare Builder without a merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeWesterosConfig(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Creates a builder that reports its changes to the given parent, for editing this message
    // inside an enclosing builder.
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Mutable counterpart of the message. Each message field is held either as a plain value or,
   * when its SingleFieldBuilderV3 is non-null, inside that field builder. Every setter, merge and
   * buildPartial checks which of the two forms is active.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      ProcessOrBuilder {
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return WesterosServiceConfigOuterClass.westerosConfigFieldAccessors
          .ensureFieldAccessorsInitialized(
              WesterosConfig.class, Builder.class);
    }

    // Construct using WesterosConfig.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (WesterosConfig.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // The superclass clears the unknown fields. Then every field is reset to unset, and any
      // field builder is dropped so that later setters use the plain fields again.
      super.clear();
      if (captureConfigBuilder_ == null) {
        captureConfig_ = null;
      } else {
        captureConfig_ = null;
        captureConfigBuilder_ = null;
      }
      if (daenerysConfigBuilder_ == null) {
        daenerysConfig_ = null;
      } else {
        daenerysConfig_ = null;
        daenerysConfigBuilder_ = null;
      }
      if (recordConfigBuilder_ == null) {
        recordConfig_ = null;
      } else {
        recordConfig_ = null;
        recordConfigBuilder_ = null;
      }
      // Number 0, the same value the no-argument message constructor gives.
      westerosType_ = 0;

      if (switchControlConfigBuilder_ == null) {
        switchControlConfig_ = null;
      } else {
        switchControlConfig_ = null;
        switchControlConfigBuilder_ = null;
      }
      if (faceMagicControlBuilder_ == null) {
        faceMagicControl_ = null;
      } else {
        faceMagicControl_ = null;
        faceMagicControlBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return WesterosServiceConfigOuterClass.westerosConfigDescriptor;
    }

    @Override
    public WesterosConfig getDefaultInstanceForType() {
      return WesterosConfig.getDefaultInstance();
    }

    @Override
    public WesterosConfig build() {
      // isInitialized always returns true for this type, so build does not throw here and returns
      // the same result as buildPartial.
      WesterosConfig result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public WesterosConfig buildPartial() {
      // The new instance takes the builder's unknown fields through the message constructor; the
      // fields are then copied one by one.
      WesterosConfig result = new WesterosConfig(this);
      if (captureConfigBuilder_ == null) {
        // The reference is shared between builder and result, not copied.
        result.captureConfig_ = captureConfig_;
      } else {
        result.captureConfig_ = captureConfigBuilder_.build();
      }
      if (daenerysConfigBuilder_ == null) {
        result.daenerysConfig_ = daenerysConfig_;
      } else {
        result.daenerysConfig_ = daenerysConfigBuilder_.build();
      }
      if (recordConfigBuilder_ == null) {
        result.recordConfig_ = recordConfig_;
      } else {
        result.recordConfig_ = recordConfigBuilder_.build();
      }
      result.westerosType_ = westerosType_;
      if (switchControlConfigBuilder_ == null) {
        result.switchControlConfig_ = switchControlConfig_;
      } else {
        result.switchControlConfig_ = switchControlConfigBuilder_.build();
      }
      if (faceMagicControlBuilder_ == null) {
        result.faceMagicControl_ = faceMagicControl_;
      } else {
        result.faceMagicControl_ = faceMagicControlBuilder_.build();
      }
      // Marks the builder clean, so that the next change is reported to a parent builder again.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    /**
     * These overrides narrow the return type to Builder for call chaining; the behaviour is the
     * superclass's reflective handling.
     */
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index,
        Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A WesterosConfig takes the typed merge path; any other message type goes to the
      // reflection-based merge in the superclass.
      if (other instanceof WesterosConfig) {
        return mergeWesterosConfig((WesterosConfig)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeWesterosConfig(WesterosConfig other) {
      // Merging the default instance would change nothing, so it returns at once. The check is by
      // identity, so an equal but distinct empty message still goes through the field checks.
      if (other == WesterosConfig.getDefaultInstance()) return this;
      // Only fields set in other are merged, and a nested message is merged into the existing
      // value rather than replacing it.
      if (other.hasCaptureConfig()) {
        mergeCaptureConfig(other.getCaptureConfig());
      }
      if (other.hasDaenerysConfig()) {
        mergeDaenerysConfig(other.getDaenerysConfig());
      }
      if (other.hasRecordConfig()) {
        mergeRecordConfig(other.getRecordConfig());
      }
      // Enum number 0 counts as absent and is not copied. So if this builder holds 2 and other
      // holds 0, the result keeps 2.
      if (other.westerosType_ != 0) {
        setWesterosTypeValue(other.getWesterosTypeValue());
      }
      if (other.hasSwitchControlConfig()) {
        mergeSwitchControlConfig(other.getSwitchControlConfig());
      }
      if (other.hasFaceMagicControl()) {
        mergeFaceMagicControl(other.getFaceMagicControl());
      }
      // Unknown fields from other are added to this builder's own.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // With no required fields, the builder is always complete.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      WesterosConfig parsedMessage = null;
      try {
        // parsePartialFrom runs the message's stream constructor, which stops at the end of the
        // input.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the partly read message is taken from the exception and merged in the
        // finally block, and then the error is rethrown. The builder therefore keeps every field
        // read before the failure.
        parsedMessage = (WesterosConfig) e.getUnfinishedMessage();
        // Rethrows the underlying IOException when the error came from the stream, and the
        // protobuf exception itself otherwise.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeWesterosConfig(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Plain value of field 1, used while captureConfigBuilder_ is null.
     */
    private DaenerysCaptureConfig captureConfig_;
    private SingleFieldBuilderV3<
        DaenerysCaptureConfig, DaenerysCaptureConfig.Builder, DaenerysCaptureConfigOrBuilder> captureConfigBuilder_;
    public Builder setCaptureConfig(DaenerysCaptureConfig value) {
      if (captureConfigBuilder_ == null) {
        // Null is rejected rather than treated as unsetting the field.
        if (value == null) {
          throw new NullPointerException();
        }
        captureConfig_ = value;
        // Notifies a parent builder, if there is one, that this builder changed.
        onChanged();
      } else {
        captureConfigBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder mergeCaptureConfig(DaenerysCaptureConfig value) {
      if (captureConfigBuilder_ == null) {
        if (captureConfig_ != null) {
          // With a current value, the set fields of value are merged over a copy of it through
          // mergeConfig; with no current value, value is stored as given.
          captureConfig_ =
            DaenerysCaptureConfig.newBuilder(captureConfig_).mergeConfig(value).buildPartial();
        } else {
          captureConfig_ = value;
        }
        onChanged();
      } else {
        captureConfigBuilder_.mergeFrom(value);
      }

      return this;
    }

    private DaenerysConfig daenerysConfig_;
    private SingleFieldBuilderV3<
        DaenerysConfig, DaenerysConfig.Builder, DaenerysConfigOrBuilder> daenerysConfigBuilder_;
    public Builder setDaenerysConfig(DaenerysConfig value) {
      if (daenerysConfigBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        daenerysConfig_ = value;
        onChanged();
      } else {
        daenerysConfigBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder setDaenerysConfig(
        DaenerysConfig.Builder builderForValue) {
      if (daenerysConfigBuilder_ == null) {
        // The given builder is built at this call, so later changes to builderForValue do not
        // reach this message.
        daenerysConfig_ = builderForValue.build();
        onChanged();
      } else {
        daenerysConfigBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public Builder mergeDaenerysConfig(DaenerysConfig value) {
      if (daenerysConfigBuilder_ == null) {
        if (daenerysConfig_ != null) {
          // Merges into a copy of the current value, leaving the earlier DaenerysConfig object
          // unchanged.
          daenerysConfig_ =
            DaenerysConfig.newBuilder(daenerysConfig_).mergeConfig(value).buildPartial();
        } else {
          daenerysConfig_ = value;
        }
        onChanged();
      } else {
        daenerysConfigBuilder_.mergeFrom(value);
      }

      return this;
    }

    private RecordConfig recordConfig_;
    private SingleFieldBuilderV3<
        RecordConfig, RecordConfig.RecordConfigBuilder, EffectOrBuilder> recordConfigBuilder_;
    public Builder setRecordConfig(RecordConfig value) {
      if (recordConfigBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        recordConfig_ = value;
        onChanged();
      } else {
        recordConfigBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder mergeRecordConfig(RecordConfig value) {
      if (recordConfigBuilder_ == null) {
        if (recordConfig_ != null) {
          // Merges through RecordConfig.RecordConfigBuilder.mergeConfig into a copy of the current
          // value.
          recordConfig_ =
            RecordConfig.newBuilder(recordConfig_).mergeConfig(value).buildPartial();
        } else {
          recordConfig_ = value;
        }
        onChanged();
      } else {
        recordConfigBuilder_.mergeFrom(value);
      }

      return this;
    }

    /**
     * Starts at 0, like the message's own field.
     */
    private int westerosType_ = 0;
    /**
     * @param value The enum numeric value on the wire for westerosType to set.
     * @return This builder for chaining.
     */
    public Builder setWesterosTypeValue(int value) {
      // Accepts any int, including numbers with no WesterosType constant.
      westerosType_ = value;
      onChanged();
      return this;
    }
    /**
     * @param value The westerosType to set.
     * @return This builder for chaining.
     */
    public Builder setWesterosType(WesterosType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the enum's wire number, the form that writeTo and equals use.
      westerosType_ = value.getNumber();
      onChanged();
      return this;
    }

    private SwitchControlConfig switchControlConfig_;
    private SingleFieldBuilderV3<
        SwitchControlConfig, SwitchControlConfig.SwitchControlConfigBuilder, SwitchControlConfigOrBuilder> switchControlConfigBuilder_;
    public Builder setSwitchControlConfig(SwitchControlConfig value) {
      if (switchControlConfigBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Stored as given; buildPartial passes this same reference on to the built message.
        switchControlConfig_ = value;
        onChanged();
      } else {
        switchControlConfigBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder mergeSwitchControlConfig(SwitchControlConfig value) {
      if (switchControlConfigBuilder_ == null) {
        if (switchControlConfig_ != null) {
          // Merges value over a copy of the current setting through
          // SwitchControlConfig.SwitchControlConfigBuilder.mergeConfig.
          switchControlConfig_ =
            SwitchControlConfig.newBuilder(switchControlConfig_).mergeConfig(value).buildPartial();
        } else {
          switchControlConfig_ = value;
        }
        onChanged();
      } else {
        switchControlConfigBuilder_.mergeFrom(value);
      }

      return this;
    }

    private FaceMagicControl faceMagicControl_;
    private SingleFieldBuilderV3<
        FaceMagicControl, FaceMagicControl.ControlBuilder, ControlSettingsOrBuilder> faceMagicControlBuilder_;
    public Builder setFaceMagicControl(FaceMagicControl value) {
      if (faceMagicControlBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        faceMagicControl_ = value;
        onChanged();
      } else {
        faceMagicControlBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder mergeFaceMagicControl(FaceMagicControl value) {
      if (faceMagicControlBuilder_ == null) {
        if (faceMagicControl_ != null) {
          // Uses mergeControl, the merge method that FaceMagicControl.ControlBuilder provides.
          faceMagicControl_ =
            FaceMagicControl.newBuilder(faceMagicControl_).mergeControl(value).buildPartial();
        } else {
          faceMagicControl_ = value;
        }
        onChanged();
      } else {
        faceMagicControlBuilder_.mergeFrom(value);
      }

      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Declared final so the unknown-field handling stays the superclass's.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Shared empty message. Getters return their own type's default instance for unset fields, and
   * newBuilder starts from this one.
   */
  private static final WesterosConfig DEFAULT_INSTANCE;
  static {
    // Built once in a static initializer with every field unset; toBuilder and mergeWesterosConfig
    // compare against it by identity.
    DEFAULT_INSTANCE = new WesterosConfig();
  }

  public static WesterosConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The single parser for this type. parsePartialFrom builds a message through the stream
   * constructor, and the inherited parseFrom methods then check isInitialized, which does not fail
   * here.
   */
  private static final Parser<WesterosConfig>
      PARSER = new AbstractParser<WesterosConfig>() {
    @Override
    public WesterosConfig parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new WesterosConfig(input, extensionRegistry);
    }
  };

  public static Parser<WesterosConfig> parser() {
    // Gives other code the same parser that the static parseFrom methods use.
    return PARSER;
  }

  @Override
  public Parser<WesterosConfig> getParserForType() {
    return PARSER;
  }

  @Override
  public WesterosConfig getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
