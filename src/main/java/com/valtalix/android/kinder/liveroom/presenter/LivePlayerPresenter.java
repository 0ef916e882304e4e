/*
 * Plays one live stream into a TextureView through the shared LivePlayerController, showing a mask
 * image and a looping loading animation while the stream starts. onCreate registers for EventBus
 * network events and a content-view layout listener, onBind creates the VideoRenderer, and
 * onDestroy removes both registrations. playUrls picks a stream URL and hands it to preparePlayer.
 * Player errors and later network reconnects send the last URL back into preparePlayer. When the
 * video size changes, the renderer is resized and the gift and comment panels are placed for
 * portrait or landscape video.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.gzone.live.opensdk.model.CDNUrl;
import com.kwai.logger.LogManager;
import com.kwai.video.ksliveplayer.KSLiveConstants;
import com.kwai.video.ksliveplayer.KSLivePlayer;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LivePlayerController;
import com.valtalix.android.kinder.liveroom.render.VideoRenderer;
import com.valtalix.android.kinder.liveroom.utils.SwitchBackgroundHelper;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.SafeTextureView;
import com.velbeno.utility.NetworkMonitor;
import com.velbeno.utility.NetworkUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlayerPresenter extends BasePresenter implements TextureView.SurfaceTextureListener, KSLivePlayer.OnVideoSizeChangedListener {

    /**
     * Margin in pixels that is passed to every VideoRenderer.resize call.
     */
    private static final int DEFAULT_MARGIN = ScreenUtils.dpToPx(84.0F);

    @BindView(R.id.texture_view)
    SafeTextureView mTextureView;
    @BindView(R.id.texture_view_framelayout)
    FrameLayout mTextureFrameLayout;

    @BindView(R.id.live_loading)
    LottieAnimationView mLiveLoading;

    @BindView(R.id.player_mask_iv)
    KwaiImageView mPlayMaskIv;

    @BindView(R.id.gift_container)
    View mGiftView;
    @BindView(R.id.comment_container)
    View mMsgView;

    /**
     * The hash code keeps log lines from different presenter instances apart.
     */
    private String logTag = "LivePlayer@" + hashCode() + "LiveTAG";

    // 0: 初始, 1: 空闲, 2: 准备中
    int playState = 0;

    /**
     * Created in onBind, so updateLayout and onVideoSizeChanged must not run before the presenter
     * is bound.
     */
    private VideoRenderer renderer;
    /**
     * The last URL handed to preparePlayer, kept so that error and reconnect handlers can prepare
     * the same stream again.
     */
    private CDNUrl currentUrl;

    private boolean trafficNoticeShown;
    private boolean mobileDataAllowed;
    /**
     * Set when the player reports an error and cleared at the start of each prepare; the network
     * event handlers only retry while it is set.
     */
    private boolean needRetry;
    View contentView;

    /**
     * Last non-zero video size, used when the controller briefly reports zero.
     */
    private int videoWidth, videoHeight;

    public void setMobileDataAllowed(boolean mobileDataAllowed) {
        this.mobileDataAllowed = mobileDataAllowed;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The listener stays on the activity's content view until onDestroy removes it. In the live
        // window service there is no activity, and so no content view.
        contentView = getActivity() == null ? null : getActivity().findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.addOnLayoutChangeListener(layoutChangeListener);
        }
        LottieUtils.setAnimation(mLiveLoading, "lottie/images", "lottie/live_loadingbar.json");
        mLiveLoading.setRepeatCount(ValueAnimator.INFINITE);

        //这里做一个轻微的放大操作
        mTextureView.setScaleX(1.00001f);
        // The surface reaches the player only through onSurfaceTextureAvailable, so this listener
        // must be set before the view's surface is created.
        mTextureView.setSurfaceTextureListener(this);

    }

    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // An oldBottom of 0 means the first layout pass, which is skipped; only later height
            // changes, such as the window resizing, re-fit the video to the content view's new
            // size.
            if (bottom != oldBottom && oldBottom > 0) {
                LogManager.logInfo(logTag, "onLayoutChange->" + top + "," + bottom + ", old->" + oldTop + "," + oldBottom);
                if (renderer != null) {
                    renderer.resize(getAspectRatio(), DEFAULT_MARGIN, right - left, bottom - top);
                }
            }
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        /*视频背景防切*/
        if (!SwitchBackgroundHelper.setSwitchBackground(mPlayMaskIv)) {
        }

        ViewUtils.show(mPlayMaskIv);

        // A new renderer is made on each bind and replaces any earlier one.
        renderer = new VideoRenderer(mTextureView);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (contentView != null) {
            contentView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * The first entry that is non-null and has a non-empty URL is chosen; when none qualifies,
     * null is passed on and preparePlayer leaves playState at 1 without starting playback.
     */
    public void playUrls(final List<CDNUrl> urls) {
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        if (urls.size() > 0) {
            CDNUrl cdnUrl = null;
            for (CDNUrl item : urls) {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    cdnUrl = item;
                    break;
                }
            }
            LivePlayerController.getInstance().initPlayer(cdnUrl);
            // The controller is initialised and given this size listener before prepare, so the
            // first size report reaches onVideoSizeChanged.
            LivePlayerController.getInstance().setOnVideoSizeChangedListener(this);

            preparePlayer(cdnUrl);

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogManager.logDebug(logTag, "onSurfaceTextureAvailable->" + surface + "," + width + "," + height);
        LivePlayerController.getInstance().setSurface(surface);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        LogManager.logDebug(logTag, "onSurfaceTextureSizeChanged->" + surface + "," + width + "," + height);

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void preparePlayer(CDNUrl cdnUrl) {
        LogManager.logDebug(logTag, "prepare");

        // On a mobile network the traffic toast may show, at most once and only when mobile data
        // was allowed.
        if (NetworkUtils.isMobileNetworkConnected(getContext())) {
            showTrafficNotice();
        }

        currentUrl = cdnUrl;
        needRetry = false;

        playState = 1;

        if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.getUrl())) {
            playState = 2;

            try {
                // Events 100, 102 and 103 hide the mask, show the loading animation and hide it
                // again; any other event is ignored.
                LivePlayerController.getInstance().prepare(cdnUrl, new KSLivePlayer.OnEventListener() {
                    @Override
                    public void onEvent(@KSLiveConstants.KSLivePlayerEventType int event, int msg) {
                        switch (event) {
                            case 100:
                                ViewUtils.hide(mPlayMaskIv);
                                break;
                            case 102:
                                showLoading();
                                break;
                            case 103:
                                hideLoading();
                                break;
                        }
                    }
                }, new KSLivePlayer.OnErrorListener() {
                    @Override
                    public void onError(@KSLiveConstants.KSLivePlayerErrorType int errorCode, int what) {
                        LogManager.logDebug(logTag, "onError->" + errorCode + "," + what);
                        showLoading();
                        needRetry = true;
                        // A connected network retries at once with the stored URL; otherwise
                        // needRetry stays set and a later Wifi or mobile connected event triggers
                        // the retry.
                        if (NetworkUtils.isNetworkConnected(getContext()) && currentUrl != null) {
                            preparePlayer(currentUrl);
                        }
                    }
                });

            } catch (Throwable throwable) {
                // A failed prepare drops back to the idle state and the error goes to the shared
                // handler.
                playState = 1;
                throwable.printStackTrace();

                ExceptionHandler.handle(throwable);
            }
        }
    }

    public void updateLayout() {
        int parentWidth, parentHeight;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so those cases fall back to
        // the measured size; an explicit pixel size in the layout params wins even before layout
        // has run.
        if (mTextureFrameLayout.getLayoutParams().width > 0) {
            //如果设置过大小,使用layoutparams中的宽高
            parentWidth = mTextureFrameLayout.getLayoutParams().width;
            parentHeight = mTextureFrameLayout.getLayoutParams().height;
        } else {
            parentWidth = mTextureFrameLayout.getWidth();
            parentHeight = mTextureFrameLayout.getHeight();
        }
        renderer.resize(getAspectRatio(), DEFAULT_MARGIN, parentWidth, parentHeight);
    }

    public float getAspectRatio() {
        // For a 720 by 1280 video this gives 720 / 1280 = 0.5625.
        return getVideoWidth() * 1.0f / getVideoHeight();
    }

    public int getVideoWidth() {
        int width = LivePlayerController.getInstance().getVideoWidth();
        // A zero from the controller keeps the cached width, so a brief zero does not collapse the
        // layout.
        videoWidth = width == 0 ? videoWidth : width;
        return videoWidth;
    }

    public int getVideoHeight() {
        int height = LivePlayerController.getInstance().getVideoHeight();
        videoHeight = height == 0 ? videoHeight : height;
        return videoHeight;
    }

    public void showLoading() {
        // The views are cleared on unbind, so callbacks that arrive later must not touch them.
        if (mLiveLoading != null) {
            mLiveLoading.setVisibility(View.VISIBLE);
            mLiveLoading.playAnimation();
        }
    }

    public void hideLoading() {
        if (mLiveLoading != null) {
            mLiveLoading.setVisibility(View.GONE);
            mLiveLoading.cancelAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkMonitor.MobileConnectedEvent event) {
        // Prepares again only after an error and only when nothing is playing, then asks the
        // controller to resume its connection.
        if (needRetry) {
            if (!LivePlayerController.getInstance().isPlaying() && currentUrl != null) {
                preparePlayer(currentUrl);
                LivePlayerController.getInstance().resumeConnect();
            }
        }
        showTrafficNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkMonitor.WifiConnectedEvent event) {
        if (needRetry) {
            if (!LivePlayerController.getInstance().isPlaying() && currentUrl != null) {
                preparePlayer(currentUrl);
                LivePlayerController.getInstance().resumeConnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkMonitor.DisconnectedEvent event) {
    }

    private void showTrafficNotice() {
        // The toast shows at most once per presenter and only after setMobileDataAllowed(true).
        if (!trafficNoticeShown && mobileDataAllowed) {
            ToastUtil.showToast(R.string.traffic_notice);
            trafficNoticeShown = true;
        }
    }


    private void logMessage(String msg) {
        LogManager.logWarning(logTag, msg);
    }


    @Override
    public void onVideoSizeChanged(int width, int height) {
        logMessage("onVideoSizeChanged " + width + " " + height + " mVideoWidth=" + videoWidth + " mVideoHeight" + videoHeight);
        // Resizes only when the size differs from the cached one; the renderer reads the size from
        // the controller, so the cache may be updated afterwards.
        if (videoWidth != width || videoHeight != height) {
            updateLayout();
        }
        videoHeight = height;
        videoWidth = width;

        // These casts need the texture view and gift view to sit inside FrameLayouts.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        FrameLayout.LayoutParams giftParams = (FrameLayout.LayoutParams) mGiftView.getLayoutParams();

        ViewGroup.LayoutParams msgParams = mMsgView.getLayoutParams();
        // Portrait video keeps the gift panel 256 dp above the bottom and the comment panel at 172
        // dp.
        if (width < height) {
            // 礼物面板
            giftParams.gravity = Gravity.BOTTOM;
            giftParams.topMargin = 0;
            giftParams.bottomMargin = ScreenUtils.dpToPx(256.0F);

            // 评论面板
            msgParams.height = ScreenUtils.dpToPx(172.0F);
        } else {
            // 礼物面板
            giftParams.gravity = Gravity.TOP;
            // Places the gift panel's top 150 dp above the bottom edge of the video view.
            giftParams.topMargin = params.topMargin + params.height - ScreenUtils.dpToPx(150.0F);
            giftParams.bottomMargin = 0;

            // 评论面板
            int remainHeight = (contentView != null ? contentView : mMsgView.getRootView()).getHeight() - params.topMargin - params.height - ScreenUtils.dpToPx(60.0F);

            // With an extra panel and under 202 dp left, the comment panel gives up a further 30
            // dp; for example 400 px left at 3 px per dp becomes 400 - 90 = 310 px. Otherwise it
            // takes what is left, capped at 172 dp.
            if (LivePlayerController.getInstance().hasExtraPanel() && remainHeight < ScreenUtils.dpToPx(202.0F)) {
                msgParams.height = remainHeight - ScreenUtils.dpToPx(30.0F);
            } else if (remainHeight < ScreenUtils.dpToPx(172.0F)) {
                msgParams.height = remainHeight;
            } else {
                msgParams.height =ScreenUtils.dpToPx(172.0F);
            }

        }
        mGiftView.setLayoutParams(giftParams);
        mMsgView.setLayoutParams(msgParams);
    }


}
