/*
 * Shows one PoiInfo in a recycler row with a title view and an address view. bindView chooses the
 * layout by which strings are empty: when the title is empty, the address moves up into the title
 * view.
 */
package com.valtalix.android.kinder.location;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.PoiInfo;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class LocationPresenter extends RecyclerPresenter {

    /**
     * bindView dereferences this without a null check, so it must hold a value before binding.
     */
    PoiInfo poiInfo;

    @BindView(R.id.name_tv)
    TextView mTitleView;

    @BindView(R.id.address_tv)
    TextView mAddressView;

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void bindView() {
        PoiInfo poiInfo = this.poiInfo;
        boolean title = TextUtils.isEmpty(poiInfo.mTitle);
        // Example: an empty title with address "Main St" shows "Main St" in the title view and
        // hides the address view. If both are empty, both views are hidden.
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
            // With a title present, the address view shows or hides on its own, depending only on
            // whether the address is empty.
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
    }
}
