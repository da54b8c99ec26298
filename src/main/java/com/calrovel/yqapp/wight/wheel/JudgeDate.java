/*
 * Checks a date string against a SimpleDateFormat pattern with lenient parsing turned off, so
 * out-of-range fields such as month 13 fail instead of rolling over into the next year.
 */
package com.calrovel.yqapp.wight.wheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期字符串校验
 */
public class JudgeDate {

    /**
     * date 能否按 format 严格解析，例如 isDate("2019-01-02 10:30", "yyyy-MM-dd hh:mm") 为true，"" 为false
     */
    public static boolean isDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
