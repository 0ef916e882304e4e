/*
 * Uploads the first finished picture of an atlas as a single file, then publishes its token.
 * prepareUpload fetches one token, stores the response on info and builds one TokenMap. Then, on a
 * background thread, it starts KSFileUploader and blocks on a latch until onComplete fires, and it
 * emits uploadSucceeded. With no finished pictures, only atlas type 3 goes on, with a token
 * request and no file. publish sends tokenMaps and, on the main thread, marks info done and stores
 * the server's result.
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
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.publish.model.TokenInfo;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.business.publish.model.UploadTokensResponse;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.service.KwaiUploadPublishService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ImagesUploader extends BaseUploader {

    public ImagesUploader(UploadNewInfo info, KwaiUploadPublishService service, UploadNewManager.UploadListener listener) {
        super(info, service, listener);
    }

    @Override
    protected Observable<Boolean> prepareUpload() {
        final List<String> donePictures = getDonePictures();
        if (CollectionUtils.isEmpty(donePictures)) {
            // Type 3 with nothing to upload needs only a token with an item id. tokenMaps is left
            // as it was, so publish sends whatever it already holds.
            if (info.getAtlasInfo() != null && info.getAtlasInfo().type == 3) {
                return service.tokens(2, 1, info.mScene)
                        .map(new ResultUnwrapper<>())
                        .flatMap((Function<UploadTokensResponse, ObservableSource<Boolean>>) mUploadTokensRsp -> {
                            if (mUploadTokensRsp != null) {
                                gatewayResponse = GsonHolder.JsonHelper.toJson(mUploadTokensRsp);
                                if (!TextUtils.isEmpty(mUploadTokensRsp.itemId)) {
                                    info.mUploadTokensRsp = mUploadTokensRsp;
                                    return Observable.just(true);
                                }
                                LogManager.logWarning("ImagesUploader", "text getToken false");
                            }

                            return Observable.just(false);
                        });
            }
            return Observable.just(false);
        }

        // Only the first path is uploaded; any further pictures are ignored here.
        final String filePath = donePictures.get(0);
        if (TextUtils.isEmpty(filePath)) {
            LogManager.logWarning("ImagesUploader", "mixedFileUpload false 1");
            return Observable.just(false);
        }


        // observeOn moves the flatMap below onto the background scheduler, where it blocks on the
        // latch.
        return service.tokens(2, 1, info.mScene)
                .map(new ResultUnwrapper<>())
                .observeOn(RetrofitSchedulers.BACKGROUND)
                .flatMap((Function<UploadTokensResponse, ObservableSource<Boolean>>) mUploadTokensRsp -> {
                    if (mUploadTokensRsp != null) {
                        gatewayResponse = GsonHolder.JsonHelper.toJson(mUploadTokensRsp);
                    }

                    // An empty token list emits false before info or tokenMaps are touched.
                    if (mUploadTokensRsp.tokenInfos.isEmpty()) {
                        LogManager.logWarning("ImagesUploader", "mixedFileUpload false 2");
                        return Observable.just(false);
                    }

                    info.mUploadTokensRsp = mUploadTokensRsp;

                    List<MultiplePhotosProject.ImagePieceInfo> pieceInfos = getPictureInfos();
                    UploadFinishRequest.TokenMap tmp = new UploadFinishRequest.TokenMap();
                    tmp.token = mUploadTokensRsp.tokenInfos.get(0).token;
                    // Without piece infos the map keeps the TokenMap's default index.
                    if (!CollectionUtils.isEmpty(pieceInfos)) {
                        tmp.index = pieceInfos.get(0).mIndex;
                    }

                    // Cleared first so a repeated prepareUpload sends one entry, not a growing
                    // list.
                    tokenMaps.clear();
                    tokenMaps.add(tmp);

                    final TokenInfo tokenInfo = mUploadTokensRsp.tokenInfos.get(0);
                    if (tokenInfo == null) {
                        LogManager.logWarning("ImagesUploader", "mixedFileUpload false 3");
                        return Observable.just(false);
                    }

                    // Reset so that if the wait ends by interruption before any completion, false
                    // is emitted rather than an earlier run's result.
                    uploadSucceeded = false;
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

                            // The latch opens first; release is handed to AsyncExecutor rather
                            // than run inside the library callback.
                            AsyncExecutor.execute(() -> releaseUploader());
                        }
                    });
                    // If this throws, no wait happens and the error goes to doOnError below.
                    startUploadFile(uploader, filePath);

                    try {
                        latch.getCount();
                        // Blocks until onComplete; an interruption is only printed and the current
                        // uploadSucceeded is emitted.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    LogManager.logInfo("ImagesUploader", "Observable.just->" + uploadSucceeded);
                    return Observable.just(uploadSucceeded);
                }).doOnError(throwable -> {
                    reportTokenError(throwable);
                });
    }

    @Override
    protected Observable<ApiResponse<UploadResult>> publish() {
        UploadFinishRequest request = new UploadFinishRequest();
        // Relies on tokenMaps built by prepareUpload; upload calls this only after that emitted
        // true.
        request.tokenMaps = tokenMaps;

        // The info updates are wrapped to run on the main thread; the error branch only logs, and
        // the error still propagates.
        return service.publish(request)
                .doOnNext(MainThreadConsumer.wrap(response -> {
                    info.mProgress = 1;
                    info.mUploadResult = response.getData();
                    LogManager.logDebug("ImagesUploader", "publishMixedFile ok->," + info.getIndex());
                }))
                .doOnError(MainThreadConsumer.wrap(throwable -> {
                    LogManager.logError("ImagesUploader", "publishMixedFile e->" + throwable);
                }));
    }

    private List<String> getDonePictures() {
        // A missing atlas gives an empty list instead of null.
        return info.getAtlasInfo() == null ? Collections.emptyList() : info.getAtlasInfo().mDonePictures;
    }

    private List<MultiplePhotosProject.ImagePieceInfo> getPictureInfos() {
        return info.getAtlasInfo() == null ? Collections.emptyList() : info.getAtlasInfo().mPictureInfos;
    }
}
