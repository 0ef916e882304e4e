/*
 * Shows a moment's images in a three-column grid inside typeLayout. Spacing and item width depend
 * on compact and are worked out on every bind with image data. The RecyclerView, its decoration
 * and its PhotoGridAdapter are built only on the first such bind, so the compact value at that
 * moment fixes the grid's geometry. Each bind then pushes moment.imageInfos into the adapter. Taps
 * reach callback.previewImage with 3 columns and the spacing that was used.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.moments.ui.PhotoGridAdapter;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

import java.util.List;

public class TypeImageMultiPresenter extends RecyclerPresenter {

    Moment moment;
    MomentCallback callback;
    boolean compact;

    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    private RecyclerView imageRecyclerView;
    private PhotoGridAdapter imageAdapter;

    @Override
    protected void bindView() {
        if (moment != null && moment.imageInfos != null) {
            // Compact cards use 4 dp gaps; the non-compact branch below narrows them to 2 dp.
            int spacing = DisplayUtils.dpToPx(4.0F);
            int itemWidth;
            if (!compact) {
                spacing = DisplayUtils.dpToPx(2.0F);
                // Example at 3 px per dp on a 1080 px screen: (1080-132)/3 = 316 px per item.
                itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(44.0F)) / 3;
            } else {
                // Same screen, compact: (1080-360)/3 = 240 px, leaving room for the compact card's
                // wider insets.
                itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(120.0F)) / 3;
            }
            // Built once, so the decoration spacing and adapter width from the first bind stay in
            // effect afterwards.
            if (imageRecyclerView == null) {
                imageRecyclerView = new RecyclerView(getContext());
                imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spacing, 3, 0);
                imageRecyclerView.addItemDecoration(decoration);
                imageAdapter = new PhotoGridAdapter(getContext(), itemWidth);
                // spacing is reassigned above, so Java won't let the listener capture it; this
                // effectively final copy carries the value instead.
                int itemSpacing = spacing;
                imageAdapter.setOnItemClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(List<String> imageUrls, int position, View view) {
                        if (callback != null) {
                            callback.previewImage(imageUrls, position, view, 3, itemSpacing);
                        }
                    }
                });
                imageRecyclerView.setAdapter(imageAdapter);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                typeLayout.addView(imageRecyclerView, layoutParams);
            }
            imageAdapter.setPhotos(moment.imageInfos);
        }
    }
}
