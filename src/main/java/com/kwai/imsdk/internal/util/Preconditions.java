package com.kwai.imsdk.internal.util;

import android.support.annotation.Nullable;

import com.kwai.chat.components.log.MyLog;

/*!
 @brief 前置条件检查帮助类，检测不通过会打印错误日志
 */
public class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     * @param reference an object reference
     * @return the reference that was validated
     */
    public static <T> T checkNotNull(T reference) {
        // Only logs a NullPointerException and never throws. Callers get the reference back even
        // when it is null.
        if (reference == null) {
            logException(new NullPointerException());
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     * @param reference      an object reference
     * @param errorMessage    the exception message to use if the check fails
     * @return the reference that was validated
     */
    public static <T> T checkNotNullWithMessage(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            // A null message is logged as the text "null" by String.valueOf, not as an empty
            // message.
            logException(new NullPointerException(String.valueOf(errorMessage)));
        }
        return reference;
    }

    private static void logException(RuntimeException e) {
        MyLog.error(e);
    }
}
