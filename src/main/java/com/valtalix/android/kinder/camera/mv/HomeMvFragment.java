/*
 * Runs the home (non-edit) MV picker. On load it restores the last MV id saved in shared
 * preferences, falls back to the first list entry, and then to the default entity if that MV is
 * neither built in nor fully downloaded. The result is applied through the operator. Dragging the
 * seek bar updates beauty or skin strength on the operator live, and releasing it saves the value
 * through ImportMvModuleHelper. On a change event the saved values are read back to set the bar
 * and the operator.
 */
package com.valtalix.android.kinder.camera.mv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.mvseekbar.HomeMvSeekBar;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

import java.util.List;

public class HomeMvFragment extends BaseMvFragment {

    private static final String TAG = "HomeMvFragment";
    /**
     * Created in onViewCreated; saving and onMVChangeEvent dereference it, so they must run after
     * the view exists.
     */
    private ImportMvModuleHelper mImportMvModuleHelper;

    @BindView(R.id.relative_mv_content_container)
    ViewGroup mMvContentRelative;

    @Override
    protected boolean shouldRegisterEventBus() {
        return false;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_mv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImportMvModuleHelper = new ImportMvModuleHelper(mActivity);
    }

    @Override
    protected boolean isEdit() {
        return false;
    }

    @Override
    protected void onLoadData(boolean isRefresh, List<MVEntity> list) {

        // Reads the non-edit last-selected id; no match, including a null id, makes the lookup
        // fall back to the first entry.
        String lastMvId = getLastLoadMVId(mActivity);

        MVEntity selectedMVEntity = findLastSelectedMVEntity(lastMvId, list);
        boolean finded;
        // 未内置且资源未下载完成时，使用默认 MV
        finded = selectedMVEntity.isInlay() || MVManager.getInstance(isEdit()).mvResourceAllDownloaded(selectedMVEntity);
        // For example, if the saved MV is not built in and its resources are only partly
        // downloaded, createDefaultMVEntity replaces it.
        if (!finded) {
            selectedMVEntity = MVEntity.createDefaultMVEntity();
        }

        boolean stickerMode = false;
        if (!stickerMode) {
            // The home preview applies the MV through the operator, not through MVManager as the
            // edit fragment does.
            OperatorManager.getInstance().getOperator(mActivity).applyMv(selectedMVEntity);
        } else {
            BaseStickerManager.getManager(isEdit()).removeAll(getContext());
        }
    }

    @Override
    protected void onRSeekBarStopTrackingTouch(RSeekBar seekBar) {
        saveLookupAndMakeupIntensity();
    }

    @Override
    protected void onRSeekBarProgressChanged(RSeekBar seekBar, float progress, boolean fromUser) {
        // Slider values are in hundredths: a lookup of 80 reaches setBeautyStrength as 0.8f;
        // makeup goes to setSkinStrength the same way.
        if (mHomeMvSeekBar.isLookupSelected()) {
            OperatorManager.getInstance().getOperator(mActivity).setBeautyStrength(mHomeMvSeekBar.getLookupIntensity() / 100f);
        } else {
            OperatorManager.getInstance().getOperator(mActivity).setSkinStrength(mHomeMvSeekBar.getMakeupIntensity() / 100f);
        }
    }

    private String getLastLoadMVId(Context context) {
        SharedPreferencesDataRepos repos = SharedPreferencesDataRepos.getInstance(context);
        String lastMVId = repos.getLastSelectedMVId(isEdit());
        return lastMVId;
    }

    /**
     * Returns the first entry whose id equals lastMVId, otherwise entry 0; an empty list makes
     * get(0) throw.
     */
    private MVEntity findLastSelectedMVEntity(String lastMVId, List<MVEntity> mvEntityList) {
        for (int i = 0; i < mvEntityList.size(); i++) {
            MVEntity mvEntity = mvEntityList.get(i);
            if (mvEntity.getId().equals(lastMVId)) {
                return mvEntity;
            }
        }

        return mvEntityList.get(0);
    }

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
            Log.i(TAG, "1-保存 lookup 值: lookup=" + mHomeMvSeekBar.getLookupIntensity() + ",makeup=" + mHomeMvSeekBar.getMakeupIntensity());
            mImportMvModuleHelper.saveLookupIntensity(mvId, mHomeMvSeekBar.getLookupIntensity());
        } else {
            Log.i(TAG, "2-保存 makeup 值: lookup=" + mHomeMvSeekBar.getLookupIntensity() + ",makeup=" + mHomeMvSeekBar.getMakeupIntensity());
            mImportMvModuleHelper.saveMakeupIntensity(mvId, mHomeMvSeekBar.getMakeupIntensity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Same wrapping step as in the edit fragment: from the last index to the right it returns 0,
     * from 0 to the left it returns size - 1, and it stores the result in mCurPosition.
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
        int newPosition = mMvAdapter.getSelectedPosition(mvEntity.getId());
        mMvAdapter.setSelectPosition(newPosition);

        smoothScrollToPosition(newPosition);
        setSelectCategory(newPosition);
    }

    @Override
    public void onMVChangeEvent(MVEntity mvEntity, MvConfig mvConfig) {
        // mvConfig is required here because its autoPlay flag decides whether the bar animates.
        if (isActivityDestroyed() || mvEntity == null || mvConfig == null) {
            return;
        }

        ViewUtils.show(mHomeMvSeekBar);
        // 选中 MV 为空 MV
        if (mvEntity.isEmptyId()) {
            mHomeMvSeekBar.hideSeekBar();
            return;
        }

        boolean animate = mvConfig.autoPlay;

        boolean showMakeup = mvEntity.isHasMakeup();
        // The helper returns fractions, which are multiplied by 100 for the bar; defValue 80 is
        // already in bar units.
        float lookup = mImportMvModuleHelper.getLookupIntensity(mvEntity);
        float makeup = mImportMvModuleHelper.getMakeupIntensity(mvEntity);
        float defValue = 80;

        HomeMvSeekBar.SeekBarState state = HomeMvSeekBar.SeekBarState.create(animate, showMakeup, lookup * 100, makeup * 100, defValue);
        mHomeMvSeekBar.applyState(state);

        if (defValue != lookup) {
            // The operator gets the fraction directly, while onRSeekBarProgressChanged divides
            // slider values by 100 first.
            OperatorManager.getInstance().getOperator(mActivity).setBeautyStrength(lookup);
        }
        if (0.7f != makeup) {
            OperatorManager.getInstance().getOperator(mActivity).setSkinStrength(makeup);
        }
    }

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
