/*
 * Renders a profile card message. For messages from others it shows the sender's profile as a
 * muted, looping video with age, place, hometown, name, a super-like badge and photo and moment
 * counts; for the current user's own card messages the card, container and avatar are hidden.
 * showCardInfo draws from a User taken either from UserInfoManager at bind time or from a later
 * UserBatch event, and onDestroy stops and releases the video player. Taps pass the sender id to
 * onUrlClick and long presses go to onMessageView.
 */
package com.valtalix.android.kinder.message.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.LocaleUtil;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgCardPresenter extends ImageBackgroundPresenter {
    /**
     * Last user kept by onMessageEvent for this sender; onBind draws from a local lookup instead.
     */
    private User user;
    ChatMessage message;
    MessageOperationListener listener;

    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.msg_video)
    CardVideoPlayerView playerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;  //Title
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.view_super_like)  //超级喜欢标志
            View superLikeIcon;
    @BindView(R.id.ll_info_m)
    View layoutSummary;
    @BindView(R.id.view_line_summary)
    View summarySpace;
    @BindView(R.id.tv_info_m_say)  //朋友圈
            TextView sayTv;

    @BindView(R.id.tv_info_m_kwai)
    TextView kwaiTv;
    @BindView(R.id.tv_info_m_pic)
    TextView picTv;

    @BindView(R.id.ll_msg_container)
    View llContainer;
    @BindView(R.id.fl_avatar)
    View avatarFl;

    @Override
    protected void onBind() {
        LogManager.logInfo(TAG, "onBind");

        if (message == null) {
            return;
        }

        if (!(message instanceof CustomMsg)) {
            return;
        }

        // Cards sent by the current user are not shown at all.
        if (StringUtils.isEqual(KwaiApp.ME.getId(), message.getSender())) {
            ViewUtils.hide(llCard);
            ViewUtils.hide(llContainer);
            ViewUtils.hide(avatarFl);
        } else {
            ViewUtils.show(llCard);
            ViewUtils.show(llContainer);
            ViewUtils.show(avatarFl);

            // Only a cached user is drawn here; when it is null the card keeps its current content
            // until a UserBatch event brings the user.
            User user = UserInfoManager.getInstance().getUser(message.getSender(), false);
            if (user != null) {
                showCardInfo(user);
            }

            ClickUtils.setOnClickListener(llCard, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The sender id is what gets passed, not a link.
                        listener.onUrlClick(message.getSender());
                    }
                }
            });

            llCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onMessageView(v, message);
                    }
                    // Always consumes the long press, even without a listener.
                    return true;
                }
            });
        }
    }

    private void showCardInfo(User user) {
        LogManager.logInfo(TAG, "showCardInfo");

        if (user.headVideo != null) {
            // The card is 162 by 216 dp; these sizes go to the poster and to the texture scale.
            final int cardHeight = ScreenUtils.dpToPx(getContext(), 216.0F);
            final int cardWidth = ScreenUtils.dpToPx(getContext(), 162.0F);
            playerView.setPosterUri(user.headVideo.getCoverImgUrl(), cardWidth, cardHeight);

            final String url = user.headVideo.getVideoUrl();
            if (!StringUtils.isEmpty(url)) {
                // Scales the texture by the card's aspect over 9:16: 162*16 / (216*9) = 2592 /
                // 1944 ≈ 1.33; the density factor cancels, so the value is the same on every
                // screen.
                playerView.setTextureScale(cardWidth * 16f / (cardHeight * 9f), false);
                playerView.setAudioEnabled(false);
                playerView.setLooping(true);
                // The MD5 of the URL is passed with it as the content hash.
                final String contentHash = Md5Util.md5Hex(url);
                playerView.playUrl(url, "", contentHash);
            }
        }

        /**
         * Title 编辑
         */
        StringBuilder title = new StringBuilder();
        //所在地 和 年龄
        final int age = user.getAge();
        // Parts join with a Chinese comma: age 25 and a visible place P give "25岁，现在P", and a
        // hometown H then adds "，家乡在H".
        if (age > 0) {
            title.append(age);
            title.append("岁");
        }

        if (user.poiInfo != null && !user.poiInfo.isHidden()) {
            if (title.length() > 0) {
                title.append("，");
            }
            title.append("现在");
            title.append(user.poiInfo.getText());
        }
        // Shown before the hometown is resolved; in that branch the text is set only inside the
        // callback.
        ViewUtils.show(tvTitle);
        if(!StringUtils.isEmpty(user.locale)){
            // With a locale, age, place and hometown are written together once the callback runs;
            // without one, an empty title hides the view and a non-empty one is set at once.
            LocaleUtil.resolveLocale(user.locale, locale -> {
                // 老家
                if (title.length() > 0) {
                    title.append("，");
                }
                title.append("家乡在");
                title.append(LocaleUtil.formatLocale(locale));
                tvTitle.setText(title.toString());
            });
        }else if(title.length() == 0) {
            ViewUtils.hide(tvTitle);
        } else {
            tvTitle.setText(title.toString());
        }
        tvName.setText(user.getName());

        //是否开通超级喜欢
        if (user.superLike) {
            ViewUtils.show(superLikeIcon);
        } else {
            ViewUtils.makeInvisible(superLikeIcon);
        }

        //info bottom
        boolean showBottomInfo = false;
        // The photo count shows only when above 1.
        int photoSize = user.getImgNumber();
        if (photoSize > 1) {  //照片
            picTv.setText(String.valueOf(photoSize));
            ViewUtils.show(picTv);
            showBottomInfo = true;
        } else {
            ViewUtils.hide(picTv);
        }

        // Moments need a positive count, a non-empty list and a common config that does not close
        // them.
        if (user.momentCount > 0 && !CollectionUtils.isEmpty(user.momentInfos)
                && !RequestHelper.getCommonConfig().closeMoment) { // 朋友圈
            sayTv.setText(String.valueOf(user.momentCount));
            ViewUtils.show(sayTv);
            showBottomInfo = true;
        } else {
            ViewUtils.hide(sayTv);
        }

        // kwaiTv is hidden in every case.
        ViewUtils.hide(kwaiTv);

        // The summary row and its divider appear if either count is shown.
        if (showBottomInfo) {
            ViewUtils.showAll(layoutSummary, summarySpace);
        } else {
            ViewUtils.hideAll(layoutSummary, summarySpace);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBatch users) {
        // Null batches or lists are ignored, and the break stops at the first matching entry.
        if (users != null && users.users != null) {
            for (int i = 0; i < users.users.size(); i++) {
                if (users.users.get(i) != null &&
                        StringUtils.isEqual(users.users.get(i).userId, message.getSender())) {
                    // Only the first matching user for the current sender is kept; later batches
                    // redraw the card from that stored user.
                    if (this.user == null || !StringUtils.isEqual(this.user.userId, message.getSender())) {
                        this.user = users.users.get(i);
                    }
                    showCardInfo(this.user);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.logInfo(TAG, "onDestroy");

        // Stops and releases the player so the looping video does not go on after the row is gone.
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
    }
}
