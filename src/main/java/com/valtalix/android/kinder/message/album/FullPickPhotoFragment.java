/*
 * Shows album media in a horizontally snapping full-screen pager, with a select button, a strip of
 * thumbnails for the picked items, and a send button that shows the pick count. setData supplies
 * the lists, starting item, limit and select mode, and it must run before the view is created
 * because initViews hands mediaList to the pager adapter. The page in view is worked out from the
 * scroll position. Every scroll, select click or thumbnail tap redraws the button, strip and label
 * from the shared selectedMedia list, which the send button passes to the pick listener.
 */
package com.valtalix.android.kinder.message.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.message.photo.FullscreenPhotoViewHolder;
import com.valtalix.android.kinder.message.widget.SnappyLinearLayoutManager;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.recycler.OnItemClickListener;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

    private FullscreenPhotoAdapter gridAdapter;
    private List<MessageMeta> mediaList = new ArrayList<>();
    private List<MessageMeta> selectedMedia = new ArrayList<>();
    private MessageMeta currentMedia;
    private int selectMode;
    private int bottomBarHeight;

    private int thumbSize;
    private int thumbPadding;
    private LayoutInflater inflater;
    private PreviewAdapter previewAdapter;
    private SnappyLinearLayoutManager layoutManager;
    /**
     * Limit used when setData is never called.
     */
    private int maxCount = 9;
    private String sendText;

    /**
     * Keeps the caller's list objects, so picks made here add to and remove from the caller's
     * selectedList directly. selectMode 1 shows the pick drawable without a number; any other
     * value shows the 1-based pick order.
     */
    public void setData(List<MessageMeta> mediaList, List<MessageMeta> selectedList, MessageMeta currentMedia, int maxCount, int selectMode) {
        this.mediaList = mediaList;
        this.currentMedia = currentMedia;
        this.selectedMedia = selectedList;
        this.maxCount = maxCount;
        this.selectMode = selectMode;
    }

    public interface OnPickListener {
        /**
         * In this class only the send button calls this, and it always passes 2 as type.
         */
        void onMediaSelected(List<MessageMeta> selected, int type);
    }

    private OnPickListener pickListener;

    public void setPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Converts 56dp for thumbnails and 1dp for their inner padding to pixels once. An activity
        // that implements OnPickListener becomes the listener unless setPickListener replaces it
        // later; any failure is only printed.
        try {
            Context context = activity;
            thumbSize = ScreenUtils.dpToPx(context, 56);
            thumbPadding = ScreenUtils.dpToPx(context, 1);
            inflater = LayoutInflater.from(context);

            if (context instanceof OnPickListener) {
                pickListener = (OnPickListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fullscreen_pick_photo, container, false);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    private void initViews() {
        ViewGroup.LayoutParams lp = mFullTitle.getLayoutParams();
        // Title height is 44dp plus the title top offset. For example, at a density where 44dp is
        // 132px, an offset of 24px gives 156px. The same offset is used as top padding so the
        // title content sits below it.
        int newHeight = ScreenUtils.dpToPx(getContext(), 44) + CommonTitleBar.getTitleTop();
        if (lp.height != newHeight) {
            lp.height = newHeight;
            mFullTitle.setLayoutParams(lp);
        }

        mFullTitle.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);

        layoutManager = new SnappyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        gridAdapter = new FullscreenPhotoAdapter(this, getActivity());
        gridAdapter.setList(mediaList);

        int spacing = ScreenUtils.dpToPx(10f);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0,
                0, 0, spacing));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(gridAdapter);
        // Re-evaluates the current page on every scroll callback, so the select button follows the
        // page as it crosses the halfway point, not only after the snap settles.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateSelectButton(getCurrentMedia());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateSelectButton(getCurrentMedia());
            }
        });

        ClickUtils.setClickListener(mFullBack, v -> getActivity().onBackPressed());

        // Passes the selected list itself, with type 2.
        ClickUtils.setClickListener(mRightBtn, v -> {
            if (pickListener != null) pickListener.onMediaSelected(selectedMedia, 2);
        });

        // The bottom bar's height is known only after layout, so it is read on the first layout
        // pass and the listener then removes itself. onItemClick slides the bar by this amount.
        mBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomBarHeight = mBottomBar.getHeight();
                mBottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Returning false cancels drawing until the pager has at least one page laid out. Then
        // both lists jump once to currentMedia's index and the listener removes itself.
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mRecyclerView.getChildCount() > 0) {
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    layoutManager.scrollToPosition(gridAdapter.indexOf(currentMedia));
                    mThumbRV.scrollToPosition(gridAdapter.indexOf(currentMedia));
                    return true;
                } else {
                    return false;
                }
            }
        });

        mThumbRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int space = ScreenUtils.dpToPx(KwaiApp.getAppContext(), 12f);
        mThumbRV.addItemDecoration(new SpaceItemDecoration(0, space, space, space));

        mThumbRV.setHasFixedSize(true);
        previewAdapter = new PreviewAdapter();
        mThumbRV.setAdapter(previewAdapter);

        updateRightButton();
    }

    // The page counts as current once it is scrolled past half its width
    private MessageMeta getCurrentMedia() {
        View view = mRecyclerView.getChildAt(0);
        int position = mRecyclerView.getChildAdapterPosition(view);
        // Uses the first attached child of the pager. With pages 1080px wide, a child left edge of
        // -600 gives 600 > 540, so the next adapter item is returned; at -500 the child's own item
        // is returned.
        if (view != null && Math.abs(view.getLeft()) > view.getMeasuredWidth() / 2) {
            return gridAdapter.getItem(++position);
        } else {
            return gridAdapter.getItem(position);
        }
    }

    @OnClick(R.id.select_btn)
    void onSelectMedia() {
        MessageMeta currentMedia = getCurrentMedia();


        // Toggles the page's pick. Removing an item shifts the order numbers of those picked after
        // it. Adding appends at the end only while below maxCount; otherwise a toast states the
        // limit and nothing changes.
        if (selectedMedia.contains(currentMedia)) {
            selectedMedia.remove(currentMedia);
        } else {
            if (selectedMedia.size() < maxCount) {
                selectedMedia.add(currentMedia);
            } else {
                ToastUtil.showToast(String.format("最多只能选择 %d 张照片", maxCount));
            }
        }
        // Both refreshes run even when the limit blocked the add, so the button and send label
        // always match selectedMedia.
        updateSelectButton(currentMedia);

        updateRightButton();
    }

    private void updateSelectButton(MessageMeta currentMedia) {
        Log.d("FullPickPhotoFragment", "updateSelectMediaButton");
        // The button dims to 0.4 alpha only when the page is unpicked and the limit is full, since
        // a tap can then only show the toast.
        boolean canSelect = false;
        boolean contains = selectedMedia.contains(currentMedia);
        if (contains) {
            canSelect = true;
        } else {
            if (selectedMedia.size() < maxCount) {
                canSelect = true;
            }
        }

        mSelectBtn.setAlpha(canSelect ? 1f : 0.4f);
        mSelectBtn.setSelected(contains);
        if (contains) {
            // indexOf gives pick order, so the third picked item shows "3".
            int pos = selectedMedia.indexOf(currentMedia) + 1;
            if (selectMode == 1) {
                mSelectBtn.setBackgroundResource(R.drawable.message_album_pick_media);
            } else {
                mSelectBtn.setText(pos + "");
                mSelectBtn.setBackgroundResource(R.drawable.message_album_num_pick_media);
            }
        } else {
            mSelectBtn.setText("");
        }
        // Each update also redraws the thumbnail strip, whose mark follows the page now in view,
        // and hides the strip when nothing is picked.
        refreshThumbnails();
    }

    @OnClick(R.id.bottom_bar)
    void onHideBars() {
    }


    private void refreshThumbnails() {
        previewAdapter.notifyDataSetChanged();
        if (selectedMedia.size() == 0) {
            ViewUtils.hide(mThumbRV);
        } else {
            ViewUtils.show(mThumbRV);
        }
    }

    private void updateRightButton() {
        // The label is read from resources once and cached in sendText.
        if (StringUtils.isEmpty(sendText)) {
            sendText = getString(R.string.mine_edit_image_send);
        }

        if (selectedMedia.size() > 0) {
            mRightBtn.setEnabled(true);
            // Locale.US keeps the count in ASCII digits, so two picks give the label followed by
            // "(2)". With no picks the button is disabled and shows the bare label.
            String text = String.format(Locale.US, "%s(%d)", sendText, selectedMedia.size());
            mRightBtn.setText(text);
        } else {
            mRightBtn.setEnabled(false);
            mRightBtn.setText(sendText);
        }
    }

    @Override
    public void onItemClick(View view, int position, FullscreenPhotoViewHolder viewHolder) {
        if (mBottomBar.getTranslationY() == 0) {
            mBottomBar.animate().translationY(bottomBarHeight).start();
        } else {
            mBottomBar.animate().translationY(0).start();
        }
    }

    /**
     * Lists selectedMedia in pick order, so its positions follow the selection, not mediaList.
     */
    private class PreviewAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindPreview((PreviewViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createPreviewHolder(parent, viewType);
        }

        @NonNull
        public PreviewViewHolder createPreviewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.k_image_invalid_item, parent, false);
            return new PreviewViewHolder(view);
        }

        public void bindPreview(@NonNull PreviewViewHolder holder, int position) {
            final MessageMeta media = selectedMedia.get(position);
            try {
                // The thumbnail is loaded from the file path held in the item's conversationId, at
                // thumbSize on each side.
                holder.image.bindFile(new File(media.conversationId), thumbSize, thumbSize);
                holder.image.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
                ViewUtils.hide(holder.hintView);

                // The mark shows only on the thumbnail of the page currently in view.
                if (getCurrentMedia().equals(media)) {
                    ViewUtils.show(holder.selectMark);
                } else {
                    ViewUtils.makeInvisible(holder.selectMark);
                }

                ClickUtils.setClickListener(holder.itemView, v -> {
                    if (getCurrentMedia().equals(media)) {
                        // no change
                    } else {
                        // Tapping another thumbnail jumps the pager to that item's index in the
                        // full list; an index below 0 is ignored. The strip is then redrawn so the
                        // mark moves.
                        int pos = gridAdapter.indexOf(media);
                        if (pos >= 0) {
                            mRecyclerView.scrollToPosition(pos);
                            previewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("PreviewIconAdapter", "onBindViewHolder", e);
            }
        }

        @Override
        public int getItemCount() {
            return selectedMedia.size();
        }

        public class PreviewViewHolder extends RecyclerView.ViewHolder {
            KwaiImageView image;
            View selectMark;
            TextView hintView;

            public PreviewViewHolder(View itemView) {
                super(itemView);
                image = (KwaiImageView) itemView.findViewById(R.id.invalid_icon);
                selectMark = itemView.findViewById(R.id.invalid_icon_sel);
                hintView = (TextView) itemView.findViewById(R.id.invalid_hint);

                // Forces each thumbnail cell to a thumbSize square, replacing the size given in
                // the layout.
                itemView.getLayoutParams().width = thumbSize;
                itemView.getLayoutParams().height = thumbSize;
            }
        }
    }


}
