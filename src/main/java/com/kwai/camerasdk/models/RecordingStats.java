/*
 * Holds one set of recording statistics as a protobuf message: a path string, average, minimum and
 * maximum frame rates, average bitrate, width, height, duration, encode finish delay, and first
 * and last frame timestamps. Bytes enter through PARSER, whose private constructor reads tags one
 * by one and keeps unrecognised ones in an unknown field set. The nested builder collects values,
 * and buildPartial copies them into a new instance. writeTo and getSerializedSize emit only fields
 * that differ from zero or the empty string, so default values cost no bytes. Size and hash are
 * memoized in inherited fields after their first computation.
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

/**
 * Fixed after construction apart from lazy caches: path_ may switch between String and ByteString,
 * and the size, hash and initialization results are memoized. Getters return zero or the empty
 * string for any field that was absent from the parsed input.
 */
public final class RecordingStats extends
        GeneratedMessageV3 implements
        RecordingStatsOrBuilder {
    /**
     * These numbers are the keys written to the wire and also salts in hashCode, so changing one
     * breaks compatibility with data already written. When parsing, a field number with no
     * constant here is kept as an unknown field.
     */
    public static final int PATH_FIELD_NUMBER = 1;
    public static final int AVG_FPS_FIELD_NUMBER = 2;
    public static final int AVG_BITRATE_FIELD_NUMBER = 4;
    public static final int WIDTH_FIELD_NUMBER = 5;
    public static final int HEIGHT_FIELD_NUMBER = 6;
    public static final int MIN_FPS_FIELD_NUMBER = 7;
    public static final int MAX_FPS_FIELD_NUMBER = 8;
    public static final int DURATION_MS_FIELD_NUMBER = 9;
    public static final int VIDEO_ENCODE_FINISH_DELAY_FIELD_NUMBER = 10;
    public static final int FIRST_FRAME_PTS_FIELD_NUMBER = 11;
    public static final int LAST_FRAME_PTS_FIELD_NUMBER = 12;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message returned by getDefaultInstance. newBuilder starts from it, and
     * mergeStats returns early when handed it, so it must stay unmodified.
     */
    private static final RecordingStats DEFAULT_INSTANCE = new RecordingStats();
    /**
     * All static parseFrom overloads go through this single parser. parsePartialFrom hands the
     * stream to the parsing constructor, which does all of the field decoding.
     */
    private static final Parser<RecordingStats> PARSER =
            new AbstractParser<RecordingStats>() {
                @java.lang.Override
                public RecordingStats parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // A failure inside the constructor surfaces as an
                    // InvalidProtocolBufferException that carries the partly filled message.
                    return new RecordingStats(input, extensionRegistry);
                }
            };
    /**
     * Holds either a String or the raw UTF-8 ByteString. getPath and getPathBytes convert on
     * demand and cache the converted form here, and volatile makes that swap visible across
     * threads. Both forms stand for the same text.
     */
    private volatile java.lang.Object path_;
    private float avgFps_;
    private float avgBitrate_;
    private int width_;
    private int height_;
    private float minFps_;
    private float maxFps_;
    private long durationMs_;
    private long videoEncodeFinishDelay_;
    /**
     * Read and written as a protobuf uint64 but kept in a signed long, so an encoded value of 2^63
     * comes back as Long.MIN_VALUE. Ordering values above Long.MAX_VALUE needs
     * Long.compareUnsigned.
     */
    private long firstFramePts_;
    private long lastFramePts_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 0 means false and 1 means
     * true.
     */
    private byte memoizedIsInitialized = -1;

    // Use RecordingStats.newBuilder() to construct.
    private RecordingStats(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        // The library's message constructor takes the builder's unknown fields. buildPartial then
        // copies the eleven declared fields one by one.
        super(builder);
    }

    // Use RecordingStats.parseFrom(...)
    private RecordingStats(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is read, even though this message type
        // extends GeneratedMessageV3 rather than an extendable message.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects fields whose tags match no case below, so they survive a parse and a later
        // writeTo.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields
                = com.google.protobuf.UnknownFieldSet.newBuilder();

        try {
            boolean done = false;

            while (!done) {
                // readTag returns 0 at the end of input, or at the end of a length-limited
                // sub-stream, and case 0 then ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Each case value is the field number times 8 plus the wire type. For example,
                    // 10 = 1*8 + 2 marks the length-delimited path; 21 = 2*8 + 5 and 37 = 4*8 + 5
                    // are fixed 32-bit floats; 40 and 48 are varints for fields 5 and 6. A known
                    // field sent with a different wire type gets a different tag and lands in the
                    // default branch.
                    case 10: {

                        // Bytes that are not valid UTF-8 are rejected with
                        // InvalidProtocolBufferException rather than stored. If the field appears
                        // twice, the later value wins, as it does for every case here.
                        path_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 21: {

                        avgFps_ = input.readFloat();
                        break;
                    }
                    case 37: {

                        avgBitrate_ = input.readFloat();
                        break;
                    }
                    // int32 is read as a varint. A negative width arrives as a ten-byte
                    // sign-extended value and still decodes back to the same int.
                    case 40: {

                        width_ = input.readInt32();
                        break;
                    }
                    case 48: {

                        height_ = input.readInt32();
                        break;
                    }
                    // 61 = 7*8 + 5 and 69 = 8*8 + 5, so both rates are fixed four-byte floats.
                    case 61: {

                        minFps_ = input.readFloat();
                        break;
                    }
                    case 69: {

                        maxFps_ = input.readFloat();
                        break;
                    }
                    // Fields 9 and 10 are signed int64 varints: 72 = 9*8 and 80 = 10*8.
                    case 72: {

                        durationMs_ = input.readInt64();
                        break;
                    }
                    case 80: {

                        videoEncodeFinishDelay_ = input.readInt64();
                        break;
                    }
                    // readUInt64 returns the raw 64 bits, so a value at or above 2^63 becomes a
                    // negative long.
                    case 88: {

                        firstFramePts_ = input.readUInt64();
                        break;
                    }
                    case 96: {

                        lastFramePts_ = input.readUInt64();
                        break;
                    }
                    // parseUnknownField copies any unmatched field into unknownFields. A false
                    // result ends the loop just as the end of input would.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true; // was an endgroup tag
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this lets callers such as the builder's mergeFrom recover every field
            // decoded before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped, so parser callers see a single exception type that
            // still carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message exposes the unknown
            // fields seen so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    private RecordingStats() {
        // Starting with the empty string instead of null means getPath and getPathBytes never meet
        // a null reference.
        path_ = "";
    }

    /**
     * Returns a fresh empty message for the library's own use. The parameter carries no data.
     */
    @java.lang.Override
    protected java.lang.Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new RecordingStats();
    }

    @java.lang.Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // Schema metadata comes from SessionStatsProto. Reflection, the accessor table and
        // hashCode all depend on it.
        return SessionStatsProto.recordingStatsDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its builder. The first call fills the
        // table, and later calls reuse it.
        return SessionStatsProto.recordingStatsFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        RecordingStats.class, RecordingStatsBuilder.class);
    }

    /**
     * <code>string path = 1;</code>
     *
     * @return The path.
     */
    public java.lang.String getPath() {
        // Copying the field into a local makes the type test and the cast act on one value, even
        // if another thread swaps path_ in between.
        java.lang.Object ref = path_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // The first call after parsing decodes the bytes and caches the String, so later calls
            // skip the decoding step. After that, path_ no longer holds the bytes.
            java.lang.String s = bs.toStringUtf8();
            path_ = s;
            return s;
        }
    }

    /**
     * <code>string path = 1;</code>
     *
     * @return The bytes for path.
     */
    public ByteString
    getPathBytes() {
        java.lang.Object ref = path_;
        if (ref instanceof java.lang.String) {
            // Encodes the text once and caches the bytes. A later getPath call converts them back
            // and caches a String again.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            path_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * <code>float avg_fps = 2;</code>
     *
     * @return The avgFps.
     */
    public float getAvgFps() {
        return avgFps_;
    }

    /**
     * <code>float avg_bitrate = 4;</code>
     *
     * @return The avgBitrate.
     */
    public float getAvgBitrate() {
        return avgBitrate_;
    }

    /**
     * <code>int32 width = 5;</code>
     *
     * @return The width.
     */
    public int getWidth() {
        return width_;
    }

    /**
     * <code>int32 height = 6;</code>
     *
     * @return The height.
     */
    public int getHeight() {
        return height_;
    }

    /**
     * <code>float min_fps = 7;</code>
     *
     * @return The minFps.
     */
    public float getMinFps() {
        return minFps_;
    }

    /**
     * <code>float max_fps = 8;</code>
     *
     * @return The maxFps.
     */
    public float getMaxFps() {
        return maxFps_;
    }

    /**
     * <code>int64 duration_ms = 9;</code>
     *
     * @return The durationMs.
     */
    public long getDurationMs() {
        return durationMs_;
    }

    /**
     * <code>int64 video_encode_finish_delay = 10;</code>
     *
     * @return The videoEncodeFinishDelay.
     */
    public long getVideoEncodeFinishDelay() {
        return videoEncodeFinishDelay_;
    }

    /**
     * <code>uint64 first_frame_pts = 11;</code>
     *
     * @return The firstFramePts.
     */
    public long getFirstFramePts() {
        return firstFramePts_;
    }

    /**
     * <code>uint64 last_frame_pts = 12;</code>
     *
     * @return The lastFramePts.
     */
    public long getLastFramePts() {
        return lastFramePts_;
    }

    @java.lang.Override
    public final boolean isInitialized() {
        // No field is required, so the first call records 1 and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // A field equal to its default is omitted. An empty path writes nothing, and parsing it
        // back gives the same empty string.
        if (!getPathBytes().isEmpty()) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 1, path_);
        }
        // With !=, -0.0F compares equal to 0F and is skipped, so a negative-zero average reads
        // back as +0.0F. NaN is not equal to 0F, so it is written.
        if (avgFps_ != 0F) {
            output.writeFloat(2, avgFps_);
        }
        if (avgBitrate_ != 0F) {
            output.writeFloat(4, avgBitrate_);
        }
        if (width_ != 0) {
            output.writeInt32(5, width_);
        }
        if (height_ != 0) {
            output.writeInt32(6, height_);
        }
        if (minFps_ != 0F) {
            output.writeFloat(7, minFps_);
        }
        if (maxFps_ != 0F) {
            output.writeFloat(8, maxFps_);
        }
        if (durationMs_ != 0L) {
            output.writeInt64(9, durationMs_);
        }
        if (videoEncodeFinishDelay_ != 0L) {
            output.writeInt64(10, videoEncodeFinishDelay_);
        }
        // The uint64 writer emits all 64 bits. A negative long therefore encodes as a ten-byte
        // varint and decodes back to the same long.
        if (firstFramePts_ != 0L) {
            output.writeUInt64(11, firstFramePts_);
        }
        if (lastFramePts_ != 0L) {
            output.writeUInt64(12, lastFramePts_);
        }
        // Unknown fields go last, after the known fields in field-number order.
        unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. After the first call the cached total is returned, and a
        // later switch of path_ between String and ByteString does not change the byte count.
        int size = memoizedSize;
        if (size != -1) return size;

        // Example: width 1920 costs 3 bytes, one tag byte plus a two-byte varint, because 1920
        // needs 11 bits. Each nonzero float costs 5 bytes: one tag byte plus four fixed bytes.
        size = 0;
        if (!getPathBytes().isEmpty()) {
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, path_);
        }
        if (avgFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(2, avgFps_);
        }
        if (avgBitrate_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(4, avgBitrate_);
        }
        if (width_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(5, width_);
        }
        if (height_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(6, height_);
        }
        if (minFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(7, minFps_);
        }
        if (maxFps_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(8, maxFps_);
        }
        if (durationMs_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, durationMs_);
        }
        if (videoEncodeFinishDelay_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(10, videoEncodeFinishDelay_);
        }
        if (firstFramePts_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(11, firstFramePts_);
        }
        if (lastFramePts_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(12, lastFramePts_);
        }
        // This total must match writeTo field for field and condition for condition. Otherwise
        // length-prefixed output such as writeDelimitedTo would state the wrong length.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecordingStats)) {
            // For objects that are not RecordingStats, the library's own comparison decides.
            return super.equals(obj);
        }
        RecordingStats other = (RecordingStats) obj;

        // Compares decoded Strings, so a message holding its path as a ByteString equals one
        // holding the same text as a String.
        if (!getPath()
                .equals(other.getPath())) return false;
        // Unlike ==, floatToIntBits makes NaN equal NaN and tells 0.0F apart from -0.0F. So two
        // messages that differ only in the sign of a zero are unequal, yet they serialize to the
        // same bytes.
        if (java.lang.Float.floatToIntBits(getAvgFps())
                != java.lang.Float.floatToIntBits(
                other.getAvgFps())) return false;
        if (java.lang.Float.floatToIntBits(getAvgBitrate())
                != java.lang.Float.floatToIntBits(
                other.getAvgBitrate())) return false;
        if (getWidth()
                != other.getWidth()) return false;
        if (getHeight()
                != other.getHeight()) return false;
        if (java.lang.Float.floatToIntBits(getMinFps())
                != java.lang.Float.floatToIntBits(
                other.getMinFps())) return false;
        if (java.lang.Float.floatToIntBits(getMaxFps())
                != java.lang.Float.floatToIntBits(
                other.getMaxFps())) return false;
        if (getDurationMs()
                != other.getDurationMs()) return false;
        if (getVideoEncodeFinishDelay()
                != other.getVideoEncodeFinishDelay()) return false;
        if (getFirstFramePts()
                != other.getFirstFramePts()) return false;
        if (getLastFramePts()
                != other.getLastFramePts()) return false;
        // Unknown fields count too: two messages with equal known fields differ if one of them
        // carried extra unrecognised data.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // Zero marks a hash that has not been computed. A message whose hash really is 0
        // recomputes it on every call and gets the same value each time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor's hash keeps messages of different types with the same values
        // apart. Each field then adds its number times 37 and its value times 53.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + PATH_FIELD_NUMBER;
        hash = (53 * hash) + getPath().hashCode();
        hash = (37 * hash) + AVG_FPS_FIELD_NUMBER;
        hash = (53 * hash) + java.lang.Float.floatToIntBits(
                getAvgFps());
        hash = (37 * hash) + AVG_BITRATE_FIELD_NUMBER;
        hash = (53 * hash) + java.lang.Float.floatToIntBits(
                getAvgBitrate());
        hash = (37 * hash) + WIDTH_FIELD_NUMBER;
        hash = (53 * hash) + getWidth();
        hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
        hash = (53 * hash) + getHeight();
        hash = (37 * hash) + MIN_FPS_FIELD_NUMBER;
        hash = (53 * hash) + java.lang.Float.floatToIntBits(
                getMinFps());
        hash = (37 * hash) + MAX_FPS_FIELD_NUMBER;
        hash = (53 * hash) + java.lang.Float.floatToIntBits(
                getMaxFps());
        hash = (37 * hash) + DURATION_MS_FIELD_NUMBER;
        // hashLong folds the high and low 32 bits together with xor. For example, 1L << 32 and 1L
        // both hash to 1.
        hash = (53 * hash) + Internal.hashLong(
                getDurationMs());
        hash = (37 * hash) + VIDEO_ENCODE_FINISH_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getVideoEncodeFinishDelay());
        hash = (37 * hash) + FIRST_FRAME_PTS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getFirstFramePts());
        hash = (37 * hash) + LAST_FRAME_PTS_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getLastFramePts());
        hash = (29 * hash) + unknownFields.hashCode();
        // Caching is possible because every input to the hash is fixed once the message is built.
        memoizedHashCode = hash;
        return hash;
    }

    public static RecordingStats parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every overload delegates to PARSER. Its parseFrom also checks isInitialized, which
        // always passes for this message.
        return PARSER.parseFrom(data);
    }

    public static RecordingStats parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RecordingStats parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RecordingStats parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RecordingStats parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RecordingStats parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RecordingStats parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // In the IOException variants, stream read failures escape as IOException instead of being
        // wrapped in InvalidProtocolBufferException.
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static RecordingStats parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static RecordingStats parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // sit back to back on one stream. Returns null if the stream is already at its end.
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static RecordingStats parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static RecordingStats parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static RecordingStats parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public RecordingStatsBuilder newBuilderForType() {
        return newBuilder();
    }

    public static RecordingStatsBuilder newBuilder() {
        // Starts from the default instance, so toBuilder's shortcut produces a fresh empty
        // builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static RecordingStatsBuilder newBuilder(RecordingStats prototype) {
        // Copies every non-default field of prototype into a fresh builder. Fields that are zero
        // in prototype leave the builder's zero defaults in place.
        return DEFAULT_INSTANCE.toBuilder().mergeStats(prototype);
    }

    @java.lang.Override
    public RecordingStatsBuilder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it. Any other
        // message is copied field by field through mergeStats.
        return this == DEFAULT_INSTANCE
                ? new RecordingStatsBuilder() : new RecordingStatsBuilder().mergeStats(this);
    }

    @java.lang.Override
    protected RecordingStatsBuilder newBuilderForType(
            BuilderParent parent) {
        // Creates a builder nested inside a parent builder. Its onChanged calls notify that
        // parent.
        RecordingStatsBuilder builder = new RecordingStatsBuilder(parent);
        return builder;
    }

    public static RecordingStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RecordingStats> parser() {
        return PARSER;
    }

    @java.lang.Override
    public Parser<RecordingStats> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public RecordingStats getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Keeps one plain field per message field. Setters change it in place and return this for
     * chaining. buildPartial snapshots the values into a new message, so later setter calls do not
     * affect messages already built.
     */
    public static final class RecordingStatsBuilder extends
            GeneratedMessageV3.Builder<RecordingStatsBuilder> implements RecordingStatsOrBuilder {

        /**
         * Like path_ in the message, this may hold a String or a ByteString. mergeStats copies
         * whichever form the source holds.
         */
        private Object path = "";
        private float avgFps;
        private float avgBitrate;
        private int width;
        private int height;
        private float minFps;
        private float maxFps;
        private long durationMs;
        private long videoEncodeFinishDelay;
        private long firstFramePts;
        private long lastFramePts;

        private RecordingStatsBuilder() {
            maybeForceBuilderInitialization();
        }

        private RecordingStatsBuilder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SessionStatsProto.recordingStatsFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RecordingStats.class, RecordingStatsBuilder.class);
        }

        private void maybeForceBuilderInitialization() {
            if (RecordingStats.alwaysUseFieldBuilders) {
            }
        }

        @java.lang.Override
        public RecordingStatsBuilder clear() {
            // super.clear resets the unknown fields. The lines below restore each declared field
            // to its default.
            super.clear();
            path = "";
            avgFps = 0F;
            avgBitrate = 0F;
            width = 0;
            height = 0;
            minFps = 0F;
            maxFps = 0F;
            durationMs = 0L;
            videoEncodeFinishDelay = 0L;
            firstFramePts = 0L;
            lastFramePts = 0L;
            return this;
        }

        @java.lang.Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return SessionStatsProto.recordingStatsDescriptor;
        }

        @java.lang.Override
        public RecordingStats getDefaultInstanceForType() {
            return RecordingStats.getDefaultInstance();
        }

        @java.lang.Override
        public RecordingStats build() {
            // isInitialized is always true for this message, so build never throws here and
            // behaves like buildPartial.
            RecordingStats result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @java.lang.Override
        public RecordingStats buildPartial() {
            // The constructor takes unknown fields from this builder, and the assignments copy the
            // declared fields. The builder stays usable afterwards.
            RecordingStats result = new RecordingStats(this);
            result.path_ = path;
            result.avgFps_ = avgFps;
            result.avgBitrate_ = avgBitrate;
            result.width_ = width;
            result.height_ = height;
            result.minFps_ = minFps;
            result.maxFps_ = maxFps;
            result.durationMs_ = durationMs;
            result.videoEncodeFinishDelay_ = videoEncodeFinishDelay;
            result.firstFramePts_ = firstFramePts;
            result.lastFramePts_ = lastFramePts;
            // Marks the builder clean, so the next change notifies a parent builder again.
            onBuilt();
            return result;
        }

        @java.lang.Override
        public RecordingStatsBuilder clone() {
            return super.clone();
        }

        @java.lang.Override
        public RecordingStatsBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @java.lang.Override
        public RecordingStatsBuilder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @java.lang.Override
        public RecordingStatsBuilder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @java.lang.Override
        public RecordingStatsBuilder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @java.lang.Override
        public RecordingStatsBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @java.lang.Override
        public RecordingStatsBuilder mergeFrom(Message other) {
            // Messages of the same type take the typed path. Any other message is merged by
            // descriptor in the library.
            if (other instanceof RecordingStats) {
                return mergeStats((RecordingStats) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public RecordingStatsBuilder mergeStats(RecordingStats other) {
            // Merging the default instance changes nothing, so the method returns before calling
            // onChanged.
            if (other == RecordingStats.getDefaultInstance()) return this;
            // getPath may decode the source's bytes and cache a String in it. That cached object
            // is what gets copied into path.
            if (!other.getPath().isEmpty()) {
                path = other.path_;
                onChanged();
            }
            // Only nonzero values overwrite. Merging a message whose avgFps is 0 leaves this
            // builder's avgFps unchanged, so a merge can never reset a field to zero. A value of
            // -0.0F also counts as zero here.
            if (other.getAvgFps() != 0F) {
                setAvgFps(other.getAvgFps());
            }
            if (other.getAvgBitrate() != 0F) {
                setAvgBitrate(other.getAvgBitrate());
            }
            if (other.getWidth() != 0) {
                setWidth(other.getWidth());
            }
            if (other.getHeight() != 0) {
                setHeight(other.getHeight());
            }
            if (other.getMinFps() != 0F) {
                setMinFps(other.getMinFps());
            }
            if (other.getMaxFps() != 0F) {
                setMaxFps(other.getMaxFps());
            }
            if (other.getDurationMs() != 0L) {
                setDurationMs(other.getDurationMs());
            }
            if (other.getVideoEncodeFinishDelay() != 0L) {
                setVideoEncodeFinishDelay(other.getVideoEncodeFinishDelay());
            }
            if (other.getFirstFramePts() != 0L) {
                setFirstFramePts(other.getFirstFramePts());
            }
            if (other.getLastFramePts() != 0L) {
                setLastFramePts(other.getLastFramePts());
            }
            // Unknown fields from other are merged into the builder's existing set instead of
            // replacing it.
            this.mergeUnknownFields(other.unknownFields);
            // Fires on every merge past the default-instance check, even when only unknown fields
            // arrived.
            onChanged();
            return this;
        }

        @java.lang.Override
        public final boolean isInitialized() {
            // No field is required, so the builder can be built in any state.
            return true;
        }

        @java.lang.Override
        public RecordingStatsBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            RecordingStats parsedMessage = null;
            try {
                // Parses a whole message first and merges it afterwards, so values from the wire
                // overwrite the builder only where they are nonzero.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the finally block still merges the fields decoded before the
                // failure. The cause is then rethrown, unwrapped to its IOException if it had one,
                // so the builder may be left partly updated.
                parsedMessage = (RecordingStats) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeStats(parsedMessage);
                }
            }
            return this;
        }

        /**
         * <code>string path = 1;</code>
         *
         * @param value The path to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setPath(
                java.lang.String value) {
            // Null is refused. Passing the empty string clears the path, and writeTo then omits
            // it.
            if (value == null) {
                throw new NullPointerException();
            }

            path = value;
            onChanged();
            return this;
        }

        /**
         * <code>float avg_fps = 2;</code>
         *
         * @param value The avgFps to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setAvgFps(float value) {

            // Any float is accepted, including NaN and negative values. None of the setters check
            // ranges.
            avgFps = value;
            onChanged();
            return this;
        }

        /**
         * <code>float avg_bitrate = 4;</code>
         *
         * @param value The avgBitrate to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setAvgBitrate(float value) {

            avgBitrate = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 width = 5;</code>
         *
         * @param value The width to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setWidth(int value) {

            width = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 height = 6;</code>
         *
         * @param value The height to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setHeight(int value) {

            height = value;
            onChanged();
            return this;
        }

        /**
         * <code>float min_fps = 7;</code>
         *
         * @param value The minFps to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setMinFps(float value) {

            minFps = value;
            onChanged();
            return this;
        }

        /**
         * <code>float max_fps = 8;</code>
         *
         * @param value The maxFps to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setMaxFps(float value) {

            maxFps = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 duration_ms = 9;</code>
         *
         * @param value The durationMs to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setDurationMs(long value) {

            durationMs = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 video_encode_finish_delay = 10;</code>
         *
         * @param value The videoEncodeFinishDelay to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setVideoEncodeFinishDelay(long value) {

            videoEncodeFinishDelay = value;
            onChanged();
            return this;
        }

        /**
         * <code>uint64 first_frame_pts = 11;</code>
         *
         * @param value The firstFramePts to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setFirstFramePts(long value) {

            // Stored as raw bits. A negative long is written as the uint64 equal to 2^64 plus that
            // value.
            firstFramePts = value;
            onChanged();
            return this;
        }

        /**
         * <code>uint64 last_frame_pts = 12;</code>
         *
         * @param value The lastFramePts to set.
         * @return This builder for chaining.
         */
        public RecordingStatsBuilder setLastFramePts(long value) {

            lastFramePts = value;
            onChanged();
            return this;
        }

        @java.lang.Override
        public final RecordingStatsBuilder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Replaces the unknown fields held so far instead of merging with them.
            return super.setUnknownFields(unknownFields);
        }

        @java.lang.Override
        public final RecordingStatsBuilder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Merges into the builder's existing unknown fields. mergeStats relies on this to keep
            // unknown fields from both messages.
            return super.mergeUnknownFields(unknownFields);
        }
    }

}
