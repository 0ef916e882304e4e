/*
 * Serializable holder for two boolean flags returned by KinderApiService.enablePic.
 */
package com.valtalix.android.kinder.retrofit.response;

import java.io.Serializable;

public class IMResponse implements Serializable {
    public boolean enablePic;

    public boolean hasReply;
}
