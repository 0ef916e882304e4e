/*
 * One page of moments with a string cursor, counters and an llsid string.
 */
package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.model.Moment;

import java.io.Serializable;
import java.util.List;

/**
 * Moment List Response
 */
public class MomentResponse implements Serializable {
    public List<Moment> momentInfos;
    public String nextCursor;
    public int newMomentCnt;
    public int momentLikedCnt;
    public String llsid;
    public int totalKwaiSyncCount;
}
