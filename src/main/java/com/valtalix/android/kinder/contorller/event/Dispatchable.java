/*
 * Empty marker type taken by LifecycleNotifier and implemented by Controller and
 * ControllerRootImpl.
 */
package com.valtalix.android.kinder.contorller.event;

public interface Dispatchable {
}
