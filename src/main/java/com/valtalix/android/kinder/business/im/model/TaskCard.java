/*
 * Gson payload of a task-status card message. It carries the task id, initiator, title, content, a
 * numeric status, and separate status texts for the initiator and the receiver, plus a creation
 * timestamp.
 */
package com.valtalix.android.kinder.business.im.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 任务状态卡片
 */

public class TaskCard implements Serializable {
    private static final long serialVersionUID = 543106659726727566L;

    @SerializedName("taskId")
    public String taskId;
    @SerializedName("initiator")
    public String initiator;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("status")
    public int status;
    @SerializedName("initiatorStatusDesc")
    public String initiatorStatusDesc;
    @SerializedName("receiverStatusDesc")
    public String receiverStatusDesc;
    @SerializedName("createTs")
    public long createTs;

}
