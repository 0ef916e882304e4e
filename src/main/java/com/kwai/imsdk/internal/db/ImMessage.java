/*
 * Holds one chat message as public fields and exposes them through KwaiMessageBase getters,
 * several of which return fixed defaults. The fields move through two separate encodings.
 * toJSONObject and parseJson use a JSON object that carries byte arrays as Base64 text.
 * writeToParcel and readFromParcel use an Android Parcel that puts a length before each byte
 * array. Each reader depends on its writer keeping the same keys or the same field order. Equality
 * and hashCode are both built from sender and clientSeq.
 */
package com.kwai.imsdk.internal.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.imsdk.internal.data.JsonConvertible;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.model.EntryContainer;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessage implements Parcelable, KwaiMessageBase, JsonConvertible {
    public long msgId;
    public long clientSeq;
    public String sender = "";
    public long sentTime;

    public long seq;
    public int msgType;
    public int readStatus = 0;

    public int outboundStatus = 0;
    public String unknownTip = "";
    /**
     * content and extra start as empty arrays. The Parcel reader keeps these when the written
     * length is 0, while parseJson sets them to null when its text is empty.
     */
    public byte[] content = new byte[0];

    public EntryContainer reminder = null;
    public byte[] extra = new byte[0];
    public int receiptFlag;

    public String target;
    public int targetType;
    public String text;     //消息文本内容
    public boolean forward = false;

    /**
     * Android rebuilds Parcelable instances through this static CREATOR; createFromParcel hands
     * the Parcel to the constructor that calls readFromParcel.
     */
    public static final Creator<ImMessage> CREATOR = new Creator<ImMessage>() {
        @Override
        public ImMessage createFromParcel(Parcel source) {
            return new ImMessage(source);
        }

        @Override
        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };

    public ImMessage(String json) {
        parseJson(json);
    }

    /**
     * target and targetType are assigned after parseJson runs, so they replace whatever values the
     * JSON carried.
     */
    public ImMessage(String json, int targetType, String target) {
        this(json);
        this.target = target;
        this.targetType = targetType;
    }

    public ImMessage() {
    }

    public ImMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Boxes the primitive msgId, so the result is never null and an unset id reads as 0.
     */
    @Override
    public Long getId() {
        return msgId;
    }



    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    /**
     * getLocalSortSeq, getImpactUnread, getPriority, getCategoryId and getAccountType have no
     * backing field and always report 0.
     */
    @Override
    public long getLocalSortSeq() {
        return 0;
    }

    @Override
    public long getClientSeq() {
        return clientSeq;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public int getImpactUnread() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getCategoryId() {
        return 0;
    }

    @Override
    public int getReadStatus() {
        return readStatus;
    }

    @Override
    public int getOutboundStatus() {
        return outboundStatus;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getUnknownTips() {
        return unknownTip;
    }

    @Override
    public byte[] getContentBytes() {
        return content;
    }

    @Override
    public long getSentTime() {
        return sentTime;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public int getAccountType() {
        return 0;
    }

    @Override
    public byte[] getExtra() {
        return extra;
    }

    @Override
    public EntryContainer getReminder() {
        return reminder;
    }

    /**
     * Only a flag of exactly 1 counts as required; 0, 2 or a negative value all give false.
     */
    @Override
    public boolean receiptRequired() {
        return receiptFlag == 1;
    }

    @Override
    public MessagePlaceHolder getPlaceHolder() {
        return null;
    }

    @Override
    public boolean getForward() {
        return forward;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("msgId", msgId);
            object.put("sender", sender);
            object.put("seq", seq);
            object.put("clientSeq", clientSeq);
            object.put("msgtype", msgType);
            object.put("readStatus", readStatus);
            object.put("outboundStatus", outboundStatus);
            object.put("text", StringUtils2.toSafeString(text));
            object.put("unknownTip", StringUtils2.toSafeString(unknownTip));
            // A null array is written as "", which parseJson turns back into null rather than an
            // empty array.
            object.put("content", content != null ? Base64.encodeToString(content, Base64.DEFAULT) : "");
            object.put("send_time", sentTime);
            // The reminder is nested as a JSON string, not a JSON object, so parseJson reads it
            // with optString and rebuilds it through EntryContainer.
            object.put("reminders", reminder != null ? reminder.toJsonString() : "");
            // parseJson expects Base64 text here
            object.put("extra", extra != null ? Base64.encodeToString(extra, Base64.DEFAULT) : "");
            object.put("receiptRequired", receiptFlag);
            object.put("target", target);
            object.put("targetType", targetType);
            object.put("forward", forward);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return object;
    }

    /**
     * Returns true once every field is read. A null or empty string returns false, and malformed
     * JSON fails in the JSONObject constructor before any field is assigned, so the object keeps
     * its previous values.
     */
    public boolean parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys fall back to org.json defaults: 0 for numbers, "" for optString
                // without a default, and false for forward.
                this.msgId = jsonObject.optLong("msgId");
                this.sender = jsonObject.optString("sender");
                this.sentTime = jsonObject.optLong("send_time");
                this.seq = jsonObject.optLong("seq");
                this.clientSeq =  jsonObject.optLong("clientSeq");
                this.msgType = jsonObject.optInt("msgtype");

                this.readStatus = jsonObject.optInt("readStatus", 0);
                this.outboundStatus = jsonObject.optInt("outboundStatus", 0);
                this.text = jsonObject.optString("text", "");
                this.unknownTip = jsonObject.optString("unknownTip", "");

                String content = jsonObject.optString("content");
                if (!TextUtils.isEmpty(content)) {
                    // Base64.decode throws IllegalArgumentException on malformed Base64, and the
                    // JSONException handler below does not catch it.
                    this.content = Base64.decode(content, Base64.DEFAULT);
                } else {
                    this.content = null;
                }

                String reminderJson = jsonObject.optString("reminders");
                // When the key is absent or empty, reminder keeps its current value instead of
                // being reset to null.
                if (!TextUtils.isEmpty(reminderJson)) {
                    this.reminder = new EntryContainer(reminderJson);
                }

                String extra = jsonObject.optString("extra");
                if (!TextUtils.isEmpty(extra)) {
                    this.extra = Base64.decode(extra, Base64.DEFAULT);
                } else {
                    this.extra = null;
                }

                this.receiptFlag = jsonObject.optInt("receiptRequired");
                this.target = jsonObject.optString("target");
                this.targetType = jsonObject.optInt("targetType");
                this.forward = jsonObject.optBoolean("forward", false);
                return true;
            } catch (JSONException e) {
                MyLog.error(e);
            }
            return false;
        }
        return false;
    }

    /**
     * msg是否和当前对象相等，即sender和clientSeq是否相等
     *
     * @param o 和当前对象比较
     * @return 是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        return this.sender.equals(((ImMessage) o).sender)
                && this.clientSeq == ((ImMessage) o).clientSeq;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, using a 31 multiplier; the long is
        // folded by XORing its two halves. For example, clientSeq 4294967301 (2^32 + 5) has high
        // half 1 and low half 5, so the folded value is 5 XOR 1 = 4.
        return 31 * (sender == null ? 0 : sender.hashCode()) + (int) (clientSeq ^ (clientSeq >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side shifts every later read.
     */
    private void readFromParcel(Parcel in) {
        this.msgId = in.readLong();
        this.sender = in.readString();
        this.sentTime = in.readLong();
        this.seq = in.readLong();
        this.clientSeq =  in.readLong();
        this.msgType = in.readInt();
        this.readStatus = in.readInt();
        this.outboundStatus = in.readInt();
        this.text = in.readString();
        this.unknownTip = in.readString();

        // A length of 0 means no byte array follows, so nothing is read and content keeps its
        // initial empty array.
        int contentSize = in.readInt();
        if (contentSize > 0) {
            this.content = new byte[contentSize];
            in.readByteArray(this.content);
        }

        String reminderJson = in.readString();
        if (!TextUtils.isEmpty(reminderJson)) {
            this.reminder = new EntryContainer(reminderJson);
        }

        int encryContentSize = in.readInt();
        if (encryContentSize > 0) {
            this.extra = new byte[encryContentSize];
            in.readByteArray(this.extra);
        }
        this.receiptFlag = in.readInt();

        this.target = in.readString();
        this.targetType = in.readInt();

        // forward travels as an int, with 1 meaning true, because the writer uses writeInt.
        this.forward = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgId);
        dest.writeString(this.sender);
        dest.writeLong(sentTime);
        dest.writeLong(this.seq);
        dest.writeLong(this.clientSeq);
        dest.writeInt(this.msgType);
        dest.writeInt(this.readStatus);
        dest.writeInt(this.outboundStatus);
        // Null strings are written as "", so text, unknownTip and target come back as "" rather
        // than null; sender is written unchanged.
        dest.writeString((this.text == null ? "" : this.text));
        dest.writeString((this.unknownTip == null ? "" : this.unknownTip));

        // The length is always written, and the array only when it is non-empty, which matches the
        // size check in readFromParcel.
        dest.writeInt(this.content == null ? 0 : this.content.length);
        if (this.content != null && this.content.length > 0) {
            dest.writeByteArray(this.content);
        }

        dest.writeString((this.reminder == null ? "" : this.reminder.toJsonString()));

        dest.writeInt(this.extra == null ? 0 : this.extra.length);
        if (this.extra != null && this.extra.length > 0) {
            dest.writeByteArray(this.extra);
        }
        dest.writeInt(this.receiptFlag);

        dest.writeString(this.target == null ? "" : this.target);
        dest.writeInt(this.targetType);

        dest.writeInt(this.forward ? 1 : 0);
    }
}
