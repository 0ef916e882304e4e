/*
 * Moment data for like messages, adding the like type used as summary.
 */
package com.valtalix.android.kinder.message.extend;

public class MLikeInfo extends BaseMomentInfo {
    public int likeType;
}
