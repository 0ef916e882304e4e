/*
 * Parses a yyyy-MM-dd string to a Date, asks BirthdayUtils for the age, and appends the
 * setting_age string. Null, empty or unparsable input gives "".
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;

import com.valtalix.android.kinder.R;
import com.velbeno.utility.BirthdayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a birthday as the age it makes today, such as "25岁". A birthday that can't be read
 * shows nothing.
 */
public class DateTextUtil {
    private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

    public static String formatAge(Date birthday, Context context) {
        if (birthday == null) {
            return "";
        }
        return BirthdayUtils.getAgeFromBirthday(birthday.getTime()) + context.getString(R.string.setting_age);
    }

    public static String formatAge(String birthday, Context context) {
        return formatAge(parse(birthday), context);
    }

    public static String formatBirthdayAge(String birthday, Context context) {
        return formatAge(birthday, context);
    }

    private static Date parse(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        try {
            // Locale.US keeps digit parsing independent of the device locale, and a new format per
            // call avoids sharing a SimpleDateFormat, which isn't thread-safe. Parsing is lenient,
            // so "2000-13-01" rolls over to 2001-01-01, and the date is taken at local midnight.
            return new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The tag icon shown beside a zodiac sign's name; every sign shares one. */
    public static int getZodiacIcon(String zodiac) {
        // The zodiac argument is never read.
        return R.drawable.tag_icon_zodiac;
    }
}
