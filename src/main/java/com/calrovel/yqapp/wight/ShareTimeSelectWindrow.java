/*
 * Builds a date-and-time picker dialog from share_timepicker. create gives the layout to a
 * WheelMain with the screen height from ScreenInfo, starts the wheels at the current date and
 * time, and sets the window width to 90% of the activity's display width. The builder returns a
 * DateTimeDialogWindrow rather than this class and has no title or button setters, so it attaches
 * no click handlers. result returns the chosen time plus the current second, and only after
 * create.
 */
package com.calrovel.yqapp.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.wight.wheel.JudgeDate;
import com.calrovel.yqapp.wight.wheel.ScreenInfo;
import com.calrovel.yqapp.wight.wheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShareTimeSelectWindrow extends Dialog {
    public ShareTimeSelectWindrow(Context context) {
        super(context);
    }

    public ShareTimeSelectWindrow(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * create reads display metrics through this field, so the builder must come from the
         * two-argument constructor; with the one-argument constructor, create throws a
         * NullPointerException.
         */
        private Activity activity;
        private WheelMain wheelMain;
        private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        /**
         * Works as in DateTimeDialogWindowTwo: the wheel time plus the clock's current second,
         * padded to two digits.
         */
        public String result() {
            int newSecond = Calendar.getInstance().get(Calendar.SECOND);
            String secondStr;
            if (newSecond > 9) {
                secondStr = "" + newSecond;
            } else {
                secondStr = "0" + newSecond;
            }
            return wheelMain.getTime() + ":" + secondStr;
        }
        public DateTimeDialogWindrow create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final DateTimeDialogWindrow dialog = new DateTimeDialogWindrow(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.share_timepicker, null);
            ScreenInfo screenInfo = new ScreenInfo(activity);
            wheelMain = new WheelMain(layout);
            wheelMain.screenheight = screenInfo.getHeight();
            Calendar calendar = Calendar.getInstance();
            if (JudgeDate.isDate("", "yyyy-MM-dd hh:mm")) {
                try {
                    calendar.setTime(dateFormat.parse(""));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            if (month < 10) {
                month = Integer.parseInt("0" + month);
            }
            int day = calendar.get(Calendar.DATE);
            if (day < 10) {
                day = Integer.parseInt("0" + day);
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            wheelMain.initDateTimePicker(year, month, day, hour, minute);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int h = dm.heightPixels;
            int w = dm.widthPixels;
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // The cast truncates, so a 1080-pixel-wide display gives 972 and a 1079-pixel one
            // gives 971.
            p.width=(int)(w*0.9);//宽为窗口的0.9
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

    }
}
