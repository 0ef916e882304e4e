/*
 * Shows a beginner's guide screen: a scaled header image above a list of guide entries fetched
 * through SettingStore. onCreate binds the views, styles the status bar and calls initView, which
 * sizes the image, attaches an empty adapter and starts the load. The load callback stores the
 * returned list in guideItems and notifies the adapter, which reads that shared field for its
 * count and rows. Each row shows a dot until SettingCache holds a flag for its id; tapping the row
 * opens the entry's url as a web page, sets the flag and hides the dot.
 */
package com.valtalix.android.kinder.setting.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.setting.data.bean.response.GuideResponse;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

import java.util.List;

/**
 * 新手指南
 */
public class GuideActivity extends SwipeBackActivity {

    @BindView(R.id.iv_guide_img)
    KwaiImageView mGuideImg;

    @BindView(R.id.list_guide)
    ListView mListView;

    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    /**
     * Set in initView before the adapter is attached, so getView always has an inflater to use.
     */
    private LayoutInflater inflater;
    /**
     * Null until the first successful load; the adapter treats null as an empty list.
     */
    private List<GuideResponse.GuideItem> guideItems;
    private Unbinder unbinder;
    private GuideItemAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        unbinder = ButterKnife.bind(this);
        StatusBarUtils.initStatusBar(this, null);
        StatusBarUtils.setLightMode(this);

        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);

        mTitleBar.setTitle(getString(R.string.guide_title));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, view -> finish());

        // The image spans the screen minus 16dp and keeps a 688:300 ratio. For example, on a
        // 1080px screen at density 3 the width is 1080 - 48 = 1032 and the height is 1032 * 300 /
        // 688 = 450, with integer division dropping any remainder.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16.0F);
        int height = (width * 300) / 688;
        mGuideImg.bindDrawable(R.drawable.newuser_guide_toppic, width, height);
        // The layout height is set as well, so the view's box matches the size the drawable was
        // bound at.
        mGuideImg.getLayoutParams().height = height;

        adapter = new GuideItemAdapter();
        mListView.setAdapter(adapter);

        loadGuideData();
    }

    private void loadGuideData() {
        SettingStore.getInstance().loadGuideList(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                GuideResponse response = (GuideResponse) data;
                // A null response or null list keeps the previous items, so the list stays empty
                // if nothing has loaded yet.
                if (response != null && response.guideList != null) {
                    guideItems = response.guideList;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataError(Throwable error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding nulls the bound view fields that the binder filled in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected String getPageName() {
        return "ROOKIE_GUIDE";
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    private class GuideItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return guideItems != null ? guideItems.size() : 0;
        }

        public GuideResponse.GuideItem getGuideItem(int position) {
            // Returns null when no list is loaded or when position is past the end of the list.
            return guideItems != null && guideItems.size() > position ? guideItems.get(position) : null;
        }

        @Override
        public Object getItem(int position) {
            return getGuideItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder = null;
            // A recycled row is reused only if it carries a holder tag; otherwise a fresh row is
            // inflated and tagged with a new holder.
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.item_guide_view, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);
                holder.newDot = view.findViewById(R.id.view_new_dot);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final GuideResponse.GuideItem item = getGuideItem(position);

            holder.titleView.setText(item.text);

            // A set flag means this entry was opened before, so the dot marking it as new stays
            // hidden.
            if (SettingCache.getInstance().getFlag(item.id)) {
                ViewUtils.hide(holder.newDot);
            } else {
                ViewUtils.show(holder.newDot);
            }

            // The first row gets the top background, the last row the bottom one, and the rest the
            // middle one. With a single item, position 0 is checked first, so that row gets the
            // top background.
            if (position == 0) {
                view.setBackgroundResource(R.drawable.bg_mine_item_up);
            } else if (position == getCount() - 1) {
                view.setBackgroundResource(R.drawable.bg_mine_item_down);
            } else {
                view.setBackgroundResource(R.drawable.bg_mine_item_mid);
            }

            // The holder variable is assigned in both branches above, so the lambda cannot capture
            // it; this final copy can.
            final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind, so a recycled row opens the entry it now
            // shows rather than the one it showed before.
            view.setOnClickListener(v -> {
                ActivityLauncher.openWebPage(GuideActivity.this, item.url);

                // Setting the flag and hiding the dot here updates this row without notifying the
                // adapter; later binds read the same flag back from SettingCache.
                SettingCache.getInstance().setFlag(item.id);
                ViewUtils.hide(finalHolder.newDot);
            });

            return view;
        }

        private class ViewHolder {
            public TextView titleView;
            public View newDot;
        }
    }
}
