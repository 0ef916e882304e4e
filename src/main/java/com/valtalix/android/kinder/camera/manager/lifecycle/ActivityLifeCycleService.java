/*
 * Keeps per-activity objects in a static map so callers can look them up by class; an activity's
 * entries stay until unBindService removes that activity.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象的生命周期依赖于Activity
 */

public class ActivityLifeCycleService {

    /**
     * The outer key is the activity; the inner key is the bound object's simple class name.
     */
    private static final Map<Activity, Map<String, Object>> SERVICE_MAP = new HashMap<>();

    /**
     * The context is not used; the holder class creates the one instance when it is first
     * accessed.
     */
    public static ActivityLifeCycleService getInstance(Context context) {
        return ActivityLifeCycleServiceHolder.mInstance;
    }

    public void bindService(Activity activity, Object object) {
        Map<String, Object> objectMap = SERVICE_MAP.get(activity);
        if (objectMap == null) {
            objectMap = new HashMap<>();
        }
        // A second object with the same simple name replaces the first, and a lookup by a
        // superclass or interface misses it, since only exact simple names match.
        objectMap.put(object.getClass().getSimpleName(), object);
        SERVICE_MAP.put(activity, objectMap);
    }

    public void unBindService(Activity activity) {
        SERVICE_MAP.remove(activity);
    }

    public <T> T getBindActivityLifeCycleService(Activity activity, Class<T> serviceClass) {
        Map<String, Object> objectMap = SERVICE_MAP.get(activity);
        return (objectMap != null && objectMap.containsKey(serviceClass.getSimpleName())) ?
                (T) objectMap.get(serviceClass.getSimpleName()) : null;
    }

    private static class ActivityLifeCycleServiceHolder {
        private static ActivityLifeCycleService mInstance = new ActivityLifeCycleService();
    }
}
