/*
 * Carries a set of image-adjustment values as a lite protobuf message: seven floats, one bool, and
 * an int-to-float map, using field numbers 1 to 9. writeTo and computeSerializedSize walk the same
 * fields under the same skip rules, so the reported size matches the bytes written. mergeFrom
 * reads tags until the input ends and overwrites each scalar field it meets. It adds entries into
 * any existing map and keeps fields that do not appear in the input. reset restores all defaults
 * and clears the cached size.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class BeautyParams extends MessageNano {
    public float strength;
    public float contrast;
    /**
     * Null means the map is absent, and nothing is written for it. Keys are int32 and values are
     * float, sent as field 3.
     */
    public Map<Integer, Float> curveMap;
    public float brightness;
    public float saturation;
    public float sharpness;
    public float warmth;
    public float tint;
    public boolean enabled;

    public BeautyParams() {
        // Running reset here gives a new instance the same defaults, and the same stale size
        // marker, as a reused one.
        this.reset();
    }

    public BeautyParams reset() {
        this.strength = 0.0F;
        this.contrast = 0.0F;
        this.curveMap = null;
        this.brightness = 0.0F;
        this.saturation = 0.0F;
        this.sharpness = 0.0F;
        this.warmth = 0.0F;
        this.tint = 0.0F;
        this.enabled = false;
        // A value of -1 marks the cached serialized size as stale, so the next size request
        // recomputes it instead of returning a figure from before these changes.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Floats equal to +0.0F are the default and are skipped. Comparing bits rather than using
        // == means -0.0F (whose bits differ) and NaN are still written.
        if (Float.floatToIntBits(this.strength) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(1, this.strength);
        }

        if (Float.floatToIntBits(this.contrast) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(2, this.contrast);
        }

        if (this.curveMap != null) {
            // Each entry is written as a nested entry under field 3, with key type code 5 (int32)
            // and value type code 2 (float). The same codes must appear in computeMapFieldSize
            // below.
            InternalNano.serializeMapField(output, this.curveMap, 3, 5, 2);
        }

        if (Float.floatToIntBits(this.brightness) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(4, this.brightness);
        }

        if (Float.floatToIntBits(this.saturation) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(5, this.saturation);
        }

        if (Float.floatToIntBits(this.sharpness) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(6, this.sharpness);
        }

        if (Float.floatToIntBits(this.warmth) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(7, this.warmth);
        }

        if (Float.floatToIntBits(this.tint) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(8, this.tint);
        }

        // A bool is written only when it is true, because false is the default.
        if (this.enabled) {
            output.writeBool(9, this.enabled);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each branch here must mirror a branch in writeTo. Otherwise the length prefix written
        // when this message is nested in another would not match its bytes.
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(this.strength) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.strength);
        }

        if (Float.floatToIntBits(this.contrast) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.contrast);
        }

        if (this.curveMap != null) {
            size += InternalNano.computeMapFieldSize(this.curveMap, 3, 5, 2);
        }

        if (Float.floatToIntBits(this.brightness) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(4, this.brightness);
        }

        if (Float.floatToIntBits(this.saturation) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(5, this.saturation);
        }

        if (Float.floatToIntBits(this.sharpness) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.sharpness);
        }

        if (Float.floatToIntBits(this.warmth) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(7, this.warmth);
        }

        if (Float.floatToIntBits(this.tint) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(8, this.tint);
        }

        if (this.enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, this.enabled);
        }

        return size;
    }

    @Override
    public BeautyParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // The factory creates curveMap the first time a map entry is read while the map is still
        // null.
        MapFactories.MapFactory factory = MapFactories.getMapFactory();

        while(true) {
            while(true) {
                // A tag is the field number shifted left by 3, ORed with the wire type. For
                // example, 13 = 1<<3 | 5 (fixed 32-bit) for strength, and 72 = 9<<3 | 0 (varint)
                // for enabled. A tag of 0 means the input has ended.
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    case 13:
                        this.strength = input.readFloat();
                        break;
                    case 21:
                        this.contrast = input.readFloat();
                        break;
                    case 26:
                        // The key tag 8 is field 1 as a varint, and the value tag 21 is field 2 as
                        // fixed32. The null argument means the map values are not messages.
                        this.curveMap = InternalNano.mergeMapEntry(input, this.curveMap, factory, 5, 2, null, 8, 21);
                        break;
                    case 37:
                        this.brightness = input.readFloat();
                        break;
                    case 45:
                        this.saturation = input.readFloat();
                        break;
                    case 53:
                        this.sharpness = input.readFloat();
                        break;
                    case 61:
                        this.warmth = input.readFloat();
                        break;
                    case 69:
                        this.tint = input.readFloat();
                        break;
                    case 72:
                        this.enabled = input.readBool();
                        break;
                    default:
                        // Unknown fields are skipped. The call returns false only on an end-group
                        // tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
