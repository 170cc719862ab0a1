package com.alsavo.utils;

import com.alsavo.date.Iso8601TimeStampAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DDUtil {

    /**
     * The distance below treats the earth as a sphere of this radius.
     */
    private static final double EARTH_RADIUS = 6378137; // metres

    /**
     * The integer a config string holds ("12", " 12 ", "12.5" gives 12); 0 when it holds none.
     */
    public static int parseInt(String str) {
        if (isInValid(str)) {
            return 0;
        }
        try {
            // Trimmed, so " 12 " gives 12.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimals truncate toward zero: "12.5" gives 12, "-1.9" gives -1. "1e3" gives
                // 1000, "NaN" gives 0, and values beyond int clamp to Integer.MAX_VALUE or
                // MIN_VALUE.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * A value is invalid when it is null, blank or the text "null".
     */
    public static boolean isInValid(String str) {
        // "null" in any letter case, after trimming.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static String md5(String str) {
        try {
            // A null str throws NullPointerException. The result is always 32 lower-case hex
            // digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so each byte prints as exactly two digits, e.g. -1 gives
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires MD5 and UTF-8 on every platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The great-circle distance between two points as text: whole metres below 1 km ("850m"),
     * else km with one decimal ("1.2km"); "" when a coordinate is no number.
     */
    public static String getDistance(String lat1, String lng1, String lat2, String lng2) {
        double a1, o1, a2, o2;
        try {
            a1 = Math.toRadians(Double.parseDouble(lat1));
            o1 = Math.toRadians(Double.parseDouble(lng1));
            a2 = Math.toRadians(Double.parseDouble(lat2));
            o2 = Math.toRadians(Double.parseDouble(lng2));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        // Haversine: h stays within 0..1 for real coordinates.
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2)
                + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin((o2 - o1) / 2), 2);
        // e.g. 0.01° of latitude gives about 1113 m, shown as "1.1km".
        double metres = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
        if (metres < 1000) {
            // The check runs before rounding, so 999.6 m gives "1000m".
            return Math.round(metres) + "m";
        }
        // Locale.US keeps the decimal point a '.', e.g. 1234 m gives "1.2km".
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    /**
     * An ISO 8601 time ("2016-05-01T10:00:00.000Z", "...+08:00") in the given date format and the
     * device's time zone; "" when the time cannot be read.
     */
    public static String converIso8601Time(String format, String time) {
        Date date = parseIso8601(time);
        // A new formatter per call, because SimpleDateFormat must not be shared across threads. A
        // bad pattern throws IllegalArgumentException.
        return date == null ? "" : new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * An ISO 8601 time in epoch milliseconds; 0 when it cannot be read.
     */
    public static long coverIso8601ToLong(String time) {
        Date date = parseIso8601(time);
        // 0 is also the epoch itself; callers cannot tell the two apart.
        return date == null ? 0 : date.getTime();
    }

    /**
     * How long ago a refresh happened, from its time in epoch milliseconds: "刚刚" below a minute,
     * "N分钟前" below an hour, "N小时前" below a day, else "MM-dd HH:mm"; "" for no number.
     */
    public static String getRefrshTime(String millis) {
        long time;
        try {
            // Surrounding blanks are allowed; a decimal like "1.5" gives "".
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        // A time in the future gives a negative diff and so "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Integer division truncates, e.g. 119 s gives 1.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // A day or more; the format has no year.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    private static Date parseIso8601(String time) {
        if (isInValid(time)) {
            return null;
        }
        try {
            // Trimmed first, so surrounding blanks do not fail the parse.
            return new Iso8601TimeStampAdapter().parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
