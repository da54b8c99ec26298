/*
 * Builds a bottom-anchored form dialog for a price set: price, old price, deposit, the kc count
 * and unit, a minimum share time with its unit, and a start and end time. The Builder takes an
 * optional ReleaseSNPriceSetBean and a classify id, and onCreate inflates the layout, fills the
 * widgets, and wires one listener per control. The two time pickers and the confirm button share
 * startTimeStr and endTimeStr. Confirm checks price, deposit and both times in turn before it
 * hands off to the outside listener, and getResult reads every widget back into a new bean.
 * setInitViewData only takes effect if called before onCreate, and getResult only works after
 * onCreate has bound the views.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ReleaseSNPriceSetBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.utils.DateUtil;
import com.calrovel.yqapp.utils.StringUtil;
import com.calrovel.yqapp.wight.DateTimeDialogWindowTwo;

import java.util.ArrayList;
import java.util.List;

public class ReleaseShareSetPriceDialog  extends Dialog {


    public ReleaseShareSetPriceDialog(@NonNull Context context) {
        super(context);
    }

    public ReleaseShareSetPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ReleaseShareSetPriceDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the inputs gathered before the dialog exists, and the widget references onCreate
     * binds, so getResult can read the form after the dialog is built.
     */
    public static class Builder {
        private Context context;
        /**
         * Called by the confirm button only after every check passes, and called with no null
         * check, so it must be set before the user can tap confirm.
         */
        public com.calrovel.yqapp.impl.OnClickListener onClickListener;

        private EditText priceEdit;
        private TextView priceUnitSpinner;
        private EditText oldPriceEdit;
        private EditText depositEdit;
        private EditText kcNumEdit;
        private EditText kcUnitDeit;
        private EditText shareTime;
        private TextView shareTimeSpinner;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView sureText;
        private ImageView xImgBtn;
        private LinearLayout priceUnitLayout;
        private LinearLayout shareTimeUnitLayout;
        private Activity activity;

        /**
         * Scratch copies of widget text that getResult refills on every call; the confirm handler
         * also writes the three price strings, but getResult overwrites them before use.
         */
        private String priceStr;
        private String priceUnitStr;
        private String oldPriceStr;
        private String depositStr;
        private String kcNumStr;
        private String kcUnitStr;
        private String shareTimeStr;
        private String shareTimeUnitStr;
        /**
         * An empty string means no time has been accepted yet; the pickers and confirm test for
         * exactly "" to tell the unset case apart.
         */
        private String startTimeStr="";
        private String endTimeStr="";

        /**
         * Stays null unless setInitViewData is called, in which case onCreate copies its values
         * into the widgets.
         */
        private ReleaseSNPriceSetBean releaseSNPriceSetBean = null;
        /**
         * Compared against "15" each time the price-unit control is tapped, so it can be set
         * before or after onCreate; the default "" never matches.
         */
        private String calssIfyID = "";

        /**
         * context is used to inflate the layout, build the dialog and show some toasts; activity
         * is handed to the spinner popups and date pickers and supplies the application context
         * for confirm's toasts.
         */
        public Builder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        /**
         * Only read when the price-unit control is tapped, not at build time.
         */
        public void setClassifId(String id) {
            this.calssIfyID = id;
        }

        public void setOnClickListener(com.calrovel.yqapp.impl.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Read once in onCreate, so a bean set after onCreate never reaches the widgets.
         */
        public void setInitViewData(ReleaseSNPriceSetBean bean) {
            this.releaseSNPriceSetBean = bean;
        }

        /**
         * Each call creates a new dialog and rebinds every widget field to the new layout, so
         * getResult always reads the most recently built dialog.
         */
        public ReleaseShareSetPriceDialog onCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ReleaseShareSetPriceDialog dialog = new ReleaseShareSetPriceDialog(context, R.style.dialogPriceView);
            View layout = inflater.inflate(R.layout.releasee_setprice_popwindow_view, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(layout.getWidth(), layout.getHeight()));

            priceEdit = (EditText) layout.findViewById(R.id.release_setprice_pop_price_edit);
            priceUnitSpinner = (TextView) layout.findViewById(R.id.release_setprice_pop_price_spinner);
            oldPriceEdit = (EditText) layout.findViewById(R.id.release_setprice_pop_oldprice_edit);
            depositEdit = (EditText) layout.findViewById(R.id.release_setprice_pop_deposit_edit);
            kcNumEdit = (EditText) layout.findViewById(R.id.release_setprice_pop_kc_edit);
            kcUnitDeit = (EditText) layout.findViewById(R.id.release_setprice_pop_kcunit_edit);
            shareTime = (EditText) layout.findViewById(R.id.release_setprice_pop_sharetime_edit);
            shareTimeSpinner = (TextView) layout.findViewById(R.id.release_setprice_pop_sharetime_spinner);
            startTimeText = (TextView) layout.findViewById(R.id.release_setprice_pop_starttime);
            endTimeText = (TextView) layout.findViewById(R.id.release_setprice_pop_endtime);
            sureText = (TextView) layout.findViewById(R.id.release_setprice_pop_sure);
            xImgBtn = (ImageView) layout.findViewById(R.id.release_setprice_pop_x_img);
            priceUnitLayout = (LinearLayout) layout.findViewById(R.id.release_setprice_pop_price_layout);
            shareTimeUnitLayout = (LinearLayout) layout.findViewById(R.id.release_setprice_pop_sharetime_layout);
            // Each money field gets the same StringUtil setup before it is disabled and given
            // default text.
            StringUtil.setPricePoint(priceEdit,true);
            StringUtil.setPricePoint(oldPriceEdit,true);
            StringUtil.setPricePoint(depositEdit,true);
            // The three money fields cannot be edited and start as "0", so confirm's non-empty
            // checks on price and deposit pass unless the bean supplies blank text.
            priceEdit.setEnabled(false);
            oldPriceEdit.setEnabled(false);
            depositEdit.setEnabled(false);
            priceEdit.setText("0");
            oldPriceEdit.setText("0");
            depositEdit.setText("0");
            // With a bean, every widget takes the bean's value, and the two time strings are also
            // stored, so confirm and getResult treat the bean's times as already chosen.
            if (releaseSNPriceSetBean != null)
            {
                priceEdit.setText(releaseSNPriceSetBean.getPrice());
                priceUnitSpinner.setText(releaseSNPriceSetBean.getPriceUnit());
                oldPriceEdit.setText(releaseSNPriceSetBean.getOldPrice());
                depositEdit.setText(releaseSNPriceSetBean.getDeposit());
                kcNumEdit.setText(releaseSNPriceSetBean.getKcNum());
                kcUnitDeit.setText(releaseSNPriceSetBean.getKcUnit());
                shareTime.setText(releaseSNPriceSetBean.getMinShareTime());
                shareTimeSpinner.setText(releaseSNPriceSetBean.getMinShareTimeUnit());
                startTimeText.setText(releaseSNPriceSetBean.getStartTime());
                endTimeText.setText(releaseSNPriceSetBean.getEndTime());
                startTimeStr = releaseSNPriceSetBean.getStartTime();
                endTimeStr = releaseSNPriceSetBean.getEndTime();
            }
            // The close icon only dismisses, and the outside listener is not called.
            xImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The unit list of year, month and day is rebuilt on each tap, and a fresh popup is
            // created every time.
            priceUnitSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<String> mdata = new ArrayList<>();
                    mdata.add("年");
                    mdata.add("月");
                    mdata.add("天");
                    // Only the classify id "15" opens the unit popup; any other id, including the
                    // default "", shows a toast and leaves the label unchanged.
                    if (calssIfyID.equals("15")){
                        final SpinnerPopWindow spinnerPopWindow = new SpinnerPopWindow();
                        spinnerPopWindow.createSpinner(activity, mdata);
                        spinnerPopWindow.showPopupWindowText(priceUnitSpinner);
                        // The chosen text goes straight into the label, and getResult later reads
                        // it from there as the price unit.
                        spinnerPopWindow.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos) {
                                priceUnitSpinner.setText(spinnerPopWindow.getResult());
                                spinnerPopWindow.dismiss();
                            }
                        });
                    }else {
                        Toast.makeText(context, "只有技能服务类型的才可以选择单位", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Unlike the price unit, the share-time unit popup opens for any classify id, with the
            // same three-item list.
            shareTimeSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<String> mdata = new ArrayList<>();
                    mdata.add("年");
                    mdata.add("月");
                    mdata.add("天");

                    final SpinnerPopWindow spinnerPopWindow = new SpinnerPopWindow();
                    spinnerPopWindow.createSpinner(activity, mdata);
                    spinnerPopWindow.showPopupWindowText(shareTimeSpinner);
                    spinnerPopWindow.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            shareTimeSpinner.setText(spinnerPopWindow.getResult());
                            spinnerPopWindow.dismiss();
                        }
                    });

                }
            });


            startTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new picker is built on every tap, so nothing carries over from a previous
                    // pick except what is stored in startTimeStr.
                    final DateTimeDialogWindowTwo.Builder builder = new DateTimeDialogWindowTwo.Builder(
                            context, activity);
                    builder.setTitleMsg("选择开始共享时间");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String time = builder.result();
                            // Replaces the last five characters of the picker result with "00:00",
                            // so a value ending in 14:37 ends in 00:00 instead; the result must
                            // have at least five characters or substring throws.
                            time = time.substring(0, time.length() - 5) + "00:00";
                            // This is stored only when the order check passes, so startTimeStr
                            // and the label stay in step. The confirm button then validates the
                            // stored value.
                            if (!endTimeStr.equals("")){
                                // Ordering is checked only when an end time already exists, and
                                // only a positive DateUtil.getSecond result, with start first and
                                // end second, is accepted.
                                long timeBet = DateUtil.getSecond(time,endTimeStr);
                                if (timeBet >0){
                                    startTimeStr = time;
                                    startTimeText.setText(time);
                                    dialog.dismiss();
                                }else {
                                    Toast.makeText(activity, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                startTimeStr = time;
                                startTimeText.setText(time);
                                dialog.dismiss();
                            }

                        }

                    });
                    // Cancel only closes the picker; startTimeStr and the label keep their earlier
                    // values.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            endTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DateTimeDialogWindowTwo.Builder builder = new DateTimeDialogWindowTwo.Builder(
                            context, activity);
                    builder.setTitleMsg("选择截止时间");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String time = builder.result();
                            // Same truncation as the start picker: the last five characters become
                            // "00:00".
                            time = time.substring(0, time.length() - 5) + "00:00";
                            // As with the start, the value is stored only when the order check
                            // passes; otherwise the picker stays open.
                            if (!startTimeStr.equals("")){
                                // The argument order matches the start picker, start first and end
                                // second, so both sides reject the same pairs.
                                long timeBet = DateUtil.getSecond(startTimeStr,time);
                                if (timeBet >0){
                                    endTimeStr = time;
                                    endTimeText.setText(time);
                                    dialog.dismiss();
                                }else {
                                    Toast.makeText(activity, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
                                }
                            }else {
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

            // Checks run in a fixed order (price, deposit, start, end, then order), and the first
            // one that fails shows its toast and stops, so at most one message appears per tap.
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!priceEdit.getText().toString().trim().isEmpty()){
                        priceStr = priceEdit.getText().toString().trim();
                        // Old price is copied without any emptiness check, since it is not
                        // required for confirm.
                        oldPriceStr = oldPriceEdit.getText().toString().trim();
                        if (!depositEdit.getText().toString().trim().isEmpty()){
                            depositStr = depositEdit.getText().toString().trim();
                            if (!startTimeStr.equals("") && startTimeStr!=null){
                                if (!endTimeStr.equals("") && endTimeStr!=null){
                                    // Checked again here because a bean can supply a pair that
                                    // neither picker ever validated.
                                    long timeBet = DateUtil.getSecond(startTimeStr,endTimeStr);
                                    if (timeBet >0){
                                        // The outside listener runs before dismiss, while the
                                        // widgets still hold the form's values, so getResult can
                                        // be called from inside it.
                                        onClickListener.onClick(v);
                                        dialog.dismiss();
                                    }else {
                                        Toast.makeText(activity.getApplicationContext(),"截止时间要大于开始时间" , Toast.LENGTH_SHORT).show();
                                    }

                                }else {
                                    Toast.makeText(activity.getApplicationContext(), "请先选择截止时间", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(activity.getApplicationContext(), "请先选择开始时间", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(activity.getApplicationContext(), "请先填写押金", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(activity.getApplicationContext(), "请先填写价格", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The same inflated layout becomes the dialog's content before the window attributes
            // are set.
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Full width, content height, and bottom gravity make the form sit as a sheet along
            // the bottom edge of the screen.
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
            // setCancelable(false) runs before setCanceledOnTouchOutside(true), so the
            // touch-outside setting is the one applied last.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }

        /**
         * Every text widget is trimmed, and blank or whitespace-only text becomes "", so none of
         * the eight widget-backed fields in the bean is null; the two times come from the stored
         * strings, not the labels, so they hold only accepted picks or bean values.
         */
        public ReleaseSNPriceSetBean getResult(){
            // The price unit is whatever text the label shows, either the bean's value or the last
            // popup choice.
            if (!priceUnitSpinner.getText().toString().trim().isEmpty()){
                priceUnitStr = priceUnitSpinner.getText().toString().trim();
            }else {
                priceUnitStr = "";
            }

            if (!priceEdit.getText().toString().trim().isEmpty()){
                priceStr = priceEdit.getText().toString().trim();
            }else {
                priceStr = "";
            }

            if (!oldPriceEdit.getText().toString().trim().isEmpty()){
                oldPriceStr = oldPriceEdit.getText().toString().trim();
            }else {
                oldPriceStr = "";
            }

            if (!depositEdit.getText().toString().trim().isEmpty()){
                depositStr = depositEdit.getText().toString().trim();
            }else {
                depositStr = "";
            }

            if (!kcNumEdit.getText().toString().trim().isEmpty()){
                kcNumStr = kcNumEdit.getText().toString().trim();
            }else {
                kcNumStr = "";
            }

            if (!kcUnitDeit.getText().toString().trim().isEmpty()){
                kcUnitStr = kcUnitDeit.getText().toString().trim();
            }else {
                kcUnitStr = "";
            }

            if (!shareTime.getText().toString().trim().isEmpty()){
                shareTimeStr = shareTime.getText().toString().trim();
            }else {
                shareTimeStr = "";
            }

            if (!shareTimeSpinner.getText().toString().trim().isEmpty()){
                shareTimeUnitStr = shareTimeSpinner.getText().toString().trim();
            }else {
                shareTimeUnitStr = "";
            }

            // A new bean is built on every call, so changing it does not affect the dialog, and
            // calling getResult twice gives two separate objects.
            return new ReleaseSNPriceSetBean(priceStr, priceUnitStr,
                    oldPriceStr,depositStr,kcNumStr,kcUnitStr,shareTimeStr,
                    shareTimeUnitStr,startTimeStr,endTimeStr);
        }

    }
}
