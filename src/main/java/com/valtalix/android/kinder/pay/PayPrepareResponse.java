/*
 * Plain serializable holder of three strings: payConfig, signUrl and signMethod.
 */
package com.valtalix.android.kinder.pay;

import java.io.Serializable;

public class PayPrepareResponse implements Serializable {

    public String payConfig;
    public String signUrl;
    public String signMethod;

}
