/*
 * Runs the notification settings screen: a row showing whether system notifications are enabled, a
 * wx row, three push switches (follow, comment, like), and a sound switch with a tip that links to
 * system settings. onCreate binds the views and calls initViews, which fills in the titles and
 * starts a settings fetch; both the success and the error callback rebind the push switches from
 * SettingStore. Toggling a push switch disables it, packs all three switch states into a bitmask
 * and sends it to the server. On success the switch is re-enabled and SettingStore is updated; on
 * failure the switches are rebound from SettingStore, which reverts the toggle. Coming back from
 * system settings with request code 100 re-checks the notification state and posts an EmptyConfig
 * event.
 */
package com.valtalix.android.kinder.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allarex.retrofit.model.ApiResponse;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.holder.EmptyConfig;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingItemView;
import com.valtalix.android.kinder.widget.SettingMessageItemView;
import com.valtalix.android.kinder.widget.TextLinkSpan;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知设置
 */
public class NotifySetActivity extends SwipeBackActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.siv_notify_show)
    SettingMessageItemView mMessageItemView;
    @BindView(R.id.siv_notify_wx)
    SettingItemView mWxItemView;
    @BindView(R.id.tv_notify_wx)
    View mWxTipView;
    @BindView(R.id.siv_notify_follow)
    SettingMessageItemView mFollowItemView;
    @BindView(R.id.siv_notify_comment)
    SettingMessageItemView mCommentItemView;
    @BindView(R.id.siv_notify_like)
    SettingMessageItemView mLikeItemView;
    @BindView(R.id.siv_im_sound)
    SettingMessageItemView mSoundItemView;
    @BindView(R.id.tv_notify_sound)
    TextView mSoundTipView;

    /**
     * Counts taps on the "opened" description and is never reset, so the toast appears on the 10th
     * tap, the 20th, and so on.
     */
    private int clickCount = 0;
    /**
     * Set in onCreate; unbinding it in onDestroy nulls every bound view field, which is why
     * refreshPushSwitches checks mFollowItemView for null.
     */
    private Unbinder unbinder;

    /**
     * A null activity is ignored, and the screen is started without extras.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, NotifySetActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_notify);
        // Must follow setContentView because the views are looked up in the inflated layout, and
        // must precede initViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarTransparent(this, null);
        StatusBarUtils.setStatusBarLightMode(this);
        initViews();
    }

    private void initViews() {
        mTitleBar.setTitle(getString(R.string.setting_message_title));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, v -> finish());

        mMessageItemView.setTitle(R.string.notify_set_show);
        mWxItemView.setTitle(R.string.notify_set_wx);
        setupMessageSwitch();

        // When the AB test response has wechatNotice off, the wx row and its tip are hidden.
        if (!RequestHelper.getAbTestResponse().wechatNotice) {
            ViewUtils.hide(mWxItemView);
            ViewUtils.hide(mWxTipView);
        }

        mFollowItemView.setTitle(R.string.setting_push_follow);
        mCommentItemView.setTitle(R.string.setting_push_comment);
        mLikeItemView.setTitle(R.string.setting_push_like);
        mSoundItemView.setTitle(R.string.setting_im_sound);

        // Both callbacks do the same thing, so after an error the switches still show the values
        // SettingStore already holds.
        SettingStore.getInstance().fetchSettingData(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                refreshPushSwitches();
            }

            @Override
            public void onDataError(Throwable error) {
                refreshPushSwitches();
            }
        });
        // Unlike the push switches, the sound switch is bound right away from the current setting
        // and does not wait for the fetch.
        bindSwitch(mSoundItemView, SettingStore.getInstance().getSetting().imSoundOpen(), R.id.siv_im_sound);
        String tip = getResources().getString(R.string.setting_push_sound_tip);
        String tipColor = getResources().getString(R.string.setting_push_sound_tip_click);
        // The click text has to occur inside the tip; lastIndexOf picks its last occurrence, and
        // both spans cover exactly that range.
        int index = tip.lastIndexOf(tipColor);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        builder.setSpan(new TextLinkSpan(false, v -> {
                    // Request code 100 is the one onActivityResult checks when the user returns
                    // from system settings.
                    PushNotificationUtils.openNotificationSettings(this, 100);
                }), index,
                index + tipColor.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.maincolor_blue)), index,
                index + tipColor.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSoundTipView.setText(builder);
        // A transparent highlight hides the background that LinkMovementMethod draws behind a
        // tapped link.
        mSoundTipView.setHighlightColor(getResources().getColor(R.color.transparent));
        mSoundTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 系统通知栏显示
     */
    private void setupMessageSwitch() {
        // When notifications are enabled, the three push rows and the sound tip are shown. When
        // disabled, they are hidden and tapping the description opens the push dialog instead.
        // mSoundItemView itself is never hidden here.
        if (PushNotificationUtils.areNotificationsEnabled2()) {
            mMessageItemView.setDesc(R.string.setting_message_opened);
            mMessageItemView.setDescColor(ResourceUtils.getColor2(R.color.greycolor_03));
            mMessageItemView.setDescOnClickListener(v -> {
                clickCount++;
                // Shows the app class's CHANNEL value as a toast on every tenth tap.
                if (clickCount % 10 == 0) {
                    ToastUtil.showToast(KwaiApp.CHANNEL);
                }
            });
            ViewUtils.showAll(new View[]{mFollowItemView, mCommentItemView, mLikeItemView, mSoundTipView});
        } else {
            mMessageItemView.setDesc(R.string.setting_message_open);
            mMessageItemView.setDescColor(ResourceUtils.getColor2(R.color.maincolor_red));
            mMessageItemView.setDescOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushNotificationUtils.showPushDialog(NotifySetActivity.this, false, null);
                }
            });
            ViewUtils.hideAll(new View[]{mFollowItemView, mCommentItemView, mLikeItemView, mSoundTipView});
        }
    }

    private void refreshPushSwitches() {
        // Views are nulled by unbind in onDestroy; a late callback has nothing to rebind.
        if (mFollowItemView == null) {
            return;
        }
        // Each switch is rebound from the latest SettingStore values. This also re-enables any
        // switch that was disabled while its request was pending.
        bindSwitch(mFollowItemView, SettingStore.getInstance().getSetting().followOpen(), R.id.siv_notify_follow);
        bindSwitch(mLikeItemView, SettingStore.getInstance().getSetting().likeOpen(), R.id.siv_notify_like);
        bindSwitch(mCommentItemView, SettingStore.getInstance().getSetting().commentOpen(), R.id.siv_notify_comment);
    }

    /**
     * One listener serves all four switches. It dispatches on the int tag that bindSwitch sets
     * through setCheckedTag, so a switch has to pass through bindSwitch before it is toggled.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch ((int) buttonView.getTag()) {
                case R.id.siv_notify_follow:
                    // Disabling the toggled switch blocks further taps until the request finishes.
                    // The other two switches are read as they stand, so the server always receives
                    // all three states.
                    mFollowItemView.setCheckedEnable(false);
                    setPushSetting(isChecked, mCommentItemView.getChecked(), mLikeItemView.getChecked(), mFollowItemView);
                    break;
                case R.id.siv_notify_comment:
                    mCommentItemView.setCheckedEnable(false);
                    setPushSetting(mFollowItemView.getChecked(), isChecked, mLikeItemView.getChecked(), mCommentItemView);
                    break;
                case R.id.siv_notify_like:
                    mLikeItemView.setCheckedEnable(false);
                    setPushSetting(mFollowItemView.getChecked(), mCommentItemView.getChecked(), isChecked, mLikeItemView);
                    break;
                case R.id.siv_im_sound:
                    // The sound choice is written only to SettingCache; no request is sent.
                    SettingCache.getInstance().imSound.setValue(!isChecked);
                    break;
            }
        }
    };

    /**
     * The listener is removed before setChecked so that setting the state in code does not fire
     * onCheckedChanged and send a request; it is reattached at the end.
     */
    private void bindSwitch(SettingMessageItemView item, boolean checked, int tag) {
        item.setCheckedEnable(true);
        item.setOnCheckedChangeListener(null);
        item.setChecked(checked);
        item.setCheckedTag(tag);
        item.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Example: follow on, comment off, like off gives 0 | 2 | 4 = 6. All on gives 0, and all off
     * gives 7.
     */
    private void setPushSetting(boolean isFollowChecked, boolean isCommentChecked, boolean isLikeChecked, SettingMessageItemView view) {
        // each set bit marks a notification type that is switched off
        int setting = 0;
        if (!isFollowChecked) {
            setting |= 1;
        }
        if (!isCommentChecked) {
            setting |= 2;
        }
        if (!isLikeChecked) {
            setting |= 4;
        }

        LogManager.logDebug("NotifySetActivity", "setPushSetting->" + isFollowChecked + "," + isCommentChecked + "," + isLikeChecked + "," + setting);
        // The consumers need an effectively final copy of the mask, since setting is reassigned
        // above.
        final int finalSetting = setting;
        KwaiApp.getKinderService().setPush(finalSetting).subscribe(new Consumer<ApiResponse<Object>>() {
            @Override
            public void accept(ApiResponse<Object> objectApiResponse) throws Exception {
                // Success re-enables only the switch that was toggled and records the new mask, so
                // later rebinds show it.
                view.setCheckedEnable(true);
                SettingStore.getInstance().setPush(finalSetting);
                LogManager.logDebug("NotifySetActivity", "setPushSetting success");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failure rebinds all three switches from SettingStore, which still holds the old
                // mask; this flips the toggled switch back and re-enables it.
                refreshPushSwitches();
                LogManager.logDebug("NotifySetActivity", "setPushSetting failed->" + throwable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the system-settings request is handled, because the user may have changed the
        // notification permission there.
        if (100 == requestCode) {
            setupMessageSwitch();
            // Posts an EmptyConfig event on the default bus.
            EventBus.getDefault().post(new EmptyConfig());
        }
    }

    @OnClick({R.id.siv_notify_wx})
    public void onViewClick(View view) {
        // Only the wx row is wired to this handler; it opens a web page built from a fixed path.
        switch (view.getId()) {
            case R.id.siv_notify_wx:
                WebViewActivity.start(this, UrlBuilder.buildUrl("/html/kinder/app/wechat-notice/index.html"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the view fields are null, and late fetch callbacks test for that.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected String getPageName() {
        return "PUSH_MGT";
    }

    @Override
    public void finish() {
        super.finish();
    }
}
