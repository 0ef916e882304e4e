/*
 * Result of a follow action, with a transient flag that Java serialization skips.
 */
package com.valtalix.android.kinder.home.response;

import java.io.Serializable;

public class FollowActResponse implements Serializable {

    //是否互为关注
    public boolean mutualFollow;

    public transient boolean isFollow;
}
