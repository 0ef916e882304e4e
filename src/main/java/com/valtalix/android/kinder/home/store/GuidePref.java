/*
 * Serializable holder for a single flag, whether the guide start was already reported.
 */
package com.valtalix.android.kinder.home.store;

import java.io.Serializable;

/**
 * Guide配置信息
 */

public class GuidePref implements Serializable {

    private static final long serialVersionUID = -3469831120557395677L;

    public boolean mHasReportStart;

}
