/*
 * Gson model of a task: ids, title, initiator, content, an int status with named codes, a status
 * text and a creation time. copyTaskInfo overwrites one instance in place from another.
 */
package com.valtalix.android.kinder.business.im.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskInfo implements Serializable {

    @SerializedName("id")
    public String  id;
    @SerializedName("cpId")
    public String  cpId;
    @SerializedName("title")
    public String  title;
    @SerializedName("initiator")
    public String  initiator;
    @SerializedName("content")
    public String  content;
    @SerializedName("status")
    public int     status;
    @SerializedName("statusDesc")
    public String  statusDesc;
    @SerializedName("createTime")
    public long    createTime;

    /**
     * Named values for the status field. Negative codes are the uninitialized, rejected and
     * overdue states, and 0, 1, 3, 5 and 7 are progress states.
     */
    public static final int STATUS_UNINIT = -1;
    public static final int STATUS_PARTNER_REJECT = -2;
    public static final int STATUS_OVERDUE = -3;
    public static final int STATUS_INITED = 0;
    public static final int STATUS_PARTNER_COMFIRMED = 1;
    public static final int STATUS_PARTNER_UNCOMPLETE = 3;
    public static final int STATUS_OWNER_UNCOMPLETE = 5;
    public static final int STATUS_BOTH_COMPLETE = 7;



    /**
     * Copies all eight serialized fields by reference. A null argument leaves this object
     * unchanged.
     */
    public void copyTaskInfo(TaskInfo taskInfo) {
        if (taskInfo != null) {
            this.id = taskInfo.id;
            this.cpId = taskInfo.cpId;
            this.initiator = taskInfo.initiator;
            this.title = taskInfo.title;
            this.content = taskInfo.content;
            this.status = taskInfo.status;
            this.statusDesc = taskInfo.statusDesc;
            this.createTime = taskInfo.createTime;
        }

    }

}
