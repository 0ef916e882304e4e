/*
 * Keeps one EditorOperator per Activity in a process-wide singleton, creating it on first request.
 */
package com.valtalix.android.kinder.camera.editor.operator;

import android.app.Activity;

import java.util.WeakHashMap;

public class OperatorManager {

    /**
     * Weak keys let an entry drop out once its Activity is no longer strongly reachable.
     */
    private WeakHashMap<Activity, EditorOperator> operatorCache = new WeakHashMap<>();

    /**
     * The holder defers creating the singleton until getInstance first runs, relying on JVM class
     * initialization.
     */
    private static class InstanceHolder {
        private static OperatorManager INSTANCE = new OperatorManager();
    }

    public static OperatorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null for a null activity; otherwise it returns the same operator on every call for
     * that activity.
     */
    public EditorOperator getOperator(Activity activity) {
        if (activity == null) {
            return null;
        }

        if (operatorCache.get(activity) == null) {
            operatorCache.put(activity, EditorOperator.newInstance());
        }

        return operatorCache.get(activity);
    }
}
