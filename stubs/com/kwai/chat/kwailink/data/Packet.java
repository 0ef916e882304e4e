// Stand-in for the long-connection client's packet (outside library): one request or response of the link, a command with its payload bytes.
package com.kwai.chat.kwailink.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Packet implements Parcelable {
    private long seqNo;
    private String command;
    private byte[] data;
    private int errorCode;
    private String errorMsg;
    private byte[] errorData;
    private String extraInfo;
    private String traceInfo;
    private long uid;
    private int appId;
    private boolean push;
    private String biz;
    private String subBiz;
    private String instanceKey;
    private int segmentIndex;
    private int nextSegmentIndex;

    public Packet() {
    }

    protected Packet(Parcel in) {
        seqNo = in.readLong();
        command = in.readString();
        data = in.createByteArray();
        errorCode = in.readInt();
        errorMsg = in.readString();
        errorData = in.createByteArray();
        extraInfo = in.readString();
        traceInfo = in.readString();
        uid = in.readLong();
        appId = in.readInt();
        push = in.readInt() != 0;
        biz = in.readString();
        subBiz = in.readString();
        instanceKey = in.readString();
        segmentIndex = in.readInt();
        nextSegmentIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seqNo);
        dest.writeString(command);
        dest.writeByteArray(data);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeByteArray(errorData);
        dest.writeString(extraInfo);
        dest.writeString(traceInfo);
        dest.writeLong(uid);
        dest.writeInt(appId);
        dest.writeInt(push ? 1 : 0);
        dest.writeString(biz);
        dest.writeString(subBiz);
        dest.writeString(instanceKey);
        dest.writeInt(segmentIndex);
        dest.writeInt(nextSegmentIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Packet> CREATOR = new Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel in) {
            return new Packet(in);
        }

        @Override
        public Packet[] newArray(int size) {
            return new Packet[size];
        }
    };

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return errorCode;
    }

    public void setCode(int code) {
        this.errorCode = code;
    }

    public String getMessage() {
        return errorMsg;
    }

    public void setMessage(String message) {
        this.errorMsg = message;
    }

    public byte[] getExtra() {
        return errorData;
    }

    public byte[] getErrorData() {
        return errorData;
    }

    public void setErrorData(byte[] errorData) {
        this.errorData = errorData;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public String getInstanceKey() {
        return instanceKey;
    }

    public void setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public int getNextSegmentIndex() {
        return nextSegmentIndex;
    }

    public void setNextSegmentIndex(int nextSegmentIndex) {
        this.nextSegmentIndex = nextSegmentIndex;
    }
}
