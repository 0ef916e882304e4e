/*
 * Pairs an upload name with a speed limit; the constructor overrides the field default, even with
 * null.
 */
package com.kwai.chat.sdk.logreport.config;

public class UploadConfig {

    private String name;
    private UploadSpeedLimit speedLimit = UploadSpeedLimit.LIMIT_NORMAL_S;

    public UploadConfig(String name, UploadSpeedLimit speedLimit){
        this.name = name;
        this.speedLimit = speedLimit;
    }
}
