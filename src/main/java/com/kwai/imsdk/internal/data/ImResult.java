/*
 * Code and response are fixed at construction, and only the error message can be set later.
 * setErrorMsg returns this, so a result can be built and given its message in one expression.
 */
package com.kwai.imsdk.internal.data;

/**
 * The outcome of one IM request: a result code (0 is success), an error message, and the
 * decoded response when there is one.
 */
public class ImResult<T> {
    private final int resultCode;
    private final T response;
    private String errorMsg;

    public ImResult(int resultCode) {
        // With only a code, the response is null.
        this(resultCode, null);
    }

    public ImResult(int resultCode, T response) {
        this.resultCode = resultCode;
        this.response = response;
    }

    public int getResultCode() {
        return resultCode;
    }

    public T getResponse() {
        return response;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ImResult<T> setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // The response is printed through its own toString. A null message or response prints as
        // null.
        return "ImResult{code=" + resultCode + ", error=" + errorMsg + ", response=" + response + "}";
    }
}
