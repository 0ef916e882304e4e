/*
 * Plain serializable holder of two strings: a signed status and an alert.
 */
package com.valtalix.android.kinder.pay;

import java.io.Serializable;

public class PayResultResponse implements Serializable {

    public String signedStatus;
    public String signedAlert;
}
