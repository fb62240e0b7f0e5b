package com.branovel.ProNetwork.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the dates of the server and of the app's own pickers into what the screens show. Parsing and
 * formatting both use UTC, so the wall-clock value passes through unchanged whatever the device's zone.
 * Input that does not parse is returned as it is.
 */
public class DateFormatterHelper {
    private Context context;

    public DateFormatterHelper(Context context) {
        this.context = context;
    }

    /**
     * Birthdate for the edit screen, "yyyy-MM-dd": from the server's "1990-05-07" and from the app's
     * unpadded "1990-5-7 " alike.
     */
    public String editProfile(String date) {
        return convert(date, "yyyy-M-d", "yyyy-MM-dd");
    }

    /**
     * Time of day of a message, e.g. "2019-03-04 14:05:09" gives "02:05 PM".
     */
    public String getmsgtime(String date) {
        return convert(date, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
    }

    private String convert(String date, String from, String to) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
            in.setLenient(false);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat(to, Locale.US);
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(in.parse(date.trim()));
        } catch (Exception e) {
            return date;
        }
    }
}
