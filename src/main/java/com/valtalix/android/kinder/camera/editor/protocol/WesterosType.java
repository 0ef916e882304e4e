package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum WesterosType
        implements ProtocolMessageEnum {
    /**
     * <code>CameraWesteros = 0;</code>
     */
    CameraWesteros(0),
    /**
     * <code>EditWesteros = 1;</code>
     */
    EditWesteros(1),
    /**
     * This stands for a wire number not listed here. It has no number of its own, and getNumber
     * throws for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CameraWesteros = 0;</code>
     */
    public static final int CameraWesteros_VALUE = 0;
    /**
     * <code>EditWesteros = 1;</code>
     */
    public static final int EditWesteros_VALUE = 1;


    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static WesterosType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static WesterosType forNumber(int value) {
        // Unknown numbers give null, not UNRECOGNIZED, so callers must check for null.
        switch (value) {
            case 0:
                return CameraWesteros;
            case 1:
                return EditWesteros;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<WesterosType> internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<WesterosType> internalValueMap = new Internal.EnumLiteMap<WesterosType>() {
        @Override
        public WesterosType findValueByNumber(int number) {
            return WesterosType.forNumber(number);
        }
    };

    @Override
    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // The ordinal is used as the descriptor index, so the order of the constants must match
        // the value order in the descriptor.
        return getDescriptor().getValues().get(ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        // This is the first enum type in the file descriptor, so the index depends on declaration
        // order there.
        return WesterosServiceConfigOuterClass.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached because values() returns a new array copy on every call.
     */
    private static final WesterosType[] VALUES = values();

    public static WesterosType valueOf(
            Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a descriptor for a number not declared in this enum.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
    }

    private final int value;

    private WesterosType(int value) {
        this.value = value;
    }
}
