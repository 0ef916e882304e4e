/*
 * Renders the like section of a moment card. onBind works out tile sizes from the screen width and
 * styles or hides likeLayout. It then creates, on first need, a count TextView and a grid
 * RecyclerView backed by the inner LikeAdapter. The adapter keeps no data of its own and reads
 * moment, callback, maxShowCount and itemSize straight from the presenter, so onBind must set them
 * before notifyDataSetChanged runs. refreshLikes re-runs onBind, and onDestroy returns the
 * presenter to its first-bind state.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.Logger;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.MomentLike;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.StringUtils;

/**
 * Shows a moment's like count and a grid of liker avatars inside likeLayout. Both child views are
 * added on the first bind and reused until a compact card collapses and removes them.
 */
public class LikePresenter extends Presenter {

    /**
     * Assigned outside this class; onBind does nothing while it is null, and the adapter reads
     * likeUsers and itemId from it.
     */
    Moment moment;
    /**
     * Supplies isDetail, which turns off truncation, and the profile and moment-detail navigation
     * used by grid taps.
     */
    MomentCallback callback;
    /**
     * Chooses 6 columns capped at 12 tiles with the card background, instead of 7 columns capped
     * at 14 with the rounded grey background.
     */
    boolean compact;

    @BindView(R.id.ll_like_cmt)
    LinearLayout likeLayout;

    private TextView likeCountView;
    private RecyclerView likeRecyclerView;
    private LikeAdapter likeAdapter;
    /**
     * Rewritten on every getItemCount call; true means the last grid slot is a more tile instead
     * of a liker.
     */
    private boolean truncated;
    private int maxShowCount;
    /**
     * Avatar tile edge in pixels, applied to both avatar and cover in onBindViewHolder.
     */
    private int itemSize;

    @Override
    protected void onBind() {
        if (moment != null) {
            int margin = DisplayUtils.dpToPx(8.0F);
            // Each cap is two full rows of the matching column count.
            maxShowCount = compact ? 12 : 14;
            // Width left after the card's side insets, then split into equal tiles. Example at 3
            // px per dp on a 1080 px screen: compact gives 1080-252=828, minus 168, /6 = 110 px;
            // otherwise 1080-120=960, minus 192, /7 = 109 px after integer division.
            int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(compact ? 84.0F : 40.0F);
            itemSize = compact ? (screenWidth - DisplayUtils.dpToPx(56.0F)) / 6 : (screenWidth - DisplayUtils.dpToPx(64.0F)) / 7;
            if (compact) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) likeLayout.getLayoutParams();
                // With no likes to show and a null or empty commentInfos, the compact card
                // collapses to zero margin, padding and background and drops its children.
                if (!moment.showLike() && (moment.commentInfos == null || moment.commentInfos.size() <= 0)) {
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(0.0F);
                    likeLayout.removeAllViews();
                    // Nulling these to match removeAllViews makes the lazy checks below rebuild
                    // both views if likes appear on a later bind.
                    likeCountView = null;
                    likeRecyclerView = null;
                    likeAdapter = null;
                    likeLayout.setPadding(0, 0, 0, 0);
                    likeLayout.setBackgroundResource(0);
                } else {
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(4.0F);
                    likeLayout.setBackgroundResource(R.drawable.feed_a_likecomm_bg);
                    likeLayout.setPadding(0, DisplayUtils.dpToPx(8.0F), 0, 0);
                }
                // Reassigning the params applies the changed bottomMargin.
                likeLayout.setLayoutParams(layoutParams);
            } else {
                if (!moment.showLike() && (moment.commentInfos == null || moment.commentInfos.size() <= 0)) {
                    // Non-compact cards only hide the layout; the child views stay attached for
                    // reuse.
                    ViewVisibilityUtils.gone(likeLayout);
                } else {
                    ViewVisibilityUtils.visible(likeLayout);
                    likeLayout.setBackgroundResource(R.drawable.bg_radius_4_f5f5f5);
                }
            }
            if (moment.showLike()) {
                if (likeCountView == null) {
                    likeCountView = new TextView(getContext());
                    likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    likeCountView.setTextColor(getResources().getColor(R.color.greycolor_01));
                    likeCountView.setIncludeFontPadding(false);
                    // addView gives the TextView default LinearLayout params, so the cast just
                    // below works only after this call.
                    likeLayout.addView(likeCountView);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) likeCountView.getLayoutParams();
                    lp.leftMargin = margin;
                    lp.topMargin = DisplayUtils.dpToPx(10.0F);
                    likeCountView.setLayoutParams(lp);
                }
                // The text is refreshed on every bind, even though the view is created only once.
                likeCountView.setText(getResources().getString(R.string.moments_like_num, moment.likeCnt));
                ViewVisibilityUtils.visible(likeCountView);

                if (likeRecyclerView == null) {
                    likeRecyclerView = new RecyclerView(getContext());
                    // Must match the divisor used for itemSize, or the tiles won't fill a row.
                    int spanCount = compact ? 6 : 7;
                    likeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                    GridSpacingItemDecoration decoration =
                            new GridSpacingItemDecoration(DisplayUtils.dpToPx(6.0F), margin, spanCount, DisplayUtils.dpToPx(6.0F));
                    likeRecyclerView.addItemDecoration(decoration);
                    likeAdapter = new LikeAdapter();
                    likeRecyclerView.setAdapter(likeAdapter);
                    likeLayout.addView(likeRecyclerView);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = margin;
                    lp.rightMargin = margin;
                    // This margin is chosen only when the RecyclerView is created; later binds
                    // keep it even if comments change.
                    if (moment.commentInfos != null && moment.commentInfos.size() > 0) {
                        lp.bottomMargin = DisplayUtils.dpToPx(4.0F);
                    } else {
                        lp.bottomMargin = DisplayUtils.dpToPx(6.0F);
                    }
                    likeRecyclerView.setLayoutParams(lp);
                }
                // Makes the grid re-read moment.likeUsers through getItemCount, which also
                // refreshes truncated.
                likeAdapter.notifyDataSetChanged();
                ViewVisibilityUtils.visible(likeRecyclerView);
            } else {
                ViewVisibilityUtils.gone(likeCountView);
                ViewVisibilityUtils.gone(likeRecyclerView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter, the references and the children means the next onBind recreates
        // both views from scratch.
        if (likeRecyclerView != null) {
            likeRecyclerView.setAdapter(null);
            likeRecyclerView = null;
        }
        likeAdapter = null;
        likeCountView = null;
        if (likeLayout != null) {
            likeLayout.removeAllViews();
        }
    }

    /**
     * Runs the full onBind again, so styling, the count text and the grid all follow the current
     * moment.
     */
    public void refreshLikes() {
        Logger.d("LikePresenter", "updateView");
        onBind();
    }

    /**
     * Reads the presenter's fields directly, so its contents change whenever onBind or
     * refreshLikes updates them.
     */
    public class LikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new LikeViewHolder(View.inflate(getContext(), R.layout.moment_item_like, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            LikeViewHolder holder = (LikeViewHolder) viewHolder;
            // Sizes are set on every bind from the current itemSize, since recycled holders may
            // carry an older size.
            holder.avatarView.getLayoutParams().width = itemSize;
            holder.avatarView.getLayoutParams().height = itemSize;
            holder.coverView.getLayoutParams().width = itemSize;
            holder.coverView.getLayoutParams().height = itemSize;
            // Example: 20 likers, compact, not in detail. getItemCount returns 12, positions 0 to
            // 10 show likers, and position 11 shows the more tile that opens the moment detail.
            if (truncated && i == getItemCount() - 1) {
                ViewVisibilityUtils.visible(holder.moreTextView);
                ViewVisibilityUtils.invisible(holder.emojiView);
                // The cast picks the String overload; the more tile gets no URL instead of a
                // liker's avatar.
                holder.avatarView.setImageUrl((String) null);
                ClickUtils.setOnClickListener(holder.coverView, v -> callback.openMomentDetail(moment.itemId));
            } else {
                ViewVisibilityUtils.gone(holder.moreTextView);
                ViewVisibilityUtils.visible(holder.emojiView);
                MomentLike like = moment.likeUsers.get(i);
                // Avatar lookup order is the current user's own cover image, then the cached User
                // avatar, then the headUrl sent with the like; if all are missing, no image call
                // is made for this position.
                if (KwaiApp.ME.getId().equals(like.uid)) {
                    holder.avatarView.setImageUrl(HomeCardStore.getInstance().getMyCoverImage(), itemSize, itemSize);
                } else {
                    User user = UserInfoManager.getInstance().getUser(like.uid, false);
                    if (user != null) {
                        holder.avatarView.setImageUrl(user.getAvatar(), itemSize, itemSize);
                    } else if (!StringUtils.isEmpty(like.headUrl)) {
                        holder.avatarView.setImageUrl(like.headUrl, itemSize, itemSize);
                    }
                }
                // The badge comes from the like itself, using its small variant.
                holder.emojiView.setBackgroundResource(like.getEmojiRes("small"));
                ClickUtils.setOnClickListener(holder.coverView, v -> callback.onShowProfile(like.uid));
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // Reset first so a moment with no likers, or a null likeUsers list, reports zero items
            // and no more tile.
            truncated = false;
            if (moment != null && moment.likeUsers != null) {
                count = moment.likeUsers.size();
                // Detail screens list every liker; elsewhere the count is capped at maxShowCount,
                // and that cap includes the more slot.
                if (!callback.isDetail() && count > maxShowCount) {
                    truncated = true;
                    count = maxShowCount;
                }
            }
            return count;
        }

        class LikeViewHolder extends RecyclerView.ViewHolder {

            private KwaiImageView avatarView;
            private View coverView;
            private View emojiView;
            private View moreTextView;

            public LikeViewHolder(View view) {
                super(view);
                avatarView = (KwaiImageView) view.findViewById(R.id.item_avatar);
                coverView = view.findViewById(R.id.item_avatar_cover);
                emojiView = view.findViewById(R.id.item_like_emoji);
                moreTextView = view.findViewById(R.id.item_more_tv);
            }
        }
    }
}
