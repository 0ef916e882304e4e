/*
 * Looks up an object by name, typed by the caller.
 */
package com.smile.binder.locator;

public interface Locator {
    <T> T locate(String name);
}
