/*
 * Immutable pair of a fragment name and an action code, both fixed at construction. Which action
 * codes mean show or remove is up to the receiver.
 */
package com.valtalix.android.kinder.camera.event;

/**
 * Asks the preview screen to show or remove a fragment, named by its simple class name.
 */
public class FragmentTransferEvent {

    private final String target;
    private final int action;

    public FragmentTransferEvent(String target, int action) {
        this.target = target;
        this.action = action;
    }

    /** The simple class name of the fragment to show or remove. */
    public String getTarget() {
        return target;
    }

    public int getAction() {
        return action;
    }
}
