/*
 * Holds a single remaining count, which is 0 when absent.
 */
package com.valtalix.android.kinder.model.response;

import java.io.Serializable;

/**
 * Roam remote response
 */
public class SetRoamResponse implements Serializable {
    public int leftCnt;
}
