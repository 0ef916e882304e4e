/*
 * Holds four maps of sensor records (rotation, rotation rate, acceleration and attitude), each
 * keyed by an unsigned 64-bit number, and converts them to and from the protocol buffer wire
 * format. Reading goes through PARSER, whose parsePartialFrom calls the stream constructor; that
 * loop sends each tag to the matching map and keeps every other tag as an unknown field. Writing
 * goes through writeTo and getSerializedSize, which walk the maps in field order 1 to 4 and must
 * agree on the byte count. The nested Builder owns mutable map copies, gives them to a message in
 * buildPartial after making them immutable, and copies them again on its next change.
 */
package com.kwai.video.westeros.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapField;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

public final class CacheSensorData extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.kwai.video.westeros.models.CacheSensorData)
        CacheSensorDataOrBuilder {
private static final long serialVersionUID = 0L;
    // Use CacheSensorData.newBuilder() to construct.
    private CacheSensorData(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes the builder's unknown fields; the four map fields are
        // assigned afterwards by Builder.buildPartial, not here.
        super(builder);
    }
    /**
     * Leaves every map field null; the internalGet accessors treat null as an empty map, so
     * DEFAULT_INSTANCE and a freshly parsed message with no entries need no allocation.
     */
    private CacheSensorData() {
    }
    
        /**
         * Gives the runtime a fresh empty message with all four map fields null, the same state as
         * DEFAULT_INSTANCE.
         */
        @Override
    protected Object newInstance(
        UnusedPrivateParameter unused) {
        return new CacheSensorData();
    }
    /**
     * Returns the fields kept by the parsing loop's default branch, or the builder's unknown
     * fields when the message came from a Builder.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Parses one message from the stream, filling maps entry by entry until the end of input or an
     * end-group tag. On a decoding error the partly filled message travels inside the exception,
     * so a caller can still recover what was read before the failure.
     */
    private CacheSensorData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Runs the no-argument constructor first so every map field starts null and is created
        // only when its first entry arrives.
        this();
        // A null registry is refused up front, before any bytes are consumed from the stream.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // One bit per map records whether that map's MapField has been created yet: bit 0x1 for
        // rotation, 0x2 for rotation rate, 0x4 for acceleration, 0x8 for attitude.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 when the input is exhausted; otherwise the tag is field number
                // shifted left three bits, OR'd with the wire type.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means no more data, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // A Java switch matches on labels regardless of their order, so this default
                    // branch still runs only for tags other than 0, 10, 18, 26 and 34.
                    // parseUnknownField stores the field in unknownFields and returns false on an
                    // end-group tag, which also stops the loop.
                    default: {
                        if (!parseUnknownField(
                            input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10): one length-delimited
                    // rotation map entry. Tags 18, 26 and 34 follow the same rule for fields 2, 3
                    // and 4.
                    case 10: {
                        // Creates the rotation MapField on the first entry only; later entries
                        // reuse it, so a message with no rotation entries keeps the field null.
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            rotationMap_ = MapField.newMapField(
                                    RotationMapDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000001;
                        }
                        // Each map entry arrives as a small nested message holding a key and a
                        // value; the default entry's parser decodes it, and a missing key or value
                        // takes its default.
                        com.google.protobuf.MapEntry<Long, CacheSensorRotationData>
                                rotationMap__ = input.readMessage(
                                RotationMapDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        // put overwrites, so when the same key appears twice in the input, the
                        // later value replaces the earlier one.
                        rotationMap_.getMutableMap().put(
                                rotationMap__.getKey(), rotationMap__.getValue());
                        break;
                    }
                    case 18: {
                        if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                            rotationRateMap_ = MapField.newMapField(
                                    RotationRateMapDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000002;
                        }
                        com.google.protobuf.MapEntry<Long, CacheSensorRotationRateData>
                                rotationRateMap__ = input.readMessage(
                                RotationRateMapDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        rotationRateMap_.getMutableMap().put(
                                rotationRateMap__.getKey(), rotationRateMap__.getValue());
                        break;
                    }
                    case 26: {
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            accelerationMap_ = MapField.newMapField(
                                    AccelerationMapDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000004;
                        }
                        com.google.protobuf.MapEntry<Long, CacheSensorAccelerationData>
                                accelerationMap__ = input.readMessage(
                                AccelerationMapDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        accelerationMap_.getMutableMap().put(
                                accelerationMap__.getKey(), accelerationMap__.getValue());
                        break;
                    }
                    case 34: {
                        if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                            attitudeMap_ = MapField.newMapField(
                                    AttitudeMapDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000008;
                        }
                        com.google.protobuf.MapEntry<Long, CacheSensorAttitudeData>
                                attitudeMap__ = input.readMessage(
                                AttitudeMapDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        attitudeMap_.getMutableMap().put(
                                attitudeMap__.getKey(), attitudeMap__.getValue());
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly built message to the error so callers such as Builder.mergeFrom
            // can keep the entries read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is wrapped so the constructor only ever throws
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the unknown fields gathered so far are kept
            // even in the partial message attached to an exception.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
        return Cache.internal_static_kuaishou_westeros_model_CacheSensorData_descriptor;
    }

    /**
     * Lets reflection-based accessors reach a map by its field number; numbers outside 1 to 4
     * throw a RuntimeException that names the bad number.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
        int number) {
        switch (number) {
            case 1:
                return internalGetRotationMap();
            case 2:
                return internalGetRotationRateMap();
            case 3:
                return internalGetAccelerationMap();
            case 4:
                return internalGetAttitudeMap();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    /**
     * ensureFieldAccessorsInitialized binds the descriptor's fields to this class and its Builder
     * the first time reflection needs them.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
        return Cache.internal_static_kuaishou_westeros_model_CacheSensorData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CacheSensorData.class, Builder.class);
    }

    public static final int ROTATION_MAP_FIELD_NUMBER = 1;
    /**
     * Holds the template entry for field 1: key type UINT64 with default 0, value type MESSAGE
     * with CacheSensorRotationData's default instance as default. Keys are Java longs, so a wire
     * key above Long.MAX_VALUE reads back as a negative number. Keeping the entry in a holder
     * class delays creating it until first use.
     */
    private static final class RotationMapDefaultEntryHolder {
        static final com.google.protobuf.MapEntry<
                Long, CacheSensorRotationData> defaultEntry =
                        com.google.protobuf.MapEntry
                        .<Long, CacheSensorRotationData>newDefaultInstance(
                                Cache.internal_static_kuaishou_westeros_model_CacheSensorData_RotationMapEntry_descriptor, 
                                WireFormat.FieldType.UINT64,
                                0L,
                                WireFormat.FieldType.MESSAGE,
                                CacheSensorRotationData.getDefaultInstance());
    }
    private MapField<
        Long, CacheSensorRotationData> rotationMap_;
    /**
     * Returns a shared empty, read-only MapField while rotationMap_ is still null, so reads never
     * create state and callers need no null checks.
     */
    private MapField<Long, CacheSensorRotationData>
    internalGetRotationMap() {
        if (rotationMap_ == null) {
            return MapField.emptyMapField(
                    RotationMapDefaultEntryHolder.defaultEntry);
        }
        return rotationMap_;
    }

    /**
     * Counts entries in the rotation map; 0 both when the field is null and when it was built
     * empty.
     */
    public int getRotationMapCount() {
        return internalGetRotationMap().getMap().size();
    }

    public boolean containsRotationMap(
        long key) {

        return internalGetRotationMap().getMap().containsKey(key);
    }

    /**
     * Kept as an alias that returns exactly what getRotationMapMap returns.
     */
    @Deprecated
    public Map<Long, CacheSensorRotationData> getRotationMap() {
        return getRotationMapMap();
    }

    /**
     * The returned map is backed by the message's MapField; after buildPartial or parsing it is
     * not meant for modification.
     */
    public Map<Long, CacheSensorRotationData> getRotationMapMap() {
        return internalGetRotationMap().getMap();
    }

    /**
     * Does a containsKey check before get, so a key that is present always returns its stored
     * value; defaultValue, which may be null, comes back only for absent keys.
     */
    public CacheSensorRotationData getRotationMapOrDefault(
        long key,
        CacheSensorRotationData defaultValue) {

        Map<Long, CacheSensorRotationData> map =
                internalGetRotationMap().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * Absent keys throw an IllegalArgumentException with no message instead of returning null; use
     * containsRotationMap first when absence is expected.
     */
    public CacheSensorRotationData getRotationMapOrThrow(
        long key) {

        Map<Long, CacheSensorRotationData> map =
                internalGetRotationMap().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int ROTATION_RATE_MAP_FIELD_NUMBER = 2;
    private static final class RotationRateMapDefaultEntryHolder {
        static final com.google.protobuf.MapEntry<
                Long, CacheSensorRotationRateData> defaultEntry =
                        com.google.protobuf.MapEntry
                        .<Long, CacheSensorRotationRateData>newDefaultInstance(
                                Cache.internal_static_kuaishou_westeros_model_CacheSensorData_RotationRateMapEntry_descriptor, 
                                WireFormat.FieldType.UINT64,
                                0L,
                                WireFormat.FieldType.MESSAGE,
                                CacheSensorRotationRateData.getDefaultInstance());
    }
    private MapField<
        Long, CacheSensorRotationRateData> rotationRateMap_;
    /**
     * Same null-to-empty rule as internalGetRotationMap, for field 2.
     */
    private MapField<Long, CacheSensorRotationRateData>
    internalGetRotationRateMap() {
        if (rotationRateMap_ == null) {
            return MapField.emptyMapField(
                    RotationRateMapDefaultEntryHolder.defaultEntry);
        }
        return rotationRateMap_;
    }

    public int getRotationRateMapCount() {
        return internalGetRotationRateMap().getMap().size();
    }

    public boolean containsRotationRateMap(
        long key) {

        return internalGetRotationRateMap().getMap().containsKey(key);
    }

    @Deprecated
    public Map<Long, CacheSensorRotationRateData> getRotationRateMap() {
        return getRotationRateMapMap();
    }

    public Map<Long, CacheSensorRotationRateData> getRotationRateMapMap() {
        return internalGetRotationRateMap().getMap();
    }

    /**
     * Returns the stored value for a present key, or defaultValue, which may be null, for an
     * absent one.
     */
    public CacheSensorRotationRateData getRotationRateMapOrDefault(
        long key,
        CacheSensorRotationRateData defaultValue) {

        Map<Long, CacheSensorRotationRateData> map =
                internalGetRotationRateMap().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * Throws an IllegalArgumentException with no message when the key is absent.
     */
    public CacheSensorRotationRateData getRotationRateMapOrThrow(
        long key) {

        Map<Long, CacheSensorRotationRateData> map =
                internalGetRotationRateMap().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int ACCELERATION_MAP_FIELD_NUMBER = 3;
    private static final class AccelerationMapDefaultEntryHolder {
        static final com.google.protobuf.MapEntry<
                Long, CacheSensorAccelerationData> defaultEntry =
                        com.google.protobuf.MapEntry
                        .<Long, CacheSensorAccelerationData>newDefaultInstance(
                                Cache.internal_static_kuaishou_westeros_model_CacheSensorData_AccelerationMapEntry_descriptor, 
                                WireFormat.FieldType.UINT64,
                                0L,
                                WireFormat.FieldType.MESSAGE,
                                CacheSensorAccelerationData.getDefaultInstance());
    }
    private MapField<
        Long, CacheSensorAccelerationData> accelerationMap_;
    /**
     * Same null-to-empty rule as the other map accessors, for field 3.
     */
    private MapField<Long, CacheSensorAccelerationData>
    internalGetAccelerationMap() {
        if (accelerationMap_ == null) {
            return MapField.emptyMapField(
                    AccelerationMapDefaultEntryHolder.defaultEntry);
        }
        return accelerationMap_;
    }

    public int getAccelerationMapCount() {
        return internalGetAccelerationMap().getMap().size();
    }

    public boolean containsAccelerationMap(
        long key) {

        return internalGetAccelerationMap().getMap().containsKey(key);
    }

    @Deprecated
    public Map<Long, CacheSensorAccelerationData> getAccelerationMap() {
        return getAccelerationMapMap();
    }

    public Map<Long, CacheSensorAccelerationData> getAccelerationMapMap() {
        return internalGetAccelerationMap().getMap();
    }

    public CacheSensorAccelerationData getAccelerationMapOrDefault(
        long key,
        CacheSensorAccelerationData defaultValue) {

        Map<Long, CacheSensorAccelerationData> map =
                internalGetAccelerationMap().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * Throws an IllegalArgumentException with no message when the key is absent.
     */
    public CacheSensorAccelerationData getAccelerationMapOrThrow(
        long key) {

        Map<Long, CacheSensorAccelerationData> map =
                internalGetAccelerationMap().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int ATTITUDE_MAP_FIELD_NUMBER = 4;
    private static final class AttitudeMapDefaultEntryHolder {
        static final com.google.protobuf.MapEntry<
                Long, CacheSensorAttitudeData> defaultEntry =
                        com.google.protobuf.MapEntry
                        .<Long, CacheSensorAttitudeData>newDefaultInstance(
                                Cache.internal_static_kuaishou_westeros_model_CacheSensorData_AttitudeMapEntry_descriptor, 
                                WireFormat.FieldType.UINT64,
                                0L,
                                WireFormat.FieldType.MESSAGE,
                                CacheSensorAttitudeData.getDefaultInstance());
    }
    private MapField<
        Long, CacheSensorAttitudeData> attitudeMap_;
    /**
     * Same null-to-empty rule as the other map accessors, for field 4.
     */
    private MapField<Long, CacheSensorAttitudeData>
    internalGetAttitudeMap() {
        if (attitudeMap_ == null) {
            return MapField.emptyMapField(
                    AttitudeMapDefaultEntryHolder.defaultEntry);
        }
        return attitudeMap_;
    }

    public int getAttitudeMapCount() {
        return internalGetAttitudeMap().getMap().size();
    }

    public boolean containsAttitudeMap(
        long key) {

        return internalGetAttitudeMap().getMap().containsKey(key);
    }

    @Deprecated
    public Map<Long, CacheSensorAttitudeData> getAttitudeMap() {
        return getAttitudeMapMap();
    }

    public Map<Long, CacheSensorAttitudeData> getAttitudeMapMap() {
        return internalGetAttitudeMap().getMap();
    }

    public CacheSensorAttitudeData getAttitudeMapOrDefault(
        long key,
        CacheSensorAttitudeData defaultValue) {

        Map<Long, CacheSensorAttitudeData> map =
                internalGetAttitudeMap().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * Throws an IllegalArgumentException with no message when the key is absent.
     */
    public CacheSensorAttitudeData getAttitudeMapOrThrow(
        long key) {

        Map<Long, CacheSensorAttitudeData> map =
                internalGetAttitudeMap().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Caches the result of isInitialized: -1 means not yet checked, 1 means initialized. Nothing
     * in this class ever stores 0.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * The message has no required fields to check, so after the first call this always caches 1
     * and returns true.
     */
    @Override
    public final boolean isInitialized() {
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

        /**
         * Writes fields 1 to 4 in order and then the unknown fields; serializeLongMapTo writes one
         * length-delimited entry per key and sorts keys when the stream asks for deterministic
         * output. An empty or null map writes nothing.
         */
        @Override
    public void writeTo(CodedOutputStream output)
                            throws IOException {
        GeneratedMessageV3
            .serializeLongMapTo(
                output,
                internalGetRotationMap(),
                RotationMapDefaultEntryHolder.defaultEntry,
                1);
        GeneratedMessageV3
            .serializeLongMapTo(
                output,
                internalGetRotationRateMap(),
                RotationRateMapDefaultEntryHolder.defaultEntry,
                2);
        GeneratedMessageV3
            .serializeLongMapTo(
                output,
                internalGetAccelerationMap(),
                AccelerationMapDefaultEntryHolder.defaultEntry,
                3);
        GeneratedMessageV3
            .serializeLongMapTo(
                output,
                internalGetAttitudeMap(),
                AttitudeMapDefaultEntryHolder.defaultEntry,
                4);
        unknownFields.writeTo(output);
    }

    /**
     * The result is memoized in memoizedSize, where -1 means not computed; this is sound only
     * because a built message does not change. The count must match what writeTo emits, since
     * callers use it for length prefixes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each entry is wrapped in a temporary MapEntry so its size includes the entry's own key
        // and value fields. Example: key 5 with an empty value gives an entry body of 2 bytes for
        // the key (tag + varint 5) plus 2 bytes for the value (tag + length 0), and the field adds
        // 1 tag byte + 1 length byte + 4 = 6.
        for (java.util.Map.Entry<Long, CacheSensorRotationData> entry
                : internalGetRotationMap().getMap().entrySet()) {
            com.google.protobuf.MapEntry<Long, CacheSensorRotationData>
            rotationMap__ = RotationMapDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, rotationMap__);
        }
        for (java.util.Map.Entry<Long, CacheSensorRotationRateData> entry
                : internalGetRotationRateMap().getMap().entrySet()) {
            com.google.protobuf.MapEntry<Long, CacheSensorRotationRateData>
            rotationRateMap__ = RotationRateMapDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, rotationRateMap__);
        }
        for (java.util.Map.Entry<Long, CacheSensorAccelerationData> entry
                : internalGetAccelerationMap().getMap().entrySet()) {
            com.google.protobuf.MapEntry<Long, CacheSensorAccelerationData>
            accelerationMap__ = AccelerationMapDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, accelerationMap__);
        }
        for (java.util.Map.Entry<Long, CacheSensorAttitudeData> entry
                : internalGetAttitudeMap().getMap().entrySet()) {
            com.google.protobuf.MapEntry<Long, CacheSensorAttitudeData>
            attitudeMap__ = AttitudeMapDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, attitudeMap__);
        }
        // Unknown fields kept from parsing count toward the size because writeTo writes them back
        // out.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Two messages are equal when all four maps and the unknown fields match; a null map and an
     * empty one compare as equal because both go through the internalGet accessors.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
         return true;
        }
        if (!(obj instanceof CacheSensorData)) {
            // A different type is handed to the base class's descriptor-based comparison instead
            // of being rejected outright.
            return super.equals(obj);
        }
        CacheSensorData other = (CacheSensorData) obj;

        if (!internalGetRotationMap().equals(
                other.internalGetRotationMap())) return false;
        if (!internalGetRotationRateMap().equals(
                other.internalGetRotationRateMap())) return false;
        if (!internalGetAccelerationMap().equals(
                other.internalGetAccelerationMap())) return false;
        if (!internalGetAttitudeMap().equals(
                other.internalGetAttitudeMap())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * Memoized in memoizedHashCode, where 0 means not computed, so a hash that truly works out to
     * 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Empty maps are skipped, so absent and empty maps hash alike, matching equals. With all
        // maps empty the value is 29 * (779 + descriptor hash) + unknown fields hash, since 19 *
        // 41 = 779.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (!internalGetRotationMap().getMap().isEmpty()) {
            hash = (37 * hash) + ROTATION_MAP_FIELD_NUMBER;
            hash = (53 * hash) + internalGetRotationMap().hashCode();
        }
        if (!internalGetRotationRateMap().getMap().isEmpty()) {
            hash = (37 * hash) + ROTATION_RATE_MAP_FIELD_NUMBER;
            hash = (53 * hash) + internalGetRotationRateMap().hashCode();
        }
        if (!internalGetAccelerationMap().getMap().isEmpty()) {
            hash = (37 * hash) + ACCELERATION_MAP_FIELD_NUMBER;
            hash = (53 * hash) + internalGetAccelerationMap().hashCode();
        }
        if (!internalGetAttitudeMap().getMap().isEmpty()) {
            hash = (37 * hash) + ATTITUDE_MAP_FIELD_NUMBER;
            hash = (53 * hash) + internalGetAttitudeMap().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The in-memory overloads for ByteBuffer, ByteString and byte arrays report malformed data as
     * InvalidProtocolBufferException.
     */
    public static CacheSensorData parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CacheSensorData parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CacheSensorData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CacheSensorData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CacheSensorData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CacheSensorData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream overloads go through parseWithIOException, which passes underlying I/O errors
     * through as IOException instead of wrapping them.
     */
    public static CacheSensorData parseFrom(java.io.InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static CacheSensorData parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * follow one another on one stream; it returns null when the stream ends before the prefix.
     */
    public static CacheSensorData parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static CacheSensorData parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static CacheSensorData parseFrom(
            CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static CacheSensorData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every map entry and unknown field of prototype into a new Builder; later changes to
     * the builder do not alter prototype.
     */
    public static Builder newBuilder(CacheSensorData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance gets a plain new Builder because it has nothing to merge; any other
     * message is merged into a new one.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The parent receives change notifications when this message is edited as a nested builder
     * inside another builder.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Holds each map as its own MapField, created lazily on the first write. Reads use the
     * internalGet accessors, which return an empty map for null; writes go through
     * internalGetMutable accessors, which copy a map made immutable by buildPartial before
     * changing it. This copy-on-write rule lets one builder produce several messages without
     * altering ones already built.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.kwai.video.westeros.models.CacheSensorData)
            CacheSensorDataOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
                getDescriptor() {
            return Cache.internal_static_kuaishou_westeros_model_CacheSensorData_descriptor;
        }

        /**
         * Reflection read path by field number; like the message's version, it rejects numbers
         * outside 1 to 4.
         */
        @SuppressWarnings({"rawtypes"})
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 1:
                    return internalGetRotationMap();
                case 2:
                    return internalGetRotationRateMap();
                case 3:
                    return internalGetAccelerationMap();
                case 4:
                    return internalGetAttitudeMap();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }
        /**
         * Reflection write path by field number: each case goes through the copy-on-write
         * accessor, so reflective edits also leave built messages unchanged.
         */
        @SuppressWarnings({"rawtypes"})
        protected MapField internalGetMutableMapField(
                int number) {
            switch (number) {
                case 1:
                    return internalGetMutableRotationMap();
                case 2:
                    return internalGetMutableRotationRateMap();
                case 3:
                    return internalGetMutableAccelerationMap();
                case 4:
                    return internalGetMutableAttitudeMap();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Cache.internal_static_kuaishou_westeros_model_CacheSensorData_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CacheSensorData.class, Builder.class);
        }

        // Construct using com.kwai.video.westeros.models.CacheSensorData.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Passing the parent makes later onChanged calls notify the enclosing builder.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        /**
         * super.clear drops the unknown fields; each map is then emptied through its mutable
         * accessor, which copies a shared immutable map first, so messages built earlier keep
         * their entries.
         */
        @Override
        public Builder clear() {
            super.clear();
            internalGetMutableRotationMap().clear();
            internalGetMutableRotationRateMap().clear();
            internalGetMutableAccelerationMap().clear();
            internalGetMutableAttitudeMap().clear();
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
                getDescriptorForType() {
            return Cache.internal_static_kuaishou_westeros_model_CacheSensorData_descriptor;
        }

        @Override
        public CacheSensorData getDefaultInstanceForType() {
            return CacheSensorData.getDefaultInstance();
        }

        /**
         * isInitialized on the result always returns true in the shown code, so build never throws
         * here and returns the same message as buildPartial.
         */
        @Override
        public CacheSensorData build() {
            CacheSensorData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Gives the new message the builder's current MapField objects (or the shared empty one
         * for a null field) and makes them immutable. The builder keeps the same references, so
         * its next write must copy before changing anything.
         */
        @Override
        public CacheSensorData buildPartial() {
            CacheSensorData result = new CacheSensorData(this);
            int from_bitField0_ = bitField0_;
            result.rotationMap_ = internalGetRotationMap();
            result.rotationMap_.makeImmutable();
            result.rotationRateMap_ = internalGetRotationRateMap();
            result.rotationRateMap_.makeImmutable();
            result.accelerationMap_ = internalGetAccelerationMap();
            result.accelerationMap_.makeImmutable();
            result.attitudeMap_ = internalGetAttitudeMap();
            result.attitudeMap_.makeImmutable();
            // Informs the base builder that a message was just built, resetting its change
            // tracking before the next edit.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * A CacheSensorData goes to the typed merge below; any other Message is merged field by
         * field through the base class's reflection path.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof CacheSensorData) {
                return mergeFrom((CacheSensorData)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merging the default instance is a no-op and leaves the builder untouched. Otherwise each
         * map takes all of other's entries, and on a shared key the value from other replaces the
         * builder's value.
         */
        public Builder mergeFrom(CacheSensorData other) {
            if (other == CacheSensorData.getDefaultInstance()) return this;
            internalGetMutableRotationMap().mergeFrom(
                other.internalGetRotationMap());
            internalGetMutableRotationRateMap().mergeFrom(
                other.internalGetRotationRateMap());
            internalGetMutableAccelerationMap().mergeFrom(
                other.internalGetAccelerationMap());
            internalGetMutableAttitudeMap().mergeFrom(
                other.internalGetAttitudeMap());
            // Unknown fields are merged rather than replaced, so fields already held by the
            // builder survive.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message, then merges it into this builder. On a parse error the partial
         * message taken from the exception is still merged in the finally block before the
         * underlying IOException is rethrown, so the builder keeps everything read up to the
         * failure.
         */
        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            CacheSensorData parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CacheSensorData) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Skips the merge when no message was produced at all, for example when the
                // exception carried no partial message.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        private int bitField0_;

        private MapField<
            Long, CacheSensorRotationData> rotationMap_;
        /**
         * Read-only view for the builder: a null field yields the shared empty MapField rather
         * than allocating.
         */
        private MapField<Long, CacheSensorRotationData>
        internalGetRotationMap() {
            if (rotationMap_ == null) {
                return MapField.emptyMapField(
                        RotationMapDefaultEntryHolder.defaultEntry);
            }
            return rotationMap_;
        }
        /**
         * Notifies listeners before any change, creates the map on first use, and copies it when
         * buildPartial has made it immutable; every write path for field 1 must pass through here.
         */
        private MapField<Long, CacheSensorRotationData>
        internalGetMutableRotationMap() {
            onChanged();;
            if (rotationMap_ == null) {
                rotationMap_ = MapField.newMapField(
                        RotationMapDefaultEntryHolder.defaultEntry);
            }
            if (!rotationMap_.isMutable()) {
                rotationMap_ = rotationMap_.copy();
            }
            return rotationMap_;
        }

        public int getRotationMapCount() {
            return internalGetRotationMap().getMap().size();
        }

        public boolean containsRotationMap(
            long key) {

            return internalGetRotationMap().getMap().containsKey(key);
        }

        @Deprecated
        public Map<Long, CacheSensorRotationData> getRotationMap() {
            return getRotationMapMap();
        }

        public Map<Long, CacheSensorRotationData> getRotationMapMap() {
            return internalGetRotationMap().getMap();
        }

        public CacheSensorRotationData getRotationMapOrDefault(
            long key,
            CacheSensorRotationData defaultValue) {

            Map<Long, CacheSensorRotationData> map =
                    internalGetRotationMap().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public CacheSensorRotationData getRotationMapOrThrow(
            long key) {

            Map<Long, CacheSensorRotationData> map =
                    internalGetRotationMap().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Empties only the rotation map; the other three maps and the unknown fields stay as they
         * are.
         */
        public Builder clearRotationMap() {
            internalGetMutableRotationMap().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * Removing a key that is not present changes nothing, although the builder still records a
         * change.
         */
        public Builder removeRotationMap(
            long key) {

            internalGetMutableRotationMap().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Returns the live mutable map, so writes made through it land in the builder directly. A
         * later buildPartial makes it immutable, so keep no reference to it across builds.
         */
        @Deprecated
        public Map<Long, CacheSensorRotationData>
        getMutableRotationMap() {
            return internalGetMutableRotationMap().getMutableMap();
        }

        /**
         * Null values are refused with a NullPointerException before the map is touched; an
         * existing key takes the new value.
         */
        public Builder putRotationMap(
            long key,
            CacheSensorRotationData value) {

            if (value == null) { throw new NullPointerException(); }
            internalGetMutableRotationMap().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * Copies every entry of values into the rotation map; keys already present take the new
         * values.
         */
        public Builder putAllRotationMap(
            Map<Long, CacheSensorRotationData> values) {
            internalGetMutableRotationMap().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
            Long, CacheSensorRotationRateData> rotationRateMap_;
        private MapField<Long, CacheSensorRotationRateData>
        internalGetRotationRateMap() {
            if (rotationRateMap_ == null) {
                return MapField.emptyMapField(
                        RotationRateMapDefaultEntryHolder.defaultEntry);
            }
            return rotationRateMap_;
        }
        /**
         * Copy-on-write accessor for field 2, with the same order: notify, create when null, copy
         * when immutable.
         */
        private MapField<Long, CacheSensorRotationRateData>
        internalGetMutableRotationRateMap() {
            onChanged();;
            if (rotationRateMap_ == null) {
                rotationRateMap_ = MapField.newMapField(
                        RotationRateMapDefaultEntryHolder.defaultEntry);
            }
            if (!rotationRateMap_.isMutable()) {
                rotationRateMap_ = rotationRateMap_.copy();
            }
            return rotationRateMap_;
        }

        public int getRotationRateMapCount() {
            return internalGetRotationRateMap().getMap().size();
        }

        public boolean containsRotationRateMap(
            long key) {

            return internalGetRotationRateMap().getMap().containsKey(key);
        }

        @Deprecated
        public Map<Long, CacheSensorRotationRateData> getRotationRateMap() {
            return getRotationRateMapMap();
        }

        public Map<Long, CacheSensorRotationRateData> getRotationRateMapMap() {
            return internalGetRotationRateMap().getMap();
        }

        public CacheSensorRotationRateData getRotationRateMapOrDefault(
            long key,
            CacheSensorRotationRateData defaultValue) {

            Map<Long, CacheSensorRotationRateData> map =
                    internalGetRotationRateMap().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public CacheSensorRotationRateData getRotationRateMapOrThrow(
            long key) {

            Map<Long, CacheSensorRotationRateData> map =
                    internalGetRotationRateMap().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearRotationRateMap() {
            internalGetMutableRotationRateMap().getMutableMap()
                    .clear();
            return this;
        }

        public Builder removeRotationRateMap(
            long key) {

            internalGetMutableRotationRateMap().getMutableMap()
                    .remove(key);
            return this;
        }

        @Deprecated
        public Map<Long, CacheSensorRotationRateData>
        getMutableRotationRateMap() {
            return internalGetMutableRotationRateMap().getMutableMap();
        }

        /**
         * Null values throw a NullPointerException; an existing key is overwritten.
         */
        public Builder putRotationRateMap(
            long key,
            CacheSensorRotationRateData value) {

            if (value == null) { throw new NullPointerException(); }
            internalGetMutableRotationRateMap().getMutableMap()
                    .put(key, value);
            return this;
        }

        public Builder putAllRotationRateMap(
            Map<Long, CacheSensorRotationRateData> values) {
            internalGetMutableRotationRateMap().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
            Long, CacheSensorAccelerationData> accelerationMap_;
        private MapField<Long, CacheSensorAccelerationData>
        internalGetAccelerationMap() {
            if (accelerationMap_ == null) {
                return MapField.emptyMapField(
                        AccelerationMapDefaultEntryHolder.defaultEntry);
            }
            return accelerationMap_;
        }
        /**
         * Copy-on-write accessor for field 3, with the same order as the rotation map's accessor.
         */
        private MapField<Long, CacheSensorAccelerationData>
        internalGetMutableAccelerationMap() {
            onChanged();;
            if (accelerationMap_ == null) {
                accelerationMap_ = MapField.newMapField(
                        AccelerationMapDefaultEntryHolder.defaultEntry);
            }
            if (!accelerationMap_.isMutable()) {
                accelerationMap_ = accelerationMap_.copy();
            }
            return accelerationMap_;
        }

        public int getAccelerationMapCount() {
            return internalGetAccelerationMap().getMap().size();
        }

        public boolean containsAccelerationMap(
            long key) {

            return internalGetAccelerationMap().getMap().containsKey(key);
        }

        @Deprecated
        public Map<Long, CacheSensorAccelerationData> getAccelerationMap() {
            return getAccelerationMapMap();
        }

        public Map<Long, CacheSensorAccelerationData> getAccelerationMapMap() {
            return internalGetAccelerationMap().getMap();
        }

        public CacheSensorAccelerationData getAccelerationMapOrDefault(
            long key,
            CacheSensorAccelerationData defaultValue) {

            Map<Long, CacheSensorAccelerationData> map =
                    internalGetAccelerationMap().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public CacheSensorAccelerationData getAccelerationMapOrThrow(
            long key) {

            Map<Long, CacheSensorAccelerationData> map =
                    internalGetAccelerationMap().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearAccelerationMap() {
            internalGetMutableAccelerationMap().getMutableMap()
                    .clear();
            return this;
        }

        /**
         * Removing an absent key leaves the map unchanged.
         */
        public Builder removeAccelerationMap(
            long key) {

            internalGetMutableAccelerationMap().getMutableMap()
                    .remove(key);
            return this;
        }

        @Deprecated
        public Map<Long, CacheSensorAccelerationData>
        getMutableAccelerationMap() {
            return internalGetMutableAccelerationMap().getMutableMap();
        }

        /**
         * Null values throw a NullPointerException; an existing key is overwritten.
         */
        public Builder putAccelerationMap(
            long key,
            CacheSensorAccelerationData value) {

            if (value == null) { throw new NullPointerException(); }
            internalGetMutableAccelerationMap().getMutableMap()
                    .put(key, value);
            return this;
        }

        public Builder putAllAccelerationMap(
            Map<Long, CacheSensorAccelerationData> values) {
            internalGetMutableAccelerationMap().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
            Long, CacheSensorAttitudeData> attitudeMap_;
        private MapField<Long, CacheSensorAttitudeData>
        internalGetAttitudeMap() {
            if (attitudeMap_ == null) {
                return MapField.emptyMapField(
                        AttitudeMapDefaultEntryHolder.defaultEntry);
            }
            return attitudeMap_;
        }
        /**
         * Copy-on-write accessor for field 4, with the same order as the rotation map's accessor.
         */
        private MapField<Long, CacheSensorAttitudeData>
        internalGetMutableAttitudeMap() {
            onChanged();;
            if (attitudeMap_ == null) {
                attitudeMap_ = MapField.newMapField(
                        AttitudeMapDefaultEntryHolder.defaultEntry);
            }
            if (!attitudeMap_.isMutable()) {
                attitudeMap_ = attitudeMap_.copy();
            }
            return attitudeMap_;
        }

        public int getAttitudeMapCount() {
            return internalGetAttitudeMap().getMap().size();
        }

        public boolean containsAttitudeMap(
            long key) {

            return internalGetAttitudeMap().getMap().containsKey(key);
        }

        @Deprecated
        public Map<Long, CacheSensorAttitudeData> getAttitudeMap() {
            return getAttitudeMapMap();
        }

        public Map<Long, CacheSensorAttitudeData> getAttitudeMapMap() {
            return internalGetAttitudeMap().getMap();
        }

        public CacheSensorAttitudeData getAttitudeMapOrDefault(
            long key,
            CacheSensorAttitudeData defaultValue) {

            Map<Long, CacheSensorAttitudeData> map =
                    internalGetAttitudeMap().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public CacheSensorAttitudeData getAttitudeMapOrThrow(
            long key) {

            Map<Long, CacheSensorAttitudeData> map =
                    internalGetAttitudeMap().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Empties only the attitude map; the other three maps and the unknown fields stay as they
         * are.
         */
        public Builder clearAttitudeMap() {
            internalGetMutableAttitudeMap().getMutableMap()
                    .clear();
            return this;
        }

        public Builder removeAttitudeMap(
            long key) {

            internalGetMutableAttitudeMap().getMutableMap()
                    .remove(key);
            return this;
        }

        @Deprecated
        public Map<Long, CacheSensorAttitudeData>
        getMutableAttitudeMap() {
            return internalGetMutableAttitudeMap().getMutableMap();
        }

        /**
         * Null values throw a NullPointerException; an existing key is overwritten.
         */
        public Builder putAttitudeMap(
            long key,
            CacheSensorAttitudeData value) {

            if (value == null) { throw new NullPointerException(); }
            internalGetMutableAttitudeMap().getMutableMap()
                    .put(key, value);
            return this;
        }

        /**
         * Copies every entry of values into the attitude map; keys already present take the new
         * values.
         */
        public Builder putAllAttitudeMap(
            Map<Long, CacheSensorAttitudeData> values) {
            internalGetMutableAttitudeMap().getMutableMap()
                    .putAll(values);
            return this;
        }

                /**
                 * Replaces the builder's unknown fields entirely, unlike mergeUnknownFields, which
                 * combines the two sets.
                 */
                @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        
        // @@protoc_insertion_point(builder_scope:com.kwai.video.westeros.models.CacheSensorData)
    }

    // @@protoc_insertion_point(class_scope:com.kwai.video.westeros.models.CacheSensorData)
    private static final CacheSensorData DEFAULT_INSTANCE;
    static {
        // The shared empty message: all four map fields null, no unknown fields. toBuilder and the
        // typed mergeFrom compare against it by identity.
        DEFAULT_INSTANCE = new CacheSensorData();
    }

    public static CacheSensorData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Creates each message through the stream constructor; parse failures carry the partial
     * message out through the exception.
     */
    private static final com.google.protobuf.Parser<CacheSensorData>
        PARSER = new com.google.protobuf.AbstractParser<CacheSensorData>() {
        @Override
        public CacheSensorData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new CacheSensorData(input, extensionRegistry);
        }
    };

    /**
     * Exposes the same PARSER instance that every static parseFrom overload and getParserForType
     * use.
     */
    public static com.google.protobuf.Parser<CacheSensorData> parser() {
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<CacheSensorData> getParserForType() {
        return PARSER;
    }

    @Override
    public CacheSensorData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
