// Stand-in for the carrier one-key phone sign-in (an outside sign-in service, not rebuilt): no
// number can be read from the SIM, so fetching and login answer as refused unless a test sets a
// number and token.
package com.valtalix.android.kinder.onekey;

import android.content.Context;

/**
 * Reads the phone's own number through the carrier and signs in with it in one step. Here no
 * carrier service is reachable: the number and token stay empty and every attempt reports
 * failure, until setForTest gives them.
 */
public class PhoneOneKeyLoginHelper {
    /**
     * One instance for the process, so values set by setForTest last until it ends.
     */
    private static final PhoneOneKeyLoginHelper INSTANCE = new PhoneOneKeyLoginHelper();

    /**
     * Never null: setForTest turns null into "", so the isEmpty checks below are always safe to
     * call.
     */
    private String phoneNumber = "";
    private String sdkToken = "";
    private int phoneOperator;

    public interface LoginCallback {
        void onResult(boolean success);
    }

    public static PhoneOneKeyLoginHelper getInstance() {
        return INSTANCE;
    }

    /** For tests only: the number, token and operator the carrier would give. */
    public void setForTest(String phoneNumber, String sdkToken, int phoneOperator) {
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
        this.sdkToken = sdkToken == null ? "" : sdkToken;
        this.phoneOperator = phoneOperator;
    }

    /** Starts the carrier SDK; the stand-in has nothing to start. */
    public void init4() {
    }

    public void fetchPhoneNumber(Context context, LoginCallback callback) {
        // Success depends only on a non-empty number, and the callback runs before the method
        // returns.
        callback.onResult(!phoneNumber.isEmpty());
    }

    public void login(Context context, LoginCallback callback) {
        // Success depends only on the token, not on whether a number was fetched.
        callback.onResult(!sdkToken.isEmpty());
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    /** 0 while no carrier is known. */
    public int getPhoneOperator() {
        return phoneOperator;
    }

    public String getOperatorName() {
        // Always "", like the agreement url and scene below.
        return "";
    }

    public String getAgreementUrl() {
        return "";
    }

    public String getQuickLoginScene() {
        return "";
    }
}
