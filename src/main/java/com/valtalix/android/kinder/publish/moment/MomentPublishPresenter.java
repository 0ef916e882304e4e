/*
 * Validates and submits a moment made of optional text and local image paths. publish rejects an
 * empty image list or a missing network. Empty text goes straight to doPublish; otherwise
 * checkContent first runs a server text check and publishes only when it succeeds. The checking
 * flag and the live disposable stop a second check or publish from starting while one is in
 * flight. doPublish builds a Moment from the local paths, hands it to MomentPublishManager, then
 * calls the callback, which detachCallback can clear.
 */
package com.valtalix.android.kinder.publish.moment;

import android.graphics.BitmapFactory;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.model.CDNUrl;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.publish.request.CheckTextRequest;
import com.valtalix.android.kinder.talk.TalkEventLogger;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.ListUtils;
import com.velbeno.utility.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MomentPublishPresenter {

    /**
     * Includes this instance's hashCode, so log lines and the republish call can be told apart per
     * presenter.
     */
    private String tag;
    private int publishSourceType;
    private PublishCallback callback;
    /**
     * Subscription of the most recent text check; while it is not disposed, checkContent returns
     * without starting another request.
     */
    private Disposable disposable;
    /**
     * True while a check or a direct publish is running; both entry paths test it before starting.
     */
    private boolean checking;

    public MomentPublishPresenter(int publishSourceType, PublishCallback callback) {
        this.tag = "MomentPublishPresenter@" + hashCode();
        this.checking = false;
        this.publishSourceType = publishSourceType;
        this.callback = callback;
    }

    /**
     * The checks run in a fixed order (images, then network, then text), and each failure shows
     * one toast and returns without publishing.
     */
    public void publish(String content, List<String> imageList) {
        if (ListUtils.isEmpty(imageList)) {
            ToastHelper.show(R.string.please_select_images);
            return;
        }

        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastHelper.show(R.string.network_unavailable);
            return;
        }

        if (StringUtils.isEmpty(content)) {
            // No server check is needed for empty text. doPublish runs synchronously, so the flag
            // only blocks re-entry for the length of that call.
            if (!checking) {
                checking = true;
                doPublish(content, imageList);
                checking = false;
            }
        } else {
            checkContent(content, imageList);
        }
    }

    public void checkContent(final String content, final List<String> imageList) {
        // Repeated taps during a pending check are ignored silently rather than queued.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        if (checking) {
            return;
        }
        checking = true;

        CheckTextRequest request = new CheckTextRequest();
        request.scene = 1;
        request.content = content;

        // The success consumer does not inspect the response body: any successful reply publishes.
        // The flag is cleared only after doPublish returns.
        disposable = KwaiApp.getKinderService().check(request).subscribe(new Consumer<ApiResponse<ActionResponse>>() {
            @Override
            public void accept(ApiResponse<ActionResponse> response) throws Exception {
                doPublish(content, imageList);
                checking = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                checking = false;
                int errCode = ErrorHandler.getErrorCode(throwable);
                Logger.logException(tag, "checkContent failed errCode=" + errCode, throwable);

                // Codes 2 and 272 get their own toasts; any other code falls back to
                // ExceptionHandler with the invalid-content string as its default. Every failure
                // is then reported through logSendTalkBlock with its code.
                if (errCode == 2) {
                    ToastUtil.showToast(R.string.check_content_invalid);
                } else if (errCode == 272) {
                    ToastUtil.showToast(R.string.check_content_frequency);
                } else {
                    ExceptionHandler.showErrorRes(throwable, R.string.check_content_invalid);
                }
                TalkEventLogger.logSendTalkBlock(errCode);
            }
        });
    }

    private void doPublish(String content, List<String> imageList) {
        Moment moment = new Moment();

        // Guards against Moment leaving the list null, so the add below cannot throw.
        if (moment.imageInfos == null) {
            moment.imageInfos = new ArrayList<>();
        }

        for (String imagePath : imageList) {
            PhotoInfo photoInfo = new PhotoInfo();

            // The first CDNUrl argument is left empty and the second carries the local file path.
            CDNUrl cdnUrl = new CDNUrl("", imagePath);

            photoInfo.setUrl(cdnUrl);

            // only the first image gets its size decoded
            if (ListUtils.isEmpty(moment.imageInfos)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the image bounds, without allocating pixels. If the file cannot be
                // decoded, BitmapFactory leaves outWidth and outHeight at -1, and those values are
                // stored as they are.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                if (options != null) {
                    photoInfo.setWidth(options.outWidth);
                    photoInfo.setHeight(options.outHeight);
                }
            }
            moment.imageInfos.add(photoInfo);
        }

        if (!StringUtils.isEmpty(content)) {
            moment.content = content;
        }
        moment.itemType = 2;
        // The creation time and clientSeq read the clock separately, so they can differ by a few
        // milliseconds.
        moment.setCreateTime(System.currentTimeMillis());
        moment.setStatus(2);
        moment.publishSourceType = publishSourceType;
        moment.authorInfo = KwaiApp.ME.user;
        moment.clientSeq = String.valueOf(System.currentTimeMillis());

        // The callback fires as soon as republish returns, not when the upload finishes.
        MomentPublishManager.getInstance().republish(moment, true, tag);

        if (callback != null) {
            callback.onPublished();
        }
    }

    /**
     * After detaching, a check that succeeds later still publishes, but no onPublished is
     * delivered.
     */
    public void detachCallback() {
        callback = null;
    }


    public interface PublishCallback {
        void onPublished();
    }
}
