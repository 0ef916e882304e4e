/*
 * Marker type for the contexts a Stepper carries through its steps.
 */
package com.valtalix.android.kinder.account.login.flow;

public interface FlowContext {
}
