/*
 * Plain serializable holder for one message: its id, time and type, the sending user, the related
 * item and comment, and a moment link and text.
 */
package com.valtalix.android.kinder.model;

import java.io.Serializable;

public class KinderMsg implements Serializable{
    public long msgId;
    public String desc;
    public String itemId;
    public long msgTm;//消息时间
    public String cmtId;
    public User userInfo;//用户信息
    public int msgType;//消息类型
    public boolean author;
    public String cmt;    //消息评论
    public String momentUrl;//动态链接
    public String momentText;
}
