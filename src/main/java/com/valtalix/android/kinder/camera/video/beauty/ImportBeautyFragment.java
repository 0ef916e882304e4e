/*
 * Shows a bottom panel for adjusting beauty effects on imported video, with a horizontal list of
 * beauty entities and a seek bar for the selected entity's intensity. Each time the panel becomes
 * visible, it reloads the entities from ImportBeautifyModule, selects the first one and snapshots
 * all intensities. Clicking an item moves the seek bar to that item's stored intensity and applies
 * it, and dragging writes a new intensity into the selected entity and reapplies it. Back restores
 * the snapshot and reapplies every entity, while confirm takes a new snapshot, and both then post
 * a fragment transfer event. Segment delete and swap events from the event bus are forwarded to
 * the module.
 */
package com.valtalix.android.kinder.camera.video.beauty;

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

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.adapter.EffectItem;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.event.DeleteSegmentEvent;
import com.valtalix.android.kinder.camera.event.EventManager;
import com.valtalix.android.kinder.camera.event.SwapSegmentEvent;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.camera.module.adjust.ImportBeautifyModule;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ImportBeautyFragment extends BaseFragment {

    @BindView(R.id.tv_import_bottom_title)
    TextView mBottomTitle;
    @BindView(R.id.rsb_import_adjust_beauty)
    RSeekBar mBeautyRSeekBar;
    @BindView(R.id.rv_import_adjust_beauty)
    RecyclerView mBeautyRecyclerView;

    /**
     * Created in onViewCreated, so loadData, the listeners and the save and reset paths, which all
     * read its data list, may run only after the view exists.
     */
    private ImportBeautyAdapter adapter;

    /**
     * Fixed keys passed with each ImportBeautifyModule call that loads, saves, resets or applies
     * entities; swapSegmentEvent receives only subCategory.
     */
    private int category = 0;
    private int subCategory = 1;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_adjust_beauty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initSeekBar();
        initRecyclerView();
        // The adapter must exist before initListeners runs, because that method registers the item
        // click listener on it.
        initAdapter();
        initListeners();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data loads on each showing rather than in onViewCreated, so every visit starts from the
        // module's current entities and a fresh intensity snapshot.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        // Requests event bus registration, which the @Subscribe handlers below depend on.
        return true;
    }

    private void initTitle() {
        mBottomTitle.setText(R.string.import_beauty);
    }

    private void initSeekBar() {
        RSeekBar seekBar = mBeautyRSeekBar;
        seekBar.setProgressTextColor(ResourceUtils.getColor2(R.color.black_33));
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = mBeautyRecyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initAdapter() {
        adapter = new ImportBeautyAdapter(mActivity);
        mBeautyRecyclerView.setAdapter(adapter);
    }

    private void loadData() {
        List<BeautifyEntity> data = ImportBeautifyModule.getBeautifyEntities(category, subCategory);
        adapter.setDataList(data);

        // The snapshot is taken right after loading so that back can restore the intensities the
        // panel opened with.
        selectFirstItem();
        saveIntensity();
    }

    private void selectFirstItem() {
        // The loaded list must hold at least one entity, because the first one is read without a
        // check.
        adapter.setSelectedPosition(0);
        setSeekBarProgress((EffectItem) adapter.dataList().get(0));
    }

    private void setSeekBarProgress(EffectItem selectItem) {
        float intensity = selectItem.getIntensity();  //取出当前特效的强度值
        // The float intensity is truncated for the seek bar, so 37.8 shows as 37.
        mBeautyRSeekBar.setProgress((int) intensity);
    }

    private void initListeners() {
        adapter.setOnItemClickListener(position -> {
            // The seek bar moves first so it shows the clicked entity's stored intensity, and then
            // that entity is applied by its index in the data list.
            setSeekBarProgress((BeautifyEntity) adapter.dataList().get(position));
            adjustBeautify(position, adapter.dataList());
        });

        mBeautyRSeekBar.setOnSeekArcChangeListener(new RSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
                // Programmatic changes such as setSeekBarProgress are ignored, so showing an
                // item's intensity does not write it back or reapply it.
                if (!fromUser) {
                    return;
                }

                // When nothing is selected, getSelectedItem returns null and the drag changes
                // nothing.
                BeautifyEntity selectedItem = (BeautifyEntity) adapter.getSelectedItem();
                if (selectedItem != null) {
                    selectedItem.setIntensity(progress);
                    adjustBeautify(adapter.getSelectPosition(), adapter.dataList());
                }
            }

            @Override
            public void onStartTrackingTouch(RSeekBar seekArc) {
            }

            @Override
            public void onStopTrackingTouch(RSeekBar seekArc) {
            }
        });
    }

    private void adjustBeautify(int position, List<BeautifyEntity> dataList) {
        ImportBeautifyModule.adjustBeautify(mActivity, position, category, dataList);
    }


    @OnClick(R.id.iv_import_bottom_back)
    public void onBackClick() {
        // Back discards the edits by returning intensities to the last snapshot before the panel
        // closes.
        resetIntensity();
        finishFragment();
    }

    @OnClick(R.id.iv_import_bottom_confirm)
    public void onConfirmClick() {
        saveIntensity();
        finishFragment();
    }

    private void finishFragment() {
        // Both buttons close the panel through this one event, so back and confirm differ only in
        // whether intensities are reset or saved first.
        EventManager.postFragmentTransferEvent(ImportBeautyFragment.class, 4);
    }

    private void saveIntensity() {
        ImportBeautifyModule.saveOriginalIntensity(category, subCategory, adapter.dataList());
    }

    private void resetIntensity() {
        // resetOriginalIntensity puts the snapshot back into these entities, and the loop then
        // reapplies them so the preview matches the restored values.
        List<BeautifyEntity> dataList = adapter.dataList();
        ImportBeautifyModule.resetOriginalIntensity(category, subCategory, dataList);

        final int size = dataList.size();
        // Every entity is reapplied, not only the selected one, because any of them may have been
        // changed while the panel was open.
        for (int i = 0; i < size; i++) {
            ImportBeautifyModule.adjustBeautify(mActivity, i, category, dataList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteSegmentEvent(DeleteSegmentEvent event) {
        // Keeps the module's per-segment data in step when a segment is deleted; the subscription
        // delivers this on the main thread.
        ImportBeautifyModule.deleteSegmentEvent(event.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapSegmentEvent(SwapSegmentEvent event) {
        // A swap passes the source and destination indices, together with subCategory.
        ImportBeautifyModule.swapSegmentEvent(event.getSrcIndex(), event.getDstIndex(), subCategory);
    }

    @Override
    public void onDestroyView() {
        // Module resources are released before the base class tears down the view.
        ImportBeautifyModule.release();
        super.onDestroyView();
    }

}
