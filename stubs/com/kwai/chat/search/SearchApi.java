// Stand-in for the GIF search service's client (outside library): a GET to the search address setting
// (system property "kwai.search.url", by default this machine), read as a SearchResult.
package com.kwai.chat.search;

import com.kwai.chat.config.model.SearchResult;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchApi {
    public static final String DEFAULT_URL = "http://127.0.0.1:8080/search/gif";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The answer for keyword, or null when the service can't be reached or answers badly. */
    public static SearchResult searchGif(String keyword, int offset, int count) {
        HttpUrl url = HttpUrl.parse(System.getProperty("kwai.search.url", DEFAULT_URL));
        if (url == null) {
            return null;
        }
        Request request = new Request.Builder().url(url.newBuilder()
                .addQueryParameter("keyword", keyword)
                .addQueryParameter("offset", String.valueOf(offset))
                .addQueryParameter("count", String.valueOf(count))
                .build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new SearchResult(new JSONObject(response.body().string()));
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }
}
