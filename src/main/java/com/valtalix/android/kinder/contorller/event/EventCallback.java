/*
 * Single-method callback that a ControllerEvent can carry in its callback field.
 */
package com.valtalix.android.kinder.contorller.event;

public interface EventCallback<T> {

    void accept(T value);
}
