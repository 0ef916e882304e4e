/*
 * Hosts the import panel where the user picks an adjustment parameter from a horizontal list and
 * tunes it with a seek bar. Each time the panel is shown, it loads the entities for the current
 * segment and track, selects the first one and saves their intensities as a baseline. Dragging the
 * bar writes the intensity into the selected entity and sends the converted value to the renderer
 * through ImportParamsModule. Confirm saves the new values as the baseline, while back resets to
 * the baseline and reapplies every parameter. Both buttons then post an event to leave the panel.
 */
package com.valtalix.android.kinder.camera.video.params;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.event.DeleteSegmentEvent;
import com.valtalix.android.kinder.camera.event.EventManager;
import com.valtalix.android.kinder.camera.event.SwapSegmentEvent;
import com.valtalix.android.kinder.camera.model.ImportParamsEntity;
import com.valtalix.android.kinder.camera.module.adjust.ImportParamsModule;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImportParamsFragment extends BaseFragment {

    @BindView(R.id.tv_import_bottom_title)
    TextView mBottomTitle;
    @BindView(R.id.rsb_import_adjust_params)
    RSeekBar mParamsRSeekBar;
    @BindView(R.id.rv_import_adjust_params)
    RecyclerView mParamsRecyclerView;

    private ImportParamsAdapter adapter;
    /**
     * Segment and track type go into every module call and are never reassigned in this class.
     */
    private int segmentType = 0;
    private int trackType = 1;

    private RSeekBar.OnSeekArcChangeListener progressListener = new RSeekBar.OnSeekArcChangeListener() {
        @Override
        public void onStartTrackingTouch(RSeekBar seekArc) {

        }

        @Override
        public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
            // Only user drags are applied; progress changes that arrive with fromUser false leave
            // the entity and the renderer untouched.
            if (fromUser) {
                // The entity in the adapter's list is changed directly, so confirm saves this
                // value and back has to reset it.
                ImportParamsEntity entity = (ImportParamsEntity) adapter.getSelectedItem();
                if (entity != null) {
                    entity.setIntensity(progress);
                    applyParam(adapter.getSelectPosition(), entity);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(RSeekBar seekArc) {

        }
    };

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_adjust_params, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitle();
        initSeekBar();
        initRecyclerView();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Parameters load only when the panel becomes visible, not in onViewCreated, so each
        // showing starts from fresh module data and a fresh baseline.
        if (!hidden) {
            loadParams();
        }
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    private void initTitle() {
        mBottomTitle.setText(R.string.import_param);
    }

    private void initSeekBar() {
        mParamsRSeekBar.setProgressTextColor(ResourceUtils.getColor2(R.color.black_33));
        // The raw intensity is kept on the entity in this -100 to 100 range and converted later by
        // ImportParamsModule.actValue.
        mParamsRSeekBar.setMin(-100);
        mParamsRSeekBar.setMax(100);
        mParamsRSeekBar.setMiddle(true);
    }

    private void initRecyclerView() {
        mParamsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mParamsRecyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        adapter = new ImportParamsAdapter(mActivity);
        mParamsRecyclerView.setAdapter(adapter);
    }

    private void loadParams() {
        List<ImportParamsEntity> dataList = ImportParamsModule.getParamsEntities(segmentType, trackType);
        adapter.setDataList(dataList);
        selectFirstItem(dataList);
        // Records the freshly loaded intensities so a later back press can return to them.
        saveIntensity();
    }

    private void selectFirstItem(List<ImportParamsEntity> dataList) {
        // Needs a non-empty list: get(0) throws IndexOutOfBoundsException when the module returns
        // no entities.
        adapter.setSelectedPosition(0);
        mParamsRSeekBar.setProgress(dataList.get(0).getIntensity());
    }

    private void bindListeners() {
        // Tapping a row only moves the bar to that entity's stored intensity; nothing reaches the
        // renderer until the user drags.
        adapter.setOnItemClickListener(position -> {
            ImportParamsEntity entity = (ImportParamsEntity) adapter.dataList().get(position);
            mParamsRSeekBar.setProgress(entity.getIntensity());
        });
        mParamsRSeekBar.setOnSeekArcChangeListener(progressListener);
    }

    private void applyParam(int position, ImportParamsEntity entity) {
        // A position of -1 stands for no selected row, so nothing is applied.
        if (position == -1) {
            return;
        }

        // The list position, not the entity type, drives the conversion and the special case
        // below, so the list order must match the index that actValue expects.
        float actValue = ImportParamsModule.actValue(position, entity.getIntensity());
        // Index 4 is the vignette row. For actValue 1.4 the color is set to 0 and the strength to
        // 2 - 1.4 = 0.6. For actValue 0.7 the color is 1 and the strength stays 0.7. The range is
        // 0.5 in both cases.
        if (position == 4) {
            // Vignette: values above 1 switch the vignette color and mirror the strength
            adjustTypeEffect(segmentType, FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_VignetteColor,
                    actValue > 1 ? 0f : 1f);
            adjustTypeEffect(segmentType, FMVideoEffectRenderUnit.AdjustType.BasicFilterAdjustType_VignetteRange, 0.5f);
            adjustEntityEffect(entity, segmentType, actValue > 1 ? 2f - actValue : actValue);
        } else {
            adjustEntityEffect(entity, segmentType, actValue);
        }

        logDebug("adjust params type: progress=" + entity.getIntensity() + "," + entity.getType() + ":" + actValue);
    }

    private void adjustEntityEffect(ImportParamsEntity entity, int segmentType, float intensity) {
        ImportParamsModule.adjustEffect(getActivity(), segmentType, entity.getType(), intensity);
    }

    private void adjustTypeEffect(int segmentType, FMVideoEffectRenderUnit.AdjustType type, float value) {
        ImportParamsModule.adjustEffect(getActivity(), segmentType, type, value);
    }

    @OnClick(R.id.iv_import_bottom_back)
    public void onBackClick() {
        // The reset has to happen before leaving so the renderer shows the baseline values again.
        restoreIntensity();
        exitFragment();
    }

    @OnClick(R.id.iv_import_bottom_confirm)
    public void onConfirmClick() {
        saveIntensity();
        exitFragment();
    }

    private void saveIntensity() {
        // Stores the current intensities as the new baseline for this segment and track.
        ImportParamsModule.saveOriginalIntensity(segmentType, trackType, adapter.dataList());
    }

    private void restoreIntensity() {
        List<ImportParamsEntity> dataList = adapter.dataList();
        // After the module resets the intensities to the baseline, each entity is reapplied by its
        // index, so index 4 also gets its vignette color and range again.
        ImportParamsModule.resetOriginalIntensity(segmentType, trackType, dataList);
        for (int i = 0, size = dataList.size(); i < size; i++) {
            applyParam(i, dataList.get(i));
        }
    }

    private void exitFragment() {
        EventManager.postFragmentTransferEvent(ImportParamsFragment.class, 6);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteSegmentEvent(DeleteSegmentEvent event) {
        ImportParamsModule.deleteSegmentEvent(event.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapSegmentEvent(SwapSegmentEvent event) {
        // Passes the swap to the module along with this panel's track type.
        ImportParamsModule.swapSegmentEvent(event.getSrcIndex(), event.getDstIndex(), trackType);
    }

    @Override
    public void onDestroyView() {
        // Module state is released whenever the view goes away, before the base class tears the
        // view down.
        ImportParamsModule.release();
        super.onDestroyView();
    }

    private void logDebug(final String msg) {
    }
}
