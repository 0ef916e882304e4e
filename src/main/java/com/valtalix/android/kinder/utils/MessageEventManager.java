/*
 * Process-wide singleton that listens on the default EventBus for network changes posted through
 * NetworkMonitor. When Wi-Fi or mobile data connects, it calls RequestHelper.appStart2. Unless the
 * chat screen is in front, it also asks the message cache to resend in the background. The
 * instance is built when the class loads, which both registers it on the bus and initialises the
 * monitor.
 */
package com.valtalix.android.kinder.utils;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.chat.InstantMessageCache;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.velbeno.utility.NetworkMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageEventManager {
  private boolean refreshPending;

  /**
   * Eager creation means the first use of the class is what registers the listeners and starts
   * network monitoring.
   */
  private static MessageEventManager instance = new MessageEventManager();

  private MessageEventManager() {
    // The isRegistered check avoids EventBus rejecting a second registration of the same object.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    NetworkMonitor.init(KwaiApp.getAppContext());
  }

  public static MessageEventManager getInstance() {
    return instance;
  }

  public void setRefreshPending(boolean refreshPending) {
    this.refreshPending = refreshPending;
  }

  /**
   * ThreadMode.MAIN delivers on the Android main thread, where the current activity is checked.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NetworkMonitor.WifiConnectedEvent event) {
    RequestHelper.appStart2();
    // While the chat screen is showing, the background resend is not triggered from here.
    if (!(KwaiApp.getActivityContext().getCurrentActivity() instanceof InstantMessageActivity)) {
      InstantMessageCache.resendInBack();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NetworkMonitor.MobileConnectedEvent event) {
      // Only the mobile path clears the refreshPending flag; the Wi-Fi path leaves it as it was.
      refreshPending = false;
      RequestHelper.appStart2();
      if (!(KwaiApp.getActivityContext().getCurrentActivity() instanceof InstantMessageActivity)) {
          InstantMessageCache.resendInBack();
      }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NetworkMonitor.DisconnectedEvent event) {
  }

}
