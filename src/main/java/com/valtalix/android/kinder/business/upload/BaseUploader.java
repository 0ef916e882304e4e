/*
 * Runs an upload in two stages and reports how it ended. upload chains prepareUpload into publish.
 * Subclasses use prepareUpload to fetch tokens and send files through KSFileUploader. publish runs
 * only when prepareUpload emits true, and false becomes an IllegalStateException. Subclass
 * callbacks feed onProgress3 and onComplete2. These share the uploading, cancelled and
 * uploadSucceeded flags, the current uploader, tokenMaps and gatewayResponse with cancel and the
 * report methods. Each finished file and each token failure becomes a Kanas task event with action
 * VP_UPLOADVIDEO.
 */
package com.valtalix.android.kinder.business.upload;

import com.google.gson.JsonObject;
import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.multipart.MultipartParams;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.Task;
import com.kwai.logger.LogManager;
import com.ks.ksapi.INetAgent;
import com.ks.ksapi.RickonTokenResponse;
import com.ks.ksuploader.KSFileUploader;
import com.ks.ksuploader.KSUploader;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderLogLevel;
import com.ks.ksuploader.KSUploaderLogListener;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business.publish.model.TokenInfo;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.retrofit.service.KwaiUploadPublishService;
import com.valtalix.android.kinder.utils.ExceptionHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.NotImplementedError;

public class BaseUploader implements Uploader<UploadResult, UploadNewInfo> {
    /**
     * Taken from the runtime class, so log lines name the subclass in use.
     */
    private String tag = getClass().getSimpleName();
    protected UploadNewInfo info;
    protected UploadNewManager.UploadListener listener;
    protected KwaiUploadPublishService service;
    /**
     * uploading turns true only after a native start returns, and false on completion or cancel.
     * cancelled is set by cancel and nothing here clears it. uploadSucceeded holds the outcome of
     * the latest completion.
     */
    protected boolean uploading, cancelled, uploadSucceeded;
    /**
     * The uploader for the file in flight; initUploader replaces it and releaseUploader nulls it.
     */
    protected KSFileUploader uploader;
    /**
     * Token and piece-index pairs that publish sends; subclasses fill it during prepareUpload.
     */
    protected List<UploadFinishRequest.TokenMap> tokenMaps = new ArrayList<>(4);
    /**
     * JSON of the latest token response, sent with each upload event; empty until a response
     * arrives.
     */
    protected String gatewayResponse = "";

    public BaseUploader(UploadNewInfo info, KwaiUploadPublishService service, UploadNewManager.UploadListener listener) {
        this.info = info;
        this.listener = listener;
        this.service = service;

        // Both calls are static on KSUploader, so they act on the library as a whole and are
        // repeated by every construction.
        KSUploader.setLogLevel(KSUploaderLogLevel.KSUploaderLogLevel_Debug);
        KSUploader.setLogListener(new KSUploaderLogListener() {
            @Override
            public void onLog(KSUploaderLogLevel level, String content, long os_time) {
                LogManager.logDebug(tag, "onLog " + level + "->" + content + "," + os_time);
            }
        });
    }

    @Override
    public void cancel() {
        LogManager.logDebug(tag, "cancel->" + uploading);
        // Set first, so progress callbacks that still arrive are dropped. With no upload in flight
        // only the flag changes, and MultiImagesUploader reads it before starting each file.
        cancelled = true;
        if (uploading) {
            if (uploader != null) {
                uploader.cancel();
            }
            uploading = false;
        }
    }

    protected void releaseUploader() {
        // Nulling the field makes a second call do nothing.
        if (uploader != null) {
            uploader.release();
            uploader = null;
        }
    }

    @Override
    public Observable<ApiResponse<UploadResult>> upload(final UploadNewInfo uploadInfo, MultipartParams params) {
        // The emitted boolean picks the branch: true subscribes to publish, false ends in an
        // IllegalStateException, and an error from prepareUpload passes through unchanged.
        return prepareUpload().flatMap(new Function<Boolean, ObservableSource<ApiResponse<UploadResult>>>() {
            @Override
            public ObservableSource<ApiResponse<UploadResult>> apply(Boolean tokenOK) throws Exception {
                return tokenOK ? publish() : Observable.<ApiResponse<UploadResult>>error(new IllegalStateException("prepareUpload returned false"));
            }
        });
    }

    protected void initUploader(final TokenInfo tokenInfo) {
        // The agent hands back the given token and its servers whenever the library asks, with no
        // network call; resume is refused.
        uploader = new KSFileUploader(KwaiApp.getAppContext(), new INetAgent() {
            @Override
            public RickonTokenResponse fetchRickonToken() throws Exception {
                RickonTokenResponse tokenResponse = new RickonTokenResponse();
                tokenResponse.mToken = tokenInfo.token;
                tokenResponse.mServers = tokenInfo.getServers();
                return tokenResponse;
            }

            @Override
            public RickonTokenResponse fetchResumeInfo(String resume_info) throws Exception {
                // NotImplementedError is a Kotlin Error, not an Exception.
                throw new NotImplementedError("Resume upload is not supported for kinder");
            }
        });
        // Settings go in as a JSON string, applied before any file is started.
        uploader.setConfig("{\"congestionControlType\":\"BBR2\", \"concurrentConnect\":true, \"firstConnectTimeoutMs\":3000}");
    }

    protected void onProgress3(double progress, int fileIdx) {
        if (cancelled) {
            return;
        }

        LogManager.logDebug(tag, "onProgress->" + progress + "," + fileIdx);

        // Progress is stored as passed, without clamping; only the listener call is skipped once
        // the status is COMPLETE.
        info.mProgress = (float) progress;
        if (!cancelled && info.getStatus() != UploadNewInfo.Status.COMPLETE && listener != null) {
            listener.onProgressChanged(info.getProgress(), info);
        }
    }

    protected void onComplete2(KSUploaderCloseReason reason, long status, String payload) {
        LogManager.logDebug(tag, "onComplete->" + reason + ", status " + status);
        // Any other reason, a user stop included, counts as failure. Subclasses count down their
        // latch after this call, so the waiting thread reads the final value.
        uploadSucceeded = reason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded;
        uploading = false;
        reportUploadEvent(reason, status, payload);
    }

    protected void startUploadFile(KSFileUploader uploader, String filePath) throws Exception {
        try {
            // Millisecond clock as a decimal string; two starts in the same millisecond share an
            // id.
            String taskId = System.currentTimeMillis() + "";
            LogManager.logInfo(tag, "startUploadFile->" + filePath);
            // If this throws, the exception is logged, the uploader is released and the exception
            // goes on to the caller, since no completion will ever come. uploading is left
            // unchanged.
            uploader.startUploadFile(filePath, taskId, false);
            uploading = true;
        } catch (Exception ex) {
            LogManager.logError(tag, "startUpload->" + ex);
            releaseUploader();
            throw ex;
        }
    }

    protected Observable<Boolean> prepareUpload() {
        // This default emits false, so upload fails with IllegalStateException unless a subclass
        // overrides it.
        return Observable.just(false);
    }

    protected Observable<ApiResponse<UploadResult>> publish() {
        return null;
    }

    protected void reportTokenError(Throwable e) {
        JsonObject details = new JsonObject();
        // stats
        JsonObject stats = new JsonObject();
        // A null error still sends an event, with empty stats.
        if (e != null) {
            stats.addProperty("gateway_errorcode", ExceptionHandler.getErrorCode2(e));
            stats.addProperty("gateway_errorinfo", e.toString());
        }
        details.add("stats", stats);
        // Uses status 8, the same value reportUploadEvent gives to a failed close; the session id
        // is "none" when there is no info.
        Task event = Task.builder()
                .action("VP_UPLOADVIDEO")
                .details(details.toString())
                .sessionId(info == null ? "none" : info.getId())
                .status(8)
                .realtime(true)
                .build();

        Kanas.get().addTaskEvent(event);
        LogManager.logDebug(tag, "reportTokenFailEvent->" + e);
    }

    protected void reportUploadEvent(KSUploaderCloseReason reason, long status, String payload) {
        JsonObject details = new JsonObject();
        // qos
        details.addProperty("qos", payload);

        // stats
        JsonObject stats = new JsonObject();
        // The ordinal follows the enum's declaration order, so reordering KSUploaderCloseReason
        // changes the reported number.
        stats.addProperty("close_reason", reason.ordinal());
        stats.addProperty("upload_status", status);
        stats.addProperty("gateway_response", gatewayResponse);
        details.add("stats", stats);

        // Success maps to 7, StoppedByUser to 9 and every other reason to 8.
        int taskStatus;
        if (KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded == reason) {
            taskStatus = 7;
        } else if (KSUploaderCloseReason.KSUploaderCloseReason_StoppedByUser == reason) {
            taskStatus = 9;
        } else {
            taskStatus = 8;
        }

        Task event = Task.builder()
                .action("VP_UPLOADVIDEO")
                .details(details.toString())
                .sessionId(info == null ? "none" : info.getId())
                .status(taskStatus)
                .realtime(true)
                .build();

        Kanas.get().addTaskEvent(event);
        LogManager.logDebug(tag, "reportUploadEvent->" + reason);
    }
}
