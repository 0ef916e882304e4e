/*
 * Singleton that guides the user to bind a Kuaishou account and turn on feed sync. trySyncKwai and
 * promptSync decide whether to show the sync dialog. If a binding already exists, the dialog's
 * submit button just switches sync on. Otherwise it runs bindPlatform, which logs in through the
 * SDK when needed and then sends the platform token to authorizationCodeLogin. After a successful
 * login the bind list is fetched again, and registered BindCallback listeners hear start, end and
 * binding-change events. The listener list is the only instance state, and analytics events record
 * which entry point each prompt came from.
 */
package com.valtalix.android.kinder.moments.bind;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.kwai.kanas.Kanas;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.login.api.SnsBindListResponse;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.moments.request.KwaiSyncRequest;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.plugin.login.KwaiLoginPlatform;
import com.velbeno.plugin.login.LoginPlatform;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KwaiBindManager {
  /**
   * Listeners are notified in registration order, on whatever thread runs the notifying code.
   */
  private List<BindCallback> listeners = new ArrayList<>();

  public static KwaiBindManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Shows the automatic prompt only when every gate passes: there is a context, no Kuaishou sync
   * yet, the SDK is ready, the current user exists and isInnerOneDayRegister is false, and
   * HomeStore still allows the guide. Returns true only when the dialog was shown, and only then
   * records the showing in HomeStore.
   */
  public boolean trySyncKwai(Context context) {
    if (context == null) {
      return false;
    }
    if (SnsBindManager.isKuaishouBindSynced()) {
      return false;
    }
    if (!new KwaiLoginPlatform(context).isSdkReady()) {
      return false;
    }
    if (KwaiApp.ME == null || KwaiApp.ME.isInnerOneDayRegister()) {
      return false;
    }
    if (!HomeStore.getInstance().shouldShowKwaiBindGuide()) {
      return false;
    }
    // trySync=true makes the dialog report source 3 to analytics.
    boolean show = showSyncDialog(context, true, 0);
    if (show) {
      HomeStore.getInstance().markKwaiBindGuideShown();
    }
    return show;
  }

  /**
   * On-demand prompt. If sync is already on and a KUAI_SHOU bind item exists, listeners hear the
   * bound state and a toast with the nickname replaces the dialog. In every other case the dialog
   * opens with the caller's type.
   */
  public void promptSync(Context context, int type) {
    if (context == null) {
      return;
    }
    if (SnsBindManager.isKuaishouBindSynced()) {
      SnsBindListResponse.BindItem item = SnsBindManager.getBindInfo().getBindItem("KUAI_SHOU");
      if (item != null) {
        notifyKwaiChanged(true);
        ToastUtil.showToast(KwaiApp.getAppContext().getString(R.string.bind_success_toast, item.nickName));
        return;
      }
    }
    showSyncDialog(context, false, type);
  }

  private boolean showSyncDialog(Context context, boolean trySync, int type) {
    if (context == null || SnsBindManager.isKuaishouBindSynced()) {
      return false;
    }
    // Source reported to analytics: 3 for the automatic prompt, otherwise derived from the caller's type
    int sourceType = type == 3 ? 1 : 2;
    if (trySync) {
      sourceType = 3;
    }
    // sourceType is reassigned above, so a final copy is needed for the anonymous listeners to
    // capture it.
    final int finalType = sourceType;
    CommonDialog dialog = new CommonDialog(context);
    // Marked non-cancelable, and each of the two buttons dismisses the dialog explicitly.
    dialog.setCancelable(false);
    dialog.setTitle(ResourceUtils.getString(R.string.sync_kwai_feed_title))
            .setDesc(ResourceUtils.getString((R.string.sync_kwai_feed_content)))
            .setSubmit(R.drawable.icon_onbtn_synckwai, ResourceUtils.getString(R.string.sync_right_now))
            .setTopImageRes(R.drawable.block_pic_kwai)
            .setTopBgRes(R.drawable.bg_radius_top_12_l_yellow)
            .setCancel(ResourceUtils.getString(R.string.sync_cancel))
            .setSubmitListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
                reportGoBind(String.valueOf(finalType));
                // Checked again at click time. An existing binding only needs sync switched on;
                // otherwise the user goes through the Kuaishou bind flow, and only a successful
                // bind is reported with the source.
                if (SnsBindManager.hasKuaishouBind()) {
                  syncKwai(true, null);
                } else {
                  bindPlatform(context, new KwaiLoginPlatform(context), new DataCallback() {
                    @Override
                    public void onDataSuccess(Object data) {
                      reportBindSuccess(String.valueOf(finalType));
                    }

                    @Override
                    public void onDataError(Throwable t) {
                    }
                  });
                }
              }
            })
            .setCancelListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            })
            .show();
    // Reports "old" when an unsynced binding already exists and "new" when the user must bind
    // first, with the same source as the click event.
    reportBindIntro(SnsBindManager.hasKuaishouBind() ? "old" : "new", String.valueOf(sourceType));
    return true;
  }

  /**
   * Sends the platform token, plus a source string derived from the platform's view id, to
   * authorizationCodeLogin. On success it forces a bind-list refresh, and for the Kuaishou view it
   * also tells the server through changeKwaiBind and shows the notice dialog. It then logs out of
   * the platform and passes the response on. On failure it ends the busy state, logs out, shows a
   * bind-failure message and forwards the error.
   */
  private void loginByAuthCode(final Context context, final LoginPlatform platform, final DataCallback callback) {
    LogManager.logDebug("KwaiBindManager", "authorizationCodeLogin");
    AccountApiFactory.getAccountApi().authorizationCodeLogin(getSource(platform.getViewId()), platform.getToken())
            .subscribe(rsp -> {
              LogManager.logInfo("KwaiBindManager", "authorizationCodeLogin rsp=" + rsp.body());
              // refresh=true forces a refetch, whose own callbacks end the busy state;
              // verbose=false suppresses the success toast.
              refreshKwaiBinding(true, false);
              if (platform.getViewId() == R.id.kwai) {
                getInstance().changeKwaiBind(true);
                showKwaiNotify(context);
              }
              platform.logout();
              if (callback != null) {
                callback.onDataSuccess(rsp);
              }
            }, throwable -> {
              notifyBindEnd();
              platform.logout();
              ExceptionHandler.showErrorRes(throwable, R.string.bind_fail);
              if (callback != null) {
                callback.onDataError(throwable);
              }
            });
  }

  /**
   * Entry point for binding any login platform; a null platform or context returns before any
   * listener is notified. Listeners hear bind start first. Non-Kuaishou platforms, or a Kuaishou
   * platform already logged in, go straight to the token exchange. Otherwise the SDK login runs,
   * and the exchange follows only if it leaves the platform logged in; if not, listeners hear bind
   * end.
   */
  public void bindPlatform(final Context context, final LoginPlatform platform, final DataCallback callback) {
    if (platform == null || context == null) {
      return;
    }
    notifyBindStart();
    if (!(platform instanceof KwaiLoginPlatform) || platform.isLoggedIn()) {
      loginByAuthCode(context, platform, callback);
    } else {
      platform.login(context, (resultCode, data) -> {
        LogManager.logInfo("KwaiBindManager", "bindThird end");
        // A result code of 0 with an "exception" extra marks a failed or cancelled SSO, and the
        // error goes to the callback. The logged-in check below still runs afterwards.
        if (resultCode == 0 && data != null && data.getSerializableExtra("exception") != null) {
          Throwable throwable = (Throwable) data.getSerializableExtra("exception");
          LogManager.logError("KwaiBindManager", "sso cancel->" + throwable);
          if (callback != null) {
            callback.onDataError(throwable);
          }
        }
        if (platform.isLoggedIn()) {
          loginByAuthCode(context, platform, callback);
        } else {
          notifyBindEnd();
        }
      });
    }
  }

  /**
   * With refresh set or no cached bind info, fetches the bind list and then calls itself with
   * refresh=false, so the second pass reads the fresh cache. With cached info it tells listeners
   * the binding is on when a KUAI_SHOU item exists, and shows the nickname toast only when
   * verbose. Example: refresh=true, verbose=false fetches first, then on success runs the cached
   * branch without a toast.
   */
  private void refreshKwaiBinding(boolean refresh, boolean verbose) {
    SnsBindListResponse bindInfo = SnsBindManager.getBindInfo();
    if (bindInfo == null || refresh) {
      notifyBindStart();
      SnsBindManager.requestBindInfo(false, new DataCallback() {
        @Override
        public void onDataSuccess(Object data) {
          notifyBindEnd();
          refreshKwaiBinding(false, verbose);
        }

        @Override
        public void onDataError(Throwable throwable) {
          notifyBindEnd();
          ExceptionHandler.showErrorRes(throwable, R.string.account_bind_get_fail);
        }
      });
    } else {
      SnsBindListResponse.BindItem item = bindInfo.getBindItem("KUAI_SHOU");
      if (item != null) {
        notifyKwaiChanged(true);
        if (verbose) {
          ToastUtil.showToast(KwaiApp.getAppContext().getString(R.string.bind_success_toast, item.nickName));
        }
      }
    }
  }

  /**
   * Tells the server the Kuaishou binding was turned on or off. Both outcomes are only logged, so
   * neither the user nor the listeners hear about a failure.
   */
  public void changeKwaiBind(boolean kwaiBind) {
    if (kwaiBind) {
      KwaiApp.getKinderService().kwaiBind()
              .subscribe(rsp -> LogManager.logDebug("KwaiBindManager", "kwaiBindChanged bind suc->" + rsp.body()),
                      throwable -> LogManager.logError("KwaiBindManager", "kwaiBindChanged bind failed->" + throwable.getMessage()));
    } else {
      KwaiApp.getKinderService().kwaiUnBind()
              .subscribe(rsp -> LogManager.logDebug("KwaiBindManager", "kwaiBindChanged unbind suc->" + rsp.body()),
                      throwable -> LogManager.logError("KwaiBindManager", "kwaiBindChanged unbind failed->" + throwable.getMessage()));
    }
  }

  /**
   * Turns sync on (ksSync 0) for an existing binding without any toast. On success it updates the
   * local user and notifies listeners. With no binding, no request is sent.
   */
  public void openSyncKwai() {
    if (SnsBindManager.hasKuaishouBind()) {
      KwaiSyncRequest request = new KwaiSyncRequest();
      request.ksSync = 0;
      KwaiApp.getKinderService().kwaiSync(request)
              .subscribe(response -> {
                LogManager.logError("KwaiBindManager", "justOpenSync success");
                KwaiApp.ME.updateKwaiSync(true);
                notifyKwaiChanged(true);
              }, throwable -> LogManager.logError("KwaiBindManager", "justOpenSync failed=" + throwable));
    }
  }

  /**
   * Turns the kwai sync off; the callback hears whether the server took it.
   */
  public void closeKwaiSync(final LiveCallback callback) {
    // callback is dereferenced without a null check, so it must be non-null. With no binding,
    // syncKwai sends nothing and the callback is never invoked.
    syncKwai(false, new DataCallback() {
      @Override
      public void onDataSuccess(Object data) {
        callback.onResult(data);
      }

      @Override
      public void onDataError(Throwable throwable) {
        callback.onError(throwable);
      }
    });
  }

  /**
   * Sets the server sync flag, where 0 means on and 1 means off (open=true sends 0), and only when
   * a Kuaishou binding exists. On success, turning sync on shows the nickname toast, updates the
   * local user and notifies listeners, while turning it off only updates the local user. The
   * callback then receives null on success or the error on failure.
   */
  private void syncKwai(final boolean open, final DataCallback callback) {
    if (SnsBindManager.hasKuaishouBind()) {
      KwaiSyncRequest request = new KwaiSyncRequest();
      request.ksSync = open ? 0 : 1;
      KwaiApp.getKinderService().kwaiSync(request)
              .subscribe(response -> {
                // The binding is checked again when the response arrives, not only before the
                // request.
                if (SnsBindManager.hasKuaishouBind() && open) {
                  SnsBindListResponse.BindItem bindItem = SnsBindManager.getBindInfo().getBindItem("KUAI_SHOU");
                  ToastUtil.showToast(KwaiApp.getAppContext().getString(open ? R.string.bind_success_toast : R.string.unsync_kwai_toast, bindItem.nickName));
                  KwaiApp.ME.updateKwaiSync(open);
                  notifyKwaiChanged(open);
                } else {
                  KwaiApp.ME.updateKwaiSync(open);
                }
                if (callback != null) {
                  callback.onDataSuccess(null);
                }
              }, throwable -> {
                LogManager.logError("KwaiBindManager", "kwaiSync open=" + open + " failed=" + throwable.getMessage());
                if (callback != null) {
                  callback.onDataError(throwable);
                }
              });
    }
  }

  /**
   * The context is cast to BaseActivity, so any other Context type throws ClassCastException. The
   * OK button's listener is empty.
   */
  public void showKwaiNotify(Context context) {
    if (context == null) {
      return;
    }
    DialogFactory.createOkDialog((BaseActivity) context)
            .setTitleRes(R.string.bind_kwai_notify_title)
            .setMessageRes(R.string.bind_kwai_notify_content)
            .setOkRes(R.string.known_text)
            .show(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            })
            .show();
  }

  private void notifyBindStart() {
    for (BindCallback listener : listeners) {
      listener.onBindStart();
    }
  }

  private void notifyBindEnd() {
    for (BindCallback listener : listeners) {
      listener.onBindEnd();
    }
  }

  public void notifyKwaiChanged(boolean bind) {
    for (BindCallback listener : listeners) {
      listener.onKwaiChanged(bind);
    }
  }

  /**
   * Returns true only when a new non-null listener is added; a listener equal to one already
   * present is rejected.
   */
  public boolean addListener(BindCallback listener) {
    if (listener != null && !listeners.contains(listener)) {
      return listeners.add(listener);
    }
    return false;
  }

  public boolean removeListener(BindCallback listener) {
    if (listener != null) {
      return listeners.remove(listener);
    }
    return false;
  }

  /**
   * Maps the platform's view id to the login source name. Any id other than the three known ones
   * falls back to the WeChat source.
   */
  private String getSource(int viewId) {
    if (viewId == R.id.wechat) {
      return "kinder_wechat";
    } else if (viewId == R.id.qq) {
      return "kinder_qq";
    } else if (viewId == R.id.kwai) {
      return "kinder_kuaishou";
    }
    return "kinder_wechat";
  }

  /**
   * Each report method returns early on an empty type. This one goes to Kanas as a task event,
   * while the other two go through EventLogger.
   */
  public void reportBindSuccess(String type) {
    if (StringUtils.isEmpty((CharSequence) type)) {
      return;
    }
    Bundle extra = new Bundle();
    extra.putString("source", type);
    Kanas.get().addTaskEvent("KWAI_BINDING_SUCCESS", extra);
    LogManager.logInfo("KwaiBindManager", "reportKwaiBindSuccess KWAI_BINDING_SUCCESS source=" + type);
  }

  public void reportGoBind(String type) {
    if (StringUtils.isEmpty((CharSequence) type)) {
      return;
    }
    Bundle extra = new Bundle();
    extra.putString("source", type);
    EventLogger.logClickEvent("GO_KWAI_BINDING", extra);
  }

  /**
   * Skipped unless both type and source are non-empty.
   */
  public void reportBindIntro(String type, String source) {
    if (StringUtils.isEmpty((CharSequence) type)
            || StringUtils.isEmpty((CharSequence) source)) {
      return;
    }
    Bundle extra = new Bundle();
    extra.putString("type", type);
    extra.putString("source", source);
    EventLogger.logShowEvent("INTRO_KWAI_BINDING", extra);
    LogManager.logInfo("KwaiBindManager", "reportKwaiBindIntro INTRO_KWAI_BINDING source=" + source + " type=" + type);
  }

  /**
   * The JVM initializes this holder class only on the first getInstance call, which makes creation
   * of the single instance lazy and thread-safe.
   */
  public static class InstanceHolder {
    private static KwaiBindManager INSTANCE = new KwaiBindManager();
  }

  /**
   * onBindStart and onBindEnd surround login and bind-list requests; onKwaiChanged carries the new
   * bound or sync state.
   */
  public interface BindCallback {
    void onBindStart();

    void onKwaiChanged(boolean bound);

    void onBindEnd();
  }
}
