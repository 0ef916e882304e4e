/*
 * Declares an empty generic interface with one type parameter and no methods.
 */
package com.valtalix.android.kinder.utils.generic;

public interface ValueCallback<T> {
}
