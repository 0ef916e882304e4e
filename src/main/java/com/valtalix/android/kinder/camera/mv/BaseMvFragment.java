/*
 * Shows a horizontal strip of MV entries grouped into categories, with a row of category tabs
 * above it and a seek bar for intensity. On view creation it sets up the list. It then either
 * shows a loading view and waits for a local broadcast that the filter download has finished, or
 * loads the bundled MV data at once. The loaded data fills the adapter, with an empty entry placed
 * at index 0, and builds a category-to-material-ID map plus the ordered category names, which
 * together convert between list positions and tab indexes. Swipes on the preview, tab clicks and
 * user drags all move mCurPosition. Subclasses supply isEdit and react to MV change and seek bar
 * events.
 */
package com.valtalix.android.kinder.camera.mv;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.RecyclerViewUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.RxUtils;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.net.api.MvService$$CC;
import com.valtalix.android.kinder.camera.net.response.data.MvData;
import com.valtalix.android.kinder.camera.widget.FocusMeteringAdapter;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.camera.widget.mvseekbar.HomeMvSeekBar;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.utils.resource.ResourceIntent;
import com.valtalix.android.kinder.utils.resource.ResourceManager;
import com.velbeno.utility.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMvFragment extends BaseFragment {
    private static final String TAG = "BaseMvFragment";
    /**
     * Outer inset in dp before the first item and after the last one; it is also the bottom offset
     * of every item.
     */
    private static final int LEFT_RIGHT_SPACE_DP = 28;
    /**
     * Gap in dp to the left of every item except the first.
     */
    private static final int ITEM_SPACE_DP = 15;

    @BindView(R.id.rv_mv_container)
    RecyclerView mMvRecyclerView;

    @BindView(R.id.mv_seekbar)
    HomeMvSeekBar mHomeMvSeekBar;

    @Nullable
    @BindView(R.id.tv_progress)
    TextView mTvProgress;

    @Nullable
    @BindView(R.id.filter_loading_view)
    ViewStub mFilterLoadingStub;

    /**
     * Inflated once from mFilterLoadingStub by showLoading; stays null when the layout has no
     * stub.
     */
    View mLoadingView;

    protected MVAdapter mMvAdapter;
    protected LinearLayoutManager mRecyclerLinearManager;
    /**
     * Set when a preview swipe switches the MV; the next drag that settles consumes it and skips
     * the category sync once.
     */
    protected boolean mInScreenScroll;
    /**
     * Offset used by alignItemToOffset after a tab click; this class never assigns it, so it is 0
     * unless a subclass sets it.
     */
    protected int mFirstItemMarginLeft;

    protected boolean mInCaptureMode = true;
    private BroadcastReceiver mResourceDownloadStatusReceiver;

    @BindView(R.id.linear_category)
    LinearLayout mCategoryLinear;
    /**
     * Only ever set, to true, through setPublishMode.
     */
    protected boolean publishMode;

    /**
     * Category name to the material IDs of its entries, in response order. A repeated category
     * name keeps only its last ID list, while mCategoryNames keeps both names.
     */
    private Map<String, List<String>> mMvCategoryMap;
    protected CategoryNameIndicator mCategoryNameIndicator;
    private List<String> mCategoryNames;

    /**
     * mCurPosition is the last position reached by a swipe, tab click or settled drag;
     * mPrePosition holds its previous value so a drag that ends on the same first item does not
     * reselect the tab.
     */
    protected int mPrePosition = 0;
    protected int mCurPosition = 0;


    /**
     * The layout manager and adapter must exist, and the category map must be created, before
     * requestData's async callback fills them. When filter resources are missing, a download
     * starts only if none is running, and the success broadcast later calls requestData.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configRecyclerView();
        setupRecyclerView();
        initData();
        ViewUtils.makeInvisible(mHomeMvSeekBar);

        if (!ResourceManager.hasDownloaded(ResourceManager.Category.FILTER)) {
            if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.FILTER)) {
                ResourceManager.downloadCategory(ResourceManager.Category.FILTER);
            }
            showLoading();
            registerDownloadReceiver();
        } else {
            requestData();
        }

        // Runs in both branches, so the MV and seek bar listeners are attached even while the
        // download is pending.
        baseBindEvent();
    }

    /**
     * When the fragment is shown again, the list returns to the selected entry; position 0 (the
     * empty entry) and out-of-range values are skipped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mMvAdapter != null) {
            int position = mMvAdapter.getSelectPosition();
            if (position > 0 && position < mMvAdapter.getItemCount()) {
                mMvRecyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Exposes the swipe handler so a focus/metering view can route horizontal swipes to MV
     * switching.
     */
    public FocusMeteringView.FocusMeteringListener simpleGestureListener() {
        return mSimpleGestureListener;
    }

    private FocusMeteringAdapter mSimpleGestureListener = new FocusMeteringAdapter() {

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {

        }

        @Override
        public void onDoubleClick(int x, int y) {

        }

        // A swipe steps the selection one entry left or right, with wrap-around, and asks
        // MVManager to load it with the old and new positions. With no data, it hides the seek bar
        // instead.
        @Override
        public void onHorizontalScroll(boolean scrollToRight) {

            if (isActivityDestroyed()) {
                return;
            }

            if (mMvAdapter.dataList() == null || mMvAdapter.dataList().isEmpty()) {
                mHomeMvSeekBar.hideSeekBar();
                return;
            }

            int lastPosition = mMvAdapter.getSelectPosition();
            int realPosition = calculateNextPosition(scrollToRight);
            // Marks the move as swipe-driven so the following drag-settle handler does not
            // recompute the category from the first visible item.
            mInScreenScroll = true;

            MVEntity mvEntity = mMvAdapter.dataList().get(realPosition);
            MVManager.getInstance(isEdit()).loadMVEffect(mActivity, mvEntity, lastPosition, realPosition);

        }

    };

    /**
     * Steps by one and wraps at both ends, counting the empty entry at 0; the result is also
     * stored in mCurPosition. With 5 entries, right from 4 gives 5 → 0, and left from 0 gives -1 →
     * 4.
     */
    private int calculateNextPosition(boolean scrollToRight) {
        int flag = scrollToRight ? 1 : -1;

        int curPosition = mMvAdapter.getSelectPosition();

        int nextPosition = flag + curPosition;
        if (nextPosition >= mMvAdapter.dataList().size()) {
            nextPosition = 0;
        }

        if (nextPosition <= -1) {
            nextPosition = mMvAdapter.dataList().size() - 1;
        }

        mCurPosition = nextPosition;
        return nextPosition;
    }

    /**
     * Selects the adapter mode and which MVManager instance is used; listener add and remove both
     * call it, so it must return the same value for the fragment's whole life.
     */
    protected abstract boolean isEdit();

    private void configRecyclerView() {
        mRecyclerLinearManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMvRecyclerView.setLayoutManager(mRecyclerLinearManager);

        ResourceUtils.getDimensionPixelSize2(R.dimen.margin_15dp);
        // The first item gets a 28dp left offset and every other item 15dp; the last item also
        // gets a 28dp right offset, and every item gets 28dp below. With 3 items, the left offsets
        // are 28/15/15 and the right offsets 0/0/28.
        mMvRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ViewUtils.dpToPx(LEFT_RIGHT_SPACE_DP);
                } else {
                    outRect.left = ViewUtils.dpToPx(ITEM_SPACE_DP);
                }

                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = ViewUtils.dpToPx(LEFT_RIGHT_SPACE_DP);
                }
                outRect.bottom = ViewUtils.dpToPx(LEFT_RIGHT_SPACE_DP);
            }
        });
    }

    private void setupRecyclerView() {
        mMvAdapter = new MVAdapter(mActivity, isEdit());
        mMvRecyclerView.setAdapter(mMvAdapter);
    }

    private void initData() {
        mMvCategoryMap = new HashMap<>();
    }

    @SuppressLint("CheckResult")
    private void requestData() {
        loadInnerResource();
    }

    private void registerDownloadReceiver() {
        // Only a FILTER category with SUCCESS status hides the loading view and loads data; other
        // broadcasts are only logged. A failed category cast leaves category null, so the
        // broadcast is ignored. The receiver stays registered until onDestroyView, so each
        // matching broadcast reloads the data.
        mResourceDownloadStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ResourceManager.Category category = null;
                try {
                    category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ResourceIntent.Status status = (ResourceIntent.Status) intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
                Log.d(TAG, "onReceive " + category + " " + status);

                if (category == ResourceManager.Category.FILTER && status == ResourceIntent.Status.SUCCESS) {
                    // 滤镜资源
                    Log.d(TAG, "model resource loading SUCCESS");
                    hideLoading();
                    requestData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mResourceDownloadStatusReceiver, intentFilter);
    }

    @Override
    public void showLoading() {
        if (mFilterLoadingStub != null) {
            if (mLoadingView == null) {
                mLoadingView = mFilterLoadingStub.inflate();
                TextView tvLoadingHint = mLoadingView.findViewById(R.id.tv_loading_hint);
                tvLoadingHint.setText(R.string.filter_resource_loading);
            }
            ViewUtils.show(mLoadingView);
        }
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(mLoadingView);
    }

    private void unRegisterDownloadReceiver() {
        // Non-null only on the download path, where registerDownloadReceiver ran.
        if (mResourceDownloadStatusReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mResourceDownloadStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadInnerResource() {
        MvService$$CC.getInnerResourceMVData$$STATIC$$().subscribeOn(RxUtils.ioThread())
                .observeOn(RxUtils.mainThread())
                .compose(this.bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    MvData mvResData = response.getData();
                    List<MvData.MVResData> mvResInfo = mvResData.getMvResInfo();
                    List<MVEntity> mvEntityList = translateData(mvResInfo, true);
                    mCategoryNames = parseCategoryList(mvResInfo);
                    setCategoryLayout(mCategoryNames);
                    // setMVAdapterData inserts the empty entry into this same list, so onLoadData
                    // receives the list with the empty entry at index 0.
                    setMVAdapterData(mvEntityList);
                    onLoadData(false, mvEntityList);
                }, Throwable::printStackTrace);
    }

    private void clearOldDataIfNeed(int mvVersion) {
        // 旧数据删除
        int versionCode = Targaryen.getService(mActivity, IDataService.class).sharedPreferences(mActivity).getMvVersion();
        if (mvVersion > versionCode) {
            File file = new File(StoragePaths.mvDir());
            if (file.exists()) {
                FileUtils.clearDirectory(file);
            }
            Targaryen.getService(mActivity, IDataService.class).sharedPreferences(mActivity).setMvVersion(mvVersion);
        }
    }

    /**
     * Mutates the caller's list, so every position in this class sits one above its index in the
     * flattened response order.
     */
    private void setMVAdapterData(List<MVEntity> mvEntityList) {
        mvEntityList.add(0, MVEntity.createEmptyMVEntity());
        mMvAdapter.setDataList(mvEntityList);
    }

    /**
     * Flattens entries category by category. The position math counts getMvInfo sizes per
     * category, so it matches the adapter only when translate returns one entity per info, in the
     * same order.
     */
    private List<MVEntity> translateData(List<MvData.MVResData> mvResInfo, boolean isInner) {
        List<MvData.MvInfo> totalInfo = new ArrayList<>();
        for (MvData.MVResData mvResData : mvResInfo) {
            totalInfo.addAll(mvResData.getMvInfo());
        }

        return MVEntity.translate(totalInfo, isInner);
    }

    /**********************************    ↓↓↓   解析分类数据   ↓↓↓      **********************************/

    /**
     * 解析Mv分类数据列表
     */
    private List<String> parseCategoryList(List<MvData.MVResData> mvResDataList) {
        // Cleared first so a reload does not keep categories from an earlier response.
        mMvCategoryMap.clear();
        List<String> categoryList = new ArrayList<>();
        for (MvData.MVResData mvResData : mvResDataList) {
            List<String> materialIdList = new ArrayList<>();
            for (MvData.MvInfo mvInfo : mvResData.getMvInfo()) {
                materialIdList.add(mvInfo.getMaterialId());
            }
            categoryList.add(mvResData.getCateName());
            mMvCategoryMap.put(mvResData.getCateName(), materialIdList);
        }
        return categoryList;
    }


    /**
     * Tabs are appended to mCategoryLinear without removing old ones. A tab click jumps the list
     * to that category's first entry, records it in mCurPosition, and after the next layout aligns
     * it at mFirstItemMarginLeft.
     */
    private void setCategoryLayout(List<String> categoryList) {
        mCategoryNameIndicator = new CategoryNameIndicator(categoryList);
        mCategoryNameIndicator.attach(mCategoryLinear);
        mCategoryNameIndicator.setOnItemClickListener((v, index, categoryName) -> {
            int calculateRecyclerViewPosition = calculateRecyclerViewPosition(categoryName);
            if (calculateRecyclerViewPosition != -1) {
                // With category counts 3 and 2, tapping the second tab gives position 1 + 3 = 4.
                scrollToCurPosition(calculateRecyclerViewPosition);
                mCurPosition = calculateRecyclerViewPosition;
                addOnGlobalLayoutListener();
            }
        });
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private void baseBindEvent() {
        // The same listener object goes to both the operator and MVManager; onDestroyView removes
        // it from both.
        OperatorManager.getInstance().getOperator(mActivity).addMvListener(mOnMVChangeListener);
        MVManager.getInstance(isEdit()).addMVChangeListener(mOnMVChangeListener);

        mMvRecyclerView.addOnScrollListener(mOnScrollListener);
        mHomeMvSeekBar.setOnSeekArcChangeListener(mOnSeekArcChangeListener);
        // Both seek bar buttons refresh the text from whichever side, lookup or makeup, is now
        // selected.
        mHomeMvSeekBar.setOnClickListener(new HomeMvSeekBar.ViewClickListener() {
            @Override
            public void onLookupViewClick(View v) {
                setProgressText();
            }

            @Override
            public void onMakeupViewClick(View v) {
                setProgressText();
            }
        });
    }


    public void scrollToCurPosition(int curPosition) {
        if (mMvRecyclerView != null) {
            mMvRecyclerView.scrollToPosition(curPosition);
        }
    }

    /**
     * Shows the progress truncated to an int before delegating; 37.8 shows as 37.
     */
    protected RSeekBar.OnSeekArcChangeListener mOnSeekArcChangeListener = new RSeekBar.OnSeekArcChangeListener() {
        @Override
        public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
            if (mTvProgress != null) {
                mTvProgress.setText(String.valueOf((int) progress));
            }
            BaseMvFragment.this.onRSeekBarProgressChanged(seekArc, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(RSeekBar seekArc) {
            BaseMvFragment.this.onRSeekBarStartTrackingTouch(seekArc);
        }

        @Override
        public void onStopTrackingTouch(RSeekBar seekArc) {
            BaseMvFragment.this.onRSeekBarStopTrackingTouch(seekArc);
        }
    };

    protected abstract void onRSeekBarProgressChanged(RSeekBar seekArc, float progress, boolean fromUser);

    protected void onRSeekBarStopTrackingTouch(RSeekBar seekArc) {
    }

    protected void onRSeekBarStartTrackingTouch(RSeekBar seekArc) {
    }

    /**
     * Both callbacks are ignored once the activity is destroyed.
     */
    protected MVManager.OnMVChangeListener mOnMVChangeListener = new MVManager.OnMVChangeListener() {
        @Override
        public void onMVChangeBegin(MVEntity mvEntity, boolean isRefreshPlayer, int oldSrcType, int newSrcType) {
            if (!isActivityDestroyed()) {
                BaseMvFragment.this.onMVChangeBeginEvent(mvEntity, isRefreshPlayer, oldSrcType, newSrcType);
            }
        }

        @Override
        public void onMVChange(MVEntity mvEntity, MvConfig mvConfig) {
            if (!isActivityDestroyed()) {
                BaseMvFragment.this.onMVChangeEvent(mvEntity, mvConfig);
                // The progress text is visible only for a non-empty entry.
                BaseMvFragment.this.setProgressVisibility(!mvEntity.isEmptyId());
                if (!mvEntity.isEmptyId()) {
                    BaseMvFragment.this.setProgressText();
                }

                if (mvEntity.isSelected()) {
                    int indexOf = mMvAdapter.dataList().indexOf(mvEntity);
                    // Posting defers centering until after the current layout pass.
                    mMvRecyclerView.post(() -> RecyclerViewUtils.centerItem(mMvRecyclerView, indexOf));
                }
            }
        }
    };

    protected abstract void onMVChangeBeginEvent(MVEntity mvEntity, boolean isRefreshPlayer, int oldSrcType, int newSrcType);

    protected abstract void onMVChangeEvent(MVEntity mvEntity, MvConfig mvConfig);


    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Set on a finger drag and cleared when the scroll reaches idle.
        private boolean mDragged;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only a user drag syncs the category tab, once the list has settled after it.
                // Programmatic scrolls do not.
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (mDragged) {
                        mDragged = false;
                        BaseMvFragment.this.onRecyclerViewScrollStateChanged();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    mDragged = true;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    protected void setProgressVisibility(boolean isShow) {
        if (isShow) {
            ViewUtils.show(mTvProgress);
        } else {
            ViewUtils.hide(mTvProgress);
        }
    }

    protected void setProgressText() {
        // Truncates the selected side's progress to an int.
        int lookupIntensity = mHomeMvSeekBar.isLookupSelected() ? (int) mHomeMvSeekBar.getLookupProgress() : (int) mHomeMvSeekBar.getMakeupProgress();
        if (mTvProgress != null) {
            mTvProgress.setText(String.valueOf(lookupIntensity));
        }
    }

    /**
     * 根据用户滑动，选中对应分类
     */
    private void onRecyclerViewScrollStateChanged() {
        // If a preview swipe set mInScreenScroll, this drag is consumed without syncing the tab.
        if (mInScreenScroll) {
            mInScreenScroll = false;
        } else {
            // Returns -1 when no item is fully visible, and then nothing changes. With counts 3
            // and 2, a first visible item of 4 selects tab 1.
            int firstPosition = mRecyclerLinearManager.findFirstCompletelyVisibleItemPosition();
            if (firstPosition != -1) {
                mPrePosition = mCurPosition;
                mCurPosition = firstPosition;
                if (mPrePosition != mCurPosition) {
                    setSelectCategory(mCurPosition);
                }
            }
        }
    }

    protected void setSelectCategory(int position) {
        // Position 0 gives index -1, which matches no tab, so every tab is deselected.
        int categoryIndex = getCategoryIndex(position);
        if (mCategoryNameIndicator != null) {
            mCategoryNameIndicator.setSelectCategory(categoryIndex);
        }
    }

    /**
     * 根据position得到分类的索引
     */
    private int getCategoryIndex(int position) {
        // Returns the first category whose running total of item counts, counted from the empty
        // entry at 0, exceeds position. Position 0 returns -1. With counts 3 and 2, positions 1–3
        // give 0, positions 4–5 give 1, and 6 or higher give -1.
        int ret = -1;
        if (position != 0 && mCategoryNames != null && !CollectionUtils.isEmpty(mCategoryNames)) {
            for (int i = 0, total = 1; i < mCategoryNames.size(); i++) {
                List<String> filterList = mMvCategoryMap.get(mCategoryNames.get(i));
                total += filterList.size();
                if (position < total) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 计算RecyclerView的滚动位置
     */
    private int calculateRecyclerViewPosition(String categoryName) {
        // indexOf matches the first equal name; an unknown name returns -1, and the click is
        // ignored.
        int categoryIndex = mCategoryNames.indexOf(categoryName);
        if (categoryIndex == -1) {
            return -1;
        }

        // 第0项为空MV
        int position = 1;
        // With counts 3, 2 and 4, the third category starts at 1 + 3 + 2 = 6.
        for (int i = 0; i < categoryIndex; i++) {
            List<String> mvList = mMvCategoryMap.get(mCategoryNames.get(i));
            position += mvList.size();
        }
        return position;
    }

    private void addOnGlobalLayoutListener() {
        // One-shot: removes itself on the first layout callback and then aligns mCurPosition,
        // already set by the tab click, to the offset.
        mMvRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isActivityDestroyed()) {
                    mMvRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RecyclerViewUtils.alignItemToOffset(mMvRecyclerView, mCurPosition, mFirstItemMarginLeft);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Cleanup uses the bound RecyclerView and the adapter, so it runs before
        // super.onDestroyView.
        OperatorManager.getInstance().getOperator(mActivity).removeMvListener(mOnMVChangeListener);
        MVManager.getInstance(isEdit()).removeMVChangeListener(mOnMVChangeListener);

        // The selected ID is read while the adapter still holds its data.
        saveSelectedMVId(getSelectedMvId());
        unRegisterDownloadReceiver();
        mMvAdapter.onDetachedFromRecyclerView(mMvRecyclerView);
        super.onDestroyView();
    }

    protected abstract void onLoadData(boolean isSuccess, List<MVEntity> mvEntityList);

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    protected String getSelectedMvId() {
        // With no selection it returns "mvempty", which is then stored like any ID.
        MVEntity selectedItem = mMvAdapter.getSelectedItem();
        return selectedItem == null ? "mvempty" : selectedItem.getId();
    }

    protected void saveSelectedMVId(String mvId) {
        // Stored under isEdit() as well as the ID.
        SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setLastSelectedMVId(isEdit(), mvId);
    }

    public void setPublishMode() {
        publishMode = true;
    }
}
