/*
 * Static checks for sign-up fields, plus token saving and birthday parsing. Each check returns
 * true or throws AccountException with a user-facing message. Both birthday methods share one
 * yyyy-MM-dd SimpleDateFormat with Locale.US and lock on it, because SimpleDateFormat holds
 * mutable parse state.
 */
package com.valtalix.android.kinder.account.login;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.widget.ByteLengthFilter;
import com.velbeno.utility.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LoginUtils {
    /**
     * Shared by all threads, so every use below synchronizes on this instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static int getAgeLimit() {
        // Minimum age comes from the common config: 16 when ageLimitSixteen is set, otherwise 18.
        return RequestHelper.getCommonConfig().ageLimitSixteen ? 16 : 18;
    }

    public static boolean validatePhone(String phone, String zone) throws AccountException {
        if (StringUtils.isEmpty(phone)) {
            throw new AccountException("手机号不能为空");
        }

        if (StringUtils.isEmpty(zone)) {
            throw new AccountException("国家代码不能为空");
        }

        // Only the length and first character are checked. For example, 12345678901 passes and
        // 02345678901 fails; non-digit characters after the leading 1 are not rejected, and zone
        // is only checked for emptiness.
        if (phone.length() != 11 || phone.charAt(0) != '1') {
            throw new AccountException("手机号格式错误");
        }

        return true;
    }

    public static boolean validateVerifyCode(String code) throws AccountException {
        if (StringUtils.isEmpty(code)) {
            throw new AccountException("验证码不能为空");
        }

        return true;
    }

    public static boolean validateNickname(CharSequence nickname) throws AccountException {
        if (StringUtils.isEmpty(nickname)) {
            throw new AccountException("昵称不能为空");
        }

        // Length is measured by ByteLengthFilter.countLength with false, and anything above 12
        // units fails.
        if (ByteLengthFilter.countLength(nickname, false) > 12) {
            throw new AccountException("昵称不能超过12个字");
        }

        return true;
    }

    public static boolean validateBirthday(String birthday) throws AccountException {
        if (StringUtils.isEmpty(birthday)) {
            throw new AccountException("生日不能为空");
        }

        Date time;
        synchronized (dateFormat) {
            // Parsing with a ParsePosition returns null on bad input instead of throwing. Text
            // after a valid date is not rejected, so 2000-01-01x passes.
            time = dateFormat.parse(birthday, new ParsePosition(0));
        }
        if (time == null) {
            throw new AccountException("生日格式不正确");
        }
        return true;
    }

    public static boolean validateGender(String gender) throws AccountException {
        if (StringUtils.isEmpty(gender)) {
            throw new AccountException("性别不能为空");
        }

        // A non-empty string that parses to UNKNOWN is still rejected, so an actual gender must be
        // chosen.
        if (User.Gender.parse(gender) == User.Gender.UNKNOWN) {
            throw new AccountException("必须选择一个性别");
        }

        return true;
    }

    public static void saveLoginToken(AccountResponse result) {
        // A null token leaves the stored token unchanged.
        if (result.token != null) {
            LogManager.logInfo("LoginUtils", "new token received");
            KwaiApp.ME.saveToken(result.token);
        }
    }

    /**
     * Unlike validateBirthday, any failure, including null input, returns a fixed fallback date
     * instead of throwing.
     */
    public static Date parseBirthday(String birthday) {
        synchronized (dateFormat) {
            try {
                return dateFormat.parse(birthday);
            } catch (Exception e) {
                Calendar calendar = Calendar.getInstance();
                // Day 0 of January rolls back to 31 December 1999 under the lenient Calendar, and
                // the time of day stays the current one.
                calendar.set(2000, 0, 0);
                return calendar.getTime();
            }
        }
    }
}
