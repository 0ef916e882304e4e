/*
 * Shows a moment's batch of synced items as a three-column image grid under a bold title, inside
 * the typeLayout container. On the first bindView() it inflates the summary layout, builds the
 * grid with its spacing and adapter, and adds them to typeLayout; later binds reuse those views
 * and only refresh the adapter's data, the title text and the click actions. Taps on a grid image
 * go to the callback's image preview, taps on a grid item open the video player, and a tap on the
 * title opens the author's list screen. Nothing is bound while moment is null.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.business2.video.VideoPlayActivity;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.UserKwaiListActivity;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.moments.ui.MomentItemAdapter;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

import java.util.List;

public class TypeKwaiSyncPresenter extends RecyclerPresenter {

    Moment moment;

    boolean compactMode;

    MomentCallback callback;

    private TextView titleView;
    private RecyclerView imageRecycler;
    private MomentItemAdapter imageAdapter;

    @BindView(R.id.line_kwai_view)
    View lineView;
    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    @Override
    protected void bindView() {
        if (moment != null) {
            int h_space;
            int imageSize;
            int lr_padding;
            // Compact mode uses wider spacing and a larger side padding, giving smaller cells:
            // with a screen width of 1080 and a padding of 360 each cell is (1080 - 360) / 3 =
            // 240, against (1080 - 132) / 3 = 316 for a padding of 132 in the other mode.
            if (compactMode) {
                h_space = DisplayUtils.dp(4.0F);
                lr_padding = DisplayUtils.dp(120.0F);
                imageSize = (DisplayUtils.getScreenWidth() - lr_padding) / 3;
            } else {
                h_space = DisplayUtils.dp(2.0F);
                lr_padding = DisplayUtils.dp(44.0F);
                imageSize = (DisplayUtils.getScreenWidth() - lr_padding) / 3;
            }

            // The spacing and cell size only take effect here, when the grid is first built, so a
            // later bind in the other mode keeps the first sizes.
            if (imageRecycler == null) {
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_kwai_summary, null);
                titleView = (TextView) layout.findViewById(R.id.tv_kwai_num);

                imageRecycler = (RecyclerView) layout.findViewById(R.id.rv_kwai_image);
                imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(h_space, 3, 0);
                imageRecycler.addItemDecoration(decoration);

                imageAdapter = new MomentItemAdapter(getContext(), imageSize);
                imageAdapter.setOnItemClickListener(new MomentItemAdapter.OnMomentClickListener() {
                    @Override
                    public void onImagesClick(List<String> urls, int position, View view) {
                        if (callback != null) {
                            callback.previewImage(urls, position, view, 0, 0);
                        }
                    }

                    @Override
                    public void onMomentItemClick(Moment item, int position, View view) {
                        // An item without its own author takes the parent moment's author before
                        // the player is opened.
                        if (item.authorInfo == null) {
                            item.authorInfo = moment.authorInfo;
                        }
                        VideoPlayActivity.start(getActivity(), null, item, position, view);
                    }
                });
                imageRecycler.setAdapter(imageAdapter);

                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeLayout.addView(layout, params);
            }

            // Called on every bind so a recycled presenter shows the current moment's items.
            imageAdapter.setMoments(moment.momentInfos);

            titleView.setText(moment.authorInfo.getName() + ResourceStrings.getString(R.string.moments_kwai_title));
            titleView.getPaint().setFakeBoldText(true);

            ViewVisibilityUtils.show(lineView);
            ClickUtils.setOnClickAction(titleView, view -> UserKwaiListActivity.open(getContext(), moment.authorInfo.userId, moment.authorInfo.name, moment.kwaiCnt));
        }
    }

}
