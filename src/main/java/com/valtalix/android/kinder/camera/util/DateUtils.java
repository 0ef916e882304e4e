/*
 * Formats the current moment with SimpleDateFormat in the default locale and time zone. The year,
 * month and day helpers count how often their letter appears anywhere in the caller's pattern.
 * They then build a pattern of only that letter and pass it to formatDate. formatSeconds instead
 * formats a caller-given millisecond value.
 */
package com.valtalix.android.kinder.camera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

    /**
     * For "yyyy-MM-dd" the count of y is 4, so the current year is formatted with "yyyy". Letters
     * are counted across the whole pattern, not one run, so "y-y" also gives "yy".
     */
    public static String formatYear(String pattern) {
        int count = countMatches(pattern, "y");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append("y");
        }
        return formatDate(builder.toString());
    }


    public static String formatMonth(String pattern) {
        int count = countMatches(pattern, "M");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append("M");
        }

        return formatDate(builder.toString());
    }


    public static String formatDay(String pattern) {
        int count = countMatches(pattern, "d");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append("d");
        }
        return formatDate(builder.toString());
    }

    /**
     * A new SimpleDateFormat is built on every call and formats the current time; a pattern with
     * an unknown letter makes the constructor throw IllegalArgumentException.
     */
    public static String formatDate(String pattern) {
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(d);
    }

    /**
     * regex is compiled as is, so a single letter matches literally.
     */
    private static int countMatches(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * The value is treated as an instant, so only the seconds within its minute and the
     * millisecond field appear: 1500 gives "1.500s".
     */
    public static String formatSeconds(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("s.S");
        String time = format.format(new Date(milliseconds)) + "s";
        return time;
    }
}
