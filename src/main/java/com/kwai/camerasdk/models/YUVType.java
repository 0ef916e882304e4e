/*
 * A protocol buffer enum naming three YUV pixel layouts, plus UNRECOGNIZED for other numbers.
 * kI420, numbered 0, is the default that VideoSourceYuvRequest omits when writing and assumes when
 * field 2 is absent. Numbers map to constants through forNumber, and descriptors map to constants
 * through their index in the enum list that getDescriptor takes from DaenerysProto by position.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum YUVType
        implements ProtocolMessageEnum {
    /**
     * <code>kI420 = 0;</code>
     */
    kI420(0),
    /**
     * <code>kNV21 = 1;</code>
     */
    kNV21(1),
    /**
     * <code>kNV12 = 2;</code>
     */
    kNV12(2),
    /**
     * Used for any unlisted number read off the wire. It has no valid number of its own.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kI420 = 0;</code>
     */
    public static final int kI420_VALUE = 0;
    /**
     * <code>kNV21 = 1;</code>
     */
    public static final int kNV21_VALUE = 1;
    /**
     * <code>kNV12 = 2;</code>
     */
    public static final int kNV12_VALUE = 2;


    public final int getNumber() {
        // Throws for UNRECOGNIZED, since -1 cannot be written.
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
    public static YUVType valueOf(int value) {
        return forNumber(value);
    }

    public static YUVType forNumber(int value) {
        // Numbers outside 0 to 2 give null. VideoSourceYuvRequest.getType turns that null into
        // UNRECOGNIZED.
        switch (value) {
            case 0: return kI420;
            case 1: return kNV21;
            case 2: return kNV12;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<YUVType>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            YUVType> internalValueMap =
            new Internal.EnumLiteMap<YUVType>() {
                public YUVType findValueByNumber(int number) {
                    return YUVType.forNumber(number);
                }
            };

    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Uses the ordinal as the index, which relies on declaration order matching the
        // descriptor.
        return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        return DaenerysProto.getDescriptor().getEnumTypes().get(21);
    }

    /**
     * Cached so that valueOf does not copy the array on each call.
     */
    private static final YUVType[] VALUES = values();

    public static YUVType valueOf(
            Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 belongs to a value this enum does not know.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        // The index equals the ordinal. For example, index 2 gives kNV12.
        return VALUES[desc.getIndex()];
    }

    private final int value;

    private YUVType(int value) {
        this.value = value;
    }

}
