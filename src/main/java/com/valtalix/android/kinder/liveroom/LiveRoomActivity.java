/*
 * Runs one live-stream viewing page. Static starters pack anchor and stream ids into an Intent;
 * onCreate reads them, builds the presenters and enters the room through LivePlayerController,
 * with this activity as the SDK listener. SDK callbacks then drive the page: room info starts
 * playback, voice comments and the PK part, and feed bundles fan out to the presenters.
 * playStartTime, set once the connection is established, gates the float-window offer and the
 * duration report. Leaving goes through tryFinish, and setMuted releases the session once.
 */
package com.valtalix.android.kinder.liveroom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKListener;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.Gift;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveDataBundle;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.kwai.gzone.live.opensdk.model.message.VoiceCommentMessage;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.logger.LogManager;
import com.kwai.video.ksliveplayer.KSLivePlayer;
import com.smile.gifmaker.mvps.presenter.PresenterManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.liveroom.action.LiveShowEvent;
import com.valtalix.android.kinder.liveroom.action.LiveStopEvent;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.liveroom.voice.VoiceCommentAudienceProcessor;
import com.valtalix.android.kinder.liveroom.voice.VoiceCommentProcessor;
import com.valtalix.android.kinder.liveroom.gift.GiftBoxView;
import com.valtalix.android.kinder.liveroom.gift.GiftManager;
import com.valtalix.android.kinder.liveroom.pk.LivePkAudiencePart;
import com.valtalix.android.kinder.liveroom.presenter.BarragePresenter;
import com.valtalix.android.kinder.liveroom.presenter.BottomPresenter;
import com.valtalix.android.kinder.liveroom.presenter.GiftPresenter;
import com.valtalix.android.kinder.liveroom.presenter.LiveLikePresenter;
import com.valtalix.android.kinder.liveroom.presenter.LivePlayerPresenter;
import com.valtalix.android.kinder.liveroom.presenter.TopPresenter;
import com.valtalix.android.kinder.liveroom.presenter.VerticalDragPresenter;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUsersPart;
import com.valtalix.android.kinder.liveroom.view.BindKwaiCardView;
import com.valtalix.android.kinder.liveroom.view.EndLiveView;
import com.valtalix.android.kinder.liveroom.view.LiveUserCardView;
import com.valtalix.android.kinder.log.LogReporter;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.ActionLog;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.valtalix.android.kinder.widget.dialog.DialogFactory;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.SystemUiUtils;
import com.velbeno.utility.utils.FloatPermissionUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces, so one instance receives SDK playback events, token
 * refreshes and LiveRoomListener calls for the whole room session.
 */
public class LiveRoomActivity extends SwipeBackActivity
        implements LivePlaySDKListener, LiveRoomApi.TokenListener, LiveRoomListener {
    /**
     * 初始化来自Drag，跳转优化
     */
    private boolean fromDrag;
    /**
     * Entry source read from ext_source; getEntrySource reports 5 instead whenever fromDrag is
     * set.
     */
    private int entrySource;
    /**
     * Set only by tryFinish and sent as the type of every ENTER_LIVE_WINDOW event.
     */
    private int finishSource;
    /**
     * Both ids start empty, but initData overwrites them with the Intent extras, which may be
     * null; applyRoomInfo and changeStreamId may replace them once the SDK reports its own ids.
     */
    private String anchorId = "";
    private String streamId = "";
    /**
     * Seeded from liveItem, kept current by onWatchingCountChanged and sent with the play-duration
     * report.
     */
    private int audienceCount;
    /**
     * Index of the item in LiveStore's display list at launch, or -1 when it was not found; used
     * in log lines and returned by getViewerCount.
     */
    private int itemPosition;
    /**
     * Wall-clock milliseconds when the connection was established; 0 means nothing is being timed,
     * which blocks the float offer and the duration report.
     */
    private long playStartTime;
    /**
     * Guards setMuted so the player is released and the room exited at most once per activity.
     */
    private boolean sessionReleased;

    private PresenterManager presenterManager;
    private TopPresenter topPresenter;
    private BarragePresenter barragePresenter;
    private BottomPresenter bottomPresenter;
    private LivePlayerPresenter playerPresenter;
    private GiftPresenter giftPresenter; //礼物view
    private GiftBoxView giftComboPresenter; //礼物面板
    private LiveLikePresenter likePresenter;
    /**
     * PublishSubject re-emits each feed list to current subscribers only, so a voice comment
     * processor created later does not see earlier lists.
     */
    private Subject<List<QLiveMessage>> feedSubject = PublishSubject.create();
    private LiveTopUsersPart topUsersPart;
    private LivePkAudiencePart pkAudiencePart;
    private VoiceCommentProcessor voiceCommentTask;
    private LiveUserCardView userCardView;
    private BindKwaiCardView bindCardView;
    /**
     * True while the float permission screen is open; onResume checks and clears it.
     */
    private boolean pendingFloat;
    /**
     * Null when the room was opened by startSingleRoom, which puts no ext_item extra; every read
     * below checks for null.
     */
    private LiveItem liveItem;
    @BindView(R.id.end_layout)
    EndLiveView endLiveView;
    @BindView(R.id.loading_lottie_view)
    LottieAnimationView loadingView;
    @BindView(R.id.exit_room)
    View mCloseBtn; //关闭按钮
    @BindView(R.id.live_status)
    TextView mLiveStatusTv; // 直播间状态
    @BindView(R.id.pb_gift_outside)
    ProgressBar mOutComboPb;
    @BindView(R.id.tv_gift_combo)
    TextView mOutComboTv;
    @BindView(R.id.main_root)
    ViewGroup mRootContainer;//直播间根view
    /**
     * Anchor info shown on user cards; seeded from the list item, then replaced by the SDK's
     * author info.
     */
    private UserInfo userInfo;

    /**
     * Like startLiveRoom but marks ext_from_drag, uses the immobile transition and logs no click
     * event; a null activity or item only shows the error toast.
     */
    public static void startFromDrag(Activity readerActivity, LiveItem liveItem, int source) {
        if (readerActivity != null && liveItem != null) {
            Intent intent = createIntent(readerActivity, liveItem, source);
            intent.putExtra("ext_from_drag", true);
            readerActivity.startActivity(intent);
            readerActivity.overridePendingTransition(R.anim.slide_immobile, R.anim.slide_immobile);
        } else {
            ToastUtil.showToast(R.string.room_info_err);
        }

    }

    /**
     * 跳转入口
     */
    public static void startLiveRoom(Activity readerActivity, LiveItem liveItem, int source, boolean click) {
        // With click false the room opens without the CLICK_JOIN_LIVE_ROOM event, which records
        // source, ids and login type.
        if (readerActivity != null && liveItem != null) {
            LogManager.logDebug("LiveRoomActivity_LiveTAG", "startActivity->" + liveItem.streamId + "," + readerActivity.hashCode());
            readerActivity.startActivity(createIntent(readerActivity, liveItem, source));
            readerActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_immobile);

            // 点击进入时上报 CLICK_JOIN_LIVE_ROOM
            if (click) {
                Bundle params = new Bundle();
                params.putInt("source", source);
                params.putString("kwaiID", liveItem.anchorId);
                params.putString("liveID", liveItem.streamId);
                params.putString("type", LiveRoomApi.getInstance().isKwaiLogin() ? "kwai" : "tourist");
                EventLogger.logEvent("CLICK_JOIN_LIVE_ROOM", params);
            }
        } else {
            ToastUtil.showToast(R.string.room_info_err);
        }
    }

    /**
     * indexOf gives -1 when the item is not in the current display list, and initData keeps that
     * as itemPosition; the item itself travels as a Serializable extra.
     */
    private static Intent createIntent(Context context, LiveItem liveItem, int source) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("ext_item_position", LiveStore.getInstance().getDisplayItems().indexOf(liveItem));
        intent.putExtra("ext_source", source);
        intent.putExtra("ext_anchor_id", liveItem.anchorId);
        intent.putExtra("ext_streamer_id", liveItem.streamId);
        intent.putExtra("ext_item", liveItem);
        return intent;
    }

    /**
     * 单独直播间进入
     */
    public static void startSingleRoom(Context context, String authId, String streamerId, int entrySource) {
        // Fails only when both ids are empty; either id alone is enough to open a room.
        if (TextUtils.isEmpty(authId) && TextUtils.isEmpty(streamerId)) {
            ToastUtil.showToast(R.string.room_info_err);
            return;
        }

        // A null context falls back to the current activity, then to the application context.
        if (context == null) {
            context = KwaiApp.getActivityContext().getCurrentActivity();
            if (context == null) {
                context = KwaiApp.getAppContext();
            }
        }
        LogManager.logDebug("LiveRoomActivity_LiveTAG", "startActivitySingle->" + entrySource);
        // Entry source 6 marks the anchor as followed in LiveStore before the room opens.
        if (entrySource == 6) {
            LiveStore.getInstance().setFollowStatus(authId, true);
        }

        // Builds a minimal item with only the two ids and status 1 and hands it to the store's
        // display list; it is not put in the Intent, so the page starts with liveItem null and
        // audienceCount 0.
        LiveItem liveItem = new LiveItem();
        liveItem.streamId = streamerId;
        liveItem.anchorId = authId;
        liveItem.status = 1;
        List<LiveItem> items = new ArrayList<>(5);
        items.add(liveItem);
        LiveStore.getInstance().buildDisplayList(items, true, false);

        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("ext_anchor_id", authId);
        intent.putExtra("ext_item_position", LiveStore.getInstance().getDisplayItems().indexOf(liveItem));
        intent.putExtra("ext_streamer_id", streamerId);
        intent.putExtra("ext_source", entrySource);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the tag is already set if the base class logs during
        // its own setup.
        logTag = "LiveRoomActivity@" + hashCode() + "LiveTAG";
        super.onCreate(savedInstanceState);
        SystemUiUtils.setStatusBar(this, Color.TRANSPARENT, false);

        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setStatusBarTranslucent(this, null);
        StatusBarUtils.setLightStatusBar(this);

        setContentView(R.layout.activity_live_room);
        ButterKnife.bind(this);
        initData();

        // Checked after initData because the ids come from the Intent; on this early return
        // presenterManager stays null, which the null checks in onPause, onResume and onDestroy
        // allow for.
        if (TextUtils.isEmpty(anchorId) && TextUtils.isEmpty(streamId)) {
            //直播间信息不合法，不进入直播间
            ToastUtil.showToast(R.string.room_info_err);
            finishPage(true);
            return;
        }

        //关闭悬浮窗
        LiveWindowService.closeFloat();

        // Presenters are built before entering the room because SDK callbacks call
        // playerPresenter, topPresenter and bottomPresenter directly.
        setupLiveStatus();

        // forceChange true runs the gift setup even though streamId already equals the value
        // passed.
        changeStreamId(streamId, true);
        // Enters the room last, once presenters exist to receive the callbacks.
        bindLiveSession();
        topUsersPart = new LiveTopUsersPart(mRootContainer, this);
        // A drag entry repeats the immobile transition here, replacing any default enter
        // animation.
        if (fromDrag) {
            overridePendingTransition(R.anim.slide_immobile, R.anim.slide_immobile);
        }
        //上报点击事件
        reportPlayAction("CLICK", 0);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //礼物检测
        GiftManager.checkDownload();

        Intent intent = getIntent();
        //初始化入口数据
        entrySource = intent.getIntExtra("ext_source", 0);
        anchorId = intent.getStringExtra("ext_anchor_id");
        streamId = intent.getStringExtra("ext_streamer_id");
        // -1 is the default when the starter did not supply a position.
        itemPosition = intent.getIntExtra("ext_item_position", -1);

        //直播间信息
        liveItem = (LiveItem) intent.getSerializableExtra("ext_item");
        LiveItem.LiveUser anchorUserInfo = liveItem != null ? liveItem.user : null;

        LogManager.logDebug(logTag, "initData->" + anchorId + "," + streamId + "," + itemPosition);

        // userInfo is null on first creation, so this seeds the anchor's info from the list item;
        // without an item only mId is set.
        if (userInfo == null) {
            //主播信息
            userInfo = new UserInfo();
            userInfo.mId = anchorId;
            if (anchorUserInfo != null) {
                userInfo.mName = anchorUserInfo.nickname;
                userInfo.mHeadUrl = anchorUserInfo.avatarUrl;
                if (anchorUserInfo.gender != null) {
                    userInfo.mSex = anchorUserInfo.gender.desc();
                }
            }
        }

        audienceCount = liveItem != null ? liveItem.audienceCount : 0;
        // Read here, before initPresenters, because the player presenter's mobile-data setting
        // depends on it.
        fromDrag = intent.getBooleanExtra("ext_from_drag", false);
        //设置直播间监听
        LiveRoomApi.getInstance().setListener(this);
    }


    /**
     * 顶部状态显示
     */
    private void setupLiveStatus() {
        // The status label stays hidden until onAuthorPause shows it.
        ViewUtils.hide(mLiveStatusTv);

        initPresenters();
    }

    /**
     * 初始化presenter
     */
    private void initPresenters() {
        presenterManager = new PresenterManager();
        topPresenter = new TopPresenter();
        bottomPresenter = new BottomPresenter();
        barragePresenter = new BarragePresenter();
        playerPresenter = new LivePlayerPresenter();
        // Mobile-data playback is allowed unless the room was entered by a drag.
        playerPresenter.setMobileDataAllowed(!fromDrag);
        giftPresenter = new GiftPresenter();
        likePresenter = new LiveLikePresenter();

        presenterManager.addPresenter(topPresenter);
        presenterManager.addPresenter(barragePresenter);
        presenterManager.addPresenter(playerPresenter);
        presenterManager.addPresenter(bottomPresenter);
        presenterManager.addPresenter(giftPresenter);
        presenterManager.addPresenter(likePresenter);
        presenterManager.addPresenter(new VerticalDragPresenter());

        // The root view is bound first, then bind runs with an empty argument array for all seven
        // presenters.
        presenterManager.bindRootView(findViewById(R.id.main_root));
        presenterManager.bind(new Object[0]);
    }

    /**
     * Runs at creation and again from onTokenUpdated. When not logged in and the API is enabled,
     * an existing binding triggers bindKwai with mode 5, and setEnabled(false) stops later calls
     * from repeating it. The room is then exited with reason 0 and entered again for the current
     * ids.
     */
    private void bindLiveSession() {
        //绑定当前用户
        if (!LiveRoomApi.getInstance().isKwaiLogin() && LiveRoomApi.getInstance().isEnabled()) {
            if (SnsBindManager.hasKuaishouBind()) {
                LiveRoomApi.getInstance().bindKwai(this, 5);
                LiveRoomApi.getInstance().setEnabled(false);
            }


        }

        //直播SDK进入
        LivePlayerController.getInstance().exitRoom(anchorId, streamId, 0);
        LivePlayerController.getInstance().enterRoom(anchorId, streamId, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // presenterManager is null when onCreate closed the page early.
        if (presenterManager != null) {
            presenterManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (presenterManager != null) {
            presenterManager.resume();
        }

        // The PK part exists only after the first onPreConnectSuccess.
        if (pkAudiencePart != null){
            pkAudiencePart.refreshLayout();
        }

        // Posted 200 ms after every resume; another live page receiving it closes itself when its
        // ids differ, while this page's own ids match, so it stays.
        HandlerHelper.postDelayed(() ->
                //保持单一直播间
                EventBus.getDefault().post(new LiveShowEvent(anchorId, streamId)), 200L);
        // Cleared first, so one return from the permission screen triggers one check; after 800 ms
        // the float is shown only if the page is still resumed and permission was granted, else
        // status 3 is logged with a toast.
        if (pendingFloat) {
            //用户刚授权返回
            pendingFloat = false;
            HandlerHelper.postDelayed(() -> {
                if (isPageResumed()) {
                    //还处于前台
                    if (!FloatPermissionUtils.hasPermission(this)) {
                        logLiveWindow(3);
                        ToastUtil.showToast(R.string.float_permission_none);
                    } else {
                        showFloatWindow();
                    }
                }
            }, 800L);
        }
    }

    /**
     * 保持单一直播间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveShowEvent(LiveShowEvent event) {
        // Anchor ids are compared first and a differing non-empty one closes this page without
        // animation; an empty id on either side skips that test, so the stream id check still
        // decides.
        if (!TextUtils.isEmpty(event.authorId)
                && !TextUtils.isEmpty(anchorId)
                && !TextUtils.equals(event.authorId, anchorId)) {
            //别的直播间跳转进入
            LogManager.logDebug(logTag, "OnLiveShowEvent finish 0->" + anchorId + "," + event.authorId);
            finishPage(false);
            return;
        }

        if (!TextUtils.isEmpty(event.streamId)
                && !TextUtils.isEmpty(streamId)
                && !TextUtils.equals(event.streamId, streamId)) {
            //关闭自身
            LogManager.logDebug(logTag, "OnLiveShowEvent finish 1->" + streamId + "," + event.streamId);
            finishPage(false);
        }
    }


    @Override
    protected void onDestroy() {
        // setMuted(false) exits the room with reason 1 unless showFloatWindow already released the
        // session with reason 2.
        super.onDestroy();
        releasePkPart();
        if (presenterManager != null) {
            presenterManager.destroy();
        }

        setMuted(false);
        if (voiceCommentTask != null) {
            voiceCommentTask.release();
        }
    }

    /**
     * finish runs before the transition is set; slide true slides the page out to the right, false
     * leaves it still.
     */
    public void finishPage(boolean slide) {
        LogManager.logDebug(logTag, "doFinish->" + slide);
        finish();
        if (slide) {
            overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_right);
        } else {
            overridePendingTransition(R.anim.slide_immobile, R.anim.slide_immobile);
        }
    }

    /**
     * Every finish path, including finishPage, reports the play duration here; reportPlayDuration
     * clears playStartTime, so a later call sends nothing.
     */
    @Override
    public void finish() {
        super.finish();
        reportPlayDuration();
    }

    /**
     * 切换主播，同步其他的数据场景
     */
    private void changeStreamId(String newStreamId, boolean forceChange) {
        // Accepts a non-empty id that differs from streamId, or any non-empty id when forced. For
        // example, the same id from onPreConnectSuccess does nothing, while a new id updates
        // streamId and reloads gifts.
        if (!TextUtils.isEmpty(newStreamId) && (!TextUtils.equals(streamId, newStreamId) || forceChange)) {
            LogManager.logDebug(logTag, "setStreamId->" + streamId);
            this.streamId = newStreamId;
            //礼物
            Gift gift = GiftManager.getInstance().getDefaultGift();
            // With no default gift cached, the list is fetched and the outside gift button appears
            // from the callback; with one cached, the button appears at once and the fetch runs
            // with no callback.
            if (gift == null) {
                //礼物信息没有
                GiftManager.getInstance().fetchGiftList(streamId, new DataCallback() {
                    @Override
                    public void onDataSuccess(Object data) {
                        //礼物加载成功
                        Gift gift = GiftManager.getInstance().getDefaultGift();
                        // Only the first image URL is used; a gift without images gets no outside
                        // button, and tapping the button opens the combo for that gift.
                        if (gift != null && gift.mImageUrl != null && gift.mImageUrl.size() > 0) {
                            bottomPresenter.showGiftOutside(gift.mImageUrl.get(0).mUrl, v -> showGiftCombo(gift));
                        }
                    }

                    @Override
                    public void onDataError(Throwable ex) {
                        //部分失败把，不处理
                    }
                });
            } else {
                //有礼物
                GiftManager.getInstance().fetchGiftList(streamId, null);
                if (gift.mImageUrl != null && gift.mImageUrl.size() > 0) {
                    bottomPresenter.showGiftOutside(gift.mImageUrl.get(0).mUrl, v -> showGiftCombo(gift));
                }
            }
        }
    }

    @Override
    public void onPreConnectStart() {
        logWithUser(logTag, "onPreConnectStart");
        playStartTime = 0;
        playerPresenter.showLoading();
    }

    @Override
    public void onPreConnectSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
        // ensurePkPart runs before applyRoomInfo, so a new PK part is initialised with the ids
        // held before this room info is applied.
        if (liveRoomInfo != null) {
            ensurePkPart();
            applyRoomInfo(liveRoomInfo);
            playerPresenter.hideLoading();
            logWithUser(logTag, "onPreConnectSuccess " + liveRoomInfo.getLiveStreamId() + " url="
                    + (liveRoomInfo.getLivePlayUrls() != null
                    ? liveRoomInfo.getLivePlayUrls().get(ILivePlaySDK.ResolutionType.STANDARD) : null));

            topPresenter.bindRoomInfo(liveRoomInfo);
            // Playback uses only the STANDARD resolution entry; voice comments and the stream
            // change follow only when play URLs exist.
            if (liveRoomInfo.getLivePlayUrls() != null) {
                playerPresenter.playUrls(liveRoomInfo.getLivePlayUrls().get(ILivePlaySDK.ResolutionType.STANDARD));
                startVoiceComment(liveRoomInfo.getLiveStreamId());
                // applyRoomInfo already passed this id unforced, so this call changes nothing
                // unless the id differs.
                changeStreamId(liveRoomInfo.getLiveStreamId(), false);
            }
        }
    }

    @Override
    public void onPreConnectError(Throwable ex) {
        // Only these four codes show a toast; every error is logged and reported as join status 3
        // with its code, which counts only if no status was reported before.
        int code = ExceptionHandler.getErrorCode2(ex);
        //错误处理
        if (code == 63
                || code == 64
                || code == 3
                || code == 108) {
            ToastUtil.showToast(R.string.live_room_play_error);
        }

        logWithUser(logTag, "onPreConnectError " + ex + "," + code);
        reportJoinStatus(3, code);
    }

    @Override
    public void onConnectionStart() {
        logWithUser(logTag, "onConnectionStart");
    }

    @Override
    public void onConnectionEstablished() {
        // Starts the play clock used by the duration report and the float-window checks, and
        // reports join status 1.
        playStartTime = System.currentTimeMillis();
        logWithUser(logTag, "onConnectionEstablished");
        reportJoinStatus(1, 0);
    }

    @Override
    public void onConnectionInterrupt() {
        logWithUser(logTag, "onConnectionInterrupt");
        // The toast appears only when the device has no network.
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!isNetWorkAvailable) {
            ToastUtil.showToast(R.string.network_unavailable);
        }
    }

    @Override
    public void onConnectException(Throwable ex) {
        logWithUser(logTag, "onConnectException");
        // Same join status 3 report as a pre-connect error, using this exception's code.
        ExceptionHandler.handle(ex);
        reportJoinStatus(3, ExceptionHandler.getErrorCode2(ex));
    }

    @Override
    public void onReconnectionRequestStart() {
        logWithUser(logTag, "onReconnectionRequestStart");
        playerPresenter.showLoading();
    }

    @Override
    public void onReconnectRequestSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
        logWithUser(logTag, "onReconnectRequestSuccess");
        playerPresenter.hideLoading();
        applyRoomInfo(liveRoomInfo);

        topPresenter.bindRoomInfo(liveRoomInfo);
        if (liveRoomInfo.getLivePlayUrls() != null) {
            playerPresenter.playUrls(liveRoomInfo.getLivePlayUrls().get(ILivePlaySDK.ResolutionType.STANDARD));
            startVoiceComment(liveRoomInfo.getLiveStreamId());
            changeStreamId(liveRoomInfo.getLiveStreamId(), false);
        }
    }

    @Override
    public void onReconnectRequestError(Throwable ex, boolean isEnded) {
        logWithUser(logTag, "onReconnectRequestError");
    }

    @Override
    public void onAccessTokenException() {
        logWithUser(logTag, "onAccessTokenException");
        // A successful refresh comes back through onTokenUpdated, which enters the room again.
        LiveRoomApi.getInstance().refreshTokenIfNeeded();
    }

    @Override
    public void onLiveStop(@NonNull RoomHandler.LiveRoomEndInfo liveRoomEndInfo) {
        // Ignored once the page is finishing, so a stop that arrives after leaving shows no tip.
        if (liveRoomEndInfo == null || isFinishing()) {
            return;
        }
        logWithUser(logTag, "onLiveStop "
                + liveRoomEndInfo.getAuthorInfo()
                + " endMsg=" + liveRoomEndInfo.getStopReason()
                + " isFinishing=" + isFinishing());
        String tip = liveRoomEndInfo.getLiveStreamEndReason();
        // Only AUTHOR_STOP keeps the page open, showing the end view and reporting join status 2;
        // every other reason shows a tip after 500 ms and closes the page, preferring the SDK's
        // end reason text when it is non-empty.
        switch (liveRoomEndInfo.getStopReason()) {
            case AUTHOR_STOP:
                //主播停止
                reportJoinStatus(2, 0);
                showEndView(liveRoomEndInfo.getAuthorInfo(), liveRoomEndInfo);
                break;
            case ADMIN_STOP:
                //官方停止
                ToastUtil.showToastDelay(TextUtils.isEmpty(tip)
                        ? getString(R.string.official_end) : tip, 500L);
                finishPage(false);
                break;
            case KICKED_OUT:
                //被踢
                ToastUtil.showToastDelay(R.string.kick_out, 500L);
                finishPage(false);
                break;
            default:
                ToastUtil.showToastDelay(TextUtils.isEmpty(tip)
                        ? getString(R.string.live_room_end) : tip, 500L);
                finishPage(false);
                break;
        }
        // Posted for every stop reason with the current ids.
        EventBus.getDefault().post(new LiveStopEvent(anchorId, streamId));
        // For AUTHOR_STOP this sends the duration now, as the page stays open; for the other
        // reasons finishPage has already reported through finish and cleared playStartTime, so
        // this does nothing.
        reportPlayDuration();
    }

    /**
     * 上报播放时长
     */
    private void reportPlayDuration() {
        // For example, a start of 10,000 and a current time of 70,000 give 60,000 ms; the field is
        // cleared before reporting so finish and onLiveStop cannot both send it.
        if (playStartTime > 0) {
            long duration = System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
            LogManager.logDebug(logTag, "ACTION_TYPE_PLAY->" + duration);
            // A non-numeric anchorId makes parseLong throw; an empty one skips this report.
            if (!TextUtils.isEmpty(anchorId)) {
                LiveRoomApi.getInstance().reportPlayEvent(Long.parseLong(anchorId),
                        streamId,
                        duration,
                        liveItem != null ? liveItem.location : null,
                        audienceCount,
                        liveItem != null && liveItem.liveTag != null ? liveItem.liveTag.text : null,
                        getEntrySource());
            }
            reportPlayAction("PLAY", duration);
        }
    }

    /**
     * A drag entry always reports channel 5, whatever ext_source held.
     */
    private int getEntrySource() {
        return fromDrag ? 5 : entrySource;
    }

    /**
     * 直播间播放动作上报
     */
    public void reportPlayAction(String action, long duration) {
        // Called with CLICK and 0 from onCreate and with PLAY and the elapsed milliseconds from
        // reportPlayDuration.
        ActionLog log = new ActionLog();
        log.actionType = action;
        log.authorId = anchorId;
        log.channelId = getEntrySource();
        log.actionTs = System.currentTimeMillis();
        log.duration = duration;
        log.llsid = liveItem != null ? liveItem.llsid : "";
        JSONObject json = new JSONObject();
        try {
            json.put("liveAnchorId", anchorId);
            json.put("liveStreamId", streamId);
            json.put("kwaiUserId", LiveRoomApi.getInstance().getKwaiUserId2());
            json.put("liveTag", liveItem != null && liveItem.liveTag != null ? liveItem.liveTag.text : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log.extendFields = json.toString();
        LogReporter.report(log);
    }

    @Override
    public void onFeedReceived(@NonNull QLiveDataBundle qLiveDataBundle) {
        // The same feed list feeds the voice comment subject and the barrage, gift and like
        // presenters; the top bar gets the display-formatted like and watching counts.
        logWithUser(logTag, "onFeedReceived " + qLiveDataBundle.getLikeCount() + " " + qLiveDataBundle.getWatchingCount());
        feedSubject.onNext(qLiveDataBundle.getLiveStreamFeeds());
        barragePresenter.onMessagesArrived(qLiveDataBundle.getLiveStreamFeeds(), false);
        giftPresenter.showGiftMessages(qLiveDataBundle.getLiveStreamFeeds());
        likePresenter.countLikes(qLiveDataBundle.getLiveStreamFeeds());
        topPresenter.bindTopData(qLiveDataBundle.getDisplayLikeCount(),
                qLiveDataBundle.getDisplayWatchingCount());
    }

    @Override
    public void onMessages(List<QLiveMessage> messages) {
        // Null or empty lists are dropped before reaching the barrage.
        if (!CollectionUtils.isEmpty(messages)) {
            barragePresenter.onMessagesArrived(messages, true);
        }
    }

    @Override
    public void onWatchingCountChanged(long liveStreamWatchingCount) {
        // The long count is cast to int, so values beyond the int range wrap.
        audienceCount = (int) liveStreamWatchingCount;
    }

    @Override
    public void onTopUserChanged(List<UserInfo> topUsers) {
        logWithUser(logTag, "onTopUserChanged " + (CollectionUtils.isEmpty(topUsers) ? "0" : topUsers.size()));
    }

    @Override
    public void onLikeCountChanged(long likeCount, String displayCount) {
        likePresenter.reportStayDuration(likeCount);
    }

    @Override
    public void onAuthorPause(ILivePlaySDK.AuthorPauseReason reason, long pauseTime) {
        // Starts from the leave tip; SHARE and BAD_NETWORK replace it, and any other reason keeps
        // it.
        int tip = R.string.anchor_leave;
        switch (reason) {
            case SHARE:
                //分享
                tip = R.string.anchor_share;
                break;
            case BAD_NETWORK:
                //网络差
                tip = R.string.anchor_bad_network;
                break;
        }
        mLiveStatusTv.setText(tip);
        ViewUtils.show(mLiveStatusTv);
    }

    @Override
    public void onAuthorResume() {
        logWithUser(logTag, "onAuthorResume");
        mLiveStatusTv.setText(R.string.anchor_resume);
        // Shows the resume text for one second, then hides the label again.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hide(mLiveStatusTv);
            }
        }, 1000L);
    }

    @Override
    public void onAssistantStatusChange(UserInfo userInfo, ILivePlaySDK.AssistantType assistantType) {
        logWithUser(logTag, "onAssistantStatusChange UserInfo=" + userInfo.mId + "_" + userInfo.mName +
                " assistantType=" + assistantType);
    }

    private void logWithUser(String tag, String msg) {
        LiveItem.LiveUser user = LiveRoomApi.getInstance().getLiveUser();
        // Builds position, anchor, stream and message joined by arrows, then the viewer's user id
        // and gift download state for a valid logged-in user, or visitor.
        msg = itemPosition + "->" + anchorId + "->" + streamId + "->" + msg
                + "->MeKwaiId:" + ((user != null && user.isValid()) ? (user.userId + "->gift Download=" + GiftManager.checkDownload()) : "visitor");
        LogManager.logDebug(tag, msg);
    }

    /**
     * 主播关闭直播间
     */
    private void showEndView(UserInfo userInfo, RoomHandler.LiveRoomEndInfo liveRoomEndInfo) {
        // The close button is hidden while the end view, which has its own close listener, is up;
        // the comment dialog, cards, top users panel and gift panel are closed so nothing covers
        // it.
        ViewUtils.show(endLiveView);
        ViewUtils.hide(mCloseBtn);
        endLiveView.bindData(userInfo, liveRoomEndInfo, liveItem != null ? liveItem.coverUrl : null, streamId);
        endLiveView.setCloseListener(v -> finishPage(true));

        if (bottomPresenter != null) {
            bottomPresenter.dismissCommentDialog();
        }
        if (userCardView != null && userCardView.isShowing()) {
            userCardView.dismiss();
        }
        if (topUsersPart != null) {
            topUsersPart.hide();
        }
        if (bindCardView != null && bindCardView.isShowing()) {
            bindCardView.dismiss();
        }
        if (giftComboPresenter != null && giftComboPresenter.isShowing()) {
            giftComboPresenter.dismiss();
        }
    }

    /**
     * 主播|观众 信息卡片
     */
    @Override
    public void onUserEnter(final UserInfo user, int pageSource) {
        // A user without an id opens no card.
        if (user == null || TextUtils.isEmpty(user.mId)) {
            return;
        }
        // A new card is built on every call; the anchor's card uses the cached userInfo, any other
        // user the info passed in.
        userCardView = new LiveUserCardView(this);
        final UserInfo showUser = userInfo != null && TextUtils.equals(user.mId, anchorId) ? userInfo : user;
        // The live id is reset here; the PK callback sets it again after this call returns.
        userCardView.setLiveId(null);
        userCardView.setFollowClickListener(v -> {
            //关注点击
            boolean followed = LiveStore.getInstance().isFollowed(user.mId);
            LiveRoomApi.getInstance().followAnchorById(user.mId, !followed, 2, streamId, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    userCardView.setFollowed(LiveStore.getInstance().isFollowed(user.mId));
                }

                @Override
                public void onDataError(Throwable ex) {

                }
            });
            LiveReporter.reportFollowClick(!followed, 2);
        }).bindUserInfo(showUser, anchorId, pageSource);
    }

    @Override
    public void setViewMode(int mode) {
        // With an existing binding this goes straight to bindKwai with the given mode; otherwise a
        // card is shown whose button does the same and dismisses it.
        if (SnsBindManager.hasKuaishouBind()) {
            LiveRoomApi.getInstance().bindKwai(this, mode);
        } else {
            bindCardView = new BindKwaiCardView(this, mode);
            bindCardView.setBindClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveRoomApi.getInstance().bindKwai(LiveRoomActivity.this, mode);
                    bindCardView.dismiss();
                }
            }).show();
        }
    }

    @Override
    public UserInfo getCurrentUser() {
        return userInfo;
    }

    @Override
    public String getLiveId() {
        return streamId;
    }

    @Override
    public void onTokenUpdated() {
        bindLiveSession();
    }

    @Override
    public boolean isPlaying() {
        // Answers with whether the bottom presenter's comment dialog is showing.
        return bottomPresenter.isCommentDialogShowing();
    }

    @Override
    public int getSeatIndex() {
        return entrySource;
    }

    @Override
    public int getViewerCount() {
        // Returns the launch list position, -1 when the item was not in the display list.
        return itemPosition;
    }

    /**
     * 播放结束
     */
    @Override
    public void setMuted(boolean isMute) {
        // The first call releases the player, exits the room with reason 2 when isMute is true
        // (the float path) or 1 otherwise (onDestroy), and clears the API listener; later calls do
        // nothing.
        if (!sessionReleased) {
            sessionReleased = true;
            LivePlayerController.getInstance().releasePlayer();
            LivePlayerController.getInstance().exitRoom(anchorId, streamId, isMute ? 2 : 1);
            LiveRoomApi.getInstance().setListener(null);
        }
    }

    @Override
    public void dispatchTouch(MotionEvent motionEvent) {
        // Touches feed the like presenter.
        likePresenter.onLikeEvent(motionEvent);
    }

    @Override
    public void pausePlayback() {
        // Opens the top users panel for the current stream, placed by bottom_container.
        topUsersPart.show(streamId, findViewById(R.id.bottom_container));
    }

    @Override
    public void resumePlayback() {
        // Starts the exit flow with source 3.
        tryFinish(3);
    }

    @Override
    public boolean isLiveStarted() {
        // True only while the top users panel is showing.
        return topUsersPart != null && topUsersPart.isShowing();
    }

    @Override
    public String getLiveTitle() {
        return liveItem != null ? liveItem.location : "";
    }

    /**
     * Replaces anchorId and the cached anchor info only when the SDK reports a non-empty author
     * id, then passes the stream id on without forcing.
     */
    private void applyRoomInfo(RoomHandler.LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null) {
            return;
        }
        //主播id和streamid 可能变化
        if (liveRoomInfo.getAuthorInfo() != null
                && !TextUtils.isEmpty(liveRoomInfo.getAuthorInfo().mId)) {
            anchorId = liveRoomInfo.getAuthorInfo().mId;
            userInfo = liveRoomInfo.getAuthorInfo();
        }
        changeStreamId(liveRoomInfo.getLiveStreamId(), false);
    }

    private void startVoiceComment(String streamId) {
        // Each connect or reconnect replaces the processor; the old one is released before the new
        // one subscribes to feedSubject.
        if (voiceCommentTask != null) {
            voiceCommentTask.release();
        }
        voiceCommentTask = new VoiceCommentAudienceProcessor(feedSubject, streamId);
        voiceCommentTask.setListener(new VoiceCommentProcessor.StatusListener() {
            @Override
            public void onStatusChanged(String commentId, VoiceCommentMessage.Status status) {
                if (barragePresenter != null) {
                    barragePresenter.notifyMessagesChanged();
                }
            }
        });
        voiceCommentTask.startListening();
        //设置播放器回调
        LivePlayerController.getInstance().setOnLiveVoiceCommentListener(new KSLivePlayer.OnLiveVoiceCommentListener() {
            @Override
            public void onLiveVoiceComment(String commentId) {
                voiceCommentTask.playVoiceComment(commentId);
            }
        });
    }

    /**
     * 返回处理
     */
    @Override
    public void onBackPressed() {
        // Back closes the top users panel first, then the gift panel, and only with neither open
        // starts the exit flow with source 2.
        if (topUsersPart != null && topUsersPart.isShowing()) {
            topUsersPart.hide();
        } else if (giftComboPresenter != null && giftComboPresenter.isShowing()) {
            giftComboPresenter.dismiss();
        } else {
            tryFinish(2);
        }
    }

    /**
     * 尝试退出
     */
    private void tryFinish(int sourceType) {
        // The recorded source (1 from onSwipeBack, 2 from back, 3 from resumePlayback) is
        // sent as "type" by logLiveWindow.
        this.finishSource = sourceType;
        // State 1 while playing shows the float guide dialog; state 2 while playing goes straight
        // to the float check; any other state, or no established connection, moves on to the
        // follow confirmation.
        int entryState = LiveStore.getInstance().getLiveEntryState();
        LogManager.logDebug(logTag, "tryFinish->" + entryState);
        if (entryState == 1 && playStartTime > 0) {
            //引导开启悬浮窗
            HomeStore.getInstance().markLiveFloatGuideShown();
            DialogFactory factory = new CustomDialog.CustomDialogFactory(this)
                    .setTitle(R.string.float_alert_title)
                    .setMessage(R.string.float_alert_msg)
                    .setNegativeButton(R.string.float_alert_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel logs status 2 and closes the page without a float.
                            logLiveWindow(2);
                            finishPage(true);
                        }
                    })
                    .setPositiveButton(R.string.float_alert_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //开启悬浮窗
                            checkFloatAndShow();
                            SettingCache.getInstance().setLiveFloatEnabled(true);
                        }
                    });
            factory.show();
        } else if (entryState == 2 && playStartTime > 0) {
            checkFloatAndShow();
        } else {
            confirmFollowExit();
        }
    }

    /**
     * 退出确认， 同时关注主播
     */
    private void confirmFollowExit() {
        // 3 * 60 * 1000 is 180,000 ms. An unfollowed anchor after 200 s of play gets the dialog,
        // after 90 s the page closes at once; a negative elapsed time also shows the dialog.
        boolean followed = LiveStore.getInstance().isFollowed(anchorId);
        long pagePlayedTime = LivePlayerController.getInstance().getElapsedTime(System.currentTimeMillis());
        if (!followed && (pagePlayedTime < 0 || pagePlayedTime >= 3 * 60 * 1000)) {
            //弹框关注主播
            DialogFactory factory = new CustomDialog.CustomDialogFactory(this)
                    .setTitle(R.string.follow_anchor)
                    .setMessage(R.string.follow_anchor_desc)
                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishPage(true);
                        }
                    })
                    .setPositiveButton(R.string.follow_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The page and dialog close from the success callback; the follow
                            // click is reported as soon as the follow request is sent.
                            LiveRoomApi.getInstance().followAnchorById(anchorId, true, 3, streamId, new DataCallback() {
                                @Override
                                public void onDataSuccess(Object data) {
                                    finishPage(true);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDataError(Throwable ex) {
                                }
                            });
                            LiveReporter.reportFollowClick(true, 3);
                        }
                    });
            factory.show();
        } else {
            finishPage(true);
        }
    }

    /**
     * Without permission, the system settings screen opens and onResume finishes the flow through
     * pendingFloat.
     */
    private void checkFloatAndShow() {
        if (!FloatPermissionUtils.hasPermission(this)) {
            //设置界面
            pendingFloat = true;
            FloatPermissionUtils.requestPermission(this);
        } else {
            showFloatWindow();
        }
    }

    /**
     * 创建并显示悬浮窗
     */
    private void showFloatWindow() {
        // Without an established connection no float starts, but the page still closes.
        LogManager.logInfo(logTag, "showFloat->" + playStartTime);
        if (playStartTime > 0) {
            //确实开启悬浮窗口
            setMuted(true);
            logLiveWindow(1);
            //启动浮窗Service
            LiveWindowService.startFloat(anchorId, streamId, playerPresenter.getAspectRatio());
        }
        finishPage(true);
    }

    /**
     * 悬浮窗上报
     */
    private void logLiveWindow(int status) {
        // Status 1 is sent when the float starts, 2 when the guide is cancelled and 3 when
        // permission is still missing after returning.
        Bundle params = new Bundle();
        params.putString("kwaiID", anchorId);
        params.putString("liveID", streamId);
        params.putInt("type", finishSource);
        params.putInt("status", status);
        EventLogger.logEvent("ENTER_LIVE_WINDOW", params);
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public void showLoading2() {
        super.showLoading2();

        // Loads the Lottie loading bar and loops it until hideLoading2 cancels it.
        LottieUtils.loadAnimation(loadingView, "lottie/images",
                "lottie/live_loadingbar.json");
        loadingView.setRepeatCount(ValueAnimator.INFINITE);
        loadingView.playAnimation();
    }

    @Override
    public void hideLoading2() {
        super.hideLoading2();
        loadingView.cancelAnimation();
    }

    @Override
    protected Bundle getPageParams() {
        // Adds the anchor and stream ids to the base page parameters.
        Bundle params = super.getPageParams();
        params.putString("kwaiID", anchorId);
        params.putString("liveID", streamId);
        return params;
    }

    @Override
    protected String getPageName() {
        return "LIVE_ROOM";
    }

    /**
     * Set by the first join status report so later ones are dropped.
     */
    private boolean joinReported = false;

    /**
     * 进出直播间流程状态及错误码上报, 保证每次进出只上报一次
     */
    private void reportJoinStatus(int status, int errorCode) {
        // The first call wins: a pre-connect error reports status 3 with its code, and a later
        // established connection reports nothing; errorCode is added only for status 3.
        if (!joinReported) {
            joinReported = true;
            Bundle params = new Bundle();
            params.putInt("source", entrySource);
            params.putString("kwaiID", anchorId);
            params.putString("liveID", streamId);
            params.putInt("status", status);
            if (status == 3) {
                params.putInt("errorCode", errorCode);
            }
            EventLogger.logEvent("CLICK_JOIN_LIVE_ROOM_STATUS", params);
        }
    }

    /**
     * 返回处理
     */
    @Override
    protected void onSwipeBack() {
        // Each swipe closes at most one overlay, in this order; only with none of the listed views
        // showing does it start the exit flow with source 1.
        if (giftComboPresenter != null && giftComboPresenter.isShowing()) {

        } else if (userCardView != null && userCardView.isShowing()) {
            userCardView.dismiss();
        } else if (bindCardView != null && bindCardView.isShowing()) {
            bindCardView.dismiss();
        } else if (topUsersPart != null && topUsersPart.isShowing()) {
            topUsersPart.hide();
        } else {
            tryFinish(1);
        }
    }

    private void ensureGiftCombo() {
        // Built once and reused; while the panel is open the barrage and bottom bar are hidden,
        // and a rejected send opens the binding flow with mode 6.
        if (giftComboPresenter == null) {
            giftComboPresenter = new GiftBoxView(this);
            giftComboPresenter.setListener(new GiftBoxView.GiftBoxListener() {
                @Override
                public void onPanelVisibilityChanged(boolean visible) {
                    if (barragePresenter != null) {
                        if (visible) {
                            barragePresenter.setVisible(false);
                            bottomPresenter.setVisible(false);
                        } else {
                            barragePresenter.setVisible(true);
                            bottomPresenter.setVisible(true);
                        }
                    }
                }

                @Override
                public void onSendRejected() {
                    setViewMode(6);
                }
            });
        }
    }

    /**
     * Opens the full panel with the current ids and no login check, unlike showGiftCombo.
     */
    public void showComboPanel() {
        ensureGiftCombo();
        giftComboPresenter.setIds(anchorId, streamId);
        giftComboPresenter.show();
    }

    /**
     * 礼物面板and礼物连击 入口
     */
    public void showGiftCombo(final Gift gift) {
        // Logged-out viewers get the binding flow with mode 6 instead of the combo.
        if (!LiveRoomApi.getInstance().isKwaiLogin()) {
            setViewMode(6);
        } else {
            LogManager.logInfo(logTag, "showComboView");
            ensureGiftCombo();
            giftComboPresenter.setIds(anchorId, streamId);
            giftComboPresenter.showCombo(gift, mOutComboPb, mOutComboTv);
        }

    }

    /**
     * EventBus 通知礼物发出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftBoxView.GiftSentEvent event) {
        // Gifts sent for another stream are ignored.
        if (TextUtils.equals(event.liveId, streamId)) {
            event.message.mLiveAssistantType = 0;
            giftPresenter.showGift(event.message);
            List<QLiveMessage> list = new ArrayList<>();
            // The id joins the viewer's user id and a fresh HandlerHelper id with an underscore,
            // and the message enters the barrage through onMessages like any other.
            event.message.setId(LiveRoomApi.getInstance().getKwaiUserId2() + "_" + HandlerHelper.nextId());
            list.add(event.message);
            onMessages(list);
        }
    }

    @Override
    public boolean isAudienceMode() {
        // True until the page starts finishing.
        return !isFinishing();
    }

    private void ensurePkPart() {
        // Created once per activity on the first successful pre-connect, with the ids current at
        // that time.
        if (pkAudiencePart == null) {
            pkAudiencePart = new LivePkAudiencePart(this, mRootContainer, new LivePkAudiencePart.PkAudienceCallback() {
                @Override
                public void onPkInfoClick(UserInfo user, String liveId) {
                    // Opens the user card with page source 5, then sets the PK live id, replacing
                    // the null that onUserEnter set.
                    LiveRoomActivity.this.onUserEnter(user, 5);
                    if (userCardView != null){
                        userCardView.setLiveId(liveId);
                    }
                }

                @Override
                public void onPkEnd() {
                    // The card is closed only when it is showing as the PK ends.
                    if (userCardView != null && userCardView.isShowing()){
                        userCardView.dismiss();
                    }
                }
            });
            pkAudiencePart.initPk(anchorId, streamId);
        }
    }

    private void releasePkPart() {
        // Nulling the field lets ensurePkPart build a new part if it runs after this.
        if (pkAudiencePart != null) {
            pkAudiencePart.release();
            pkAudiencePart = null;
        }
    }
}
