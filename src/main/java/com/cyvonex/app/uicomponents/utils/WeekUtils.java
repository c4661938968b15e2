/*
 * Parses plan dates and tests them against the current week. parseDate yields the Date that
 * isSameWeek then compares by week-based year and week number.
 */
package com.cyvonex.app.uicomponents.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekUtils {

    /** yyyy-MM-dd; null when the text does not match. */
    public static Date parseDate(String date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Text
        // after a matching date is ignored.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date, new ParsePosition(0));
    }

    /** Whether the date falls in the current week, weeks starting on Monday. */
    public static boolean isSameWeek(Date date) {
        Calendar now = weekOf(new Date());
        Calendar then = weekOf(date);
        // Comparing getWeekYear rather than the calendar year keeps a week that spans New Year as
        // one week. date must be non-null, since a null parseDate result fails inside setTime.
        return now.getWeekYear() == then.getWeekYear() && now.get(Calendar.WEEK_OF_YEAR) == then.get(Calendar.WEEK_OF_YEAR);
    }

    private static Calendar weekOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        return calendar;
    }
}
