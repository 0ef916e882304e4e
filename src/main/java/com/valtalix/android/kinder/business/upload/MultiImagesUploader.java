/*
 * Uploads every finished picture of an atlas, one file at a time, then publishes all their tokens
 * in one request. prepareUpload asks for one token per file and builds tokenMaps. It then emits
 * positions 0 to fileCount-1 on a background scheduler, and each position gets a fresh
 * KSFileUploader and blocks on a latch until that file completes. Progress is summed across files
 * from fileSizes, and batchResult folds the per-file outcomes into one boolean once all positions
 * are done. publish then sends tokenMaps and fills in the atlas progress info on the main thread.
 */
package com.valtalix.android.kinder.business.upload;

import android.util.Log;

import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.rx.MainThreadConsumer;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.logger.LogManager;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderEventListener;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.publish.model.AtlasUploadProgressInfo;
import com.valtalix.android.kinder.business.publish.model.TokenInfo;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.business.publish.model.UploadTokensResponse;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.service.KwaiUploadPublishService;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MultiImagesUploader extends BaseUploader {

    /**
     * Tokens from the latest response; token i goes with picture i.
     */
    private List<TokenInfo> tokenInfos;
    /**
     * -1 before any file ends, 1 while every finished file succeeded, 0 after any failure or
     * error; a 0 is never turned back to 1.
     */
    private int batchResult = -1;
    /**
     * Number of finished pictures when prepareUpload ran; also the size of the token request and
     * of the final buffer.
     */
    private int fileCount;
    /**
     * Bytes sent per file, one slot per position; slots are appended as positions are emitted.
     */
    final List<Long> fileSizes = new ArrayList<>();

    public MultiImagesUploader(UploadNewInfo info, KwaiUploadPublishService service, UploadNewManager.UploadListener listener) {
        super(info, service, listener);
    }

    @Override
    protected Observable<Boolean> prepareUpload() {
        final List<String> donePictures = getDonePictures();
        // isSkipUpload returns false, so an empty list emits false with no token request.
        if (CollectionUtils.isEmpty(donePictures) && !isSkipUpload()) {
            return Observable.just(false);
        }

        fileCount = donePictures.size();
        // Requests one token per file.
        return service.tokens(2, fileCount, info.mScene)
                .map(new ResultUnwrapper<>())
                .flatMap((Function<UploadTokensResponse, ObservableSource<Boolean>>) mUploadTokensRsp -> {
                    if (mUploadTokensRsp != null) {
                        gatewayResponse = GsonHolder.JsonHelper.toJson(mUploadTokensRsp);
                    }

                    info.mUploadTokensRsp = mUploadTokensRsp;
                    tokenInfos = mUploadTokensRsp.tokenInfos;
                    // Needs at least one token per file; extra tokens are unused.
                    if (tokenInfos == null || tokenInfos.size() < fileCount || tokenInfos.get(0) == null) {
                        return Observable.just(false);
                    }

                    List<MultiplePhotosProject.ImagePieceInfo> pieceInfos = getPictureInfos();
                    // TokenMaps are built only when there is a piece info for each file; otherwise
                    // the upload still runs with none added.
                    if (pieceInfos.size() >= fileCount) {
                        for (int i = 0; i < fileCount; i++) {
                            UploadFinishRequest.TokenMap tmp = new UploadFinishRequest.TokenMap();
                            tmp.index = pieceInfos.get(i).mIndex;
                            // Indexes below 3 are replaced by position plus 3: a piece index 0 at
                            // position 1 becomes 4, while index 5 stays 5.
                            if (tmp.index < 3) {
                                tmp.index = i + 3;
                            }
                            tmp.token = tokenInfos.get(i).token;
                            tokenMaps.add(tmp);
                        }
                    }


                    return Observable.range(0, fileCount)
                            .observeOn(RetrofitSchedulers.BACKGROUND)
                            .doOnNext(i -> fileSizes.add(0L))
                            .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(Integer position) throws Exception {
                                    if (tokenInfos == null) {
                                        return Observable.just(false);
                                    }

                                    if(position < 0 || position > tokenInfos.size()){
                                        return Observable.just(false);
                                    }

                                    TokenInfo tokenInfo = tokenInfos.get(position);

                                    // Once cancel has run, later positions emit false without
                                    // starting a file or changing batchResult.
                                    if (tokenInfo == null || cancelled) {
                                        return Observable.just(false);
                                    }

                                    final CountDownLatch latch = new CountDownLatch(1);
                                    initUploader(tokenInfo); // 传入 tokenInfo -> INetAgent
                                    uploader.setEventListener(new KSUploaderEventListener() {
                                        @Override
                                        public void onProgress(double progress, int fileIdx) {
                                            LogManager.logInfo("MultiImagesUploader", "mixedFileUpload onProgress->" + progress);
                                            if (!cancelled) {
                                                // Bytes sent are estimated as file length times
                                                // progress: a 2,000,000-byte file at 0.5 gives
                                                // 1,000,000. The sum over all slots is divided by
                                                // mTotalFileSize, with a total of 0 or less treated
                                                // as 1, and capped at 1; 3,000,000 of 4,000,000
                                                // gives 0.75.
                                                File file = new File(donePictures.get(position));
                                                fileSizes.set(position, (long) (file.length() * progress));
                                                long doneSize = 0;
                                                for (Long size : fileSizes) {
                                                    doneSize += size;
                                                }
                                                getProgressInfo().mDoneFileSize = doneSize;
                                                long totalSize = getProgressInfo().mTotalFileSize;
                                                totalSize = totalSize <= 0 ? 1 : totalSize;
                                                info.mProgress = Math.min((float) doneSize / totalSize, 1);

                                                if (!cancelled && info.getStatus() != UploadNewInfo.Status.COMPLETE && listener != null) {
                                                    listener.onProgressChanged(info.getProgress(), info);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onComplete(KSUploaderCloseReason reason, long status, String token, String payload, String resume_info, long fileSize) {
                                            onComplete2(reason, status, payload);
                                            // uploadSucceeded was just set by onComplete2 for this
                                            // file. With three files where the second fails,
                                            // batchResult goes 1, 0, 0.
                                            if (!uploadSucceeded) {
                                                batchResult = 0;
                                            } else if (batchResult != 0) {
                                                batchResult = 1;
                                            }
                                            // Released directly inside the callback, before the
                                            // latch opens and the next file takes the field.
                                            releaseUploader();
                                            // Opens last, after the state above is final.
                                            latch.countDown();
                                        }
                                    });
                                    String taskId = System.currentTimeMillis() + "";
                                    LogManager.logInfo("MultiImagesUploader", "startUploadFile->" + donePictures.get(position));
                                    // Called directly rather than through startUploadFile. An
                                    // exception here reaches doOnError and fails the batch.
                                    uploader.startUploadFile(donePictures.get(position), taskId, false);
                                    // Set only after the native start returned.
                                    uploading = true;

                                    try {
                                        // Keeps one file in flight; an interruption is only
                                        // printed and the next position follows.
                                        latch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // Emits true whatever the file's outcome; the outcome travels
                                    // in batchResult.
                                    return Observable.just(true);
                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // The error still ends the stream, so buffer and map never
                                    // emit.
                                    batchResult = 0;
                                    reportTokenError(throwable);
                                }
                            })
                            .buffer(fileCount)
                            .map(booleans -> {
                                // Reached after buffer(fileCount) has gathered all values into one
                                // list; the list is ignored and batchResult decides the answer.
                                LogManager.logInfo("MultiImagesUploader", "Observable.just->" + batchResult);
                                return batchResult == 1;
                            });
                });
    }

    @Override
    protected Observable<ApiResponse<UploadResult>> publish() {
        final UploadFinishRequest request = new UploadFinishRequest();
        request.tokenMaps = tokenMaps;

        return service.publish(request)
                .doOnNext(MainThreadConsumer.wrap(response -> {
                    info.mProgress = 1;
                    info.mUploadResult = response.getData();
                    // Marks the atlas fully done on the main thread; the empty error consumer
                    // leaves the error to reach the subscriber.
                    getProgressInfo().mDoneCount = fileCount;
                    getProgressInfo().mDoneFileSize = getProgressInfo().mTotalFileSize;

                    Log.d("MultiImagesUploader", "publishMixedFile doOnNext");
                }))
                .doOnError(MainThreadConsumer.wrap(throwable -> {
                }));
    }

    private boolean isSkipUpload() {
        return false;
    }

    private AtlasUploadProgressInfo getProgressInfo() {
        // Unlike the list getters below, this has no fallback for a missing atlas, so callers need
        // getAtlasInfo to be non-null.
        return info.getAtlasInfo().mProgressInfo;
    }

    private List<String> getDonePictures() {
        return info.getAtlasInfo() == null ? Collections.emptyList() : info.getAtlasInfo().mDonePictures;
    }

    private List<MultiplePhotosProject.ImagePieceInfo> getPictureInfos() {
        return info.getAtlasInfo() == null ? Collections.emptyList() : info.getAtlasInfo().mPictureInfos;
    }
}
