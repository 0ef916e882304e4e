/*
 * A protocol buffer enum with three quality levels numbered 0 to 2, plus UNRECOGNIZED for wire
 * numbers it does not list. forNumber and the value map turn numbers into constants, and
 * getDescriptor fetches this enum's descriptor from DaenerysProto's enum list by position.
 * Conversion to and from descriptors depends on the constants' declaration order matching the
 * descriptor's value order.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum VideoSourceYuvResolutionQuality
        implements ProtocolMessageEnum {
    /**
     * <code>kLow = 0;</code>
     */
    kLow(0),
    /**
     * <code>kMedium = 1;</code>
     */
    kMedium(1),
    /**
     * <code>kHigh = 2;</code>
     */
    kHigh(2),
    /**
     * Stands in for any number with no constant of its own. It has no real number, so getNumber
     * refuses it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kLow = 0;</code>
     */
    public static final int kLow_VALUE = 0;
    /**
     * <code>kMedium = 1;</code>
     */
    public static final int kMedium_VALUE = 1;
    /**
     * <code>kHigh = 2;</code>
     */
    public static final int kHigh_VALUE = 2;


    public final int getNumber() {
        // Throws for UNRECOGNIZED because -1 is not a valid wire value.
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
    public static VideoSourceYuvResolutionQuality valueOf(int value) {
        return forNumber(value);
    }

    public static VideoSourceYuvResolutionQuality forNumber(int value) {
        // Returns null, not UNRECOGNIZED, for unlisted numbers. For example, 3 gives null.
        switch (value) {
            case 0: return kLow;
            case 1: return kMedium;
            case 2: return kHigh;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<VideoSourceYuvResolutionQuality>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * Lets the protobuf runtime look up constants by number during parsing.
     */
    private static final Internal.EnumLiteMap<
            VideoSourceYuvResolutionQuality> internalValueMap =
            new Internal.EnumLiteMap<VideoSourceYuvResolutionQuality>() {
                public VideoSourceYuvResolutionQuality findValueByNumber(int number) {
                    return VideoSourceYuvResolutionQuality.forNumber(number);
                }
            };

    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Uses the ordinal as an index into the descriptor's values, so constants must stay in
        // declaration order.
        return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        return DaenerysProto.getDescriptor().getEnumTypes().get(20);
    }

    /**
     * Cached once, because values() builds a new array on every call.
     */
    private static final VideoSourceYuvResolutionQuality[] VALUES = values();

    public static VideoSourceYuvResolutionQuality valueOf(
            Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a descriptor for a value unknown to this enum.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        // A descriptor index equals the constant's ordinal. For example, index 1 gives kMedium.
        return VALUES[desc.getIndex()];
    }

    private final int value;

    private VideoSourceYuvResolutionQuality(int value) {
        this.value = value;
    }
}
