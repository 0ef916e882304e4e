/*
 * Builds an identifier from the current time in whole minutes and a random int. Both are packed
 * into one long, which is exposed as a decimal string or as eight big-endian bytes.
 */
package com.valtalix.android.kinder.utils;

import com.google.common.primitives.Longs;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TimeRandomId {
    private long value;
    private int timeMinutes;
    private int nonce;

    private TimeRandomId(int minutes, int nonce) {
        this.nonce = nonce;
        this.timeMinutes = minutes;
        // The nonce fills the high 32 bits and the minutes fill the low bits. For example, nonce 1
        // and minutes 5 give 4294967301, and a negative nonce gives a negative value.
        this.value = (long)nonce << 32 | minutes;
    }

    public static TimeRandomId create() {
        return new TimeRandomId(
                (int)((System.currentTimeMillis() / TimeUnit.MINUTES.toMillis(1))),
                new Random().nextInt());
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public byte[] toBytes() {
        return Longs.toByteArray(value);
    }
}
