/*
 * Abstract listener with a no-op onTime hook that receives a reliable time.
 */
package com.kwai.imsdk;

public abstract class TimeListener {
    public void onTime(long reliableTime) {
    }
}
