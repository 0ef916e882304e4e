/*
 * Turns a user's image, text or video post into a Moment and hands it to MomentPublishManager for
 * publishing. Each public publish call first records the attempt with TalkLogger and shows a toast
 * when there is no network. Otherwise any non-empty text goes to the service's check call before
 * the Moment is built, and empty text skips the check. Source, type, templateId and the latest
 * music are shared state read by both the Moment builders and the logging bundle. The publishing
 * flag makes checkContent ignore calls while a check is pending, and the empty-text paths skip
 * publishing while it is set.
 */
package com.valtalix.android.kinder.publish.presenter;

import android.os.Bundle;
import android.util.Size;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.model.CDNUrl;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.holder.EmptyEvent;
import com.valtalix.android.kinder.publish.events.MomentEventConstants;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.publish.request.CheckTextRequest;
import com.valtalix.android.kinder.talklog.TalkLogger;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ImageUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishPresenter {
    private int source;
    private String type;
    /**
     * The hash code keeps log lines from different presenter instances apart, and the same tag is
     * passed to republish.
     */
    private String tag = "PublishPresenter@" + hashCode();
    private String templateId;
    /**
     * Set while a text check is pending or a synchronous publish runs; calls arriving while it is
     * true are dropped without feedback.
     */
    private boolean publishing = false;
    /**
     * Holds the music of the most recent publish call so buildBundle can report whether music was
     * attached, including in the failure log of checkContent.
     */
    private SongModel music;

    /**
     * source and type are copied unchanged into every Moment and every logging bundle.
     */
    public PublishPresenter(int source, String type) {
        this.source = source;
        this.type = type;
    }

    /**
     * Optional; an empty or null value leaves templateID out of both the bundle and the Moment.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * itemType is chosen by the caller: 2 from publishImage, 3 from publishText.
     */
    private void realPublish(int itemType, String content, List<String> images, SongModel musicInfo) {
        LogManager.logDebug(tag, "realPublish->"+publishing);
        // Must be assigned before buildBundle, or the bundle would report the music of the
        // previous call.
        music = musicInfo;
        TalkLogger.logSendTalkComplete(buildBundle());
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastHelper.showLongToastById(R.string.network_unavailable);
        } else {
            // Non-empty text is published only from the check's success callback, so the Moment is
            // built asynchronously after the service answers.
            if (!StringUtils.isEmpty(content)) {
                //检测文字
                checkContent(content, () ->{
                    LogManager.logDebug(tag, "realPublish 1");
                    publishImageMoment(itemType,content, images,musicInfo);
                });
            } else {
                // Empty text skips the check and publishes synchronously, so the flag is cleared
                // right after.
                if (!publishing) {
                    publishing = true;
                    LogManager.logDebug(tag, "realPublish 2");
                    publishImageMoment(itemType,content, images,musicInfo);

                    publishing = false;
                }
            }
        }
    }

    public void publishImage(String content, List<String> images, SongModel musicInfo) {
        LogManager.logDebug(tag, "publishImage");
        realPublish(2, content, images, musicInfo);
    }

    public void publishText(String content, List<String> images, SongModel musicInfo) {
        LogManager.logDebug(tag, "publishText");
        realPublish(3, content, images, musicInfo);
    }

    /**
     * Example: source 5, type "a", no music and templateId "t1" give source=5, type="a", music=0,
     * templateID="t1"; with an empty templateId the templateID key is absent.
     */
    private Bundle buildBundle() {
        Bundle params = new Bundle();
        params.putInt("source", source);
        params.putString("type", type);
        params.putInt("music", music == null ? 0 : 1);

        if (!StringUtils.isEmpty(templateId)) {
            params.putString("templateID", templateId);
        }
        return params;
    }

    /**
     * Follows the same order as realPublish, but builds a video Moment with itemType 1.
     */
    public void publishVideo(String content, VideoInfo videoInfo, SongModel musicInfo) {
        music = musicInfo;
        TalkLogger.logSendTalkComplete(buildBundle());

        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastHelper.showLongToastById(R.string.network_unavailable);
        } else {
            if (!StringUtils.isEmpty(content)) {
                //检测文字
                checkContent(content, () -> publishVideoMoment(content, videoInfo, musicInfo));
            } else {
                if (!publishing) {
                    publishing = true;
                    publishVideoMoment(content, videoInfo, musicInfo);
                    publishing = false;
                }
            }
        }
    }

    /**
     * Public, so callers can run the text check on its own; a null callback just clears the flag
     * on success.
     */
    public void checkContent(String content, final CheckCallback callback) {
        if (!publishing) {
            publishing = true;

            CheckTextRequest request = new CheckTextRequest();
            request.scene = 1;
            request.content = content;

            KwaiApp.getKinderService().check(request)
                    .subscribe(new Consumer<ApiResponse<ActionResponse>>() {
                        @Override
                        public void accept(ApiResponse<ActionResponse> response) throws Exception {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // Cleared only after the callback returns, so the publish started by
                            // the callback still runs with the flag set.
                            publishing = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Error 2 and any unlisted code show the invalid-content message, 272
                            // shows the frequency message, and 270 posts an EmptyEvent instead of
                            // a toast.
                            int errCode = ExceptionHandler.getErrorCode2(throwable);
                            LogManager.logException(tag, "checkContent failed errCode=" + errCode, throwable);
                            if (errCode == 2) {
                                ToastUtil.showToast(R.string.check_content_invalid);
                            } else if (errCode == 272) {
                                ToastUtil.showToast(R.string.check_content_frequency);
                            } else if (errCode == 270) {
                                EventBus.getDefault().post(new EmptyEvent());
                            } else {
                                ExceptionHandler.showErrorRes(throwable, R.string.check_content_invalid);
                            }

                            // Failures are logged with the error code and the same bundle fields
                            // as the attempt log.
                            TalkLogger.logSendTalkFailure(errCode, buildBundle());

                            publishing = false;
                        }
                    });
        }
    }

    public interface CheckCallback {
        void onSuccess();
    }

    /**
     * Builds one PhotoInfo per local path, each wrapped in a CDNUrl with an empty first argument;
     * a null images list would throw here, and an empty one yields a Moment with no images.
     */
    private void publishImageMoment(int itemType, String content, List<String> images, SongModel musicInfo) {
        LogManager.logDebug(tag, "publishInner line 168");
        Moment moment = new Moment();
        if (moment.imageInfos == null) {
            moment.imageInfos = new ArrayList<>();
        }

        for (String path : images) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setUrl(new CDNUrl("", path));

            // only the first image gets its size measured
            if (CollectionUtils.isEmpty(moment.imageInfos)) {
                // Example: for paths [a, b], a gets its width and height, and b is added without
                // them because the list is no longer empty.
                Size size = ImageUtils.getImageSize(path);
                photoInfo.setWidth(size.getWidth());
                photoInfo.setHeight(size.getHeight());
            }
            moment.imageInfos.add(photoInfo);
        }

        if (!StringUtils.isEmpty(content)) {
            moment.content = content;
        }
        if (musicInfo != null) {
            moment.musicInfo = musicInfo;
        }

        moment.itemType = itemType;
        moment.setCreateTime(System.currentTimeMillis());
        moment.setStatus(2);
        moment.publishSourceType = source;
        moment.publishType = type;

        // The author is always the signed-in user held by KwaiApp.ME.
        moment.authorInfo = KwaiApp.ME.user;
        // clientSeq is the current millisecond time written as a decimal string.
        moment.clientSeq = String.valueOf(System.currentTimeMillis());

        if (!StringUtils.isEmpty(templateId)) {
            moment.templateID = templateId;
        }

        MomentPublishManager.getInstance().republish(moment, true, tag);
        // Subscribers learn of the new Moment through this event after it is queued with the
        // manager.
        EventBus.getDefault().post(new MomentEventConstants());
    }

    /**
     * The VideoInfo is stored as given, with no size measuring, and itemType is fixed at 1.
     */
    private void publishVideoMoment(String content, VideoInfo videoInfo, SongModel musicInfo) {
        LogManager.logDebug(tag, "publishInner line 205");

        Moment moment = new Moment();
        moment.videoInfo = videoInfo;

        if (!StringUtils.isEmpty(content)) {
            moment.content = content;
        }
        if (musicInfo != null) {
            moment.musicInfo = musicInfo;
        }

        moment.itemType = 1;
        moment.setCreateTime(System.currentTimeMillis());
        moment.setStatus(2);
        moment.publishSourceType = source;
        moment.publishType = type;

        moment.authorInfo = KwaiApp.ME.user;
        moment.clientSeq = String.valueOf(System.currentTimeMillis());

        if (!StringUtils.isEmpty(templateId)) {
            moment.templateID = templateId;
        }

        MomentPublishManager.getInstance().republish(moment, true, tag);
        EventBus.getDefault().post(new MomentEventConstants());
    }
}
