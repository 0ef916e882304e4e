/*
 * Uploads the first finished picture of an atlas, then publishes it, as one UploadTask. upload()
 * runs uploadFirstFile() first. That step fetches an upload token, sends the file through a
 * whole-file KSUploader and blocks until the uploader reports completion. Only a true result leads
 * on to publishUpload(), which sends the finish request built from the token saved in tokenMap, so
 * publishing depends on the upload having run first. Uploader progress is written into the shared
 * UploadNewInfo and forwarded to the listener.
 */
package com.valtalix.android.kinder.business.upload;

import android.text.TextUtils;
import android.util.Log;

import com.ks.ksuploader.KSUploader;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderEventListener;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.publish.model.UploadToken;
import com.valtalix.android.kinder.business.publish.model.PublishTokenBatch;
import com.valtalix.android.kinder.business.publish.upload.UploadResult;
import com.valtalix.android.kinder.business.publish.upload.UploadTask;
import com.valtalix.android.kinder.retrofit.service.KwaiUploadPublishService;
import com.velbeno.retrofit.consumer.ConsumerWrapper;
import com.velbeno.retrofit.consumer.ResponseFunction;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.multipart.MultipartCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AtlasImagesUploader implements UploadTask<UploadResult, UploadNewInfo> {

    private KwaiUploadPublishService publishService;
    private UploadNewInfo uploadInfo;
    private UploadNewManager.UploadProgressListener progressListener;
    /**
     * Holds the token and picture index recorded by uploadFirstFile() once a token arrives, and
     * stays null until then. publishUpload() sends it as the only entry of the finish request.
     */
    private UploadFinishRequest.TokenMap tokenMap;

    /**
     * Set by cancel() and read only in onProgress, where it stops progress from being stored and
     * reported.
     */
    private boolean cancelled;

    public AtlasImagesUploader(UploadNewInfo uploadInfo, KwaiUploadPublishService publishService, UploadNewManager.UploadProgressListener progressListener) {
        this.uploadInfo = uploadInfo;
        this.progressListener = progressListener;
        this.publishService = publishService;
        this.pieceIds = new ArrayList<>();
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public Observable<ApiResponse<UploadResult>> upload(UploadNewInfo progress, final MultipartCallback requestLogger) {
        return uploadFirstFile()
                .flatMap(new Function<Boolean, ObservableSource<ApiResponse<UploadResult>>>() {
                    @Override
                    public ObservableSource<ApiResponse<UploadResult>> apply(Boolean result) throws Exception {
                        Log.d("ImagesUploader", "mixedFileUpload result->" + result);
                        // Observable.empty() completes without emitting, so a skipped or failed
                        // upload gives the subscriber neither a response nor an error.
                        return result ? publishUpload() : Observable.<ApiResponse<UploadResult>>empty();
                    }
                });
    }

    final List<Long> pieceIds;

    /**
     * Emits true only when the first done picture was uploaded and the uploader closed with the
     * success reason. Each early exit emits false.
     */
    private Observable<Boolean> uploadFirstFile() {
        List<String> donePictures = getDonePictures();
        // The isEmpty check keeps get(0) from throwing when the atlas has no done pictures.
        // TextUtils.isEmpty then rejects a null or zero-length path before any token is requested.
        String filePath = donePictures.isEmpty() ? null : donePictures.get(0);
        if (TextUtils.isEmpty(filePath)) {
            Log.d("ImagesUploader", "mixedFileUpload false 1");
            return Observable.just(false);
        }
        return publishService.tokens(2, 1)
                .map(new ResponseFunction<PublishTokenBatch>())
                .flatMap((Function<PublishTokenBatch, Observable<Boolean>>) response -> {
                    if (!response.tokens.isEmpty()) {
                        List<MultiplePhotosProject.ImagePieceInfo> pictureInfos = getPictureInfos();
                        // Records only the first token and the mIndex of the first picture info,
                        // matching the single file uploaded below.
                        tokenMap = new UploadFinishRequest.TokenMap();
                        tokenMap.token = response.tokens.get(0).token;
                        tokenMap.index = pictureInfos.get(0).mIndex;

                        UploadToken uploadToken = response.tokens.get(0);
                        if (uploadToken == null) {
                            Log.d("ImagesUploader", "mixedFileUpload false 3");
                            return Observable.just(false);
                        }
                        File file = new File(filePath);
                        final CountDownLatch latch = new CountDownLatch(1);
                        // Set in onComplete: only an upload that succeeded goes on to publish.
                        final boolean[] uploadSucceeded = new boolean[1];

                        // The same token string serves as the uploader's file ID, as the key
                        // passed to startUploadFragment and onFileFinished, and as the token that
                        // publishUpload() later sends.
                        final KSUploader uploader = new KSUploader(KwaiApp.getAppContext(), uploadToken.getServerInfo(), KSUploader.KSUploaderMode.KSUploaderMode_Whole, false);
                        uploader.fileInfoArray = new KSUploader.KSFileInfo[1];
                        KSUploader.KSFileInfo fileInfo = new KSUploader.KSFileInfo();
                        fileInfo.fileID = uploadToken.token;
                        fileInfo.duration = 11000;
                        // File.length() gives 0 when the file does not exist.
                        fileInfo.size = file.length();
                        uploader.fileInfoArray[0] = fileInfo;
                        int ret = uploader.onUploadReady();
                        Log.d("ImagesUploader", "mixedFileUpload ret->" + ret);
                        uploader.setEventListener(new KSUploaderEventListener() {
                            @Override
                            public void onProgress(double progress) {
                                if (!cancelled) {
                                    uploadInfo.mProgress = (float) progress;
                                    // Forwarding also stops once the status is COMPLETE or when no
                                    // listener was supplied, while mProgress above is still
                                    // updated.
                                    if (!cancelled && uploadInfo.getStatus() != UploadNewInfo.Status.COMPLETE && progressListener != null) {
                                        progressListener.onProgress(uploadInfo.getProgress(), uploadInfo);
                                    }
                                }
                            }

                            @Override
                            public void onComplete(KSUploaderCloseReason reason, long taskId, String requestID) {
                                Log.d("ImagesUploader", "mixedFileUpload onComplete");
                                // Any close reason other than UploadSucceeded leaves the flag
                                // false, so upload() emits nothing for that attempt.
                                uploadSucceeded[0] = reason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded;
                                latch.countDown();
                            }
                        });
                        // Sends the whole file as one fragment, with its length cast to int.
                        // onFileFinished and onFinished then mark the file and the session as
                        // done.
                        uploader.startUploadFragment(uploadToken.token, file.getAbsolutePath(), (int) file.length(), -1, -1, null);
                        uploader.onFileFinished(uploadToken.token);
                        uploader.onFinished(null);
                        // Blocks until the uploader reports completion.
                        try {
                            Log.d("ImagesUploader", "mixedFileUpload count->" + latch.getCount());
                            // Blocks the thread running this flatMap until onComplete fires. On
                            // interrupt the wait ends and the result as it stands is emitted.
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Reading the array after await() sees the value written in onComplete,
                        // because countDown() happens-before a successful return from await().
                        return Observable.just(uploadSucceeded[0]);
                    }
                    Log.d("ImagesUploader", "mixedFileUpload false 2");
                    return Observable.just(false);
                });
    }

    /**
     * Builds a finish request whose only token is tokenMap, so it must run after uploadFirstFile()
     * has set that field. The publish response's data is stored on uploadInfo as it passes.
     */
    private Observable<ApiResponse<UploadResult>> publishUpload() {
        UploadFinishRequest finishRequest = new UploadFinishRequest();
        List<UploadFinishRequest.TokenMap> tokens = new ArrayList<>(2);
        tokens.add(tokenMap);
        finishRequest.tokens = tokens;
        return publishService.publish(finishRequest)
                .doOnNext(ConsumerWrapper.wrap(new Consumer<ApiResponse<UploadResult>>() {
                    @Override
                    public void accept(ApiResponse<UploadResult> apiResponse) {
                        // Progress is forced to 1 when the publish response arrives, whatever the
                        // uploader last reported.
                        uploadInfo.mProgress = 1;
                        uploadInfo.mUploadResult = apiResponse.getData();
                        Log.d("ImagesUploader", "publishMixedFile doOnNext," + uploadInfo.getIndex());
                    }
                }))
                .doOnError(ConsumerWrapper.wrap(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * Returns an empty list when no atlas info is attached, so callers can test isEmpty instead of
     * null. Otherwise it returns the atlas's own list, not a copy.
     */
    private List<String> getDonePictures() {
        if (uploadInfo.getAtlasInfo() == null) {
            return Collections.emptyList();
        }
        return uploadInfo.getAtlasInfo().mDonePictures;
    }

    private List<MultiplePhotosProject.ImagePieceInfo> getPictureInfos() {
        if (uploadInfo.getAtlasInfo() == null) {
            return Collections.emptyList();
        }
        return uploadInfo.getAtlasInfo().mPictureInfos;
    }

}
