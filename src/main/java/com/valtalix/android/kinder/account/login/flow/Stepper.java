/*
 * Runs an ordered list of steps over one shared context, starting before the first step at index
 * -1. next() and previous() move one position and call the new step's apply with true or false.
 * Both do nothing at the ends, and previous() never goes back to -1, so add steps and set the
 * context before calling next().
 */
package com.valtalix.android.kinder.account.login.flow;

import java.util.LinkedList;

public class Stepper<T extends FlowContext> {
    LinkedList<Step<T>> steps = new LinkedList<>();
    T current;
    private int index = -1;

    public void addStep(Step<T> step) {
        steps.add(step);
    }

    public void setContext(T context) {
        current = context;
    }

    public void next() {
        if (index >= steps.size() - 1) return;

        index++;

        if (index >= 0) {
            steps.get(index).apply(this, current, true);
        }
    }

    public void previous() {
        if (index <= 0) return;

        index--;

        if (index >= 0) {
            steps.get(index).apply(this, current, false);
        }
    }

    public interface Step<T extends FlowContext> {
        void apply(Stepper<T> stepper, T context, boolean next);
    }
}
