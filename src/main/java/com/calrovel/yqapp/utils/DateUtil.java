/*
 * Converts between second-based timestamps and date strings with SimpleDateFormat in the device's
 * default time zone. It also computes the seconds or whole units between two "yyyy-MM-dd HH:mm:ss"
 * strings and builds time-based file names and clock strings. Each call creates its own
 * SimpleDateFormat.
 */
package com.calrovel.yqapp.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具：时间戳(秒)与日期字符串互转、时间差、照片文件名
 */
public class DateUtil {
    private static final String TAG = "DateUtil";
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间戳(秒)转日期字符串
     * @param seconds 秒数，例如 "1546300800"
     * @param format  例如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal text "null" is treated like an empty value.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = DEFAULT_FORMAT;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Seconds are turned into milliseconds, so "1546300800" becomes 1546300800000. Non-numeric
        // text throws NumberFormatException, which is not caught.
        return sdf.format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 日期字符串转时间戳(秒)，解析失败返回 ""
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            // format must not be null; unlike timeStamp2Date, there is no default here.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Integer division drops milliseconds, so for example 1546300800999 ms gives
            // "1546300800".
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (ParseException e) {
            Log.e(TAG, "date2TimeStamp: ", e);
        }
        return "";
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的秒数（end - start），end 晚于 start 时为正，解析失败返回0
     */
    public static long getSecond(String start, String end) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT);
            // From "2019-01-01 00:00:00" to "2019-01-01 00:01:30" the result is 90; a start later
            // than the end gives a negative value.
            return (sdf.parse(end).getTime() - sdf.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            Log.e(TAG, "getSecond: ", e);
        }
        return 0;
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间之间按单位计的数量（年/月/天，其他按天），不足一个单位按一个算；
     * end 不晚于 start 时返回0
     */
    public static long getTimeSub(String start, String end, String unit) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT);
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            if (!endDate.after(startDate)) {
                return 0;
            }
            if ("年".equals(unit) || "月".equals(unit)) {
                // Only the exact strings 年 and 月 pick calendar units; any other unit, including
                // null, counts days.
                int field = "年".equals(unit) ? Calendar.YEAR : Calendar.MONTH;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                long num = 0;
                // Each pass adds num units to the original start, not to the previous result, so
                // month-end dates do not drift. From Jan 31 to Mar 1, one month gives Feb 28,
                // which is still before the end, and two months give Mar 31, so the result is 2.
                while (calendar.getTime().before(endDate)) {
                    num++;
                    calendar.setTime(startDate);
                    calendar.add(field, (int) num);
                }
                return num;
            }
            long day = 24L * 60 * 60 * 1000;
            // This is ceiling division: 25 hours gives (25h + 24h - 1ms) / 24h = 2, and 1 ms gives
            // 1.
            return (endDate.getTime() - startDate.getTime() + day - 1) / day;
        } catch (ParseException e) {
            Log.e(TAG, "getTimeSub: ", e);
        }
        return 0;
    }

    /**
     * 以当前时间命名的照片文件名（不含后缀），例如 IMG_20190101_120000
     */
    public static String getPhotoFileName() {
        // Quoting IMG makes it literal text, not pattern letters.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }

    /**
     * 毫秒时间戳转 "HH:mm"
     */
    public static String getHourMo(long time) {
        // time is in milliseconds, and the output uses the local time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }
}
