/*
 * Maps each camera API choice to the integer number used on the protobuf wire, and maps numbers
 * back to choices. The choices are automatic, two Android camera API levels, a camera kit option
 * and iOS. forNumber turns a wire number into a constant, and getNumber does the reverse but
 * refuses the UNRECOGNIZED placeholder. The descriptor methods tie each constant to the first enum
 * type in CommonProto by ordinal, so declaration order must match that descriptor's value order.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * <pre>
 *相机类型枚举
 * </pre>
 */
public enum CameraApiVersion implements ProtocolMessageEnum {
  /**
   * <code>kAndroidCameraAuto = 0;</code>
   */
  kAndroidCameraAuto(0),
  /**
   * <pre>
   * android平台
   * </pre>
   *
   * <code>kAndroidCamera1 = 1;</code>
   */
  kAndroidCamera1(1),
  /**
   * <code>kAndroidCamera2 = 2;</code>
   */
  kAndroidCamera2(2),
  /**
   * <code>kAndroidCameraKit = 3;</code>
   */
  kAndroidCameraKit(3),
  /**
   * <pre>
   * ios平台
   * </pre>
   *
   * <code>kiOS = 10;</code>
   */
  kiOS(10),
  /**
   * Stands for a wire number this enum does not list; -1 is only a placeholder and never a real
   * number.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>kAndroidCameraAuto = 0;</code>
   */
  public static final int kAndroidCameraAuto_VALUE = 0;
  /**
   * <pre>
   * android平台
   * </pre>
   *
   * <code>kAndroidCamera1 = 1;</code>
   */
  public static final int kAndroidCamera1_VALUE = 1;
  /**
   * <code>kAndroidCamera2 = 2;</code>
   */
  public static final int kAndroidCamera2_VALUE = 2;
  /**
   * <code>kAndroidCameraKit = 3;</code>
   */
  public static final int kAndroidCameraKit_VALUE = 3;
  /**
   * <pre>
   * ios平台
   * </pre>
   *
   * <code>kiOS = 10;</code>
   */
  public static final int kiOS_VALUE = 10;


  @Override
  public final int getNumber() {
    // UNRECOGNIZED has no wire number, so asking for one throws instead of returning the
    // placeholder -1.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static CameraApiVersion valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 0, 1, 2, 3 and 10 map to constants. Any other number, such as 5, reaches the default
   * branch and yields null, not UNRECOGNIZED, so callers must handle null.
   */
  public static CameraApiVersion forNumber(int value) {
    switch (value) {
      case 0: return kAndroidCameraAuto;
      case 1: return kAndroidCamera1;
      case 2: return kAndroidCamera2;
      case 3: return kAndroidCameraKit;
      case 10: return kiOS;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<CameraApiVersion>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets protobuf runtime code turn numbers into constants through forNumber without knowing this
   * type.
   */
  private static final Internal.EnumLiteMap<
      CameraApiVersion> internalValueMap =
        new Internal.EnumLiteMap<CameraApiVersion>() {
          @Override
          public CameraApiVersion findValueByNumber(int number) {
            return CameraApiVersion.forNumber(number);
          }
        };

  @Override
  public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    // Uses the ordinal as an index into the descriptor's value list, so the constant order must
    // follow the descriptor's order.
    return getDescriptor().getValues().get(ordinal());
  }
  @Override
  public final Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final Descriptors.EnumDescriptor
      getDescriptor() {
    return CommonProto.getDescriptor().getEnumTypes().get(0);
  }

  /**
   * values() returns a new array on every call, so the array is made once and reused for each
   * descriptor lookup.
   */
  private static final CameraApiVersion[] VALUES = values();

  public static CameraApiVersion valueOf(
      Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // An index of -1 marks a descriptor value outside the declared list and maps to UNRECOGNIZED.
    // Any other index selects the constant at that ordinal.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    return VALUES[desc.getIndex()];
  }

  private final int value;

  private CameraApiVersion(int value) {
    this.value = value;
  }
}
