/*
 * Parses with a new SimpleDateFormat on each call, in the device's default time zone, and divides
 * the milliseconds by 1000, which drops any fraction of a second.
 */
package com.midaza.nfc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * Turns a date written in the given format into Unix time in seconds; 0 when it doesn't parse.
     */
    public static long commonChangeUnixDate(String format, String date) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
