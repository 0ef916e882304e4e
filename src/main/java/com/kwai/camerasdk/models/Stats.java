/*
 * Holds a protobuf message with two repeated fields: a list of SessionStats messages (field 1) and
 * a list of camera action strings (field 2). It converts that message to and from the protobuf
 * wire format. Bytes go through PARSER into the private streaming constructor, which fills the
 * lists and then freezes them. writeTo and getSerializedSize walk the same fields in field-number
 * order. StatsBuilder collects values, sharing lists copy-on-write, and buildPartial hands them to
 * a new Stats. Size and hash code are cached after first use, so they rely on a built message not
 * changing.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Stats extends GeneratedMessageV3 implements StatsOrBuilder {

    public static final int SESSIONS_FIELD_NUMBER = 1;
    /**
     * Holds the immutable empty list until parsing or building puts an unmodifiable list here.
     * Getters return it directly, without copying.
     */
    private List<SessionStats> sessions_;
    public static final int CAMERA_ACTIONS_FIELD_NUMBER = 2;
    /**
     * Follows the same rule as sessions_: it starts as the shared empty LazyStringArrayList and is
     * replaced by an unmodifiable view once it has entries.
     */
    private LazyStringList cameraActions_;
    /**
     * Cache for isInitialized, where -1 means not yet computed and 1 means computed as true.
     */
    private byte memoizedIsInitialized = -1;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message returned by getDefaultInstance. toBuilder and mergeStats compare
     * against it by identity to skip work.
     */
    private static final Stats DEFAULT_INSTANCE = new Stats();
    private static final Parser<Stats> PARSER;

    /**
     * Reads tags until the input ends or an end-group tag appears, and appends each repeated entry
     * in the order it arrives. Repeated entries spread across the stream therefore concatenate. A
     * null registry throws NullPointerException before anything is read.
     */
    private Stats(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            // Bit 0 is set once sessions_ has been swapped for a fresh ArrayList, and bit 1 once
            // cameraActions_ has. Until then the fields still hold the shared empty lists from
            // this(), which must not be added to.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 is what readTag returns at the end of the input.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with the length-delimited wire type, (1 << 3) | 2, and
                        // carries one embedded SessionStats.
                        case 10:
                            if ((mutable_bitField0_ & 1) == 0) {
                                sessions_ = new ArrayList();
                                mutable_bitField0_ |= 1;
                            }
                            sessions_.add(input.readMessage(SessionStats.parser(), extensionRegistry));
                            break;
                        // Tag 18 is field 2, length-delimited, (2 << 3) | 2. The string is checked
                        // to be valid UTF-8 as it is read.
                        case 18:
                            String s = input.readStringRequireUtf8();
                            if ((mutable_bitField0_ & 2) == 0) {
                                cameraActions_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 2;
                            }
                            cameraActions_.add(s);
                            break;
                        default:
                            // Unknown fields are kept in unknownFields so that writeTo emits them
                            // again. A false return means an end-group tag, which ends this
                            // message.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets StatsBuilder.mergeFrom keep whatever
                // was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even the unfinished message carried by
                // an exception has frozen lists and its unknown fields set.
                if ((mutable_bitField0_ & 1) != 0) {
                    sessions_ = Collections.unmodifiableList(sessions_);
                }
                if ((mutable_bitField0_ & 2) != 0) {
                    cameraActions_ = cameraActions_.getUnmodifiableView();
                }
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return StatsProto.statsDescriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return StatsProto.statsFieldAccessorTable.ensureFieldAccessorsInitialized(Stats.class, StatsBuilder.class);
    }

    public List<SessionStats> getSessionsList() {
        return sessions_;
    }

    public List<? extends CameraModelOtherOrBuilder> getSessionsOrBuilderList() {
        return sessions_;
    }

    public int getSessionsCount() {
        return sessions_.size();
    }

    public SessionStats getSessions(int index) {
        return sessions_.get(index);
    }

    public CameraModelOtherOrBuilder getSessionsOrBuilder(int index) {
        return sessions_.get(index);
    }

    public ProtocolStringList getCameraActionsProtocolList() {
        return cameraActions_;
    }

    public List getCameraActionsList() {
        return getCameraActionsProtocolList();
    }

    public int getCameraActionsCount() {
        return cameraActions_.size();
    }

    public String getCameraActions(int index) {
        return cameraActions_.get(index);
    }

    public ByteString getCameraActionsBytes(int index) {
        return cameraActions_.getByteString(index);
    }

    /**
     * Stats has no required fields, so nothing is checked. The first call stores 1 and later calls
     * return the stored value.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else {
            if (isInitialized == 0) {
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }
    }

    /**
     * Writes sessions first, then camera actions, then unknown fields. getRaw passes the stored
     * form of each string, String or ByteString, so no extra conversion is forced.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        for(int i = 0; i < sessions_.size(); ++i) {
            output.writeMessage(1, sessions_.get(i));
        }

        for(int i = 0; i < cameraActions_.size(); ++i) {
            GeneratedMessageV3.writeString(output, 2, cameraActions_.getRaw(i));
        }

        unknownFields.writeTo(output);
    }

    /**
     * memoizedSize starts at -1, meaning not yet computed. The computed size is cached and must
     * match what writeTo emits.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;

            for(int i = 0; i < sessions_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(1, sessions_.get(i));
            }

            // Strings are sized here without their tags. For the actions "ab" and "c", each takes
            // a one-byte length plus its UTF-8 bytes, so dataSize is 3 + 2 = 5.
            int dataSize = 0;

            for(int i = 0; i < cameraActions_.size(); ++i) {
                dataSize += computeStringSizeNoTag(cameraActions_.getRaw(i));
            }

            size = size + dataSize;
            // Field 2's tag fits in one byte, so one byte is added per string. With the two
            // actions above, field 2 takes 5 + 2 = 7 bytes.
            size = size + 1 * this.getCameraActionsProtocolList().size();
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }
    }

    /**
     * Compares field by field, unknown fields included. An object that is not a Stats is handed to
     * the superclass comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Stats)) {
            return super.equals(obj);
        } else {
            Stats other = (Stats)obj;
            if (!getSessionsList().equals(other.getSessionsList())) {
                return false;
            } else if (!this.getCameraActionsProtocolList().equals(other.getCameraActionsProtocolList())) {
                return false;
            } else {
                return !unknownFields.equals(other.unknownFields) ? false : true;
            }
        }
    }

    /**
     * A memoizedHashCode of zero means not yet computed. Each list is mixed in, together with its
     * field number, only when it has entries, so empty fields leave the hash unchanged.
     */
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            if (getSessionsCount() > 0) {
                hash = hash * 37 + 1;
                hash = hash * 53 + getSessionsList().hashCode();
            }

            if (getCameraActionsCount() > 0) {
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getCameraActionsProtocolList().hashCode();
            }

            hash = hash * 29 + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Every parseFrom form delegates to PARSER. The byte forms throw
     * InvalidProtocolBufferException, while the stream forms surface I/O errors as IOException.
     */
    public static Stats parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Stats parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Stats parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Stats parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Stats parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Stats parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Stats parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Stats parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message bytes, the framing that protobuf's
     * writeDelimitedTo produces.
     */
    public static Stats parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Stats parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Stats parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Stats parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public StatsBuilder newBuilderForType() {
        return newBuilder();
    }

    public static StatsBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static StatsBuilder newBuilder(Stats prototype) {
        // Copies the prototype's fields into a fresh builder through mergeStats.
        return DEFAULT_INSTANCE.toBuilder().mergeStats(prototype);
    }

    public StatsBuilder toBuilder() {
        // The default instance has nothing to merge, so it gets a plain empty builder.
        return this == DEFAULT_INSTANCE ? new StatsBuilder() : (new StatsBuilder()).mergeStats(this);
    }

    protected StatsBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new StatsBuilder(parent);
    }

    public static Stats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Stats> parser() {
        return PARSER;
    }

    public Parser<Stats> getParserForType() {
        return PARSER;
    }

    public Stats getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Used by buildPartial, which then assigns the fields directly.
     */
    private Stats(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts with the shared empty lists. The parsing constructor calls this first and replaces
     * the lists only when entries arrive.
     */
    private Stats() {
        sessions_ = Collections.emptyList();
        cameraActions_ = LazyStringArrayList.EMPTY;
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Stats();
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    static {
        // parsePartialFrom runs the streaming constructor, and the AbstractParser base builds the
        // other parse methods on top of it.
        PARSER = new AbstractParser() {
            public Stats parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Stats(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable counterpart of Stats. Its lists are shared with the source message until the first
     * write, when the ensure...IsMutable methods copy them. Sessions may instead be held by a
     * RepeatedFieldBuilderV3, in which case sessions_ is null.
     */
    public static final class StatsBuilder extends GeneratedMessageV3.Builder<StatsBuilder> implements StatsOrBuilder {
        /**
         * Bit 0 (value 1) means sessions_ is a private ArrayList this builder may change, and bit
         * 1 (value 2) means the same for cameraActions_. A cleared bit marks the list as shared or
         * immutable.
         */
        private int bitField0_;
        private List<SessionStats> sessions_;
        private RepeatedFieldBuilderV3<SessionStats, SessionStats.SessionStatsBuilder, CameraModelOtherOrBuilder> sessionsBuilder_;
        private LazyStringList cameraActions_;

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return StatsProto.statsFieldAccessorTable.ensureFieldAccessorsInitialized(Stats.class, StatsBuilder.class);
        }

        private StatsBuilder() {
            sessions_ = Collections.emptyList();
            cameraActions_ = LazyStringArrayList.EMPTY;
            this.maybeForceBuilderInitialization();
        }

        private StatsBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            sessions_ = Collections.emptyList();
            cameraActions_ = LazyStringArrayList.EMPTY;
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                this.getSessionsFieldBuilder();
            }

        }

        /**
         * The masks -2 and -3 clear bits 0 and 1, so the new empty lists count as shared and are
         * copied before any add.
         */
        public StatsBuilder clear() {
            super.clear();
            if (sessionsBuilder_ == null) {
                sessions_ = Collections.emptyList();
                bitField0_ &= -2;
            } else {
                sessionsBuilder_.clear();
            }

            cameraActions_ = LazyStringArrayList.EMPTY;
            bitField0_ &= -3;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return StatsProto.statsDescriptor;
        }

        public Stats getDefaultInstanceForType() {
            return Stats.getDefaultInstance();
        }

        /**
         * Throws if isInitialized fails on the result. Since Stats checks nothing, this ends up
         * the same as buildPartial.
         */
        public Stats build() {
            Stats result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Freezes the builder's own lists and clears their bits before handing them to the result.
         * Message and builder then share each list, so a later add on the builder copies it first
         * instead of changing the built message.
         */
        public Stats buildPartial() {
            Stats result = new Stats(this);
            int from_bitField0_ = bitField0_;
            if (sessionsBuilder_ == null) {
                if ((bitField0_ & 1) != 0) {
                    sessions_ = Collections.unmodifiableList(sessions_);
                    bitField0_ &= -2;
                }

                result.sessions_ = sessions_;
            } else {
                // When a field builder is in use, the list comes from it, and sessions_ stays
                // null.
                result.sessions_ = sessionsBuilder_.build();
            }

            if ((bitField0_ & 2) != 0) {
                cameraActions_ = cameraActions_.getUnmodifiableView();
                bitField0_ &= -3;
            }

            result.cameraActions_ = cameraActions_;
            this.onBuilt();
            return result;
        }

        public StatsBuilder clone() {
            return super.clone();
        }

        public StatsBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public StatsBuilder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public StatsBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public StatsBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public StatsBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public StatsBuilder mergeFrom(Message other) {
            return other instanceof Stats ? this.mergeStats((Stats)other) : super.mergeFrom(other);
        }

        /**
         * Appends other's entries after this builder's. When this side is empty, it takes other's
         * unmodifiable list and clears the bit instead of copying. Merging the default instance
         * returns at once.
         */
        public StatsBuilder mergeStats(Stats other) {
            if (other == Stats.getDefaultInstance()) {
                return this;
            } else {
                if (sessionsBuilder_ == null) {
                    if (!other.sessions_.isEmpty()) {
                        if (sessions_.isEmpty()) {
                            sessions_ = other.sessions_;
                            bitField0_ &= -2;
                        } else {
                            ensureSessionsIsMutable();
                            sessions_.addAll(other.sessions_);
                        }

                        this.onChanged();
                    }
                } else if (!other.sessions_.isEmpty()) {
                    // An empty field builder is discarded so the incoming list can be shared
                    // directly. It is recreated only when alwaysUseFieldBuilders is set.
                    if (sessionsBuilder_.isEmpty()) {
                        sessionsBuilder_.dispose();
                        sessionsBuilder_ = null;
                        sessions_ = other.sessions_;
                        bitField0_ &= -2;
                        sessionsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getSessionsFieldBuilder() : null;
                    } else {
                        sessionsBuilder_.addAllMessages(other.sessions_);
                    }
                }

                if (!other.cameraActions_.isEmpty()) {
                    if (cameraActions_.isEmpty()) {
                        cameraActions_ = other.cameraActions_;
                        bitField0_ &= -3;
                    } else {
                        ensureCameraActionsIsMutable();
                        cameraActions_.addAll(other.cameraActions_);
                    }

                    this.onChanged();
                }

                mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * On a parse error, the finally block still merges the partly read message before the
         * underlying exception is rethrown. Fields read before the error therefore stay in the
         * builder.
         */
        public StatsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Stats parsedMessage = null;

            try {
                parsedMessage = Stats.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Stats)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeStats(parsedMessage);
                }

            }

            return this;
        }

        /**
         * Copy-on-write: the current, possibly shared, list is copied once, and bit 0 is set so
         * later calls reuse the copy.
         */
        private void ensureSessionsIsMutable() {
            if ((bitField0_ & 1) == 0) {
                sessions_ = new ArrayList(sessions_);
                bitField0_ |= 1;
            }

        }

        /**
         * Moves ownership of sessions_ into the new field builder and tells it, through bit 0,
         * whether the list is already private. sessions_ is null afterwards, which is why
         * mergeStats and buildPartial branch on sessionsBuilder_.
         */
        private RepeatedFieldBuilderV3<SessionStats, SessionStats.SessionStatsBuilder, CameraModelOtherOrBuilder> getSessionsFieldBuilder() {
            if (sessionsBuilder_ == null) {
                sessionsBuilder_ = new RepeatedFieldBuilderV3(sessions_, (bitField0_ & 1) != 0, getParentForChildren(), isClean());
                sessions_ = null;
            }

            return sessionsBuilder_;
        }

        /**
         * Uses the same copy-on-write scheme as ensureSessionsIsMutable, keyed on bit 1.
         */
        private void ensureCameraActionsIsMutable() {
            if ((bitField0_ & 2) == 0) {
                cameraActions_ = new LazyStringArrayList(cameraActions_);
                bitField0_ |= 2;
            }

        }

        public final StatsBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public final StatsBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
