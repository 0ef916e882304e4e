/*
 * A serializable holder of two time strings, both empty by default.
 */
package com.valtalix.android.kinder.device;

import java.io.Serializable;

public class DevicePref implements Serializable {
    private static final long serialVersionUID = -3469831120557395677L;

    public String mGetFeedTime = "";
    public String mSeedMsgTime = "";
}
