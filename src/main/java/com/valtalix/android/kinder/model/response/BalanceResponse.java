package com.valtalix.android.kinder.model.response;

import java.io.Serializable;

/**
 * balance response
 */
public class BalanceResponse implements Serializable {
    /**
     * Balance as a long; it stays 0 when absent.
     */
    public long balance;
}
