/*
 * Third-party profile returned with a login; exposes name and icon directly, always reports gender
 * as unknown, and turns the raw birthday into a formatted date held within an age range.
 */
package com.valtalix.android.kinder.account.login.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.BirthdayUtils;

import java.io.Serializable;
import java.util.Calendar;

public class SnsProfile implements Serializable {

    @SerializedName("gender") private String gender;
    @SerializedName("birthday") private String birthday;

    @SerializedName("icon") public String headUrl;
    @SerializedName("name") public String name;
    @SerializedName("snsExtType") public String snsExtType;


    /**
     * The parsed gender field is ignored.
     */
    public User.Gender getGender() {
        return User.Gender.UNKNOWN;
    }

    public String getBirthday() {
        String result = "";
        if (TextUtils.isEmpty(birthday)) {
            return result;
        }

        try {
            long longBirthday = Long.parseLong(birthday);
            int age = BirthdayUtils.getAgeFromBirthday(longBirthday);
            Calendar calendar = Calendar.getInstance();
            int now = calendar.get(Calendar.YEAR);

            // Clamping keeps today's month and day and shifts the year: below the age limit the
            // year becomes the current one minus the limit; above 50, e.g. age 60, it becomes the
            // current one minus 50, so the age reads as 50.
            if (age < LoginUtils.getAgeLimit()) {
                calendar.set(now - LoginUtils.getAgeLimit(),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                longBirthday = calendar.getTimeInMillis();
            }

            if (age > 50) {
              calendar.set(now - 50,
                       calendar.get(Calendar.MONTH),
                       calendar.get(Calendar.DAY_OF_MONTH));
                longBirthday = calendar.getTimeInMillis();
            }

            result = BirthdayUtils.formatDate(longBirthday);

        } catch (Exception e) {
            // A birthday that does not parse as a long, or any failure in the date helpers, is
            // logged and the empty string is returned.
            Log.e("SnsProfile", "getBirthday", e);
        }
        return result;
    }
}
