/*
 * Shows an animated greeting message in a chat list. onBind picks a gendered still image or Lottie
 * animation from the sender's gender and plays the animation only when SayHiManager has no record
 * of this greeting; it records the greeting once playback passes a set point. The message and
 * listener fields are filled before onBind, and loadLottieAnimation reads isFemale, so onBind must
 * set that first. onUnbind and onDestroy stop any running animation, and onDestroy also drops the
 * update listener.
 */
package com.valtalix.android.kinder.message.chat;

import android.animation.ValueAnimator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.cache.SayHiManager;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.StringUtils;

public class MsgSayHiPresenter extends ImageBackgroundPresenter {

    @BindView(R.id.fl_sayhi)
    View sayHiLayout;

    @BindView(R.id.iv_msg_an_sayhi)
    View imageView;

    @BindView(R.id.view_lottie_sayhi)
    LottieAnimationView sayHiView;

    MessageOperationListener listener;

    ChatMessage message;

    /**
     * Set on every bind and read later by loadLottieAnimation, including from the click handler.
     */
    private boolean isFemale = false;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        if (this.message != null
                && this.message instanceof CustomMsg) {
            // Assume female unless the sender's gender is known
            isFemale = true;
            String sender = this.message.getSender();
            // The record key is the target's id for own messages and the sender's id for received
            // ones, so it is always the other user in the chat, qualified by isMe.
            boolean isMe = StringUtils.equals(sender, KwaiApp.ME.getId());
            if (isMe) {
                isFemale = (KwaiApp.ME.gender == User.Gender.FEMALE);
            } else {
                User user = UserInfoManager.getInstance().getUser(sender, false);
                if (user != null) {
                    isFemale = (user.gender == User.Gender.FEMALE);
                }
            }

            // A message whose state is 0 always shows the still image; any other state plays the
            // animation unless SayHiManager already holds this peer.
            boolean hasPlay = true;
            if (this.message.getMessageState() != 0) {
                hasPlay = SayHiManager.getInstance().isSayHi(isMe, isMe ? this.message.getTarget() : this.message.getSender());
            }
            LogManager.logInfo(TAG, "hasPlay->" + hasPlay + "," + isMe);

            if (isFemale) {
                imageView.setBackgroundResource(R.drawable.sayhi_an_stop_pic_girl);
            } else {
                imageView.setBackgroundResource(R.drawable.sayhi_an_stop_pic_boy);
            }
            // Stopping first keeps a recycled view from carrying a previous item's animation into
            // this binding.
            if (sayHiView.isAnimating()) {
                sayHiView.cancelAnimation();
            }
            if (hasPlay) {
                ViewUtils.hide(sayHiView);
                ViewUtils.show(imageView);
            } else {
                ViewUtils.show(sayHiView);
                ViewUtils.hide(imageView);
                loadLottieAnimation();
                sayHiView.playAnimation();
            }

            // Clearing before adding keeps a recycled view from piling up one listener per bind.
            sayHiView.removeAllUpdateListeners();
            sayHiView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation != null) {
                        if (animation.getAnimatedValue() != null) {
                            float value = (float) animation.getAnimatedValue();
                            // Once the animated value exceeds 0.34 the animation pauses there and
                            // the peer is recorded, so a later bind with a non-zero state finds it
                            // and shows the still image.
                            if (value > 0.34) {
                                sayHiView.pauseAnimation();
                                SayHiManager.getInstance().addSayHi(isMe,
                                        isMe ? message.getTarget() : message.getSender());
                            }
                        }
                    }
                }
            });

            sayHiLayout.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onMessageView(view, MsgSayHiPresenter.this.message);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            });

            // A tap always reloads and replays the animation, which again pauses past 0.34 and
            // records the greeting.
            ClickUtils.setOnClickListener(sayHiLayout, view -> {
                if (sayHiView.isAnimating()) {
                    sayHiView.cancelAnimation();
                }
                ViewUtils.show(sayHiView);
                ViewUtils.hide(imageView);
                loadLottieAnimation();
                sayHiView.playAnimation();
            });
        }
    }

    private void loadLottieAnimation() {
        if (isFemale) {
            LottieUtils.loadAnimation(sayHiView, "lottie/images", "lottie/sayhi_girl.json");
        } else {
            LottieUtils.loadAnimation(sayHiView, "lottie/images", "lottie/sayhi_boy.json");
        }
        // A repeat count of 0 plays the loaded animation once.
        sayHiView.setRepeatCount(0);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        if (sayHiView != null
                && sayHiView.isAnimating()) {
            sayHiView.cancelAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sayHiView != null
                && sayHiView.isAnimating()) {
            sayHiView.cancelAnimation();
        }
        if (sayHiView != null) {
            sayHiView.removeAllUpdateListeners();
        }
    }
}
