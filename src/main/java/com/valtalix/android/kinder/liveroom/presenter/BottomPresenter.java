/*
 * Drives the live room's bottom bar: a comment field that opens an input dialog, a gift button and
 * an outside gift shortcut. onBind wires the listeners, onResume shows or hides the gift views
 * from the remote config and the default gift, and onDestroy dismisses a visible dialog. Comment
 * and gift actions first check the login state; without login the host is switched to a view mode
 * and the action is skipped. After the send request succeeds, the comment is passed back to the
 * host as a local CommentMessage.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.kwai.gzone.live.opensdk.model.Gift;
import com.kwai.gzone.live.opensdk.model.message.CommentMessage;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.gift.GiftManager;
import com.valtalix.android.kinder.liveroom.utils.LiveUserConverter;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.moments.ui.CmtInputDialog;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.HandlerHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomPresenter extends Presenter {

    @BindView(R.id.send_msg_et)
    EditText mSendEt;

    @BindView(R.id.bottom_container)
    View mBottomContainer;

    @BindView(R.id.iv_gift)
    ImageView mGiftIv;

    @BindView(R.id.iv_gift_outside)
    KwaiImageView mGiftOutsideIv;

    @BindView(R.id.fl_gift_outside)
    View mGiftOutsideLayout;

    private CmtInputDialog commentDialog;
    private boolean isGiftPressed;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        super.onBind();

        // Opening the combo panel needs login and a LiveRoomActivity host; the click event is
        // logged whether or not the user is logged in.
        ClickUtils.setSingleClickListener(mGiftIv, view -> {
            if (ensureLoggedIn(6)) {
                ((LiveRoomActivity) getActivity()).showComboPanel();
            }

            Bundle bundle = new Bundle();
            bundle.putLong("kwaiID", getKwaiUserId());
            bundle.putString("liveID", getLiveId());
            EventLogger.logEvent("CLICK_GIFT_SEND", bundle);
        });

        // On ACTION_DOWN the dialog takes the place of typing in the field; returning true for
        // every event keeps the EditText's own touch handling from running.
        mSendEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ensureLoggedIn(2)) {
                            showCommentDialog();
                        }
                        break;

                    default:
                        break;
                }

                return true;
            }
        });

        // This listener only animates the press; the click listener comes from showGiftOutside.
        mGiftOutsideLayout.setOnTouchListener(new BottomPresenter.GiftOutsideTouchListener());
    }

    /**
     * Shown only when the url is non-empty and the config enables gifts, with the image loaded at
     * 36 dp square; the listener is set either way, even on a hidden layout.
     */
    public void showGiftOutside(String giftImgUrl, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(giftImgUrl) && RequestHelper.getConfig().liveOpenGift) {
            ViewUtils.show(mGiftOutsideLayout);
            mGiftOutsideIv.bindUrl(giftImgUrl, ScreenUtils.dpToPx(36), ScreenUtils.dpToPx(36));
        } else {
            ViewUtils.hide(mGiftOutsideLayout);
        }
        ClickUtils.setClickListener(mGiftOutsideLayout, listener);
    }

    @Override
    protected void onResume() {
        // With gifts enabled, the outside gift shows the default gift's first image when it has
        // one; otherwise the outside layout keeps its current visibility. With gifts disabled only
        // the gift button is hidden.
        if (RequestHelper.getConfig().liveOpenGift) {
            ViewUtils.show(mGiftIv);

            Gift gift = GiftManager.getInstance().getDefaultGift();
            if (gift != null && gift.mImageUrl != null && gift.mImageUrl.size() > 0) {
                ViewUtils.show(mGiftOutsideLayout);
                mGiftOutsideIv.bindUrl(gift.mImageUrl.get(0).mUrl, ScreenUtils.dpToPx(36), ScreenUtils.dpToPx(36));
            }
        } else {
            ViewUtils.hide(mGiftIv);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismissAllowingStateLoss lets this run after the activity has saved its state; the
        // reference is dropped only when the dialog was visible.
        if (commentDialog != null && commentDialog.isVisible()) {
            commentDialog.dismissAllowingStateLoss();
            commentDialog = null;
        }
    }

    public void dismissCommentDialog() {
        if (commentDialog != null && commentDialog.isVisible()) {
            commentDialog.dismissImmediately();
        }
    }

    private void showCommentDialog() {
        initCommentDialog();
        // The dialog is built once and reused; the host must be a FragmentActivity.
        commentDialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager());
    }

    private String getLiveId() {
        if (getActivity() instanceof LiveRoomListener) {
            return ((LiveRoomListener) getActivity()).getLiveId();
        }
        return "";
    }

    /**
     * Returns 0 when there is no listener host or current user, or when the id does not parse as a
     * number.
     */
    private long getKwaiUserId() {
        long kwaiUserId = 0;
        if (getActivity() instanceof LiveRoomListener
                && ((LiveRoomListener) getActivity()).getCurrentUser() != null) {

            try {
                kwaiUserId =
                        Long.parseLong(((LiveRoomListener) getActivity()).getCurrentUser().mId);
            } catch (Throwable ignored) {
            }
        }

        return kwaiUserId;
    }

    public boolean isCommentDialogShowing() {
        boolean isComment = false;
        if (commentDialog != null && commentDialog.isVisible()) {
            isComment = true;
        }
        // Logs the state on every call as a side effect.
        Log.w(TAG, "isCommentsListInTouching show=" + isComment);
        return isComment;
    }

    /**
     * The type is passed through to setViewMode. Without a LiveRoomListener only a toast is
     * shown. Returns the state before any login attempt, so the caller's action is skipped this
     * time.
     */
    private boolean ensureLoggedIn(int type) {
        boolean logged = LiveRoomApi.getInstance().isKwaiLogin();
        if (!logged) {
            if (getActivity() instanceof LiveRoomListener) {
                ((LiveRoomListener) getActivity()).setViewMode(type);
            } else {
                ToastUtil.showToast(R.string.please_bind_kwai);
            }
        }
        return logged;
    }


    /**
     * Built once; later calls keep the existing dialog and its submit listener.
     */
    private void initCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CmtInputDialog();
            commentDialog.setHint(KwaiApp.getAppContext().getString(R.string.say_something_live));
            commentDialog.setSubmitListener(new CmtInputDialog.OnSubmitListener() {
                @Override
                public void onSubmit(String cmt) {
                    // Empty input sends nothing and is not reported.
                    if (!TextUtils.isEmpty(cmt)) {
                        LiveRoomApi.sendComment(getKwaiUserId(), getLiveId(), cmt, new DataCallback() {
                            @Override
                            public void onDataSuccess(Object o) {
                                LiveItem.LiveUser liveUser = LiveRoomApi.getInstance().getLiveUser();
                                // The local comment needs a valid live user and a LiveRoomListener
                                // host. Its id joins the user id and a counter value from
                                // HandlerHelper, and it goes to onMessages as a one-item list with
                                // sort rank 0.
                                if (liveUser != null && liveUser.isValid()) {
                                    if (getActivity() instanceof LiveRoomListener) {
                                        String userId = liveUser.userId;
                                        CommentMessage message = (CommentMessage) new CommentMessage()
                                                .setId(userId + "_" + HandlerHelper.nextId())
                                                .setUser(LiveUserConverter.toUserInfo(liveUser))
                                                .setContent(cmt)
                                                .setTime(System.currentTimeMillis())
                                                .setSortRank(0).cast();
                                        List<QLiveMessage> messages = new ArrayList<>();
                                        messages.add(message);
                                        ((LiveRoomListener) getActivity()).onMessages(messages);
                                    }
                                }
                            }

                            @Override
                            public void onDataError(Throwable throwable) {
                                ExceptionHandler.showErrorRes(throwable, R.string.send_msg_err);
                            }
                        });

                        // Reported as soon as the request is issued, before its result is known.
                        LiveReporter.reportSendComment(String.valueOf(getKwaiUserId()), getLiveId());
                    }
                }
            });
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(mBottomContainer);
        } else {
            ViewUtils.makeInvisible(mBottomContainer);
        }
    }

    /**
     * Scales the outside gift up on press and back on release or cancel; isGiftPressed ensures the
     * recover animation only follows an enlarge.
     */
    class GiftOutsideTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //按下效果
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                switch (view.getId()) {
                    case R.id.fl_gift_outside:
                        Animator scaleEnlarge = AnimatorInflater.loadAnimator(KwaiApp.getAppContext(), R.anim.scale_enlarge11);
                        scaleEnlarge.setDuration(150);
                        scaleEnlarge.setTarget(mGiftOutsideLayout);
                        scaleEnlarge.start();
                        isGiftPressed = true;
                        break;
                    default:
                }
            } else if (isGiftPressed && (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                Animator scaleRecover = AnimatorInflater.loadAnimator(KwaiApp.getAppContext(), R.anim.scale_recover);
                scaleRecover.setDuration(150);
                scaleRecover.setTarget(mGiftOutsideLayout);
                scaleRecover.start();
                isGiftPressed = false;
            }
            // Returning false lets the view's own touch handling run, so its click listener still
            // fires.
            return false;
        }
    }
}
