/*
 * Holds the logged-in account's id, token, security value, session-key flag, login flag and
 * environment index, and carries them across processes as a Parcelable. writeToParcel and
 * readFromParcel use the same field order, so they must change together. getEnvPrefix turns the
 * environment index into a name prefix. logoff clears the login flag and sets the user id to an
 * empty string, and leaves the token and security value in place.
 */
package com.kwai.chat.sdk.signal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户相关的参数
 */
public class ClientUserInfo implements Parcelable {
    // uid
    private String mUserId;
    // serviceToken
    private String mServiceToken;
    // service ssecurity
    private String mSSecurity;
    // 是否已有sessionKey
    private boolean mHasSessionKey;
    private boolean mLogined;
    /**
     * Environment index read by getEnvPrefix; the int default 0 gives no prefix.
     */
    private int mEnv;


    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setServiceToken(String serviceToken) {
        this.mServiceToken = serviceToken;
    }

    public void setSSecurity(String sSecurity) {
        this.mSSecurity = sSecurity;
    }

    public void setHasSessionKey(boolean hasSessionKey) {
        mHasSessionKey = hasSessionKey;
    }

    public void setLogined(boolean logined) {
        mLogined = logined;
    }

    public void setEnv(int env) {
        mEnv = env;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getSSecurity() {
        return mSSecurity;
    }

    public boolean getHasSessionKey() {
        return mHasSessionKey;
    }

    public boolean isLogin() {
        return mLogined;
    }

    public int getEnv() {
        return mEnv;
    }

    public String getEnvPrefix() {
        String userId = "";
        // Example: env 0 gives "", 1 gives "_staging_1_", 2 gives "_staging_2_", and any other
        // value such as 3 or -1 gives "_staging_".
        switch (mEnv) {
            case 0: {
                userId = "";
            }
            break;
            case 1: {
                userId = "_staging_1_";
            }
            break;
            case 2: {
                userId = "_staging_2_";
            }
            break;
            default:
                userId = "_staging_";
        }
        return userId;
    }

    public static final Parcelable.Creator<ClientUserInfo> CREATOR = new Creator<ClientUserInfo>() {
        @Override
        public ClientUserInfo createFromParcel(Parcel source) {
            // Starts from an empty object and fills it through readFromParcel, so the order used
            // there decides how the bytes are decoded.
            ClientUserInfo clientUserInfo = new ClientUserInfo();
            clientUserInfo.readFromParcel(source);
            return clientUserInfo;
        }

        @Override
        public ClientUserInfo[] newArray(int size) {
            return new ClientUserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mServiceToken);
        dest.writeString(mSSecurity);
        // Booleans travel as ints 1 or 0; on reading, any non-zero value counts as true.
        dest.writeInt(mHasSessionKey ? 1 : 0);
        dest.writeInt(mLogined ? 1 : 0);
        dest.writeInt(mEnv);
    }

    /**
     * Public so an existing object can be refilled; it reads three strings, then two flag ints,
     * then the env int, matching writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        mUserId = source.readString();
        mServiceToken = source.readString();
        mSSecurity = source.readString();
        mHasSessionKey = source.readInt() != 0;
        mLogined = source.readInt() != 0;
        mEnv = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 设置为未登录状态,清空数据
     */
    public synchronized void logoff() {
        // Sets the user id to an empty string, not null, so callers should test for emptiness;
        // only this method is synchronized, and the setters it calls take no lock.
        setLogined(false);
        setUserId("");
    }
}
