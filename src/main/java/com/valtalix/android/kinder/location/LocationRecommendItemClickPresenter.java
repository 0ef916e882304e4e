/*
 * Click handler for a recommended-location row. It returns the row's PoiInfo to the calling
 * activity as a parcel under the "location" extra, then finishes.
 */
package com.valtalix.android.kinder.location;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.PoiInfo;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

import org.parceler.Parcels;

public class LocationRecommendItemClickPresenter extends RecyclerPresenter {

    PoiInfo poiInfo;

    @OnClick({R.id.item_root})
    void onItemClick() {
        Activity activity = getActivity();
        // With no PoiInfo the activity still finishes, but sets no result.
        if (poiInfo != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("location", Parcels.wrap(poiInfo)));
        }
        activity.finish();
    }
}
