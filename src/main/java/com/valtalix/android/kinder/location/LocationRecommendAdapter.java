/*
 * Recycler adapter for a location picker that puts fixed rows ahead of the paged POI items held by
 * the base adapter. Row 0 is the "hide location" row. Row 1 is the selected POI when one was
 * given. All later rows map to base items shifted by one or two. getItemViewType picks the row
 * kind, createItemView inflates its layout and createBinder builds its presenter. Each kind ends
 * the activity on click with a different result: none, RESULT_OK alone, or RESULT_OK with a
 * location.
 */
package com.valtalix.android.kinder.location;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.PoiInfo;
import com.valtalix.android.kinder.widget.recycler.PresenterRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.utility.ViewUtils;

public class LocationRecommendAdapter extends PresenterRecyclerAdapter {

    /**
     * Set only in the constructor. A null value removes the selected row and changes the offset
     * for every normal row.
     */
    private PoiInfo selectedPoi;

    @Nullable
    @Override
    public Object getItem(int position) {
        // Goes through getPoiItem so positions are shifted past the fixed rows; row 0 yields null.
        return getPoiItem(position);
    }

    public LocationRecommendAdapter(PoiInfo selectedPoi) {
        this.selectedPoi = selectedPoi;
    }

    @Override
    public int getItemCount() {
        // Example: with 5 base items, the count is 7 when a POI is selected and 6 when none is.
        return super.getItemCount() + (selectedPoi == null ? 1 : 2);
    }

    /**
     * Final fields with constant initializers are compile-time constants, which lets them serve as
     * the case labels in the switches below.
     */
    private final int viewTypeNormal = 1;
    private final int viewTypeHide = 2;
    private final int viewTypeSelected = 3;

    @Override
    public int getItemViewType(int position) {
        int viewType = viewTypeNormal;
        // Position 0 is always the hide row, even when the base list is empty.
        if (position == 0) {
            viewType = viewTypeHide;
        } else if (selectedPoi != null && position == 1) {
            viewType = viewTypeSelected;
        }
        return viewType;
    }

    @Nullable
    public PoiInfo getPoiItem(int position) {
        if (position == 0) return null;
        if (selectedPoi != null && position == 1) {
            return selectedPoi;
        }
        // Example: with a selected POI, position 4 reads base item 2; without one it reads base
        // item 3.
        return (PoiInfo) super.getItem(position - (selectedPoi == null ? 1 : 2));
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeHide:
                return ViewUtils.inflate(parent, R.layout.list_item_location_hide);
            // Selected and normal rows share one layout and differ only in their presenter.
            case viewTypeSelected:
                return ViewUtils.inflate(parent, R.layout.list_item_location);
            case viewTypeNormal:
                return ViewUtils.inflate(parent, R.layout.list_item_location);
            default:
                return ViewUtils.inflate(parent, R.layout.list_item_location);
        }
    }

    @Override
    protected RecyclerPresenter createBinder(int viewType) {
        RecyclerPresenter presenter;
        switch (viewType) {
            case viewTypeNormal:
                // A normal row combines two child presenters: one shows the POI text, the other
                // handles the click.
                presenter = new RecyclerPresenter();
                presenter.addPresenter(new LocationPresenter());
                presenter.addPresenter(new LocationRecommendItemClickPresenter());
                break;
            case viewTypeHide:
                presenter = new LocationHidePresenter();
                break;
            case viewTypeSelected:
                presenter = new LocationSelectedPresenter();
                break;
            // getItemViewType returns only the three known types, so this bare presenter is a
            // fallback with no children.
            default:
                presenter = new RecyclerPresenter();
                break;
        }
        return presenter;
    }

    /**
     * Inner class tied to an adapter instance. It renders the selected POI with the same title and
     * address rules as normal rows, plus a check mark.
     */
    public class LocationSelectedPresenter extends RecyclerPresenter {

        PoiInfo poiInfo;

        @BindView(R.id.name_tv)
        TextView mTitleView;

        @BindView(R.id.address_tv)
        TextView mAddressView;

        @BindView(R.id.checked_iv)
        ImageView mCheckedView;

        @Override
        protected void bindView() {
            // Dereferenced without a null check, so poiInfo must be set before binding.
            PoiInfo poiInfo = this.poiInfo;
            boolean title = TextUtils.isEmpty(poiInfo.mTitle);
            if (title) {
                mAddressView.setVisibility(View.GONE);
                boolean address = TextUtils.isEmpty(poiInfo.mAddress);
                if (address) {
                    mTitleView.setVisibility(View.GONE);
                } else {
                    mTitleView.setText(poiInfo.mAddress);
                    mTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                mTitleView.setText(poiInfo.mTitle);
                mTitleView.setVisibility(View.VISIBLE);
                boolean address = TextUtils.isEmpty(poiInfo.mAddress);
                if (address) {
                    mAddressView.setVisibility(View.GONE);
                } else {
                    mAddressView.setVisibility(View.VISIBLE);
                    mAddressView.setText(poiInfo.mAddress);
                }
            }
            // The check mark is shown on every bind, marking this row as the current choice.
            mCheckedView.setVisibility(View.VISIBLE);
        }

        @OnClick({R.id.item_root})
        void onLocationSelectedClick() {
            // Finishes without calling setResult, so the caller gets whatever result was set
            // earlier, by default RESULT_CANCELED.
            Activity activity = getActivity();
            activity.finish();
        }

    }

    /**
     * Shows fixed resource text and hides the address; this row uses no PoiInfo.
     */
    public class LocationHidePresenter extends RecyclerPresenter {
        @BindView(R.id.name_tv)
        TextView mTitleView;

        @BindView(R.id.address_tv)
        TextView mAddressView;

        @Override
        protected void bindView() {
            mAddressView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(R.string.share_location_hidden);
        }

        @OnClick({R.id.item_root})
        void onLocationHideClick() {
            Activity activity = getActivity();
            // RESULT_OK with no data lets the caller tell this row apart from a normal row, whose
            // result carries a location extra.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
