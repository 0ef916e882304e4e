/*
 * Uploads a single video file and returns its token as the result without a publish request.
 * prepareUpload asks for one token, starts KSFileUploader on a background thread and blocks on a
 * latch until onComplete, then emits uploadSucceeded. publish builds an ApiResponse locally from
 * the token kept in tokenInfos. It therefore depends on prepareUpload having emitted true first,
 * which upload guarantees.
 */
package com.valtalix.android.kinder.business.upload;

import android.text.TextUtils;

import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.rx.MainThreadConsumer;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderEventListener;
import com.valtalix.android.kinder.business.publish.model.TokenInfo;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.business.publish.model.UploadTokensResponse;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.service.KwaiUploadPublishService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class VideoUploader extends BaseUploader {

    /**
     * Set by prepareUpload and read by publish.
     */
    private List<TokenInfo> tokenInfos;

    public VideoUploader(UploadNewInfo info, KwaiUploadPublishService service, UploadNewManager.UploadListener listener) {
        super(info, service, listener);
    }

    @Override
    protected Observable<Boolean> prepareUpload() {
        final String filePath = info.getFilePath();
        // A missing path or service emits false with no request. The first token argument is 2
        // when the cover type is 11 or 10, and 1 otherwise: type 10 gives 2, and no cover gives 1.
        return TextUtils.isEmpty(filePath) || service == null ? Observable.just(false) : service.tokens(info.getCoverParams() != null && (info.getCoverParams().type == 11 || info.getCoverParams().type == 10)? 2 : 1, 1, info.mScene)
                .map(new ResultUnwrapper<>())
                .observeOn(RetrofitSchedulers.BACKGROUND)
                .flatMap(new Function<UploadTokensResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(UploadTokensResponse uploadTokensResponse) throws Exception {
                        if (uploadTokensResponse != null) {
                            gatewayResponse = GsonHolder.JsonHelper.toJson(uploadTokensResponse);
                        }

                        info.mUploadTokensRsp = uploadTokensResponse;
                        tokenInfos = uploadTokensResponse.tokenInfos;
                        // Exactly one token is accepted; an empty list or two tokens emit false
                        // and no file is sent.
                        if (tokenInfos != null && tokenInfos.size() == 1 && tokenInfos.get(0) != null) {
                            TokenInfo tokenInfo = tokenInfos.get(0);
                            if (tokenInfo == null) {
                                return Observable.just(false);
                            }

                            LogManager.logDebug("VideoNewUploader", "upload start");
                            final CountDownLatch latch = new CountDownLatch(1);
                            initUploader(tokenInfo); // 传入 tokenInfo -> INetAgent
                            // Set before startUploadFile so no callback is missed.
                            uploader.setEventListener(new KSUploaderEventListener() {
                                @Override
                                public void onProgress(double progress, int fileIdx) {
                                    onProgress3(progress, fileIdx);
                                }

                                @Override
                                public void onComplete(KSUploaderCloseReason reason, long status, String token, String payload, String resume_info, long fileSize) {
                                    onComplete2(reason, status, payload);
                                    latch.countDown();
                                    // The latch opens first; release runs later on AsyncExecutor,
                                    // outside the library callback.
                                    AsyncExecutor.execute(() -> releaseUploader());
                                }
                            });
                            // A failed start releases the uploader and throws, skipping the wait
                            // and landing in doOnError.
                            startUploadFile(uploader, filePath);
                            try {
                                // Blocks this background thread until onComplete; an interruption
                                // is only printed and the current uploadSucceeded is emitted.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            LogManager.logDebug("VideoNewUploader", "Observable.just->" + uploadSucceeded);
                            return Observable.just(uploadSucceeded);
                        }
                        return Observable.just(false);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        reportTokenError(throwable);
                    }
                });
    }

    @Override
    protected Observable<ApiResponse<UploadResult>> publish() {
        LogManager.logDebug("VideoNewUploader", "publishMixedFile");
        // Set when publish is called, before anything subscribes to the returned observable.
        info.mProgress = 1;

        // Non-null here because upload calls publish only after prepareUpload emitted true, which
        // needs exactly one token.
        TokenInfo tokenInfo = tokenInfos.get(0);
        UploadResult uploadResult = new UploadResult();
        uploadResult.videoToken = tokenInfo.token;
        // Built locally with code 0 and an empty message; no network call is made, and the
        // main-thread consumer does nothing.
        return Observable.just(new ApiResponse<>(uploadResult, 0, ""))
                .doOnNext(MainThreadConsumer.wrap(new Consumer<ApiResponse<UploadResult>>() {
                    @Override
                    public void accept(ApiResponse<UploadResult> response) throws Exception {
                    }
                }));
    }


}
