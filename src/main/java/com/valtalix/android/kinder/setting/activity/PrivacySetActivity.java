/*
 * Shows four privacy switches and keeps each one in step with the server. onCreate binds the views
 * and applies A/B flags in setupViews. loadPrivacyData then reads the share value through
 * SettingStore and the three advanced flags through getAdvancePrivacy, and only after those loads
 * are the switches given the shared checkedListener. A user toggle disables that switch and sends
 * one request; the reply re-enables it, and a failure also reverts the check without firing the
 * listener. A touch listener on the advanced switches can send non-VIP users to a PayInfoView
 * instead, and this activity forwards its own lifecycle to that view.
 */
package com.valtalix.android.kinder.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allarex.retrofit.model.ApiResponse;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.response.AdvancePrivacyResponse;
import com.valtalix.android.kinder.pay.PayInfoView;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingMessageItemView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PrivacySetActivity extends SwipeBackActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.siv_set_share)
    SettingMessageItemView mShareItemView;
    @BindView(R.id.siv_set_age)
    SettingMessageItemView mAgeItemView;
    @BindView(R.id.siv_set_location)
    SettingMessageItemView mLocationItemView;
    @BindView(R.id.siv_set_like)
    SettingMessageItemView mLikeItemView;

    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy calls unbind on it, which nulls every
     * bound view field.
     */
    private Unbinder unbinder;

    /**
     * Created on the first touch that touchListener blocks, then reused. It stays null if no touch
     * was ever blocked, so every lifecycle forward checks for null first.
     */
    private PayInfoView payInfoView;

    /**
     * Holds only the getAdvancePrivacy load subscription, which onDestroy disposes. The set*
     * requests are subscribed without it and check mDestroyed instead.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Set in onDestroy. Request callbacks read it before touching the bound views, because
     * unbinding leaves those fields null.
     */
    private boolean mDestroyed;


    /**
     * A null context is ignored, so callers need not check it.
     */
    public static void start(@Nullable Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PrivacySetActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.k_activity_privacy);
        // Binding has to come before setupViews, which dereferences every bound item view.
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setupStatusBarMode(this);

        setupViews();
        loadPrivacyData();
    }

    private void setupViews() {
        mTitleBar.setTitle(getString(R.string.setting_privacy));
        mTitleBar.setLeftIcon(R.drawable.navi_back_black, view -> finish());

        mShareItemView.setTitle(R.string.setting_privacy_share);
        mAgeItemView.setTitle(R.string.setting_privacy_age);
        mLocationItemView.setTitle(R.string.setting_privacy_location);
        mLikeItemView.setTitle(R.string.setting_privacy_like);

        // When closeLikeMePrivacy is set, the like row is hidden and the location row gets a
        // different background. The hidden like switch still receives its tag and listeners later
        // in applyAdvancePrivacy.
        if (RequestHelper.getAbTestResponse().closeLikeMePrivacy) {
            ViewUtils.hide(mLikeItemView);
            mLocationItemView.setBackgroundResource(R.drawable.bg_mine_item_down);
        } else {
            ViewUtils.show(mLikeItemView);
        }
    }

    private void loadPrivacyData() {
        // Both outcomes refresh the share switch, so after an error it shows whatever value
        // SettingStore already holds.
        SettingStore.getInstance().fetchSettingData(new DataCallback() {
            @Override
            public void onDataSuccess(final Object entity) {
                refreshShareSwitch();
            }

            @Override
            public void onDataError(final Throwable e) {
                refreshShareSwitch();
            }
        });

        // The advanced flags load separately from the share value. A null response or null data
        // leaves the three switches unset and without listeners. An error resets all three to off
        // and still attaches the listeners.
        mDisposables.add(KwaiApp.getKinderService().getAdvancePrivacy()
                .subscribe(new Consumer<ApiResponse<AdvancePrivacyResponse>>() {
                               @Override
                               public void accept(ApiResponse<AdvancePrivacyResponse> response) throws Exception {
                                   if (response != null && response.getData() != null) {
                                       applyAdvancePrivacy(response.getData());
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   applyAdvancePrivacy(null);
                               }
                           }
                ));
    }

    /**
     * The checked state is set before the listener is attached, so showing the stored value is not
     * handled as a user change. The switch is on only when sharePrivacy is exactly 1; a stored 0
     * or 2 both show off.
     */
    private void refreshShareSwitch() {
        if (mDestroyed) {
            return;
        }
        mShareItemView.setChecked(SettingStore.getInstance().getSetting().sharePrivacy == 1);
        // checkedListener switches on this view id, stored as the tag, to tell the four items
        // apart.
        mShareItemView.setCheckedTag(R.id.siv_set_share);
        mShareItemView.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * A null argument comes from the load's error path and turns all three switches off. As in
     * refreshShareSwitch, the states are set before any listener is attached.
     */
    private void applyAdvancePrivacy(AdvancePrivacyResponse response) {
        if (response != null) {
            mAgeItemView.setChecked(response.hideAge);
            mLocationItemView.setChecked(response.hideLoc);
            mLikeItemView.setChecked(response.likeVisible);

        } else {
            mAgeItemView.setChecked(false);
            mLocationItemView.setChecked(false);
            mLikeItemView.setChecked(false);
        }

        mAgeItemView.setCheckedTag(R.id.siv_set_age);
        mAgeItemView.setOnCheckedChangeListener(checkedListener);
        mLocationItemView.setCheckedTag(R.id.siv_set_location);
        mLocationItemView.setOnCheckedChangeListener(checkedListener);
        mLikeItemView.setCheckedTag(R.id.siv_set_like);
        mLikeItemView.setOnCheckedChangeListener(checkedListener);

        // Only the three advanced switches get the VIP gate; the share switch has no touch
        // listener.
        mAgeItemView.setOnCheckboxTouchListener(touchListener);
        mLocationItemView.setOnCheckboxTouchListener(touchListener);
        mLikeItemView.setOnCheckboxTouchListener(touchListener);
    }

    /**
     * Sends 1 for on and 0 for off. On success the value is written to SettingStore even if the
     * activity is already destroyed; only the view update is skipped.
     */
    private void setSharePrivacy(final boolean enable) {
        LogManager.logDebug(logTag, "setSharePrivacy->" + enable);

        int value = enable ? 1 : 0;

        KwaiApp.getKinderService().setPrivacy(value)
                .subscribe(
                        new Consumer<ApiResponse<Object>>() {
                            @Override
                            public void accept(ApiResponse<Object> response) throws Exception {
                                if (!mDestroyed) {
                                    mShareItemView.setCheckedEnable(true);
                                }
                                int privacy = enable ? 1 : 0;
                                SettingStore.getInstance().setSharePrivacy(privacy);

                                LogManager.logDebug(logTag, "setSharePrivacy success");
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                // Revert the switch without triggering the listener again
                                mShareItemView.setCheckedEnable(true);
                                mShareItemView.setOnCheckedChangeListener(null);
                                mShareItemView.setChecked(!enable);
                                mShareItemView.setOnCheckedChangeListener(checkedListener);

                                LogManager.logDebug(logTag, "setSharePrivacy failed->" + throwable);
                            }
                        }
                );
    }

    /**
     * Only the first of setAdvancePrivacy's three arguments is filled, as the string "true" or
     * "false", and the other two are null. Success only re-enables the switch and caches nothing
     * locally. Failure reverts the switch without firing the listener, as setSharePrivacy does.
     */
    private void setAgeHide(final boolean hide) {
        LogManager.logDebug(logTag, "setAgeHide->" + hide);

        KwaiApp.getKinderService().setAdvancePrivacy(hide ? "true" : "false", null, null)
                .subscribe(
                        new Consumer<ApiResponse<Object>>() {
                            @Override
                            public void accept(ApiResponse<Object> response) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                mAgeItemView.setCheckedEnable(true);
                                LogManager.logDebug(logTag, "setAgeHide success");
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                mAgeItemView.setCheckedEnable(true);
                                mAgeItemView.setOnCheckedChangeListener(null);
                                mAgeItemView.setChecked(!hide);
                                mAgeItemView.setOnCheckedChangeListener(checkedListener);

                                LogManager.logDebug(logTag, "setAgeHide failed->" + throwable);
                            }
                        }
                );
    }

    /**
     * Same flow as setAgeHide but fills the second argument. For example, hide = true sends (null,
     * "true", null).
     */
    private void setLocationHide(final boolean hide) {
        LogManager.logDebug(logTag, "setLocationHide->" + hide);

        KwaiApp.getKinderService().setAdvancePrivacy(null, hide ? "true" : "false", null)
                .subscribe(
                        new Consumer<ApiResponse<Object>>() {
                            @Override
                            public void accept(ApiResponse<Object> response) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                mLocationItemView.setCheckedEnable(true);
                                LogManager.logDebug(logTag, "setLocationHide success");
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                mLocationItemView.setCheckedEnable(true);
                                mLocationItemView.setOnCheckedChangeListener(null);
                                mLocationItemView.setChecked(!hide);
                                mLocationItemView.setOnCheckedChangeListener(checkedListener);

                                LogManager.logDebug(logTag, "setLocationHide failed->" + throwable);
                            }
                        }
                );
    }

    /**
     * Same flow again using the third argument. For example, visible = false sends (null, null,
     * "false").
     */
    private void setLikeVisible(final boolean visible) {
        LogManager.logDebug(logTag, "setLikeVisible->" + visible);

        KwaiApp.getKinderService().setAdvancePrivacy(null, null, visible ? "true" : "false")
                .subscribe(
                        new Consumer<ApiResponse<Object>>() {
                            @Override
                            public void accept(ApiResponse<Object> response) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                mLikeItemView.setCheckedEnable(true);
                                LogManager.logDebug(logTag, "setLikeVisible success");
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mDestroyed) {
                                    return;
                                }
                                mLikeItemView.setCheckedEnable(true);
                                mLikeItemView.setOnCheckedChangeListener(null);
                                mLikeItemView.setChecked(!visible);
                                mLikeItemView.setOnCheckedChangeListener(checkedListener);

                                LogManager.logDebug(logTag, "setLikeVisible failed->" + throwable);
                            }
                        }
                );
    }

    /**
     * Shared by all four switches, which it tells apart by the tag set through setCheckedTag. Each
     * item therefore has to be tagged before this listener is attached, and a missing tag makes
     * the int cast fail. Each case disables its switch before sending, and the request's callbacks
     * re-enable it.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int tag = (int) buttonView.getTag();

            switch (tag) {
                case R.id.siv_set_share:
                    mShareItemView.setCheckedEnable(false);
                    setSharePrivacy(isChecked);
                    break;
                case R.id.siv_set_age:
                    mAgeItemView.setCheckedEnable(false);
                    setAgeHide(isChecked);
                    break;
                case R.id.siv_set_location:
                    mLocationItemView.setCheckedEnable(false);
                    setLocationHide(isChecked);
                    break;
                case R.id.siv_set_like:
                    mLikeItemView.setCheckedEnable(false);
                    setLikeVisible(isChecked);
                default:
                    break;
            }
        }
    };

    // Non-VIP users get the pay view instead of toggling the advanced switches
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a finger lift is checked. Returning true consumes that event, so the switch
            // does not toggle and the pay view opens instead. Any other action, a VIP user or
            // vipOpen being off returns false and lets the touch through.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && !KwaiApp.ME.isVip()
                    && RequestHelper.getAbTestResponse().vipOpen) {
                if (payInfoView == null) {
                    payInfoView = new PayInfoView(PrivacySetActivity.this, true);
                }
                payInfoView.showPrivateSetting();
                return true;
            }

            return false;
        }
    };

    @Override
    protected void setupNotchScreen() {
        // The base class's notch handling is skipped while the pay view is showing.
        if (payInfoView == null || !payInfoView.isShowing()) {
            super.setupNotchScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the pay view has been created, it follows the activity's resume and pause.
        if (payInfoView != null) {
            payInfoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (payInfoView != null) {
            payInfoView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a showing pay view, and only the next press leaves the page.
        if (payInfoView != null && payInfoView.isShowing()) {
            payInfoView.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the views are unbound, so later request callbacks see the flag and leave the
        // nulled view fields alone. Disposing stops the advanced-privacy load from delivering at
        // all.
        mDestroyed = true;
        mDisposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (payInfoView != null) {
            payInfoView.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return "SET_PRIVACY";
    }

    @Override
    public void finish() {
        super.finish();
    }
}
