/*
 * Builds a bottom popup in which the user picks an item quantity and a share start and end time,
 * then confirms. Callers fill the header texts and the allowed time window with setInitViewData,
 * register the confirm callback with setNowShareOnClickListener, then call showPopupWindow. The
 * start and end buttons both read the one embedded wheel picker, cut the pick down to the hour,
 * check it against the allowed window and, once both ends exist, store a positive duration in
 * dayNum. The confirm button calls back only when both times are set and dayNum is positive; the
 * caller then reads selectStartTime, selectEndTime, allRentDay and getNumResult.
 */
package com.calrovel.yqapp.wight.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.utils.DateUtil;
import com.calrovel.yqapp.wight.wheel.JudgeDate;
import com.calrovel.yqapp.wight.wheel.ScreenInfo;
import com.calrovel.yqapp.wight.wheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 共享物品设置弹窗：选择数量、共享开始/结束时间
 */
public class ShareGoodsSetPopupWindrow extends PopupWindow implements View.OnClickListener {
    /**
     * view is the included picker layout handed to WheelMain; contentView is the popup root and
     * also the anchor passed to showAtLocation.
     */
    private View view, contentView;
    private Activity activity;
    private TextView cancelBtn, nowShareText;
    private ImageView userImg;
    private TextView dayPriceText;
    private TextView depositText;
    private TextView ckNumText;
    private TextView minusTextBtn, addTextBtn;
    private TextView numText;
    private TextView startTimeBtn;
    private TextView endTimeBtn;
    private TextView shareDayNumText;
    /**
     * One picker serves both time buttons, so the user sets the wheel and then taps start or end
     * to capture its current value.
     */
    private WheelMain wheelMain;
    private View.OnClickListener onNowShareClickListener, onStartTimeClickListener, onEndTimeClickListener;
    /**
     * The allowed window from setInitViewData; both stay null until that call, and each time
     * button compares its pick against one of them, so setInitViewData must run before either
     * button is tapped.
     */
    private String shareStartTime, shareEndTime;
    private TextView timeRangeText;

    public View.OnClickListener onClickListener;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    /**
     * Kept at 1 or more by onClick.
     */
    private int numInt = 1; //出租物品数量
    /**
     * -999 means no duration has been computed yet; it is replaced only by a positive count from
     * DateUtil.getTimeSub once both ends are chosen.
     */
    private long dayNum = -999L; //共计天数
    /**
     * An empty string means that end has not been accepted yet; the listeners test for it with
     * equals(""). priceUnit holds daypriceUnit from setInitViewData and is passed to every
     * getTimeSub call.
     */
    private String startTimeStr = "",  //开始时间
            endTimeStr = "", priceUnit = "";

    @SuppressLint("WrongViewCast")
    public ShareGoodsSetPopupWindrow(final Activity activity) {
        // 导入布局
        this.activity = activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.shares_goods_set_view, null);

        cancelBtn = (TextView) contentView.findViewById(R.id.sgs_right_x);
        userImg = (ImageView) contentView.findViewById(R.id.sgs_user_img);
        dayPriceText = (TextView) contentView.findViewById(R.id.sgs_day_price);
        depositText = (TextView) contentView.findViewById(R.id.sgs_deposit);
        ckNumText = (TextView) contentView.findViewById(R.id.sgs_ck_num);
        minusTextBtn = (TextView) contentView.findViewById(R.id.sgs_minus_btn);
        addTextBtn = (TextView) contentView.findViewById(R.id.sgs_add_btn);
        numText = (TextView) contentView.findViewById(R.id.sgs_num_text);
        startTimeBtn = (TextView) contentView.findViewById(R.id.sgs_share_start_time);
        endTimeBtn = (TextView) contentView.findViewById(R.id.sgs_share_end_time);
        shareDayNumText = (TextView) contentView.findViewById(R.id.sgs_day_num);
        nowShareText = (TextView) contentView.findViewById(R.id.sgs_share_btn);

        // The included layout that holds the wheel views; WheelMain is built on it below.
        view = contentView.findViewById(R.id.share_timepicker_include);
        timeRangeText = (TextView) contentView.findViewById(R.id.sgs_share_time_range);
        // initData attaches listeners to the views looked up above, so it must stay after those
        // findViewById calls.
        initData();
        ScreenInfo screenInfo = new ScreenInfo(activity);
        wheelMain = new WheelMain(view);
        wheelMain.screenheight = screenInfo.getHeight();

        // Starts at the current time; the branch below replaces it only when the check accepts and
        // the parse succeeds, and a ParseException leaves the current time in place.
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
        if (month < 10){
            month = Integer.parseInt("0"+month);
        }
        int day = calendar.get(Calendar.DATE);
        if (day < 10){
            day = Integer.parseInt("0"+day);
        }
        // HOUR_OF_DAY gives 0 to 23, so the wheel opens on the 24-hour clock hour.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, hour, minute);

        // 获取屏幕的高宽
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.sharePopuAnimation);
    }

    public void initData() {
        cancelBtn.setOnClickListener(this);
        nowShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both ends must have been accepted by their buttons before the duration is even
                // looked at.
                if (startTimeStr.equals("") || endTimeStr.equals("")) {
                    Toast.makeText(activity, "请选择开始/结束共享时间", Toast.LENGTH_SHORT).show();
                }
                else {
                    // onNowShareClickListener is called without a null check, so
                    // setNowShareOnClickListener must be called before the user can confirm.
                    if (dayNum > 0) {
                        onNowShareClickListener.onClick(view);
                    }
                    else {
                        Toast.makeText(activity, "共享时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        addTextBtn.setOnClickListener(this);
        minusTextBtn.setOnClickListener(this);
        startTimeBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onClick(View view) {

                // The appended seconds are always two digits, so dropping the last five characters
                // removes ":ss" plus the picker's last two characters; when the picker text ends
                // in a two-digit minute, "... 14:35" becomes "... 14:35:07" and then "...
                // 14:00:00", the pick truncated to the hour.
                String time = startTimeresult();
                time = time.substring(0, (time.length() - 5)) + "00:00";

                // The value is stored, like the button text, only once it passes the checks
                // below; a rejected pick leaves the earlier start and duration.
                // shareStartTime comes from setInitViewData. The picked start must not be earlier
                // than it.
                if (DateUtil.getSecond(shareStartTime, time) >= 0) {
                    // With an end already stored, the count from getTimeSub for this start, that
                    // end and priceUnit must be positive; otherwise the toast shows and
                    // startTimeStr, the button text and dayNum keep their earlier values.
                    if (!endTimeStr.equals("")) {
                        long num = DateUtil.getTimeSub(time, endTimeStr, priceUnit);
                        if (num>0) {
                            dayNum = num;
                            startTimeStr = time;
                            shareDayNumText.setText(String.format(activity.getResources().getString(R.string.share_day_num), dayNum));
                            startTimeBtn.setText(time);
                        }
                        else{
                            Toast.makeText(activity, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // No end yet, so there is no span to check and dayNum is left as it was.
                        startTimeStr = time;
                        startTimeBtn.setText(time);
                    }
                }
                else {
                    Toast.makeText(activity, "开始时间超出了共享开始时间", Toast.LENGTH_SHORT).show();
                }
            }
        });

        endTimeBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onClick(View view) {

                // Same hour truncation as the start button; since both read the one wheel, the end
                // is whatever the wheel shows when this button is tapped.
                String time = endTimeresult();
                time = time.substring(0, (time.length() - 5)) + "00:00";

                // Stored with the button text once it passes the checks, like the start time.
                // The picked end must not be later than shareEndTime from setInitViewData.
                if (DateUtil.getSecond(time, shareEndTime) >= 0) {

                    // With a start already stored, the span runs from startTimeStr to this pick; a
                    // count of zero or less is rejected and leaves the earlier end and dayNum.
                    if (!startTimeStr.equals("")) {
                        long num = DateUtil.getTimeSub(startTimeStr, time, priceUnit);
                        if (num>0){
                            dayNum = num;
                            endTimeStr = time;
                            shareDayNumText.setText(String.format(activity.getResources().getString(R.string.share_day_num), dayNum));
                            endTimeBtn.setText(time);
                        }else {
                            Toast.makeText(activity, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // No start yet, so the end is stored without computing a duration.
                        endTimeStr = time;
                        endTimeBtn.setText(time);
                    }
                }
                else {
                    Toast.makeText(activity, "结束时间超出了共享结束时间", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Returns "" until a start pick passes the checks in its button listener.
     */
    public String selectStartTime() {
        return startTimeStr;
    }

    /**
     * Returns "" until an end pick passes the checks in its button listener.
     */
    public String selectEndTime() {
        return endTimeStr;
    }

    /**
     * Stores the price unit and the allowed window that the time buttons later check against, then
     * fills the header views; dayprice, deposit and cknum are only shown, never stored.
     */
    public void setInitViewData(String nameurl, String dayprice, String daypriceUnit, String deposit, String cknum, String cknumUnit, String shareStartTime, String shareEndTime) {
        priceUnit = daypriceUnit;
        this.shareStartTime = shareStartTime;
        this.shareEndTime = shareEndTime;

        // A null or empty URL skips the Glide load, leaving the image view as the layout defines
        // it.
        if (nameurl != null && !nameurl.equals("")) {
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .transform(new GlideRoundTransform(activity, 4));
            Glide.with(activity).load(nameurl).apply(requestOptions)
                    .into(userImg);
        }
        dayPriceText.setText(String.format(activity.getResources().getString(R.string.price_str_str), dayprice, daypriceUnit));
        depositText.setText(String.format(activity.getResources().getString(R.string.deposit), deposit));
        ckNumText.setText(String.format(activity.getResources().getString(R.string.share_kc_num), cknum, cknumUnit));
        // Shows the same two bounds that the start and end picks are compared with.
        timeRangeText.setText(String.format(activity.getResources().getString(R.string.time_range), shareStartTime, shareEndTime));
    }

    /**
     * 设置立即共享点击回调
     *
     * @param onClickListener 点击回调
     */
    public void setNowShareOnClickListener(View.OnClickListener onClickListener) {
        this.onNowShareClickListener = onClickListener;
    }

    public void setOnStartTimeClickListener(View.OnClickListener onStartTimeClickListener) {
        this.onStartTimeClickListener = onStartTimeClickListener;
    }

    public void setOnEndTimeClickListener(View.OnClickListener onEndTimeClickListener) {
        this.onEndTimeClickListener = onEndTimeClickListener;
    }

    /**
     * Returns dayNum as a double; it is -999.0 until both times have been accepted, so read it
     * only after the confirm callback.
     */
    public double allRentDay(){
        return Math.ceil(Double.parseDouble(dayNum+""));
    }
    /**
     * Always 1 or more, since the minus button stops at 1.
     */
    public int getNumResult() {
        return numInt;
    }

    /**
     * Appends the current clock second, zero-padded to two digits, to the wheel's text; for a
     * second of 7 it appends ":07". The start listener then cuts these characters off again.
     */
    public String startTimeresult() {

        int newSecond = Calendar.getInstance().get(Calendar.SECOND);

        String  secondStr;
        if (newSecond > 9) {
            secondStr = newSecond + "";
        }
        else {
            secondStr = "0" + newSecond;
        }
        return wheelMain.getTime() + ":" + secondStr;
    }


    /**
     * Builds its result exactly like startTimeresult from the same wheel.
     */
    public String endTimeresult() {

        int newSecond =  Calendar.getInstance().get(Calendar.SECOND);

        String  secondStr;
        if (newSecond > 9) {
            secondStr = newSecond + "";
        }
        else {
            secondStr = "0" + newSecond;
        }
        return wheelMain.getTime() + ":" + secondStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // No upper limit is applied to the quantity here.
            case R.id.sgs_add_btn:
                numInt++;
                numText.setText(numInt + "");
                break;
            // At 1 the count stays at 1, but the text is still rewritten.
            case R.id.sgs_minus_btn:
                if (numInt > 1) {
                    numInt--;
                }
                numText.setText(numInt + "");
                break;
            case R.id.sgs_right_x:
                dismiss();
                break;
        }

    }

    /**
     * Toggles: shows the popup at the bottom when hidden, otherwise dismisses it.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            this.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
