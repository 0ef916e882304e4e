/*
 * Shows three phone-binding dialogs that cannot be cancelled and, after a successful bind or
 * verification, checks whether the account's social ban can be lifted. Most submit paths ask
 * PhoneOneKeyLoginHelper to fetch the device number. They then open LoginPhoneActivity in mode 5
 * if a number came back, or mode 2 if not, and on RESULT_OK pass an action code to
 * verifySocialBan. verifySocialBan reloads the bind info and calls the ban-verify service only
 * when a phone is now bound and KwaiApp.ME.socialBan is set. It then reloads the user and posts a
 * delayed settings refresh.
 */
package com.valtalix.android.kinder.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.model.response.AbtestResponse;
import com.valtalix.android.kinder.onekey.PhoneOneKeyLoginHelper;
import com.valtalix.android.kinder.setting.data.SettingDataMarker;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneDialogHelper {
    /**
     * Forwards to verifySocialBan with the same action code; the fetch-based success callbacks
     * below go through here.
     */
    static void checkSocialBan(int action) {
        verifySocialBan(action);
    }

    /**
     * Returns silently on a null alertInfo or activity, or a finishing activity, since the dialog
     * needs a live window. isRegister picks the top image, the entry type, the logged type
     * ("alert_register" or "alert_notice") and what the dismiss listener does.
     */
    public static void showBindAlert(final Activity activity, final boolean isRegister, final AbtestResponse.AlertInfo alertInfo) {
        if (alertInfo == null || activity == null || activity.isFinishing()) {
            return;
        }

        LogManager.logInfo("BindPhoneDialogHelper", "showBindDlg->" + isRegister);

        final CommonDialog dialog = new CommonDialog(activity);
        // Runs on every dismiss, because both button listeners call dismiss(). A register alert
        // then logs the match page and offers the push dialog; otherwise only the chat page is
        // logged.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isRegister) {
                    EventLogger.logPage("TAB_MATCH");
                    PushNotificationUtils.showPushDialog(activity, true, null);
                } else {
                    EventLogger.logPage("TAB_CHAT");
                }
            }
        });
        // Back presses cannot close it, so only the two buttons end the dialog.
        dialog.setCancelable(false);

        dialog.setTitle(alertInfo.title)
                .setDesc(alertInfo.description)
                .setTopBgRes(R.drawable.bg_radius_top_12_l_blue)
                .setTopImageRes(isRegister ? R.drawable.block_pic_binding_safe : R.drawable.block_pic_binding_love)
                .setSubmit(R.drawable.icon_onbtn_binding, activity.getString(R.string.bind_phone_submit))
                .setCancel(activity.getString(R.string.bind_phone_cancel))
                .setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means the dismiss listener, with its page log and
                        // possible push dialog, runs before the phone number fetch starts.
                        dialog.dismiss();

                        PhoneOneKeyLoginHelper.getInstance().fetchPhoneNumber(activity, new PhoneOneKeyLoginHelper.LoginCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // Set before the intent is built, so it is in place when
                                // LoginPhoneActivity starts; it matches the type logged in the
                                // bundle below.
                                LoginPhoneActivity.setEntryType(isRegister ? "alert_register" : "alert_notice");

                                // The success flag is ignored and the mode depends only on whether
                                // the helper now holds a number. For example, a fetched number
                                // gives 5, while an empty or null one gives 2.
                                int mode = !StringUtils.isEmpty(PhoneOneKeyLoginHelper.getInstance().getPhoneNumber()) ?
                                        5 : 2;

                                ActivityLauncher.startActivity(activity, LoginPhoneActivity.buildIntent(activity, mode), (resultCode, data) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        ToastUtil.showToast(R.string.bind_success);
                                        // Action 2 gets no extra toast inside verifySocialBan,
                                        // because only action 0 shows one there.
                                        checkSocialBan(2);
                                    }
                                });
                            }
                        });
                        // Logged as soon as the asynchronous fetch is started, not when it
                        // completes.
                        EventLogger.logClick("ALERT_GET_PHONE_NUMBER_TRUE");
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventLogger.logClick("ALERT_GET_PHONE_NUMBER_FALSE");
                    }
                })
                .show();

        // Impression event logged when the dialog is shown, before either button is pressed.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", KwaiApp.ME.getId());
        bundle.putString("type", isRegister ? "alert_register" : "alert_notice");
        EventLogger.logEvent("ALERT_GET_PHONE_NUMBER", bundle);
    }

    /**
     * Same fetch-then-launch flow as showBindAlert, but with fixed texts, no dismiss listener and
     * no event logging; a null context skips it.
     */
    public static void showQqBindDialog(Context context) {
        if (context == null) {
            return;
        }

        final String title = context.getString(R.string.account_qq_bind_phone_title);
        final String desc = context.getString(R.string.account_qq_bind_phone_desc);

        final CommonDialog dialog = new CommonDialog(context);
        dialog.setCancelable(false);

        dialog.setTitle(title)
                .setDesc(desc)
                .setTopImageRes(R.drawable.block_pic_binding_risk)
                .setTopBgRes(R.drawable.bg_radius_top_12_l_blue)
                .setSubmit(R.drawable.icon_onbtn_binding, context.getString(R.string.bind_phone_submit))
                .setCancel(context.getString(R.string.bind_phone_cancel))
                .setSubmitListener(v -> {
                    PhoneOneKeyLoginHelper.getInstance().fetchPhoneNumber(context, new PhoneOneKeyLoginHelper.LoginCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // Unlike showBindAlert, the dialog stays up until the fetch callback
                            // returns, so it is dismissed here rather than on click.
                            dialog.dismiss();

                            int mode = !StringUtils.isEmpty(PhoneOneKeyLoginHelper.getInstance().getPhoneNumber()) ?
                                    5 : 2;
                            ActivityLauncher.startActivity(context, LoginPhoneActivity.buildIntent(context, mode), (resultCode, data) -> {
                                if (resultCode == Activity.RESULT_OK) {
                                    ToastUtil.showToast(R.string.bind_success);
                                    // Action 1 leads to the same ban check without the toast,
                                    // which only action 0 triggers.
                                    checkSocialBan(1);
                                }
                            });
                        }
                    });
                })
                .setCancelListener(v -> dialog.dismiss())
                .show();
    }

    /**
     * Reads the bind state once, when the dialog is built. hasBindPhone then picks every text and
     * image as well as which submit path runs.
     */
    public static void showBindPhoneDialog(Context context) {
        if (context == null) {
            return;
        }

        final boolean hasBindPhone = SnsBindManager.hasBindPhone();

        final String title = context.getString(hasBindPhone ? R.string.account_phone_verify_title : R.string.bind_phone_reg_title);
        final String desc = context.getString(hasBindPhone ? R.string.account_phone_verify_desc : R.string.account__phone_bind_desc);
        final String submitText = context.getString(hasBindPhone ? R.string.verify_phone_submit : R.string.bind_phone_submit);
        final String cancelText = context.getString(hasBindPhone ? R.string.verify_phone_cancel : R.string.bind_phone_cancel);

        final CommonDialog dialog = new CommonDialog(context);
        dialog.setCancelable(false);

        dialog.setTitle(title)
                .setDesc(desc)
                .setTopBgRes(R.drawable.bg_radius_top_12_l_blue)
                .setTopImageRes(hasBindPhone ? R.drawable.block_pic_abnormal : R.drawable.block_pic_binding_safe)
                .setSubmit(hasBindPhone ? 0 : R.drawable.icon_onbtn_binding, submitText)
                .setCancel(cancelText)
                .setSubmitListener(v -> {
                    dialog.dismiss();

                    // A user who already has a phone bound goes straight to LoginPhoneActivity in
                    // mode 4 without a fetch. An unbound user gets the same fetch-and-mode choice
                    // as the other dialogs.
                    if (hasBindPhone) {
                        ActivityLauncher.startActivity(context, LoginPhoneActivity.buildIntent(context, 4),
                                (resultCode, data) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        // Calls verifySocialBan directly; the other branch reaches
                                        // the same method through checkSocialBan with the same
                                        // action 0.
                                        verifySocialBan(0);
                                    }
                                });
                    } else {
                        PhoneOneKeyLoginHelper.getInstance().fetchPhoneNumber(context, new PhoneOneKeyLoginHelper.LoginCallback() {
                            @Override
                            public void onResult(boolean success) {
                                int mode = !StringUtils.isEmpty(PhoneOneKeyLoginHelper.getInstance().getPhoneNumber()) ?
                                        5 : 2;

                                ActivityLauncher.startActivity(context, LoginPhoneActivity.buildIntent(context, mode), (resultCode, data) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        checkSocialBan(0);
                                    }
                                });
                            }
                        });
                    }
                })
                .setCancelListener(v -> dialog.dismiss())
                .show();
    }

    /**
     * Chains three asynchronous calls: refresh the bind info; if a phone is bound and the ban flag
     * is set, ask the server to verify; then reload the current user. Nothing further happens when
     * no phone is bound or the flag is false, and failures of the first two calls are only logged.
     */
    private static void verifySocialBan(int action) {
        SnsBindManager.requestBindInfo(false, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                if (!StringUtils.isEmpty(SnsBindManager.getBindPhone()) && KwaiApp.ME.socialBan) {
                    KwaiApp.getKinderService().socialBanVerify().subscribe(result -> {
                        if (action == 0) {
                            // Only action 0, which comes from showBindPhoneDialog, shows the
                            // toast, with a delay of 200 ms.
                            ToastUtil.showToastDelay(R.string.account_normal, 200L);
                        }

                        // Reloads the current user with the true flag, and both outcomes end in
                        // postDelayedRefresh.
                        HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
                            @Override
                            public void onDataSuccess(Object data) {
                                postDelayedRefresh();
                            }

                            @Override
                            public void onDataError(Throwable error) {
                                // If the reload fails, the ban is cleared locally anyway, since
                                // the verify call has already succeeded.
                                KwaiApp.ME.socialBan = false;
                                postDelayedRefresh();
                            }
                        }, true);
                    }, throwable -> {
                        LogManager.logError("BindPhoneDialogHelper", "socialBanVerify error->" + throwable.getMessage());
                    });
                }
            }

            @Override
            public void onDataError(Throwable error) {
                LogManager.logError("BindPhoneDialogHelper", "requestBindInfo error->" + error.getMessage());
            }
        });
    }

    /**
     * Posts a SettingDataMarker on the default EventBus after 2000 ms. Each call schedules its own
     * post, so two calls deliver two events.
     */
    public static void postDelayedRefresh() {
        HandlerUtils.postDelayed(() -> {
            EventBus.getDefault().post(new SettingDataMarker());
        }, 2000L);
    }
}
