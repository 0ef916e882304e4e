/*
 * Builds a signed copy of each request. It collects the parameters to sign: query parameters for
 * GET, and form fields or non-file multipart form-data parts for other methods, whose query
 * parameters go into a separate body map instead. ParamsSplitter.split then splits them into a
 * signing map and a body map. The body is re-encoded as JSON, and its encoded form is added to the
 * signing map as "_body". The signature from signer.buildUrl is added to that map, the whole map
 * is written into the query, and the original method and parameters are attached through
 * RequestUtils before the request proceeds.
 */
package com.allarex.retrofit.interceptor;

import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Pair;

import com.allarex.retrofit.ApiConfig;
import com.allarex.retrofit.multipart.FileRequestBody;
import com.allarex.retrofit.utils.HttpConstants;
import com.allarex.retrofit.utils.ParamsSplitter;
import com.allarex.retrofit.utils.RequestUtils;
import com.velbeno.utility.io.IoUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

/**
 * Signs the request parameters and appends the signature to the query.
 */
public class SignInterceptor implements Interceptor {

    private final ApiConfig.ApiParams signer;

    public SignInterceptor(ApiConfig.ApiParams signer) {
        this.signer = signer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl url = request.url();

        boolean has2Sign = false;     // 是否二次签名(使用dpbs作为参数进行二次签名)

        Set<String> paramNames = url.queryParameterNames();

        Map<String, String> signParams = new HashMap<>();
        Map<String, String> bodyParams = new HashMap<>();

        // Only GET signs its query directly; every other method, not just POST, takes the body
        // branch.
        boolean isGet = "GET".equalsIgnoreCase(request.method());

        if (isGet) {  // GET 请求
            if (paramNames != null && !paramNames.isEmpty()) {
                for (String name : paramNames) {
                    signParams.put(name, url.queryParameter(name));
                }
            }
        } else { //post 请求
            if (request.body() != null) {
                if (request.body() instanceof FormBody) { // post params
                    collectFormFields(request, signParams);

                } else if (request.body() instanceof MultipartBody) { // multipart post
                    Map<String, String> parts = readMultipartParams(request);
                    signParams.putAll(parts);
                }
            }

            // For non-GET requests the query parameters are not signed as collected; they go into
            // bodyParams for the splitter.
            if (null != paramNames && !paramNames.isEmpty()) {
                for (String name : paramNames) {
                    bodyParams.put(name, url.queryParameter(name));
                }
            }
        }

        // A copy of the collected fields, taken before the split, that is attached as
        // origin_params at the end.
        HashMap<String, String> originParamMap = new HashMap<>(signParams);

        // first becomes the signing set, which later ends up in the query; second holds the fields
        // that are written into the new body.
        Pair<Map<String, String>, Map<String, String>> params = ParamsSplitter.split(signer, signParams, bodyParams, isGet);

        signParams = params.first;

        Headers headers = request.headers();

        // A fresh builder, so the new request carries only the tag, the headers, the method and
        // body, and the url that are copied over below.
        Request.Builder builder = new Request.Builder().tag(request.tag());

        if (headers != null && headers.size() > 0) {
            for (String headName : headers.names()) {
                // names() lists each name once and get returns that name's last value, so a header
                // sent with several values is copied once, with its last value.
                builder.addHeader(headName, headers.get(headName));
            }
        }

        if (!isGet) {
            // 发送post请求
            if (request.body() instanceof MultipartBody) {

                MultipartBody postBody = (MultipartBody) request.body();

                // Reusing the original boundary and type keeps the multipart framing the same as
                // the incoming body.
                MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder(((MultipartBody) request.body()).boundary());

                multiPartBuilder.setType(postBody.type());

                List<MultipartBody.Part> parts = new ArrayList<>(postBody.parts());
                for (MultipartBody.Part part : parts) {
                    // Plain form fields are dropped here because their values were already
                    // collected for signing; file parts and other parts are copied as they are.
                    if (!isFormField(part)) {
                        multiPartBuilder.addPart(part.headers(), part.body());
                    }
                }

                Buffer buffer = new Buffer();

                OutputStreamWriter osw = new OutputStreamWriter(buffer.outputStream(), HttpConstants.UTF_8);
                JsonWriter jsonWriter = new JsonWriter(osw);

                jsonWriter.beginObject();

                // The JSON is built only from the splitter's body map, not from the original
                // form-data parts.
                Map<String, String> bodyParms = params.second;

                if (bodyParms != null && !bodyParms.isEmpty()) {
                    for (Map.Entry<String, String> item : bodyParms.entrySet()) {
                        jsonWriter.name(item.getKey()).value(item.getValue());
                    }
                }

                jsonWriter.endObject();

                jsonWriter.close();

                String jsonStr = buffer.readString(HttpConstants.UTF_8);

                // An empty encoded result adds no "_body" entry, so the signature then covers no
                // body digest.
                String encodeStr = signer.encodeParam(jsonStr);
                if (!TextUtils.isEmpty(encodeStr)) {
                    signParams.put("_body", encodeStr);
                }

                // The JSON travels as an extra form-data part named "json" next to the copied
                // parts.
                multiPartBuilder.addFormDataPart("json", jsonStr);
                builder.method(request.method(), multiPartBuilder.build());
            } else if (request.body() != null && HttpConstants.JSON_MEDIA_TYPE.equals(request.body().contentType())) {
                Map<String, String> map = params.second;
                String bodyStr = readBodyString(request.body());
                try {
                    JSONObject body = new JSONObject(bodyStr);
                    for (Map.Entry<String, String> item : map.entrySet()) {
                        // Keys already in the body keep their values; only missing keys are filled
                        // in from the body map.
                        if (!body.has(item.getKey())) {
                            body.put(item.getKey(), item.getValue());
                        }
                    }
                    builder.method(request.method(), RequestBody.create(HttpConstants.JSON_MEDIA_TYPE, body.toString()));
                    String encodeStr = signer.encodeParam(body.toString());
                    if (!TextUtils.isEmpty(encodeStr)) {
                        signParams.put("_body", encodeStr);
                    }
                } catch (Exception e) {
                    // When the body cannot be read or parsed, for example when readBodyString
                    // returned "", the original body is sent and no "_body" is added.
                    builder.method(request.method(), request.body());
                }
            } else {

                // Covers form bodies and any other non-JSON body, including none; for anything
                // other than FormBody only the body map's entries reach the new JSON.
                Map<String, String> bodyParms = params.second;

                Buffer buffer = new Buffer();

                OutputStreamWriter osw = new OutputStreamWriter(buffer.outputStream(), HttpConstants.UTF_8);
                JsonWriter jsonWriter = new JsonWriter(osw);

                jsonWriter.beginObject();

                // map 中参数覆盖form中同名参数
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        String paramName = formBody.name(i);
                        String paramValue = formBody.value(i);

                        // Example: form a=1 with map a=1 removes "a" from the map, so "a" is
                        // written once. With map a=2 the map entry stays, and the JSON gets
                        // "a":"1" and later "a":"2". The remove also changes params.second.
                        if (bodyParms != null && bodyParms.containsKey(paramName)) {
                            if (TextUtils.equals(paramValue, bodyParms.get(paramName))) {
                                bodyParms.remove(paramName);
                            }
                        }

                        // client_salt is left out of the JSON body even though it was collected
                        // for signing.
                        if (!"client_salt".equals(paramName)) {
                            jsonWriter.name(paramName).value(paramValue);
                        }
                    }
                }
                if (bodyParms != null) {
                    for (Map.Entry<String, String> item : bodyParms.entrySet()) {
                        jsonWriter.name(item.getKey()).value(item.getValue());
                    }
                }

                jsonWriter.endObject();

                jsonWriter.close();

                String jsonStr = buffer.readString(HttpConstants.UTF_8);
                String encodeStr = signer.encodeParam(jsonStr);
                if (!TextUtils.isEmpty(encodeStr)) {
                    signParams.put("_body", encodeStr);
                }
                // The body is replaced by a JSON body whatever the original content type was, and
                // the method is kept.
                builder.method(request.method(), RequestBody.create(HttpConstants.JSON_MEDIA_TYPE, jsonStr));
            }
        } else {
            // 设置GET请求body
            builder.method(request.method(), request.body());
        }

        // A non-empty "dpbs" value makes the signature go under "__clientSign2" instead of
        // "__clientSign".
        if (signParams != null && signParams.containsKey("dpbs") && !TextUtils.isEmpty(signParams.get("dpbs"))) {
            has2Sign = true;
        }

        // The signature is computed after "_body" is added, over the encoded path only, not the
        // host or the original query.
        String signValue = signer.buildUrl(request.method(), url.encodedPath(), signParams);

        if (!TextUtils.isEmpty(signValue)) {
            if (has2Sign) {
                signParams.put("__clientSign2", signValue);
            } else {
                // add query param.
                signParams.put("__clientSign", signValue);
            }

        }

        // Every entry of the signing map, including "_body" and the signature, becomes a query
        // parameter.
        url = appendQuery(url, signParams);
        builder.url(url);

        // The original method and the parameters collected before the split are carried on the
        // request for later stages.
        request = RequestUtils.withHeader(builder.build(), "origin_method", request.method());
        request = RequestUtils.withParams(request, "origin_params", originParamMap);

        return chain.proceed(request);
    }

    /**
     * A part counts as a plain field when its body is not a FileRequestBody and its
     * Content-Disposition says form-data without a filename; these are the parts the rebuild
     * drops.
     */
    private boolean isFormField(MultipartBody.Part part) {
        if (!(part.body() instanceof FileRequestBody)) {
            String header = part.headers().get("Content-Disposition");
            if (header.contains("form-data") && !header.contains("filename")) {  // now, just consider one situation.
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the text value of each multipart field part into a map keyed by field name, skipping
     * file bodies, parts without headers and parts that have a filename.
     */
    private Map<String, String> readMultipartParams(Request request) throws IOException {

        MultipartBody multipartBody = (MultipartBody) request.body();

        Map<String, String> paramMap = new HashMap<>();

        int partCount = multipartBody.size();
        for (int i = 0; i < partCount; i++) {
            MultipartBody.Part part = multipartBody.part(i);
            if (part.body() instanceof FileRequestBody) {
                // skip
                continue;
            } else {
                if (part.headers() == null) {
                    continue;
                }

                // Assumes the part's first header is Content-Disposition.
                String contentDispositionString = part.headers().get(part.headers().name(0));

                if (contentDispositionString.contains("filename")) { // filename exist
                    continue;
                }
                // Content-Disposition: form-data; name="key1"
                final String namePattern = "name=\"";
                // For `form-data; name="key1"` the substring starts just after `name="` and stops
                // one character before the end, giving key1 without the closing quote.
                String paramName = contentDispositionString.substring(
                        contentDispositionString.indexOf(namePattern) + namePattern.length(),
                        contentDispositionString.length() -1);

                Buffer buffer = new Buffer();
                // The array is sized from contentLength, and writeTo followed by readFully fills
                // it with the part's bytes, which are decoded as UTF-8.
                byte[] bytes = new byte[(int) part.body().contentLength()];
                part.body().writeTo(buffer);
                buffer.readFully(bytes);
                String value = new String(bytes, Charset.forName("UTF-8"));
                paramMap.put(paramName, value);

                IoUtils.closeQuietly(buffer);
            }
        }

        return paramMap;

    }

    /**
     * Copies form fields into paramMap without overwriting; for a name repeated in the form, only
     * its first value is kept.
     */
    private void collectFormFields(Request request, Map<String, String> paramMap) {

        FormBody formBody = (FormBody) request.body();

        int formBodyItemCount = formBody.size();

        for (int i = 0; i < formBodyItemCount; i++) {
            if (paramMap.containsKey(formBody.name(i))) {
                continue;
            }
            paramMap.put(formBody.name(i), formBody.value(i));
        }
    }

    /**
     * Returns the body as UTF-8 text, or "" if writing it fails.
     */
    private String readBodyString(RequestBody body) {
        String postBody = "";
        try {
            Buffer buffer = new Buffer();
            byte[] bytes = new byte[(int) body.contentLength()];
            body.writeTo(buffer);
            buffer.readFully(bytes);
            IoUtils.closeQuietly(buffer);
            postBody = new String(bytes, HttpConstants.UTF_8);
        } catch (IOException e) {
        }
        return postBody;
    }

    /**
     * A null or empty map returns the url unchanged.
     */
    private HttpUrl appendQuery(HttpUrl url, Map<String, String> queryMap) {
        if (queryMap != null && !queryMap.isEmpty()) {
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                // Keys absent from the url are added, and keys already present are replaced.
                if (url.queryParameter(entry.getKey()) == null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                } else {
                    // setQueryParameter removes every existing value of that name before setting
                    // the new one.
                    builder.setQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url = builder.build();
        }
        return url;
    }
}
