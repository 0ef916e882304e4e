/*
 * Checks login and profile input; each validator returns true when the value passes and otherwise
 * throws AccountException with a message for the user, so callers act on the exception rather than
 * a false result. Checks inside a validator run in order and stop at the first failure.
 * saveLoginToken stores the token from a login response on KwaiApp.ME.
 */
package com.valtalix.android.kinder.account.login;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.widget.ByteLengthFilter;
import com.velbeno.utility.DateUtils;
import com.velbeno.utility.StringUtils;

public class LoginValidator {
    public static boolean validatePhone(String no, String countryCode) throws AccountException {
        if (StringUtils.isEmpty((CharSequence) no)) {
            throw new AccountException("手机号不能为空");
        }
        if (StringUtils.isEmpty((CharSequence) countryCode)) {
            throw new AccountException("国家代码不能为空");
        }
        // Only the local format is checked: exactly 11 characters starting with '1', so
        // "13912345678" passes while a 10-character number or one starting with '2' fails; the
        // remaining characters are not checked as digits and countryCode only has to be non-empty.
        if (no.length() != 11 || no.charAt(0) != '1'){
            throw new AccountException("手机号格式错误");
        }
        return true;
    }

    public static boolean validateCode(String code) throws AccountException {
        if (StringUtils.isEmpty((CharSequence) code)) {
            throw new AccountException("验证码不能为空");
        }
        return true;
    }

    public static boolean validateNickname(CharSequence nickname) throws AccountException {
        if (StringUtils.isEmpty(nickname)) {
            throw new AccountException("昵称不能为空");
        }
        // Length comes from ByteLengthFilter.countLength with false, and the limit is 12.
        if (ByteLengthFilter.countLength(nickname, false) > 12) {
            throw new AccountException("昵称不能超过12个字");
        }
        return true;
    }

    public static boolean validateBirthday(String birthday) throws AccountException {
        if (StringUtils.isEmpty((CharSequence)birthday)) {
            throw new AccountException("生日不能为空");
        }
        // Any text that DateUtils.parseDate returns null for is rejected as a bad format.
        if (DateUtils.parseDate(birthday) == null) {
            throw new AccountException("生日格式不正确");
        }
        return true;
    }

    public static boolean validateGender(String gender) throws AccountException {
        if (StringUtils.isEmpty((CharSequence)gender)) {
            throw new AccountException("性别不能为空");
        }
        // Non-empty text that User.Gender.parse maps to UNKNOWN counts as no gender chosen.
        if (User.Gender.parse(gender) == User.Gender.UNKNOWN) {
            throw new AccountException("必须选择一个性别");
        }
        return true;
    }

    public static void saveLoginToken(AccountResponse accountResponse) {
        // A null token leaves any saved token unchanged; a null response throws
        // NullPointerException.
        if (accountResponse.token != null) {
            KwaiApp.ME.saveToken(accountResponse.token);
        }
    }
}
