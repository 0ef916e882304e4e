/*
 * Fills one live-stream cell from a LiveItem. It logs an exposure, sizes the cover to half the
 * screen width at 3:4, sets the avatar and gender icon, tag badge and title, then shows either the
 * viewer count and location of a live stream or the ended state. liveItem must be non-null when
 * onBind runs, because it is read without a check. The ItemCallback supplies whether the tab is
 * selected, which changes the logged source and number, and it receives taps on the cover.
 */
package com.valtalix.android.kinder.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.presenter.TopPresenter;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.TextMeasureUtils;

public class LiveItemPresenter extends Presenter {

    @BindView(R.id.iv_live_cover)
    public KwaiImageView coverImg;
    @BindView(R.id.view_live_end)
    public View endShadow;
    @BindView(R.id.tv_live_poi)
    public TextView poiTv;
    @BindView(R.id.tv_live_tag)
    public TextView tagTv;
    @BindView(R.id.tv_live_title)
    public TextView titleTv;
    @BindView(R.id.tv_live_look)
    public TextView lookTv;

    @BindView(R.id.iv_live_avatar)
    public KwaiImageView avatarImg;
    @BindView(R.id.iv_user_gender)
    public View genderView;

    /**
     * The row's data; it must be set before onBind runs.
     */
    LiveItem liveItem;

    /**
     * Index of the cell, adjusted before logging when the tab is selected.
     */
    int position;

    private ItemCallback callback;

    public LiveItemPresenter(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onBind() {
        super.onBind();
        Bundle params = new Bundle();
        // The logged source is 1 when the tab is selected and 3 otherwise.
        params.putInt("source", callback.isTabSelected() ? 1 : 3);
        params.putString("kwaiID", liveItem.anchorId);
        params.putString("liveID", liveItem.streamId);
        // With the tab selected, position 5 is logged as 4; otherwise it is logged as 5.
        params.putInt("number", callback.isTabSelected() ? position - 1 : position);
        EventLogger.logExposure("LIVE_ROOM_EXPOSURE", params);

        // Half the screen width minus a 12dp gap. For example, a 1080px screen at density 3 gives
        // (1080 - 36) / 2 = 522, and the height becomes 522 * 4 / 3 = 696.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12.0F)) / 2;
        coverImg.getLayoutParams().width = width;
        coverImg.getLayoutParams().height = width * 4 / 3;
        // Requests the cover at the same size the view was just given.
        AvatarLoader.setImageUrl(liveItem.coverUrl, coverImg, width, width * 4 / 3);

        if (liveItem.user != null) {
            AvatarLoader.setAvatarUrlOrDefault(liveItem.user.avatarUrl, avatarImg, liveItem.user.gender);
            if (liveItem.user.gender == User.Gender.FEMALE) {
                genderView.setBackgroundResource(R.drawable.live_icon_gender_female);
            } else if (liveItem.user.gender == User.Gender.MALE) {
                genderView.setBackgroundResource(R.drawable.live_icon_gender_male);
            } else {
                // A gender that is neither female nor male clears the icon, as does a missing
                // user.
                genderView.setBackgroundResource(0);
            }
        } else {
            genderView.setBackgroundResource(0);
        }

        if (liveItem.liveTag == null || TextUtils.isEmpty(liveItem.liveTag.text)) {
            // The tag is made invisible rather than hidden, so its space stays in the layout.
            ViewUtils.makeInvisible(tagTv);
        } else {
            ViewUtils.show(tagTv);
            tagTv.setText(liveItem.liveTag.text);
            // Tag type 1 gets the red city-hot style; every other type gets the blue style.
            if (liveItem.liveTag.type == 1) {
                tagTv.setBackgroundResource(R.drawable.bg_radius_9_gradient_red);
                tagTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_tag_cityhot, 0, 0, 0);
            } else {
                tagTv.setBackgroundResource(R.drawable.bg_radius_9_gradient_blue);
                tagTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_tag_hotanchor, 0, 0, 0);
            }
        }
        ViewUtils.setTextOrHide(titleTv, liveItem.getTitle(false));
        // Status 1 is the live branch. Every other status shows the end shadow.
        if (liveItem.status == 1) {
            ViewUtils.hide(endShadow);
            // Room for the location and the viewer count together. With width 522 at density 3
            // this is 522 - 180 = 342.
            int feeWidth = width - ScreenUtils.dpToPx(60.0F);
            int poiWidth = 0;
            if (!TextUtils.isEmpty(liveItem.location)) {
                ViewUtils.show(poiTv);
                poiTv.setText(liveItem.location);
                poiWidth = (int) TextMeasureUtils.getTextWidth(liveItem.location, poiTv);
            } else {
                ViewUtils.hide(poiTv);
            }

            String look;
            // A non-empty onlineCount string wins, then a positive audienceCount formatted by
            // TopPresenter, then the plain live_watch_text_2 text.
            if (!TextUtils.isEmpty(liveItem.onlineCount)) {
                look = getResources().getString(R.string.live_watch_text_1, liveItem.onlineCount);
            } else if (liveItem.audienceCount > 0) {
                look = getResources().getString(R.string.live_watch_text_1, TopPresenter.formatCount((long) liveItem.audienceCount));
            } else {
                look = getResources().getString(R.string.live_watch_text_2);
            }

            lookTv.setText(look);
            int lookWidth = (int) TextMeasureUtils.getTextWidth(look, lookTv);
            // Hides the count when it does not fit beside the location. For example, location 200
            // plus count 160 is 360, which exceeds 342, so the count is hidden.
            if (feeWidth < poiWidth + lookWidth) {
                ViewUtils.hide(lookTv);
            } else {
                ViewUtils.show(lookTv);
            }
        } else if (!TextUtils.isEmpty(liveItem.statusDesc)) {
            ViewUtils.show(endShadow);
            ViewUtils.show(lookTv);
            lookTv.setText(liveItem.statusDesc);
            ViewUtils.hide(poiTv);
            if (callback.isTabSelected()) {
                LogManager.logDebug(TAG, "status=0->" + liveItem.streamId + "," + liveItem.anchorId);
            }
        } else {
            // With neither live status nor a description, the count text is emptied, but lookTv
            // keeps whatever visibility it had.
            if (callback.isTabSelected()) {
                LogManager.logDebug(TAG, "status=0->" + liveItem.streamId + "," + liveItem.anchorId);
            }
            ViewUtils.show(endShadow);
            lookTv.setText("");
            ViewUtils.hide(poiTv);
        }

        // The listener is reset on every bind, so it always reports the current liveItem.
        ClickUtils.setOnClickListener(coverImg, v -> {
            if (callback != null) {
                callback.onItemClick(liveItem);
            }
        });
    }

    /**
     * Implemented by the host list to receive cover taps and to say whether this tab is selected.
     */
    public interface ItemCallback {

        void onItemClick(LiveItem liveItem);

        boolean isTabSelected();
    }
}
