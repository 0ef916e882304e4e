/*
 * Gson-mapped remote config with two parts: tuning values for retries, timeouts, the check
 * interval and upload size, and an action holding the tasks to run. Field initializers serve as
 * defaults when a key is absent from the JSON.
 */
package com.kwai.logger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ObiwanConfig implements Serializable {
    @SerializedName("config")
    public Config config;
    @SerializedName("action")
    public Action action;

    public static class Config implements Serializable {
        @SerializedName("retryCount")
        public int retryCount = 3;
        @SerializedName("retryDelay")
        public int retryDelay = 10;
        @SerializedName("timeout")
        public int timeout = 500;
        @SerializedName("checkInterval")
        public int checkInterval = 30;
        /**
         * Unlike the other keys, this JSON key is snake_case.
         */
        @SerializedName("max_upload_file_size")
        public int maxUploadFileSize = 50;
    }

    public static class Action implements Serializable {
        @SerializedName("tasks")
        public List<Task> taskList = Collections.emptyList();
    }

    public static class Task implements Serializable {
        @SerializedName("taskId")
        public String taskId;
        @SerializedName("extraInfo")
        public String extraInfo;
    }
}
