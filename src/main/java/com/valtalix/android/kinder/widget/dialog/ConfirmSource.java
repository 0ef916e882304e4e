/*
 * Declares one asynchronous yes-or-no check that a dialog waits on before acting on a pressed
 * button.
 */
package com.valtalix.android.kinder.widget.dialog;

import io.reactivex.Observable;

/**
 * Asked when a dialog button is pressed: the button's listener runs, and the dialog is dismissed,
 * only once the source emits true.
 */
public interface ConfirmSource {
    Observable<Boolean> confirm();
}
