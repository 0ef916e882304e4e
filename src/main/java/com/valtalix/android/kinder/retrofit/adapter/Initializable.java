package com.valtalix.android.kinder.retrofit.adapter;

/**
 * A Gson model that needs setup after it has been deserialized.
 */
public interface Initializable {
    /**
     * Called after the object has been read by Gson.
     */
    void initialize();
}
