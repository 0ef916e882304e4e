/*
 * Base class for the SDK's HTTP endpoints. It builds one OkHttpClient with timeouts, two
 * interceptors and a cookie jar. Subclasses build a request in four steps: buildCommonParams, then
 * their own params, then buildQuery, then buildRequest with buildUrl. They run it on client and
 * pass the response to handleResponse, which decodes the JSON and hands a successful result to a
 * consumer. Host choice is state shared by all requests through one instance: hosts plus
 * hostIndex. onRequestFailed advances hostIndex, so later buildUrl calls target the next host.
 */
package com.kwai.gzone.live.opensdk.http;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.http.response.ApiResult;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKAgent;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKConfig;
import com.kwai.gzone.live.opensdk.model.Location;
import com.velbeno.utility.LocaleUtil;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.valtalix.android.kinder.retrofit.ApiHost;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

abstract class BaseApi {
  /**
   * Candidate hosts from config.hosts(). It must hold at least one entry, since currentHost
   * indexes it and switchHost takes the remainder by its size.
   */
  final List<String> hosts;
  final protected OkHttpClient client;
  private final Context context;
  private final LivePlaySDKConfig config;
  private final DecimalFormat decimalFormat;
  /**
   * Index of the host used by buildUrl. In this class it changes only in switchHost and stays
   * within 0..hosts.size()-1.
   */
  int hostIndex = 0;
  /**
   * Failure counter read by onRequestFailed. In this class it is cleared only when it reaches two
   * and a host switch happens; a success does not reset it.
   */
  int failureCount;

  public BaseApi(Context context, LivePlaySDKConfig config) {
    this.context = context;
    this.config = config;

    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // Timeouts come from the global LivePlaySDK config, not the config argument; the argument
    // supplies the hosts and the request values.
    clientBuilder.connectTimeout(
        LivePlaySDK.get().getConfig().apiConnectTimeout(), TimeUnit.MILLISECONDS);
    clientBuilder.readTimeout(
        LivePlaySDK.get().getConfig().apiReadTimeout(), TimeUnit.MILLISECONDS);
    clientBuilder.writeTimeout(
        LivePlaySDK.get().getConfig().apiWriteTimeout(), TimeUnit.MILLISECONDS);
    // Application interceptors run in the order added, so SslHostInterceptor sees each request
    // before IoExceptionInterceptor.
    clientBuilder.addInterceptor(new SslHostInterceptor());
    clientBuilder.addInterceptor(new IoExceptionInterceptor());
    // The cookie jar adds the common values again as cookies when each call is sent.
    clientBuilder.cookieJar(new CommonParamsCookieJar());
    client = clientBuilder.build();

    // Pattern "#" with US symbols prints coordinates with a '.' separator in any locale. With six
    // fraction digits, 39.9042123 becomes "39.904212".
    decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
    decimalFormat.setMaximumFractionDigits(6);
    hosts = this.config.hosts();
  }

  <T extends ApiResult> void handleResponse(
          Response response, String url, Consumer<T> consumer, Type type)
      throws IOException, KwaiException {
    // Only 2xx responses are decoded. 4xx and 5xx become an IOException carrying the code and
    // message, and anything else becomes a generic IOException.
    if (response.isSuccessful()) {
      // string() reads the whole body into memory and closes it.
      String body = response.body().string();
      ApiResult apiResult = GsonHolder.plainGson.fromJson(body, type);
      // A result of 1 marks success. Any other code, or a body that Gson decodes to null, goes to
      // the else branch.
      if (apiResult != null && apiResult.getResult() == 1) {
        try {
          consumer.accept((T) apiResult);
        } catch (Exception e) {
          // Anything the consumer throws is rethrown through toIOException, so consumer errors
          // reach the caller as IOException.
          throw toIOException(e);
        }
      } else {
        throw new KwaiException(apiResult);
      }
    } else if (400 <= response.code() && response.code() < 600) {
      // 错误
      throw new IOException(
          url + " failed : Server error (" + response.code() + ", " + response.message() + ")");
    } else {
      // Reached for codes outside 2xx and 400..599, e.g. a 1xx or 3xx response that OkHttp did not
      // follow.
      throw new IOException(url + " failed for unknown reasons.");
    }
  }

  /**
   * Keys are written as given and only values are URL-encoded as UTF-8. A null value becomes
   * empty, so {author: "a b", did: null} gives "author=a+b&did=". The order follows the map's
   * iteration, which for a HashMap is not fixed.
   */
  String buildQuery(Map<String, String> params) {
    List<String> list = new ArrayList<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String value = "";
      if (entry.getValue() != null) {
        try {
          value = URLEncoder.encode(entry.getValue(), "utf-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      list.add(entry.getKey() + "=" + value);
    }
    return TextUtils.join("&", list);
  }

  /**
   * The query is appended after '?' unchanged, so it must already be encoded. Every request is a
   * POST of the given body. X-REQUESTID is milliseconds since boot, so two requests in the same
   * millisecond share it.
   */
  protected Request buildRequest(String url, String query, RequestBody requestBody) {
    Request.Builder builder = new Request.Builder();
    builder
        .addHeader("Connection", "keep-alive")
        .addHeader("X-REQUESTID", Long.toString(SystemClock.elapsedRealtime()))
        .addHeader("Accept-Language", LocaleUtil.getLanguage())
        .url(url + "?" + query);

    builder.post(requestBody);
    return builder.build();
  }

  /**
   * Builds a new mutable map on each call so callers can add or overwrite keys, as fetchPlayUrl
   * does with "source".
   */
  protected Map<String, String> buildCommonParams() {
    Map<String, String> params = new HashMap<>();
    LivePlaySDKAgent agent = config.agent();
    Location location = agent.location();

    // A missing location is sent as latitude 0 and longitude 0.
    double longitude = location != null ? location.mLongitude : 0d;
    double latitude = location != null ? location.mLatitude : 0d;

    params.put("lat", decimalFormat.format(latitude));
    params.put("lon", decimalFormat.format(longitude));

    params.put("sys", "ANDROID_" + android.os.Build.VERSION.RELEASE);

    // An empty device id aborts only in debug mode. Otherwise "did" may be null, which buildQuery
    // sends as an empty value.
    if (config.debugMode() && TextUtils.isEmpty(config.deviceId())) {
      throw new IllegalStateException("device id cannot be null when API request");
    }

    params.put("did", config.deviceId());
    params.put("mod", Build.MANUFACTURER + "(" + Build.MODEL + ")");
    params.put("language", LocaleUtil.getLanguage());

    params.put("appver", "0.1.9.2-forPK-beta");
    params.put("client_id", "YOUR_CLIENT_ID");
    params.put("client_key", "YOUR_CLIENT_KEY");

    params.put("os", "android");


    // Default source. fetchPlayUrl replaces it when its source argument is positive.
    params.put("source", String.valueOf(18));

    // The channel value is sent twice, under "product" and under "channel".
    if (!TextUtils.isEmpty(config.channel())) {
      params.put("product", config.channel());
    }

    if (!TextUtils.isEmpty(config.platform())) {
      params.put("platform", config.platform());
    }

    if (!TextUtils.isEmpty(config.channel())) {
      params.put("channel", config.channel());
    }

    if (!TextUtils.isEmpty(config.kpn())) {
      params.put("kpn", config.kpn());
    }

    if (!TextUtils.isEmpty(config.kpf())) {
      params.put("kpf", config.kpf());
    }

    // The access token is added only when non-empty, so anonymous calls simply omit the key.
    if (!TextUtils.isEmpty(agent.accessToken())) {
      params.put("kuaishou.open.live_st", agent.accessToken());
    }

    return params;
  }

  /**
   * Every second counted failure moves to the next host. The first failure sets the counter to 1;
   * the second reaches 2, calls switchHost and resets it to 0.
   */
  void onRequestFailed() {
    failureCount = failureCount + 1;

    if (failureCount >= 2) {
      failureCount = 0;
      switchHost();
    }
  }

  /**
   * isHttpsRequest is read on every call, so the scheme follows the global config when the request
   * is built. The API host setting (ApiHost), when set, replaces scheme, host and port.
   */
  String buildUrl(String path) {
    return ApiHost.resolve(LivePlaySDK.get().getConfig().isHttpsRequest()
        ? "https://" + currentHost() + path
        : "http://" + currentHost() + path);
  }

  /**
   * Read at URL build time, so a switch affects only requests built afterwards.
   */
  String currentHost() {
    return hosts.get(hostIndex);
  }

  /**
   * Returns an IOException unchanged and wraps any other throwable as its cause.
   */
  IOException toIOException(Throwable throwable) {
    return (throwable instanceof IOException) ? (IOException) throwable : new IOException(throwable);
  }

  /**
   * Round-robin over hosts: with three hosts the index goes 0, 1, 2, 0.
   */
  void switchHost() {
    hostIndex = (hostIndex + 1) % hosts.size();
  }

  /**
   * Sends the same device and app values as buildCommonParams, except source, plus userId when
   * known, as cookies on each request. They are rebuilt from config when the call is sent, while
   * the query string is fixed when the request is built.
   */
  public class CommonParamsCookieJar implements CookieJar {

    /**
     * Cookies from responses are ignored, so nothing is kept between requests.
     */
    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
      List<Cookie> cookies = new ArrayList<>();
      LivePlaySDKAgent agent = config.agent();
      Location location = agent.location();
      double longitude = location != null ? location.mLongitude : 0d;
      double latitude = location != null ? location.mLatitude : 0d;

      cookies.add(newCookie("lat", decimalFormat.format(latitude), httpUrl.host()));
      cookies.add(newCookie("lon", decimalFormat.format(longitude), httpUrl.host()));
      cookies.add(newCookie("sys", "ANDROID_" + Build.VERSION.RELEASE, httpUrl.host()));

      if (config.debugMode() && TextUtils.isEmpty(config.deviceId())) {
        throw new IllegalStateException("device id cannot be null when API request");
      }

      cookies.add(newCookie("did", config.deviceId(), httpUrl.host()));
      cookies.add(newCookie("mod", Build.MANUFACTURER + "(" + Build.MODEL + ")", httpUrl.host()));
      cookies.add(newCookie("language", LocaleUtil.getLanguage(), httpUrl.host()));

      cookies.add(newCookie("appver", "0.1.9.2-forPK-beta", httpUrl.host()));
      cookies.add(newCookie("client_id", "YOUR_CLIENT_ID", httpUrl.host()));
      cookies.add(newCookie("client_key", "YOUR_CLIENT_KEY", httpUrl.host()));
      cookies.add(newCookie("os", "android", httpUrl.host()));

      if (!TextUtils.isEmpty(config.channel())) {
        cookies.add(newCookie("product", config.channel(), httpUrl.host()));
      }

      if (!TextUtils.isEmpty(config.platform())) {
        cookies.add(newCookie("platform", config.platform(), httpUrl.host()));
      }

      if (!TextUtils.isEmpty(config.channel())) {
        cookies.add(newCookie("channel", config.channel(), httpUrl.host()));
      }

      if (!TextUtils.isEmpty(config.kpn())) {
        cookies.add(newCookie("kpn", config.kpn(), httpUrl.host()));
      }

      if (!TextUtils.isEmpty(config.kpf())) {
        cookies.add(newCookie("kpf", config.kpf(), httpUrl.host()));
      }

      if (!TextUtils.isEmpty(agent.accessToken())) {
        cookies.add(newCookie("kuaishou.open.live_st", agent.accessToken(), httpUrl.host()));
      }

      if (!TextUtils.isEmpty(agent.getKwaiUserId())) {
        cookies.add(newCookie("userId", agent.getKwaiUserId(), httpUrl.host()));
      }
      return cookies;
    }

    /**
     * Each cookie is scoped to the exact host of the request it was built for.
     */
    private Cookie newCookie(String name, String value, String domain) {
      return new Cookie.Builder().domain(domain).name(name).value(value).build();
    }
  }
}
