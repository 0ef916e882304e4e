/*
 * Lists the three known video frame sources with their wire numbers, plus UNRECOGNIZED for a
 * number outside that set. Lookups go from number to constant through forNumber and
 * internalValueMap, and from constant to descriptor by declaration position in the enum type taken
 * from DaenerysProto.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum VideoFrameSource
    implements ProtocolMessageEnum
{
    /**
     * <code>kFrameSourcePreview = 0;</code>
     */
    kFrameSourcePreview(0),
    /**
     * <code>kFrameSourceTakePicture = 1;</code>
     */
    kFrameSourceTakePicture(1),
    /**
     * <code>kFrameSourceEdit = 2;</code>
     */
    kFrameSourceEdit(2),
    /**
     * UNRECOGNIZED has no wire number; getNumber throws for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kFrameSourcePreview = 0;</code>
     */
    public static final int kFrameSourcePreview_VALUE = 0;
    /**
     * <code>kFrameSourceTakePicture = 1;</code>
     */
    public static final int kFrameSourceTakePicture_VALUE = 1;
    /**
     * <code>kFrameSourceEdit = 2;</code>
     */
    public static final int kFrameSourceEdit_VALUE = 2;



    public final int getNumber() {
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
    public static VideoFrameSource valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Numbers other than 0, 1 and 2 give null, not UNRECOGNIZED; for example forNumber(3) returns
     * null.
     */
    public static VideoFrameSource forNumber(int value) {
        switch (value) {
            case 0: return kFrameSourcePreview;
            case 1: return kFrameSourceTakePicture;
            case 2: return kFrameSourceEdit;
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<VideoFrameSource>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * Lookup map used by protocol buffer code; it delegates to forNumber, so unknown numbers also
     * map to null.
     */
    private static final Internal.EnumLiteMap<
            VideoFrameSource> internalValueMap =
            new Internal.EnumLiteMap<VideoFrameSource>() {
                public VideoFrameSource findValueByNumber(int number) {
                    return VideoFrameSource.forNumber(number);
                }
            };



    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Picks the descriptor value by declaration position, which relies on the constants being
        // declared in the same order as the values in the enum descriptor.
        return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        return DaenerysProto.getDescriptor().getEnumTypes().get(13);
    }

    /**
     * Cached once because values() makes a new array on each call.
     */
    private static final VideoFrameSource[] VALUES = values();

    public static VideoFrameSource valueOf(
            Descriptors.EnumValueDescriptor desc) {
        // Rejects a descriptor from any other enum type before its index is used.
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a value that is not in the known list, which maps to UNRECOGNIZED.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
    }

    private final int value;

    private VideoFrameSource(int value) {
        this.value = value;
    }


}
