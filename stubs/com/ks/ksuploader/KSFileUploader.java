// Stand-in for the file-upload SDK's uploader: sends one file by HTTP POST to the token's servers, in turn.
package com.ks.ksuploader;

import android.content.Context;

import com.ks.ksapi.INetAgent;
import com.ks.ksapi.RickonTokenResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class KSFileUploader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final INetAgent mNetAgent;
    private volatile KSUploaderEventListener mListener;
    private volatile boolean mCancelled;
    private volatile Call mCall;
    private String mConfig = "{}";

    public KSFileUploader(Context context, INetAgent netAgent) {
        mNetAgent = netAgent;
    }

    /** The settings as JSON; kept and sent along as the X-Upload-Config header. */
    public void setConfig(String config) {
        mConfig = config;
    }

    public void setEventListener(KSUploaderEventListener listener) {
        mListener = listener;
    }

    /**
     * Starts sending the file on a thread of its own; the listener hears progress and one onComplete.
     */
    public void startUploadFile(String filePath, String taskId, boolean resume) throws Exception {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new IOException("no such file: " + filePath);
        }
        RickonTokenResponse token = mNetAgent.fetchRickonToken();
        new Thread(() -> upload(file, token, taskId), "ks-file-uploader").start();
    }

    private void upload(File file, RickonTokenResponse token, String taskId) {
        KSUploaderCloseReason reason = KSUploaderCloseReason.KSUploaderCloseReason_UploadFailed;
        long status = -1;
        String payload = "";
        if (token.mServers != null) {
            for (String server : token.mServers) {
                if (mCancelled) {
                    break;
                }
                Request request = new Request.Builder()
                        .url((server.contains("://") ? server : "http://" + server) + "/upload?token=" + token.mToken
                                + "&taskId=" + taskId)
                        .header("X-Upload-Config", mConfig)
                        .post(new ProgressBody(file))
                        .build();
                try {
                    mCall = CLIENT.newCall(request);
                    try (Response response = mCall.execute()) {
                        status = response.code();
                        payload = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            reason = KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded;
                            break;
                        }
                    }
                } catch (IOException e) {
                    KSUploader.log(KSUploaderLogLevel.KSUploaderLogLevel_Warn, server + ": " + e);
                }
            }
        }
        if (mCancelled) {
            reason = KSUploaderCloseReason.KSUploaderCloseReason_StoppedByUser;
        }
        KSUploaderEventListener listener = mListener;
        if (listener != null) {
            listener.onComplete(reason, status, token.mToken, payload, "", file.length());
        }
    }

    public void cancel() {
        mCancelled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public void release() {
        mListener = null;
    }

    /** The file as the request body, telling the listener how much of it has gone. */
    private class ProgressBody extends RequestBody {
        private final File mFile;

        ProgressBody(File file) {
            mFile = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = Math.max(1, mFile.length());
            long sent = 0;
            try (Source source = Okio.source(mFile)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    sent += read;
                    KSUploaderEventListener listener = mListener;
                    if (listener != null) {
                        listener.onProgress((double) sent / total, 0);
                    }
                }
            }
        }
    }
}
