/*
 * Shows an atlas detail screen around a ViewPager. onCreateView inflates the layout and binds the
 * pager with ButterKnife. It then reads the feed and the starting page from the host activity's
 * Intent into fields.
 */
package com.valtalix.android.kinder.business2.atlas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.model.FeedInfo;

import org.parceler.Parcels;

public class AtlasDetailFragment extends BaseFragment {

    @BindView(R.id.atlas_viewpager)
    ViewPager mViewPager;

    private View rootView;

    private FeedInfo feedInfo;

    private int viewPagerIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.atlas_detail_fragment, container, false);
        // Binding must follow inflation because the pager is looked up inside rootView.
        ButterKnife.bind(this, rootView);

        parseIntent();

        return rootView;
    }

    private void parseIntent() {
        // Reads the activity's Intent rather than fragment arguments, so the fragment must be
        // attached when onCreateView runs.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Parcelable parcelable = intent.getParcelableExtra("FEED");
            feedInfo = Parcels.unwrap(parcelable);
            // A missing index extra falls back to 0, the first page.
            viewPagerIndex = intent.getIntExtra("VIEWPAGER_INDEX", 0);
        }
    }

}
