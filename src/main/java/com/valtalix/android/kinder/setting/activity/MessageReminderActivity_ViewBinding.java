/*
 * Connects MessageReminderActivity's four @BindView fields to views under a given root and
 * disconnects them again. The constructor finds each id in source and assigns the cast view,
 * failing if one is missing or of another type. unbind drops the target reference before nulling
 * the fields, so a second call finds no target and throws.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingMessageItemView;

public class MessageReminderActivity_ViewBinding implements Unbinder {
    private MessageReminderActivity target;

    @UiThread
    public MessageReminderActivity_ViewBinding(MessageReminderActivity target, View source) {
        this.target = target;

        // The quoted field names only appear in error messages; each id must match the activity's
        // @BindView annotation.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mNotificationItemView = Utils.findRequiredViewAsType(source, R.id.smv_message_notification, "field 'mNotificationItemView'", SettingMessageItemView.class);
        target.mVoiceItemView = Utils.findRequiredViewAsType(source, R.id.smv_message_voice, "field 'mVoiceItemView'", SettingMessageItemView.class);
        target.mVibrateItemView = Utils.findRequiredViewAsType(source, R.id.smv_message_vibrate, "field 'mVibrateItemView'", SettingMessageItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageReminderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mNotificationItemView = null;
        target.mVoiceItemView = null;
        target.mVibrateItemView = null;
    }
}
