/*
 * Keeps, per user, the moments that are being published, have failed or have just been published,
 * saves them to SharedPreferences as JSON and retries the failed ones. A retry goes through
 * republish, which uploads the video or images with UploadNewManager. onUploadStatusChanged then
 * turns the returned tokens and item id into a request in publishMoment2. Each outcome sets the
 * moment's status and is written back through addFailedMoment. Retries come from a
 * self-rescheduling runnable, which network and account events from EventBus also start, and
 * lastResendTime throttles them.
 */
package com.valtalix.android.kinder.publish.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;
import com.kwai.chat.components.utils.PreferenceUtils;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.business.publish.model.ShareProject;
import com.valtalix.android.kinder.business.publish.model.TokenInfo;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadNewManager;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.publish.request.PublishMomentRequest;
import com.valtalix.android.kinder.talklog.TalkLogger;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.NetworkMonitor;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentPublishManager {
    private String logTag = "MomentPublishManager";
    /**
     * The lists hold moments of any status, not only failed ones: republish sets 1, an upload or
     * publish failure sets 2, and a publish response sets 0. Only the current user's list is
     * loaded, retried or returned by getMoments.
     */
    private ConcurrentHashMap<String, List<Moment>> momentsByUser = new ConcurrentHashMap<>(); //重发的Moment列表,以userId为key
    /**
     * Puts null moments first, then moments whose showFailure() is true, then the rest, with newer
     * createTime first inside each group. Times are compared as decimal strings: 2000 vs 1000
     * gives "1000".compareTo("2000") < 0, so the 2000 moment sorts ahead. String order matches
     * numeric order when both values have the same digit count.
     */
    private Comparator momentComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareMoments((Moment) o1, (Moment) o2);
        }

        public int compareMoments(Moment moment1, Moment moment2) {
            int ret = -1;
            if (moment1 == null && moment2 == null) {
                ret = 0;
            } else if (moment1 == null) {
                ret = -1;
            } else if (moment2 == null) {
                ret = 1;
            } else if (moment1.showFailure() && moment2.showFailure()) {
                ret = String.valueOf(moment2.getCreateTime()).compareTo(String.valueOf(moment1.getCreateTime()));
            } else if (moment1.showFailure() && !moment2.showFailure()) {
                ret = -1;
            } else if (!moment1.showFailure() && moment2.showFailure()) {
                ret = 1;
            } else if (!moment1.showFailure() && !moment2.showFailure()) {
                ret = String.valueOf(moment2.getCreateTime()).compareTo(String.valueOf(moment1.getCreateTime()));
            }
            return ret;
        }
    };
    /**
     * Pending background write started by saveToPreferences; each new save disposes it first.
     */
    private Disposable saveDisposable;
    private UploadNewManager uploadManager;
    /**
     * Live publish subscription per itemId, so one itemId has at most one request in flight.
     */
    private ConcurrentHashMap<String, Disposable> publishDisposables = new ConcurrentHashMap<>();
    /**
     * Milliseconds of the last resend pass; resendFailedMoments runs at most once per 10 seconds.
     */
    private long lastResendTime;

    private MomentPublishManager() {
        saveDisposable = null;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uploadManager = new UploadNewManager();
        loadFromPreferences();
    }

    public static MomentPublishManager getInstance() {
        return InstanceHolder.instance;
    }

    private String getCurrentUserId() {
        return KwaiApp.ME != null && !StringUtils.isEmpty(KwaiApp.ME.userId) ? KwaiApp.ME.userId : "";
    }

    /**
     * User "u42" gives the key "moment_failed_u42"; an empty id gives an empty key, which callers
     * use to skip reading or writing.
     */
    private String getFailedKey(String userId) {
        return StringUtils.isEmpty(userId) ? "" : "moment_failed_" + userId;
    }

    private void loadFromPreferences() {
        String keyFailed = getFailedKey(getCurrentUserId());
        // A non-empty key means KwaiApp.ME and its userId are set, which the ME.userId lookups
        // below rely on.
        if (!StringUtils.isEmpty(keyFailed)) {
            if (momentsByUser.get(KwaiApp.ME.userId) == null) {
                momentsByUser.put(KwaiApp.ME.userId, new ArrayList<Moment>());
            }

            //load data from sharePreference
            String json = PreferenceUtils.getString(KwaiApp.getAppContext(), keyFailed, "");
            if (!StringUtils.isEmpty(json)) {
                ArrayList<Moment> momentFailed = null;
                try {
                    // A parse failure is logged and leaves momentFailed null, so nothing is
                    // restored.
                    momentFailed = new Gson().fromJson(json, new TypeToken<ArrayList<Moment>>() {
                    }.getType());
                } catch (Exception e) {
                    LogManager.logException(logTag, "initDataFromSp failed=" + e.getMessage(), e);
                }
                LogManager.logDebug(logTag, keyFailed + " initDataFromSp length=" + (CollectionUtils.isEmpty(momentFailed) ? "null" : momentFailed.size()));
                if (!CollectionUtils.isEmpty(momentFailed)) {
                    for (Moment moment : momentFailed) {
                        // Published moments (status 0) are dropped and every other status is
                        // forced to 2. A moment that was mid-upload when the app stopped therefore
                        // becomes retryable, and entries already in the list are skipped.
                        if (moment != null && moment.status != 0 && !momentsByUser.get(KwaiApp.ME.userId).contains(moment)) {
                            moment.status = 2;
                            momentsByUser.get(KwaiApp.ME.userId).add(moment);
                            LogManager.logDebug(logTag, "mRepublishMomentHashMap add " + moment.clientSeq + "," + moment.itemId);
                        }
                    }
                }
            }
            // Starts the retry loop shortly after loading; removing first keeps a single pending
            // copy of retryRunnable.
            if (NetworkUtils.isNetworkAvailable(KwaiApp.getAppContext()) && !CollectionUtils.isEmpty(momentsByUser.get(KwaiApp.ME.userId))) {
                HandlerUtils.removeCallbacks(retryRunnable);
                HandlerUtils.postDelayed(retryRunnable, 500L);
            }
        }
    }


    /**
     * Sorts the stored list in place and returns that same list, so a caller's changes alter the
     * manager's state. With no user or no moments it returns a new empty list that is not stored.
     */
    public List<Moment> getMoments() {
        List<Moment> moments;
        String userId = getCurrentUserId();
        if (!StringUtils.isEmpty(userId) && momentsByUser.containsKey(userId) && !CollectionUtils.isEmpty(moments = momentsByUser.get(userId))) {
            Collections.sort(moments, momentComparator);
        } else {
            moments = new ArrayList();
        }
        return moments;
    }


    /**
     * Accepts only a failed moment (status 2) owned by the current user. Type 2 needs images and
     * type 1 needs videoInfo.
     */
    public void republish(final Moment moment, boolean addNow, String msg) {
        if (moment == null || StringUtils.isEmpty(moment.getAuthorId()) || !moment.getAuthorId().equals(getCurrentUserId()) || moment.status != 2) {
            LogManager.logError(logTag, "republish moment is not valid");
            return;
        }

        if (moment.itemType == 2 && CollectionUtils.isEmpty(moment.imageInfos)) {
            LogManager.logError(logTag, "republish moment image is empty");
            return;
        }

        if (moment.itemType == 1 && moment.videoInfo == null) {
            LogManager.logError(logTag, "republish moment video is empty");
            return;
        }
        LogManager.logDebug(logTag, "republish-> itemId=" + moment.itemId + "  clientId=" + moment.clientSeq + " status=" + moment.status + "," + msg);
        // Marking the moment in progress before storing it keeps a resend pass, which picks only
        // status 2, from starting a second upload.
        moment.setStatus(1);
        // addNow restarts the 15-minute window checked in resendFailedMoments and notifies
        // listeners. A background resend keeps the original createTime and posts no event.
        if (addNow) {
            moment.setCreateTime(System.currentTimeMillis());
            //首先添加进去
            addFailedMoment(moment, true);
        } else {
            addFailedMoment(moment, false);
        }
        // Item types other than 1, 2 and 3 start no upload and leave the moment stored at status
        // 1.
        switch (moment.itemType) {
            case 1: {
                uploadVideo(moment.videoInfo.localPath, new UploadNewManager.UploadListener() {
                    @Override
                    public void onProgressChanged(float progress, UploadNewInfo info) {
                    }

                    @Override
                    public void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo info) {
                        onUploadStatusChanged(moment, status, info, 1);
                    }
                });
                break;
            }
            case 2:
            case 3: {
                AtlasInfo atlasInfo = new AtlasInfo();
                atlasInfo.type = moment.itemType;
                if (!CollectionUtils.isEmpty(moment.imageInfos)) {
                    // Only paths that still exist on disk are uploaded, and their number becomes
                    // the token count that onUploadStatusChanged expects; for example, 3 images
                    // with one deleted gives 2.
                    for (PhotoInfo photoInfo : moment.imageInfos) {
                        if (photoInfo != null && !StringUtils.isEmpty(photoInfo.getUrl())) {
                            if (new File(photoInfo.getUrl()).exists()) {
                                atlasInfo.mDonePictures.add(photoInfo.getUrl());
                            }
                        }
                    }
                    atlasInfo.mPictureFiles.addAll(atlasInfo.mDonePictures);
                }

                uploadAtlas(null, atlasInfo, new UploadNewManager.UploadListener() {
                    @Override
                    public void onProgressChanged(float progress, UploadNewInfo info) {
                    }

                    @Override
                    public void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo info) {
                        onUploadStatusChanged(moment, status, info, atlasInfo.mPictureFiles.size());
                    }
                });
            }
        }
    }

    private void onUploadStatusChanged(final Moment moment, UploadNewInfo.Status status, UploadNewInfo info, int count) {
        LogManager.logDebug(logTag, "onStatusChanged->" + status + "," + info.getIndex());
        if (status == UploadNewInfo.Status.COMPLETE || status == UploadNewInfo.Status.CANCELED) {
            uploadManager.removeTask(info.getId());
        }
        if (status == UploadNewInfo.Status.COMPLETE && info.mUploadTokensRsp != null && !StringUtils.isEmpty(info.mUploadTokensRsp.itemId)) {
            List<String> tokenList = null;
            // Tokens are used only when the server returned exactly count of them. With count 2
            // and 2 tokenInfos both tokens are used; with count 2 and 3 tokenInfos the list stays
            // null and the publish carries no upload tokens. Empty tokens are dropped.
            if ((count == info.mUploadTokensRsp.tokenInfos.size())) {
                tokenList = new ArrayList<>();
                for (TokenInfo tokenInfo : info.mUploadTokensRsp.tokenInfos) {
                    if (tokenInfo != null && !StringUtils.isEmpty(tokenInfo.token)) {
                        tokenList.add(tokenInfo.token);
                    }
                }
            }
            // The server's itemId replaces the moment's and keys publishDisposables in
            // publishMoment2.
            moment.itemId = info.mUploadTokensRsp.itemId;
            publishMoment2(moment, tokenList, "");
        } else if (status == UploadNewInfo.Status.FAILED || status == UploadNewInfo.Status.CANCELED) {
            moment.setStatus(2);
            addFailedMoment(moment, false);
            HandlerUtils.removeCallbacks(retryRunnable);
            HandlerUtils.postDelayed(retryRunnable, 30 * 1000);
        }
    }

    public void publishMoment2(final Moment moment, List<String> uploadTokenList, String coverToken) {
        if (moment == null || StringUtils.isEmpty(moment.getAuthorId()) || !moment.getAuthorId().equals(getCurrentUserId())) {
            return;
        }

        PublishMomentRequest publishMomentReq = new PublishMomentRequest();
        if (!CollectionUtils.isEmpty(uploadTokenList)) {
            publishMomentReq.uploadTokens.addAll(uploadTokenList);
        }
        if (moment != null) {
            if (!StringUtils.isEmpty(moment.content)) {
                publishMomentReq.content = moment.content;
            }
            publishMomentReq.type = moment.itemType;
            publishMomentReq.itemId = moment.itemId;
            if (moment.itemType == 1 && moment.videoInfo != null) {
                publishMomentReq.playTime = moment.videoInfo.duration;
            } else {
                // Non-video moments use the given coverToken, or the first upload token when it is
                // empty; for example, "" with tokens [a, b] gives a.
                publishMomentReq.coverToken = StringUtils.isEmpty(coverToken) && !CollectionUtils.isEmpty(uploadTokenList) ? uploadTokenList.get(0) : coverToken;
            }
            if (moment.publishSourceType > 0) {
                publishMomentReq.fromPage = moment.publishSourceType;
            }
            if (!StringUtils.isEmpty(moment.publishType)) {
                publishMomentReq.fromType = moment.publishType;
            }

            if (!StringUtils.isEmpty(moment.templateID)) {
                publishMomentReq.templateID = moment.templateID;
            }

            if (moment.musicInfo != null) {
                publishMomentReq.musicId = moment.musicInfo.musicId;
            }
        }

        // Moments already at status 0 are not sent again.
        if (moment.getAuthorId().equals(getCurrentUserId()) && moment.status != 0) {
            Disposable publishDisposable = publishDisposables.get(moment.itemId);
            // A finished subscription counts as free: RxJava disposes a lambda observer once it
            // terminates, so a leftover entry cannot block a later publish.
            if (publishDisposable == null || publishDisposable.isDisposed()) {
                publishDisposable = KwaiApp.getKinderService().publishMoment(publishMomentReq)
                        .subscribe(new Consumer<ApiResponse<ActionResponse>>() {
                            @Override
                            public void accept(ApiResponse<ActionResponse> actionResult) throws Exception {
                                LogManager.logDebug(logTag, "publishMoment success=" + actionResult.isSuccess()
                                        + " moment.itemId=" + moment.itemId
                                        + " moment.clientSeq=" + moment.clientSeq);
                                // Every emitted response sets status 0, and isSuccess only goes
                                // into the log. The moment stays in the stored list until it is
                                // removed.
                                moment.publishTs = System.currentTimeMillis();
                                moment.setStatus(0);
                                addFailedMoment(moment, false);
                                MomentStatusEvent event = new MomentStatusEvent(moment);
                                EventBus.getDefault().post(event);
                                TalkLogger.logSendTalkSuccess(moment.itemId);
                                publishDisposables.remove(moment.itemId);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                int errCode = ExceptionHandler.getErrorCode2(throwable);
                                LogManager.logException(logTag, "publishMoment failed"
                                        + " errCode=" + errCode
                                        + " errMSg=" + throwable.getMessage()
                                        + " moment.itemId=" + moment.itemId
                                        + " moment.clientSeq=" + moment.clientSeq, throwable);
                                // Errors mark the moment failed and push the next retry pass 30
                                // seconds out.
                                moment.setStatus(2);
                                addFailedMoment(moment, false);
                                HandlerUtils.removeCallbacks(retryRunnable);
                                HandlerUtils.postDelayed(retryRunnable, 30 * 1000);
                                publishDisposables.remove(moment.itemId);
                            }
                        });
                publishDisposables.put(moment.itemId, publishDisposable);
            }
        }
    }

    private void uploadAtlas(ShareProject project, AtlasInfo atlasInfo, UploadNewManager.UploadListener listener) {
        if (uploadManager == null) {
            uploadManager = new UploadNewManager();
        }
        UploadNewInfo uploadInfo = new UploadNewInfo(project, atlasInfo, -1, null);
        uploadInfo.mScene = 1;
        // The listener is attached before startUpload, so the status changes reported once the
        // upload begins reach it.
        uploadManager.setUploadListener(uploadInfo, listener);
        uploadManager.startUpload(uploadInfo);
    }

    private void uploadVideo(String videoPath, UploadNewManager.UploadListener listener) {
        if (uploadManager == null) {
            uploadManager = new UploadNewManager();
        }
        UploadNewInfo uploadInfo = new UploadNewInfo(videoPath);
        uploadInfo.mScene = 1;
        uploadManager.setUploadListener(uploadInfo, listener);
        uploadManager.startUpload(uploadInfo);
    }

    /**
     * Stores a moment of any status: an equal entry is replaced where it stands, otherwise the
     * moment is prepended. The author's list is then saved. Entries at status 0 are saved too, but
     * loadFromPreferences drops them on the next load.
     */
    public void addFailedMoment(Moment moment, boolean fireEvent) {
        if (moment != null && !StringUtils.isEmpty(moment.getAuthorId())) {
            LogManager.log(logTag, "addPublishFailed status=" + moment.status + " itemId=" + moment.itemId + "  clientId=" + moment.clientSeq + " notify=" + fireEvent);
            if (momentsByUser.get(moment.getAuthorId()) == null) {
                momentsByUser.put(moment.getAuthorId(), new ArrayList<Moment>());
            }
            if (momentsByUser.get(moment.getAuthorId()).contains(moment)) {
                int key = momentsByUser.get(moment.getAuthorId()).indexOf(moment);
                momentsByUser.get(moment.getAuthorId()).set(key, moment);
            } else {
                momentsByUser.get(moment.getAuthorId()).add(0, moment);
            }
            if (fireEvent) {
                EventBus.getDefault().post(new MomentStatusEvent(moment));
            }
            saveToPreferences(moment.getAuthorId(), "addPublishFailed");
        }
    }

    /**
     * Returns true only when the moment was in its author's list and got removed, and only then
     * saves the list.
     */
    public boolean removeFailedMoment(Moment moment) {
        boolean modify = false;
        if (moment != null && !StringUtils.isEmpty(moment.getAuthorId()) && momentsByUser.get(moment.getAuthorId()) != null) {
            LogManager.log(logTag, "removeFailed status=" + moment.status + " itemId=" + moment.itemId + "  clientId=" + moment.clientSeq);
            if (momentsByUser.get(moment.getAuthorId()).contains(moment)) {
                modify = momentsByUser.get(moment.getAuthorId()).remove(moment);
                if (modify) {
                    saveToPreferences(moment.getAuthorId(), "removeFailed");
                }
            }
        }
        return modify;
    }

    /**
     * Removes from the current user's list whatever each moment's author is, and saves only if
     * something changed.
     */
    public boolean removeFailedMoments(List<Moment> moments) {
        boolean modify = false;
        if (!CollectionUtils.isEmpty(moments) && KwaiApp.ME != null && momentsByUser.get(KwaiApp.ME.userId) != null) {
            modify = momentsByUser.get(KwaiApp.ME.userId).removeAll(moments);
            if (modify) {
                saveToPreferences(KwaiApp.ME.userId, "removeAll");
            }
        }
        return modify;
    }

    /**
     * Only logs the caller's message; nothing is released or unregistered.
     */
    public void destroy(String msg) {
        LogManager.logDebug(logTag, "destroy from=" + msg);
    }

    /**
     * key is a user id. The list is copied here on the calling thread, so later changes don't
     * alter what the background write serializes.
     */
    private void saveToPreferences(final String key, String msg) {
        // Cancels an earlier pending save, so a burst of changes ends with the latest snapshot.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
        final List<Moment> snapshot = momentsByUser.get(key) == null ? null : new ArrayList<Moment>(momentsByUser.get(key));
        saveDisposable = Observable.just(0).map(new Function<Integer, String>() {
            @Override
            public String apply(Integer integer) throws Exception {
                String moemntMapJson;
                String failedKey = getFailedKey(key);
                if (!StringUtils.isEmpty(failedKey)) {
                    // A missing or empty list is written as an empty string, which
                    // loadFromPreferences skips.
                    if (!CollectionUtils.isEmpty(snapshot)) {
                        moemntMapJson = new Gson().toJson(snapshot);
                    } else {
                        moemntMapJson = "";
                    }
                    PreferenceUtils.putString(KwaiApp.getAppContext(), failedKey, moemntMapJson);
                } else {
                    moemntMapJson = "";
                }
                return moemntMapJson;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogManager.logException(logTag, "saveToPreferences failed=" + throwable.getMessage(), throwable);
            }
        });
    }

    /**
     * A reconnect runs a retry pass at once, which still obeys the 10-second throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(NetworkMonitor.WifiConnectedEvent event) {
        HandlerUtils.removeCallbacks(retryRunnable);
        HandlerUtils.post(retryRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEvent(NetworkMonitor.MobileConnectedEvent event) {
        HandlerUtils.removeCallbacks(retryRunnable);
        HandlerUtils.post(retryRunnable);
    }

    /**
     * An enabled event loads the now-current user's saved moments; other users' lists stay in the
     * map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(BooleanHolder event) {
        LogManager.logDebug(logTag, "onAccountChangeEvent event=" + (event == null ? " null" : event.enabled));
        if (event != null && event.enabled) {
            loadFromPreferences();
        }
    }


    private void resendFailedMoments() {
        if (NetworkUtils.isNetworkAvailable(KwaiApp.getAppContext()) && KwaiApp.ME != null && !StringUtils.isEmpty(KwaiApp.ME.userId)
                && System.currentTimeMillis() - lastResendTime > 10 * 1000 //10秒做一次重试
                && !CollectionUtils.isEmpty(momentsByUser.get(KwaiApp.ME.userId))) {
            LogManager.logDebug(logTag, "resendOnNetOk moment for starts");
            lastResendTime = System.currentTimeMillis();
            // republish and addFailedMoment only replace this already-listed moment through set,
            // which ArrayList does not count as a structural change, so the for-each loop keeps
            // going.
            for (Moment moment : momentsByUser.get(KwaiApp.ME.userId)) {
                LogManager.logDebug(logTag, "resendOnNetOk moment for starts->" + moment.status);
                if (moment.status == 2) {//发送失败的重新进行发送
                    // 15 * 60 * 1000 = 900000 ms after createTime. A moment created 16 minutes ago
                    // (960000 ms) is given up: it stays at 2, listeners are notified and a failure
                    // is logged, with no upload.
                    if (System.currentTimeMillis() - moment.getCreateTime() > 15 * 60 * 1000) {//超过15分钟不重发
                        LogManager.logDebug(logTag, "resendOnNetOk moment abandoned " + moment.clientSeq);
                        moment.setStatus(2);
                        addFailedMoment(moment, true);
                        TalkLogger.logSendTalkFailure(moment.itemId);
                    } else {
                        republish(moment, false, "resendOnNetOk");
                    }
                }
            }
            LogManager.logDebug(logTag, "resendOnNetOk moment for end");
        }
    }

    /**
     * Each run does a resend pass and then schedules itself 30 seconds later, so once posted it
     * repeats. Removing first keeps a single pending copy.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            resendFailedMoments();
            //30秒做一次重试
            HandlerUtils.removeCallbacks(retryRunnable);
            HandlerUtils.postDelayed(retryRunnable, 30 * 1000);
        }
    };

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, through
     * thread-safe class initialization.
     */
    static class InstanceHolder {
        static MomentPublishManager instance = new MomentPublishManager();
    }
}
