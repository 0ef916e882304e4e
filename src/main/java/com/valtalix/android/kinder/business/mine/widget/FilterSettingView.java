/*
 * Shows a recommendation filter panel with a distance seek bar, an age range seek bar, an
 * auto-enlarge checkbox and three gender choices. The panel is built on PickerDialog and drawn
 * over the activity's content root. Each show fills the controls from the setting cached in
 * SettingStore, then fetches fresh data and fills them again on success. User edits are kept only
 * in this object's fields. Pressing OK sends a SettingRequest only when a field differs from the
 * cached setting, reports the result by toast, and closes the panel.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.picker.view.config.PickerConfig;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.business.seekbar.EmptyRangeSeekBarListener;
import com.valtalix.android.kinder.business.seekbar.RangeSeekBar;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.RangeSeekBarUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.SettingRangeItemView;
import com.valtalix.android.kinder.widget.cover.PickerDialog;

public class FilterSettingView extends PickerDialog {
    private LayoutInflater inflater;
    private Activity activity;

    private SettingRangeItemView distanceItem;
    private RangeSeekBar distanceSeekBar;
    /**
     * Whole-number distance taken from the seek bar's left value; together with the age,
     * auto-enlarge and gender fields it holds the unsaved state that submitSettings compares and
     * sends.
     */
    private int distance;

    private SettingRangeItemView ageItem;
    private RangeSeekBar ageSeekBar;
    private int ageMin;
    private int ageMax;
    private boolean autoEnlarge;
    private String gender;

    private CheckBox autoEnlargeCheck;
    private TextView femaleView;
    private TextView maleView;
    private TextView unknownView;

    public FilterSettingView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Attaches the panel to the activity's content root with a 30% transparent background
        // colour resource.
        config = new PickerConfig(0);
        config.decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        config.backgroundColor = activity.getResources().getColor(R.color.transparent_30);
        inflater = LayoutInflater.from(activity);
        initViews();
    }

    private void initViews() {
        initWindow();
        initContent();
        initBackground();
        initAnimation(config.animationEnabled);
        // The layout is inflated into contentView only after the window, content, background and
        // animation setup, and every findViewById lookup follows it.
        inflater.inflate(R.layout.layout_reco_range, this.contentView);
        distanceItem = (SettingRangeItemView) findViewById(R.id.siv_setting_distance);
        ageItem = (SettingRangeItemView) findViewById(R.id.siv_setting_age);
        View autoContentView = findViewById(R.id.rl_auto_range);
        View closeContentView = findViewById(R.id.ll_six);
        distanceItem.setEnabled(false);
        ageItem.setEnabled(false);
        autoContentView.setEnabled(false);
        closeContentView.setEnabled(false);

        autoEnlargeCheck = (CheckBox) findViewById(R.id.cb_setting_auto_enlarge);
        femaleView = (TextView) findViewById(R.id.tv_setting_sex_f);
        maleView = (TextView) findViewById(R.id.tv_setting_sex_m);
        unknownView = (TextView) findViewById(R.id.tv_setting_sex_u);

        // Submits before dismissing. Submission is asynchronous, so its toast can arrive after the
        // panel is gone.
        ClickUtils.setOnClick(findViewById(R.id.tv_menu_ok), view -> {
            submitSettings();
            dismiss();
        });
        ClickUtils.setOnClick(femaleView, view -> {
            setGender(User.Gender.FEMALE.identity());
        });
        ClickUtils.setOnClick(maleView, view -> {
            setGender(User.Gender.MALE.identity());
        });
        ClickUtils.setOnClick(unknownView, view -> {
            setGender(User.Gender.UNKNOWN.identity());
        });

        // Distance reads only the left value in its listener, while age uses both ends of its seek
        // bar.
        distanceItem.setRangeMode(true);
        distanceItem.setTitle(R.string.setting_max_distance);
        distanceSeekBar = distanceItem.getRangeSeekBar();
        distanceSeekBar.setOnRangeChangedListener(new EmptyRangeSeekBarListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Both seek bar listeners pass isFromUser along. The handlers then ignore value
                // changes that do not come from the user.
                onDistanceChanged(leftValue, isFromUser);
            }
        });

        ageItem.setTitle(R.string.setting_max_age);
        ageItem.setRangeMode(false);
        ageSeekBar = ageItem.getRangeSeekBar();
        ageSeekBar.setOnRangeChangedListener(new EmptyRangeSeekBarListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                onAgeChanged(leftValue, rightValue, isFromUser);
            }
        });

        autoEnlargeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the field changes here. The new value is sent when OK is pressed.
                autoEnlarge = b;
            }
        });
    }

    @Override
    public void show() {
        // Refreshes from the cached setting right away, then again after the fetch succeeds. On a
        // fetch error the cached values stay shown.
        super.show();
        refreshFromSettings();
        SettingStore.getInstance().fetchSettingData(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                refreshFromSettings();
            }

            @Override
            public void onDataError(Throwable data) {
            }
        });
    }

    /**
     * Overwrites every edited field with the stored values, so edits not yet submitted are lost on
     * each show or successful fetch.
     */
    private void refreshFromSettings() {
        SettingResponse model = SettingStore.getInstance().getSetting();
        distance = model.distance;
        ageMin = model.ageMin;
        ageMax = model.ageMax;
        autoEnlarge = model.autoEnlarge;
        gender = model.gender;

        autoEnlargeCheck.setChecked(model.autoEnlarge);
        // Routed through setGender so that the selected flags and bold style match the stored
        // gender.
        setGender(gender);

        distanceSeekBar.setRangeBounds(model.lowerDistanceBound, model.upperDistanceBound);
        String format = String.valueOf(model.distance);
        // The distance label is HTML-formatted text built through getFormattedText.
        distanceItem.setContent(getFormattedText(R.string.setting_distance_range, format));
        distanceSeekBar.setValue(model.distance);

        ageSeekBar.setRangeBounds(model.lowerAgeBound, model.upperAgeBound);
        // An upper age of 40 or more uses the separate setting_age_range_40 string; lower values
        // use setting_age_range.
        if (model.ageMax >= 40) {
            ageItem.setContent(activity.getString(R.string.setting_age_range_40, model.ageMin, model.ageMax));
        } else {
            ageItem.setContent(activity.getString(R.string.setting_age_range, model.ageMin, model.ageMax));
        }
        ageSeekBar.setSelectedValues(model.ageMin, model.ageMax);
    }

    /**
     * identity must not be null, since equals is called on it. A value matching none of the three
     * genders is still stored, but all three selected flags stay as they were.
     */
    private void setGender(String identity) {
        gender = identity;
        if (identity.equals(User.Gender.FEMALE.identity())) {
            femaleView.setSelected(true);
            maleView.setSelected(false);
            unknownView.setSelected(false);
        }
        if (identity.equals(User.Gender.MALE.identity())) {
            femaleView.setSelected(false);
            maleView.setSelected(true);
            unknownView.setSelected(false);
        }
        if (identity.equals(User.Gender.UNKNOWN.identity())) {
            femaleView.setSelected(false);
            maleView.setSelected(false);
            unknownView.setSelected(true);
        }

        // Restyles all three views, making the selected one bold and the others normal.
        updateGenderStyle(femaleView);
        updateGenderStyle(maleView);
        updateGenderStyle(unknownView);
    }

    private void updateGenderStyle(TextView textview) {
        if (textview.isSelected()) {
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void onDistanceChanged(float left, boolean isFromUser) {
        // Skips updates that do not come from the user and skips updates while the activity is
        // finishing.
        if (!isFromUser || activity.isFinishing()) {
            return;
        }
        // The float is truncated, so 12.9 becomes 12.
        distance = (int) left;
        String progress = RangeSeekBarUtil.getProgressText(distanceSeekBar, left);
        distanceItem.setContent(activity.getString(R.string.setting_distance_range, progress));
    }

    /**
     * Stores the user's age range and updates the label from the progress values that
     * RangeSeekBarUtil returns.
     */
    private void onAgeChanged(float left, float right, boolean isFromUser) {
        if (!isFromUser || activity.isFinishing()) {
            return;
        }
        // The fields are set before the progress check, so they change even when the label update
        // returns early.
        ageMin = (int) left;
        ageMax = (int) right;

        int[] progress = RangeSeekBarUtil.getRangeProgress(ageSeekBar, left, right);
        if (progress == null || progress.length < 2) {
            return;
        }
        // The lower label value is capped at 39. For progress [42, 50] the label uses
        // setting_age_range_40 with 39 and 50, while ageMin keeps the raw seek bar value.
        if (progress[0] >= 40) {
            progress[0] = 39;
        }
        if (progress[1] >= 40) {
            ageItem.setContent(getFormattedText(R.string.setting_age_range_40, progress[0], progress[1]));
        } else {
            ageItem.setContent(getFormattedText(R.string.setting_age_range, progress[0], progress[1]));
        }
    }

    public Spanned getFormattedText(int id, Object... formatArgs) {
        return ResourceUtils.getHtmlString(id, formatArgs);
    }

    private void submitSettings() {
        // Returns without a request or an event log when all five fields equal the cached setting.
        // gender must be non-null here.
        SettingResponse model = SettingStore.getInstance().getSetting();
        if (distance == model.distance &&
                ageMin == model.ageMin &&
                ageMax == model.ageMax &&
                autoEnlarge == model.autoEnlarge &&
                gender.equals(model.gender)) {
            return;
        }
        SettingRequest request = new SettingRequest();
        request.distance = distance;
        request.ageMin = ageMin;
        request.ageMax = ageMax;
        request.autoEnlarge = autoEnlarge;
        request.gender = gender;
        SettingStore.getInstance().updateSetting(request, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                // If the activity is finishing, the toast is saved as pending instead of being
                // shown now. The same rule applies to the error branch.
                if (activity.isFinishing()) {
                    ToastUtil.savePendingActivityToast(null, activity.getString(R.string.setting_post_success));
                } else {
                    ToastUtil.showToast(activity.getString(R.string.setting_post_success));
                }
            }

            @Override
            public void onDataError(Throwable data) {
                if (activity.isFinishing()) {
                    ToastUtil.savePendingActivityToast(null, activity.getString(R.string.setting_post_error));
                } else {
                    ToastUtil.showToast(activity.getString(R.string.setting_post_error));
                }
            }
        });
        // Logged as soon as the request starts, whatever its outcome.
        EventLogger.logEvent("FILTER_SETTING");
    }

    @Override
    public boolean isDialog() {
        return false;
    }
}
