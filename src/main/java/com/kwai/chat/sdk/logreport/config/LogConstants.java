/*
 * Holds the event keys used when reporting SDK performance and success or failure events. Each
 * LogEventKey carries a string identical to its constant name, returned by both getEventKey and
 * toString.
 */
package com.kwai.chat.sdk.logreport.config;

public final class LogConstants {

    public enum LogEventKey {

        // 数据库SQL相关性能打点
        IMSDK_DB_SQL_PERFORMANCE ("IMSDK_DB_SQL_PERFORMANCE"),
        // IM消息发送成功打点
        IMSDK_TCPLINK_MESSAGESEND_SUCCESS ("IMSDK_TCPLINK_MESSAGESEND_SUCCESS"),
         // IM消息发送失败打点
        IMSDK_TCPLINK_MESSAGESEND_FAILED ("IMSDK_TCPLINK_MESSAGESEND_FAILED"),
        // IMSDK资源上传成功
        IMSDK_UPLOAD_RES_SUCCESS ("IMSDK_UPLOAD_RES_SUCCESS"),
        // IMSDK资源上传失败
        IMSDK_UPLOAD_RES_FAILED ("IMSDK_UPLOAD_RES_FAILED"),
        // IMSDK资源下载成功
        IMSDK_DOWNLOAD_RES_SUCCESS ("IMSDK_DOWNLOAD_RES_SUCCESS"),
        // IMSDK资源下载失败
        IMSDK_DOWNLOAD_RES_FAILED ("IMSDK_DOWNLOAD_RES_FAILED");

        private String mKey;

        private LogEventKey(String key) {
            mKey = key;
        }

        public String getEventKey() {
            return mKey;
        }

        /**
         * Returns the stored key instead of the enum name; the two only differ if a key string is
         * edited.
         */
        @Override
        public String toString() {
            return this.mKey;
        }
    }
}
