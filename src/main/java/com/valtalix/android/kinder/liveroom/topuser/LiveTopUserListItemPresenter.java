/*
 * Binds one top-user row: the avatar with a rank-dependent border colour, the name, the coin
 * total, an optional to-audience and to-anchor breakdown, and a divider, and forwards row clicks
 * to a shared subject. LiveTopUserPresenterInjector fills topUser and clickSubject before onBind
 * runs, while lastItem is fixed in the constructor by LiveTopUsersAdapter from the row's view
 * type. Every visibility is set explicitly on each bind, so a recycled row never keeps state from
 * the user it showed before.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.widget.ThrottledClickListener;

import io.reactivex.subjects.PublishSubject;

public class LiveTopUserListItemPresenter extends Presenter {

    @BindView(R.id.live_top_user_list_item_content_layout)
    View mContentLayout;

    @BindView(R.id.live_top_user_list_item_user_avatar)
    KwaiImageView mUserAvatar;

    @BindView(R.id.live_top_user_list_item_user_name_text)
    TextView mUserNameTextView;

    @BindView(R.id.live_top_user_list_item_ks_coin_count_text)
    TextView mKsCoinCountTextView;

    @BindView(R.id.live_top_user_list_item_split_line)
    View mItemSplitLineView;

    @BindView(R.id.live_top_user_list_item_ks_coin_detail_layout)
    View mKsCoinDetailLayout;

    @BindView(R.id.live_top_user_list_item_ks_coin_to_anchor_text)
    TextView mToAnchorKsCoinTextView;

    @BindView(R.id.live_top_user_list_item_ks_coin_to_audience_text)
    TextView mToAudienceKsCoinTextView;


    // Set by LiveTopUserPresenterInjector
    LiveTopUser topUser;

    // Set by LiveTopUserPresenterInjector from the "item_click_event" key
    PublishSubject<LiveTopUser> clickSubject;

    /**
     * True only for the row the adapter builds for view type 1, the final user; it never changes
     * after construction.
     */
    private boolean lastItem;

    public LiveTopUserListItemPresenter(boolean lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * Does nothing when no LiveTopUser was injected, leaving the row's views as they were.
     */
    @Override
    protected void onBind() {
        if (topUser != null) {
            // The avatar is loaded at a 30dp by 30dp target size.
            mUserAvatar.bindUrl(topUser.mUserInfo.mHeadUrl, ScreenUtils.dpToPx(30.0F), ScreenUtils.dpToPx(30.0F));
            // mIndex is written by LiveTopUsersAdapter.getUser before binding. For example, index
            // 0 with mKsCoin 5 gets the high border colour, while index 3, or any index with
            // mKsCoin 0, stays translucent black.
            mUserAvatar.getHierarchy().getRoundingParams().setBorderColor(
                    SystemUtils2.getColor(
                            getBorderColor(
                                    topUser.mKsCoin > 0, topUser.mIndex
                            )
                    )
            );

            String userName = topUser.mUserInfo.mName;
            mUserNameTextView.setText(userName);

            // Hidden first so that a zero-coin user does not show the count left over from a
            // recycled row.
            mKsCoinCountTextView.setVisibility(View.GONE);
            if (topUser.mKsCoin > 0) {
                mKsCoinCountTextView.setVisibility(View.VISIBLE);
                // The visibility test uses mKsCoin, but the text shows mDisplayKsCoin.
                mKsCoinCountTextView.setText(String.valueOf(topUser.mDisplayKsCoin));
            }

            if (lastItem) {
                mItemSplitLineView.setVisibility(View.GONE);
            } else {
                mItemSplitLineView.setVisibility(View.VISIBLE);
            }

            // The breakdown block appears only when mToAudienceKsCoin is positive. Both lines get
            // their text, and the to-anchor line is then shown or hidden on its own.
            if (topUser.mToAudienceKsCoin > 0) {
                mKsCoinDetailLayout.setVisibility(View.VISIBLE);
                mToAudienceKsCoinTextView.setText(
                        getFormattedString(R.string.live_gift_to_audience, topUser.mDisplayToAudienceKsCoin)
                );
                mToAnchorKsCoinTextView.setText(
                        getFormattedString(R.string.live_gift_to_author, topUser.mDisplayToAuthorKsCoin)
                );

                // With mToAudienceKsCoin 10 and mToAuthorKsCoin 0, only the to-audience line is
                // visible.
                mToAnchorKsCoinTextView.setVisibility(topUser.mToAuthorKsCoin > 0 ? View.VISIBLE : View.GONE);
            } else {
                mKsCoinDetailLayout.setVisibility(View.GONE);
            }
            // A fresh throttled listener is set on each bind. It reads the topUser field when the
            // click happens, so it reports the user bound most recently.
            mContentLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // clickSubject stays null when the bind object had no "item_click_event"
                    // value, and the click is then dropped.
                    if (clickSubject != null) {
                        clickSubject.onNext(topUser);
                    }
                }
            });
        }
    }

    /**
     * Fills the placeholders of a string resource with formatArgs, using the presenter's context.
     */
    protected final String getFormattedString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /**
     * Returns a colour resource id, not a colour; the caller resolves it. Only users who gave
     * coins and hold index 0, 1 or 2 get the high, medium or low colour.
     */
    private int getBorderColor(boolean devoting, int index) {
        int colorResId = R.color.translucent_10_black;
        if (devoting) {
            if (index == 0) {
                colorResId = R.color.live_img_devote_border_high;
            } else if (index == 1) {
                colorResId = R.color.live_img_devote_border_medium;
            } else if (index == 2) {
                colorResId = R.color.live_img_devote_border_low;
            }
        }
        return colorResId;
    }
}
