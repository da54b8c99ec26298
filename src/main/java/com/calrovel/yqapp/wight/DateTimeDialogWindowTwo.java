/*
 * Builds a date-and-time picker dialog anchored to the bottom of the screen. create inflates
 * timepicker_two, gives it to a WheelMain with the screen height from ScreenInfo, and starts the
 * wheels at the current date and time. Before create, callers set a title and optional positive
 * and negative buttons. A button with null text is hidden, and a button with text but no listener
 * is shown but does nothing. result reads the chosen time from the WheelMain that create stored,
 * so it only works after create on the same builder.
 */
package com.calrovel.yqapp.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.wight.wheel.JudgeDate;
import com.calrovel.yqapp.wight.wheel.ScreenInfo;
import com.calrovel.yqapp.wight.wheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//底部、左右对齐
public class DateTimeDialogWindowTwo extends Dialog {
    public DateTimeDialogWindowTwo(@NonNull Context context) {
        super(context);
    }

    public DateTimeDialogWindowTwo(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DateTimeDialogWindowTwo(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        /**
         * Only the two-argument constructor sets this; the one-argument constructor leaves it
         * null, and create passes it to ScreenInfo unchanged.
         */
        private Activity activity;
        private String positiveButtonText;
        private String negativeButtonText;
        private View timepickerview;
        private WheelMain wheelMain;
        /**
         * Each listener gets the dialog itself and the matching DialogInterface button constant.
         */
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        private String titleMsg = "";
        private TextView tv;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Unlike the other setters this returns void and cannot be chained; create reads titleMsg
         * once, so it must be called before create.
         */
        public void setTitleMsg(String titleMsg) {
            this.titleMsg = titleMsg;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The wheels pick no seconds, so the current clock second is added and padded to two
         * digits: second 7 gives ":07" and second 42 gives ":42". wheelMain is null until create
         * runs.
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
        public DateTimeDialogWindowTwo create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final DateTimeDialogWindowTwo dialog = new DateTimeDialogWindowTwo(context, R.style.dialogPriceView);
            View layout = inflater.inflate(R.layout.timepicker_two, null);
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
            // Calendar.MONTH is zero-based, so January is passed to initDateTimePicker as 0.
            int month = calendar.get(Calendar.MONTH);
            if (month < 10) {
                month = Integer.parseInt("0" + month);
            }
            int day = calendar.get(Calendar.DATE);
            if (day < 10) {
                day = Integer.parseInt("0" + day);
            }
            // HOUR_OF_DAY is the 0 to 23 hour, so 3 PM is passed as 15.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            wheelMain.initDateTimePicker(year, month, day, hour, minute);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView titleTv = (TextView) layout.findViewById(R.id.timePicker_select_title);
            titleTv.setText(titleMsg);

            // The positive and negative buttons share the same rule: null text hides the view with
            // GONE, and text without a listener leaves it visible with no click handler.
            if (positiveButtonText != null) {
                TextView tv = ((TextView) layout.findViewById(R.id.positiveButton_two));
                tv.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton_two))
                            .setOnClickListener(new View.OnClickListener() {
                                // Unlike AgainSureDialogWindow, a tap here does not dismiss the
                                // dialog; the listener must do that itself.
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else
                ((TextView) layout.findViewById(R.id.positiveButton_two))
                        .setVisibility(View.GONE);
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton_two))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton_two))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else
                ((TextView) layout.findViewById(R.id.negativeButton_two))
                        .setVisibility(View.GONE);
            dialog.setContentView(layout);
            // The window spans the full width, wraps its height, and its gravity pins it to the
            // bottom edge.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            window.setGravity(Gravity.BOTTOM);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

    }
}
