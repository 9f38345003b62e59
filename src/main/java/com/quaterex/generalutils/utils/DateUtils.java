package com.quaterex.generalutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * The server's date format.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * The display format, e.g. "05 Mar 2018".
     */
    public static final String DATE_FORMAT_2 = "dd MMM yyyy";

    public static String dateToString(Date date) {
        return dateToString(DATE_FORMAT, date);
    }

    public static String dateToString(String format, Date date) {
        // Locale.US keeps month names and digits in English whatever the device language is.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Reads a "yyyy-MM-dd" date; anything after the date (such as a time) is ignored. Returns null
     * when the text does not start with a date.
     */
    public static Date stringToDate(String date) {
        try {
            // A new formatter per call, since SimpleDateFormat is not safe to share between
            // threads; the date is read in the device's time zone.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whole calendar days from {@code earlier} to {@code later}, the time of day ignored: 0 for the
     * same day, 1 when {@code earlier} is the day before, negative when it is after.
     */
    public static int dateDifferenceInDays(Date later, Date earlier) {
        // E.g. 23:30 on 5 March and 00:10 on 6 March give 1, though only 40 minutes apart.
        return (int) (dayNumber(later) - dayNumber(earlier));
    }

    /**
     * Days since the epoch of the local calendar day holding the date, counted in UTC so that
     * daylight saving changes do not shift it.
     */
    private static long dayNumber(Date date) {
        // The day is taken from the device's time zone, so the count follows the user's calendar.
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clears the time fields so the instant is exactly midnight UTC.
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        // Midnight UTC is a whole number of days from the epoch, so the division is exact, before
        // 1970 too.
        return TimeUnit.MILLISECONDS.toDays(utc.getTimeInMillis());
    }
}
