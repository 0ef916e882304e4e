/*
 * Runnable that calls next() once on the Stepper it holds; BaseLoginFlowFragment posts it 100 ms
 * after view creation to start the first step.
 */
package com.valtalix.android.kinder.login.fragment;

import com.valtalix.android.kinder.account.login.flow.Stepper;

final class PageRunnable implements Runnable {

    private final Stepper page;

    private PageRunnable(Stepper page) {
        this.page = page;
    }

    static Runnable create(Stepper page) {
        return new PageRunnable(page);
    }

    @Override
    public void run() {
        page.next();
    }
}
