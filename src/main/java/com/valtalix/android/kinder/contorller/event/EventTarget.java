/*
 * Empty marker type taken by BackPressHelper, implemented by Controller and ControllerRootImpl.
 */
package com.valtalix.android.kinder.contorller.event;

public interface EventTarget {
}
