/*
 * Sets up and fronts one app-wide long-connection signalling client. init configures SDK and link
 * logging, global link settings and fallback servers, and hands the per-biz dispatcher a packet
 * sender that routes back into this singleton; login then stores credentials and starts the link
 * login on a worker thread. The link client is built lazily on first use and reads the context
 * that init stores, so init should run before any send or login. Service, connection-state,
 * receive and push callbacks feed back here: received batches are grouped by biz for the
 * dispatchers, pushes go to dispatchers and legacy notice listeners, and connection state plus
 * session-key presence drive the send-available callback.
 */
package com.kwai.chat.sdk.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.chat.components.common.global.GlobalContext;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.log.MyLogConfig;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.base.LinkConfig;
import com.kwai.chat.kwailink.base.LinkGlobalConfig;
import com.kwai.chat.kwailink.client.ConnectionListener;
import com.kwai.chat.kwailink.client.KwaiLinkClient;
import com.kwai.chat.kwailink.client.LinkEventListener;
import com.kwai.chat.kwailink.client.PushListener;
import com.kwai.chat.kwailink.client.ReceiveListener;
import com.kwai.chat.kwailink.client.ResultListener;
import com.kwai.chat.kwailink.client.ServiceCreatedListener;
import com.kwai.chat.kwailink.client.ServiceDeathListener;
import com.kwai.chat.kwailink.config.LinkState;
import com.kwai.chat.kwailink.config.ServerInfo;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.SdkDeviceInfoProvider;
import com.kwai.chat.sdk.client.NoticeAcceptListener;
import com.kwai.chat.sdk.client.SendAvailableCallback;
import com.kwai.chat.sdk.client.SignalConnectionListener;
import com.kwai.chat.sdk.logreport.config.LogConfigManager;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.chat.sdk.threading.TaskExecutor;
import com.kwai.chat.sdk.threading.ThreadPools;
import com.kwai.chat.sdk.utils.IpUtils;
import com.kwai.chat.sdk.utils.ProcessUtils;
import com.kwai.middleware.azeroth.Azeroth;

import io.reactivex.Observable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 长链信令管理类
 */
public class KwaiSignalManager {
  private final String TAG = "KwaiSignalManager";

  private final static int INIT_CAPACITY_NUM = 2;
  /**
   * Shared executor that moves notice dispatch off the link callback thread.
   */
  private static final ExecutorService KWAI_SIGNAL_THREAD_POOL = TaskExecutor.getExecutor();

  /**
   * Eager singleton; the constructor is private, so every caller shares this one instance and its
   * link client.
   */
  private static final KwaiSignalManager INSTANCE = new KwaiSignalManager();

  private KwaiLinkClient mKwaiLinkClient;

  /**
   * Written on the caller's thread by setAppForegroundStatus and read later by the background task
   * it submits, and by the login log line.
   */
  public boolean mAppForegroundStatus = true;

  private ClientUserInfo mClientUserInfo;
  private IMClientAppInfo mClientAppInfo;

  /**
   * Last known link connect state. It is refreshed when the service connects and on each
   * state-change event, and isSendAvailableState reads it.
   */
  private int mKwaiLinkCurrentConnectState;

  private SignalConnectionListener mEventListener;
  private SendAvailableCallback mSendStateChangeListener;

  private Context mApplication;

  /**
   * Link log retention in days, turned into milliseconds by buildLinkLogConfig.
   */
  private static final int LOG_SAVE_TIME_DAY = 3;
  private static final String NAME = "app_config";

  /**
   * 用于提供{@link #getLinkLogFileDir(Context, IMClientAppInfo)}中创建目录使用。
   */
  @SuppressLint("SdCardPath")
  private static File TMP_DIR = new File("/mnt/sdcard/app_config/.files");

  /**
   * Fallback host for the ONLINE environment. The two int addresses below are turned into dotted
   * strings by IpUtils.intToIp in buildDefaultServerInfo.
   */
  private static final String BACKUP_HOST = "primary.example";
  private static final int BACKUP_IP_1 = 794735535;
  private static final int BACKUP_IP_2 = 2019324435;

  private static final String STAGING_BACKUP_HOST = "test-one.example";

  private static final String STAGING_BACKUP_HOST_2 = "test-two.example";

  /**
   * Used both as the only backup address for the default (test) server info and as the host of the
   * report URL in every non-ONLINE environment.
   */
  private static final int TEST_BACKUP_IP_1 = 171049488;

  /**
   * Ports given to the ONLINE server info, in this order.
   */
  private static final int[] PORT_ARRAY = new int[]{
          443,
          80,
          14000,
  };

  private static final int[] TEST_PORT_ARRAY = new int[]{
          6443
  };

  /**
   * Ports shared by both staging environments.
   */
  private static final int[] STAGING_PORT_ARRAY = new int[]{
          6443,
          6080,
          13322,
  };

  /**
   * Source-only marker, so environments travel as plain ints. Any value other than 0, 1 or 2,
   * including TEST, falls into the default branch of buildDefaultServerInfo.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface Enviroment {
    int ONLINE = 0;
    int STAGING_1 = 1;
    int STAGING_2 = 2;
    int TEST = 11;
  }

  /**
   * Legacy listener mapped to the commands it accepts. All mutations lock on the map itself;
   * lookups iterate it without the lock.
   */
  private Map<NoticeAcceptListener, Set<String>> mNoticeListeners = new ConcurrentHashMap<>();

  public static KwaiSignalManager getInstance() {
    return INSTANCE;
  }

  /**
   * Returns the dispatcher for a biz, not this manager.
   */
  public static KwaiSignalDispatcher getInstance(String biz) {
    return KwaiSignalDispatcher.get(biz);
  }

  private KwaiSignalManager() {
  }

  /**
   * IM SDK 初始化
   *
   * @param context      ApplicationContext
   * @param clientAppInfo App信息
   * @param forLongHeartbeat 是否配置长心跳
   * @param isTestEnv        是否是测试环境
   */
  @UiThread
  public void init(@NonNull Context context, @NonNull IMClientAppInfo clientAppInfo, boolean isTestEnv, boolean forLongHeartbeat) {
    // true maps to TEST (11) and false to ONLINE (0). The env then picks the server info and
    // report URL in the three-argument init.
    clientAppInfo.setEnv(isTestEnv ? KwaiSignalManager.Enviroment.TEST : KwaiSignalManager.Enviroment.ONLINE);
    init(context, clientAppInfo, forLongHeartbeat);
  }

  /**
   * IM SDK 初始化
   *
   * @param context      ApplicationContext
   * @param clientAppInfo App信息
   * @param forLongHeartbeat 是否配置长心跳
   */
  @UiThread
  public void init(
          @NonNull Context context,
          @NonNull IMClientAppInfo clientAppInfo,
          boolean forLongHeartbeat) {

    // Keeps the application context, so the stored reference does not depend on the Context type
    // passed in.
    mApplication = context.getApplicationContext();
    mClientAppInfo = clientAppInfo;
    // User info is created once and kept across later init calls; only its env is refreshed here.
    if (mClientUserInfo == null) {
      mClientUserInfo = new ClientUserInfo();
    }
    mClientUserInfo.setEnv(clientAppInfo.getEnv());

    //默认全局使用KwaiLinkService
    KwaiSignalDispatcher.init(this::getClientUserInfo, this::getClientAppInfo, new KwaiSignalDispatcher.PacketSender() {
      @Override
      public Packet sendSync(Packet upPacket, int timeout) {
        return KwaiSignalManager.this.sendSync(upPacket, timeout);
      }

      @Override
      public void sendAsync(Packet upPacket, int timeout, ResultListener resultListener) {
        getKwaiLinkClient().sendAsync(upPacket, timeout, 0, resultListener, true);
      }

      @Override
      public void sendAsync(Packet upPacket, boolean isAllowReady) {
        KwaiSignalManager.this.sendAsync(upPacket, isAllowReady);
      }
    });

    // Built first because its resolved directory is reused below as the SDK log directory, so both
    // logs share one folder.
    LinkLogConfig logConfig = buildLinkLogConfig(context, clientAppInfo);
    // The extension map belongs to the same app info passed to AppContext.init below.
    clientAppInfo.getExtensionInfoMap().put("sdkVersion", "2.8.0.98");
    // init kwaisignal log
    String processName = ProcessUtils.getProcessName(context);
    MyLog.init(buildLogConfig(logConfig.getLogDir(), clientAppInfo.getAppName()), processName, context);

    // init kwailink global config
    LinkGlobalConfig globalConfig = buildLinkGlobalConfig(context.getApplicationContext(), processName, clientAppInfo.getEnv() != KwaiSignalManager.Enviroment.ONLINE, forLongHeartbeat, clientAppInfo.isEnableCrashTracing());
    LinkConfig linkConfig = new LinkConfig(false);
    // init kwai link
    AppContext.init(globalConfig, clientAppInfo, new SdkDeviceInfoProvider(),
            buildDefaultServerInfo(clientAppInfo.getEnv()), logConfig, linkConfig);

    //设置上传日志
    LogConfigManager.getInstance().setConfig(new UploadConfig("test_did", UploadSpeedLimit.LIMIT_NORMAL_S));

    // Sets the context that getKwaiLinkClient reads when it lazily creates the client.
    GlobalContext.init(context);
    // Any exception from the version lookup or logging is swallowed, so init cannot fail at this
    // last step.
    try {
      MyLog.verbose("KwaiSignalManager init end sdk version:2080098"
              + ",link version:" + AppContext.getLinkVersion());
    } catch (Exception e) {
    }
  }

  /**
   * 初始化linkglobalconfig
   */
  private LinkGlobalConfig buildLinkGlobalConfig(
      @NonNull Context context,
      String processName,
          boolean isTestEnv, boolean forLongHeartbeat,
          boolean isEnableCrashTracing) {

    // 配置上报域名
    String
        reportUrl =
        !isTestEnv ? "http://monitor.example/report/monitor" : "http://" + IpUtils.intToIp(TEST_BACKUP_IP_1) + ":8084/report/monitor";

    LinkGlobalConfig globalConfig = new LinkGlobalConfig(context, processName);
    // Long heartbeat is 30 min = 1,800,000 ms; the normal heartbeat is 270 s = 270,000 ms.
    globalConfig.setHeartbeatInterval(forLongHeartbeat ? 30 * 60 * 1000 : 270 * 1000);
    globalConfig.setReportUrl(reportUrl);
    globalConfig.setEnableCrashTracing(isEnableCrashTracing);
    return globalConfig;
  }

  /**
   * 初始化LinkLogConfig
   */
  private LinkLogConfig buildLinkLogConfig(
      @NonNull Context context,
      @NonNull IMClientAppInfo clientAppInfo) {
    // The directory is always resolved, even when link logging is disabled below, because MyLog
    // reuses it.
    File logFileDir = getLinkLogFileDir(context, clientAppInfo);
    try {
      MyLog.debug("KwaiSignalManager", (logFileDir != null ? logFileDir.getAbsolutePath() : "link log file is null"));
    } catch (Exception e) {
    }
    LinkLogConfig
        logConfig =
        new LinkLogConfig(logFileDir);
    logConfig.setLevelMask(63);
    // 3 days = 259,200,000 ms. The 1000L makes the product long.
    logConfig.setMaxAgeMillis(LOG_SAVE_TIME_DAY * 24 * 60 * 60 * 1000L);
    // Only switches link logging on or off; the directory and limits stay the same.
    logConfig.setEnabled(clientAppInfo.isEnableLinkLog());
    return logConfig;
  }

  /**
   * 获取LinkLog存储的文件夹
   *
   * @param context      ApplicationContext
   * @param clientAppInfo App信息
   * @return LinkLog存储的文件夹 {link #TMP_DIR}+kwaiimsdk/kwaisignal
   */
  private File getLinkLogFileDir(@NonNull Context context, @NonNull IMClientAppInfo clientAppInfo) {
    // Tries three places in order: the app-supplied directory, then the fixed TMP_DIR subfolder,
    // then the app's internal files directory.
    File logFileDir = null;

    if (!TextUtils.isEmpty(clientAppInfo.getLinkLogFileDir())) {
      File file = new File(clientAppInfo.getLinkLogFileDir());
      // A directory that neither exists nor can be created is skipped, and the next option is
      // tried.
      if (file.exists() || file.mkdirs()) {
        logFileDir = file;
      }
    }
    if (logFileDir == null) {
      // Resolves to TMP_DIR/kwaiimsdk/kwaisignal.
      File file = new File(TMP_DIR + File.separator + "kwaiimsdk", "kwaisignal");
      if (file.exists() || file.mkdirs()) {
        logFileDir = file;
      }
    }
    if (logFileDir == null) {
      // Last resort when both external choices fail; no existence check is made here.
      logFileDir = context.getFilesDir();
    }
    return logFileDir;
  }

  /**
   * 初始化默认域名和IP
   */
  private ServerInfo buildDefaultServerInfo(int env) {
    ServerInfo
        serverInfo;
    // Example: env 1 gives the first staging host with ports 6443, 6080 and 13322. env 11, or any
    // unknown value, gives no host, only the test backup address and port 6443. Only ONLINE sets
    // both a host and backup addresses.
    switch (env) {
      case Enviroment.ONLINE:
        serverInfo =
                new ServerInfo()
                        .addBackupIp(IpUtils.intToIp(BACKUP_IP_1))
                        .addBackupIp(IpUtils.intToIp(BACKUP_IP_2))
                        .setHost(BACKUP_HOST)
                        .setPorts(PORT_ARRAY);
        break;
      case Enviroment.STAGING_1:
        serverInfo = new ServerInfo()
                .setHost(STAGING_BACKUP_HOST)
                .setPorts(STAGING_PORT_ARRAY);
        break;
      case Enviroment.STAGING_2:
        serverInfo = new ServerInfo()
                .setHost(STAGING_BACKUP_HOST_2)
                .setPorts(STAGING_PORT_ARRAY);
        break;
      default:
        serverInfo =
                new ServerInfo()
                        .addBackupIp(IpUtils.intToIp(TEST_BACKUP_IP_1))
                        .setPorts(TEST_PORT_ARRAY);
        break;
    }
    return serverInfo;
  }

  /**
   * 初始化KwaiSignal中所有日志的配置
   */
  private MyLogConfig buildLogConfig(File fileDir, String appName) {
    // Keeps SDK logs for 2 days (172,800,000 ms), in at most 2 files of 36 MiB (37,748,736 bytes)
    // each, with the same level mask as the link log.
    MyLogConfig
        logConfig =
        new MyLogConfig(fileDir, appName);
    logConfig.setMaxAgeMillis(2 * 24 * 60 * 60 * 1000L);
    logConfig.setMaxFileSize(36 * 1024 * 1024);
    logConfig.setMaxFileCount(2);
    logConfig.setLevelMask(63);

    return logConfig;
  }

  /**
   * Each legacy listener whose command set contains the command receives the notice, on the
   * calling thread, in snapshot order.
   */
  private void dispatchNotice(String userId, String command, String payloaddata) {
    for (NoticeAcceptListener listener : getFilterNoticeListeners(command)) {
      listener.onNoticeAccept(userId, command, payloaddata);
    }
  }

  /**
   * A null biz selects the default dispatcher.
   */
  public void registerSignalListener(@NonNull KwaiSignalListener signalListener, String... commands) {
    KwaiSignalDispatcher.get(null).registerSignalListener(signalListener, commands);
  }

  @Deprecated
  public void registerNoticeListener(@NonNull NoticeAcceptListener customerOjbect, String... commands) {
    if (customerOjbect != null) {
      // The lock makes get-then-put and addAll atomic against other mutations. Registering the
      // same listener again merges the new commands into its set; duplicate commands collapse, and
      // no commands leaves an empty set that matches nothing.
      synchronized (mNoticeListeners) {
        Set<String> set = mNoticeListeners.get(customerOjbect);
        if (set == null) {
          set = new HashSet<>(INIT_CAPACITY_NUM);
          mNoticeListeners.put(customerOjbect, set);
        }
        set.addAll(Arrays.asList(commands));
      }
    }
  }

  public void unRegisterSignalListener(KwaiSignalListener customerOjbect) {
    KwaiSignalDispatcher.get(null).unRegisterSignalListener(customerOjbect);
  }

  @Deprecated
  public void unRegisterNoticeListener(@NonNull NoticeAcceptListener customerOjbect) {
    if (customerOjbect != null) {
      synchronized (mNoticeListeners) {
        mNoticeListeners.remove(customerOjbect);
      }
    }
  }

  /**
   * Drops every legacy listener along with its command set.
   */
  public void unRegisterAllNoticeListener() {
    synchronized (mNoticeListeners) {
      mNoticeListeners.clear();
    }
  }

  /**
   * Returns a new list, so listeners can unregister during dispatch without disturbing the loop.
   */
  private List<NoticeAcceptListener> getFilterNoticeListeners(String command) {
    List<NoticeAcceptListener> filterList = new ArrayList<>();
    for (Map.Entry<NoticeAcceptListener, Set<String>> entry : mNoticeListeners.entrySet()) {
      if (entry.getValue().contains(command)) {
        filterList.add(entry.getKey());
      }
    }
    return filterList;
  }

  /**
   * The client is created once. It gets the service connect and death listeners, becomes the
   * default client, and the static flags and global listeners are set only on this first call
   * because of the null check.
   */
  public KwaiLinkClient getKwaiLinkClient() {
    if (mKwaiLinkClient == null) {
      final Context context = GlobalContext.getContext();
      mKwaiLinkClient =
              new KwaiLinkClient(context, mServiceConnectedListener, mServiceDiedListener);
      KwaiLinkClient.setDefaultClient(mKwaiLinkClient);

      KwaiLinkClient.setInterceptSyncNotice(true);
      KwaiLinkClient.setDisableErrorNotice(true);
      KwaiLinkClient.setDisableMaa(true);
      KwaiLinkClient.setServiceCreatedListener(mServiceCreatedListener);
      KwaiLinkClient.registerLinkEventListener(mLinkEventListener);
      KwaiLinkClient.registerReceiveListener(mPacketReceiveListener);
      KwaiLinkClient.registerPushListener(mPushNotifiterListener);

    }
    return mKwaiLinkClient;
  }

  @WorkerThread
  public Packet sendSync(String responseCommand, byte[] body, int timeout) {
    return sendSync(buildPacketData(responseCommand, body), timeout);
  }

  @WorkerThread
  public Packet sendSync(String responseCommand, byte[] body) {
    // Default timeout is 10000 ms.
    return sendSync(responseCommand, body, 10000);
  }

  @WorkerThread
  private Packet sendSync(Packet upPacket, int timeout) {
    // Wall-clock time, so the reported cost includes the whole blocking wait.
    long start = System.currentTimeMillis();
    Packet upStreamPacket = getKwaiLinkClient().sendSync(upPacket, timeout);

    long costTime = System.currentTimeMillis() - start;
    Map<String, Object> data = LogProvider.getCommonParams();
    data.put("timeCost", costTime);
    data.put("command", upPacket.getCommand());
    // A null response, or one with an empty command, reports nothing; see buildLogReportEvent.
    buildLogReportEvent(upStreamPacket, data);

    return upStreamPacket;
  }

  /**
   * Uses the private overload: 10000 ms timeout, priority 0, isAllowReady false, with stats
   * reported.
   */
  public void sendAsync(String responseCommand, byte[] body, final ResultListener resultListener) {
    sendAsync(buildPacketData(responseCommand, body), resultListener);
  }

  /**
   * 接口调用
   *
   * @param upPacket
   * @param sendPacketTimeout
   * @param priority
   * @param resultListener
   * @param isAllowReady
   */
  public void sendAsync(final Packet upPacket, int sendPacketTimeout, int priority, final ResultListener resultListener, boolean isAllowReady) {
    // Taken before the send, so timeCost covers queueing and the round trip up to the callback.
    final long start = System.currentTimeMillis();
    getKwaiLinkClient().sendAsync(upPacket, sendPacketTimeout, priority, new ResultListener() {
      @Override
      public void onResponse(Packet downlinkPacket) {
        // The caller's listener is optional; stats are reported whether or not one is given.
        if (resultListener != null) {
          resultListener.onResponse(downlinkPacket);
        }
        long costTime = System.currentTimeMillis() - start;
        Map<String, Object> data = LogProvider.getCommonParams();
        data.put("timeCost", costTime);
        data.put("command", upPacket.getCommand());
        buildLogReportEvent(downlinkPacket, data);
      }

      @Override
      public void onFailed(int errorCode, String errorMsg) {
        if (resultListener != null) {
          resultListener.onFailed(errorCode, errorMsg);
        }

        long costTime = System.currentTimeMillis() - start;
        Map<String, Object> data = LogProvider.getCommonParams();
        data.put("timeCost", costTime);
        data.put("command", upPacket.getCommand());
        data.put("errorCode", errorCode);
        // Failures are reported here directly, with biz taken from the outgoing packet because
        // there is no response packet.
        Azeroth.getInstance().getLogger().addCustomStatEvent("pigeon",
                upPacket.getBiz(),
                LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(),
                GsonUtil.toJson(data));

      }
    }, isAllowReady);
  }

  /**
   * 内部方法
   */
  private void sendAsync(final Packet upPacket, final ResultListener resultListener) {
    sendAsync(upPacket, 10000, 0, resultListener, false);
  }

  /**
   * 业务层使用
   *
   * @param responseCommand
   * @param body
   * @param isAllowReady
   */
  public void sendAsync(String responseCommand, byte[] body, boolean isAllowReady) {
    // Fire-and-forget with a 10000 ms timeout: no result listener and no stats.
    final Packet upPacket = buildPacketData(responseCommand, body);
    getKwaiLinkClient().sendAsync(upPacket, 10000, isAllowReady);
  }

  /**
   * 内部方法
   *
   * @param upPacket
   * @param priority
   * @param resultListener
   */
  public void sendAsync(final Packet upPacket, int priority, @Nullable final ResultListener resultListener) {
    // Always allows sending in the ready state, with a 10000 ms timeout and no stats.
    getKwaiLinkClient().sendAsync(upPacket, 10000, priority, resultListener, true);
  }

  /**
   * 内部方法
   *
   * @param upPacket
   * @param isAllowReady
   */
  private void sendAsync(final Packet upPacket, boolean isAllowReady) {
    getKwaiLinkClient().sendAsync(upPacket, 10000, isAllowReady);
  }

  private Packet buildPacketData(String responseCommand, byte[] body) {
    Packet upPacket = new Packet();
    upPacket.setCommand(responseCommand);
    upPacket.setData(body);
    return upPacket;
  }

  /**
   * Three outcomes: a null packet or empty command reports nothing; errorCode 0 reports success;
   * any other code adds errorCode to data and reports failure. Example: command "X" with errorCode
   * 5 gives a failure event with errorCode=5 in its JSON.
   */
  private void buildLogReportEvent(@NonNull Packet downlinkPacket, Map<String, Object> data) {
    if (downlinkPacket == null || TextUtils.isEmpty(downlinkPacket.getCommand())) {
    } else if (downlinkPacket != null && downlinkPacket.getErrorCode() == 0) {// 0为成功
      Azeroth.getInstance().getLogger().addCustomStatEvent("pigeon",
              downlinkPacket.getBiz(),
              LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_SUCCESS.getEventKey(),
              GsonUtil.toJson(data));
    } else {
      data.put("errorCode", downlinkPacket == null ? 1007 : downlinkPacket.getErrorCode());
      Azeroth.getInstance().getLogger().addCustomStatEvent("pigeon",
              (downlinkPacket == null ? "" : downlinkPacket.getBiz()),
              LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(),
              GsonUtil.toJson(data));
    }
  }

  public void setAppForegroundStatus(boolean isForeground) {

    // Set before the task is queued; the task reads the field when it runs, so it applies whatever
    // value is current then.
    this.mAppForegroundStatus = isForeground;

    ThreadPools.submitTask(new Runnable() {
      @Override
      public void run() {
        getKwaiLinkClient().setBackground(!mAppForegroundStatus);
      }
    });
  }

  /**
   * link的连接状态是否可以发包
   *
   * @return
   */
  public boolean isSendAvailableState() {
    // Needs both a connected link state and a session key; either one alone gives false.
    boolean linkState = KwaiLinkClient.isConnected(mKwaiLinkCurrentConnectState);
    return linkState && getClientUserInfo().getHasSessionKey();
  }

  public int getKwaiLinkCurrentConnectState() {
    return mKwaiLinkCurrentConnectState;
  }

  private void notifySendAvailableStateChangeListener() {
    // Goes through the default callback, which fetches the app id and removes repeated
    // notifications.
    mDefaultSendStateChangeListener.onSendAvailableStateChanged(isSendAvailableState());
  }

  @WorkerThread
  public void logoff() {
    // Does nothing unless logged in. Local user state is logged off before the link client is.
    if (mClientUserInfo != null && mClientUserInfo.isLogin()) {
      getClientUserInfo().logoff();
      getKwaiLinkClient().logoff();
    }
  }

  /**
   * 登录
   */
  @UiThread
  public void login(@NonNull String userId, @NonNull String serviceToken, String sSecurity,
                    boolean forceReconnect,
                    SendAvailableCallback sendStateChangeListener) {
    // User state is set on the calling thread before the async link login, so the receive
    // listener's login check already passes for packets that arrive afterwards.
    getClientUserInfo().setLogined(true);
    getClientUserInfo().setUserId(userId);
    getClientUserInfo().setServiceToken(serviceToken);
    getClientUserInfo().setSSecurity(sSecurity);
    // Replaces any earlier callback; service-death relogin passes the stored one back in.
    setSendAvailableStateChangeListener(sendStateChangeListener);
    Log.d(TAG, "login set info finish.");

    // The link login runs on an executor thread because it may create the client and call into the
    // link service.
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        initLink();

        MyLog.warn(TAG, " setUserId :" + getClientUserInfo().getUserId() + " appForeground :" + mAppForegroundStatus);
      }
    });
  }

  private void initLink() {
    // All three credentials must be non-empty; otherwise no link login is attempted, and nothing
    // signals the skip.
    if (!TextUtils.isEmpty(getClientUserInfo().getUserId())
            && !TextUtils.isEmpty(getClientUserInfo().getServiceToken())
            && !TextUtils.isEmpty(getClientUserInfo().getSSecurity())) {

      getKwaiLinkClient().login(getClientUserInfo().getUserId(),
              getClientUserInfo().getServiceToken(), getClientUserInfo().getSSecurity());
    }
  }

  /**
   * Re-attaches the receive, event and push listeners to the client; called after the service
   * connects or dies.
   */
  private void setLinkListeners() {
    getKwaiLinkClient().setReceiveListener(mPacketReceiveListener);
    getKwaiLinkClient().setLinkEventListener(mLinkEventListener);
    getKwaiLinkClient().setPushListener(mPushNotifiterListener);
  }

  public void setKwaiLinkEventListener(SignalConnectionListener connectionListener) {
    this.mEventListener = connectionListener;
  }

  public void setSendAvailableStateChangeListener(SendAvailableCallback listener) {
    this.mSendStateChangeListener = listener;
  }

  /**
   * Sets the push listener on the default dispatcher.
   */
  public void setPushPacketListener(ReceiveListener receiveListener) {
    KwaiSignalDispatcher.get(null).setPushPacketListener(receiveListener);
  }

  public Context getApplication() {
    return mApplication;
  }

  @NonNull
  public IMClientAppInfo getClientAppInfo() {
    // Falls back to a new empty instance on each call when the field is unset, so changes made to
    // that fallback are not kept.
    return mClientAppInfo == null ? new IMClientAppInfo() : mClientAppInfo;
  }

  @NonNull
  public ClientUserInfo getClientUserInfo() {
    return mClientUserInfo == null ? new ClientUserInfo() : mClientUserInfo;
  }

  /**
   * Both the app id and the user id must match; TextUtils.equals treats two null ids as equal.
   */
  public boolean isMe(int appId, String userId) {
    if (getClientAppInfo().getAppId() == appId
            && TextUtils.equals(getClientUserInfo().getUserId(), userId)) {
      return true;
    }

    return false;
  }

  public long getInstanceId() {
    return LinkState.getInstanceId();
  }

  /**
   * An upload-log push is turned into a notice with command "uploadlog" and the tid as payload.
   */
  private PushListener mPushNotifiterListener = new PushListener() {
    @Override
    public void onUploadLog(String tid) {
      onOtherPushNotifierData("uploadlog", tid);
    }

    @Override
    public void onOtherPushNotifierData(String command, String payloadData) {
      // The notice listener field is assigned during construction, so it is set before any push
      // callback arrives.
      if (mKwaiNoticeListener != null) {
        mKwaiNoticeListener.onNoticeAccept(getClientUserInfo().getUserId(), command, payloadData);
      }
    }
  };

  private NoticeAcceptListener mKwaiNoticeListener = new NoticeAcceptListener() {
    @Override
    public void onNoticeAccept(final String userId, final String command, final String payloadData) {
      // Dispatch runs on the shared executor, so slow legacy listeners do not block the push
      // callback.
      KWAI_SIGNAL_THREAD_POOL.submit(new Runnable() {
        @Override
        public void run() {
          // dispatch Notice Accept
          dispatchNotice(getClientUserInfo().getUserId(), command, payloadData);
        }
      });
    }
  };

  /**
   * When the service dies, listeners are re-attached and login is repeated with the stored
   * credentials and callback; that login sets the logged-in flag again.
   */
  private ServiceDeathListener mServiceDiedListener = new ServiceDeathListener() {
    @Override
    public void onKwaiLinkServiceDied() {
      MyLog.warn("kwailink service died.");

      setLinkListeners();

      login(getClientUserInfo().getUserId(), getClientUserInfo().getServiceToken(),
              getClientUserInfo().getSSecurity(), true, mSendStateChangeListener);
    }
  };

  private ConnectionListener mServiceConnectedListener = new ConnectionListener() {
    @Override
    public void onKwaiLinkServiceConnected() {
      MyLog.warn("kwailink service connected.");

      // kwai link消息收发相关回调接口设置
      ThreadPools.submitTask(new Runnable() {
        @Override
        public void run() {
          setLinkListeners();

          // The session key is set before the state, and both before the notification, so
          // isSendAvailableState sees fresh values.
          getClientUserInfo().setHasSessionKey(getKwaiLinkClient().hasSessionKey());
          mKwaiLinkCurrentConnectState = getKwaiLinkClient().getConnectState();

          MyLog.warn("kwailink service connected, mHasSessionKey=" + getClientUserInfo().getHasSessionKey() + ", mKwaiLinkCurrentConnectState=" + mKwaiLinkCurrentConnectState);

          notifySendAvailableStateChangeListener();
        }
      });
    }
  };

  // link 收包分发
  private ReceiveListener mPacketReceiveListener = new ReceiveListener() {
    @Override
    public void onReceive(final List<Packet> upBallStreamPacketList) {
      // Batches that arrive while logged out are dropped with only a warning. Each batch goes
      // through receive grouping and then push handling.
      if (getClientUserInfo().isLogin()) {
        processPacketDataListener(upBallStreamPacketList);
        processPushDataListener(upBallStreamPacketList);
      } else {
        MyLog.warn("KwaiSignalManager mPacketReceiveListener but userId is 0");
      }
    }
  };

  // 设置kwailink service 创建回调接口
  private ServiceCreatedListener mServiceCreatedListener = new ServiceCreatedListener() {
    @Override
    public void onServiceCreated() {
      MyLog.warn("KwaiSignalManager service created");
    }
  };

  private LinkEventListener mLinkEventListener = new LinkEventListener() {
    @Override
    public void onLinkEventGetServiceToken() {
      MyLog.warn("kwailink get servicetoken");
      if (mEventListener != null) {
        mEventListener.onConnected();
      }
    }

    @Override
    public void onLinkEventInvalidPacket() {
      MyLog.warn("kwailink invalid packet");
    }

    @Override
    public void onLinkEventConnectStateChanged(int oldState, int newState) {
      MyLog.verbose("onLinkEventConnectStateChanged, oldState=" + oldState + ", newState=" + newState);

      // State and session key are updated before notifying, so the computed availability reflects
      // this event.
      mKwaiLinkCurrentConnectState = newState;
      getClientUserInfo().setHasSessionKey(getKwaiLinkClient().hasSessionKey());
      notifySendAvailableStateChangeListener();
    }

    @Override
    public void onLinkEventInvalidServiceToken() {
      if (mEventListener != null) {
        mEventListener.onClosed();
      }
    }

    @Override
    public void onLinkEventRelogin(int code, String reason) {
      if (mEventListener != null) {
        mEventListener.onFailed(code, reason);
      }
    }

    @Override
    public void onLinkEventIgnoreActionDueToLogoff() {
      boolean isLogin = getClientUserInfo().isLogin();
      MyLog.warn("kwailink ignore action due to logoff, isLogin="+isLogin);

      // Expects a numeric user id and relinks only when it is positive: "123" calls initLink, "0"
      // does not.
      if (isLogin && Long.parseLong(getClientUserInfo().getUserId()) > 0) {
        initLink();
      }
    }

    @Override
    public void onLinkEventAppIdUpdated(int appId) {
      MyLog.warn("kwailink update appid from down packet, appId=" + appId);
      // The app id carried in a downlink packet overwrites the stored one.
      getClientAppInfo().setAppId(appId);
    }
  };

  /**
   * Forwards every value to onSendAvailableStateUpdated, but calls onSendAvailableStateChanged
   * only on the first value or a change. Example: true, true, false gives three updates and two
   * changes. Every true also tries to fetch the app id.
   */
  private SendAvailableCallback mDefaultSendStateChangeListener = new SendAvailableCallback() {
    // for remove repeat notify
    private Boolean isSendAvailableLastRecord = null;

    @Override
    public void onSendAvailableStateChanged(boolean available) {
      if (available) {
        tryGetAppId();
      }

      if (mSendStateChangeListener != null) {
        mSendStateChangeListener.onSendAvailableStateUpdated(available);
      }
      if (isSendAvailableLastRecord == null || available != isSendAvailableLastRecord) {
        if (mSendStateChangeListener != null) {
          mSendStateChangeListener.onSendAvailableStateChanged(available);
        }
      } else {
        MyLog.warn("KwaiSignalManager onSendAvailableStateChanged but cancel , new is :" + available + " old is:" + isSendAvailableLastRecord);
      }
      isSendAvailableLastRecord = available;
    }
  };

  @WorkerThread
  private void tryGetAppId() {
    // The app id is fetched from the link client only while the stored one is zero or negative;
    // once positive it is kept.
    if (getClientAppInfo().getAppId() <= 0) {
      int appId = getKwaiLinkClient().getAppId();
      MyLog.debug(TAG, "get appid from sdk process: " + appId);
      getClientAppInfo().setAppId(appId);
    }
  }

  // 处理分发push过来的数据
  private void processPushDataListener(List<Packet> entities) {
    // A null or empty batch is a no-op.
    if (entities == null || entities.isEmpty()) {
    } else {
      for (int i = 0; i < entities.size(); i++) {
        // Each packet is routed by its own biz, and only commands that dispatcher accepts are
        // handled.
        if (KwaiSignalDispatcher.get(entities.get(i).getBiz()).isAcceptCmd(entities.get(i).getCommand())) {
          KwaiSignalDispatcher.get(entities.get(i).getBiz()).handlePush(entities.get(i).getCommand(), entities.get(i).getData());
        }
      }
    }
  }

  @SuppressLint("CheckResult")
  private void processPacketDataListener(List<Packet> entities) {
    // Runs synchronously with no scheduler. Packets are grouped by biz with their order kept
    // within each group, and each group goes as one list to the dispatcher of its first packet's
    // biz. Example: [A1, B1, A2] yields A:[A1, A2] and B:[B1]. Errors go to onProcessPacketError.
    Observable
            .fromIterable(entities)
            .groupBy(Packet::getBiz)
            .flatMapSingle(Observable::toList)
            .subscribe(packetList ->
                            KwaiSignalDispatcher.get(packetList.get(0).getBiz())
                                    .onReceive(packetList),
                    throwable -> this.onProcessPacketError(throwable));
  }

  /**
   * Only logs the throwable's message; the remaining packets of that batch are not retried.
   */
  private void onProcessPacketError(Throwable throwable) throws Exception {
      MyLog.error(TAG, throwable.getMessage());
  }
}
