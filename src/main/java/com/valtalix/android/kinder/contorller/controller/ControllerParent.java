/*
 * Empty marker type that ControllerGroup and ControllerRootImpl implement as parents.
 */
package com.valtalix.android.kinder.contorller.controller;

public interface ControllerParent {
}
