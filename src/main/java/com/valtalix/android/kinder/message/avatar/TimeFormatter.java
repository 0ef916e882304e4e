/*
 * Turns epoch-millisecond timestamps into display strings: relative "ago" text, message times and
 * dates cut at local day boundaries, online status, and HH:MM:SS durations. The public methods
 * choose a case from the difference to System.currentTimeMillis and hand formatting to private
 * helpers. Those helpers pick a Chinese-locale layout built from resource strings or a fixed US
 * pattern, and a 12- or 24-hour clock from the system setting. The SimpleDateFormat instances are
 * shared statics, so each use sits inside a synchronized block on one of them, and helpers may
 * nest these locks.
 */
package com.valtalix.android.kinder.message.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.velbeno.utility.HandlerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final SimpleDateFormat slashDateAmPmFormat = new SimpleDateFormat("yyyy/MM/dd a h:mm", Locale.US);
    private static final SimpleDateFormat shortDateAmPmFormat = new SimpleDateFormat("MM/dd a h:mm", Locale.US);

    /**
     * These two formats, like weekdayFormat and weekdayOnlyFormat, take the default locale at
     * class load, so their output follows the device language rather than US.
     */
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("h:mm");
    private static final SimpleDateFormat hourMinute24Format = new SimpleDateFormat("H:mm");

    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");

    private static final SimpleDateFormat weekdayAmPmFormat = new SimpleDateFormat("EEEE a h:mm", Locale.US);
    private static final SimpleDateFormat weekdayOnlyFormat = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    private static final SimpleDateFormat monthDaySlashFormat = new SimpleDateFormat("MM/dd", Locale.US);

    private static String formatDateWithTime(long timestamp) {
        // Locks nest here: this block holds shortDateAmPmFormat while getLocalizedMonthDayFormat
        // takes monthDaySlashFormat and formatTimeOfDay takes hourMinuteFormat. Outside a Chinese
        // locale the result looks like "03/05 PM 4:07".
        synchronized (shortDateAmPmFormat) {
            String datetime;
            if (HandlerUtils.isChineseLocale()) {
                Date date = new Date(timestamp);
                datetime = getLocalizedMonthDayFormat().format(date) + " " + formatTimeOfDay(timestamp);
            } else {
                datetime = shortDateAmPmFormat.format(new Date(timestamp));
            }
            return datetime;
        }
    }

    private static String formatTimeOfDay(long timestamp) {
        synchronized (hourMinuteFormat) {
            String timeOfDay;
            if(is24HourClock()) {
                timeOfDay = hourMinute24Format.format(new Date(timestamp));
            } else {
                // The 12-hour text is prefixed with formatDayPeriod's word for the part of the day
                // rather than an AM/PM marker, e.g. the afternoon string followed by " 4:07".
                timeOfDay = formatDayPeriod(timestamp) + " " + hourMinuteFormat.format(new Date(timestamp));
            }
            return timeOfDay;
        }
    }

    private static boolean is24HourClock() {
        return DateFormat.is24HourFormat(KwaiApp.getAppContext());
    }

    private static String formatWeekdayTime(long timestamp) {
        synchronized (weekdayAmPmFormat) {
            String weekdayTime;
            if (HandlerUtils.isChineseLocale()) {
                Date date = new Date(timestamp);
                weekdayTime = weekdayFormat.format(date) + " " + formatTimeOfDay(timestamp);
            } else {
                // The US pattern gives an English weekday with AM/PM, e.g. "Tuesday PM 4:07".
                weekdayTime = weekdayAmPmFormat.format(new Date(timestamp));
            }
            return weekdayTime;
        }
    }

    private static String formatMonthDay(long timestamp) {
        synchronized (monthDaySlashFormat) {
            String monthDay;
            if (HandlerUtils.isChineseLocale()) {
                monthDay = getLocalizedMonthDayFormat().format(new Date(timestamp));
            } else {
                monthDay = monthDaySlashFormat.format(new Date(timestamp));
            }
            return monthDay;
        }
    }

    private static String formatWeekday(long timestamp) {
        synchronized (weekdayOnlyFormat) {
            return weekdayOnlyFormat.format(new Date(timestamp));
        }
    }

    private static SimpleDateFormat localizedMonthDayFormat = null;

    /**
     * Built once on first use from the month and day unit strings and then kept. The resource text
     * goes into the pattern unquoted, and if construction throws, the MM/dd format is reused
     * instead.
     */
    private static SimpleDateFormat getLocalizedMonthDayFormat() {
        synchronized (monthDaySlashFormat) {
            if(localizedMonthDayFormat == null) {
                try {
                    localizedMonthDayFormat = new SimpleDateFormat("MM" + KwaiApp.getAppContext().getResources().getString(R.string.time_month) + "dd" + KwaiApp.getAppContext().getResources().getString(R.string.time_day));
                } catch (Exception e) {
                    localizedMonthDayFormat = monthDaySlashFormat;
                }
            }
            return localizedMonthDayFormat;
        }
    }

    public static String formatRelativeTime(long time) {
        Resources resources = KwaiApp.getAppContext().getResources();
        String timeResult;
        long millis = System.currentTimeMillis();
        long less = Math.abs(millis - time);
        // The first two checks use the signed difference, so any future time reads as just now.
        // For example, 90 s back gives 1 minute and 7,200,000 ms back gives 2 hours.
        if (millis - time < 1000) {
            timeResult = resources.getString(R.string.just_now);
        } else if (millis - time < 60000) {
            timeResult = resources.getString(R.string.num_second_pre, (int) (less / 1000));
        } else if (less < 1000 * 60 * 60) {
            timeResult = resources.getString(R.string.num_minute_pre, (int) (less / (1000 * 60)));
        } else if (less < 1000 * 60 * 60 * 24) {
            timeResult = resources.getString(R.string.num_hour_pre, (int) (less / (1000 * 60 * 60)));
        } else {
            // From 24 hours back the text comes from calendar fields. The current year and day of
            // year are read before the calendar is moved to time.
            Calendar calendar = Calendar.getInstance();
            int cur_year = calendar.get(Calendar.YEAR);
            int cur_day = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            StringBuilder stringBuilder = new StringBuilder();
            // For earlier years, more than two years back shows the year number, and exactly two
            // or one back use fixed strings; month and day follow in every case. A later year gets
            // no prefix, only month and day.
            if (cur_year != year) {
                if (cur_year - year > 2) {
                    stringBuilder.append(year).append(resources.getString(R.string.time_year));
                } else if (cur_year - year == 2) {
                    stringBuilder.append(resources.getString(R.string.time_year_last_before));
                } else if (cur_year - year == 1) {
                    stringBuilder.append(resources.getString(R.string.time_year_last));
                }
                stringBuilder.append(month).append(resources.getString(R.string.time_month)).append(date).append(resources.getString(R.string.time_day));
            } else if (cur_day - day > 7) {
                stringBuilder.append(month).append(resources.getString(R.string.time_month)).append(date).append(resources.getString(R.string.time_day));
            } else if (cur_day - day > 2) {
                stringBuilder.append(cur_day - day).append(resources.getString(R.string.time_day_pre));
            } else if (cur_day - day == 2) {
                stringBuilder.append(resources.getString(R.string.yestoday_before));
            } else {
                stringBuilder.append(resources.getString(R.string.yestoday));
            }
            timeResult = stringBuilder.toString();
        }

        return timeResult;
    }

    private static boolean isSameYear(long timestamp1, long timestamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timestamp2);
        int year2 = calendar.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * Calendar.HOUR runs 0 to 11, so AM hours 0 to 5 give before_dawn, AM hours 6 to 11 give
     * forenoon, and every PM hour gives afternoon.
     */
    private static String formatDayPeriod(long timestamp) {
        Resources resources = KwaiApp.getAppContext().getResources();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int amPm = calendar.get(Calendar.AM_PM);
        int hour = calendar.get(Calendar.HOUR);
        String period = "";
        if (amPm == Calendar.AM) {
            if (hour < 6) {
                period = resources.getString(R.string.before_dawn);
            } else {
                period = resources.getString(R.string.forenoon);
            }
        } else {
            period = resources.getString(R.string.afternoon);
        }
        return period;
    }

    public static String formatMessageTime(Context context, long timestamp) {
        if (timestamp < 0) {
            return "";
        }
        long millis = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        long zoneOffset = calendar.getTimeZone().getRawOffset();
        // Local midnight is derived from the raw offset. With offset +8 h and a local time of
        // 10:00, (millis + offset) mod one day is 10 h, and subtracting it leaves today's 00:00.
        long millis_today = millis - (millis + zoneOffset) % 86400000L;

        String timeResult;
        // Other years always get the date with time. Within the year: later than tomorrow's start
        // also gets the date with time, today only the time, yesterday the yesterday text plus
        // time, the five days before that the weekday plus time, and anything older the date with
        // time.
        if (!isSameYear(millis, timestamp)) {
            timeResult = formatDateWithTime(timestamp);
        } else {
            Resources resources = context.getResources();
            long millis_tomorrow = millis_today + 86400000L;
            if (timestamp > millis_tomorrow) {
                timeResult = formatDateWithTime(timestamp);
            } else if (timestamp > millis_today) {
                timeResult = formatTimeOfDay(timestamp);
            } else if (timestamp > millis_today - 86400000L) {
                // 昨天
                timeResult = resources.getString(R.string.yestoday) + " " + formatTimeOfDay(timestamp);
            } else {
                if (timestamp > millis_tomorrow - 604800000L) {
                    timeResult = formatWeekdayTime(timestamp);
                } else {
                    timeResult = formatDateWithTime(timestamp);
                }
            }
        }
        return timeResult;
    }

    /**
     * Uses the same day windows as formatMessageTime but yields a single part: month-day, time of
     * day, yesterday text or weekday name.
     */
    public static String formatMessageDate(Context context, long timestamp) {
        if (timestamp < 0) {
            return "";
        }
        long millis = System.currentTimeMillis();
        String timeResult;
        if (isSameYear(millis, timestamp)) {
            Calendar calendar = Calendar.getInstance();
            long zoneOffset = calendar.getTimeZone().getRawOffset();
            long millis_today = millis - (millis + zoneOffset) % 86400000L;
            long millis_tomorrow = millis_today + 86400000L;

            if (timestamp > millis_tomorrow) {
                timeResult = formatMonthDay(timestamp);
            } else if (timestamp > millis_today) {
                timeResult = formatTimeOfDay(timestamp);
            } else if (timestamp > millis_today - 86400000L) {
                // 昨天
                timeResult = context.getResources().getString(R.string.yestoday);
            } else {
                if (timestamp > millis_tomorrow - 604800000L) {
                    timeResult = formatWeekday(timestamp);
                } else {
                    timeResult = formatMonthDay(timestamp);
                }
            }
        } else {
            timeResult = formatMonthDay(timestamp);
        }
        return timeResult;
    }

    public static String formatOnlineStatus(long lastActiveTime) {
        // -1 yields the online text whatever the clock says. Zero and other negatives yield an
        // empty string.
        if (lastActiveTime == -1) {
            return "在线";
        }
        if (lastActiveTime > 0) {
            String timeResult;
            long millis = System.currentTimeMillis();
            long less = Math.abs(millis - lastActiveTime);
            // The check is signed, so anything under five minutes old or in the future counts as
            // online. The day count is capped, e.g. 40 days shows 15.
            if (millis - lastActiveTime < 1000 * 60 * 5) {
                timeResult = "在线";
            } else if (less < 1000 * 60 * 60) {
                timeResult = (int) (less / (1000 * 60)) + "分钟前在线";
            } else if (less < 1000 * 60 * 60 * 24) {
                timeResult = (int) (less / (1000 * 60 * 60)) + "小时前在线";
            } else {
                int days = ((int) (less / (1000 * 60 * 60 * 24)));
                if (days > 15) {
                    days = 15;
                }
                timeResult = days + "天前在线";
            }
            return timeResult;
        }
        return "";
    }

    public static String formatDuration(long durationMillis) {
        // Always HH:MM:SS with unbounded hours, and fractional seconds are dropped. For example,
        // 3,725,400 ms is 3725 s, giving "01:02:05", and 100 hours prints "100:00:00".
        long seconds = durationMillis / 1000;
        if (seconds < 60) {
            return String.format("00:00:%02d", seconds % 60);
        } else if (seconds < 3600) {
            return String.format("00:%02d:%02d", seconds / 60, seconds % 60);
        } else {
            final long hour = seconds / 3600;
            final long min = (seconds % 3600) / 60;
            final long sec = seconds % 60;
            return String.format("%02d:%02d:%02d", hour, min, sec);
        }
    }
}
