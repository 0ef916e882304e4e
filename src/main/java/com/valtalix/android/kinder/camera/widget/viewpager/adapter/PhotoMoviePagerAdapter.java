/*
 * Pages over a list of photo-movie entries. Each position gets a KuaishanHomeItemFragment built
 * from its entry, its index and the PointF given to the constructor. Fragments are tagged with
 * their position, and titles come from the entry's name. getMovieInfo returns null when the
 * position is out of range or no list has been set. In that case getItem passes null on and
 * getPageTitle gives "".
 */
package com.valtalix.android.kinder.camera.widget.viewpager.adapter;

import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.publish.fragment.KuaishanHomeItemFragment;
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData;

import java.util.List;

public class PhotoMoviePagerAdapter extends BaseFragmentPagerAdapter {

    private List<PhotoMovieData.PhotoMovieInfoBean> photoMovieInfos;

    /**
     * Passed unchanged to every fragment this adapter creates.
     */
    private PointF point;

    public PhotoMoviePagerAdapter(FragmentManager fragmentManager, PointF point) {
        super(fragmentManager);
        this.point = point;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoMovieData.PhotoMovieInfoBean photoMovieInfo = getMovieInfo(position);
        Fragment fragment;

        LogManager.logInfo("KuaiShanPageAdapter", "mPointF->" + point);

        fragment = KuaishanHomeItemFragment.Companion.newInstance(photoMovieInfo, position, point);

        return fragment;
    }

    @Override
    protected String getItemTag(int position) {
        // The tag is the position as text, so position 3 is tagged "3".
        return position + "";
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        PhotoMovieData.PhotoMovieInfoBean movieInfo = getMovieInfo(position);
        return movieInfo != null ? movieInfo.getName() : "";
    }

    private PhotoMovieData.PhotoMovieInfoBean getMovieInfo(int position) {
        if (photoMovieInfos == null
                || position < 0 || position >= photoMovieInfos.size()) {
            return null;
        }

        return photoMovieInfos.get(position);
    }

    @Override
    public int getCount() {
        // Before a list is set this is 0, so the pager shows no pages.
        return photoMovieInfos != null ? photoMovieInfos.size() : 0;
    }

    public void setPhotoMovieInfos(List<PhotoMovieData.PhotoMovieInfoBean> photoMovieInfos) {
        // A null or empty list is ignored, and the previous list and its pages stay. A non-empty
        // list is kept by reference, and the notify call rebuilds every page through
        // POSITION_NONE.
        if (photoMovieInfos != null && photoMovieInfos.size() > 0) {
            this.photoMovieInfos = photoMovieInfos;
            notifyDataSetChanged();
        }
    }
}
