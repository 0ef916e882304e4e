/*
 * Renders like and comment notifications about a moment as chat items. onBind picks the like or
 * comment path from the message type and fills the emoji or the comment text. It then hands the
 * moment info to bindInfo, which inflates a stub once per presenter and fills one of two layouts:
 * a compact card with a small image, title and description, or a larger preview sized by
 * layoutImage. Taps open a profile or the moment's detail screen and log a click event with a
 * bundle built during the bind. Long presses on the bubble or emoji forward to the listener.
 */
package com.valtalix.android.kinder.message.chat;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.square.SquareDetailActivity;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.message.extend.BaseMomentInfo;
import com.valtalix.android.kinder.message.extend.MCommentInfo;
import com.valtalix.android.kinder.message.extend.MCommentMessage;
import com.valtalix.android.kinder.message.extend.MLikeInfo;
import com.valtalix.android.kinder.message.extend.MLikeMessage;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.MomentLike;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

public class MsgMomentPresenter extends ImageBackgroundPresenter {

    /**
     * These optional views are null when the item layout does not contain them.
     */
    @Nullable
    @BindView(R.id.iv_moment_like)
    ImageView likeEmoji;

    @Nullable
    @BindView(R.id.message)
    EmojiTextView commentView;

    @Nullable
    @BindView(R.id.iv_text_bg)
    ImageView bgView;

    @BindView(R.id.ll_top_view)
    View topLayout;

    ChatMessage message;

    MessageOperationListener listener;

    /**
     * Root of the inflated stub; it stays null until bindInfo first finds the stub, and every view
     * below is looked up from it once.
     */
    private View inflatedView;

    /**
     * Only one bar is shown, chosen by whether the current user sent the message.
     */
    private View bar1;
    private View bar2;

    /**
     * Card used for types 2000 and 2001: a 52dp image plus title and description.
     */
    private View commonLayout;
    private KwaiImageView commonImage;
    private TextView commonTitle;
    private TextView commonDesc;

    /**
     * Preview used for every other type; the image frame is sized by layoutImage and hidden when
     * there is nothing to show.
     */
    private View profileLayout;
    private View profileImageFrame;
    private KwaiImageView profileImage;
    private View playIcon;
    private TextView imageNumText;
    private TextView profileTitle;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        // Types 2000, 2002 and 2004 are cast to MLikeMessage, and every other type to
        // MCommentMessage, so a message of neither class throws.
        boolean moment = message.getMsgType() == 2000 || message.getMsgType() == 2002 || message.getMsgType() == 2004;
        if (moment) {
            MLikeInfo info = ((MLikeMessage) message).getLikeInfo();
            if (info != null) {
                likeEmoji.setBackgroundResource(MomentLike.getEmojiRes(info.likeType, "msg"));
                bindInfo(info);
            }
        } else {
            MCommentInfo info = ((MCommentMessage) message).getCommentInfo();
            // Only comments get the bubble background; likes show the emoji instead.
            boolean isMine = TextUtils.equals(message.getSender(), KwaiApp.ME.getId());
            setImageBackground(bgView, isMine);

            if (info != null) {
                commentView.setText(info.comment);

                bindInfo(info);
            }
        }
        // Long-press listeners are attached whenever the views exist, even when the info was null.
        if (bgView != null) {
            bgView.setOnLongClickListener(longClickListener);
        }
        if (likeEmoji != null) {
            likeEmoji.setOnLongClickListener(longClickListener);
        }
    }

    private void bindInfo(BaseMomentInfo info) {
        // A ViewStub removes itself from its parent when inflated, so later lookups return null
        // and later binds reuse the cached views.
        if (inflatedView == null) {
            ViewStub stub = topLayout.findViewById(R.id.stub_moment);
            if (stub != null) {
                inflatedView = stub.inflate();
                bar1 = inflatedView.findViewById(R.id.view_bar_1);
                bar2 = inflatedView.findViewById(R.id.view_bar_2);

                commonLayout = inflatedView.findViewById(R.id.ll_common_say);
                commonImage = commonLayout.findViewById(R.id.iv_moment_image);
                commonTitle = commonLayout.findViewById(R.id.tv_moment_title);
                commonTitle.getPaint().setFakeBoldText(true);
                commonDesc = commonLayout.findViewById(R.id.tv_moment_desc);

                profileLayout = inflatedView.findViewById(R.id.ll_profile_say);
                profileImageFrame = profileLayout.findViewById(R.id.fl_image_p);
                profileImage = profileLayout.findViewById(R.id.iv_moment_image_p);
                playIcon = profileLayout.findViewById(R.id.view_play_icon);
                imageNumText = profileLayout.findViewById(R.id.tv_image_num_p);
                profileTitle = profileLayout.findViewById(R.id.tv_moment_title_p);
                profileTitle.getPaint().setFakeBoldText(true);
            }
        }
        // If the stub was never found, nothing below runs and the moment views stay unfilled.
        if (inflatedView != null) {
            if (TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
                //自己发出去的
                ViewUtils.hide(bar1);
                ViewUtils.show(bar2);
            } else {
                ViewUtils.hide(bar2);
                ViewUtils.show(bar1);
            }
            //日志统计数据
            Bundle bundle = new Bundle();
            // Each bind builds a fresh bundle, which the click listeners below capture: action is
            // 1 for types 2000 and 2002 and 2 otherwise, and target is the sender's id.
            bundle.putInt("type", info.getItemType(message.getMsgType()));
            boolean isLike = message.getMsgType() == 2000 || message.getMsgType() == 2002;
            bundle.putInt("action", isLike ? 1 : 2);
            bundle.putString("itemid", info.itemId);
            bundle.putString("target", message.getSender());

            if (message.getMsgType() == 2000 || message.getMsgType() == 2001) {
                ViewUtils.hide(profileLayout);
                ViewUtils.show(commonLayout);
                commonImage.bindUrl(info.imageUrl, ScreenUtils.dpToPx(52), ScreenUtils.dpToPx(52));
                commonTitle.setText(info.title);
                commonDesc.setText(info.desc);
                ClickUtils.setClickListener(commonLayout, view -> {
                    // On the current user's own message, the other party is fetched from the user
                    // cache by target id; otherwise the user comes from the item returned by
                    // getMyFeedItem.
                    User user;
                    if (TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
                        user = UserInfoManager.getInstance().getUser(message.getTarget(), false);
                    } else {
                        user = HomeCardStore.getInstance().getMyFeedItem().userInfo;
                    }
                    // Source 3 with a resolved user opens that profile; any other case, including
                    // a null user, opens the detail screen by item id.
                    if (info.source == 3 && user != null) {
                        ProfileActivity.startProfileForUser(getActivity(), user, 5);
                    } else {
                        SquareDetailActivity.startByMid(getActivity(), info.itemId, 5);
                    }
                    EventLogger.logEvent("CLICK_TALK_ITEM_MESSAGE", bundle);
                });
            } else {
                ViewUtils.hide(commonLayout);
                ViewUtils.show(profileLayout);
                profileTitle.setText(info.title);

                // Both overlays start invisible and appear only for source 3: the play icon when
                // there is video, otherwise the photo count, such as "3" for three photos.
                ViewUtils.makeInvisible(playIcon);
                ViewUtils.makeInvisible(imageNumText);
                if (info.source == 3) {
                    if (info.videoInfo != null) {
                        ViewUtils.show(playIcon);
                    } else if (info.imageInfos != null) {
                        ViewUtils.show(imageNumText);
                        imageNumText.setText(String.valueOf(info.imageInfos.size()));
                    }
                }

                ViewUtils.show(profileImageFrame);
                // A video cover takes precedence; without a cover URL the photo list is tried
                // instead.
                if (info.videoInfo != null && !TextUtils.isEmpty(info.videoInfo.getCoverImgUrl())) {
                    final String coverUrl = info.videoInfo.getCoverImgUrl();
                    // With known dimensions the preview is laid out at once. Otherwise the URL is
                    // first loaded without a target size, and layoutImage runs once the decoded
                    // size arrives, loading the URL again at the computed size.
                    if (info.videoInfo.height > 0 && info.videoInfo.width > 0) {
                        layoutImage(info.videoInfo.height, info.videoInfo.width, coverUrl);
                    } else {
                        profileImage.bindUrl(coverUrl, new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                if (imageInfo != null) {
                                    layoutImage(imageInfo.getHeight(), imageInfo.getWidth(), coverUrl);
                                }
                            }
                        });
                    }

                    // If there is neither a cover nor any photo, the image frame is hidden and its
                    // click listener cleared.
                    ClickUtils.setClickListener(profileImage, v -> openMomentDetail(info, bundle));
                } else if (info.imageInfos != null && info.imageInfos.size() > 0) {
                    // Only the first photo sets the preview's size and image.
                    PhotoInfo p = info.imageInfos.get(0);
                    final String imageUrl = p.getUrl();
                    if (p.height > 0 && p.width > 0) {
                        layoutImage(p.height, p.width, imageUrl);
                    } else {
                        profileImage.bindUrl(imageUrl, new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                if (imageInfo != null) {
                                    layoutImage(imageInfo.getHeight(), imageInfo.getWidth(), imageUrl);
                                }
                            }
                        });
                    }
                    ClickUtils.setClickListener(profileImage, v -> openMomentDetail(info, bundle));
                } else {
                    ViewUtils.hide(profileImageFrame);
                    profileImage.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Logs the click, then opens the detail screen with a Moment built from the info. That Moment
     * is stored on the info on the first click, so later clicks reuse it together with the author
     * resolved at that time.
     */
    private void openMomentDetail(BaseMomentInfo info, Bundle bundle) {
        EventLogger.logEvent("CLICK_TALK_ITEM_MESSAGE", bundle);

        User user;
        if (TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
            user = UserInfoManager.getInstance().getUser(message.getTarget(), false);
        } else {
            user = HomeCardStore.getInstance().getMyFeedItem().userInfo;
        }
        // A momentInfo that is already present is passed through unchanged; otherwise only the id,
        // video, photos and author are filled in.
        if (info.momentInfo == null) {
            info.momentInfo = new Moment();
            info.momentInfo.itemId = info.itemId;
            info.momentInfo.videoInfo = info.videoInfo;
            info.momentInfo.imageInfos = info.imageInfos;
            info.momentInfo.authorInfo = user;
        }
        SquareDetailActivity.start(getActivity(), info.momentInfo, 5);
    }

    /**
     * Fits the preview into a 120dp box by its longer side, keeping the aspect ratio except that
     * very tall images are capped at 9:16. It then aligns the frame to the sender's side and loads
     * the URL at the computed size.
     */
    private void layoutImage(int height, int width, String imageUrl) {
        int targetSize = ScreenUtils.dpToPx(120);
        int destHeight;
        int destWidth;
        if (height > width) {
            // Portraits at least as tall as 16:9 get a fixed 9:16 box: with a 360px target, height
            // 2400 and width 1080 give 202 by 360, since 21600 ≥ 17280.
            if (height * 9 >= width * 16) {
                destWidth = targetSize * 9 / 16;
                destHeight = targetSize;
            } else {
                // Less elongated portraits scale their width: height 1200 and width 1000 give 300
                // wide by 360 high.
                destWidth = targetSize * width / height;
                destHeight = targetSize;
            }
        } else {
            // Square and landscape images take the full width: width 1000 and height 500 give 360
            // by 180, and a square gives 360 by 360; integer division truncates each result.
            destHeight = targetSize * height / width;
            destWidth = targetSize;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
        layoutParams.width = destWidth;
        layoutParams.height = destHeight;
        profileImage.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) profileImageFrame.getLayoutParams();
        // The frame sits right for the current user's own messages and left for others.
        if (TextUtils.equals(KwaiApp.ME.getId(), message.getSender())) {
            lp.gravity = Gravity.RIGHT;
        } else {
            lp.gravity = Gravity.LEFT;
        }
        profileImageFrame.setLayoutParams(lp);

        profileImage.bindUrl(imageUrl, destWidth, destHeight);
    }

    /**
     * Shared by the bubble and the emoji; it reads the message field at press time and consumes
     * the long press.
     */
    private View.OnLongClickListener longClickListener = v -> {
        if (listener != null) {
            listener.onMessageView(v, message);
        }
        return true;
    };
}
