/*
 * Shows a moment's images in a two-column grid inside typeLayout. The first bindView that has
 * image data builds the RecyclerView, its spacing decoration and a PhotoGridAdapter, and later
 * binds reuse them. Every bind with data pushes moment.imageInfos into the adapter. Taps go to
 * callback.previewImage together with the column count and spacing, so the preview can line up
 * with the grid.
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

public class TypeImageDoublePresenter extends RecyclerPresenter {

    Moment moment;
    MomentCallback callback;
    boolean compact;

    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    private RecyclerView imageRecyclerView;
    private PhotoGridAdapter imageAdapter;

    @Override
    protected void bindView() {
        // A moment without imageInfos leaves any existing grid exactly as it was.
        if (moment != null && moment.imageInfos != null) {
            int spacing = DisplayUtils.dpToPx(2.0F);
            int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(42.0F);
            // Example at 3 px per dp on a 1080 px screen: 1080-126=954, so each item is 477 px
            // wide. Only the value from the first bind reaches the adapter.
            int itemWidth = screenWidth / 2;
            // The grid is built once; later binds only swap the photos.
            if (imageRecyclerView == null) {
                imageRecyclerView = new RecyclerView(getContext());
                imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spacing, 2, 0);
                imageRecyclerView.addItemDecoration(decoration);
                imageAdapter = new PhotoGridAdapter(getContext(), itemWidth);
                imageAdapter.setOnItemClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(List<String> imageUrls, int position, View view) {
                        if (callback != null) {
                            // Passes 2 columns and the same spacing the decoration uses.
                            callback.previewImage(imageUrls, position, view, 2, spacing);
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
