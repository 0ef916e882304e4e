/*
 * Click handler for a location search result row. It hides the soft keyboard, returns the row's
 * PoiInfo as a parcel under the "location" extra, and finishes the activity.
 */
package com.valtalix.android.kinder.location;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.PoiInfo;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.utility.UiUtils;

import org.parceler.Parcels;

public class LocationSearchItemClickPresenter extends RecyclerPresenter {

    PoiInfo poiInfo;

    @OnClick({R.id.item_root})
    void onItemClick() {
        Activity activity = getActivity();
        // The keyboard is hidden only when a result is returned. With no PoiInfo the activity just
        // finishes without a result.
        if (poiInfo != null) {
            UiUtils.hideKeyboard(activity);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("location", Parcels.wrap(poiInfo)));
        }
        activity.finish();
    }
}
