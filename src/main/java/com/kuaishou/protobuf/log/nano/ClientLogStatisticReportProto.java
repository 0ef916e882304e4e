/*
 * Defines two protobuf-nano messages for log statistics. EventStats holds a count, a byte size and
 * a type string for one kind of event. ClientLogStatisticReport carries a server timestamp, device
 * and app strings, an upload mode and a repeated list of EventStats. Both messages follow the same
 * cycle: clear() resets fields to defaults and invalidates cachedSize, writeTo and
 * computeSerializedSize emit only non-default fields under matching tags, and mergeFrom reads tags
 * until the input ends. The report embeds each EventStats as length-delimited field 7, so
 * serializing a report runs every non-null element through these same methods.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClientLogStatisticReportProto {

  /**
   * Source-only constants for ClientLogStatisticReport.uploadMode. The report's mergeFrom accepts
   * exactly these seven values (0 through 6), so a new mode must be added both here and to that
   * check, or it is dropped on parse.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface UploadMode {
    int UNKNOWN = 0;
    int CLIENT_LOG = 1;
    int CLIENT_LOG_REALTIME = 2;
    int LOG_SDK = 3;
    int H5 = 4;
    int CLIENT_LOG_INSTANT = 5;
    int CLIENT_LOG_HIGH_PRIORITY = 6;
  }

  final class EventStats extends MessageNano {

    private static volatile EventStats[] _emptyArray;

    /**
     * logCount.
     */
    public int logCount;

    /**
     * logSize.
     */
    public long logSize;

    /**
     * eventType.
     */
    public String eventType;

    /**
     * Uses double-checked lazy initialization under the library-wide lock. The unsynchronized read
     * avoids locking after first use, the second check inside the lock stops two threads from each
     * creating an array, and the volatile field publishes the result safely.
     */
    public static EventStats[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventStats[0];
          }
        }
      }
      return _emptyArray;
    }

    public EventStats() {
      clear();
    }

    /**
     * Resets fields to proto defaults, which writeTo treats as absent. Setting cachedSize to -1
     * makes the next size request recompute instead of returning a stale value.
     */
    public EventStats clear() {
      logCount = 0;
      logSize = 0L;
      eventType = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields in tag order and skips default values, so an all-default instance adds no
     * bytes. computeSerializedSize must apply exactly the same skip rules, or the length prefix a
     * parent writes for this nested message would not match the bytes written.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.logCount != 0) {
        output.writeInt32(1, this.logCount);
      }
      if (this.logSize != 0L) {
        // logSize is written as an unsigned varint, so a negative long still encodes, taking 10
        // bytes, and reads back unchanged through readUInt64.
        output.writeUInt64(2, this.logSize);
      }
      if (!this.eventType.equals("")) {
        output.writeString(3, this.eventType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.logCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.logCount);
      }
      if (this.logSize != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.logSize);
      }
      if (!this.eventType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.eventType);
      }
      return size;
    }

    @Override
    public EventStats mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.logCount = input.readInt32();
            break;
          }
          case 16: {
            this.logSize = input.readUInt64();
            break;
          }
          case 26: {
            this.eventType = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh instance; malformed data surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static EventStats parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventStats(), data);
    }

    /**
     * Reads until the stream's end or current limit, so the caller must bound the input, as
     * readMessage does for nested messages.
     */
    public static EventStats parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new EventStats().mergeFrom(input);
    }
  }

  final class ClientLogStatisticReport extends MessageNano {

    private static volatile ClientLogStatisticReport[] _emptyArray;

    /**
     * 服务器时间戳.
     */
    public long serverTimestamp;

    /**
     * 产品名称.
     */
    public String productName;

    /**
     * 平台.
     */
    public String platform;

    /**
     * 客户端版本.
     */
    public String appVersion;

    /**
     * 机型型号.
     */
    public String model;

    /**
     * 上报方式.
     */
    public int uploadMode;

    /**
     * 事件信息.
     */
    public EventStats[] eventInfo;

    public static ClientLogStatisticReport[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientLogStatisticReport[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientLogStatisticReport() {
      clear();
    }

    /**
     * eventInfo is reset to the shared empty array rather than to null, so its length can be read
     * without a null check; writeTo and computeSerializedSize still tolerate null.
     */
    public ClientLogStatisticReport clear() {
      serverTimestamp = 0L;
      productName = "";
      platform = "";
      appVersion = "";
      model = "";
      uploadMode = 0;
      eventInfo = EventStats.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.serverTimestamp != 0L) {
        output.writeUInt64(1, this.serverTimestamp);
      }
      if (!this.productName.equals("")) {
        output.writeString(2, this.productName);
      }
      if (!this.platform.equals("")) {
        output.writeString(3, this.platform);
      }
      if (!this.appVersion.equals("")) {
        output.writeString(4, this.appVersion);
      }
      if (!this.model.equals("")) {
        output.writeString(5, this.model);
      }
      if (this.uploadMode != 0) {
        output.writeInt32(6, this.uploadMode);
      }
      // Each non-null element becomes its own field-7 record holding tag, length and bytes, and
      // null entries are skipped. computeSerializedSize skips the same entries so both sizes
      // agree.
      if (this.eventInfo != null && this.eventInfo.length > 0) {
        for (int i = 0; i < this.eventInfo.length; i++) {
          com.kuaishou.protobuf.log.nano.ClientLogStatisticReportProto.EventStats element = this.eventInfo[i];
          if (element != null) {
            output.writeMessage(7, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.serverTimestamp);
      }
      if (!this.productName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.productName);
      }
      if (!this.platform.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.platform);
      }
      if (!this.appVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.appVersion);
      }
      if (!this.model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.model);
      }
      if (this.uploadMode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.uploadMode);
      }
      if (this.eventInfo != null && this.eventInfo.length > 0) {
        for (int i = 0; i < this.eventInfo.length; i++) {
          com.kuaishou.protobuf.log.nano.ClientLogStatisticReportProto.EventStats element = this.eventInfo[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, element);
          }
        }
      }
      return size;
    }

    @Override
    public ClientLogStatisticReport mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.serverTimestamp = input.readUInt64();
            break;
          }
          case 18: {
            this.productName = input.readString();
            break;
          }
          case 26: {
            this.platform = input.readString();
            break;
          }
          case 34: {
            this.appVersion = input.readString();
            break;
          }
          case 42: {
            this.model = input.readString();
            break;
          }
          // Values outside 0..6 are dropped without error and leave uploadMode at its previous
          // value; for example, an input value of 9 parses as if the field were absent.
          case 48: {
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
                this.uploadMode = value;
                break;
            }
            break;
          }
          case 58: {
            // Handles a run of consecutive field-7 entries in one pass.
            // getRepeatedFieldArrayLength counts the tag-58 records ahead, including the one whose
            // tag was just read, then rewinds. The new entries are appended after existing ones,
            // so merging keeps earlier elements.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
            int i = this.eventInfo == null ? 0 : this.eventInfo.length;
            EventStats[] newArray = new EventStats[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.eventInfo, 0, newArray, 0, i);
            }
            // Each element except the last is followed by a readTag that consumes the next tag 58
            // of the run. For example, with 2 existing and 3 new entries, newArray has 5 slots:
            // slots 2 and 3 are read here and slot 4 below.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new EventStats();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new EventStats();
            // The tag after the final element belongs to whatever field comes next, so it is left
            // for the outer loop's readTag.
            input.readMessage(newArray[i]);
            this.eventInfo = newArray;
            break;
          }
        }
      }
    }

    public static ClientLogStatisticReport parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientLogStatisticReport(), data);
    }

    public static ClientLogStatisticReport parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ClientLogStatisticReport().mergeFrom(input);
    }
  }
}
