/*
 * Stores each monitor event as a table row and uploads the stored rows from time to time as one
 * JSON POST. onMonitorData posts a task to the worker only while uid is positive. That task builds
 * a record and inserts it, and if at least five minutes have passed since the last accepted
 * upload, it reads up to 500 newest rows, posts them and deletes the stored rows. setUserInfo
 * supplies the identity and report address used in records and payloads, and reset zeroes uid so
 * later events are dropped. flush queues a deletion of the stored rows without uploading them.
 */
package com.kwai.chat.kwailink.monitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.chat.components.async.worker.SerialWorker;
import com.kwai.chat.components.async.worker.WorkerTask;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.debug.Logger2;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MonitorUploader implements LinkMonitorListener {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private String appVersion;
    private int appId;
    private String channel;
    /**
     * One client is reused for every upload; the call runs synchronously inside a worker task.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    private String imei;
    private String kwaiLinkVersion = String.valueOf(AppContext.getKwaiLinkVersion());
    /**
     * elapsedRealtime of the last upload the server accepted. It starts at 0, so the first saved
     * record triggers an upload once the device has been up five minutes or more.
     */
    private long lastReportTime;
    /**
     * Device model and SDK level are captured once, when the uploader is created.
     */
    private String phoneModel = Build.MODEL;
    private String reportUrl;
    private String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
    private long uid;
    private SerialWorker worker = new SerialWorker("link.monitor", false);

    public MonitorUploader() {
    }

    @Override
    public void setUserInfo(int appId, String channel, String imei, long uid, String appVersion, String reportUrl) {
        this.appId = appId;
        this.channel = channel;
        this.imei = imei;
        this.uid = uid;
        this.appVersion = appVersion;
        this.reportUrl = reportUrl;
    }

    @Override
    public void reset() {
        this.uid = 0;
    }

    @Override
    public void onMonitorData(String clientIp, String serverIp, int serverPort, String command, int errorCode, int cost, long seqId, int apnType, String apnName) {
        // 300000 ms is the minimum gap between uploads.
        enqueueReport(clientIp, serverIp, serverPort, command, errorCode, cost, seqId, apnType, apnName, 300000);
    }

    @Override
    public void flush() {
        this.worker.post(new WorkerTask() {
            @Override
            public void execute() {
                MonitorDataManager.commitPending();
            }
        });
    }

    @Override
    public void onPacketFlow(Packet packet, int packetLength, boolean isSender) {
    }

    @Override
    public void onConnectSuccess(int timeCost) {
    }

    private void enqueueReport(final String clientIp, final String serverIp, final int serverPort, final String command, final int errorCode, final int cost, final long seqId, final int apnType, final String apnName, final int cycle) {
        // Checked when the event arrives; with uid 0 or below the event is dropped and nothing is
        // stored.
        if (this.uid > 0) {
            this.worker.post(new WorkerTask() {
                @Override
                public void execute() {
                    // Runs later on the worker, so buildRecord reads uid, appVersion and the other
                    // fields as they are then, not as they were when the event was queued.
                    MonitorRecord monitorRecord = MonitorUploader.this.buildRecord(clientIp, serverIp, serverPort, command, errorCode, cost, seqId, apnType, apnName);
                    MonitorUploader.this.saveRecord(monitorRecord, cycle);
                }
            });
        }
    }

    private MonitorRecord buildRecord(String clientIp, String serverIp, int serverPort, String command, int errorCode, int cost, long seqId, int apnType, String apnName) {
        MonitorRecord record = new MonitorRecord();
        record.setUserId(this.uid);
        record.setAppVersion(this.appVersion);
        record.setSysVersion(this.systemVersion);
        record.setLinkVersion(this.kwaiLinkVersion);
        record.setClientIp(clientIp);
        record.setServerIp(serverIp);
        record.setServerPort(serverPort);
        record.setCommand(command);
        record.setErrorCode(errorCode);
        record.setCost(cost);
        record.setSeqId(seqId);
        record.setApnType(apnType);
        record.setApnName(apnName);
        // Wall-clock time at the moment the task runs, sent as clientTimestamp.
        record.setTimeStamp(System.currentTimeMillis());
        return record;
    }

    private String buildPayload(List<MonitorRecord> records) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("imei", this.imei);
        root.put("appId", this.appId);
        root.put("clientType", 2);
        root.put("channel", this.channel);
        root.put("phoneModel", this.phoneModel);
        JSONArray monitorInfos = new JSONArray();
        // A null list, as queryRecords returns on failure, still yields a payload with an empty
        // monitorInfos array.
        if (records != null) {
            for (MonitorRecord each : records) {
                JSONObject recordObj = new JSONObject();
                // Some payload keys differ from column names: command is sent as cmd and timeStamp
                // as clientTimestamp.
                recordObj.put("appVersion", each.getAppVersion());
                recordObj.put("systemVersion", each.getSysVersion());
                recordObj.put("uid", each.getUserId());
                recordObj.put("kwaiLinkVersion", each.getLinkVersion());
                recordObj.put("clientIp", each.getClientIp());
                recordObj.put("serverIp", each.getServerIp());
                recordObj.put("serverPort", each.getServerPort());
                recordObj.put("cmd", each.getCommand());
                recordObj.put("errorCode", each.getErrorCode());
                recordObj.put("cost", each.getCost());
                recordObj.put("seqId", each.getSeqId());
                recordObj.put("apnType", each.getApnType());
                recordObj.put("apnName", each.getApnName());
                recordObj.put("clientTimestamp", each.getTimeStamp());
                monitorInfos.put(recordObj);
            }
        }
        root.put("monitorInfos", monitorInfos);
        return root.toString();
    }

    private void saveRecord(MonitorRecord record, int cycle) {
        MonitorDataManager.insertRecord(record);
        // Example: with lastReportTime 1,000,000 and now 1,250,000 the gap is 250,000, below the
        // 300,000 cycle, so the record only waits in the table.
        if (SystemClock.elapsedRealtime() - this.lastReportTime >= ((long) cycle)) {
            uploadPending();
        }
    }

    private void uploadPending() {
        List<MonitorRecord> records = MonitorDataManager.queryRecords(500);
        try {
            // lastReportTime moves only on an accepted upload, so after a failed POST the next
            // saved record tries again.
            if (postPayload(buildPayload(records))) {
                this.lastReportTime = SystemClock.elapsedRealtime();
            }
            // The stored rows are deleted whenever the query returned any, whether or not the POST
            // succeeded.
            if (records != null && !records.isEmpty()) {
                MonitorDataManager.commitPending();
            }
        } catch (JSONException e) {
            Logger2.logError("LinkMonitor", e.toString());
            if (records != null && !records.isEmpty()) {
                MonitorDataManager.commitPending();
            }
        } catch (Throwable th) {
            // Any other failure is logged and skips the deletion.
            Logger2.logError("LinkMonitor", th.toString());
        }
    }

    private String getReportUrl() {
        // A null or empty configured URL falls back to the built-in address.
        return !TextUtils.isEmpty(this.reportUrl) ? this.reportUrl : "http://im.example/report/monitor";
    }

    private boolean postPayload(String payload) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, payload);
        Request request = new Request.Builder().url(getReportUrl()).post(body).build();
        Call call = this.httpClient.newCall(request);
        try {
            Response response = call.execute();
            // Success needs an HTTP 2xx status and a JSON body whose code field equals 1; anything
            // else, including a missing code, returns false.
            if (response.isSuccessful() && new JSONObject(response.body().string()).getInt("code") == 1) {
                Logger2.logInfo("LinkMonitor", "monitor ok");
                return true;
            }
        } catch (IOException e) {
            Logger2.logError("LinkMonitor", e.toString());
        } catch (JSONException e2) {
            Logger2.logError("LinkMonitor", e2.toString());
        } catch (OutOfMemoryError e3) {
            // On OutOfMemoryError a garbage collection is requested and the upload counts as
            // failed.
            Runtime.getRuntime().gc();
        } catch (Throwable th) {
            Logger2.logError("LinkMonitor", th.toString());
        }
        return false;
    }
}
