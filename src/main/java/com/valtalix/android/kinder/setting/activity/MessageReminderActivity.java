/*
 * Shows a message reminder settings screen with a notification row that reflects whether system
 * notifications are on, plus voice and vibrate switches read and written through a
 * MessageSettingsHelper. onCreate inflates the layout, binds the views and creates the helper. It
 * then fills every row before attaching the switch listeners. After that, each toggle writes
 * straight through the helper. When notifications are off, tapping the row's description opens
 * system settings with request code 100, and onActivityResult re-reads the state when that code
 * returns.
 */
package com.valtalix.android.kinder.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.setting.contract.MessageSettingsHelper;
import com.valtalix.android.kinder.setting.contract.impl.MessageSettingsHelperImpl;
import com.valtalix.android.kinder.utils.notification.NotificationUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingMessageItemView;

public class MessageReminderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.smv_message_notification)
    SettingMessageItemView mNotificationItemView;
    @BindView(R.id.smv_message_voice)
    SettingMessageItemView mVoiceItemView;
    @BindView(R.id.smv_message_vibrate)
    SettingMessageItemView mVibrateItemView;

    private Unbinder unbinder;
    private MessageSettingsHelper presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_message_reminder);
        // Binding must follow setContentView so the annotated views exist; until it runs the view
        // fields are null, and the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        presenter = new MessageSettingsHelperImpl();
        // initViews reads switch state from the presenter, so the presenter must exist first;
        // listeners come after so the initial setChecked calls happen before any switch listener
        // is attached.
        initViews();
        bindListeners();
    }

    private void initViews() {
        mTitleBar.setTitle(getString(R.string.setting_message_title));
        mTitleBar.setLeftButton(R.drawable.k_nav_btn_back, this);

        mNotificationItemView.setTitle(R.string.setting_message_new_notification);
        mVoiceItemView.setTitle(R.string.setting_message_voice);
        mVibrateItemView.setTitle(R.string.setting_message_vibrate);
        updateNotificationState();
        updateSwitches();
    }

    /**
     * Re-reads NotificationUtils on every call. When enabled, it shows grey opened text and
     * replaces any earlier click listener with null. When disabled, it shows red open text that
     * leads to system settings.
     */
    private void updateNotificationState() {
        if (NotificationUtils.isNotificationEnabled()) {
            mNotificationItemView.setDesc(R.string.setting_message_opened);
            mNotificationItemView.setDescColor(ResourceStrings.getColor(R.color.greycolor_03));
            mNotificationItemView.setDescOnClickListener(null);
        } else {
            mNotificationItemView.setDesc(R.string.setting_message_open);
            mNotificationItemView.setDescColor(ResourceStrings.getColor(R.color.maincolor_red));
            mNotificationItemView.setDescOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNotificationSettings();
                }
            });
        }
    }

    public void gotoNotificationSettings() {
        // This 100 must match the case in onActivityResult, otherwise the row is not refreshed on
        // return.
        presenter.openNotificationSettings(this, 100);
    }

    private void updateSwitches() {
        boolean voiceEnable = presenter.isVoiceEnabled();
        boolean vibrateEnable = presenter.isVibrateEnabled();

        mVoiceItemView.setChecked(voiceEnable);
        mVibrateItemView.setChecked(vibrateEnable);
    }

    private void bindListeners() {
        mVoiceItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written to the helper as it happens.
                presenter.setVoiceEnabled(isChecked);
            }
        });

        mVibrateItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setVibrateEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button, registered in initViews with this as listener, is
        // handled; other ids fall through.
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code and data are not read, so the row is refreshed whether or not the user
        // changed anything.
        switch (requestCode) {
            // returning from the system notification settings
            case 100:
                updateNotificationState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind would throw IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected String getPageName() {
        return "PUSH_MGT";
    }
}
