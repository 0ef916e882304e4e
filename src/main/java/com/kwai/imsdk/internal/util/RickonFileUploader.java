/*
 * Uploads a local file in two stages. First, applyToken asks the API for an upload token and
 * server endpoints. Then a KSFileUploader sends the file to those endpoints and reports progress,
 * success or failure to the caller's UploadListener. The token response built from the apply
 * result is shared with the uploader's INetAgent; on resume, queryResume asks the upload server
 * where to continue, and that same object is updated in place. uploadFile returns a Cancellable
 * wrapping the uploader only after the upload has started; it returns null whenever it stops
 * early.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.ks.ksapi.INetAgent;
import com.ks.ksapi.RickonTokenResponse;
import com.ks.ksuploader.KSFileUploader;
import com.ks.ksuploader.KSUploader;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderEventListener;
import com.ks.ksuploader.KSUploaderLogLevel;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.FileExtensions;
import com.kwai.chat.components.utils.FileHashes;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.middleware.azeroth.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RickonFileUploader {

    static {

        // Runs once when the class loads: the native uploader logs only warnings and above, and
        // its log lines go to MyLog.debug with the level name as the tag and the length appended.
        KSUploader.setLogLevel(KSUploaderLogLevel.KSUploaderLogLevel_Warn);
        KSUploader.setLogListener((level, log, len) -> {
            MyLog.debug(level.name(),log+",size:"+len);
        });
    }

    @Nullable
    private static ApplyTokenResult applyToken(String target, int chatType, boolean isAudience, @NonNull File file) {
        final HttpUrl url = RequestHelper.buildApiUrl("rest/v2/applyToken").build();
        Request request;
        try {
            // The headers describe the file: its encoded name, its ".ext" type, its byte length
            // and its Base64 MD5 digest. They also carry the target, the chat type and a verify
            // type mapped from the chat type and the audience flag.
            request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().build())
                .header("target", target)
                .header("chat-type", String.valueOf(chatType))
                .header("app-id", KwaiIMManagerInternal.getInstance().getDeviceIdString())
                .header("sub-biz-id", "0")
                .header("origin-name", NetworkUtils.encode(file.getName()))
                .header("download-verify-type", String.valueOf(RequestHelper.mapStatusCode(chatType, isAudience)))
                .header("file-type", "." + FileExtensions.getExtension(file.getName()))
                .header("file-len", String.valueOf(file.length()))
                .header("Content-Md5", Base64.encodeToString(FileHashes.md5(file), Base64.NO_WRAP))
                .build();
        } catch (Exception e) {
            // Building the request can fail, for instance when the MD5 read throws; the method
            // then returns null, which uploadFile reports as error 1008.
            MyLog.error("RickonFileHelper", e);
            return null;
        }

        // The request goes through a client built from the service token, user id and device id,
        // and the body is parsed into ApplyTokenResult.
        return RequestHelper.executeAndParse(FileUploadHelper.createClient(KwaiIMManagerInternal.getInstance().getServiceToken2(), KwaiIMManagerInternal.getInstance().getUserId2(), KwaiIMManagerInternal.getInstance().getDeviceId()), request, ApplyTokenResult.class);
    }

    @Nullable
    public static io.reactivex.functions.Cancellable uploadFile(@NonNull String target, int chatType, boolean isAudience, @NonNull String path, UploadManager.UploadListener listener) {
        File file = FileUploadHelper.resolveFile(path, listener);
        if (file == null) return null;

        ApplyTokenResult applyResult = applyToken(target, chatType, isAudience, file);
        if (applyResult == null) {
            listener.onError(1008);
            return null;
        } else if (applyResult.code == 5) {
            listener.onSuccess(applyResult.uri);
            return null;
        }

        // 数据一致性兜底
        if (CollectionUtils.isEmpty(applyResult.endPoints)) {
            MyLog.error("RickonFileHelper", "applyToken return NULL endPoints when code=" + applyResult.code);
            // Without endpoints the uploader has no server to send to, so this case is reported as
            // error 1008.
            listener.onError(1008);
            return null;
        }

        // Both agent methods return this one object, and fetchResumeInfo edits it, so the uploader
        // sees the resumed fragment index, servers and token through the same reference.
        final RickonTokenResponse tokenResponse = toTokenResponse(applyResult);
        KSFileUploader uploader = new KSFileUploader(KwaiSignalManager.getInstance().getApplication(), new INetAgent() {
            @Override public RickonTokenResponse fetchRickonToken() {
                return tokenResponse;
            }

            @Override public RickonTokenResponse fetchResumeInfo(String originalToken) {
                if (tokenResponse != null) {
                    ResumeResult resumeResult = queryResume(originalToken);
                    // Only result 1 counts as resumable; otherwise the object is returned
                    // unchanged and keeps the token from applyToken.
                    if (resumeResult != null && resumeResult.result == 1) {
                        tokenResponse.mFragIndex = resumeResult.fragmentIndex;
                        List<String> serverInfos = toServerInfos(resumeResult.endpoints);
                        if (!CollectionUtils.isEmpty(serverInfos)) {
                            // Empty resume endpoints keep the servers from applyToken instead of
                            // clearing them.
                            tokenResponse.mServers = serverInfos;
                        } else {
                            MyLog.error("RickonFileHelper", "resume return NULL endPoints for originalToken=" + originalToken);
                        }
                        // 不论续传 endPoints 是否为空，都设置 mToken
                        tokenResponse.mToken = originalToken;
                    }

                } else {
                    MyLog.debug("RickonFileHelper", "fetchResumeInfo but applyToken == null");
                }
                return tokenResponse;
            }
        });
        uploader.setEventListener(new KSUploaderEventListener() {
            @Override public void onProgress(double progress, int fragmentIndex) {
                // The uploader's double progress value is narrowed to a float for the listener.
                listener.onProgress((float) progress);
            }

            @Override public void onComplete(KSUploaderCloseReason kwaiCloseReason, long status, String responseJson, String statsJson, String fileKey, long sentSize) {
                // Success reports the uri from applyToken, not the fileKey from the callback; for
                // any other close reason, its numeric value becomes the error code.
                if (kwaiCloseReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
                    listener.onSuccess(applyResult.uri);
                } else {
                    MyLog.debug("RickonFileHelper", "reason=" + kwaiCloseReason.value() + ", status=" + status + ", responseJson=" + responseJson + ", statsJson=" + statsJson + ", fileKey=" + fileKey + ", sentSize=" + sentSize);
                    listener.onError(kwaiCloseReason.value());
                }
                // The uploader is released after either outcome, so it must not be used after
                // onComplete.
                uploader.release();
            }
        });

        try {
            // The upload key combines the file's content hash with the current user; see
            // computeUploadKey.
            uploader.startUploadFile(file.getAbsolutePath(), computeUploadKey(file), true);
            return UploadCanceller.create(uploader);
        } catch (Exception e) {
            MyLog.error("RickonFileHelper", e);
            // If starting throws, the uploader is released here, the listener gets 1008 and no
            // Cancellable is returned.
            uploader.release();
            listener.onError(1008);
            return null;
        }
    }

    private static RickonTokenResponse toTokenResponse(ApplyTokenResult applyResult) {
        RickonTokenResponse response = new RickonTokenResponse();
        response.mToken = applyResult.token;
        response.mServers = toServerInfos(applyResult.endPoints);
        return response;
    }

    @NonNull private static List<String> toServerInfos(List<EndpointInfo> endpoints) {
        List<String> infos = new ArrayList<>();
        if (endpoints != null) {
            for (EndpointInfo endpoint : endpoints) {
                infos.add(endpoint.ip + ":" + endpoint.port);
            }
        }
        return infos;
    }

    private static String computeUploadKey(File file) {
        try {
            // The key is normally "<Base64 MD5>_<userId>", so the same file uploaded by the same
            // user gets the same key.
            return Base64.encodeToString(FileHashes.md5(file), Base64.NO_WRAP) + "_" + KwaiIMManagerInternal.getInstance().getUserId2();
        } catch (NoSuchAlgorithmException e) {
            MyLog.error("RickonFileHelper", e);
        } catch (IOException e) {
            MyLog.error("RickonFileHelper", e);
        }
        // If hashing fails, the current time in milliseconds takes the place of the hash, so the
        // key differs on every call.
        return System.currentTimeMillis() + "_" + KwaiIMManagerInternal.getInstance().getUserId2();
    }

    private static ResumeResult queryResume(@NonNull String uploadToken) {
        // A plain GET on the upload host's resume path, with the original token as upload_token,
        // sent through a client from RequestHelper.createClientBuilder() instead of the client
        // built with token, user and device for applyToken.
        final HttpUrl url = RequestHelper.buildUploadUrl("api/upload/resume")
            .addQueryParameter("upload_token", uploadToken)
            .build();
        Request request = new Request.Builder().url(url).build();
        return RequestHelper.executeAndParse(RequestHelper.createClientBuilder().build(), request, ResumeResult.class);
    }

    private final static class EndpointInfo {
        @SerializedName("ip") public String ip;
        @SerializedName("port") public int port;
        @SerializedName("protocol") public String protocol;
    }

    private final static class ResumeResult {
        /**
         * fetchResumeInfo acts only when result is 1, and then takes fragmentIndex and endpoints
         * from this object.
         */
        @SerializedName("result") public int result;
        @SerializedName("fragment_index") public int fragmentIndex;
        @SerializedName("endpoint") public List<EndpointInfo> endpoints;
    }

    private final static class ApplyTokenResult {
        /**
         * Code 5 makes uploadFile succeed at once with uri; otherwise uri is still what the
         * listener receives when the upload completes.
         */
        @SerializedName("code") int code;
        @SerializedName("uri") String uri;
        @SerializedName("token") public String token;
        /**
         * The list starts empty, and uploadFile still rejects a null or empty value before
         * uploading.
         */
        @SerializedName("endPoints") public List<EndpointInfo> endPoints = new ArrayList<>();
    }

}
