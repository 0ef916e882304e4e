/*
 * Settings screen with one switch that turns the live floating window on or off. The switch is
 * refreshed on every onResume from the saved setting and the overlay permission. Flipping it saves
 * the new value through SettingCache and, when it is turned on without the permission, asks for
 * that permission. Returning from the permission screen resumes the activity, so the switch then
 * reflects whether the permission was granted.
 */
package com.valtalix.android.kinder.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingMessageItemView;
import com.velbeno.utility.utils.FloatPermissionUtils;

/**
 * 直播设置页面
 */
public class LiveSetActivity extends SwipeBackActivity {

    @BindView(R.id.siv_set_float)
    SettingMessageItemView mFloatItemView;
    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    /**
     * A single listener instance, attached again on each refresh.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateLiveFloat(isChecked);
        }
    };

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, LiveSetActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_live);

        ButterKnife.bind(this);

        StatusBarUtils.initStatusBar(this, null);
        StatusBarUtils.setLightMode(this);

        initView();
    }

    private void initView() {
        mTitleBar.setTitle(getString(R.string.setting_live));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, view -> finish());

        mFloatItemView.setTitle(R.string.setting_live_float);
    }

    private void refreshFloatItem() {
        // The checked state is written while the item's checked input is disabled, and the
        // listener is attached afterwards, before input is enabled again.
        mFloatItemView.setCheckedEnable(false);
        // checked only when the setting is on and the overlay permission is granted
        mFloatItemView.setChecked(SettingCache.getInstance().isLiveFloatEnabled()
                && FloatPermissionUtils.hasFloatPermission(KwaiApp.getAppContext()));
        mFloatItemView.setOnCheckedChangeListener(checkedListener);
        mFloatItemView.setCheckedEnable(true);
    }

    private void updateLiveFloat(boolean isLiveFloat) {
        LogManager.logDebug(logTag, "setLiveFloat->" + isLiveFloat);

        // The choice is saved before the permission check, so it is kept even if the permission is
        // refused; the switch then shows off on the next resume until the permission exists.
        SettingCache.getInstance().setLiveFloatEnabled(isLiveFloat);
        if (isLiveFloat && !FloatPermissionUtils.hasFloatPermission(this)) {
            FloatPermissionUtils.requestFloatPermission(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFloatItem();
    }

    @Override
    protected String getPageName() {
        return "SET_FLOAT";
    }

    @Override
    public void finish() {
        super.finish();
    }
}
