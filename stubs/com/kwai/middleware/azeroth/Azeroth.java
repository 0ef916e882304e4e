// Stand-in for the Azeroth middleware: common parameters, config and stat hooks, with stats going to the debug log.
package com.kwai.middleware.azeroth;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.kwai.middleware.azeroth.configs.ConfigManager;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.AppGlobals;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Azeroth {

  private static final Azeroth INSTANCE = new Azeroth();

  /** The app's and the device's parameters that SDKs attach to their requests. */
  public static class Params {
    public String userId = "";
    public String userName = "";
    public String sessionToken = "";
    public String productName = "";

    public Context getContext() {
      return INSTANCE.getContext();
    }

    public String getDeviceId() {
      Context c = getContext();
      return c == null ? "" : com.velbeno.utility.utils.DeviceIdUtils.getDeviceId(c);
    }

    public String getUserId() {
      return userId;
    }

    public String getAccountId() {
      return userId;
    }

    public String getUserName() {
      return userName;
    }

    public String getSessionToken() {
      return sessionToken;
    }

    public String getProductName() {
      return productName;
    }

    public String getProcessName() {
      Context c = getContext();
      return c == null ? "" : com.velbeno.utility.utils.ProcessUtils.getProcessName(c);
    }

    public String getPackageName() {
      Context c = getContext();
      return c == null ? "" : c.getPackageName();
    }

    public boolean isDebug() {
      return AppGlobals.debug;
    }

    public String getChannel() {
      return AppGlobals.channel == null ? "" : AppGlobals.channel;
    }

    public String getAppVersion() {
      return com.velbeno.utility.config.AppConfig.userAgent;
    }

    public int getVersionCode() {
      return com.velbeno.utility.config.AppConfig.code;
    }

    public String getBuildNumber() {
      return String.valueOf(getVersionCode());
    }

    public String getManufacturer() {
      return Build.MANUFACTURER;
    }

    public String getModel() {
      return Build.MODEL;
    }

    public String getOsVersion() {
      return Build.VERSION.RELEASE;
    }

    public String getCountry() {
      return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
      return Locale.getDefault().getLanguage();
    }
  }

  /** Takes the SDKs' stat events; here they go to the debug log. */
  public static class StatLogger {
    public void addCustomStatEvent(String sdkName, String subBiz, String key, Object value) {
      Log.d("Azeroth", sdkName + "/" + subBiz + " " + key + " " + value);
    }
  }

  /** Which SDK versions run in the app. */
  public static class SdkRegistry {
    private final Map<String, String> versions = new ConcurrentHashMap<>();

    public void registerVersion(String sdkName, String version) {
      versions.put(sdkName, version);
    }

    public String getVersion(String sdkName) {
      return versions.get(sdkName);
    }
  }

  private final Params params = new Params();
  private final StatLogger statLogger = new StatLogger();
  private final SdkRegistry sdkRegistry = new SdkRegistry();
  private final ConfigManager configManager = new ConfigManager();
  private Context context;

  public static Azeroth get() {
    return INSTANCE;
  }

  public static Azeroth getInstance() {
    return INSTANCE;
  }

  public Azeroth init(Context context) {
    this.context = context.getApplicationContext();
    return this;
  }

  /** The context given to init, else the application's. */
  public Context getContext() {
    return context != null ? context : AppConfig.appContext;
  }

  public Params getCommonParams() {
    return params;
  }

  public Params getParams() {
    return params;
  }

  public StatLogger getStatService() {
    return statLogger;
  }

  public StatLogger getLogger() {
    return statLogger;
  }

  public StatLogger getApiService() {
    return statLogger;
  }

  public SdkRegistry getSdkRegistry() {
    return sdkRegistry;
  }

  public ConfigManager getConfigManager() {
    return configManager;
  }

  public boolean isDebugMode() {
    return params.isDebug();
  }

  /** Whether the server's report interval is capped by the SDK's own; it is. */
  public boolean shouldCapReportInterval() {
    return true;
  }
}
