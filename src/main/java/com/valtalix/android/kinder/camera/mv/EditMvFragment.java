/*
 * Runs the edit-mode MV picker: isEdit() returns true, so MVManager and BaseStickerManager are
 * used through their edit-mode instances. When data arrives, the first MV effect is applied, and
 * on a refresh with a network connection the pending MV downloads start. A horizontal swipe on the
 * preview moves the selection one step, wrapping at both ends, and asks MVManager to load that
 * effect. The begin and change events then sync the adapter selection, list scroll, category and
 * seek bar. Releasing the seek bar applies the intensity, copies lookup to the operator in publish
 * mode, and saves it under the MV id.
 */
package com.valtalix.android.kinder.camera.mv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.helper.mvdownload.MvDownloader;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils2;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.FocusMeteringAdapter;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.camera.widget.mvseekbar.HomeMvSeekBar;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

import java.util.List;

public class EditMvFragment extends BaseMvFragment {

    private static final String TAG = "EditMvFragment";

    @BindView(R.id.fl_bg)
    ViewGroup mBg;

    @BindView(R.id.relative_mv_content_container)
    ViewGroup mMvContentRelative;

    /**
     * Created lazily from the list of the first refresh; later refreshes reuse this instance and
     * only call downloadPending, so a newer list is not handed to it.
     */
    private MvDownloader mMvPreloadHelper;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return false;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_mv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // publishMode comes from the base fragment; in that mode the background is darkened to
        // black86.
        if (publishMode) {
            mBg.setBackgroundColor(getResources().getColor(R.color.black86));
        }

    }

    @Override
    protected boolean isEdit() {
        return true;
    }

    @Override
    protected void onLoadData(boolean isRefresh, List<MVEntity> list) {

        // Takes the first entry, or null when CollectionUtils reports the list as empty.
        MVEntity mvEntity = CollectionUtils.isEmpty(list) ? null : list.get(0);

        boolean finded = false;
        if (!finded) {
            // Applies the chosen effect through the edit-mode MVManager, with mActivity as its
            // context.
            MVManager.getInstance(isEdit()).loadMVEffect(mActivity, mvEntity);
        } else {
            BaseStickerManager.getManager(isEdit()).removeAll(getContext());
        }

        // Preloading runs only on a refresh and only when a network is available, so a plain
        // reload never starts downloads.
        if (isRefresh && NetworkUtils2.isNetworkAvailable(mActivity)) {
            downloadPreloadMV(list);
        }
    }

    private void downloadPreloadMV(List<MVEntity> list) {
        if (mMvPreloadHelper == null) {
            mMvPreloadHelper = new MvDownloader(list);
        }

        mMvPreloadHelper.downloadPending(getContext());
    }

    @Override
    protected void onRSeekBarStopTrackingTouch(RSeekBar seekBar) {
        // caseType 0 means the lookup slider and 1 means makeup; the intensity is read from
        // whichever slider is selected, so the two values stay paired.
        final int caseType = mHomeMvSeekBar.isLookupSelected() ? 0 : 1;
        float intensity = mHomeMvSeekBar.isLookupSelected() ? mHomeMvSeekBar.getLookupIntensity() : mHomeMvSeekBar.getMakeupIntensity();
        MVEntity mvEntity = mMvAdapter.getSelectedItem();
        MVManager.getInstance(isEdit()).adjustIntensity(caseType, mvEntity, intensity);

        // 发布模式下，同步更新 lookup 强度
        if (publishMode && mHomeMvSeekBar.isLookupSelected()) {
            // The operator gets the same entity and intensity that MVManager was just given, which
            // keeps the publish preview in step.
            OperatorManager.getInstance().getOperator(mActivity).applyMvIntensity(mvEntity, intensity);
        }

        // Saves after applying, so the stored value matches what was just applied.
        saveLookupAndMakeupIntensity();
    }

    @Override
    protected void onRSeekBarProgressChanged(RSeekBar seekBar, float progress, boolean fromUser) {
    }

    /**
     * Returns early if the activity is gone, the seek bar or adapter is null, or nothing is
     * selected; otherwise it saves only the selected channel under the MV's id.
     */
    private void saveLookupAndMakeupIntensity() {
        if (isActivityDestroyed() || mHomeMvSeekBar == null || mMvAdapter == null) {
            return;
        }

        MVEntity mvEntity = mMvAdapter.getSelectedItem();
        if (mvEntity == null) {
            return;
        }

        String mvId = mvEntity.getId();
        if (mHomeMvSeekBar.isLookupSelected()) {
            MVManager.getInstance(isEdit()).saveLookupIntensity(mvId, mHomeMvSeekBar.getLookupIntensity());
            Log.i(TAG, "1-保存 lookup 值: lookup=" + mHomeMvSeekBar.getLookupIntensity() + ",makeup=" + mHomeMvSeekBar.getMakeupIntensity());
        } else {
            MVManager.getInstance(isEdit()).saveMakeupIntensity(mvId, mHomeMvSeekBar.getMakeupIntensity());
            Log.i(TAG, "2-保存 makeup 值: lookup=" + mHomeMvSeekBar.getLookupIntensity() + ",makeup=" + mHomeMvSeekBar.getMakeupIntensity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hands out the swipe listener so a FocusMeteringView can forward its gestures here.
     */
    public FocusMeteringView.FocusMeteringListener simpleGestureListener() {
        return mSimpleGestureListener;
    }

    /**
     * Only horizontal scroll acts; touch and double-click are ignored.
     */
    private FocusMeteringAdapter mSimpleGestureListener = new FocusMeteringAdapter() {

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {

        }

        @Override
        public void onDoubleClick(int x, int y) {

        }

        @Override
        public void onHorizontalScroll(boolean scrollToRight) {

            if (isActivityDestroyed()) {
                return;
            }

            // An empty list has to stop here: with size 0, calculateNextPosition would return -1
            // and get(-1) would throw.
            if (mMvAdapter.dataList() == null || mMvAdapter.dataList().isEmpty()) {
                mHomeMvSeekBar.hideSeekBar();
                return;
            }

            int lastPosition = mMvAdapter.getSelectPosition();
            int realPosition = calculateNextPosition(scrollToRight);
            mInScreenScroll = true;

            MVEntity mvEntity = mMvAdapter.dataList().get(realPosition);
            // Passes both the old and the new position so MVManager can report the move in its
            // begin event.
            MVManager.getInstance(isEdit()).loadMVEffect(mActivity, mvEntity, lastPosition, realPosition);

        }

    };

    /**
     * Steps the selection by one and wraps: with 5 items, 4 to the right gives 5, which becomes 0,
     * and 0 to the left gives -1, which becomes 4. The result is also stored in mCurPosition.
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

    @Override
    public void onMVChangeBeginEvent(MVEntity mvEntity, boolean scrollToRight, int lastPosition, int realPosition) {
        // Finds the position again from the entity id instead of trusting realPosition; a negative
        // result is ignored by smoothScrollToPosition.
        int newPosition = mMvAdapter.getSelectedPosition(mvEntity.getId());
        mMvAdapter.setSelectPosition(newPosition);

        smoothScrollToPosition(newPosition);
        setSelectCategory(newPosition);
    }

    @Override
    public void onMVChangeEvent(MVEntity mvEntity, MvConfig mvConfig) {
        if (isActivityDestroyed() || mvEntity == null) {
            return;
        }

        // The seek bar is shown before the empty check, so an empty MV leaves it visible with its
        // bars hidden.
        ViewUtils.show(mHomeMvSeekBar);
        // 选中 MV 为空 MV
        if (mvEntity.isEmptyId()) {
            mHomeMvSeekBar.hideSeekBar();
            return;
        }

        boolean animate = true;

        boolean showMakeup = mvEntity.isHasMakeup();
        // The filter's own intensity serves both as the fallback for the stored lookup value and
        // as the seek bar's default mark.
        float defValue = mvEntity.getFilter().getIntensity();
        float lookup = MVManager.getInstance(isEdit()).getLookupIntensity(defValue);
        final float makeup = MVManager.getInstance(isEdit()).getMakeupIntensity();

        // In edit mode, lookup and makeup go to the seek bar unscaled, and the bar always
        // animates.
        HomeMvSeekBar.SeekBarState state = HomeMvSeekBar.SeekBarState.create(animate, showMakeup, lookup, makeup, defValue);
        mHomeMvSeekBar.applyState(state);
    }

    /**
     * Does nothing when the RecyclerView isn't bound or the position is negative, for example when
     * an id was not found.
     */
    private void smoothScrollToPosition(int position) {
        if (mMvRecyclerView == null) {
            return;
        }

        if (position < 0) {
            return;
        }

        mMvRecyclerView.smoothScrollToPosition(position);
    }

}
