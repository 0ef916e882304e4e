/*
 * Fullscreen photo picker page. The page scrolls horizontally through the photos passed in via
 * setData, lets the user toggle the centered photo into a selection capped at maxSelect, and
 * reports that selection to the host activity through PickCallback. The centered photo is worked
 * out from the first visible child on every scroll. That drives the select button state and a
 * thumbnail strip of the current selection. The thumbnail strip can jump the main list back to any
 * selected photo. Tapping a photo slides the bottom bar away or back, using a height measured on
 * the first layout.
 */
package com.valtalix.android.kinder.business.im.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.im.model.MediaInfo;
import com.valtalix.android.kinder.business.im.widget.SnappyLinearLayoutManager;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.photo.FullscreenPhotoViewHolder;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.recycler.OnItemClickListener;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * setData must be called before the view is created, because initViews hands the photos list to
 * the adapter at that point.
 */
public class FullPickPhotoFragment extends BaseFragment implements OnItemClickListener<FullscreenPhotoViewHolder> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.fl_full_title)
    View mFullTitle;
    @BindView(R.id.iv_full_back)
    View mFullBack;
    @BindView(R.id.select_btn)
    Button mSelectBtn;
    @BindView(R.id.bottom_bar)
    ViewGroup mBottomBar;
    @BindView(R.id.thumb_recyclerView)
    RecyclerView mThumbRV;
    @BindView(R.id.right_btn)
    TextView mRightBtn;

    private SnappyLinearLayoutManager layoutManager;
    /**
     * Measured once on the first layout pass. It is the distance the bottom bar slides down to
     * hide.
     */
    private int bottomBarHeight;

    private List<MediaInfo> photos = new ArrayList<>();
    /**
     * The same list object the caller passed in, so toggling photos here changes the caller's list
     * directly.
     */
    private List<MediaInfo> selected = new ArrayList<>();
    private int maxSelect = 9;
    private MediaInfo currentMedia;
    private PickCallback callback;
    private PhotoAdapter photoAdapter;
    private PreviewIconAdapter thumbAdapter;
    private LayoutInflater inflater;
    /**
     * The 56dp thumbnail edge and 1dp padding, both in pixels, set once in onAttach.
     */
    private int thumbSize;
    private int thumbPadding;
    /**
     * Cached send label, loaded from resources on the first updateSendButton call.
     */
    private String sendText;

    public void setData(List<MediaInfo> photos, List<MediaInfo> selected, MediaInfo currentMedia, int maxSelect) {
        this.photos = photos;
        this.currentMedia = currentMedia;
        this.selected = selected;
        this.maxSelect = maxSelect;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            thumbSize = ScreenUtils.dpToPx(activity, 56f);
            thumbPadding = ScreenUtils.dpToPx(activity, 1f);
            inflater = LayoutInflater.from(activity);
            // The host activity must implement PickCallback. If it does not, the
            // ClassCastException is caught and callback stays null, so the send button then does
            // nothing.
            callback = (PickCallback) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from super is discarded, and this fragment's own layout is inflated in its
        // place.
        view = inflater.inflate(R.layout.fullscreen_pick_photo, container, false);
        ButterKnife.bind(FullPickPhotoFragment.this, view);
        initViews();
        return view;
    }

    private void initViews() {
        ViewGroup.LayoutParams layoutParams = mFullTitle.getLayoutParams();
        // The title bar is 44dp tall plus the top inset from CommonTitleBar. That inset is also
        // applied as top padding, so the content sits below the status area.
        int heightTemp = (int) (ScreenUtils.dpToPx(getContext(), 44f)) + CommonTitleBar.getTitleTop();
        if (layoutParams.height != heightTemp) {
            layoutParams.height = heightTemp;
            mFullTitle.setLayoutParams(layoutParams);
        }
        mFullTitle.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);

        // Horizontal snapping layout, so each photo settles as one full page.
        layoutManager = new SnappyLinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(this, getActivity());
        photoAdapter.setList(photos);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UiUtils.dpToPx(KwaiApp.getAppContext(), 10f)));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(photoAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Recomputed on every state change and scroll step, so the select button and
                // thumbnail highlight follow the photo under the centre.
                updateSelectButton(getCenteredMedia());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateSelectButton(getCenteredMedia());
            }
        });


        ClickUtils.setOnClick(mFullBack, v -> getActivity().onBackPressed());
        ClickUtils.setOnClick(mRightBtn, v -> {
            if (callback != null) {
                // Hands the live selection list to the activity together with the int 2 as the
                // send-button id.
                callback.onPhotosPicked(selected, 2);
            }
        });

        mBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomBarHeight = mBottomBar.getHeight();
                // Only the first layout pass is needed
                mBottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // We have to wait until the recyclerView view is ready before scrolling it
                if (mRecyclerView.getChildCount() > 0) {
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    layoutManager.scrollToPosition(photoAdapter.indexOf(currentMedia));
                    mThumbRV.scrollToPosition(photoAdapter.indexOf(currentMedia));
                    return true;
                } else {
                    return false;
                }
            }
        });

        mThumbRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int spaceLeft = ScreenUtils.dpToPx(KwaiApp.getAppContext(), 12f);
        // Thumbnails get 12dp of spacing on three sides and none on the first side.
        mThumbRV.addItemDecoration(new SpaceItemDecoration(0, spaceLeft, spaceLeft, spaceLeft));
        mThumbRV.setHasFixedSize(true);
        thumbAdapter = new PreviewIconAdapter();
        mThumbRV.setAdapter(thumbAdapter);
        // Called once here so the send button starts with the right label and enabled state for
        // any preselected photos.
        updateSendButton();
    }

    /**
     * Treats the first attached child as current unless more than half of it is scrolled off the
     * left edge, in which case the next position is used. With a 1080px item at left -600, 600 >
     * 540 gives position+1. At left -300, the child's own position is used.
     */
    private MediaInfo getCenteredMedia() {
        int firstItem = 0;
        int firstItemPosition;
        View view = mRecyclerView.getChildAt(firstItem);
        int position = mRecyclerView.getChildAdapterPosition(view);
        int offset = view.getLeft();
        if (Math.abs(offset) > view.getMeasuredWidth() / 2) {
            firstItemPosition = position + 1;
        } else {
            firstItemPosition = position;
        }
        return (MediaInfo) photoAdapter.getItem(firstItemPosition);
    }


    /**
     * Once 9 or more photos are selected, the button is disabled for unselected photos but stays
     * enabled for a selected one, so it can still be deselected. A disabled button is shown at 40%
     * opacity, and the selected state reflects membership.
     */
    private void updateSelectButton(MediaInfo media) {
        Log.debug("FullPickPhotoFragment", "updateSelectMediaButton");
        boolean contains = selected.contains(media);
        boolean enable = true;
        if (selected.size() >= 9) {
            enable = false;
            if (contains) {
                enable = true;
            }
        }
        mSelectBtn.setEnabled(enable);
        mSelectBtn.setAlpha(enable ? 1f : 0.4f);
        mSelectBtn.setSelected(contains);
        // The thumbnail strip is rebound here, so its current-photo mark follows every scroll.
        refreshThumbs();
    }


    @OnClick(R.id.select_btn)
    void onSelectMedia() {

        MediaInfo curMedia = getCenteredMedia();
        if (selected.contains(curMedia)) {
            selected.remove(curMedia);
        } else if (selected.size() < maxSelect) {
            selected.add(curMedia);
        } else {
            ToastUtil.showToast("最多只能选择 %d 张照片", maxSelect);
        }
        updateSelectButton(curMedia);
        updateSendButton();
    }


    private void refreshThumbs() {
        thumbAdapter.notifyDataSetChanged();
        // The strip is hidden while nothing is selected and shown again as soon as one photo is
        // picked.
        if (selected.size() == 0) {
            ViewUtils.setGone(mThumbRV);
        } else {
            ViewUtils.setVisible(mThumbRV);

        }
    }

    private void updateSendButton() {
        if (StringUtils.isEmpty((CharSequence) sendText)) {
            sendText = getString(R.string.mine_edit_image_send);
        }
        if (selected.size() > 0) {
            mRightBtn.setEnabled(true);
            // Appends the count in parentheses. With 3 selected and a label "Send", this gives
            // "Send(3)". Locale.US keeps the digits ASCII.
            String value = String.format(Locale.US, "%s(%d)", sendText, selected.size());
            mRightBtn.setText(value);
        } else {
            // With nothing selected the button is disabled and shows the bare label.
            mRightBtn.setEnabled(false);
            mRightBtn.setText(sendText);
        }
    }

    @OnClick(R.id.bottom_bar)
    void onHideBars() {
    }

    @Override
    public void onItemClick(View view, int index, FullscreenPhotoViewHolder holder) {
        // Toggles the bar: when it is at rest it slides down by its own measured height, otherwise
        // it animates back to 0.
        if (mBottomBar.getTranslationY() == 0) {
            mBottomBar.animate().translationY(bottomBarHeight).start();
        } else {
            mBottomBar.animate().translationY(0).start();
        }
    }

    public interface PickCallback {
        /**
         * Receives the selected photos and an int id for the send button.
         */
        void onPhotosPicked(List<MediaInfo> photos, int sendBtnStringId);

    }

    /**
     * Shows the current selection as square thumbnails, in selection order, reading the fragment's
     * selected list directly.
     */
    private class PreviewIconAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((PreviewIconViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public PreviewIconAdapter.PreviewIconViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.k_image_invalid_item, parent, false);
            return new PreviewIconAdapter.PreviewIconViewHolder(itemView);
        }

        public void bindItem(@NonNull PreviewIconViewHolder holder, int position) {
            final MediaInfo media = selected.get(position);
            try {
                File imageFile = new File(media.path);
                holder.iconView.bindFile(imageFile, thumbSize, thumbSize);
                holder.iconView.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
                ViewUtils.setGone(holder.hintView);
                // Marks the thumbnail of the photo currently centered in the main list. Other
                // thumbnails are set invisible rather than gone, so their size stays fixed.
                if (getCenteredMedia().equals(media)) {
                    ViewUtils.setVisible(holder.selectMark);
                } else {
                    ViewUtils.setInvisible(holder.selectMark);
                }
                ClickUtils.setOnClick((holder.itemView), v -> {
                    if (!getCenteredMedia().equals(media)) {
                        // Looks the photo up in the full photo list. Its selection index is not
                        // used, and a photo missing from that list is ignored.
                        int index = photoAdapter.indexOf(media);
                        if (index >= 0) {
                            mRecyclerView.scrollToPosition(index);
                            thumbAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (Exception e) {
                // Binding failures are logged and leave that thumbnail partly bound, without
                // crashing the list.
                Log.error("PreviewIconAdapter", "onBindViewHolder", e);
            }
        }

        @Override
        public int getItemCount() {
            return selected.size();
        }

        public class PreviewIconViewHolder extends RecyclerView.ViewHolder {
            KwaiImageView iconView;
            View selectMark;
            TextView hintView;

            public PreviewIconViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.invalid_icon);
                selectMark = view.findViewById(R.id.invalid_icon_sel);
                hintView = view.findViewById(R.id.invalid_hint);
                // Forces each cell to a thumbSize square, whatever size the inflated layout
                // declares.
                view.getLayoutParams().width = thumbSize;
                view.getLayoutParams().height = thumbSize;

            }
        }
    }



}
