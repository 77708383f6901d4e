/*
 * Answers two calendar questions: whether the default locale's abbreviated month is a name rather
 * than a number, computed once and cached, and whether a date, read in a fixed zone, is neither a
 * weekend nor one of a fixed list of day-month dates.
 */
package com.fenvalix.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private static Boolean isMonthNamesSupported = null;

    public static boolean isMonthNamesSupported() {

        if (isMonthNamesSupported == null) {
            String month = new SimpleDateFormat("MMM").format(new Date());
            try {
                // a numeric abbreviated month means the locale has no month names
                Long.parseLong(month);
                isMonthNamesSupported = false;
            } catch (Exception e) {
                isMonthNamesSupported = true;
            }
        }

        return isMonthNamesSupported;
    }

    private static boolean isPublicVacation(final Calendar day) {
        final int d = day.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so 0 is January, 4 is May and 11 is December; for example,
        // day 28 with month 9 matches 28 October.
        final int m = day.get(Calendar.MONTH);
        if (d == 1 && m == 0) return true;
        if (d == 1 && m == 4) return true;
        if (d == 8 && m == 4) return true;
        if (d == 5 && m == 6) return true;
        if (d == 6 && m == 6) return true;
        if (d == 28 && m == 8) return true;
        if (d == 28 && m == 9) return true;
        if (d == 17 && m == 10) return true;
        if (d == 24 && m == 11) return true;
        if (d == 25 && m == 11) return true;
        if (d == 26 && m == 11) return true;
        return false;
    }

    public static boolean isWorkDay(final Date date) {
        // The date is read in this fixed zone rather than the device default, so the same instant
        // gives the same answer on every device.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Prague"));
        calendar.setTime(date);
        final int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        boolean isSaturdayOrSunday = (weekday == Calendar.SATURDAY) || (weekday == Calendar.SUNDAY);
        return !isSaturdayOrSunday && !isPublicVacation(calendar);
    }
}
