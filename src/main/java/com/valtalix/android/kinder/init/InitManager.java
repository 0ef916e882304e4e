/*
 * Holds the app's startup modules in one fixed list and forwards each application lifecycle stage
 * to them in list order. The constructor registers the manager on the default EventBus and fills
 * the list. The host calls the dispatch methods for attach, create, home activity and terminate,
 * while EventBus delivers background and foreground events on the main thread. Only the create
 * dispatch touches shared state: once every module has run, it sets the flag read through
 * InitModule.isInitialized. In the lifecycle dispatches a module's exception escapes and the
 * modules after it are skipped; the background and foreground handlers swallow errors unless
 * AppGlobals.debug is set.
 */
package com.valtalix.android.kinder.init;

import android.app.Application;
import android.content.Context;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.init.module.ActivityContextInitModule;
import com.valtalix.android.kinder.init.module.AppDirInitModule;
import com.valtalix.android.kinder.init.module.AvoidClipboardLeakInitModule;
import com.valtalix.android.kinder.init.module.AzerothInitModule;
import com.valtalix.android.kinder.init.module.BuglyInitModule;
import com.valtalix.android.kinder.init.module.CacheSizeCalculateInitModule;
import com.valtalix.android.kinder.init.module.CameraRecorderSDKInitModule;
import com.valtalix.android.kinder.init.module.ChannelInitModule;
import com.valtalix.android.kinder.init.module.DeviceInfoInitModule;
import com.valtalix.android.kinder.init.module.DnsResolverInitModule;
import com.valtalix.android.kinder.init.module.DownloadManagerInitModule;
import com.valtalix.android.kinder.init.module.GiftStoreInitModule;
import com.valtalix.android.kinder.init.module.GlobalConfigInitModule;
import com.valtalix.android.kinder.init.module.IMSdkInitModule;
import com.valtalix.android.kinder.init.module.IjkMediaPlayerInitModule;
import com.valtalix.android.kinder.init.module.ImageManagerInitModule;
import com.valtalix.android.kinder.init.module.KanasInitModule;
import com.valtalix.android.kinder.init.module.MVPInitModule;
import com.valtalix.android.kinder.init.module.MapInitModule;
import com.valtalix.android.kinder.init.module.NetworkTypeMonitorInitModule;
import com.valtalix.android.kinder.init.module.PayInitModule;
import com.valtalix.android.kinder.init.module.PreferenceInitModule;
import com.valtalix.android.kinder.init.module.PushSdkInitModule;
import com.valtalix.android.kinder.init.module.SDCardStateInitModule;
import com.valtalix.android.kinder.init.module.SecurityInitModule;
import com.valtalix.android.kinder.init.module.ShineInitModule;
import com.valtalix.android.kinder.init.module.StartupInitModule;
import com.valtalix.android.kinder.init.module.TargaryenInitModule;
import com.valtalix.android.kinder.init.module.UMengInitModule;
import com.valtalix.android.kinder.init.module.UpdateConfigModule;
import com.valtalix.android.kinder.init.module.VersionInfoInitModule;
import com.valtalix.android.kinder.init.module.WebViewSpeedUpInitModule;
import com.valtalix.android.kinder.model.holder.EmptyInfo;
import com.valtalix.android.kinder.model.holder.EmptyState;
import com.velbeno.utility.AppGlobals;
import com.velbeno.utility.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitManager {
    /**
     * Insertion order is call order for every dispatch, so a module that relies on another having
     * set up first must be added after it. Only the constructor adds to this list.
     */
    private final List<InitModule> modules = new ArrayList<>();

    public InitManager() {
        // Registration makes the two onEventMainThread methods below receive EmptyState and
        // EmptyInfo posts for as long as this object stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Log.debug("InitManager_startup", "BuildConfig.DEBUG->false");

        // Basic
        modules.add(new PreferenceInitModule());
        modules.add(new GlobalConfigInitModule());
        modules.add(new VersionInfoInitModule());
        modules.add(new ChannelInitModule());
        modules.add(new AppDirInitModule());
        modules.add(new MapInitModule());
        modules.add(new BuglyInitModule());

        //Tools
        modules.add(new ActivityContextInitModule());
        modules.add(new AzerothInitModule());
        modules.add(new KanasInitModule());
        modules.add(new DeviceInfoInitModule());
        modules.add(new SecurityInitModule());
        modules.add(new AvoidClipboardLeakInitModule());

        // Libs
        modules.add(new CameraRecorderSDKInitModule());
        modules.add(new SDCardStateInitModule());
        modules.add(new ImageManagerInitModule());
        modules.add(new MVPInitModule());

        // Functions
        modules.add(new DnsResolverInitModule());
        modules.add(new IjkMediaPlayerInitModule());
        modules.add(new CacheSizeCalculateInitModule());
        modules.add(new NetworkTypeMonitorInitModule());

        modules.add(new DownloadManagerInitModule());
        modules.add(new UpdateConfigModule());
        modules.add(new IMSdkInitModule());
        modules.add(new PushSdkInitModule());
        modules.add(new StartupInitModule());

        modules.add(new ShineInitModule());
        modules.add(new UMengInitModule());
        modules.add(new TargaryenInitModule());

        modules.add(new WebViewSpeedUpInitModule());
        modules.add(new PayInitModule());
        modules.add(new GiftStoreInitModule());
    }

    /**
     * Runs each module's onAttachBaseContext in list order. Nothing is caught, so a failing module
     * stops the loop and the closing log line is not written.
     */
    public void dispatchAttachBaseContext(Context context) {
        Log.info("InitManager_startup", "onApplicationAttachBaseContext 0");
        for (InitModule module : modules) {
            module.onAttachBaseContext(context);
        }
        Log.info("InitManager_startup", "onApplicationAttachBaseContext 1");
    }

    /**
     * The initialized flag is set only after the loop finishes. If any module throws, the flag
     * stays false and the modules after it are not called.
     */
    public void dispatchApplicationCreate(Application application) {
        Log.info("InitManager_startup", "onApplicationCreate 0");
        for (InitModule module : modules) {
            module.onApplicationCreate2(application);
        }
        InitModule.markInitialized();
        Log.info("InitManager_startup", "onApplicationCreate 1");
    }

    /**
     * Passes the same activity to every module. Nothing here checks that the create dispatch ran
     * first, so the host must keep that order.
     */
    public void dispatchHomeActivityCreate(BaseActivity activity) {
        Log.info("InitManager_startup", "onHomeActivityCreate 0");
        for (InitModule module : modules) {
            module.onHomeActivityCreate(activity);
        }
        Log.info("InitManager_startup", "onHomeActivityCreate 1");
    }

    /**
     * Unlike the other lifecycle dispatches this writes no log lines, but it likewise stops at the
     * first module that throws.
     */
    public void dispatchTerminate() {
        for (InitModule module : modules) {
            module.onAppTerminate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyState event) {
        LogManager.logDebug("InitManager_startup", "OnBackgroundEvent");
        for (InitModule module : modules) {
            try {
                module.onBackground();
            } catch (Throwable e) {
                // With AppGlobals.debug set, the error is rethrown, which aborts the loop for the
                // remaining modules; otherwise it is dropped without a log entry.
                if (AppGlobals.debug) {
                    throw e;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyInfo event) {
        LogManager.logDebug("InitManager_startup", "OnForegroundEvent");
        for (InitModule module : modules) {
            try {
                module.onForeground();
            } catch (Throwable e) {
                if (AppGlobals.debug) {
                    throw e;
                }
            }
        }
    }
}
