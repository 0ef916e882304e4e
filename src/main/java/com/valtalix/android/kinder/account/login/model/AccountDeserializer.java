/*
 * Turns a JSON object of the form {type, data} into an Account.AccountInfo for Gson. The integer
 * type picks the class that the data element is deserialized into through the Gson context. The
 * result always carries the type, and carries data only when that parse succeeds.
 */
package com.valtalix.android.kinder.account.login.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtalix.android.kinder.account.Account;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

public class AccountDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseAccountInfo(json, typeOfT, context);
    }

    /**
     * Expects json to be a JsonObject, since the cast throws otherwise. Example:
     * {"type":2,"data":{...}} takes the 1/2 branch and yields a SnsCodeAccount. A type of 5, a
     * missing data element or an exception while parsing all leave data null while the type is
     * kept.
     */
    public Account.AccountInfo parseAccountInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        LoginAccount account = null;
        JsonObject accountInfo = (JsonObject) json;
        int type = JsonUtils.getInt(accountInfo, "type", 0);

        JsonElement loginAccount = JsonUtils.getElement(accountInfo, "data");

        if (null != loginAccount) {
            // 按 type 选择 data 的具体账户类型，解析失败时保持为 null
            switch (type) {
                case 0:
                    try {
                        account = context.deserialize(loginAccount, PhoneAccount.class);
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                case 2:
                    try {
                        account = context.deserialize(loginAccount, SnsCodeAccount.class);
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        account = context.deserialize(loginAccount, SnsTokenAccount.class);
                    } catch (Exception e) {
                    }
                    break;
                default:
                    account = null;
                    break;
            }
        }

        Account.AccountInfo info = new Account.AccountInfo();
        info.type = type;
        info.data = account;
        return info;
    }
}
