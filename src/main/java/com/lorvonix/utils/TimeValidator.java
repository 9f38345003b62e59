package com.lorvonix.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeValidator {
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(:\\d{2})?");

    /**
     * Gives a feed time such as "15:30" or "15:30:00" as "HH:mm"; anything else is returned
     * unchanged.
     */
    public String getFormatedTime(String time) {
        Matcher matcher = TIME.matcher(time.trim());
        if (!matcher.matches()) return time;
        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        if (hour > 23 || minute > 59) return time;
        return String.format("%02d:%02d", hour, minute);
    }
}
