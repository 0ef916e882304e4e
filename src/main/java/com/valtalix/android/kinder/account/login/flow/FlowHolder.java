/*
 * Keeps per-step display data in a SparseArray keyed by int and creates entries lazily. getStepper
 * returns the stored StepInfo for a key, or stores and returns a new empty one, so repeated calls
 * share one object.
 */
package com.valtalix.android.kinder.account.login.flow;

import android.util.SparseArray;

public class FlowHolder implements FlowContext {
    SparseArray<StepInfo> stepsByKey = new SparseArray<>();

    public StepInfo getStepper(int key) {
        if (stepsByKey.get(key) == null) {
            stepsByKey.put(key, new StepInfo());
        }

        return stepsByKey.get(key);
    }

    public static class StepInfo {
        public String title;
        public String description;
        public String hint;
        public long timestamp;
    }
}
