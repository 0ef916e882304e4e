/*
 * Static access point for one Locator; setLocator must run before locate.
 */
package com.smile.binder.locator;

public class LocatorHolder {

    private static Locator locator;

    public static void setLocator(Locator locator) {
        LocatorHolder.locator = locator;
    }

    public static <T> T locate(String name) {
        return locator.locate(name);
    }
}
