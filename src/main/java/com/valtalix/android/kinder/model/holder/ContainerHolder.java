/*
 * Holds a nested marker type that has no fields and no behavior.
 */
package com.valtalix.android.kinder.model.holder;

public class ContainerHolder {
    public static class EmptyItem {

    }
}
