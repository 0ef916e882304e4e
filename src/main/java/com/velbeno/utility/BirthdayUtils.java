/*
 * Birthday helpers: mapping a month and day to an entry of the constellations string array,
 * computing age in whole years from a birth time, and year-month-day formatting.
 * getConstellationByTime turns epoch milliseconds into a one-based month and a day, then defers to
 * getConstellation.
 */
package com.velbeno.utility;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valtalix.android.kinder.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthdayUtils {
  /**
   * SimpleDateFormat keeps mutable state, so both formatDate overloads lock this one shared
   * instance instead of creating one per call.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  /**
   * Get constellation by time in ms
   *
   * @param time time in ms
   * @return Constellation name
   */
  public static String getConstellationByTime(@NonNull Context context, long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    return getConstellation(context, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
  }

  public static String getConstellation(@NonNull Context context, int month, int day) {
    String[] starArr = context.getResources().getStringArray(R.array.constellations);

    // Month and zero-padded day become one decimal so ranges compare as numbers: month 3, day 5
    // gives "3.05", which is 3.05; without the padding it would be 3.5 and sort after 3.21.
    Double birthday = Double.parseDouble(month + "." + (day > 9 ? day : "0" + day));
    if (3.21 <= birthday && 4.19 >= birthday) {
      return starArr[0];
    } else if (4.20 <= birthday && 5.20 >= birthday) {
      return starArr[1];
    } else if (5.21 <= birthday && 6.20 >= birthday) {
      return starArr[2];
    } else if (6.21 <= birthday && 7.22 >= birthday) {
      return starArr[3];
    } else if (7.23 <= birthday && 8.22 >= birthday) {
      return starArr[4];
    } else if (8.23 <= birthday && 9.22 >= birthday) {
      return starArr[5];
    } else if (9.23 <= birthday && 10.22 >= birthday) {
      return starArr[6];
    } else if (10.23 <= birthday && 11.21 >= birthday) {
      return starArr[7];
    } else if (11.22 <= birthday && 12.21 >= birthday) {
      return starArr[8];
    } else if (12.22 <= birthday && 12.31 >= birthday) {
      // The range that crosses the year end is split in two, 12.22 to 12.31 and 1.01 to 1.19, and
      // both halves map to index 9.
      return starArr[9];
    } else if (1.01 <= birthday && 1.19 >= birthday) {
      return starArr[9];
    } else if (1.20 <= birthday && 2.18 >= birthday) {
      return starArr[10];
    } else if (2.19 <= birthday && 3.20 >= birthday) {
      return starArr[11];
    }
    // Reached only for values outside every range, such as day 0 of month 1, which gives 1.00.
    return starArr[2];
  }

  /**
   * Returns 0 for a birth time in the future; otherwise takes the difference of years and
   * subtracts one if this year's birthday has not come yet, e.g. same month index with current day
   * 10 and birth day 15 drops the count by one.
   */
  public static int getAgeFromBirthday(long birthday) {
    Date date = new Date(birthday);
    Calendar now = Calendar.getInstance();
    if (now.getTime().before(date)) {
      return 0;
    }

    int yearNow = now.get(Calendar.YEAR);
    int monthNow = now.get(Calendar.MONTH);
    int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

    now.setTime(date);

    int yearBirth = now.get(Calendar.YEAR);
    int monthBirth = now.get(Calendar.MONTH);
    int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);

    int age = yearNow - yearBirth;

    if (monthNow <= monthBirth) {
      if (monthNow == monthBirth) {
        if (dayOfMonthNow < dayOfMonthBirth) age--;
      } else {
        age--;
      }
    }

    return age;
  }

  public static String formatDate(long time) {
    synchronized (DATE_FORMAT) {
      return DATE_FORMAT.format(new Date(time));
    }
  }

  public static String formatDate(Date date) {
    synchronized (DATE_FORMAT) {
      return DATE_FORMAT.format(date);
    }
  }
}
