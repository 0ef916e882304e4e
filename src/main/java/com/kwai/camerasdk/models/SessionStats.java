/*
 * Holds an immutable protocol buffer message with two 64-bit values (timestamp and collect time)
 * and a repeated list of ProcessorStats messages under field 201, together with a nested builder.
 * Parsing goes through PARSER into the private stream constructor, which reads tags until the end
 * of input and then freezes the list. writeTo and getSerializedSize skip zero scalars and emit one
 * entry per list element. The builder keeps its own copies of the fields, buildPartial hands them
 * to a new message, and mergeStats and mergeFrom fold another message's data in. In the builder
 * the list lives either in a plain List or in a RepeatedFieldBuilderV3; once the field builder
 * exists, the plain list is set to null.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionStats extends GeneratedMessageV3 implements CameraModelOtherOrBuilder{
    private static final long serialVersionUID = 0;

    /**
     * Used by buildPartial, which fills in the fields after this constructor returns.
     */
    private SessionStats(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Used for the default instance and as the start of parsing; the list starts as the shared
     * empty list so getters never see null, and both scalars start at 0.
     */
    private SessionStats(){
        this.processers_ = Collections.emptyList();
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter parameter) {
        return new SessionStats();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Each tag packs (field number << 3) | wire type: 8 is field 1 varint, 16 is field 2 varint,
     * and 0 means end of input. A null registry throws NullPointerException before anything is
     * read.
     */
    private SessionStats(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        if(extensionRegistryLite == null){
            throw new NullPointerException();
        }else{
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            // Bit 1 records that processers_ has been replaced by a fresh ArrayList, since the
            // shared empty list from this() cannot be added to.
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // If the field appears more than once, each read overwrites the
                            // previous one, so the last value wins.
                            this.timestamp_ = input.readInt64();
                            break;
                        case 16:
                            this.collectTime_ = input.readInt64();
                            break;
                        // field 201, length-delimited
                        case 1610:
                            // (201 << 3) | 2 = 1610. The list is created only on the first
                            // element, so a message with no processors keeps the shared empty
                            // list.
                            if ((mutable_bitField0_ & 1) == 0) {
                                this.processers_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }

                            // Each occurrence appends one element, so elements accumulate in
                            // stream order.
                            this.processers_.add(input.readMessage(ProcessorStats.parser(), extensionRegistryLite));
                            break;
                        default:
                            // Unrecognized fields are stored in builder; a false return ends the
                            // loop the same way tag 0 does.
                            if (!this.parseUnknownField(input, builder, extensionRegistryLite, tag)) {
                                done = true;
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException protocolBufferException) {
                // Attaches the partly filled message so callers such as the builder's mergeFrom
                // can keep the fields read before the failure.
                throw protocolBufferException.setUnfinishedMessage(this);
            } catch (IOException ioException) {
                // Plain I/O errors are wrapped so this constructor only throws
                // InvalidProtocolBufferException.
                throw (new InvalidProtocolBufferException(ioException)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even the partial message attached to an
                // exception has a frozen list and its unknown fields set.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.processers_ = Collections.unmodifiableList(this.processers_);
                }

                this.unknownFields = builder.build();
                this.makeExtensionsImmutable();
            }
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return SessionStatsProto.sessionStatsDescriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // The accessor table used for reflective field access is bound to both the message and
        // builder classes on first use.
        return SessionStatsProto.sessionStatsFieldAccessorTable.ensureFieldAccessorsInitialized(SessionStats.class, SessionStatsBuilder.class);
    }

    /**
     * These numbers match the tags decoded in the stream constructor and written in writeTo.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private long timestamp_;

    public static final int COLLECT_TIME_FIELD_NUMBER = 2;
    private long collectTime_;

    public static final int PROCESSERS_FIELD_NUMBER = 201 ;
    /**
     * Never null in a message: either the shared empty list or the list taken from parsing or from
     * a builder.
     */
    private List<ProcessorStats> processers_;

    public long getTimestamp() {
        return timestamp_;
    }

    public long getCollectTime() {
        return this.collectTime_;
    }

    /**
     * Returns the message's own list, not a copy.
     */
    public List<ProcessorStats> getProcessersList() {
        return this.processers_;
    }

    /**
     * Same list as getProcessersList, typed with DenaryMessageOrBuilder elements.
     */
    public List<? extends DenaryMessageOrBuilder> getProcessersOrBuilderList() {
        return this.processers_;
    }

    public int getProcessersCount() {
        return this.processers_.size();
    }

    /**
     * List.get throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public ProcessorStats getProcessers(int index) {
        return this.processers_.get(index);
    }

    public DenaryMessageOrBuilder getProcessersOrBuilder(int index) {
        return this.processers_.get(index);
    }

    /**
     * -1 means not yet computed, 1 means initialized, 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // With no required fields there is nothing to check; the first call records 1 so later
        // calls return at once.
        boolean result = true;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return result;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero is not written, so after a round trip a zero timestamp and an absent one both read
        // back as 0.
        if (this.timestamp_ != 0L) {
            output.writeInt64(1, this.timestamp_);
        }

        if (this.collectTime_ != 0L) {
            output.writeInt64(2, this.collectTime_);
        }

        // Each element is written as its own length-delimited field 201 in list order, matching
        // how the constructor appends.
        for(int i = 0; i < this.processers_.size(); ++i) {
            output.writeMessage(201, this.processers_.get(i));
        }

        // Fields read but not recognized are written back unchanged after the known ones.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; caching is sound because the message does
        // not change after construction.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.timestamp_ != 0L) {
                // Counts the tag byte plus the varint: a timestamp of 1 costs 1 + 1 = 2 bytes,
                // while any negative value needs the full 10-byte varint.
                size += CodedOutputStream.computeInt64Size(1, this.timestamp_);
            }

            if (this.collectTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.collectTime_);
            }

            for(int i = 0; i < this.processers_.size(); ++i) {
                // Tag 1610 is above 127, so it takes 2 varint bytes, followed by a length prefix
                // and the element's bytes.
                size += CodedOutputStream.computeMessageSize(201, this.processers_.get(i));
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SessionStats)) {
            // Objects that are not SessionStats fall back to the superclass comparison.
            return super.equals(obj);
        } else {
            SessionStats other = (SessionStats)obj;
            boolean result = true;
            if (this.getTimestamp() != other.getTimestamp()) {
                return false;
            }

            if (this.getCollectTime() != other.getCollectTime()) {
                return false;
            }

            // List equality compares elements in order, so the same processors in a different
            // order make the messages unequal.
            if (!this.getProcessersList().equals(other.getProcessersList())) {
                return false;
            }

            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }

            return result;
        }
    }

    @Override
    public int hashCode() {
        // 0 means not computed, so a hash that happens to be 0 is recomputed on every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            // Each field mixes in its number and then its value. Scalars are mixed in even when
            // zero, but the list is only mixed in when it is non-empty.
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + Internal.hashLong(this.getTimestamp());
            hash = 37 * hash + 2;
            hash = 53 * hash + Internal.hashLong(this.getCollectTime());
            if (this.getProcessersCount() > 0) {
                hash = 37 * hash + 201;
                hash = 53 * hash + this.getProcessersList().hashCode();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Every parseFrom overload delegates to PARSER. The InputStream and CodedInputStream forms go
     * through parseWithIOException, so a stream failure surfaces as IOException.
     */
    public static SessionStats parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SessionStats parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SessionStats parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static  SessionStats parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static  SessionStats parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SessionStats parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SessionStats parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SessionStats parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages can be read one after another from
     * one stream.
     */
    public static SessionStats parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SessionStats parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SessionStats parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SessionStats parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public SessionStatsBuilder newBuilderForType() {
        return newBuilder();
    }

    public static SessionStatsBuilder newBuilder() {
        // toBuilder on the default instance takes its shortcut and yields an empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static SessionStatsBuilder newBuilder(SessionStats function) {
        // Merges into an empty builder, so only the non-zero scalars and the list elements of
        // function are carried over.
        return DEFAULT_INSTANCE.toBuilder().mergeStats(function);
    }

    @Override
    public SessionStatsBuilder toBuilder() {
        // The default instance has nothing to merge, so it gets a bare builder.
        return this == DEFAULT_INSTANCE ? new SessionStatsBuilder() : (new SessionStatsBuilder()).mergeStats(this);
    }

    @Override
    protected SessionStatsBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // The parent is notified of changes when this builder is nested inside another builder.
        SessionStatsBuilder builder = new SessionStatsBuilder(parent);
        return builder;
    }

    private static final SessionStats DEFAULT_INSTANCE = new SessionStats();

    public static SessionStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Builds without an initialization check; on bad input the exception carries the partly filled
     * message.
     */
    private static final Parser<SessionStats> PARSER = new AbstractParser<SessionStats>() {
        @Override
        public SessionStats parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
            return new SessionStats(input, extensionRegistry);
        }
    };

    public static Parser<SessionStats> parser() {
        return PARSER;
    }

    @Override
    public Parser<SessionStats> getParserForType() {
        return PARSER;
    }

    @Override
    public SessionStats getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of SessionStats. Setters change its own fields, and buildPartial copies
     * them into a new message.
     */
    public static final class SessionStatsBuilder extends GeneratedMessageV3.Builder<SessionStatsBuilder> implements CameraModelOtherOrBuilder{
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return SessionStatsProto.sessionStatsFieldAccessorTable.ensureFieldAccessorsInitialized(SessionStats.class, SessionStatsBuilder.class);
        }
        private SessionStatsBuilder(){
            // When the inherited alwaysUseFieldBuilders flag is set, the list is moved into a
            // field builder at once.
            this.maybeForceBuilderInitialization();
        }

        private SessionStatsBuilder(GeneratedMessageV3.BuilderParent parent){
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SessionStats.alwaysUseFieldBuilders) {
                this.getProcessersFieldBuilder();
            }

        }

        @Override
        public SessionStatsBuilder clear() {
            super.clear();
            this.timestamp = 0L;
            this.collectTime = 0L;
            // The active representation decides how the list is reset; clearing bit 1 means the
            // next add makes a fresh copy.
            if (this.processersBuilder == null) {
                this.processers = Collections.emptyList();
                this.bitField &= ~1;
            } else {
                this.processersBuilder.clear();
            }

            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return SessionStatsProto.sessionStatsDescriptor;
        }

        @Override
        public SessionStats getDefaultInstanceForType() {
            return SessionStats.getDefaultInstance();
        }

        @Override
        public SessionStats build() {
            // Adds the initialization check on top of buildPartial.
            SessionStats result = this.buildPartial();
            if(!result.isInitialized()){
                throw newUninitializedMessageException(result);
            }

            return result;
        }

        @Override
        public SessionStats buildPartial(){
            SessionStats result = new SessionStats(this);
            int bitField = this.bitField;
            result.timestamp_ = this.timestamp;
            result.collectTime_ = this.collectTime;
            if(this.processersBuilder == null){
                // Freezes the list and clears bit 1, so the message and the builder share an
                // unmodifiable list. A later add through ensureProcessersIsMutable copies it first
                // instead of touching the built message.
                if((this.bitField & 1) != 0){
                    this.processers = Collections.unmodifiableList(this.processers);
                    this.bitField &= ~1;
                }

                result.processers_ = this.processers;
            }else{
                // When a field builder is active, it produces the list for the message.
                result.processers_ = this.processersBuilder.build();
            }

            this.onBuilt();
            return result;
        }

        @Override
        public SessionStatsBuilder clone() {
            return super.clone();
        }

        @Override
        public SessionStatsBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public SessionStatsBuilder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public SessionStatsBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public SessionStatsBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public SessionStatsBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public SessionStatsBuilder mergeFrom(Message other) {
            // Messages of this exact type take the field-by-field merge; other types take the
            // superclass's reflective merge.
            return other instanceof SessionStats ? this.mergeStats((SessionStats)other) : super.mergeFrom(other);
        }

        public SessionStatsBuilder mergeStats(SessionStats other) {
            // Identity check against the default instance: merging it changes nothing.
            if (other == SessionStats.getDefaultInstance()) {
                return this;
            } else {
                // Zero values in other do not overwrite, so a merge can never reset a scalar back
                // to 0.
                if (other.getTimestamp() != 0L) {
                    this.setTimestamp(other.getTimestamp());
                }

                if (other.getCollectTime() != 0L) {
                    this.setCollectTime(other.getCollectTime());
                }

                if (this.processersBuilder == null) {
                    if (!other.processers_.isEmpty()) {
                        // An empty list here is replaced by other's list without copying, and bit
                        // 1 is cleared. For example, an empty builder merging [a, b] holds other's
                        // list, and adding c then makes a new ArrayList [a, b, c], leaving other
                        // unchanged.
                        if (this.processers.isEmpty()) {
                            this.processers = other.processers_;
                            this.bitField &= ~1;
                        } else {
                            // Otherwise other's elements are appended after the existing ones: [a]
                            // merged with [b, c] gives [a, b, c].
                            this.ensureProcessersIsMutable();
                            this.processers.addAll(other.processers_);
                        }

                        this.onChanged();
                    }
                } else if (!other.processers_.isEmpty()) {
                    // An empty field builder is thrown away and replaced by other's list; the
                    // field builder is only recreated when alwaysUseFieldBuilders is set.
                    if (this.processersBuilder.isEmpty()) {
                        this.processersBuilder.dispose();
                        this.processersBuilder = null;
                        this.processers = other.processers_;
                        this.bitField &= ~1;
                        this.processersBuilder = SessionStats.alwaysUseFieldBuilders ? this.getProcessersFieldBuilder() : null;
                    } else {
                        this.processersBuilder.addAllMessages(other.processers_);
                    }
                }

                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so the builder reports initialized in every state.
            return true;
        }

        @Override
        public SessionStatsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            SessionStats parsedFunction = null;

            try {
                // If parsing fails, the finally block still merges the partial message, so fields
                // read before the error stay in this builder.
                parsedFunction = SessionStats.PARSER.parsePartialFrom(input, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                parsedFunction = (SessionStats)e.getUnfinishedMessage();
                // If an IOException caused the failure, it is rethrown in place of the protocol
                // exception.
                throw e.unwrapIOException();
            } finally {
                if (parsedFunction != null) {
                    this.mergeStats(parsedFunction);
                }

            }

            return this;
        }

        /**
         * Bit 1 means processers is a mutable ArrayList owned by this builder rather than a list
         * shared with a message.
         */
        private int bitField;

        private long timestamp;

        private long collectTime;

        /**
         * Starts as the shared empty list and becomes null once processersBuilder is created.
         */
        private List<ProcessorStats> processers = Collections.emptyList();

        private RepeatedFieldBuilderV3<ProcessorStats, ProcessorStats.ProcessorStatsBuilder, DenaryMessageOrBuilder> processersBuilder;
        /**
         * Accepts any long, including 0, which writeTo then leaves out of the output.
         */
        public SessionStatsBuilder setTimestamp(long value) {
            this.timestamp = value;
            this.onChanged();
            return this;
        }

        public SessionStatsBuilder setCollectTime(long value) {
            this.collectTime = value;
            this.onChanged();
            return this;
        }

        /**
         * Copy on write: a shared list is copied once, and bit 1 then stops further copies until
         * buildPartial or clear resets it.
         */
        private void ensureProcessersIsMutable() {
            if ((this.bitField & 1) == 0) {
                this.processers = new ArrayList<>(this.processers);
                this.bitField |= 1;
            }
        }

        private RepeatedFieldBuilderV3<ProcessorStats, ProcessorStats.ProcessorStatsBuilder, DenaryMessageOrBuilder> getProcessersFieldBuilder() {
            if (this.processersBuilder == null) {
                // The field builder takes the current list, whether that list is already privately
                // owned, the parent for change notifications, and the clean state; the plain list
                // is then dropped so only the field builder holds the elements.
                this.processersBuilder = new RepeatedFieldBuilderV3<>(this.processers, (this.bitField & 1) != 0, this.getParentForChildren(), this.isClean());
                this.processers = null;
            }

            return this.processersBuilder;
        }

        @Override
        public final SessionStatsBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final SessionStatsBuilder mergeUnknownFields(UnknownFieldSet unknownFields){
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
