/*
 * Generic reply holder in which T is the payload type, so one envelope class serves every reply;
 * each field has a plain getter and setter.
 */
package com.valtalix.android.kinder.camera.net.response;

/**
 * The camera server's reply envelope: a status (0 is success), a message and the payload.
 */
public class BaseResponse<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Read this together with getStatus, because the envelope itself never checks the status.
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
