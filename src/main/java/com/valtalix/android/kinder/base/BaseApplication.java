/*
 * Application base with no members of its own beyond MultiDexApplication.
 */
package com.valtalix.android.kinder.base;

import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
}
