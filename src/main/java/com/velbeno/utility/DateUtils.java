/*
 * A new format per call keeps concurrent callers apart, as SimpleDateFormat holds state while it
 * parses.
 */
package com.velbeno.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates written as yyyy-MM-dd.
 */
public class DateUtils {

  /** The date, or null when the text is no valid yyyy-MM-dd date. */
  public static Date parseDate(String text) {
    if (text == null) {
      return null;
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // Strict: a day past the month's end gives null instead of rolling over; the time is midnight
    // in the default zone, and text after a valid date is ignored.
    format.setLenient(false);
    try {
      return format.parse(text);
    } catch (ParseException e) {
      return null;
    }
  }
}
