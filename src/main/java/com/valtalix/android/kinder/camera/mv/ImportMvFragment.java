/*
 * Runs the import MV picker. A fixed default MV is loaded once, only after the data has loaded and
 * the fragment has been shown, whichever happens last; three flags track this. The header tap and
 * the confirm tap both notify the interaction listener. Moving the slider adjusts the lookup
 * intensity live. A change event sets the bar to lookup only and re-applies lookup after 350 ms.
 */
package com.valtalix.android.kinder.camera.mv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.widget.mvseekbar.HomeMvSeekBar;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

import java.util.List;

public class ImportMvFragment extends BaseMvFragment {

    private static final String TAG = "ImportMvFragment";

    /**
     * Gate flags: effect already loaded, fragment shown at least once, data loaded. Each is only
     * ever set to true.
     */
    private boolean mAlreadyLoadEffected;
    private boolean mDataLoadSuccess;
    private boolean mShowAlready;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_mv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEvent();
    }

    @OnClick(R.id.tv_mv_header)
    public void onConfirmClick(View view) {
        // Both click handlers make the same call on the base's listener.
        mFragmentInteractionListener.onInteraction();
    }

    @OnClick(R.id.iv_edit_music_confirm)
    public void onFoldClick(View view) {
        mFragmentInteractionListener.onInteraction();
    }

    @Override
    protected boolean isEdit() {
        return true;
    }

    @Override
    protected void onLoadData(boolean isRefresh, List<MVEntity> list) {
        mDataLoadSuccess = true;
        loadDefaultEffectIfEnable();
    }

    @Override
    protected void onRSeekBarStopTrackingTouch(RSeekBar seekBar) {
        cacheMvLookupDegree();
    }

    @Override
    protected void onRSeekBarProgressChanged(RSeekBar seekBar, float progress, boolean fromUser) {
        // caseType 0 adjusts lookup; a progress of 70 is passed as 0.7f.
        MVManager.getInstance(isEdit()).adjustIntensity(0, mMvAdapter.getSelectedItem(), progress / 100f);
    }

    private void bindEvent() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The shown flag is set before the check, so showing the fragment can complete the
            // gate.
            mShowAlready = true;
            loadDefaultEffectIfEnable();
        }
        super.onHiddenChanged(hidden);
    }

    private void loadDefaultEffectIfEnable() {
        // For example, data arrives while hidden, giving false, false, true, and nothing loads;
        // the first show gives false, true, true, so the effect loads and mAlreadyLoadEffected
        // blocks any later show.
        if (checkEnableLoadEffect(mAlreadyLoadEffected, mShowAlready, mDataLoadSuccess)) {
            loadDefaultEffect();
            mAlreadyLoadEffected = true;
        }
    }

    private void loadDefaultEffect() {

        // The fixed id is searched in the adapter's list; if it is absent, the first entry is
        // used.
        String defMvId = "15190804203449492750";
        String lastMvId = defMvId;

        MVEntity selectedMVEntity = findLastSelectedMVEntity(lastMvId, mMvAdapter.dataList());
        boolean finded;
        // 未内置且资源未下载完成时，使用默认 MV
        finded = selectedMVEntity.isInlay() || MVManager.getInstance(isEdit()).mvResourceAllDownloaded(selectedMVEntity);
        if (!finded) {
            // Not built in and not fully downloaded gives the import default entity.
            selectedMVEntity = MVEntity.createImprotDefaultMVEntity();
        }

        MVManager.getInstance(isEdit()).loadMVEffect(mActivity, selectedMVEntity);
        int selectPosition = mMvAdapter.getSelectedPosition(selectedMVEntity.getId());
        // The adapter selection follows the effect that was actually loaded, including a fallback.
        mMvAdapter.setSelectPosition(selectPosition);
    }

    /**
     * Requires a non-empty list, since with no match it returns get(0).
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

    private boolean checkEnableLoadEffect(boolean alreadyLoadEffected, boolean showAlready, boolean dataLoadSuccess) {
        return !alreadyLoadEffected && showAlready && dataLoadSuccess;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMVChangeBeginEvent(MVEntity mvEntity, boolean scrollToRight, int lastPosition, int realPosition) {
    }

    @Override
    public void onMVChangeEvent(MVEntity mvEntity, MvConfig mvConfig) {
        // Read before the guards, with 0.7f as the fallback when no lookup value is stored.
        final float lookup = MVManager.getInstance(isEdit()).getLookupIntensity(0.7f);
        if (isActivityDestroyed() || mvEntity == null || mHomeMvSeekBar == null) {
            return;
        }

        // 选中 MV 为空 MV
        if (mvEntity.isEmptyId()) {
            mHomeMvSeekBar.hideSeekBar();
        } else {
            // Makeup is hidden (showMakeup false, makeup -1f), so the bar shows lookup only, with
            // 0.7f as its default.
            HomeMvSeekBar.SeekBarState state = HomeMvSeekBar.SeekBarState.create(true, false, lookup, -1f, 0.7f);
            mHomeMvSeekBar.applyState(state);
        }

        // 延迟应用 lookup 强度
        mHomeMvSeekBar.postDelayed(() -> {
            // Checks again after the delay, because the activity may have been destroyed within
            // those 350 ms.
            if (!isActivityDestroyed()) {
                MVManager.getInstance(isEdit()).adjustIntensity(0, mvEntity, lookup);
            }
        }, 350L);
    }

    private void cacheFromLoadMv(String mvId) {
    }

    private void cacheMvLookupDegree() {
    }
}
