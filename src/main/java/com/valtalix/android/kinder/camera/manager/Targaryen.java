/*
 * Looks up the app's service singletons by name or by registered class. The static block fills two
 * maps once: class to name and name to fetcher, so a class lookup resolves to a name first and
 * then to a fetcher. Each fetcher is handed the application context rather than the caller's, and
 * any name or class with no registration yields null. Registering the same class or name again
 * overwrites the earlier entry.
 */
package com.valtalix.android.kinder.camera.manager;

import android.content.Context;

import com.valtalix.android.kinder.camera.manager.data.DataService;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.init.IInitService;
import com.valtalix.android.kinder.camera.manager.init.InitService;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.mv.IMVService;
import com.valtalix.android.kinder.camera.manager.mv.MVService;
import com.valtalix.android.kinder.camera.manager.navigator.INavigator;
import com.valtalix.android.kinder.camera.manager.navigator.Navigator;

import java.util.HashMap;
import java.util.Map;

public class Targaryen {
    public static final String NAME_MV_SERVICE = "mv_service";
    public static final String NAME_INIT_SERVICE = "init_service";
    public static final String NAME_JSON_SERVICE = "json_service";
    public static final String NAME_ACTIVITY_LIFECYCLE_SERVICE = "activity_lifecycle_service";
    public static final String NAME_NAVIGATOR_SERVICE = "navigator_service";
    public static final String NAME_DATA_SERVICE = "data_service";
    /**
     * Keyed by the exact class given at registration, so lookups must use that class; the
     * lifecycle service is keyed by its concrete class, not an interface.
     */
    private static final Map<Class<?>, String> SERVICE_NAMES;
    private static final Map<String, ServiceFetcher<?>> SERVICE_FETCHERS;

    static {
        SERVICE_NAMES = new HashMap<>();
        SERVICE_FETCHERS = new HashMap<>();
        registerService(NAME_NAVIGATOR_SERVICE, INavigator.class, Navigator::getInstance);
        registerService(NAME_INIT_SERVICE, IInitService.class, InitService::getInstance);
        registerService(NAME_MV_SERVICE, IMVService.class, MVService::getInstance);
        registerService(NAME_ACTIVITY_LIFECYCLE_SERVICE, ActivityLifeCycleService.class, ActivityLifeCycleService::getInstance);
        registerService(NAME_DATA_SERVICE, IDataService.class, DataService::getInstance);
    }

    public static Object getService(Context context, String name) {
        ServiceFetcher<?> serviceFetcher = SERVICE_FETCHERS.get(name);
        return null != serviceFetcher ? serviceFetcher.getService(context.getApplicationContext()) : null;
    }

    public static <T> T getService(Context context, Class<T> clazz) {
        // An unregistered class gives a null name, and no fetcher is stored under a null key, so
        // null comes back; the cast is unchecked and relies on each fetcher producing the type it
        // was registered under.
        return (T) getService(context, SERVICE_NAMES.get(clazz));
    }

    private static <T> void registerService(String name, Class<T> tClass, ServiceFetcher<? extends T> fetcher) {
        SERVICE_NAMES.put(tClass, name);
        SERVICE_FETCHERS.put(name, fetcher);
    }

    interface ServiceFetcher<T> {
        T getService(Context context);
    }

}
