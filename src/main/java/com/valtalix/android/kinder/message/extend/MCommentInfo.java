/*
 * Moment data for comment messages, adding the comment text used as summary.
 */
package com.valtalix.android.kinder.message.extend;

public class MCommentInfo extends BaseMomentInfo {
    public String comment;
}
