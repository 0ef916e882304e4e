/*
 * Callback with a start hook and a hook that receives an Action.
 */
package com.kwai.imsdk;

public interface ActionCallback {

    void onStart();

    void onAction(Action action);
}
