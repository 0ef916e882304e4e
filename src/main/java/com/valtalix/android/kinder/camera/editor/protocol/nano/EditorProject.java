/*
 * Holds an editor project as a protobuf nano message: seven optional nested messages plus a name,
 * converted to and from the protobuf wire format. Nested messages stay null until assigned or
 * parsed, and the name defaults to the empty string. writeTo and computeSerializedSize walk the
 * same fields in the same order under the same conditions. parseFields reads tags back into those
 * fields and creates nested messages only when their tag appears. parseFrom creates a fresh
 * instance and hands the bytes to the library's merge routine, which reaches parseFields through
 * mergeFrom.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EditorProject extends MessageNano {
    public BeautyParams videoParams;
    public ColorParams colorParams;
    public ResourceList maskParams;
    public TransformParams transform;
    public LabelParams label;
    public ScaleParams audioParams;
    public FloatParam volume;
    public String name;

    public EditorProject() {
        clear();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1 so the next size query
     * recomputes rather than reusing a stale value; returning this lets the constructor and
     * callers chain it.
     */
    public EditorProject clear() {
        videoParams = null;
        colorParams = null;
        maskParams = null;
        transform = null;
        label = null;
        audioParams = null;
        volume = null;
        name = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Null messages and an empty name produce no bytes, so a freshly cleared project writes
     * nothing beyond the superclass's share; fields go out in ascending field number.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (videoParams != null) {
            output.writeMessage(1, videoParams);
        }
        if (colorParams != null) {
            output.writeMessage(2, colorParams);
        }
        if (maskParams != null) {
            output.writeMessage(3, maskParams);
        }
        if (transform != null) {
            output.writeMessage(4, transform);
        }
        if (label != null) {
            output.writeMessage(5, label);
        }
        if (audioParams != null) {
            output.writeMessage(7, audioParams);
        }
        if (volume != null) {
            output.writeMessage(8, volume);
        }
        if (!name.equals("")) {
            output.writeString(9, name);
        }
        super.writeTo(output);
    }

    /**
     * Must match writeTo field for field and condition for condition, otherwise the reported size
     * no longer equals the bytes actually written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (videoParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, videoParams);
        }
        if (colorParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, colorParams);
        }
        if (maskParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, maskParams);
        }
        if (transform != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, transform);
        }
        if (label != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, label);
        }
        if (audioParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, audioParams);
        }
        if (volume != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, volume);
        }
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, name);
        }
        return size;
    }

    /**
     * Each tag is the field number shifted left three bits plus the wire type, so 10 is field 1 as
     * length-delimited (type 2) and 74 is field 9. A readTag result of 0 means end of input. Field
     * numbers jump from 5 to 7, so a field 6 on the wire falls to the default branch.
     */
    public EditorProject parseFields(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognised tags are skipped so the rest still parses; a false result, as
                    // for an end-group tag, ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // Reusing a non-null instance means a repeated or merged occurrence merges
                    // into the existing nested values, whereas a repeated name simply replaces the
                    // earlier one.
                    if (videoParams == null) {
                        videoParams = new BeautyParams();
                    }
                    input.readMessage(videoParams);
                    break;
                }
                case 18: {
                    if (colorParams == null) {
                        colorParams = new ColorParams();
                    }
                    input.readMessage(colorParams);
                    break;
                }
                case 26: {
                    if (maskParams == null) {
                        maskParams = new ResourceList();
                    }
                    input.readMessage(maskParams);
                    break;
                }
                case 34: {
                    if (transform == null) {
                        transform = new TransformParams();
                    }
                    input.readMessage(transform);
                    break;
                }
                case 42: {
                    if (label == null) {
                        label = new LabelParams();
                    }
                    input.readMessage(label);
                    break;
                }
                case 58: {
                    if (audioParams == null) {
                        audioParams = new ScaleParams();
                    }
                    input.readMessage(audioParams);
                    break;
                }
                case 66: {
                    if (volume == null) {
                        volume = new FloatParam();
                    }
                    input.readMessage(volume);
                    break;
                }
                case 74: {
                    name = input.readString();
                    break;
                }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        return parseFields(input);
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes; an empty array yields a
     * project with all defaults.
     */
    public static EditorProject parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EditorProject(), data);
    }
}
