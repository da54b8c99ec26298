/*
 * Builds a bottom-anchored dialog where the user sets an expected price with its unit, a quantity
 * with its unit, a total price, and a start and end time, then returns them as a
 * ReleaseNeedPriceSetBean. The nested Builder owns every view and value. setInitViewData and
 * setOnClickListener must be called before onCreate, which inflates the layout, prefills it from
 * the bean and wires up the unit spinner, both date pickers and the confirm button. The confirm
 * button calls the listener only after its checks pass. getResult then reads the fields and fills
 * in defaults for empty ones.
 */
package com.calrovel.yqapp.wight.ui;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ReleaseNeedPriceSetBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.utils.DateUtil;
import com.calrovel.yqapp.utils.StringUtil;
import com.calrovel.yqapp.wight.DateTimeDialogWindowTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * These constructors only pass through to Dialog; the Builder below creates instances with the
 * dialogPriceView theme.
 */
public class ReleaseNeedSetPriceDialog extends Dialog {
    public ReleaseNeedSetPriceDialog(@NonNull Context context) {
        super(context);
    }

    public ReleaseNeedSetPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ReleaseNeedSetPriceDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Holds the views bound in onCreate, so getResult and every listener work only after onCreate
     * has run on this Builder.
     */
    public static class Builder {
        private Context context;
        private Activity activity;
        private EditText wishPriceText;
        private TextView wishPriceUnitText;
        private TextView allPriceText;
        private EditText needNumText;
        private EditText needNumUnitText;
        private TextView startTimeText;
        private TextView endTimeText;
        private ImageView xRightBtn;
        private TextView sureText;
        private com.calrovel.yqapp.impl.OnClickListener onClickListener;
        /**
         * An empty string means no time has been chosen yet. The pickers and the confirm button
         * test for it, and the bean given to setInitViewData can preset both times.
         */
        public String startTimeStr = "";
        public String endTimeStr = "";
        /**
         * Outputs filled in by getResult. wishPriceStr is also set, untrimmed, when the confirm
         * button passes its price check.
         */
        public String wishPriceStr, wishPriceUnitStr, allPriceStr, needNumStr, needNumUnitStr;

        public Builder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public void setOnClickListener(com.calrovel.yqapp.impl.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Inflates the layout, binds the views to this Builder's fields, wires up the listeners
         * and returns the configured dialog without showing it.
         */
        public ReleaseNeedSetPriceDialog onCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater实例


            final ReleaseNeedSetPriceDialog dialog = new ReleaseNeedSetPriceDialog(context, R.style.dialogPriceView);
            View layout = inflater.inflate(R.layout.release_need_setprice_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(layout.getWidth(), layout.getHeight()));

            wishPriceUnitText = (TextView) layout.findViewById(R.id.release_needsetprice_pop_price_unit);
            wishPriceText = (EditText) layout.findViewById(R.id.release_needsetprice_pop_price_edit);
            allPriceText = (TextView) layout.findViewById(R.id.release_needsetprice_pop_allprice_edit);
            needNumText = (EditText) layout.findViewById(R.id.release_needsetprice_pop_kc_edit);
            needNumUnitText = (EditText) layout.findViewById(R.id.release_needsetprice_pop_kcunit_edit);
            startTimeText = (TextView) layout.findViewById(R.id.release_needsetprice_pop_starttime);
            endTimeText = (TextView) layout.findViewById(R.id.release_needsetprice_pop_endtime);
            xRightBtn = (ImageView) layout.findViewById(R.id.release_needsetprice_pop_x_img);
            sureText = (TextView) layout.findViewById(R.id.release_needsetprice_pop_sure);

            StringUtil.setPricePoint(wishPriceText, true);
            // The price field starts at "0" and is disabled, so the user cannot type into it; a
            // bean from setInitViewData can still replace the text. Since "0" is not blank, the
            // confirm button's price check passes unless the bean supplies a blank price.
            wishPriceText.setEnabled(false);
            wishPriceText.setText("0");
            // The bean is read only here, so setInitViewData must be called before onCreate. The
            // stored times are copied from it as well, so the ordering checks compare against the
            // preset values.
            if (releaseNeedPriceSetBean != null) {
                wishPriceUnitText.setText(releaseNeedPriceSetBean.getWishPriceUnitStr());
                wishPriceText.setText(releaseNeedPriceSetBean.getWishPriceStr());
                allPriceText.setText(releaseNeedPriceSetBean.getAllPriceStr());
                needNumUnitText.setText(releaseNeedPriceSetBean.getNeedNumUnitStr());
                needNumText.setText(releaseNeedPriceSetBean.getNeedNumStr());
                startTimeText.setText(releaseNeedPriceSetBean.getStartTimeStr());
                endTimeText.setText(releaseNeedPriceSetBean.getEndTimeStr());
                startTimeStr = releaseNeedPriceSetBean.getStartTimeStr();
                endTimeStr = releaseNeedPriceSetBean.getEndTimeStr();
            }
            xRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Each tap builds a fresh SpinnerPopWindow offering year, month and day, anchored to
            // the unit text. Picking an entry writes the spinner's result into the unit text and
            // closes the spinner.
            wishPriceUnitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //价格单位下拉框
                    List<String> mdata = new ArrayList<>();
                    mdata.add("年");
                    mdata.add("月");
                    mdata.add("天");
                    final SpinnerPopWindow spinnerPopWindow = new SpinnerPopWindow();
                    spinnerPopWindow.createSpinner(activity, mdata);
                    spinnerPopWindow.showPopupWindowText(wishPriceUnitText);
                    spinnerPopWindow.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            wishPriceUnitText.setText(spinnerPopWindow.getResult());
                            spinnerPopWindow.dismiss();
                        }
                    });
                }
            });
            startTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击开始时间
                    // Each tap creates a new picker. The confirm label is registered through
                    // setNegativeButton and the cancel label through setPositiveButton, so the
                    // handlers follow that assignment.
                    final DateTimeDialogWindowTwo.Builder builder = new DateTimeDialogWindowTwo.Builder
                            (context, activity);
                    builder.setTitleMsg("选择开始共享时间");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            String time = builder.result();
                            // Example: a result ending in "14:37" ends in "00:00" after these
                            // steps, because exactly the last five characters are replaced.
                            time = time.substring(0, time.length() - 5);
                            // 去掉最后5位，按00:00处理
                            time = time + "00:00";
                            // The stored start time is replaced only when the pick is accepted, so
                            // startTimeStr always matches the shown text.
                            // Ordering is checked only once an end time exists. The pick is
                            // accepted only when getSecond(start, end) is positive; otherwise the
                            // picker stays open.
                            if (!endTimeStr.equals("")) {
                                long timeBet = DateUtil.getSecond(time, endTimeStr);
                                if (timeBet > 0) {
                                    startTimeStr = time;
                                    startTimeText.setText(time);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                startTimeStr = time;
                                startTimeText.setText(time);
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            // Mirrors the start picker, but titled for the deadline and checked against the stored
            // start time.
            endTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击结束时间
                    final DateTimeDialogWindowTwo.Builder builder = new DateTimeDialogWindowTwo.Builder
                            (context, activity);
                    builder.setTitleMsg("选择截止时间");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            String time = builder.result();
                            time = time.substring(0, time.length() - 5);
                            time = time + "00:00";
                            // Same rule as the start picker: stored and accepted only if no start
                            // exists or getSecond is positive.
                            if (!startTimeStr.equals("")) {
                                // The stored start is passed first and the new pick second, the
                                // same order the start picker and the confirm button use.
                                long timeBet = DateUtil.getSecond(startTimeStr, time);
                                if (timeBet > 0) {
                                    endTimeStr = time;
                                    endTimeText.setText(time);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                endTimeStr = time;
                                endTimeText.setText(time);
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            // Checks run in this order: a non-blank price, a chosen start, a chosen end, then a
            // positive getSecond(start, end). The first check that fails shows its own toast and
            // keeps the dialog open. Only when all pass is the listener called, and it runs before
            // dismiss, so it can still read getResult from the live views. setOnClickListener must
            // have been called, since the listener is invoked directly.
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击确定按钮
                    if (!wishPriceText.getText().toString().trim().isEmpty()) {
                        wishPriceStr = wishPriceText.getText().toString();
                        if (startTimeStr != null && !startTimeStr.equals("")) {
                            if (endTimeStr != null && !endTimeStr.equals("")) {
                                long timeBet = DateUtil.getSecond(startTimeStr, endTimeStr);
                                if (timeBet > 0) {
                                    onClickListener.onClick(v);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity.getApplicationContext(), "截止时间要大于开始时间", Toast
                                            .LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "请先选择截止时间", Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "请先选择开始时间", Toast
                                    .LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "请先填写期望价格", Toast
                                .LENGTH_SHORT).show();
                    }
                }
            });
            // Sets the layout as the content again, then configures the window: full width, height
            // wrapped to the content, anchored at the bottom of the screen.
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            window.setGravity(Gravity.BOTTOM);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Reads the current field texts, trimmed, and fills in defaults: an empty total or price
         * becomes "", an empty quantity "1", an empty quantity unit "个" and an empty price unit
         * "天". Example: a blank quantity with price unit "月" gives needNumStr "1" and
         * wishPriceUnitStr "月". The times come from the stored strings, which stay "" if never
         * chosen. onCreate must have run first, since the views are read here.
         */
        public ReleaseNeedPriceSetBean getResult() {
            if (!allPriceText.getText().toString().trim().isEmpty()) {
                allPriceStr = allPriceText.getText().toString().trim();
            } else {
                allPriceStr = "";
            }
            if (!wishPriceText.getText().toString().trim().isEmpty()) {
                wishPriceStr = wishPriceText.getText().toString().trim();
            } else {
                wishPriceStr = "";
            }
            if (!needNumText.getText().toString().trim().isEmpty()) {
                needNumStr = needNumText.getText().toString().trim();
            } else {
                needNumStr = "1";
            }
            if (!needNumUnitText.getText().toString().trim().isEmpty()) {
                needNumUnitStr = needNumUnitText.getText().toString().trim();
            } else {
                needNumUnitStr = "个";
            }
            if (!wishPriceUnitText.getText().toString().trim().isEmpty()) {
                wishPriceUnitStr = wishPriceUnitText.getText().toString().trim();
            } else {
                wishPriceUnitStr = "天";
            }
            // The arguments follow the bean constructor's order: price, price unit, total,
            // quantity, quantity unit, start, end.
            return new ReleaseNeedPriceSetBean(wishPriceStr,wishPriceUnitStr,allPriceStr,needNumStr,needNumUnitStr,startTimeStr,endTimeStr);
        }
        /**
         * Optional preset read by onCreate. When it is null, the fields keep their layout text and
         * the price stays "0".
         */
        public ReleaseNeedPriceSetBean releaseNeedPriceSetBean;
        public void setInitViewData(ReleaseNeedPriceSetBean releaseNeedPriceSetBean) {
            this.releaseNeedPriceSetBean = releaseNeedPriceSetBean;
        }
    }
}
