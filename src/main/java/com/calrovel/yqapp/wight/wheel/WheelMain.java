/*
 * Drives five NumberPicker wheels for a date and time found in a view supplied by the caller.
 * initDateTimePicker must run before getTime, because it looks up the pickers and sets their
 * ranges. screenheight must be set before that call for the text size to apply. The year and month
 * wheels share one listener that resizes the day wheel to the selected month.
 */
package com.calrovel.yqapp.wight.wheel;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.calrovel.yqapp.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日时分滚轮：view 中需有 id 为 year、month、day、hour、min 的 NumberPicker
 */
public class WheelMain {
    private static final int START_YEAR = 1990, END_YEAR = 2100;

    private View view;
    private NumberPicker wv_year;
    private NumberPicker wv_month;
    private NumberPicker wv_day;
    private NumberPicker wv_hours;
    private NumberPicker wv_mins;
    /**
     * 屏幕高度，调用 initDateTimePicker 前赋值，滚轮字号按它计算
     */
    public int screenheight;

    public WheelMain(View view) {
        this.view = view;
    }

    /**
     * @param month 从0开始的月份（同 Calendar.MONTH）
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wv_year = initPicker(R.id.year, START_YEAR, END_YEAR, year);
        // Calendar months count from 0 but this wheel shows 1 to 12, so 0 (January) is shown as 1.
        // getMaxDay also takes the 1-based month.
        wv_month = initPicker(R.id.month, 1, 12, month + 1);
        wv_day = initPicker(R.id.day, 1, getMaxDay(year, month + 1), day);
        wv_hours = initPicker(R.id.hour, 0, 23, hour);
        wv_mins = initPicker(R.id.min, 0, 59, minute);

        // 年、月变化时调整当月天数
        NumberPicker.OnValueChangeListener dayRangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Example: with the day at 31 and the year 2019, moving the month to 2 sets the
                // day maximum to 28. NumberPicker then pulls the current value down to the new
                // maximum, so getTime never gives 2019-02-31.
                wv_day.setMaxValue(getMaxDay(wv_year.getValue(), wv_month.getValue()));
            }
        };
        wv_year.setOnValueChangedListener(dayRangeListener);
        wv_month.setOnValueChangedListener(dayRangeListener);
    }

    private NumberPicker initPicker(int id, int min, int max, int value) {
        NumberPicker picker = view.findViewById(id);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        if (id != R.id.year) {
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
        }
        // setTextSize on NumberPicker exists only from API 29 (Q), which is why the version check
        // is needed. The size is 3 pixels per whole hundred pixels of height: 2340 / 100 = 23, and
        // 23 × 3 gives 69 pixels.
        if (screenheight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize((screenheight / 100) * 3);
        }
        return picker;
    }

    private int getMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields, so only the year, the month and day 1 are set.
        // getActualMaximum then gives 29 for February 2020 and 28 for February 2019.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 选中的时间，格式 "yyyy-MM-dd HH:mm"
     */
    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", wv_year.getValue(), wv_month.getValue(),
                wv_day.getValue(), wv_hours.getValue(), wv_mins.getValue());
    }
}
