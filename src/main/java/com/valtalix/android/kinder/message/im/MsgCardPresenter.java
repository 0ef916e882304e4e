/*
 * Renders a profile card for a CustomMessage. A card from another user is shown with that user's
 * looping, muted head video, a title line and a fixed notice, while a card sent by the current
 * user is hidden along with its notice. The sender's details come from UserInfoManager's cache at
 * bind time or, on a miss, from a later UserBatch event on the default EventBus, which the
 * presenter registers for in onCreate. onDestroy unregisters it and stops and releases the video
 * player.
 */
package com.valtalix.android.kinder.message.im;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgCardPresenter extends RecyclerPresenter {

    ChatMessage message;

    @BindView(R.id.ll_card)
    LinearLayout llCard;

    @BindView(R.id.msg_video)
    CardVideoPlayerView playerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_notice)
    TextView tvNotice;

    MsgOperationListener listener;

    /**
     * This field is filled only by onMessageEvent; onBind reads the cache into a local variable
     * instead.
     */
    private User user;

    @Override
    protected void onCreate() {
        super.onCreate();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Log.d("MsgCardPresenter", "onCreate");
    }

    @Override
    protected void onBind() {
        Log.d("MsgCardPresenter", "onBind");
        if (message == null) {
            return;
        }

        if (!(message instanceof CustomMessage)) {
            return;
        }

        // Compares the logged-in user's id with the sender, and hides both the card and the notice
        // when the current user sent it.
        if (StringUtils.isEqual(KwaiApp.ME.getId(), message.getSenderId())) {
            llCard.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        } else {
            llCard.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.VISIBLE);
            User user = UserInfoManager.getInstance().getUser(message.getSenderId(), false);
            // On a cache miss the card stays visible with whatever title and video its views
            // already hold, until a UserBatch for this sender arrives.
            if (user != null) {
                showCardInfo(user);
            }

            tvNotice.setText("你们互相喜欢了对方，可以开始聊天了");

            llCard.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUrlClick(message.getSenderId());
                }
            });

            // Returning true consumes the long press, so no click fires after it.
            llCard.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onMessageLongClick(v, message);
                }
                return true;
            });
        }
    }

    private void showCardInfo(User user) {
        Log.d("MsgCardPresenter", "showCardInfo");
        if (user.headVideo != null) {
            String playUrl = user.headVideo.videoUrl.getUrl();
            // 216 by 162 dp is a 4:3 box. setRatio receives 16·162/(9·216) = 2592/1944 ≈ 1.33, and
            // the dp-to-px factor roughly cancels out of it.
            int width = ScreenUtils.dipToPx(getContext(), 216);
            int height = ScreenUtils.dipToPx(getContext(), 162);
            playerView.setPosterUri(user.headVideo.getCoverImgUrl(), height, width);
            playerView.setRatio(16.f * height / (9.f * width));
            playerView.setAudioEnabled(false);
            playerView.setLooping(true);
            // The MD5 of the play URL serves as the video id, so the same URL always maps to the
            // same id.
            String videoId = Md5Util.md5Hex(playUrl);
            playerView.setDataSource(playUrl, "", videoId);
        }

        // The title reads name, age with its suffix, zodiac, and the place text when poiInfo is
        // present, joined by full-width commas.
        StringBuilder s = new StringBuilder(user.name);
        s.append("，").append(user.getAge()).append("岁，").append(user.getZodiac());
        if (user.poiInfo != null) {
            s.append("，").append(user.poiInfo.getText());
        }
        tvTitle.setText(s.toString());
        tvDesc.setText("你好，很高兴认识你");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBatch event) {
        if (event == null || event.users == null || message == null) {
            return;
        }

        for (int i = 0; i < event.users.size(); i++) {
            if (event.users.get(i) != null && StringUtils.isEqual(event.users.get(i).userId, message.getSenderId())) {
                // A user already held in the field for this sender is kept over the event's copy.
                if (user == null || !StringUtils.isEqual(user.userId, message.getSenderId())) {
                    user = event.users.get(i);

                }
                showCardInfo(user);
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.d("MsgCardPresenter", "onDestroy");

        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
    }
}
