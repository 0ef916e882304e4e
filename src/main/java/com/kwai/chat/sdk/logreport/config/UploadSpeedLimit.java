/*
 * Upload throttling levels, each holding a reporting interval in milliseconds, with zero meaning
 * unthrottled.
 */
package com.kwai.chat.sdk.logreport.config;

public enum UploadSpeedLimit {

    NO_LIMIT(0),  //不限速上报
    LIMIT_NORMAL_S(1000), //1秒上报一次
    LIMIT_SLOW_S(2000); //2秒上报一次

    int value;
    UploadSpeedLimit(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
