/*
 * Live-play endpoints. Each public method builds the common params, adds its own, encodes them as
 * a query string and POSTs an empty body to a path on the current host. It then returns request's
 * Observable for the response type. request performs the call synchronously on a four-thread
 * network scheduler and delivers the result on the Android main thread. Nothing is sent until
 * subscription. Failures go to onError and are counted toward switching host.
 */
package com.kwai.gzone.live.opensdk.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kwai.concurrent.ThreadFactoryUtil;
import com.kwai.gzone.live.opensdk.http.response.ApiResult;
import com.kwai.gzone.live.opensdk.http.response.LivePlayResponse;
import com.kwai.gzone.live.opensdk.http.response.LivePushEndResponse;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKConfig;
import com.kwai.gzone.live.opensdk.interfaces.LivePrepareInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LivePlayApi extends BaseApi {
  /**
   * Static, so all instances share one four-thread executor from ThreadFactoryUtil for network
   * calls.
   */
  private static final Scheduler networkScheduler =
      Schedulers.from(ThreadFactoryUtil.newExecutor("live-sdk-thread", 4));
  private static final Scheduler mainScheduler = AndroidSchedulers.mainThread();

  public LivePlayApi(Context context, LivePlaySDKConfig config) {
    super(context, config);
  }

  /**
   * Shared by startPlay, getPlayUrl and getNewProviderPlayUrl, which differ only in path and
   * arguments. reason and expTag are added only when non-empty. source replaces the default 18
   * only when positive, so the -1 passed by getNewProviderPlayUrl keeps 18.
   */
  private Observable<LivePlayResponse> fetchPlayUrl(
      @NonNull String author, @Nullable String expTag, @Nullable String reason, int source, String url_s) {

    Map<String, String> params = buildCommonParams();
    params.put("author", author);

    if (!TextUtils.isEmpty(reason)) {
      params.put("reason", reason);
    }

    if (!TextUtils.isEmpty(expTag)) {
      params.put("expTag", expTag);
    }

    if (source > 0) {
      params.put("source", String.valueOf(source));
    }

    String query = buildQuery(params);
    // All parameters travel in the query string; the body is empty with no media type.
    Request request =
            buildRequest(buildUrl(url_s), query, RequestBody.create(null, ""));
    // The anonymous TypeToken keeps the generic type, so Gson in handleResponse decodes into
    // LivePlayResponse.
    Type type = new TypeToken<LivePlayResponse>() {}.getType();

    return request(request, type);
  }

  public Observable<LivePlayResponse> startPlay(@NonNull LivePrepareInfo livePrePareInfo) {
    // Same request as getPlayUrl, sent to the startPlay path.
    return fetchPlayUrl(
        livePrePareInfo.getAuthorId(), livePrePareInfo.getExpTag(), livePrePareInfo.getReason(), livePrePareInfo.getSource(), "/api/partner/live/startPlay");
  }

  public Observable<ApiResult> stopPlay(String liveStreamId) {
    Map<String, String> params = buildCommonParams();
    // A null id is sent as an empty value by buildQuery.
    params.put("liveStreamId", liveStreamId);
    String query = buildQuery(params);
    Request request =
            buildRequest(buildUrl("/api/partner/live/stopPlay"), query, RequestBody.create(null, ""));
    Type type = new TypeToken<ApiResult>() {}.getType();
    return request(request, type);
  }

  public Observable<ApiResult> reportRace(String liveStreamId, String mEncoding, String mLog) {
    Map<String, String> params = buildCommonParams();
    params.put("liveStreamId", liveStreamId);
    params.put("encoding", mEncoding);
    // The log text is URL-encoded into the query string, so its length adds directly to the URL.
    params.put("log", mLog);
    String query = buildQuery(params);

    Request request =
            buildRequest(buildUrl("/api/partner/live/race"), query, RequestBody.create(null, ""));
    Type type = new TypeToken<ApiResult>() {}.getType();

    return request(request, type);

  }

  /** 请求新的回放地址*/
  public Observable<LivePlayResponse> getNewProviderPlayUrl(@NonNull String author) {
    return fetchPlayUrl(author, null, null, -1, "/api/partner/live/getNewProviderPlayUrl");
  }

  public Observable<LivePlayResponse> getPlayUrl(@NonNull LivePrepareInfo livePrePareInfo) {
    return fetchPlayUrl(
        livePrePareInfo.getAuthorId(), livePrePareInfo.getExpTag(), livePrePareInfo.getReason(), livePrePareInfo.getSource(), "/api/partner/live/getPlayUrl");
  }

  public Observable<LivePushEndResponse> getEndSummary(@NonNull String liveStreamId) {
    Map<String, String> params = buildCommonParams();
    params.put("liveStreamId", liveStreamId);
    String query = buildQuery(params);
    Request request =
            buildRequest(buildUrl("/api/partner/live/getEndSummary"), query, RequestBody.create(null, ""));

    Type type = new TypeToken<LivePushEndResponse>() {}.getType();
    return request(request, type);
  }

  /**
   * The query, host and headers are fixed when this method is called, but the HTTP call runs only
   * on subscribe and runs again for each subscriber.
   */
  protected <T extends ApiResult> Observable<T> request(
      final Request request, final Type type) {

    return Observable.create(
            new ObservableOnSubscribe<T>() {

              @Override
              public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                try {
                  // Blocking execute on a network scheduler thread; the cookie jar supplies its
                  // cookies during this call.
                  Response response = client.newCall(request).execute();
                  handleResponse(
                          response,
                          request.url().toString(),
                          new Consumer<T>() {

                            @Override
                            public void accept(T t) {
                              emit(t);
                            }

                            public void emit(T value) {
                              // onNext is followed at once by onComplete, so each subscription
                              // yields at most one item.
                              emitter.onNext(value);
                              emitter.onComplete();
                            }
                          },
                          type);
                } catch (Exception e) {
                  // Every failure goes to onError and then counts toward a host switch, including
                  // a KwaiException for a result code other than 1.
                  emitter.onError(e);
                  onRequestFailed();
                }
              }
            })
            .subscribeOn(networkScheduler)
            .observeOn(mainScheduler);
  }
}
