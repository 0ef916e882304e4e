/*
 * Fetches the latest moment of the chat partner through MomentStore and shows it as a card
 * inflated into the top area. The usual time and message views are hidden while this presenter is
 * bound. The card appears when LastMomentCache reports a changed item, or on later loads after it
 * was shown on the first. A like toggle calls the like and unlike endpoints, and tapping the card
 * opens the detail screen. firstLoad and shown persist across binds of the same presenter and
 * decide event logging and the one-time scroll request.
 */
package com.valtalix.android.kinder.message.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.square.SquareDetailActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.extend.LocalExtendMessage;
import com.valtalix.android.kinder.model.response.MomentDetailResponse;
import com.valtalix.android.kinder.moments.cache.LastMomentCache;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.HandlerHelper;

public class LastMomentPresenter extends ImageBackgroundPresenter {
    @BindView(R.id.message_time)
    View timeView;
    @BindView(R.id.ll_msg_container)
    View msgLayout;
    @BindView(R.id.ll_top_view)
    View topLayout;

    MessageOperationListener callback;
    ChatMessage message;

    private View lastMomentView;
    private KwaiImageView coverView;
    private TextView tipView;
    private TextView textView;
    private TextView timeTextView;
    private View likeView;
    /**
     * The tag includes the instance hash so log lines from different rows can be told apart.
     */
    private final String tag = "InstantMessageLast@" + hashCode();
    /**
     * Passed to fetchMoments on every bind. It turns false only after the first successful fetch.
     */
    private boolean firstLoad = true;//初次加载

    /**
     * True once the card has been shown on the first load. It keeps the card visible on later
     * loads even when the cache reports no change, and it is reset when the card is hidden.
     */
    private boolean shown = false;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        if (message != null) {
            // These views are hidden on every bind, whatever the fetch later returns.
            ViewUtils.hideAll(timeView, msgLayout);
            MomentStore.getInstance().fetchMoments(message.getSender(), firstLoad, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    MomentDetailResponse localContent = (MomentDetailResponse) data;
                    setMomentInfo(localContent);
                    // Cleared only after setMomentInfo, so that call still sees the first-load
                    // state.
                    firstLoad = false;
                }

                @Override
                public void onDataError(Throwable throwable) {
                    ViewUtils.hide(lastMomentView);
                }
            });
        }

    }

    private void setMomentInfo(final MomentDetailResponse localContent) {
        Logger.logInfo(tag, "setMomentInfo");
        if (localContent != null && localContent.momentInfo != null) {
            // Because && binds tighter than ||, there are four cases. A first load with a changed
            // item shows the card. A first load with an unchanged item hides it. A later load
            // shows it if shown is true, and otherwise only when the item changed.
            if (!firstLoad && shown ||
                    LastMomentCache.getInstance().isChanged(message.getSender(), localContent.momentInfo.itemId)) {

                // Only the first load sets shown and logs the show event with the item type.
                if (firstLoad) {
                    shown = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", localContent.momentInfo.getItemType());
                    EventLogger.logShowEvent("PULL_CHAT_INTRO_SUCCESS", bundle);
                }
                // The message is cast to LocalExtendMessage. When its isEnabled() is false, the
                // item id is saved for this sender, and later isChanged checks compare against it.
                if (!((LocalExtendMessage) message).isEnabled()) {
                    Logger.logInfo(tag, "setLastMoment");
                    LastMomentCache.getInstance().saveLastMoment(message.getSender(), localContent.momentInfo.itemId);
                }

                // The stub is inflated once per presenter and the found views are cached in
                // fields. After inflation the stub is gone from the hierarchy, so it is not looked
                // up again.
                if (lastMomentView == null) {
                    ViewStub lastMomentStub = (ViewStub) topLayout.findViewById(R.id.stub_last_moment);
                    if (lastMomentStub != null) {
                        lastMomentView = lastMomentStub.inflate();
                        tipView = (TextView) lastMomentView.findViewById(R.id.tv_moment_tip);
                        coverView = (KwaiImageView) lastMomentView.findViewById(R.id.iv_moment_image);
                        textView = (TextView) lastMomentView.findViewById(R.id.tv_moment_text);
                        textView.getPaint().setFakeBoldText(true);
                        timeTextView = (TextView) lastMomentView.findViewById(R.id.tv_moment_time);
                        likeView = lastMomentView.findViewById(R.id.iv_moment_like);
                    }
                }
                ViewUtils.show(lastMomentView);
                // Item type 3 shows no cover. Other types show one only when getCoverImage returns
                // a non-null image.
                if (localContent.momentInfo.itemType == 3) {
                    ViewUtils.hide(coverView);
                } else {
                    PhotoInfo coverImage = localContent.momentInfo.getCoverImage();
                    if (coverImage != null) {
                        ViewUtils.show(coverView);
                        // The url is stored as a view tag, so rebinding with the same cover skips
                        // reloading the 60dp square image.
                        if (!TextUtils.equals(coverImage.getUrl(), (String) coverView.getTag(R.id.tag_img_url))) {
                            coverView.setImageUrl(coverImage.getUrl(), DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60));
                            coverView.setTag(R.id.tag_img_url, coverImage.getUrl());
                        }
                    }
                }
                tipView.setText(localContent.momentTip);
                // A non-empty momentText is shown in place of the item content.
                if (TextUtils.isEmpty(localContent.momentText)) {
                    textView.setText(localContent.momentInfo.getContent());
                } else {
                    textView.setText(localContent.momentText);
                }
                timeTextView.setText(localContent.momentInfo.getTimeStr(false));
                likeView.setSelected(localContent.momentInfo.liked);
                // The click checks network first, then profile completeness, then toggles the
                // like. It flips the local liked flag and the view selection before the request
                // returns.
                ClickUtils.setClickListener(likeView, v -> {
                    if (!NetworkUtils3.isNetworkAvailable()) {
                        ToastUtil.showToast(R.string.home_loading_fail);
                    } else if (!KwaiApp.ME.isProfileComplete()) {
                        CommonDialog.showProfileGuide(getActivity(), 4);
                    } else if (!likeView.isSelected()) {
                        localContent.momentInfo.liked = true;
                        likeView.setSelected(true);
                        KwaiApp.getKinderService().squareLike(localContent.momentInfo.itemId, localContent.momentInfo.llsid, "other", MainActivity.getLaunchFlag(), "chat")
                                .map(new ResultUnwrapper<>())
                                .subscribe(result -> {
                                    ToastUtil.showToast(R.string.like_success);
                                }, throwable -> {
                                    // Session-expiry errors go to ExceptionHandler's session
                                    // handling. Any other error shows the like-failed message.
                                    if (!ExceptionHandler.handleSessionExpired(throwable)) {
                                        ExceptionHandler.showErrorRes(throwable, R.string.like_failed);
                                    }
                                });
                    } else {
                        localContent.momentInfo.liked = false;
                        likeView.setSelected(false);
                        KwaiApp.getKinderService().squareUnlike(localContent.momentInfo.itemId)
                                .map(new ResultUnwrapper<>())
                                .subscribe(result -> {
                                    ToastUtil.showToast(R.string.unlike_success);
                                }, throwable -> ExceptionHandler.showErrorRes(throwable, R.string.unlike_failed));
                    }
                });
                Logger.logInfo(tag, "moveToBottom->" + firstLoad);
                // Only on the first load, a task posted 100 ms later calls callback.onPause, which
                // the inline note ties to moving to the bottom. callback must still be set when it
                // fires.
                if (firstLoad) {
                    HandlerHelper.postDelayed(() -> {
                        //定位到底部
                        callback.onPause();
                    }, 100);
                }

                // Tapping the card opens the moment detail screen and logs a click event with the
                // item type.
                ClickUtils.setClickListener(lastMomentView, v -> {
                    SquareDetailActivity.start(getActivity(), localContent.momentInfo, 5);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", localContent.momentInfo.getItemType());
                    EventLogger.logClickEvent("CLICK_CHAT_INTRO", bundle);
                });
            } else {
                // Resetting shown means later loads show the card again only if the cache reports
                // a changed item.
                shown = false;
                Logger.logInfo(tag, "showLastMoment gone");
                ViewUtils.hide(lastMomentView);
            }
        } else {
            // A null response or a null momentInfo also hides the card.
            ViewUtils.hide(lastMomentView);
        }
    }

}
