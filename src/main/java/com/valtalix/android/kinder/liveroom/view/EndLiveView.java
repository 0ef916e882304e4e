/*
 * Shows the screen at the end of a live stream. It has a blurred cover background, the anchor's
 * avatar, name and follow toggle, three stats, and up to three recommended live rooms in a
 * horizontal list. The constructor inflates the layout and wires the list through initViews.
 * bindData then fills the views and starts the follow and recommendation requests, whose callbacks
 * update the same views later. Tapping a recommendation hands the full list to LiveStore, opens
 * that room and finishes the current activity.
 */
package com.valtalix.android.kinder.liveroom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration2;

import java.util.List;

public class EndLiveView extends FrameLayout {

    KwaiImageView liveBgIv;
    KwaiImageView headerIv;
    ImageView closeIv;
    TextView nameTv;
    TextView followTv;
    TextView watcherNumTv;
    TextView liveNumTv;
    TextView liveTimeTv;
    private RecyclerView recoList;
    private View recoEmpty;

    /**
     * Stored so the close handler can be applied whenever closeIv exists.
     */
    private View.OnClickListener closeListener;

    private RecoAdapter recoAdapter;
    /**
     * Holds the anchor passed to bindData.
     */
    private UserInfo userInfo;

    public EndLiveView(Context context) {
        this(context, null);
    }

    public EndLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_live_room_end, this);
        liveBgIv = findViewById(R.id.end_live_bg);
        headerIv = findViewById(R.id.header_iv);
        closeIv = findViewById(R.id.close_iv);
        nameTv = findViewById(R.id.name_tv);
        followTv = findViewById(R.id.end_follow_tv);

        liveNumTv = findViewById(R.id.live_num_tv);
        watcherNumTv = findViewById(R.id.watcher_num_tv);
        liveTimeTv = findViewById(R.id.live_time_tv);
        recoList = findViewById(R.id.rv_reco_list);
        recoEmpty = findViewById(R.id.tv_reco_empty);

        if (closeListener != null) {
            closeIv.setOnClickListener(closeListener);
        }
        ((MarginLayoutParams)closeIv.getLayoutParams()).topMargin = CommonTitleBar.getTitleTop();

        recoAdapter = new RecoAdapter();
        // Horizontal list with an 8dp spacing decoration between items.
        recoList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recoList.addItemDecoration(new SpaceItemDecoration2(0, ScreenUtils.dpToPx(8.0F), false));
        recoList.setAdapter(recoAdapter);
        // setOnClickListener(null) still marks this view clickable, so taps on empty areas are
        // consumed here instead of reaching the views underneath.
        setOnClickListener(null);
    }

    /**
     * The views exist once construction finishes, so the handler takes effect at once. It is also
     * kept in closeListener.
     */
    public void setCloseListener(OnClickListener listener) {
        closeListener = listener;
        if (closeIv != null) {
            closeIv.setOnClickListener(closeListener);
        }
    }

    /**
     * Each part is skipped when its input is null. The cover blur and the recommendation load run
     * on every call, and streamId is forwarded only to the follow request.
     */
    public void bindData(UserInfo anchor, RoomHandler.LiveRoomEndInfo endInfo, String coverUrl, String streamId) {

        userInfo = anchor;

        liveBgIv.bindBlurUrl(coverUrl, 12, 18);
        if (anchor != null) {
            headerIv.bindUrl(anchor.mHeadUrl, ScreenUtils.dpToPx(88.0F), ScreenUtils.dpToPx(88.0F));
            nameTv.setText(anchor.mName);
            // The initial label comes from LiveStore. Selected is set to the opposite of followed,
            // so the not-yet-followed state is the selected one.
            boolean hasFollowed = LiveStore.getInstance().isFollowed(anchor.mId);
            followTv.setText(hasFollowed ? R.string.has_followed : R.string.follow);
            followTv.setSelected(!hasFollowed);
            ClickUtils.setClickListener(followTv, view -> {
                // The status is re-read on each tap, so the request toggles against the current
                // state. For example, when not followed it asks to follow (!false is true), and on
                // success the text becomes has_followed and selected becomes false.
                boolean isFollowed = LiveStore.getInstance().isFollowed(anchor.mId);

                LiveRoomApi.getInstance().followAnchorById(anchor.mId, !isFollowed,4, streamId, new DataCallback() {
                    @Override
                    public void onDataSuccess(Object data) {
                        followTv.setText(!isFollowed ? R.string.has_followed : R.string.follow);
                        // Applies the same inverse rule as the initial state, now for the new
                        // state.
                        followTv.setSelected(isFollowed);
                    }

                    // On failure the label and selection stay as they were.
                    @Override
                    public void onDataError(Throwable error) {
                    }
                });
                // Reported on every tap, right after the request is sent and regardless of its
                // result.
                LiveReporter.reportFollowClick(true, 4);
            });
        }

        // Without endInfo, the three stat views keep whatever text the layout gives them.
        if (endInfo != null) {

            setStatText(watcherNumTv, endInfo.getWatchingUserCount(),
                    ResourceUtils.getString(R.string.liveroom_live_watcher_num));

            setStatText(liveNumTv, endInfo.getLikeUserCount(),
                    ResourceUtils.getString(R.string.liveroom_live_like_num));

            // The formatted duration goes through setStatText like the counts, so an empty result
            // shows "0".
            String duration = TimeFormatter.formatDuration(endInfo.getTotalWatchingDuration());

            setStatText(liveTimeTv, duration,
                    ResourceUtils.getString(R.string.liveroom_live_time));
        }

        LiveStore.getInstance().loadRecoList(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                // Returns without touching any view when getContext() gives null.
                if (getContext() == null) {
                    return;
                }
                LiveListResponse response = (LiveListResponse) data;
                // A null or empty list shows the placeholder. Otherwise the adapter receives the
                // full list but displays at most three items.
                if (CollectionUtils.isEmpty(response.liveInfos)) {
                    ViewUtils.show(recoEmpty);
                    ViewUtils.hide(recoList);
                } else {
                    ViewUtils.show(recoList);
                    ViewUtils.hide(recoEmpty);
                    recoAdapter.setItems(response.liveInfos);
                }
            }

            @Override
            public void onDataError(Throwable error) {
                // Errors show the placeholder, the same as an empty result.
                ViewUtils.show(recoEmpty);
                ViewUtils.hide(recoList);
            }
        });
    }

    /**
     * Builds two lines, with the value above the title. A null or empty value becomes "0". For
     * value "1200" and title "Viewers", the text is "1200\nViewers", and the 1.667x size span and
     * bold span cover characters 0 to 4.
     */
    private void setStatText(TextView textView, String value, String title) {
        value = TextUtils.isEmpty(value) ? "0" : value;
        String text = value + "\n" + title;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        RelativeSizeSpan span = new RelativeSizeSpan(1.667f);
        StyleSpan style = new StyleSpan(Typeface.BOLD);

        builder.setSpan(span, 0, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(style, 0, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(builder);
    }

    /**
     * Displays at most the first three items, while keeping the whole list so a tap can hand all
     * of it to LiveStore.
     */
    public class RecoAdapter extends RecyclerView.Adapter {

        private List<LiveItem> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates RecoViewHolder instances.
            bindRecoItem((RecoViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        public void setItems(List<LiveItem> items) {
            this.items = items;
            // Every set redraws the whole list.
            notifyDataSetChanged();
        }

        @NonNull
        public RecoViewHolder inflateItemHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_end_reco_item, parent, false);
            return new RecoViewHolder(view);
        }

        public void bindRecoItem(@NonNull RecoViewHolder holder, int position) {
            LiveItem info = items.get(position);
            // Card width is the screen width minus 72dp, split three ways with integer division.
            // For example, a 1080px screen at 3x density gives (1080 - 216) / 3 = 288px. The cover
            // and name are both set to this width.
            int w = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(72.0F)) / 3;
            holder.coverIv.getLayoutParams().width = w;
            holder.nameTv.getLayoutParams().width = w;
            // With a null item, a recycled holder keeps the cover and title it last showed.
            if (info != null) {
                AvatarLoader.setImageUrl(info.coverUrl, holder.coverIv, w, ScreenUtils.dpToPx(130.0F));
                holder.nameTv.setText(info.getTitle(true));
            }
            ClickUtils.setClickListener(holder.coverIv, view -> {
                // The full list, not only the three shown items, is passed to LiveStore before the
                // new room opens. Sound is unmuted when the context is a LiveRoomListener.
                LiveStore.getInstance().updateList(items);
                if (getContext() instanceof LiveRoomListener) {
                    ((LiveRoomListener) getContext()).setMuted(false);
                }
                // Requires the view's context to be an Activity, or the casts throw. Finishing
                // after the start removes this end screen from the back stack.
                LiveRoomActivity.startLiveRoom((Activity) getContext(), info, 4, true);
                ((Activity) getContext()).finish();
            });
        }

        @Override
        public int getItemCount() {
            // Caps the count at three: 5 items give 3, 2 give 2, and null or empty gives 0.
            return CollectionUtils.isEmpty(items) ? 0 : (items.size() > 3 ? 3 : items.size());
        }
    }

    /**
     * Holds the cover and name views for one recommendation card.
     */
    public class RecoViewHolder extends RecyclerView.ViewHolder {

        private KwaiImageView coverIv;
        private TextView nameTv;

        public RecoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.live_cover);
            nameTv = itemView.findViewById(R.id.live_name);
        }
    }
}
