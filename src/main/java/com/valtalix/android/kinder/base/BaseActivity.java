/*
 * Base activity that adds shared behaviour to every screen that extends it. onCreate registers
 * with the default EventBus, hands the launch intent to PushInitializer and can set up notch
 * handling; onDestroy unregisters again. onResume reports a page show when a subclass supplies a
 * page name, and it sets the resumed flag that onPause clears. That flag gates the logout and
 * closure dialogs raised by bus events. Results from startActivityWithCallback come back through a
 * one-shot callback map, and finish() reroutes to MainActivity in a fresh task when
 * KwaiApp.isLastPage() returns true.
 */
package com.valtalix.android.kinder.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kwai.logger.LogManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.b.d;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.WelcomeActivity;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.init.module.ActivityContextInitModule;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.model.holder.EmptyEvent;
import com.valtalix.android.kinder.model.holder.ToggleHolder;
import com.valtalix.android.kinder.push.core.PushInitializer;
import com.valtalix.android.kinder.push.core.PushManager;
import com.valtalix.android.kinder.push.widget.FloatWindowView;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.OSUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ActivityLifecycleTracker;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.callback.IntentResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends RxAppCompatActivity {
    /**
     * Simple class name plus hashCode tells apart log lines from two live instances of the same
     * activity, producing tags like "MainActivity@" followed by a number and "kinderAct".
     */
    protected String logTag = BaseActivity.this.getClass().getSimpleName() + "@" + hashCode() + "kinderAct";

    /**
     * Pending result callbacks keyed by request code. Registering a code that is already pending
     * replaces the earlier callback.
     */
    private SparseArray<IntentResultCallback> activityResultCallbacks = new SparseArray<>();
    /**
     * Consulted in list order by onBackPressed before any fragment; the first handler returning
     * true consumes the press.
     */
    private ArrayList<BackPressHandler> backPressListeners = new ArrayList<>();
    private ActivityLifecycleTracker activityHelper = new ActivityLifecycleTracker(this);

    /**
     * True between onResume and onPause. The bus event handlers show dialogs only while it is
     * true, so an activity in the background ignores those events.
     */
    protected boolean resumed;

    /**
     * Stays null unless shouldFitNotch() returned true during onCreate.
     */
    protected d notchHelper;

    private CustomDialog logoutDialog;
    private CustomDialog closureDialog;

    /**
     * Subclasses return true to opt in; it is checked once in onCreate, after super.onCreate.
     */
    protected boolean shouldFitNotch() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page views are reported by hand in onResume through EventLogger. A failure here is
        // swallowed so it cannot stop onCreate.
        try {
            com.kwai.kanas.Kanas.get().disableAutoPageView();
        } catch (Exception e) {


        }

        // The isRegistered guard avoids a second registration, which EventBus rejects with an
        // exception. Once registered, onMessageEvent and onClosureEvent receive posts until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // onNewIntent repeats this for intents delivered to an instance that is already running.
        PushInitializer.handleIntent(getIntent());

        // Subclasses call super.onCreate before setting content, so this runs early enough for the
        // requestWindowFeature fallback in setupNotchScreen, which Android only accepts before
        // content is added.
        if (shouldFitNotch()) {
            notchHelper = new d(this);
            setupNotchScreen();
        }
        Intent intent = getIntent();
        try {
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String taskToken = uri.getQueryParameter("taskToken");

                    String from = uri.getQueryParameter("from");
                }
            }
        } catch (Exception e) {


        }

        Set<Thread> threads = Thread.getAllStackTraces().keySet(); // 获取所有线程

        // Sizes are converted to whole megabytes by integer division by 1024*1024, so a max heap
        // of 268435456 bytes prints 256MB. Usage is total heap minus free heap.
        LogManager.logDebug(logTag, "onCreate thread count:" + threads.size()
                + "; max heap:" + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB"
                + "; memory usage:" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) + " MB");
    }

    protected void setupNotchScreen() {
        NotchScreenType type = NotchScreenType.TRANSLUCENT;
        if (OSUtils.isVivo()
                && d.c(this)) {
            type = NotchScreenType.TRANSLUCENT;
        }

        // When the callback receives a null result, the window falls back to no title and
        // fullscreen. requestWindowFeature is wrapped because Android throws if content was
        // already added.
        com.wcl.notchfit.a_2.a(this, type, result -> {
            if (result == null) {
                try {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        // The translucent branch draws under a transparent status bar with light-mode icons. The
        // other branch hides the status bar and lays the content out behind it.
        if (type == NotchScreenType.TRANSLUCENT) {
            StatusBarUtils.setTranslucentStatus(this);
            StatusBarUtils.setStatusBarTransparent(this);
            StatusBarUtils.fitStatusBar(this);
            StatusBarUtils.setStatusBarLightMode(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity that is already running receives later intents here and not through
        // getIntent(), so push handling has to be repeated.
        PushInitializer.handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
        LogManager.logDebug(logTag, "onPause");
    }

    /**
     * An empty name turns off page-show reporting in onResume; subclasses return a name to opt in.
     */
    protected String getPageName() {
        return "";
    }

    /**
     * The base bundle carries only the current user's id. onResume adds sex and age to it for the
     * TAB_MATCH and TAB_CHAT pages.
     */
    protected Bundle getPageParams() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", KwaiApp.ME.getId());
        return bundle;
    }

    @Override
    protected void onResume() {
        LogManager.logDebug(logTag, "onResume");
        super.onResume();

        if (!StringUtils.isEmpty(getPageName())) {
            Bundle bundle = getPageParams();
            // Demographic fields go only to the two tab pages; every other named page reports the
            // bundle unchanged.
            if (bundle != null && (StringUtils.equals(getPageName(), "TAB_MATCH") || StringUtils.equals(getPageName(), "TAB_CHAT"))) {
                bundle.putString("sex", KwaiApp.ME.gender.identity());
                bundle.putInt("age", KwaiApp.ME.getAge());
            }
            Log.d(logTag, getPageName() + " " + bundle.toString());
            EventLogger.logPageShow(getPageName(), bundle);
        }


        resumed = true;
        MobclickAgent.onResume(this);
        // Runs on every resume of every activity that extends this class, whether or not it
        // reports a page show.
        RequestHelper.appStart2();
    }

    public boolean isPageResumed() {
        return resumed;
    }

    @Override
    protected void onDestroy() {
        LogManager.logDebug(logTag, "onDestroy start");
        super.onDestroy();
        // After this, the bus no longer delivers events to the destroyed activity; the guard
        // mirrors the one in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        FloatWindowView.removeWindow();
        Set<Thread> threads = Thread.getAllStackTraces().keySet(); // 获取所有线程

        LogManager.logDebug(logTag, "onDestroy end thread count:" + threads.size()
                + "; max heap:" + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB"
                + "; memory usage:" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) + " MB");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback is removed before it is invoked, so each registration fires at most once,
        // even if the callback starts a new request with the same code. Unknown request codes are
        // ignored.
        IntentResultCallback callback = activityResultCallbacks.get(requestCode);
        activityResultCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    public void startActivityWithCallback(Intent intent, int requestCode, IntentResultCallback callback) {
        // The callback is stored before the launch because the result arrives later through
        // onActivityResult.
        activityResultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        for (BackPressHandler handler : backPressListeners) {
            if (handler.onBackPressed()) {
                return;
            }
        }
        try {
            // Only fragments held directly by this activity are asked. Each BaseFragment asks its
            // own children in turn, which reaches nested handlers. An exception during the scan is
            // swallowed and falls through to the default back action.
            List<Fragment> topFragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : topFragments) {
                if (fragment instanceof BackPressHandler) {
                    if (((BackPressHandler) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    public ActivityLifecycleTracker getActivityHelper() {
        return activityHelper;
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // A logout dialog still showing is dismissed so it is not left on the window of a
            // finishing activity.
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
        } catch (Exception e) {


        }
        // Listeners get the destroyed callback as soon as finish() is called, not at onDestroy.
        ActivityContextInitModule.getLifecycleCallbacks().onActivityDestroyed(this);
        if (KwaiApp.isLastPage()) {
            LogManager.logDebug(logTag, "finish last");
            // Finishing the last page opens MainActivity instead of leaving the app.
            finishToMain();
        } else {
            LogManager.logDebug(logTag, "finish");
        }
    }

    protected void finishToMain() {
        LogManager.logInfo(logTag, "onFinishAsLastActivity");
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a new task and
        // removes the activities left in the old one. The exit animation slides the closing screen
        // out to the right.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_right);
    }

    public void showLoading2() {
        // The view comes from getLoadingView(), which returns null in this class, so subclasses
        // override it. Nothing is shown once the activity is finishing.
        if (!this.isFinishing()) {
            ViewUtils.show(getLoadingView());
        }

    }

    public void hideLoading2() {
        if (!this.isFinishing()) {
            ViewUtils.hide(getLoadingView());
        }

    }

    public View getLoadingView() {
        return null;
    }

    /**
     * Lets code that holds only a Context toggle the loading view; a null context or one that is
     * not a BaseActivity is ignored. showLoading, showLoadingOn and showProgress all delegate
     * here.
     */
    public static void showLoadingFor(Context context) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading2();
        }
    }

    public static void showLoading(Context context) {
        showLoadingFor(context);
    }

    public static void showLoadingOn(Context context) {
        showLoadingFor(context);
    }

    public static void showProgress(Context context) {
        showLoadingFor(context);
    }

    public static void hideLoading(Context context) {
        hideLoadingFor(context);
    }

    public static void hideLoadingOn(Context context) {
        hideLoadingFor(context);
    }

    public static void hideProgress(Context context) {
        hideLoadingFor(context);
    }

    /**
     * Counterpart of showLoadingFor; hideLoading, hideLoadingOn and hideProgress all delegate
     * here.
     */
    public static void hideLoadingFor(Context context) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading2();
        }
    }

    /**
     * Delivered on the main thread. It acts only when enabled is true, this activity is resumed
     * and it is not WelcomeActivity. The dialog is built once per activity and reused. Confirming
     * logs the user out, clears the push listener and posts BooleanHolder(false) to the bus. An
     * error from show() is logged, not thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(ToggleHolder event) {
        Log.d(logTag, "onMessageEvent RefreshTokenEvent");
        if (isPageResumed()) {
            if (!(this instanceof WelcomeActivity)) {

                if (event.enabled) {
                    if (null == logoutDialog) {
                        logoutDialog = DialogFactory.createCancelableOkDialog(this, false)
                                .setTitleRes(R.string.logout_other_title)
                                .setMessageRes(R.string.logout_other_message)
                                .setOkRes(R.string.logout_other_btn)
                                .show((dialog, which) -> {
                                    KwaiApp.ME.logout(BaseActivity.this.logTag + "RefreshTokenEvent");
                                    PushManager.setListener(null);
                                    EventBus.getDefault().post(new BooleanHolder(false));
                                }).create();
                    }
                    if (!logoutDialog.isShowing()) {
                        try {
                            logoutDialog.show();
                        } catch (Exception e) {
                            Log.e(logTag, "mLogoutDlg show error", e);
                        }
                    }
                }
            }

        }
    }

    /**
     * Uses the same lazily built single dialog and the same resumed check. Confirming finishes the
     * activity only when it is a MyCardEditActivity; other activities stay open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onClosureEvent(EmptyEvent event) {
        LogManager.logDebug(logTag, "onClosureEvent");

        if (isPageResumed()) {
            if (null == closureDialog) {
                closureDialog = DialogFactory.createCancelableOkDialog(this, false)
                        .setTitleRes(R.string.request_closure_title)
                        .setMessageRes(R.string.request_closure_desc)
                        .setOkRes(R.string.logout_other_btn)
                        .show((dialog, which) -> {
                            if (this instanceof MyCardEditActivity) {
                                finish();
                            }
                        }).create();
            }
            if (!closureDialog.isShowing()) {
                try {
                    closureDialog.show();
                } catch (Exception e) {
                    Log.e(logTag, "mClosureDlg show error", e);
                }
            }

        }
    }

}
