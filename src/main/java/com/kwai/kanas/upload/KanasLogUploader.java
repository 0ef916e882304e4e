/*
 * Turns a batch of stored log records into one protobuf batch report, sends it on this uploader's
 * channel through LogUploadHelper, and waits on the calling thread for the reply. buildBatchEvent
 * decodes each record and restamps its sequence data. upload wraps the callback-based sendEvents
 * in an Observable, blocks on it, and clamps the server's next request period before handing the
 * response back to the helper. Any exception along the way is reported and turned into a null
 * response.
 */
package com.kwai.kanas.upload;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadConfigProvider;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.upload.response.KanasLogResponse;
import com.kwai.middleware.azeroth.AzerothManager;
import com.kwai.middleware.azeroth.utils.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class KanasLogUploader implements LogUploader {

  /**
   * Floor for the next request period: a null reply value, or any value below this, becomes 100
   * ms.
   */
  private static final long minRequestPeriodMs = 100;
  private final Channel channel;

  public KanasLogUploader(Channel channel) {
    this.channel = channel;
  }

  @Override public LogResponse upload(final List<LogRecord> logRecords,
      final UploadConfigProvider configProvider) {

    try {
      ClientLog.BatchReportEvent request = buildBatchEvent(logRecords);

      // An empty batch skips the network and yields null. Otherwise blockingLast blocks until the
      // callback emits, and an onError raised in sendEvents is rethrown here and lands in the
      // catch below.
      KanasLogResponse response = (request.event.length != 0)
          ? Observable.<KanasLogResponse>create(
              emitter -> sendEvents(request, configProvider, emitter)).blockingLast()
          : null;

      if (response != null) {
        if (response.nextRequestPeriodInMs == null) {
          response.nextRequestPeriodInMs = minRequestPeriodMs;
        } else {
          // For example, 30 becomes 100 and 5000 stays 5000.
          response.nextRequestPeriodInMs =
              Math.max(minRequestPeriodMs, response.nextRequestPeriodInMs);
        }

        // Cap the next request period at the configured report interval.
        if (AzerothManager.get().shouldCapReportInterval()) {
          // With an interval of 2000, 5000 becomes 2000. This step runs after the floor, so an
          // interval under 100 ms can bring the period below it.
          response.nextRequestPeriodInMs =
              Math.min(Kanas.get().getConfig().logReportIntervalMs(), response.nextRequestPeriodInMs);
        }

        LogUploadHelper.get().onUploadResponse(request, response);
        if (!response.mDebugLoggerConfigEnable) {
          LogUploadHelper.get().disableDebugLogger();
        }
      }
      return response;
    } catch (Exception e) {
      LogUploadHelper.get().reportError(e);
      return null;
    }
  }

  private void sendEvents(final ClientLog.BatchReportEvent request,
      final UploadConfigProvider configProvider, final ObservableEmitter<KanasLogResponse> emitter) {

    // The callback ends the Observable: a non-null response is emitted and then completed, while a
    // null response or a failure becomes an error.
    LogUploadHelper.get().sendLogs(channel, request, configProvider, KanasLogResponse.class, new Callback<KanasLogResponse>() {
      @Override public void onSuccess(KanasLogResponse response) {
        handleResponse(response);
      }

      @Override public void onFailure(Throwable cause) {
        LogUploadHelper.get().reportError(cause);
        emitter.onError(cause);
      }

      public void handleResponse(KanasLogResponse response) {
        if (response != null) {
          emitter.onNext(response);
          emitter.onComplete();
        } else {
          emitter.onError(new NullPointerException("LogResponse is null"));
        }
      }
    });
  }

  private ClientLog.BatchReportEvent buildBatchEvent(List<LogRecord> logRecords) {
    ClientLog.BatchReportEvent event = new ClientLog.BatchReportEvent();
    event.event = new ClientLog.ReportEvent[logRecords.size()];
    for (int i = 0; i < logRecords.size(); ++i) {
      LogRecord record = logRecords.get(i);
      try {
        // A payload that fails to parse becomes an empty event, so the array keeps one entry per
        // record, in the same order, and that entry still carries the record's sequence data.
        event.event[i] = MessageNano.mergeFrom(new ClientLog.ReportEvent(), record.payload());
      } catch (InvalidProtocolBufferNanoException e) {
        event.event[i] = new ClientLog.ReportEvent();
      }
      // Override seqId and timestamp
      event.event[i].clientIncrementId = record.seqId();
      event.event[i].clientTimestamp = record.clientTimestamp();
      ClientCommon.AdditionalSeqIdPackage asip = new ClientCommon.AdditionalSeqIdPackage();
      asip.channel = channelToCode(record.channelType());
      asip.channelSeqId = record.channelSeqId();
      asip.customType = record.customType();
      asip.customSeqId = record.customSeqId();
      // Created when absent so the sequence package can be attached; any existing
      // additionalSeqIdPackage is replaced.
      if (event.event[i].commonPackage == null) {
        event.event[i].commonPackage = new ClientCommon.CommonPackage();
      }
      event.event[i].commonPackage.additionalSeqIdPackage = asip;

    }
    return event;
  }

  /**
   * Any channel other than the three listed, including null, maps to NONE.
   */
  private int channelToCode(Channel channelType) {
    if (channelType == Channel.REAL_TIME) {
      return ChannelCode.REAL_TIME;
    } else if (channelType == Channel.HIGH_FREQ) {
      return ChannelCode.HIGH_FREQ;
    } else if (channelType == Channel.NORMAL) {
      return ChannelCode.NORMAL;
    } else {
      return ChannelCode.NONE;
    }
  }
}
