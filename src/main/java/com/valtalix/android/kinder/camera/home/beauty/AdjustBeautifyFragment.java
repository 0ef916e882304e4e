/*
 * Lets the user tune up to five face-beauty effects with one seek bar above a horizontal list of
 * effect items. Picking an item loads its stored slider value from the shared BeautifyUIConfig
 * into the bar. Dragging the bar writes the value into the selected item and applies it through
 * the operator from OperatorManager. It also records the value twice: as raw progress in
 * BeautifyUIConfig and as a mapped intensity in the temp fields of BeautifyConfig and
 * DeformConfig. Every per-effect table is indexed by list position, so the adapter's order decides
 * which ranges apply. Values are committed only in onDestroy, while hiding the fragment stores a
 * text summary in shared preferences.
 */
package com.valtalix.android.kinder.camera.home.beauty;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.adapter.EffectItem;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.MathUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.event.AdjustParamsEvent;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyConfig;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyUIConfig;
import com.valtalix.android.kinder.camera.manager.data.model.DeformConfig;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.camera.model.DeformEntity;
import com.valtalix.android.kinder.camera.model.DrawableEntity;
import com.valtalix.android.kinder.camera.module.BeautifyModule;
import com.valtalix.android.kinder.camera.module.DeformModule;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdjustBeautifyFragment extends BaseFragment {
  /**
   * Intensities applied as-is, with no range mapping, while the contrast button is held; one entry
   * per list position.
   */
  private static final float[] defaultIntensities = new float[]{0.2F, 0.2F, 0.1F, 0.1F, 0};
  /**
   * Recommended value per position, given in the suitable range and converted to slider progress
   * with mapSuitableToProgress; reset uses these as the new values and the seek bar marks them.
   */
  private static final int[] mostSuitableValues = new int[]{76, 52, 37, 58, 0};
  /**
   * Slider range per position; only position 4 is centred on zero, which matches the -50..50
   * bounds set in setAdjusterProgress and bindAdjusterToItem.
   */
  private static final int[][] intensityRanges = new int[][]{{0, 100}, {0, 100}, {0, 100}, {0, 100}, {-50, 50}};
  /**
   * Range the mapping functions pair with intensityRanges for each position. All four tables hold
   * five entries, so a list with more than five items would index past their ends.
   */
  private static final int[][] suitableRanges = new int[][]{{20, 100}, {20, 100}, {10, 100}, {10, 75}, {-50, 50}};

  @BindView(R.id.rv_adjust_beautify_container)
  RecyclerView vAdjustBeautifyContainer;

  @BindView(R.id.ll_container)
  ViewGroup vContainer;

  @BindView(R.id.iv_adjust_beautify_contrast)
  ImageView vContrast;

  @BindView(R.id.reset_beautify)
  View vReset;

  @BindView(R.id.rsb_adjust_beautify_adjuster)
  RSeekBar vAdjust;

  /**
   * May be absent from the layout, so it is null-checked before every use.
   */
  @Nullable
  @BindView(R.id.tv_progress)
  TextView mTvProgress;

  @BindView(R.id.ll_seekbar)
  View mSeekbarLayout;

  /**
   * Built on the first reset request and reused after that.
   */
  private CustomDialog resetDialog;

  /**
   * Restored from shared preferences in loadData and used by resetIntensities to rebind the bar
   * after a reset.
   */
  private int selectedPosition = 0;

  private AdjustBeautifyAdapter adapter;

  /**
   * Fetched lazily from BeautifyUIConfig and then kept; it holds raw slider progress per effect,
   * not mapped intensities.
   */
  private BeautifyUIConfig uiConfig = null;

  @Override
  protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_adjust_beautify, container, false);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters: initListeners attaches to the adapter created in initAdapter, and loadData
    // fills that adapter and sets the bar, so both must run after it.
    initAdjuster();
    initRecyclerView();
    initAdapter();
    initListeners();
    loadData();
  }


  @Override
  protected boolean shouldOpenRealm() {
    return true;
  }

  private void initAdjuster() {
    // Turns on the recommended-value mark whose position setAdjusterProgress and
    // bindAdjusterToItem set later.
    vAdjust.setDrawMostSuitable(true);
  }

  private void initRecyclerView() {
    vAdjustBeautifyContainer.setHasFixedSize(true);
    vAdjustBeautifyContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = 0;
        // Adds a 28 dp gap to the left of every item; the other sides stay flush.
        outRect.left = ViewUtils.dpToPx(28.0F);
        outRect.right = 0;
      }
    });
    vAdjustBeautifyContainer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
  }

  private void initAdapter() {
    adapter = new AdjustBeautifyAdapter(mActivity);
    vAdjustBeautifyContainer.setAdapter(adapter);
  }

  private void initListeners() {
    vAdjust.setOnSeekArcChangeListener(new RSeekBar.OnSeekArcChangeListener() {
      @Override
      public void onProgressChanged(RSeekBar seekBar, float progress, boolean fromUser) {
        // Also runs for programmatic progress changes, so restoring a value updates the label but
        // skips the branch below.
        if (mTvProgress != null)
          mTvProgress.setText(String.valueOf((int) (progress)));
        if (fromUser) {
          // The value goes to the adapter's selected item, which is then applied and saved. The
          // contrast button is enabled only while some effect differs from its neutral value, and
          // the posted event carries that same flag.
          EffectItem effectItem = (EffectItem) adapter.dataList().get(adapter.getSelectPosition());
          effectItem.setIntensity(progress);
          applyIntensityForItemType(adapter.getSelectPosition(), effectItem);
          saveItemConfig(adapter.getSelectPosition(), effectItem);

          boolean hasBeautyEffect = !isAllDefault();
          vContrast.setAlpha(hasBeautyEffect ? 1.0f : 0.3f);
          vContrast.setClickable(hasBeautyEffect);
          EventBus.getDefault().post(new AdjustParamsEvent(0, hasBeautyEffect));
        }
      }

      @Override
      public void onStartTrackingTouch(RSeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(RSeekBar seekBar) {

      }
    });

    // Loads the tapped item's stored value from uiConfig into the bar, re-applies and re-saves the
    // item, and remembers the position across sessions.
    adapter.setOnItemClickListener(position -> {
      EffectItem lastEffectItem = (EffectItem) adapter.dataList().get(position);
      restoreAdjusterState(position);
      applyIntensityForItemType(position, lastEffectItem);
      saveItemConfig(position, lastEffectItem);
      selectedPosition = position;
      SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setBeautyPosition(position);
    });

    // Holding the contrast button shows the default intensities, releasing it restores the current ones
    RxView.touches(vContrast).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(viewActionEvent -> {
      // Down and move keep reapplying the defaults while the finger is on the button; up applies
      // each item's own value again.
      switch (viewActionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
          applyDefaultIntensities();
          break;

        case MotionEvent.ACTION_UP:
          applyCurrentIntensities();
          break;
      }
    }, throwable -> {
    });

    ClickUtils.setClickListener(vReset, view -> showResetDialog());
  }

  private void showResetDialog() {
    // OK runs resetIntensities, while cancel has no handler and only closes the dialog.
    if (resetDialog == null) {
      resetDialog = DialogFactory
              .createNonCancelableDialog((BaseActivity) getActivity())
              .setMessageRes(R.string.reset_beauty_tips)
              .setOkRes(R.string.ok)
              .show((dialog, which) -> resetIntensities())
              .setCancelRes(R.string.cancel)
              .show(null)
              .create();
    }

    // Guarding on isShowing avoids a second show call while the dialog is already visible.
    if (!resetDialog.isShowing()) {
      try {
        resetDialog.show();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Previews the unadjusted look: each item's effect gets its defaultIntensities entry. Item
   * intensities and saved config are left untouched, so applyCurrentIntensities can put them back.
   */
  private void applyDefaultIntensities() {
    for (int i = 0; i < adapter.dataList().size(); i++) {
      EffectItem effectItem = (EffectItem) adapter.dataList().get(i);
      if (effectItem instanceof DeformEntity) {
        applyIntensityArray(((DeformEntity) effectItem).getMode(), defaultIntensities[i]);
      }

      if (effectItem instanceof BeautifyEntity) {
        applyBeautifyMode(((BeautifyEntity) effectItem).getBeautifyMode(), defaultIntensities[i]);
      }
    }
  }

  /**
   * Sets every item to its recommended value converted to slider progress, then applies and saves
   * it through the same mapping as a user change. Finally the bar is rebound to the selected item
   * so it shows the new value.
   */
  private void resetIntensities() {
    for (int i = 0; i < adapter.dataList().size(); i++) {
      EffectItem effectItem = (EffectItem) adapter.dataList().get(i);
      effectItem.setIntensity(mapSuitableToProgress(i, mostSuitableValues[i]));
      if (effectItem instanceof DeformEntity) {
        applyIntensityArray(((DeformEntity) effectItem).getMode(), mapProgressToIntensity(i, (int) effectItem.getIntensity()) / 100f);

      }

      if (effectItem instanceof BeautifyEntity) {
        applyBeautifyMode(((BeautifyEntity) effectItem).getBeautifyMode(), mapProgressToIntensity(i, (int) effectItem.getIntensity()) / 100f);
      }

      saveItemConfig(i, effectItem);
    }
    EffectItem lastEffectItem = (EffectItem) adapter.getSelectedItem();
    bindAdjusterToItem(selectedPosition, lastEffectItem);
  }

  /**
   * Configures the bar for a position and sets the given progress. Position 4 gets a centred
   * -50..50 bar; every other position gets 0..100.
   */
  private void setAdjusterProgress(int position, int progress) {
    if (position == 4) {
      vAdjust.setMiddle(true);
      vAdjust.setMin(-50);
      vAdjust.setMax(50);
    } else {
      vAdjust.setMiddle(false);
      vAdjust.setMin(0);
      vAdjust.setMax(100);
    }

    vAdjust.setProgress(progress);
    vAdjust.setMostSuitable(mapSuitableToProgress(position, mostSuitableValues[position]));
  }

  /**
   * Uses the same range setup as setAdjusterProgress, but the progress comes from the item itself.
   * The recommended mark is set only for beautify or deform items.
   */
  private void bindAdjusterToItem(int position, EffectItem effectItem) {
    if (position == 4) {
      vAdjust.setMiddle(true);
      vAdjust.setMin(-50);
      vAdjust.setMax(50);
    } else {
      vAdjust.setMiddle(false);
      vAdjust.setMin(0);
      vAdjust.setMax(100);
    }

    vAdjust.setProgress((int) effectItem.getIntensity());

    if (effectItem instanceof BeautifyEntity) {
      vAdjust.setMostSuitable(mapSuitableToProgress(position, mostSuitableValues[position]));
    }

    if (effectItem instanceof DeformEntity) {
      vAdjust.setMostSuitable(mapSuitableToProgress(position, mostSuitableValues[position]));
    }
  }

  /**
   * Re-applies each item's stored progress after a contrast preview, mapped to intensity and
   * divided by 100 as everywhere else.
   */
  private void applyCurrentIntensities() {
    for (int i = 0; i < adapter.dataList().size(); i++) {
      EffectItem effectItem = (EffectItem) adapter.dataList().get(i);
      if (effectItem instanceof BeautifyEntity) {
        applyBeautifyMode(((BeautifyEntity) effectItem).getBeautifyMode(), mapProgressToIntensity(i, (int) effectItem.getIntensity()) / 100f);
      }

      if (effectItem instanceof DeformEntity) {
        applyIntensityArray(((DeformEntity) effectItem).getMode(), mapProgressToIntensity(i, (int) effectItem.getIntensity()) / 100f);
      }
    }
  }

  /**
   * Dispatches on the adapter's view type: type 1 must hold a BeautifyEntity and type 2 a
   * DeformEntity. Any other type, or an item that does not match its type, applies nothing.
   */
  private void applyIntensityForItemType(int position, EffectItem effectItem) {
    switch (adapter.getItemViewType(position)) {
      case 1: {
        if (effectItem instanceof BeautifyEntity) {
          applyBeautifyMode(((BeautifyEntity) effectItem).getBeautifyMode(), mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        }
      }

      break;
      case 2: {
        if (effectItem instanceof DeformEntity) {
          applyIntensityArray(((DeformEntity) effectItem).getMode(), mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        }
      }
      break;
    }
  }

  /**
   * Save item config.
   *
   * @param effectItem
   */
  private void saveItemConfig(int position, EffectItem effectItem) {
    if (uiConfig == null) {
      uiConfig = BeautifyUIConfig.getmCurrentBeautifyUIConfig();
    }
    // Each position has a fixed target: positions 0 and 1 go to BeautifyConfig and 2 to 4 go to
    // DeformConfig, while uiConfig gets the raw progress for the same effect. Values land in the
    // temp setters only, and onDestroy commits them. Positions past 4 are ignored.
    BeautifyConfig beautifyConfig = BeautifyConfig.getBeautifyConfig();
    DeformConfig deformConfig = DeformConfig.getDeformConfig();

    switch (position) {
      case 0: {
        beautifyConfig.setTempSoften(mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        uiConfig.soften = (int) effectItem.getIntensity();
        break;
      }
      case 1: {
        beautifyConfig.setTempBeatify(mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        uiConfig.bright = (int) effectItem.getIntensity();
        break;
      }
      case 2: {
        deformConfig.setTempEnlargeEye(mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        uiConfig.enlargeEye = (int) effectItem.getIntensity();
        break;
      }
      case 3: {
        deformConfig.setTempThinFace(mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        uiConfig.thinFace = (int) effectItem.getIntensity();
        break;
      }
      case 4: {
        deformConfig.setTempJaw(mapProgressToIntensity(position, (int) effectItem.getIntensity()) / 100f);
        uiConfig.jaw = (int) effectItem.getIntensity();
        break;
      }
    }
  }

  /**
   * Both helpers look up the operator for the current activity on every call.
   */
  private void applyBeautifyMode(BeautifyEntity.BeautifyMode mode, float intensity) {
    OperatorManager.getInstance().getOperator(getActivity()).applyBeautifyMode(mode, intensity);
  }

  private void applyIntensityArray(int[] modeOrder, float intensity) {
    OperatorManager.getInstance().getOperator(getActivity()).applyEffectParams(intensity, modeOrder);
  }

  private void loadData() {
    List<DeformEntity> deformEntities;
    List<BeautifyEntity> beautifyEntities;
    deformEntities = DeformModule.prepareData();
    beautifyEntities = BeautifyModule.mock();

    // Beautify entities are added before deform ones, which fixes the list order that the
    // position-indexed tables rely on.
    adapter.addEntities(beautifyEntities, deformEntities);
    selectedPosition = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getBeautyPosition();
    // Clamps a stored position that no longer fits the list to the last item.
    if (selectedPosition > adapter.getItemCount() - 1) {
      selectedPosition = adapter.getItemCount() - 1;
    }
    adapter.setSelectedPosition(selectedPosition, true);

    restoreAdjusterState(selectedPosition);

    boolean hasBeautyEffect = !isAllDefault();
    vContrast.setAlpha(hasBeautyEffect ? 1.0f : 0.3f);
    vContrast.setClickable(hasBeautyEffect);
    EventBus.getDefault().post(new AdjustParamsEvent(0, hasBeautyEffect));
  }

  /**
   * Sets the bar from uiConfig's raw progress for the position; positions outside 0..4 leave the
   * bar unchanged.
   */
  private void restoreAdjusterState(int position) {
    if (uiConfig == null) {
      uiConfig = BeautifyUIConfig.getmCurrentBeautifyUIConfig();
    }
    switch (position) {
      case 0: {
        setAdjusterProgress(position, uiConfig.soften);
        break;
      }
      case 1: {
        setAdjusterProgress(position, uiConfig.bright);
        break;
      }
      case 2: {
        setAdjusterProgress(position, uiConfig.enlargeEye);
        break;
      }
      case 3: {
        setAdjusterProgress(position, uiConfig.thinFace);
        break;
      }
      case 4: {
        setAdjusterProgress(position, uiConfig.jaw);
        break;
      }
    }
  }

  /**
   * Returns false at the first item that is off its neutral value, which is 0 for every position
   * except 4, where it is 50. An empty list counts as all default. Every list entry must be a
   * DrawableEntity for the cast to succeed.
   */
  private boolean isAllDefault() {
    boolean isAllDefault = false;
    for (int i = 0; i < adapter.dataList().size(); i++) {
      DrawableEntity effectItem = (DrawableEntity) adapter.dataList().get(i);

      if (i != 4 ? effectItem.getIntensity() != 0 : effectItem.getIntensity() != 50) {
        return isAllDefault;
      }
    }

    isAllDefault = true;
    return isAllDefault;
  }

  /**
   * Commits the temp values written by saveItemConfig and the slider values in BeautifyUIConfig;
   * it is called only from onDestroy.
   */
  private void saveAllConfig() {
    BeautifyConfig.commitBeautifyData();
    DeformConfig.commitDeformData();
    BeautifyUIConfig.saveBeautifyConfig();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Builds comma-separated key:value pairs in list order, where each value is the mapped
    // intensity divided by 100. For example, a mapped intensity of 50 is written as 0.5.
    if (hidden) {
      // 保存美颜参数
      if (adapter != null) {
        List<DrawableEntity> dataList = adapter.dataList();
        if (!CollectionUtils.isEmpty(dataList)) {
          StringBuilder params = new StringBuilder();
          for (int i = 0; i < dataList.size(); i++) {
            EffectItem item = dataList.get(i);
            if (i == 0) {
              params.append(effectNameToKey(item.getEntityName()))
                      .append(":")
                      .append(mapProgressToIntensity(i, (int) item.getIntensity()) / 100f);
            } else {
              params.append(",")
                      .append(effectNameToKey(item.getEntityName()))
                      .append(":")
                      .append(mapProgressToIntensity(i, (int) item.getIntensity()) / 100f);
            }
          }
          Log.d("AdjustBeautifyFragment", "save params:" + params);
          SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setShootBeautyParams(params.toString());
        }
      }
    }
  }

  /**
   * Maps four effect names to short keys; any other name yields an empty key, which is still
   * written together with its value.
   */
  private String effectNameToKey(String effectName) {
    String key = "";
    switch (effectName) {
      case "美肤": {
        key = "soften";
        break;
      }
      case "美白": {
        key = "bright";
        break;
      }
      case "大眼": {
        key = "eye";
        break;
      }
      case "瘦脸": {
        key = "face";
        break;
      }
    }
    return key;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Persists everything tuned while the fragment was alive.
    saveAllConfig();
  }

  /**
   * Turns a value in the position's suitable range into slider progress via
   * MathUtils.reverseMapRange; the int cast drops any fraction.
   */
  private int mapSuitableToProgress(int position, int x) {
    int[] suitableRange = suitableRanges[position];
    return (int) MathUtils.reverseMapRange(suitableRange[0], suitableRange[1], intensityRanges[position][0], intensityRanges[position][1], x);
  }

  /**
   * Converts in the opposite direction via MathUtils.mapRange; callers divide the result by 100
   * before applying or saving it.
   */
  private int mapProgressToIntensity(int position, int y) {
    int[] suitableRange = suitableRanges[position];
    return (int) MathUtils.mapRange(suitableRange[0], suitableRange[1], intensityRanges[position][0], intensityRanges[position][1], y);
  }
}
