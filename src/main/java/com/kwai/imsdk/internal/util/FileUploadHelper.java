/*
 * Uploads a local file over OkHttp and reports the result to an UploadManager.UploadListener, to
 * the entries in uploadListeners and as stat events. uploadFile first resolves the URL to a File
 * with resolveFile. It then wraps the file in a streaming body that reports progress, builds a
 * POST with MD5 and type headers, and enqueues it on a client from createClient. That client's
 * cookie jar attaches session, user and device cookies to every request. Results arrive on
 * OkHttp's callback thread, where success and failure are recorded through logEvent.
 * checkResourceVersion reuses the same client setup for a GET to the resource-check API.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.FileExtensions;
import com.kwai.chat.components.utils.FileHashes;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceManager;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.middleware.azeroth.Azeroth;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadHelper {
    /**
     * Media type reported by the streaming request body for every upload.
     */
    private static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 日志上报相关
     */
    static void reportUploadFailure(int err) {
        logUploadFailure(err);
    }

    static void reportUploadSuccess(long costTime) {
        logUploadSuccess(costTime);
    }

    /**
     * 上传本地文件，如果是远程文件，认为已上传，直接回调成功
     */
    static public io.reactivex.functions.Cancellable uploadFile(String fileId, int imageWidth, boolean isOriginImage, String url, @NonNull final UploadManager.UploadListener listener) {
        // The session token and user id are read once and captured by the client's cookie jar; the
        // user id is also passed to the success listeners.
        final String sid = KwaiIMManagerInternal.getInstance().getServiceToken2();
        final File file = resolveFile(url, listener);

        // Null means resolveFile has already answered the listener: an error for an empty or
        // unparsable URL, or onSuccess with the URL itself for a remote one.
        if (file == null) {
            return null;
        }

        // The body reads the file only when OkHttp writes the request, so the file must still
        // exist at send time, not just now.
        RequestBody requestBody = createRequestBody(OCTET_STREAM_TYPE, file, listener);

        final String userId = KwaiIMManagerInternal.getInstance().getUserId2();

        try {
            // buildUploadRequest hashes the file with FileHashes.md5. Its exceptions are mapped
            // below: FileNotFoundException to -114, other IOException and NoSuchAlgorithmException
            // to -106, and null is returned.
            Request request = buildUploadRequest(requestBody, file.getAbsolutePath(), fileId,
                    RequestHelper.mapStatusCode(imageWidth, isOriginImage));

            // Start of the timeCost stat; elapsedRealtime is monotonic, so wall-clock changes do
            // not distort the measured milliseconds.
            long sTime = SystemClock.elapsedRealtime();
            // A new client is built for each upload so that its cookie jar carries this call's
            // sid, userId and device id.
            final Call call = createClient(sid, userId, KwaiIMManagerInternal.getInstance().getDeviceId()).newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network-level failure: the listener gets -108, while the stat event records
                    // -1 rather than an HTTP code.
                    MyLog.error("FileResourceHelper", e);
                    listener.onError(-108);
                    reportUploadFailure(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A missing response or body yields -108 with no failure stat event.
                        if (response == null || response.body() == null) {
                            listener.onError(-108);
                            return;
                        }

                        // The body is read fully as a string before the status check, so error
                        // responses are consumed as well.
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            // A successful body must be JSON with a uri field; a non-JSON body or
                            // a missing field throws JSONException, which lands in the catch below
                            // with -105.
                            String serverUrl = new JSONObject(body).getString("uri");

                            // An empty uri is also reported as -105, and the success listeners are
                            // not notified.
                            if (TextUtils.isEmpty(serverUrl)) {
                                listener.onError(-105);
                            } else {
                                listener.onSuccess(serverUrl);
                                // Success listeners receive the url as passed in, not the resolved
                                // absolute file path.
                                notifyListeners(userId, url, serverUrl);
                                reportUploadSuccess(SystemClock.elapsedRealtime() - sTime);
                            }
                        } else {
                            // HTTP errors are reported as the negated status, so 413 becomes -413.
                            // A 401 also triggers onCancel after onError, and the failure stat
                            // keeps the positive code.
                            listener.onError(-response.code());
                            if (response.code() == 401) {
                                listener.onCancel();
                            }
                            reportUploadFailure(response.code());
                        }
                    } catch (JSONException e) {
                        MyLog.error("FileResourceHelper", e);
                        listener.onError(-105);
                    }
                }
            });
            // The handle lets callers cancel the in-flight upload; OkHttp then invokes onFailure,
            // so the listener still receives -108.
            return CallDisposable.create(call);
        } catch (FileNotFoundException e) {
            MyLog.error(e);
            listener.onError(-114);
        } catch (IOException e) {
            MyLog.error(e);
            listener.onError(-106);
        } catch (NoSuchAlgorithmException e) {
            MyLog.error(e);
            listener.onError(-106);
        }
        // Reached only after one of the catch branches has already notified the listener.
        return null;
    }

    /**
     * 上传埋点
     */
    private static void logUploadSuccess(long costTime) {
        // The common parameters come from LogProvider; the cost in milliseconds is added as a
        // string.
        Map<String, Object> logParams = LogProvider.getCommonParams();

        logParams.put("timeCost", String.valueOf(costTime));
        logEvent(LogConstants.LogEventKey.IMSDK_UPLOAD_RES_SUCCESS.getEventKey(), logParams);
    }

    private static void logUploadFailure(int err) {
        Map<String, Object> logParams = LogProvider.getCommonParams();
        // The error value is stored as a string under the key eccorCode.
        logParams.put("eccorCode", String.valueOf(err));
        logEvent(LogConstants.LogEventKey.IMSDK_UPLOAD_RES_FAILED.getEventKey(), logParams);
    }

    @Nullable
    static public File resolveFile(String url, @NonNull final UploadManager.UploadListener listener) {
        File file;
        // An empty url gives onError(-100) and null. A url that ResourceManager.isLocalPath
        // rejects is treated as already uploaded: onSuccess(url) and null. A local url whose
        // parsed path is null gives onError(-100). Anything else yields a File for the absolute
        // path.
        if (TextUtils.isEmpty(url)) {
            listener.onError(-100);
            return null;
        } else if (!ResourceManager.isLocalPath(url)) {
            listener.onSuccess(url);
            return null;
        } else {
            String localPath = Uri.parse(url).getPath();

            if (localPath == null) {
                listener.onError(-100);
                return null;
            }
            // A relative path is resolved against the process working directory.
            file = new File(new File(localPath).getAbsolutePath());

        }
        return file;
    }


    /**
     * Builds three cookies scoped to the given host: a session cookie named after the client id
     * with an _st suffix (client id 7 gives 7_st), plus userId and did.
     */
    public static List<Cookie> buildCookies(String host, String sid, String userId, String deviceId) {
        List<Cookie> cookies = new ArrayList<>();

        cookies.add(new Cookie.Builder().domain(host).name(String.format("%s_st", KwaiIMManagerInternal.getInstance().getClientId())).value(sid).build());
        cookies.add(new Cookie.Builder().domain(host).name("userId").value(userId).build());
        cookies.add(new Cookie.Builder().domain(host).name("did").value(deviceId).build());

        return cookies;
    }

    /**
     * Streams the file in reads of at most 2048 bytes and reports the cumulative percentage to the
     * listener after each write.
     */
    private static RequestBody createRequestBody(final MediaType mediaType, final File file, final UploadManager.UploadListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // The length is read from the file on each call, and OkHttp uses it for
                // Content-Length.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // remaining holds the whole file length, so progress is total*100/length; a
                    // 10240-byte file read in full chunks reports 20, 40, 60, 80 and 100. An empty
                    // file reads -1 at once and reports nothing.
                    long remaining = contentLength();
                    long readCount;
                    long total = 0;
                    while ((readCount = source.read(buf, 2048)) != -1) {
                        sink.write(buf, readCount);
                        total += readCount;
                        listener.onProgress((total * 100f) / remaining);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Posts to rest/v2/app/upload on the API host. target carries the file id, and
     * download-verify-type carries the mapStatusCode result. Content-MD5 is the Base64 of the file
     * digest without line breaks.
     */
    private static Request buildUploadRequest(RequestBody requestBody, String filePath, String target, int statusCode) throws IOException, NoSuchAlgorithmException {
        HttpUrl url = RequestHelper.buildApiUrl("rest/v2/app/upload").build();

        String extension = com.kwai.middleware.azeroth.utils.TextUtils.emptyIfNull(FileExtensions.getExtension(filePath)).toLowerCase();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Content-MD5", Base64.encodeToString(FileHashes.md5(filePath), Base64.NO_WRAP))
                .header("Content-Type",
                        Optional.fromNullable(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)).or("*/*"))
                .header("download-verify-type", String.valueOf(statusCode))
                .header("target", target)
                .header("file-type", "." + extension)
                .header("app-id", KwaiIMManagerInternal.getInstance().getDeviceIdString())
                .header("kpn", KwaiIMManagerInternal.getInstance().getPlatformToken()).build();
    }

    /**
     * The cookie jar ignores server cookies and rebuilds the buildCookies set from st, ud and
     * deviceId for the host each request targets. Timeouts are 30 s to connect and 60 s to read
     * and write.
     */
    static OkHttpClient createClient(final String st, final String ud, final String deviceId) {
        return new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return buildCookies(url.host(), st, ud, deviceId);
                    }
                })
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new IoExceptionInterceptor())
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Receives the response body of the resource check.
     */
    public interface UploadResultCallback {
        void onResult(String data);
    }

    /**
     * 检查资源版本
     *
     * @param version   版本
     * @param appId     appId
     * @param sid       sid
     * @param uid       uid
     * @param deviceId  did
     * @param closeable 回调方法
     */
    public static void checkResourceVersion(int version, String appId, String sid, String uid, String deviceId,
                                            final FileUploadHelper.UploadResultCallback closeable) {
        // The callback fires only for a response that passes the isSuccessful() check and has a body.
        // Failures are dropped, so callers can't rely on being called.
        HttpUrl url = RequestHelper.buildApiUrl("config/resource/check")
                .addQueryParameter("version", String.valueOf(version))
                .addQueryParameter("appId", String.valueOf(appId)).build();

        // A plain GET; the session, user and device cookies come from the cookie jar of
        // createClient.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = createClient(sid, uid, deviceId);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseBody body = response.body();
                    // body.string() reads and closes the body, and onResult runs on OkHttp's
                    // callback thread.
                    closeable.onResult(body.string());
                }
            }
        });
    }

    /**
     * Iterated by notifyListeners on OkHttp callback threads after each successful upload.
     */
    private static final List<UploadSuccessListener> uploadListeners = new ArrayList<>();

    public interface UploadSuccessListener {
        void onUploadSuccess(String userId, String fileName, String url);
    }

    private static void notifyListeners(String userId, String filePath, String serverPath) {
        for (UploadSuccessListener listener : uploadListeners) {
            listener.onUploadSuccess(userId, filePath, serverPath);
        }
    }

    private static void logEvent(String eventKey, @Nullable Map<String, Object> params) {
        // Sends the event through the Azeroth API service under the imsdk key, with the params
        // serialized to JSON by GsonUtil.
        Azeroth.getInstance().getApiService().addCustomStatEvent("imsdk", "", eventKey, GsonUtil.toJson(params));
    }

}
