/*
 * Holds one moment together with two text strings.
 */
package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.model.Moment;

import java.io.Serializable;

/**
 * Moment Detailed Response
 */
public class MomentDetailResponse implements Serializable {
    public Moment momentInfo;
    public String momentText;
    public String momentTip;
}
