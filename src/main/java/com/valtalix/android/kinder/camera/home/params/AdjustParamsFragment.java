/*
 * Lets the user tune five basic picture adjustments with one seek bar whose range is -100 to 100,
 * and sends each change to the face-magic controller of the activity's WesterosService. When the
 * view is created, the stored AdjustParamsConfig values go to the renderer as one batch, become
 * ParamsEntity rows in a five-column grid, and the first row is selected. Choosing a row moves the
 * seek bar to that row's stored value. Dragging writes the value back to the row, maps it through
 * the row's range in paramRanges to a renderer intensity, and sends a single command. After the
 * initial load and after every drag, an AdjustParamsEvent reports whether any row is off zero.
 */
package com.valtalix.android.kinder.camera.home.params;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.video.westeros.models.BatchEffectCommand;
import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.kwai.video.westeros.models.FilterBasicAdjustType;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.event.AdjustParamsEvent;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.model.AdjustParamsConfig;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.valtalix.android.kinder.camera.model.DrawableEntity;
import com.valtalix.android.kinder.camera.model.ParamsEntity;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdjustParamsFragment extends BaseFragment {

    @BindView(R.id.rv_adjust_params_container)
    RecyclerView vAdjustParamsContainer;
    @BindView(R.id.ll_adjust_params_container)
    ViewGroup vContainer;
    @BindView(R.id.rsb_adjust_params_adjuster)
    RSeekBar vAdjust;
    @Nullable
    @BindView(R.id.tv_progress)
    TextView mTvProgress;

    @BindView(R.id.ll_seekbar)
    View mSeekbarLayout;
    @BindView(R.id.iv_fold)
    ImageView mFoldView;

    /**
     * Seek bar range. It must agree with setupSeekBar's minimum and maximum, because the mapping
     * helpers convert between this range and paramRanges.
     */
    private float[] valueRange = {-100, 100};
    /**
     * Per-row ranges in hundredths of the renderer intensity, indexed by display position 0 to 4;
     * for example, a config value of 0.31 is 31 on this scale, which is the top of row 0's range.
     */
    private float[][] paramRanges = {{-79, 31}, {65, 135}, {0, 200}, {-25, 25}, {20, 180}};
    /**
     * These labels and the icons below use the same five positions as paramRanges.
     */
    private String[] paramNames = {"亮度", "对比", "饱和", "色温", "暗角"};
    private int[] paramIcons = {R.drawable.edit_light, R.drawable.edit_contrast, R.drawable.edit_saturability, R.drawable.edit_color, R.drawable.edit_vignetting};

    @Override
    protected boolean shouldOpenRealm() {
        return true;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjust_params, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The seek bar and the adapter must exist before setupListeners and initParams, which use
        // both, so this call order is required.
        setupSeekBar();
        setupRecyclerView();
        setupAdapter();
        setupListeners();
        initParams();
        setupMiddle();

        // Resolution items are registered each time the view is created but unregistered only in
        // onDestroy.
        registerResolutionItems();
    }

    private void registerResolutionItems() {
        // Registers three items with the shared resolution service: the container background, the
        // seek bar's 164 dp bottom margin and the fold button drawable.
        ResolutionRatioService.getInstance()
                // 背景
                .registerChangeItem(new ResolutionRatioService.BackgroundColorResolutionRatioChangeItem("color_fragment_background", vContainer))
                // seekbar
                .registerChangeItem(new ResolutionRatioService.SeekbarMarginBottomRatioChangeItem(ViewUtils.dpToPx(164), mSeekbarLayout))
                // Fold
                .registerChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("btn_fold",
                                mFoldView)
                );

    }

    private void unregisterResolutionItems() {
        // Mirrors the registration with newly built items that carry the same keys, margin and
        // views.
        ResolutionRatioService.getInstance()
                // 背景
                .unRegisterChangeItem(new ResolutionRatioService.BackgroundColorResolutionRatioChangeItem("color_fragment_background", vContainer))
                // seekbar
                .unRegisterChangeItem(new ResolutionRatioService.SeekbarMarginBottomRatioChangeItem(ViewUtils.dpToPx(164), mSeekbarLayout))
                // Fold
                .unRegisterChangeItem(new ResolutionRatioService.DrawableResolutionRatioChangeItem("btn_fold",
                        mFoldView)
                );
    }

    AdjustParamsAdapter adapter;

    private void setupSeekBar() {
        vAdjust.setMin(-100);
        vAdjust.setMax(100);
    }

    private void setupRecyclerView() {
        vAdjustParamsContainer.setHasFixedSize(true);
        // Five columns, one per adjustment row, so the five rows fill a single line.
        vAdjustParamsContainer.setLayoutManager(new GridLayoutManager(mActivity, 5));
    }

    private void setupAdapter() {
        adapter = new AdjustParamsAdapter(mActivity);
        vAdjustParamsContainer.setAdapter(adapter);
    }

    private void initParams() {

        List<AdjustParamsConfig> mAdjustParamsConfigList = AdjustParamsConfig.getAdjustParamsConfigs();

        BatchEffectCommand.Builder batchEffectCommandBuilder = BatchEffectCommand.newBuilder();
        List<ParamsEntity> paramEntities = new ArrayList<>();

        // Config indices map onto rows unevenly: indices 0 to 3 each make a row at the same
        // position, index 5 makes row 4 (vignette start), and indices 6 and 7 only add renderer
        // commands without a row.
        for (int i = 0; i < mAdjustParamsConfigList.size(); i++) {
            EffectCommand.Builder builder = EffectCommand.newBuilder().setCommandType(EffectCommandType.kFilterBasicAdjust);
            switch (i) {
                case 0:
                    // Each row's progress starts as the config value times 100, truncated, so
                    // 0.555 becomes 55 before it is mapped through that row's range.
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kBrightness).setBasicAdjustIntensity(mAdjustParamsConfigList.get(i).getValue());
                    paramEntities.add(new ParamsEntity(paramNames[0], intensityToProgress(0, (int) (100 * mAdjustParamsConfigList.get(0).getValue())), paramIcons[0], FilterBasicAdjustType.kBrightness));
                    break;
                case 1:
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kContrast).setBasicAdjustIntensity(mAdjustParamsConfigList.get(i).getValue());
                    paramEntities.add(new ParamsEntity(paramNames[1], intensityToProgress(1, (int) (100 * mAdjustParamsConfigList.get(1).getValue())), paramIcons[1], FilterBasicAdjustType.kContrast));
                    break;
                case 2:
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kSaturation).setBasicAdjustIntensity(mAdjustParamsConfigList.get(i).getValue());
                    paramEntities.add(new ParamsEntity(paramNames[2], intensityToProgress(2, (int) (100 * mAdjustParamsConfigList.get(2).getValue())), paramIcons[2], FilterBasicAdjustType.kSaturation));
                    break;
                case 3:
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kWhiteBalance_Temperature).setBasicAdjustIntensity(mAdjustParamsConfigList.get(i).getValue());
                    paramEntities.add(new ParamsEntity(paramNames[3], intensityToProgress(3, (int) (100 * mAdjustParamsConfigList.get(3).getValue())), paramIcons[3], FilterBasicAdjustType.kWhiteBalance_Temperature));
                    break;
                case 5:
                    // values above 1 are mirrored around 1 for the vignette start
                    float value = mAdjustParamsConfigList.get(i).getValue();
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kVignetteStart).setBasicAdjustIntensity(value > 1 ? 2 - value : value);
                    // The row keeps the unmirrored value, so config values of 1.2 and 0.8 give
                    // different seek positions even though both send 0.8 as the vignette start.
                    paramEntities.add(new ParamsEntity(paramNames[4], intensityToProgress(4, (int) (100 * mAdjustParamsConfigList.get(5).getValue())), paramIcons[4], FilterBasicAdjustType.kVignetteStart));
                   break;
                case 6:
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kVignetteRange).setBasicAdjustIntensity(mAdjustParamsConfigList.get(i).getValue());
                    break;
                case 7:
                    float vignetteStart = mAdjustParamsConfigList.get(5).getValue();
                    // Luminance is derived from the vignette start in config index 5: a value of
                    // 1.2 gives 0 and 0.8 gives 1.
                    builder.setFilterBasicAdjustType(FilterBasicAdjustType.kVignetteLuminance).setBasicAdjustIntensity(vignetteStart > 1 ? 0 : 1);
                    break;
            }
            // Every index adds a command to the batch, including an index that matches no case.
            batchEffectCommandBuilder.addCommands(builder.build());
        }

        // All startup commands are sent in one batch before the UI is filled.
        Targaryen.getService(mActivity, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mActivity, WesterosService.class).getFaceMagicController().sendBatchEffectCommand(batchEffectCommandBuilder.build());

        applyParams(paramEntities);
        adapter.setDataList(paramEntities);
        adapter.setSelectedPosition(0);
        // Needs at least one row, which means the config list must have an entry at index 0.
        vAdjust.setProgress(paramEntities.get(0).getIntensity());
        // Posted once after loading so that listeners learn the initial changed state.
        EventBus.getDefault().post(new AdjustParamsEvent(1, !isAllDefault()));
    }

    private void setupMiddle() {
        vAdjust.setMiddle(true);
    }

    private void setupListeners() {
        // Moves the seek bar to the row's stored value, and the seek listener below sends effects
        // only when it reports fromUser.
        adapter.setOnItemClickListener(position -> {
            ParamsEntity entity = (ParamsEntity) adapter.dataList().get(position);
            setSeekProgress((int) entity.getIntensity());
        });

        vAdjust.setOnSeekArcChangeListener(new RSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
                // The label is optional in the layout, so it can be null.
                if (mTvProgress != null) {
                    mTvProgress.setText(String.valueOf((int) progress));
                }

                // Only user drags change the stored row and the renderer.
                if (fromUser) {
                    ParamsEntity entity = (ParamsEntity) adapter.dataList().get(adapter.getSelectPosition());
                    // Stores the slider value (-100 to 100), not the renderer intensity, so
                    // selecting the row again restores the slider position.
                    entity.setIntensity(progress);
                    // Maps the slider value through this row's range to hundredths, then divides
                    // to reach the renderer scale, so a mapped 120 becomes 1.2.
                    float realProgress = (float) progressToIntensity(adapter.getSelectPosition(), (int) progress) / 100;
                    // Row 4 is the vignette: luminance is sent first, then the start value
                    // mirrored the same way as in initParams, so a mapped 1.2 sends luminance 0
                    // and start 0.8.
                    if (adapter.getSelectPosition() == 4) {
                        sendEffect(FilterBasicAdjustType.kVignetteLuminance, realProgress > 1 ? 0 : 1);
                        sendEffect(entity.getMode(), realProgress > 1 ? 2 - realProgress : realProgress);
                    } else {
                        sendEffect(entity.getMode(), realProgress);
                    }
                    setTempValue2(entity.getMode().ordinal() - 1, realProgress);
                    notifyParamChanged(entity);

                    // Recomputed over every row after each drag.
                    EventBus.getDefault().post(new AdjustParamsEvent(1, !isAllDefault()));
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

    private void setSeekProgress(int progress) {
        vAdjust.setProgress(progress);
    }

    /**
     * Sends one basic-adjust command immediately, unlike the batch sent at startup.
     */
    private void sendEffect(FilterBasicAdjustType type, float value) {
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kFilterBasicAdjust)
                .setFilterBasicAdjustType(type)
                .setBasicAdjustIntensity(value)
                .build();
        Targaryen.getService(mActivity, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mActivity, WesterosService.class).getFaceMagicController().sendEffectCommand(command);
    }

    private void setTempValue2(int position, float value) {
        if (0 != 0) {
            ((AdjustParamsConfig) null).setTempValue(value);
        }
    }

    /**
     * True only when every entry's intensity is exactly 0. The result is posted as "changed" in
     * AdjustParamsEvent.
     */
    private boolean isAllDefault() {
        // Compares slider values, so "default" means every row sits at slider 0, and an empty list
        // counts as default.
        for (DrawableEntity entity : (List<DrawableEntity>) adapter.dataList()) {
            if (entity.getIntensity() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a row value in hundredths to a slider value using the row's paramRanges entry and
     * valueRange, truncating the result to int.
     */
    private int intensityToProgress(int position, int intensity) {
        float rangeMin = paramRanges[position][0];
        float rangeMax = paramRanges[position][1];
        return (int) MathUtils.reverseMapRange(rangeMin, rangeMax, valueRange[0], valueRange[1], intensity);
    }

    /**
     * Works in the opposite direction to intensityToProgress and is used for user drags; it also
     * truncates.
     */
    private int progressToIntensity(int position, int progress) {
        float rangeMin = paramRanges[position][0];
        float rangeMax = paramRanges[position][1];
        return (int) MathUtils.mapRange(rangeMin, rangeMax, valueRange[0], valueRange[1], progress);
    }

    private void applyParams(List<ParamsEntity> entities) {
        for (ParamsEntity entity : entities) {
            notifyParamChanged(entity);
            notifyParamSelected(entity);
        }
    }

    private void notifyParamChanged(ParamsEntity entity) {
        return;
    }

    private void notifyParamSelected(ParamsEntity entity) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration done in onViewCreated.
        unregisterResolutionItems();
    }
}
