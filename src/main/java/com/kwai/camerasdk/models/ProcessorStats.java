/*
 * Holds one immutable protocol buffer record with fourteen scalar fields (a raw enum number, four
 * doubles, five floats and four int32 values), a packed list of int64 values, and any unknown
 * fields read from input. Parsing goes through PARSER into the private stream constructor, which
 * dispatches on each wire tag and freezes any list it allocated. Serializing needs
 * getSerializedSize to run before writeTo, because it stores the total size and also the packed
 * list's byte length, which writeTo uses as a length prefix. ProcessorStatsBuilder collects values
 * through setters and mergeStats, and buildPartial hands them to a new message; one bit tracks
 * whether the builder's list is private or shared.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Once built or parsed, an instance is not changed. Scalar fields equal to zero, and name equal to
 * kNone's number, count as unset and are left off the wire.
 */
public final class ProcessorStats extends GeneratedMessageV3 implements
        DenaryMessageOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use ProcessorStats.newBuilder() to construct.
    private ProcessorStats(GeneratedMessageV3.Builder<?> builder) {
        // Called by buildPartial, which then assigns every field of the new instance directly from
        // the builder.
        super(builder);
    }

    /**
     * Java already zeroes the other scalars. This sets the remaining defaults, so DEFAULT_INSTANCE
     * and every parse start from an all-default state.
     */
    private ProcessorStats() {
        name_ = 0;
        // The shared immutable empty list. Parsing replaces it with a fresh list only when a pts
        // element actually arrives.
        pts_ = emptyLongList();
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Instantiation hook for the GeneratedMessageV3 base class; it yields a blank instance
        // with the same defaults as DEFAULT_INSTANCE.
        return new ProcessorStats();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until readTag returns 0 or an end-group tag is seen. It switches on the full tag,
     * which is the field number shifted left three bits, ORed with the wire type.
     */
    private ProcessorStats(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from the defaults means any field absent from the input keeps its zero value.
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0 records whether pts_ already points to a fresh mutable list during this parse.
        // Without it, each pts element would allocate a new list and drop the earlier ones.
        int mutable_bitField0_ = 0;
        // Fields this class does not recognise are gathered here, so writeTo can emit them again
        // after a parse.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A return of 0 means end of input or a pushed limit was reached, and that ends
                // the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Java allows default ahead of the other cases. Any tag not listed, including
                    // a known field number with an unexpected wire type, goes to the unknown set.
                    // parseUnknownField returns false for an end-group tag, which stops the loop.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 as a varint. The raw number is kept even when ProcessorName
                    // has no constant for it; getName reports that case as UNRECOGNIZED.
                    case 8: {
                        int rawValue = input.readEnum();

                        name_ = rawValue;
                        break;
                    }
                    // 809 = 101 << 3 | 1, which is field 101 with wire type 1, a fixed 8-byte
                    // double. Tags 817, 825 and 833 are fields 102, 103 and 104 built the same
                    // way.
                    case 809: {

                        avgMs_ = input.readDouble();
                        break;
                    }
                    case 817: {

                        maxMs_ = input.readDouble();
                        break;
                    }
                    case 825: {

                        minMs_ = input.readDouble();
                        break;
                    }
                    case 833: {

                        midMs_ = input.readDouble();
                        break;
                    }
                    // 1613 = 201 << 3 | 5. Wire type 5 is a fixed 4-byte float, and 1621, 1629 and
                    // 1637 are fields 202 to 204.
                    case 1613: {

                        outputAvgFps_ = input.readFloat();
                        break;
                    }
                    case 1621: {

                        outputMaxFps_ = input.readFloat();
                        break;
                    }
                    case 1629: {

                        outputMinFps_ = input.readFloat();
                        break;
                    }
                    case 1637: {

                        outputMidFps_ = input.readFloat();
                        break;
                    }
                    // 2408 = 301 << 3 | 0, a varint int32; 2416 is field 302 the same way.
                    case 2408: {

                        outputResolutionWidth_ = input.readInt32();
                        break;
                    }
                    case 2416: {

                        outputResolutionHeight_ = input.readInt32();
                        break;
                    }
                    // 2429 = 303 << 3 | 5, a 4-byte float.
                    case 2429: {

                        fov_ = input.readFloat();
                        break;
                    }
                    // 3208 = 401 << 3 | 0, a varint.
                    case 3208: {

                        droppedFps_ = input.readInt32();
                        break;
                    }
                    // 4008 = 501 << 3 | 0, a varint.
                    case 4008: {

                        avgBitrate_ = input.readInt32();
                        break;
                    }
                    // 4808 = 601 << 3 | 0 carries one unpacked pts element. The list is allocated
                    // on the first element only, then appended to.
                    case 4808: {
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            pts_ = newLongList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        pts_.addLong(input.readInt64());
                        break;
                    }
                    // 4810 = 601 << 3 | 2 carries a packed run: a varint byte length followed by
                    // untagged varints. Both encodings are accepted and append to the same list in
                    // wire order, so mixed input keeps every element.
                    case 4810: {
                        int length = input.readRawVarint32();
                        // pushLimit makes readInt64 and getBytesUntilLimit see only this run's
                        // bytes, and popLimit restores the outer limit. For example, a run of
                        // length 3 holding the encodings of 1 and 300 appends two values. A
                        // zero-length run allocates nothing.
                        int limit = input.pushLimit(length);
                        if (!((mutable_bitField0_ & 0x00000001) != 0) && input.getBytesUntilLimit() > 0) {
                            pts_ = newLongList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            pts_.addLong(input.readInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so the builder's mergeFrom
            // can still merge what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain I/O failure is wrapped, so this constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs after success and failure alike. A list allocated here is made immutable so the
            // finished message cannot be changed through getPtsList, and the unknown fields are
            // sealed.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                pts_.makeImmutable();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The descriptor is held by SessionStatsProto and shared by this class and its builder.
        return SessionStatsProto.processorStatsDescriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its builder;
        // ensureFieldAccessorsInitialized sets up the table on first use.
        return SessionStatsProto.processorStatsFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ProcessorStats.class, ProcessorStatsBuilder.class);
    }

    /**
     * Every field number here drives the tag values in the parser and writeTo and is mixed into
     * hashCode, so changing one changes the wire format.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    /**
     * Raw wire number of the ProcessorName enum. It may hold a number that has no matching
     * constant.
     */
    private int name_;

    /**
     * @return The enum numeric value on the wire for name.
     */
    public int getNameValue() {
        return name_;
    }

    /**
     * @return The name.
     */
    public ProcessorName getName() {
        // valueOf returns null for a number without a constant. That case becomes UNRECOGNIZED,
        // while getNameValue still gives the raw number.
        ProcessorName result = ProcessorName.valueOf(name_);
        return result == null ? ProcessorName.UNRECOGNIZED : result;
    }

    public static final int AVG_MS_FIELD_NUMBER = 101;
    private double avgMs_;

    /**
     * @return The avgMs.
     */
    public double getAvgMs() {
        return avgMs_;
    }

    public static final int MAX_MS_FIELD_NUMBER = 102;
    private double maxMs_;

    /**
     * @return The maxMs.
     */
    public double getMaxMs() {
        return maxMs_;
    }

    public static final int MIN_MS_FIELD_NUMBER = 103;
    private double minMs_;

    /**
     * @return The minMs.
     */
    public double getMinMs() {
        return minMs_;
    }

    public static final int MID_MS_FIELD_NUMBER = 104;
    private double midMs_;

    /**
     * @return The midMs.
     */
    public double getMidMs() {
        return midMs_;
    }

    public static final int OUTPUT_AVG_FPS_FIELD_NUMBER = 201;
    private float outputAvgFps_;

    /**
     * @return The outputAvgFps.
     */
    public float getOutputAvgFps() {
        return outputAvgFps_;
    }

    public static final int OUTPUT_MAX_FPS_FIELD_NUMBER = 202;
    private float outputMaxFps_;

    /**
     * @return The outputMaxFps.
     */
    public float getOutputMaxFps() {
        return outputMaxFps_;
    }

    public static final int OUTPUT_MIN_FPS_FIELD_NUMBER = 203;
    private float outputMinFps_;

    /**
     * @return The outputMinFps.
     */
    public float getOutputMinFps() {
        return outputMinFps_;
    }

    public static final int OUTPUT_MID_FPS_FIELD_NUMBER = 204;
    private float outputMidFps_;

    /**
     * @return The outputMidFps.
     */
    public float getOutputMidFps() {
        return outputMidFps_;
    }

    public static final int OUTPUT_RESOLUTION_WIDTH_FIELD_NUMBER = 301;
    private int outputResolutionWidth_;

    /**
     * @return The outputResolutionWidth.
     */
    public int getOutputResolutionWidth() {
        return outputResolutionWidth_;
    }

    public static final int OUTPUT_RESOLUTION_HEIGHT_FIELD_NUMBER = 302;
    private int outputResolutionHeight_;

    /**
     * @return The outputResolutionHeight.
     */
    public int getOutputResolutionHeight() {
        return outputResolutionHeight_;
    }

    public static final int FOV_FIELD_NUMBER = 303;
    private float fov_;

    /**
     * @return The fov.
     */
    public float getFov() {
        return fov_;
    }

    public static final int DROPPED_FPS_FIELD_NUMBER = 401;
    private int droppedFps_;

    /**
     * @return The droppedFps.
     */
    public int getDroppedFps() {
        return droppedFps_;
    }

    public static final int AVG_BITRATE_FIELD_NUMBER = 501;
    private int avgBitrate_;

    /**
     * @return The avgBitrate.
     */
    public int getAvgBitrate() {
        return avgBitrate_;
    }

    public static final int PTS_FIELD_NUMBER = 601;
    /**
     * Always immutable: either the shared empty list, a list frozen at the end of parsing, or one
     * frozen or adopted by the builder.
     */
    private Internal.LongList pts_;

    /**
     * @return A list containing the pts.
     */
    public List<Long>
    getPtsList() {
        // Returns the stored list itself. Because it is immutable, callers cannot alter the
        // message through it.
        return pts_;
    }

    /**
     * @return The count of pts.
     */
    public int getPtsCount() {
        return pts_.size();
    }

    /**
     * @param index The index of the element to return.
     * @return The pts at the given index.
     */
    public long getPts(int index) {
        // An index outside 0 to getPtsCount() - 1 fails inside the list.
        return pts_.getLong(index);
    }

    /**
     * Byte length of the packed pts payload, excluding tag and length prefix. It is -1 until
     * getSerializedSize runs, and writeTo writes it as the length prefix.
     */
    private int ptsMemoizedSerializedSize = -1;

    /**
     * Cached result of isInitialized; -1 means not yet computed.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // No check sits between the cache lookup and the store below, so the first call caches 1
        // and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Must come first. It fills ptsMemoizedSerializedSize, which is written below as the
        // packed length; on a fresh message the prefix would otherwise be -1.
        getSerializedSize();
        // These skip conditions and this field order must match getSerializedSize exactly, or the
        // memoized size will not equal the bytes written.
        if (name_ != ProcessorName.kNone.getNumber()) {
            output.writeEnum(1, name_);
        }
        if (avgMs_ != 0D) {
            output.writeDouble(101, avgMs_);
        }
        if (maxMs_ != 0D) {
            output.writeDouble(102, maxMs_);
        }
        if (minMs_ != 0D) {
            output.writeDouble(103, minMs_);
        }
        if (midMs_ != 0D) {
            output.writeDouble(104, midMs_);
        }
        if (outputAvgFps_ != 0F) {
            output.writeFloat(201, outputAvgFps_);
        }
        if (outputMaxFps_ != 0F) {
            output.writeFloat(202, outputMaxFps_);
        }
        if (outputMinFps_ != 0F) {
            output.writeFloat(203, outputMinFps_);
        }
        if (outputMidFps_ != 0F) {
            output.writeFloat(204, outputMidFps_);
        }
        if (outputResolutionWidth_ != 0) {
            output.writeInt32(301, outputResolutionWidth_);
        }
        if (outputResolutionHeight_ != 0) {
            output.writeInt32(302, outputResolutionHeight_);
        }
        if (fov_ != 0F) {
            output.writeFloat(303, fov_);
        }
        if (droppedFps_ != 0) {
            output.writeInt32(401, droppedFps_);
        }
        if (avgBitrate_ != 0) {
            output.writeInt32(501, avgBitrate_);
        }
        if (getPtsList().size() > 0) {
            // 4810 is field 601's packed tag, written as a raw varint. It takes two bytes, which
            // matches the 2 added in getSerializedSize.
            output.writeUInt32NoTag(4810);
            output.writeUInt32NoTag(ptsMemoizedSerializedSize);
        }
        // Elements are written without tags because the packed prefix covers them; an empty list
        // writes nothing for field 601.
        for (int i = 0; i < pts_.size(); i++) {
            output.writeInt64NoTag(pts_.getLong(i));
        }
        // Unknown fields kept from parsing are written after all known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed. Since the message does not change, the first
        // result is reused, and ptsMemoizedSerializedSize is set on that first pass.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each term is the tag's varint length plus the value's encoding. For example, field 101
        // costs 2 tag bytes (809 needs two varint bytes) plus 8 for the double, 10 in all.
        if (name_ != ProcessorName.kNone.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, name_);
        }
        if (avgMs_ != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(101, avgMs_);
        }
        if (maxMs_ != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(102, maxMs_);
        }
        if (minMs_ != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(103, minMs_);
        }
        if (midMs_ != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(104, midMs_);
        }
        if (outputAvgFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(201, outputAvgFps_);
        }
        if (outputMaxFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(202, outputMaxFps_);
        }
        if (outputMinFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(203, outputMinFps_);
        }
        if (outputMidFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(204, outputMidFps_);
        }
        if (outputResolutionWidth_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(301, outputResolutionWidth_);
        }
        if (outputResolutionHeight_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(302, outputResolutionHeight_);
        }
        if (fov_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(303, fov_);
        }
        if (droppedFps_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(401, droppedFps_);
        }
        if (avgBitrate_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(501, avgBitrate_);
        }
        {
            // Packed pts size is the sum of each element's varint length, and a negative value
            // takes 10 bytes. For pts [1, 300], dataSize is 1 + 2 = 3; with 2 tag bytes and 1
            // length byte, the field adds 6.
            int dataSize = 0;
            for (int i = 0; i < pts_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt64SizeNoTag(pts_.getLong(i));
            }
            size += dataSize;
            // The tag and length prefix are counted only for a non-empty list, matching the
            // condition in writeTo.
            if (!getPtsList().isEmpty()) {
                size += 2;
                size += CodedOutputStream
                        .computeInt32SizeNoTag(dataSize);
            }
            // Stored even when it is zero, because writeTo reads it whenever the list is
            // non-empty.
            ptsMemoizedSerializedSize = dataSize;
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of other types go to the superclass comparison.
        if (!(obj instanceof ProcessorStats)) {
            return super.equals(obj);
        }
        ProcessorStats other = (ProcessorStats) obj;

        if (name_ != other.name_) return false;
        // Comparing bit patterns makes NaN equal to NaN and tells 0.0 apart from -0.0, which ==
        // would not.
        if (Double.doubleToLongBits(getAvgMs())
                != Double.doubleToLongBits(
                other.getAvgMs())) return false;
        if (Double.doubleToLongBits(getMaxMs())
                != Double.doubleToLongBits(
                other.getMaxMs())) return false;
        if (Double.doubleToLongBits(getMinMs())
                != Double.doubleToLongBits(
                other.getMinMs())) return false;
        if (Double.doubleToLongBits(getMidMs())
                != Double.doubleToLongBits(
                other.getMidMs())) return false;
        if (Float.floatToIntBits(getOutputAvgFps())
                != Float.floatToIntBits(
                other.getOutputAvgFps())) return false;
        if (Float.floatToIntBits(getOutputMaxFps())
                != Float.floatToIntBits(
                other.getOutputMaxFps())) return false;
        if (Float.floatToIntBits(getOutputMinFps())
                != Float.floatToIntBits(
                other.getOutputMinFps())) return false;
        if (Float.floatToIntBits(getOutputMidFps())
                != Float.floatToIntBits(
                other.getOutputMidFps())) return false;
        if (getOutputResolutionWidth()
                != other.getOutputResolutionWidth()) return false;
        if (getOutputResolutionHeight()
                != other.getOutputResolutionHeight()) return false;
        if (Float.floatToIntBits(getFov())
                != Float.floatToIntBits(
                other.getFov())) return false;
        if (getDroppedFps()
                != other.getDroppedFps()) return false;
        if (getAvgBitrate()
                != other.getAvgBitrate()) return false;
        // The lists are compared element by element, so an empty list equals the shared empty
        // default.
        if (!getPtsList()
                .equals(other.getPtsList())) return false;
        // Unknown fields count too: two messages with the same known values but different unknown
        // data are unequal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not computed. A hash that really comes out as 0 is simply recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // For each field, the running hash takes the field number (after multiplying by 37), then
        // the value (after multiplying by 53). Floating values use their bit patterns, as in
        // equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + name_;
        hash = (37 * hash) + AVG_MS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getAvgMs()));
        hash = (37 * hash) + MAX_MS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getMaxMs()));
        hash = (37 * hash) + MIN_MS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getMinMs()));
        hash = (37 * hash) + MID_MS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getMidMs()));
        hash = (37 * hash) + OUTPUT_AVG_FPS_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getOutputAvgFps());
        hash = (37 * hash) + OUTPUT_MAX_FPS_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getOutputMaxFps());
        hash = (37 * hash) + OUTPUT_MIN_FPS_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getOutputMinFps());
        hash = (37 * hash) + OUTPUT_MID_FPS_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getOutputMidFps());
        hash = (37 * hash) + OUTPUT_RESOLUTION_WIDTH_FIELD_NUMBER;
        hash = (53 * hash) + getOutputResolutionWidth();
        hash = (37 * hash) + OUTPUT_RESOLUTION_HEIGHT_FIELD_NUMBER;
        hash = (53 * hash) + getOutputResolutionHeight();
        hash = (37 * hash) + FOV_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
                getFov());
        hash = (37 * hash) + DROPPED_FPS_FIELD_NUMBER;
        hash = (53 * hash) + getDroppedFps();
        hash = (37 * hash) + AVG_BITRATE_FIELD_NUMBER;
        hash = (53 * hash) + getAvgBitrate();
        // Skipped when the list is empty, so an empty list hashes the same as an absent one,
        // consistent with equals.
        if (getPtsCount() > 0) {
            hash = (37 * hash) + PTS_FIELD_NUMBER;
            hash = (53 * hash) + getPtsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ProcessorStats parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom variant delegates to PARSER, which runs the stream constructor. The
        // buffer, ByteString and array forms report malformed input as
        // InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static ProcessorStats parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ProcessorStats parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ProcessorStats parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ProcessorStats parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ProcessorStats parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ProcessorStats parseFrom(InputStream input)
            throws IOException {
        // The stream forms go through parseWithIOException, so an underlying read failure surfaces
        // as an IOException rather than staying wrapped.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ProcessorStats parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ProcessorStats parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then parses only that many bytes, so several
        // messages can follow one another in one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ProcessorStats parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ProcessorStats parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ProcessorStats parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ProcessorStatsBuilder newBuilderForType() {
        return newBuilder();
    }

    public static ProcessorStatsBuilder newBuilder() {
        // A builder made from the default instance starts with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ProcessorStatsBuilder newBuilder(ProcessorStats prototype) {
        // Copies the non-default values of prototype through mergeStats into a fresh, empty
        // builder.
        return DEFAULT_INSTANCE.toBuilder().mergeStats(prototype);
    }

    @Override
    public ProcessorStatsBuilder toBuilder() {
        // The default instance has nothing to copy, so a bare builder is returned without merging.
        return this == DEFAULT_INSTANCE
                ? new ProcessorStatsBuilder() : new ProcessorStatsBuilder().mergeStats(this);
    }

    @Override
    protected ProcessorStatsBuilder newBuilderForType(
            BuilderParent parent) {
        // The builder reports its changes to the given parent, which is how the base class
        // supports nested editing.
        ProcessorStatsBuilder builder = new ProcessorStatsBuilder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message: setters store values and call onChanged, and
     * buildPartial copies them into a new message. The builder stays usable after a build; its
     * list is copied before any later change.
     */
    public static final class ProcessorStatsBuilder extends
            GeneratedMessageV3.Builder<ProcessorStatsBuilder> implements
            DenaryMessageOrBuilder {
        /**
         * Bit 0 set means pts_ is a private mutable list owned by this builder. When it is clear,
         * the list may be shared with a built or merged message and must be copied before it is
         * changed.
         */
        private int bitField0_;

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SessionStatsProto.processorStatsFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ProcessorStats.class, ProcessorStatsBuilder.class);
        }

        // Construct using ProcessorStats.newBuilder()
        private ProcessorStatsBuilder() {
            maybeForceBuilderInitialization();
        }

        private ProcessorStatsBuilder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (ProcessorStats.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public ProcessorStatsBuilder clear() {
            // super.clear resets the base-class state, including unknown fields. Each field below
            // then returns to its default.
            super.clear();
            name_ = 0;

            avgMs_ = 0D;

            maxMs_ = 0D;

            minMs_ = 0D;

            midMs_ = 0D;

            outputAvgFps_ = 0F;

            outputMaxFps_ = 0F;

            outputMinFps_ = 0F;

            outputMidFps_ = 0F;

            outputResolutionWidth_ = 0;

            outputResolutionHeight_ = 0;

            fov_ = 0F;

            droppedFps_ = 0;

            avgBitrate_ = 0;

            // The shared empty list is put back and the ownership bit is cleared, so the next
            // change to the list makes a copy first.
            pts_ = emptyLongList();
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return SessionStatsProto.processorStatsDescriptor;
        }

        @Override
        public ProcessorStats getDefaultInstanceForType() {
            return ProcessorStats.getDefaultInstance();
        }

        @Override
        public ProcessorStats build() {
            ProcessorStats result = buildPartial();
            // ProcessorStats.isInitialized always returns true, so this check does not throw for
            // this type.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ProcessorStats buildPartial() {
            // Uses the message's private builder constructor; all fields are then assigned
            // directly.
            ProcessorStats result = new ProcessorStats(this);
            int from_bitField0_ = bitField0_;
            result.name_ = name_;
            result.avgMs_ = avgMs_;
            result.maxMs_ = maxMs_;
            result.minMs_ = minMs_;
            result.midMs_ = midMs_;
            result.outputAvgFps_ = outputAvgFps_;
            result.outputMaxFps_ = outputMaxFps_;
            result.outputMinFps_ = outputMinFps_;
            result.outputMidFps_ = outputMidFps_;
            result.outputResolutionWidth_ = outputResolutionWidth_;
            result.outputResolutionHeight_ = outputResolutionHeight_;
            result.fov_ = fov_;
            result.droppedFps_ = droppedFps_;
            result.avgBitrate_ = avgBitrate_;
            // An owned list is frozen and ownership is dropped, so the built message and this
            // builder share one list. Any later change in the builder must copy it first.
            if (((bitField0_ & 0x00000001) != 0)) {
                pts_.makeImmutable();
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            // Assigned in both cases, because an unowned list is already immutable: the empty
            // default or a list adopted from a merged message.
            result.pts_ = pts_;
            onBuilt();
            return result;
        }

        @Override
        public ProcessorStatsBuilder clone() {
            // This override and the reflective ones below only narrow the return type to
            // ProcessorStatsBuilder for chaining; the work stays in the base class.
            return super.clone();
        }

        @Override
        public ProcessorStatsBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public ProcessorStatsBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public ProcessorStatsBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public ProcessorStatsBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public ProcessorStatsBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public ProcessorStatsBuilder mergeFrom(Message other) {
            // A ProcessorStats takes the field-by-field path. Any other message goes to the
            // descriptor-based merge of the base class.
            if (other instanceof ProcessorStats) {
                return mergeStats((ProcessorStats) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public ProcessorStatsBuilder mergeStats(ProcessorStats other) {
            // Merging the default instance would change nothing, so it returns early without
            // calling onChanged.
            if (other == ProcessorStats.getDefaultInstance()) return this;
            // Only values other than zero overwrite, so a merge cannot put a field back to zero. A
            // non-zero value replaces the builder's value and is not added to it.
            if (other.name_ != 0) {
                setNameValue(other.getNameValue());
            }
            if (other.getAvgMs() != 0D) {
                setAvgMs(other.getAvgMs());
            }
            if (other.getMaxMs() != 0D) {
                setMaxMs(other.getMaxMs());
            }
            if (other.getMinMs() != 0D) {
                setMinMs(other.getMinMs());
            }
            if (other.getMidMs() != 0D) {
                setMidMs(other.getMidMs());
            }
            if (other.getOutputAvgFps() != 0F) {
                setOutputAvgFps(other.getOutputAvgFps());
            }
            if (other.getOutputMaxFps() != 0F) {
                setOutputMaxFps(other.getOutputMaxFps());
            }
            if (other.getOutputMinFps() != 0F) {
                setOutputMinFps(other.getOutputMinFps());
            }
            if (other.getOutputMidFps() != 0F) {
                setOutputMidFps(other.getOutputMidFps());
            }
            if (other.getOutputResolutionWidth() != 0) {
                setOutputResolutionWidth(other.getOutputResolutionWidth());
            }
            if (other.getOutputResolutionHeight() != 0) {
                setOutputResolutionHeight(other.getOutputResolutionHeight());
            }
            if (other.getFov() != 0F) {
                setFov(other.getFov());
            }
            if (other.getDroppedFps() != 0) {
                setDroppedFps(other.getDroppedFps());
            }
            if (other.getAvgBitrate() != 0) {
                setAvgBitrate(other.getAvgBitrate());
            }
            // pts lists are concatenated: the builder's elements come first, then those from
            // other.
            if (!other.pts_.isEmpty()) {
                // With nothing to keep, the builder adopts other's immutable list without copying
                // and marks it unowned, so a later change copies it first.
                if (pts_.isEmpty()) {
                    pts_ = other.pts_;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // Otherwise the builder's list is made private, and copied if it is shared,
                    // before other's elements are appended.
                    ensurePtsMutable();
                    pts_.addAll(other.pts_);
                }
                onChanged();
            }
            // Unknown fields are merged through the base class.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public ProcessorStatsBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ProcessorStats parsedMessage = null;
            try {
                // parsePartialFrom runs the message's stream constructor on this input.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The fields read before the failure are still merged in the finally block. The
                // I/O cause is then rethrown unwrapped if there is one, otherwise the parse
                // exception itself.
                parsedMessage = (ProcessorStats) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // parsedMessage is null when nothing could be recovered, and then nothing is
                // merged.
                if (parsedMessage != null) {
                    mergeStats(parsedMessage);
                }
            }
            return this;
        }

        /**
         * setNameValue accepts any int, including numbers with no ProcessorName constant.
         */
        private int name_ = 0;

        /**
         * @param value The enum numeric value on the wire for name to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setNameValue(int value) {
            name_ = value;
            onChanged();
            return this;
        }

        private double avgMs_;

        /**
         * @param value The avgMs to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setAvgMs(double value) {

            // Each setter stores its value without a range check and calls onChanged, so a parent
            // builder, if there is one, learns of the edit.
            avgMs_ = value;
            onChanged();
            return this;
        }

        private double maxMs_;

        /**
         * @param value The maxMs to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setMaxMs(double value) {

            maxMs_ = value;
            onChanged();
            return this;
        }

        private double minMs_;

        /**
         * @param value The minMs to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setMinMs(double value) {

            minMs_ = value;
            onChanged();
            return this;
        }

        private double midMs_;

        /**
         * @param value The midMs to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setMidMs(double value) {

            midMs_ = value;
            onChanged();
            return this;
        }

        private float outputAvgFps_;

        /**
         * @param value The outputAvgFps to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setOutputAvgFps(float value) {

            outputAvgFps_ = value;
            onChanged();
            return this;
        }

        private float outputMaxFps_;

        /**
         * @param value The outputMaxFps to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setOutputMaxFps(float value) {

            outputMaxFps_ = value;
            onChanged();
            return this;
        }

        private float outputMinFps_;

        /**
         * @param value The outputMinFps to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setOutputMinFps(float value) {

            outputMinFps_ = value;
            onChanged();
            return this;
        }

        private float outputMidFps_;

        /**
         * @param value The outputMidFps to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setOutputMidFps(float value) {

            outputMidFps_ = value;
            onChanged();
            return this;
        }

        private int outputResolutionWidth_;

        /**
         * @param value The outputResolutionWidth to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setOutputResolutionWidth(int value) {

            // Zero and negative values are stored as given; zero is later left off the wire by
            // writeTo and ignored by mergeStats.
            outputResolutionWidth_ = value;
            onChanged();
            return this;
        }

        private int outputResolutionHeight_;

        /**
         * @param value The outputResolutionHeight to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setOutputResolutionHeight(int value) {

            outputResolutionHeight_ = value;
            onChanged();
            return this;
        }

        private float fov_;

        /**
         * @param value The fov to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setFov(float value) {

            // Zero counts as unset here too, both when writing and when merging into another
            // builder.
            fov_ = value;
            onChanged();
            return this;
        }

        private int droppedFps_;

        /**
         * @param value The droppedFps to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setDroppedFps(int value) {

            droppedFps_ = value;
            onChanged();
            return this;
        }

        private int avgBitrate_;

        /**
         * @param value The avgBitrate to set.
         * @return This builder for chaining.
         */
        public ProcessorStatsBuilder setAvgBitrate(int value) {

            avgBitrate_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list with the ownership bit clear.
         */
        private Internal.LongList pts_ = emptyLongList();

        /**
         * Copy-on-write guard. The first change after clear, build or adopting another message's
         * list replaces pts_ with a mutable copy and sets the bit, and later changes reuse that
         * copy.
         */
        private void ensurePtsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                pts_ = mutableCopy(pts_);
                bitField0_ |= 0x00000001;
            }
        }

        @Override
        public final ProcessorStatsBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Both unknown-field overrides only narrow the return type for chaining.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final ProcessorStatsBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * The shared empty message returned by getDefaultInstance. newBuilder, toBuilder and
     * mergeStats compare against it by identity.
     */
    private static final ProcessorStats DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so every field is at its default and pts_ is the
        // shared empty list.
        DEFAULT_INSTANCE = new ProcessorStats();
    }

    public static ProcessorStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The single parser behind every parseFrom variant. parsePartialFrom builds a message with the
     * stream constructor, and AbstractParser supplies the byte, buffer and stream entry points on
     * top of it.
     */
    private static final Parser<ProcessorStats>
            PARSER = new AbstractParser<ProcessorStats>() {
        @Override
        public ProcessorStats parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ProcessorStats(input, extensionRegistry);
        }
    };

    public static Parser<ProcessorStats> parser() {
        // The same instance that getParserForType returns, for callers that have no message at
        // hand.
        return PARSER;
    }

    @Override
    public Parser<ProcessorStats> getParserForType() {
        return PARSER;
    }

    @Override
    public ProcessorStats getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
