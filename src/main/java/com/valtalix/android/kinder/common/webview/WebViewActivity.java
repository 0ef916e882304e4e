/*
 * Full-screen web page host that loads the URL carried as the launch Intent's data and bridges
 * page requests back to native UI. Builder assembles the Intent: it appends a tstmp timestamp and
 * any extra query parameters, and stores the back-button, swipe-back and status-bar flags as
 * extras. onCreate reads those flags, configures the title bar, status bar and failure panel, then
 * loads the URL from buildUrl. Pages register JavaScript functions through setH5Back, openVip and
 * setShareParams, which the activity later invokes via JsDataLoader on back presses, pay events
 * and restarts. A PayInfoView and a UserCardFragment can overlay the page, and both take
 * precedence on back and swipe.
 */
package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.common.webview.model.JsShareParams;
import com.valtalix.android.kinder.common.webview.model.OpenVipParam;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.pay.FlagHolder;
import com.valtalix.android.kinder.pay.PayInfoView;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.gifshow.webview.JsErrorResult;
import com.velbeno.gifshow.webview.JsSuccessResult;
import com.velbeno.gifshow.webview.KwaiWebView;
import com.velbeno.gifshow.webview.JsDataLoader;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.callback.IntentResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends SwipeBackActivity {
    protected DefaultWebView webView;
    protected View loadingFailedView;
    protected CommonTitleBar titleBar;
    /**
     * Card overlay for the user in userCardUserId; it is replaced when a different user is
     * requested.
     */
    private UserCardFragment userCardFragment;
    private String userCardUserId;
    /**
     * Created lazily on the first openVip and reused after that; onResume, onPause and onDestroy
     * forward their lifecycle calls to it.
     */
    private PayInfoView payInfoView;
    /**
     * JavaScript function registered through setH5Back; while non-empty it replaces the default
     * back handling.
     */
    private String h5BackUrl;
    /**
     * When true, h5BackUrl is used once and then cleared, so the next back press falls through to
     * normal handling.
     */
    private boolean clearH5Back;
    /**
     * Function that receives the outcome of a pay event; openVip sets it.
     */
    private String payCallback;
    private boolean swipeBackEnabled = true;
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Set by setShareParams and consumed by the delayed task posted in onRestart.
     */
    private boolean shareOnRestart = false;
    private JsShareParams shareParams;

    public static void start(Context context, String url) {
        builder(context, url).start();
    }

    public static void launch(Context context, String url) {
        start(context, url);
    }

    public static void open(Context context, String url) {
        start(context, url);
    }

    /**
     * withBack shows the title bar; without it, buildUrl also adds the statusbar parameter to the
     * URL.
     */
    public static void start(Context context, String url, boolean withBack) {
        builder(context, url).setWithBack(withBack).start();
    }

    public static Builder builder(Context context, String url) {
        return new Builder(context, url);
    }

    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 需要在supper前
        swipeBackEnabled = getIntent().getBooleanExtra("extra_swipeback", true);

        super.onCreate(savedInstanceState);

        // The title bar is optional, since every use is null-checked. The webview, the
        // loading_failed_panel and the loading-failed view must exist in whatever layout
        // getLayoutId returns, because they are used without checks.
        setContentView(getLayoutId());

        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);

        // key_with_back defaults to false, hiding the title bar; the same flag later decides
        // whether buildUrl adds the statusbar parameter.
        boolean withBack = getIntent().getBooleanExtra("key_with_back", false);
        if (withBack) {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
        }

        boolean whiteStatusBar = getIntent().getBooleanExtra("key_white_bar", false);
        StatusBarUtils.initStatusBar(this, null);
        if (whiteStatusBar) {
            StatusBarUtils.setWhiteStatusBar(this);
        } else {
            StatusBarUtils.setDefaultStatusBar(this);
        }

        if (titleBar != null) {
            titleBar.setLeftIcon(R.drawable.navi_back_black, backView -> {
                // The back icon steps back through the page history first, and only treats the
                // press as an activity back once the web view has no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            });
        }

        View progressView = findViewById(R.id.custom_progress_view);
        webView = (DefaultWebView) findViewById(R.id.webview);
        webView.setProgressView(progressView);

        loadingFailedView = findViewById(R.id.loading_failed_view);
        findViewById(R.id.loading_failed_panel).setOnClickListener(v -> {
            // Retrying hides the web view again; setTitle is what makes it visible once the
            // reloaded page reports a title.
            webView.setVisibility(View.INVISIBLE);
            loadingFailedView.setVisibility(View.GONE);
            reloadPage();
        });

        if (titleBar != null) {
            titleBar.setTitle(getTitle() == null ? "" : getTitle().toString());
        }

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(buildUrl(withBack));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onDestroy() {
        webView.destroy();
        webView = null;
        super.onDestroy();
        if (payInfoView != null) {
            payInfoView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press priority: an open PayInfoView is dismissed first, then a visible user card,
        // then a page-registered h5 back function is invoked. Only when none of these applies does
        // the activity handle back normally.
        if (payInfoView != null && payInfoView.isShowing()) {
            payInfoView.dismiss();
        } else if (userCardFragment != null && userCardFragment.isVisible()) {
            userCardFragment.dismissCard();
        } else {
            if (!StringUtils.isEmpty(h5BackUrl)) {
                Logger.debug(logTag, "onBackPressed h5back->" + h5BackUrl);
                JsDataLoader.invokeJsFunctionOnView(this, getWebView(), h5BackUrl, new JsSuccessResult());
                // Without clearH5Back the function stays registered and intercepts every later
                // back press until the page replaces it.
                if (clearH5Back) {
                    h5BackUrl = null;
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A title arriving is treated as the page having loaded, so the web view is shown here; a
        // null title still shows it but leaves the title bar text alone.
        webView.setVisibility(View.VISIBLE);
        if (titleBar != null && title != null) {
            titleBar.setTitle(title.toString());
        }
    }

    public void showLoadingFailed() {
        webView.setVisibility(View.GONE);
        loadingFailedView.setVisibility(View.VISIBLE);
    }

    public String buildUrl(boolean withBack) {
        Uri uri = getIntent().getData();
        String url;
        // A launch without Intent data loads an empty string instead of failing.
        if (uri == null) {
            url = "";
        } else {
            // Without a title bar the page draws under the status bar, so its height, after
            // passing through ScreenUtils.px2dip, is added as the statusbar query parameter.
            if (!withBack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(KwaiApp.getAppContext());
                uri = uri.buildUpon().appendQueryParameter("statusbar", String.valueOf(ScreenUtils.px2dip(KwaiApp.getAppContext(), statusBarHeight))).build();
            }
            url = uri.toString();
        }
        return url;
    }

    KwaiWebView getWebView() {
        return webView;
    }

    public void reloadPage() {
        webView.reload();
    }

    @Nullable
    public Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * onBackPressed invokes the stored callback only while StringUtils.isEmpty reports it
     * non-empty; clear decides whether that happens once or on every press.
     */
    public void setH5Back(boolean clear, String callback) {
        clearH5Back = clear;
        h5BackUrl = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(FlagHolder holder) {
        // EventBus delivers this on the main thread; events that arrive before openVip has set
        // payCallback are dropped.
        if (holder == null || StringUtils.isEmpty(payCallback)) {
            return;
        }
        Logger.debug(logTag, "onPayEvent->" + holder.flag + "," + payCallback);
        if (holder.flag) {
            // A true flag sends code 1 with success, anything else sends code -1 with failed, both
            // wrapped in JsErrorResult.
            JsDataLoader.invokeJsFunctionOnView(this, getWebView(), payCallback, new JsErrorResult(1, "success"));
        } else {
            JsDataLoader.invokeJsFunctionOnView(this, getWebView(), payCallback, new JsErrorResult(-1, "failed"));
        }
    }

    public void openVip(OpenVipParam param) {
        if (param != null) {
            if (payInfoView == null) {
                payInfoView = new PayInfoView(this, true);
            }
            // Only a vipType of 2 passes true as the second argument of showVipDetail.
            payInfoView.showVipDetail(param.type, param.vipType == 2);
            // Each openVip replaces payCallback, so only the latest request hears the pay outcome.
            payCallback = param.callback;
        }
    }

    @Override
    protected void onSwipeBack() {
        // Swipe-back does nothing while disabled or while the pay panel is showing; otherwise a
        // visible user card is dismissed before the activity itself swipes away.
        if (swipeBackEnabled && (payInfoView == null || !payInfoView.isShowing())) {
            if (userCardFragment != null && userCardFragment.isVisible()) {
                userCardFragment.dismissCard();
            } else {
                super.onSwipeBack();
            }
        }
    }

    public void setShareParams(boolean onRestart, JsShareParams params) {
        shareOnRestart = onRestart;
        shareParams = params;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(logTag, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(logTag, "onRestart");
        if (shareOnRestart) {
            // report the share result after a delay
            HandlerUtils.postDelayed(() -> {
                // Success is sent to shareParams.callback only if, after 1000 ms, isPageResumed is
                // still false and shareParams is set, and the flag is then cleared so it is sent
                // once. If those checks fail, the flag stays set and the next onRestart tries
                // again.
                if (!isPageResumed() && shareParams != null) {
                    Logger.info(logTag, "onRestart share");
                    shareOnRestart = false;
                    JsDataLoader.invokeJsFunctionOnView(this, getWebView(), shareParams.callback, new JsErrorResult(1, "success"));
                }
            }, 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(logTag, "onStop");
    }


    //展示用户卡片
    public void showUserCard(String userId) {
        // Empty ids and official ones (User.isOfficial) show no card.
        if (StringUtils.isEmpty(userId) || User.isOfficial(userId)) {
            return;
        }
        // The fragment is added for a userId; later calls with the same userId only show it again,
        // and a different userId replaces it with a new fragment.
        if (userCardFragment != null && !userId.equals(userCardUserId)) {
            getSupportFragmentManager().beginTransaction()
                    .remove(userCardFragment)
                    .commitAllowingStateLoss();
            userCardFragment = null;
        }
        if (userCardFragment == null) {
            userCardUserId = userId;
            userCardFragment = new UserCardFragment();
            Bundle bundle = UserCardFragment.newArguments(userId, 2);
            userCardFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .setCustomAnimations(0, 0)
                    .add(R.id.user_container, userCardFragment, "UserCardFragment")
                    .commitAllowingStateLoss();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .setCustomAnimations(0, 0)
                    .show(userCardFragment)
                    .commitAllowingStateLoss();
        }
        try {
            // Running pending transactions immediately makes the card's add or show take effect
            // now; an IllegalStateException from the manager is logged rather than propagated.
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.e(logTag, "onShowProfile", e);
        }
    }

    /**
     * Collects launch options and turns them into the Intent that onCreate reads. withBack,
     * swipeBack and whiteStatusBar default to false, true and false, the same defaults onCreate
     * uses when an extra is absent.
     */
    public static class Builder {
        boolean withBack = false;
        boolean swipeBack = true;
        boolean whiteStatusBar = false;
        Context context;
        String url;
        HashMap<String, String> params;

        Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder setWithBack(boolean withBack) {
            this.withBack = withBack;
            return this;
        }

        public Builder setSwipeBack(boolean swipeBack) {
            this.swipeBack = swipeBack;
            return this;
        }

        public Builder setWhiteStatusBar(boolean whiteStatusBar) {
            this.whiteStatusBar = whiteStatusBar;
            return this;
        }

        public Builder putParams(HashMap<String, String> map) {
            if (params == null) {
                // The first map is stored as is rather than copied, so later putParams or
                // addSource calls write into the caller's map.
                params = map;
            } else {
                params.putAll(map);
            }
            return this;
        }

        public Builder addSource(String source) {
            if (params == null) {
                params = new HashMap<>(5);
            }
            params.put("source", source);
            return this;
        }

        public Intent buildIntent() {
            Logger.debug("WebViewActivity", "buildIntent->" + url);
            Intent intent = new Intent(context, WebViewActivity.class);
            Uri.Builder builder = Uri.parse(url).buildUpon();
            //noinspection ResultOfMethodCallIgnored
            builder.appendQueryParameter("tstmp", String.valueOf(System.currentTimeMillis()));
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Uri uri = builder.build();
            intent.setData(uri);
            intent.putExtra("key_with_back", withBack);
            intent.putExtra("extra_swipeback", swipeBack);
            intent.putExtra("key_white_bar", whiteStatusBar);
            return intent;
        }

        public void start() {
            // The plain start goes through ActivityLauncher.launchActivity, while the overload
            // below passes its IntentResultCallback to ActivityLauncher.startActivity.
            ActivityLauncher.launchActivity(context, buildIntent());
        }

        public void start(IntentResultCallback callback) {
            ActivityLauncher.startActivity(context, buildIntent(), callback);
        }
    }

}
