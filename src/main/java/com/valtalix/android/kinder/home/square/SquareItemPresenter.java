/*
 * Binds one moment to its list cell and keeps the cell in step with that moment's send and like
 * state. onBind is the entry point: it logs a show event, sizes and loads the cover, fills the
 * text, counters and author block, picks the description text and wires the click handlers. Every
 * width here starts from half the screen width less 12dp, and the cover height is derived from it.
 * refreshDescription runs on each bind, again after a resend, and once more through a delayed task
 * that onDestroy cancels. The like and delete handlers update the moment object in place and post
 * EventBus events so other screens can follow.
 */
package com.valtalix.android.kinder.home.square;

import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils3;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.LogReporter;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.LogItem;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.TextMeasureUtils;
import com.valtalix.android.kinder.widget.UserAgeView;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class SquareItemPresenter extends BasePresenter {
    @BindView(R.id.rl_user_info_a)
    View userLayoutA;
    @BindView(R.id.rl_user_info_b)
    View userLayoutB;
    @BindView(R.id.iv_user_avatar)
    KwaiImageView avatarView;
    @BindView(R.id.iv_user_avatar_b)
    KwaiImageView avatarViewB;
    @BindView(R.id.tv_user_name)
    TextView nameTv;
    @BindView(R.id.tv_user_name_b)
    TextView nameTvB;

    @BindView(R.id.view_age)
    UserAgeView ageView;
    @BindView(R.id.view_age_b)
    UserAgeView ageViewB;

    @BindView(R.id.tv_friend)
    TextView friendView;
    @BindView(R.id.tv_friend_b)
    TextView friendViewB;

    @BindView(R.id.view_like)
    View likeView;

    @BindView(R.id.iv_like)
    View likeIv;

    @BindView(R.id.tv_like_cnt)
    TextView likeCntTv;
    @BindView(R.id.tv_id_info)
    TextView idTv;
    @BindView(R.id.iv_item_cover)
    KwaiImageView coverView;
    @BindView(R.id.ll_image_num)
    View numLayout;
    @BindView(R.id.tv_image_num)
    TextView imgNumTv;
    @BindView(R.id.tv_content)
    TextView contentTv;
    @BindView(R.id.tv_text_content)
    TextView textContentTv;
    @BindView(R.id.iv_item_cover_shadow)
    View textShadow;

    @BindView(R.id.tv_desc)
    TextView descTv;
    @BindView(R.id.tv_text_sending)
    TextView sendingTv;

    @BindView(R.id.vip_label)
    View vipIcon;
    @BindView(R.id.vip_label_b)
    View vipIconB;

    @BindView(R.id.rl_user_info)
    View userLayout;

    @BindView(R.id.ll_moment_info)
    View infoLayout;

    /**
     * The item being shown. onBind returns at once when it is null; the other methods read it
     * without a null check, so they assume it is set.
     */
    Moment moment;
    Map<String,Object> extras;
    /**
     * Supplies the source type, which picks the layout, location text and padding rules below, and
     * receives cover, info, avatar and dislike actions.
     */
    SquareItemListener feedSource;
    /**
     * The cell's index in the list, written to the show event, the reporter item and the logs.
     */
    int position;

    @Override
    protected void onBind() {
        // A missing moment leaves every view as the previous bind left it.
        if (moment == null) {
            LogManager.logWarning("SquareItemPresenter", "moment == null");
            return;
        }
        LogManager.logInfo("SquareItemPresenter", position + "->onBind->" + moment.toString());

        Bundle extras = new Bundle();
        extras.putString("source", FeedSourceUtils.getSourceName(feedSource.getSourceType()));
        extras.putInt("itemSrc", moment.source);
        extras.putInt("itemtype", moment.getItemType());
        extras.putInt("location", position);
        extras.putString("itemid", moment.getRealId());
        if (moment.authorInfo != null) {
            extras.putString("target", moment.authorInfo.getId());
        }

        EventLogger.logShowEvent("TALK_ITEM_SHOW", extras);
        LogItem item = new LogItem();
        item.type = feedSource.getSourceType();
        item.itemId = moment.getRealId();
        item.llsid = moment.llsid;
        item.position = position;
        LogReporter.getInstance().report(item);

        // For source types other than 1 and 2, a text item's overlay text is pinned to the cover's
        // bottom edge instead of sitting above it. The rule is changed on the shared layout params
        // and is not restored by this method.
        if (feedSource.getSourceType() != 1
                && feedSource.getSourceType() != 2) {
            // 文本
            if (moment.itemType == 3) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textContentTv.getLayoutParams();
                lp.removeRule(RelativeLayout.ABOVE);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_item_cover);
            }
        }

        // Only image items (type 2) with a non-empty image list show the count badge. A single
        // image keeps the badge layout but hides the number.
        if (moment.itemType == 2 &&!CollectionUtils.isEmpty(moment.imageInfos)) {
            ViewUtils.show(numLayout);
            if (moment.imageInfos.size() == 1) {
                // 一张图，不显示了
                ViewUtils.hide(imgNumTv);
            } else {
                ViewUtils.show(imgNumTv);
                imgNumTv.setText(String.valueOf(moment.imageInfos.size()));
            }
        } else {
            ViewUtils.hide(numLayout);
        }

        likeIv.setSelected(moment.liked);
        likeCntTv.setText(String.valueOf(moment.likeCnt));
        // Text items (type 3) put the trimmed content on the cover with a shadow behind it. Other
        // types use the plain content view below the cover, so exactly one of the two text views
        // is visible when there is content.
        if (!StringUtils.isEmpty(moment.getContent())) {
            if (moment.itemType == 3) {
                ViewUtils.hide(contentTv);
                ViewUtils.showAll(textContentTv, textShadow);
                textContentTv.setText(moment.getContent().trim());
            } else {
                contentTv.setText(moment.getContent());
                ViewUtils.show(contentTv);
                ViewUtils.hideAll(textContentTv, textShadow);
            }
        } else {
            ViewUtils.hideAll(contentTv, textContentTv, textShadow);
        }

        // set cover size
        PhotoInfo coverImage = moment.getCoverImage();
        // A cover image with a URL takes priority. Text items size the cover from their line
        // count. Other items use the stored dimensions when the width is known; otherwise the
        // image is loaded first and the cell is resized once the decoded size arrives.
        if (coverImage != null && !StringUtils.isEmpty(coverImage.getUrl())) {
            if (moment.itemType == 3) {
                setTextCoverSize(moment.getContent(), coverImage.getUrl());
            } else {
                // cover
                if (coverImage.width > 0) {
                    setCoverSize(coverImage.height, coverImage.width, coverImage.getUrl());
                } else {
                    coverView.bindUrl(coverImage.getUrl(), new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            if (imageInfo != null) {
                                setCoverSize(imageInfo.getHeight(), imageInfo.getWidth(), coverImage.getUrl());
                            }
                        }
                    });
                }
            }
        }
        else {
            // 文本特殊设置一下cover
            if (moment.itemType == 3 && moment.authorInfo != null) {
                setTextCoverSize(moment.getContent(), moment.authorInfo.getCover());
            }
            // 视频cover
            if (moment.itemType == 1 && moment.videoInfo != null &&
                    !StringUtils.isEmpty(moment.videoInfo.getVideoUrl())) {
                VideoInfo info = moment.videoInfo;
                if (info.width > 0) {
                    setCoverSize(info.height, info.width, info.getVideoUrl());
                } else {
                    coverView.bindUrl(info.getVideoUrl(), new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            if (imageInfo != null) {
                                // The decoded size is written back to the video info, so the next
                                // bind of the same moment takes the direct setCoverSize branch
                                // without waiting for the load.
                                info.width = imageInfo.getWidth();
                                info.height = imageInfo.getHeight();
                                setCoverSize(imageInfo.getHeight(), imageInfo.getWidth(), info.getVideoUrl());
                            }
                        }
                    });
                }
            }
        }

        // Source types 3 and 4 never show the author block. Elsewhere the block appears only when
        // author info exists, and momentListType 0 selects layout A while any other value selects
        // layout B.
        if (feedSource.getSourceType() == 3
                || feedSource.getSourceType() == 4) {
            // 取消掉作者信息
            ViewUtils.makeInvisible(userLayout);
        } else {
            if (moment.authorInfo != null) {
                ViewUtils.show(userLayout);
                if (RequestHelper.getAbTestResponse().momentListType == 0) {
                    bindAuthorInfoA();
                } else {
                    bindAuthorInfoB();
                }
            }
        }

        // A nonzero status that is older than fifteen minutes (900000 ms) is marked failed as
        // status 2. For example, a moment created 16 minutes ago gives 960000 > 900000, so the
        // failure text and the resend click are shown.
        if (moment.status != 0) {
            // 超过15分钟才触发
            if (System.currentTimeMillis() - moment.getCreateTime() > 15 * 1000 * 60) {
                // failed
                moment.status = 2;
                descTv.setText(R.string.moments_send_fail);
                ClickUtils.setClick(descTv, v -> showResendDialog(moment));
                ViewUtils.hide(sendingTv);
            } else {
                refreshDescription();
                // Clears any resend click left on this view from an earlier bind.
                descTv.setOnClickListener(null);
            }
        } else {
            refreshDescription();
            descTv.setOnClickListener(null);
        }

        ClickUtils.setClick(coverView, v -> {
            feedSource.onMomentViewClick(moment, coverView);
        });

        // The info area opens the same view as the cover and also passes the cover view along.
        ClickUtils.setClick(infoLayout, v -> {
            feedSource.onMomentViewClick(moment, coverView);
        });

        // Returning true consumes the long press, so no normal click follows the dislike.
        ClickUtils.setLongClick(coverView, v -> {
            feedSource.onMomentDislike(moment);
            return true;
        });

        ClickUtils.setOnClick(likeView, view -> {
            toggleLike();
        });
    }

    /**
     * Re-runs refreshDescription after a delay so the short "sent" text turns into the normal time
     * string. onDestroy removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshDescription();
        }
    };

    /**
     * Builds the description line from an optional location and a time or send-state string, and
     * shows or fades the centred sending hint.
     */
    private void refreshDescription() {
        String locationStr = "";
        if (moment.poiInfo != null) {
            // Source type 1 reads the recommendation location; all other sources read the plain
            // location.
            if (feedSource.getSourceType() == 1) {
                locationStr = moment.poiInfo.getRecoLocation();
            } else {
                locationStr = moment.poiInfo.getLocation();
            }
        }
        if (!StringUtils.isEmpty(locationStr)) {
            locationStr = locationStr.replace("", "").replace("", "");
        }
        else if (moment.status != 0 || moment.authorInfo != null && StringUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId())) {
            locationStr = ResourceUtils.getString(R.string.moments_sending_loc);
        }

        String timeStr = "";
        if (moment.isSending()) {
            timeStr = ResourceUtils.getString(R.string.moments_in_sending);
            ViewUtils.show(sendingTv);
            sendingTv.setText(R.string.moments_in_sending_center);
        } else {
            long time = System.currentTimeMillis();
            // For the first 800 ms after publish, when a client sequence is present, the text
            // shows the send-ok state. The task is then posted to fire 2000 ms after publish time.
            // For example, 300 ms elapsed gives a 1700 ms delay; by then more than 800 ms have
            // passed, so the rerun takes the normal branch and fades the hint out.
            if (time - moment.publishTs < 800 && !StringUtils.isEmpty(moment.clientSeq)) {
                // 显示特殊文案
                timeStr = ResourceUtils.getString(R.string.moments_in_send_ok);
                // 重复触发一次
                HandlerHelper.postDelayed(refreshTask, 2000 - (time - moment.publishTs));
                ViewUtils.show(sendingTv);
                sendingTv.setText(R.string.moments_in_send_ok);
            } else {
                timeStr = moment.getListTimeStr(feedSource.getSourceType() == 1);
                // Fades only when the hint is visible, so cells that never showed it are not
                // animated on every bind.
                if (sendingTv.getVisibility() == View.VISIBLE) {
                    // 淡出发送中提示
                    sendingTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                    ViewUtils.hide(sendingTv);
                }
            }
        }

        // 只显示距离和时间戳，距离剩下不多时隐藏距离
        if (StringUtils.isEmpty(locationStr)) {
            descTv.setText(timeStr);
        } else {
            // The location is kept only when the time and location text, the like count and a 46dp
            // allowance fit in half the screen width less 6dp. At density 3 on a 1080px screen:
            // 380 + 30 + 138 = 548 > 522, so only the time is shown.
            float textWidth = TextMeasureUtils.getTextWidth(timeStr + "" + locationStr, descTv);
            float likeWidth = TextMeasureUtils.getTextWidth(String.valueOf(moment.likeCnt), likeCntTv);
            int maxWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12)) / 2;
            if (textWidth + ScreenUtils.dpToPx(46) + likeWidth > maxWidth) {
                // 显示不下就不显示位置
                descTv.setText(timeStr);
            } else {
                descTv.setText(timeStr + "" + locationStr);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.logInfo("SquareItemPresenter", "onDestroy->" + position);
        // Stops a pending refresh from touching this cell's views after the presenter is
        // destroyed.
        HandlerHelper.removeCallbacks(refreshTask);
    }

    /**
     * 文本设置图片大小，没有图片则不处理
     */
    private void setTextCoverSize(String text, String imageUrl) {
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }

        int screenWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12)) / 2;
        int imageWidth = screenWidth;
        int textLineCount = 0;
        // Text is laid out 16dp narrower than the cover, which is the width each line's measured
        // width is divided by.
        int textWidth = screenWidth - ScreenUtils.dpToPx(16);
        int imageHeight = screenWidth;
        if (!StringUtils.isEmpty(text)) {
            text = text.trim();
            LogManager.logInfo("SquareItemPresenter", "setImageSizeForText->" + text);
            TextPaint paint = textContentTv.getPaint();
            TextPaint newPaint = new TextPaint(paint);
            int start = 0, end = 0;
            end = text.indexOf('\n');
            if (end == -1) {
                // 如果没有换行，就按一行算
                float lineWidth = (int) Layout.getDesiredWidth(text, newPaint);
                // Each newline-separated segment counts as round(width / textWidth) + 1 lines. At
                // a 474px text width, a 600px segment gives (int)(1.27 + 0.5) + 1 = 2, and an
                // empty segment between two newlines gives 1.
                textLineCount += (int) (lineWidth / textWidth + 0.5) + 1;
                LogManager.logInfo("SquareItemPresenter", "setImageSizeForText textWidth->" + lineWidth);
            } else {
                while (end >= 0) {
                    float lineWidth = (int) Layout.getDesiredWidth(text, start, end - start, newPaint);
                    LogManager.logInfo("SquareItemPresenter", "setImageSizeForText lineWidth->" + lineWidth + ","
                            + start + "," + end);
                    textLineCount += (int) (lineWidth / textWidth + 0.5) + 1;
                    start = end + 1;
                    end = text.indexOf('\n', start);
                }
                // Counts the text after the last newline; trimming removed any trailing newline,
                // so a final empty segment is not counted.
                end = text.length();
                if (start < end) {
                    float lineWidth = (int) Layout.getDesiredWidth(text, start, end - start, newPaint);
                    LogManager.logInfo("SquareItemPresenter", "setImageSizeForText lineWidth->" + lineWidth + ","
                            + start + "," + end);
                    textLineCount += (int) (lineWidth / textWidth + 0.5) + 1;
                }
            }

            // The estimate and the view's max lines are capped together, at 9 on full-screen
            // devices and 6 otherwise, so the cover height matches what the text view can draw.
            if (ScreenUtils.isFullScreen()) {
                LogManager.logInfo("SquareItemPresenter", "setImageSizeForText lines 9->" + textWidth + "," + textLineCount);
                if (textLineCount > 9) {
                    textLineCount = 9;
                }
                // 增加行数
                textContentTv.setMaxLines(9);
            } else {
                LogManager.logInfo("SquareItemPresenter", "setImageSizeForText lines 6->" + textWidth + "," + textLineCount);
                if (textLineCount > 6) {
                    textLineCount = 6;
                }
                textContentTv.setMaxLines(6);
            }

            // 在 text 大于四行的时候，imageHeight才需要重新计算
            // 每行textview高度 22dp
            if (textLineCount > 4) {
                int paddingPx = ScreenUtils.dpToPx(RequestHelper.getAbTestResponse().momentListType == 1 ? 32 : 52);
                int extraPadding = feedSource.getSourceType() != 1 && feedSource.getSourceType() != 2 ? 0 : paddingPx;
                imageHeight = textLineCount * ScreenUtils.dpToPx(22) + ScreenUtils.dpToPx(32) + extraPadding;
            }
            if (imageHeight < screenWidth) {
                imageHeight = screenWidth;
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        coverView.setLayoutParams(params);
        coverView.bindUrl(imageUrl, 10, 12, imageWidth, imageHeight);
    }


    /**
     * Fits a cover to the cell width and derives its height from the image's aspect ratio. The
     * ratio uses height / width, so the width must be above zero.
     */
    private void setCoverSize(int height, int width, String url) {
        int screenWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12)) / 2;
        int imageWidth = screenWidth;
        int imageHeight;
        // Images taller than 16:9 are capped at 16:9. With a 522px cell: 2000×1000 gives 18000 >
        // 16000, so the height is 928. A landscape image of 800×1000 becomes a 522px square. A
        // 1200×1000 image keeps its ratio at 626px.
        if (height * 9 > width * 16) {
            imageHeight = screenWidth * 16 / 9;
        } else if (height < width) {
            // 图片高度小于宽度则显示正方形
            imageHeight = screenWidth;
        } else {
            imageHeight = screenWidth * height / width;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        coverView.setLayoutParams(params);
        coverView.bindUrl(url, imageWidth, imageHeight);
    }

    /**
     * Needs a live activity and does nothing without one. When offline, only a toast is shown, so
     * neither delete nor resend is offered.
     */
    private void showResendDialog(final Moment moment) {
        if (getActivity() != null) {
            if (!NetworkUtils3.isNetworkAvailable()) {
                ToastUtil.showToast(R.string.home_loading_fail);
            } else {
                CustomDialog.CustomDialogFactory factory = new CustomDialog.CustomDialogFactory(getActivity());
                factory
                        .setTitle(R.string.resend)
                        .setMessage(R.string.resend_moment)
                        .setNegativeButton(R.string.delete_moment, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMoment();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.resend, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refreshes right after republishing so the cell shows the
                                // moment's new state in place of the failure text.
                                MomentPublishManager.getInstance().republish(moment, true, "SquareItemPresenter");
                                refreshDescription();
                                dialog.dismiss();
                            }
                        });
                factory.show();
            }
        }
    }

    /**
     * 删除moment
     */
    private void deleteMoment() {
        if (moment != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("itemid", moment.getRealId());
            // failed
            MomentPublishManager.getInstance().removeFailedMoment(moment);
            // Moments with a nonzero status are removed locally at once. Published ones are
            // deleted through the store first, and the event and click log follow only after that
            // succeeds.
            if (moment.status != 0) {
                EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                EventLogger.logClickEvent("CLICK_DELETE_TALK_ITEM", bundle);
            } else {
                MomentStore.getInstance().deleteMoment(moment.itemId, new DataCallback() {
                    @Override
                    public void onDataSuccess(Object obj) {
                        EventBus.getDefault().post(new StringPair(moment.itemId, moment.clientSeq));
                        EventLogger.logClickEvent("CLICK_DELETE_TALK_ITEM", bundle);
                    }

                    @Override
                    public void onDataError(Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Sends a like or unlike request based on the current flag. The flag and count change only
     * after the server confirms, then a FlagState event is posted for other views.
     */
    private void toggleLike() {
        // An empty item id means the moment has no server id yet, so the publishing toast is shown
        // and no request is sent.
        if (moment == null || StringUtils.isEmpty(moment.itemId)) {
            ToastUtil.showToast(R.string.square_publishing);
            return;
        }
        if (moment.liked) {
            KwaiApp.getKinderService()
                    .squareUnlike(moment.itemId)
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        moment.liked = !moment.liked;

                        // Keeps the count from going below zero if it was already zero locally.
                        if (moment.likeCnt > 0) {
                            moment.likeCnt--;
                        }
                        likeIv.setSelected(moment.liked);
                        likeCntTv.setText(String.valueOf(moment.likeCnt));
                        EventBus.getDefault().post(new FlagState(false, moment.itemId, true));
                    }, throwable -> ExceptionHandler.showErrorRes(throwable, R.string.unlike_failed));
        } else {
            KwaiApp.getKinderService()
                    .squareLike(moment.itemId, moment.llsid, FeedSourceUtils.getSourceName(feedSource.getSourceType()), MainActivity.getLaunchFlag(), "list")
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        moment.liked = !moment.liked;
                        moment.likeCnt++;
                        likeIv.setSelected(moment.liked);
                        likeCntTv.setText(String.valueOf(moment.likeCnt));
                        EventBus.getDefault().post(new FlagState(true, moment.itemId, true));
                    }, throwable -> {
                        // Session-expiry errors are handled by ExceptionHandler; any other error
                        // shows the like-failed message.
                        if (!ExceptionHandler.handleSessionExpired(throwable)) {
                            ExceptionHandler.showErrorRes(throwable,
                                    R.string.like_failed);
                        }
                    });
            // The like click is logged when the request is sent, not when it succeeds.
            SquareMoreHelper.logLikeClick(feedSource.getSourceType(), moment, "feeddirect");
        }
    }

    /**
     * Fills layout A and hides layout B, so only one author layout is visible for the item.
     */
    private void bindAuthorInfoA() {
        ViewUtils.show(userLayoutA);
        ViewUtils.hide(userLayoutB);
        //author info
        nameTv.getPaint().setFakeBoldText(true);  //设置加粗
        nameTv.setText(moment.authorInfo.getName());
        // 设置图标
        boolean isOfficial = User.isOfficial(moment.authorInfo.getId());
        if (isOfficial) {
            nameTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(4));
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.msg_icon_offical_large, 0);
        } else {
            nameTv.setCompoundDrawablePadding(0);
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        int screenWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12)) / 2;
        // The VIP badge appears only for VIP authors when the common config enables it and the
        // author is not official. The name then reserves 78dp instead of 58dp; at a 522px cell and
        // density 3 that gives a maximum of 288px versus 348px.
        if (moment.authorInfo.isVip() && RequestHelper.getCommonConfig().vipMoment() && !isOfficial) {
            ViewUtils.show(vipIcon);
            if (moment.authorInfo.isSVip()) {
                vipIcon.setBackgroundResource(R.drawable.vip_icon_svip_small);
            } else {
                vipIcon.setBackgroundResource(R.drawable.vip_icon_vip_small);
            }
            nameTv.setMaxWidth(screenWidth - ScreenUtils.dpToPx(26 + 52));
        } else {
            ViewUtils.hide(vipIcon);
            nameTv.setMaxWidth(screenWidth - ScreenUtils.dpToPx(32 + 26));
        }

        AvatarLoader.setUserAvatar(moment.authorInfo, avatarView);
        ClickUtils.setClick(avatarView, v -> {
            feedSource.onMomentClick(moment);
        });

        ageView.setAge(moment.authorInfo);
        // Official authors never show the age view. Otherwise its visibility is left to setAge.
        if (isOfficial) {
            ViewUtils.hide(ageView);
        }
        if (moment.authorInfo.gender == User.Gender.FEMALE) {
            friendView.setTextColor(ResourceUtils.getColor2(R.color.maincolor_red));
        } else {
            // 男性用蓝色
            friendView.setTextColor(ResourceUtils.getColor2(R.color.maincolor_blue));
        }
        // The friend label shows only for friends who are not the ME user; its colour depends on
        // gender.
        if (!moment.authorInfo.isFriend() || KwaiApp.ME.getId().equals(moment.authorInfo.getId())) {
            // 我们自己发布的隐藏
            ViewUtils.hide(friendView);
        } else {
            ViewUtils.show(friendView);
        }
    }

    /**
     * Fills layout B and hides layout A. Friend visibility is set before the name width is
     * computed, because the width depends on it.
     */
    private void bindAuthorInfoB() {
        ViewUtils.show(userLayoutB);
        ViewUtils.hide(userLayoutA);
        nameTvB.getPaint().setFakeBoldText(true);  //设置加粗
        nameTvB.setText(moment.authorInfo.getName());
        // 设置图标
        boolean isOfficial = User.isOfficial(moment.authorInfo.getId());
        if (isOfficial) {
            nameTvB.setCompoundDrawablePadding(ScreenUtils.dpToPx(4));
            nameTvB.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.msg_icon_offical_large, 0);
        } else {
            nameTvB.setCompoundDrawablePadding(0);
            nameTvB.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        AvatarLoader.setUserAvatar(moment.authorInfo, avatarViewB);
        ClickUtils.setClick(avatarViewB, v -> {
            feedSource.onMomentClick(moment);
        });

        ageViewB.setAge(moment.authorInfo);
        if (isOfficial) {
            ViewUtils.hide(ageViewB);
        }
        if (moment.authorInfo.gender == User.Gender.FEMALE) {
            friendViewB.setTextColor(ResourceUtils.getColor2(R.color.maincolor_red));
        } else {
            // 男性用蓝色
            friendViewB.setTextColor(ResourceUtils.getColor2(R.color.maincolor_blue));
        }
        if (!moment.authorInfo.isFriend() || KwaiApp.ME.getId().equals(moment.authorInfo.getId())) {
            // 我们自己发布的隐藏
            ViewUtils.hide(friendViewB);
        } else {
            ViewUtils.show(friendViewB);
        }

        int screenWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12)) / 2;
        int maxWidth;
        if (moment.authorInfo.isVip() && RequestHelper.getCommonConfig().vipMoment() && !isOfficial) {
            ViewUtils.show(vipIconB);
            if (moment.authorInfo.isSVip()) {
                vipIconB.setBackgroundResource(R.drawable.vip_icon_svip_small);
            } else {
                vipIconB.setBackgroundResource(R.drawable.vip_icon_vip_small);
            }
            // The name reserves 100dp with a VIP badge or 80dp without, plus 30dp more when the
            // friend label is visible. A non-VIP friend at a 522px cell and density 3 gets 522 −
            // 240 − 90 = 192px.
            maxWidth = screenWidth - ScreenUtils.dpToPx(26 + 68 + 6);
        } else {
            ViewUtils.hide(vipIconB);
            maxWidth = screenWidth - ScreenUtils.dpToPx(80);
        }
        if (friendViewB.getVisibility() == View.VISIBLE) {
            maxWidth = maxWidth - ScreenUtils.dpToPx(30);
        }
        nameTvB.setMaxWidth(maxWidth);
    }
}
