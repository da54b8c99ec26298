/*
 * Shared base for the app's activities. It counts started activities in a static field to detect
 * when the app as a whole returns to the foreground, and at that moment it reports a day-use
 * record with the stored token and the version code. It also tracks whether this activity is
 * resumed, so the progress dialog only appears while the activity is in front, and it keeps at
 * most one such dialog in progressDialog. Subclasses get helpers for the title bar, a two-press
 * exit with a confirm dialog, custom centered toasts and a transparent status bar.
 */
package com.calrovel.yqapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.presenter.requestpresenters.RecordAppDayUseRepter;
import com.calrovel.yqapp.tools.ApkVersionTool;
import com.calrovel.yqapp.tools.BaseTools;
import com.calrovel.yqapp.wight.ActionBarView;
import com.calrovel.yqapp.wight.ColaProgress;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {

    public static final int FRAGMENT_MAIN     = 0x01;
    public static final int FRAGMENT_TWO      = 0x02;
    public static final int FRAGMENT_THREE    = 0x03;
    public static final int FRAGMENT_FOUR     = 0x04;
    public static final int ANIMATION_IN      = 0x01;

    private static final String TAG = "BaseActivity";

    public int CURRENT_FRAGEMNT               =  0;

    /**
     * True between onResume and onPause; disPlayProgress checks it so no dialog is shown for an
     * activity that is not in front.
     */
    public boolean ActiviisRuning           = true;

    /**
     * Shared by every subclass instance: raised in onStart and lowered in onStop, so it counts the
     * app's started activities. A newly opened activity runs onStart before the previous one runs
     * onStop, so switching screens goes 1, 2, 1 and never hits the 0 to 1 case.
     */
    public  static int activityActive              = 0;

    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    protected ActionBarView mActionBarView;
    protected ColaProgress progressDialog;

    private boolean isBackground            = false;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isBackground                        = false;
        activityActive++;
        // Only the 0 to 1 step means the app came to the foreground, so the day-use report is sent
        // once per foreground entry and not on every screen change.
        if(activityActive==1){
            //应用回到前台时需要执行的逻辑
            if(isBackground==false){
                upAddDayUse();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityActive--;
        // Reaching 0 means no activity of the app is started any more.
        if(activityActive==0){
            //应用切换到后台
            isBackground                    = true;
        }
    }

    /**
     * Does nothing when BaseTools reports the app as brought to the background. Otherwise it first
     * reloads the saved user data into UserProfile, so UserProfile.token is current when it is
     * passed to the day-use request with the fixed "2" and "android " arguments and the APK
     * version code.
     */
    public void upAddDayUse(){
        if(BaseTools.isApplicationBroughtToBackground(this)){
        }else{
            UserMsgData.getUserMsg(this);
            RecordAppDayUseRepter recordAppDayUseRepter = new RecordAppDayUseRepter();
            recordAppDayUseRepter.upRecordAppDayUse(UserProfile.token,"2","android ", ApkVersionTool.getVerCodes(this));
        }
    }


    protected void initActionBarView(int id){
        initActionBarView(getResources().getString(id), true);
    }

    protected void initActionBarView(String title){
        initActionBarView(title, true);
    }

    /**
     * Any dialog already shown is dismissed before a new one is created, so progressDialog always
     * refers to the single visible dialog.
     */
    public void disPlayProgress (String content){
        if (ActiviisRuning){
            if (progressDialog != null){
                dismissDialog();
            }
            progressDialog = ColaProgress.show(this, content, true, false, null);
        }
    }

    /**
     * Clearing the field makes a second call do nothing and lets disPlayProgress tell that no
     * dialog is open.
     */
    public void dismissDialog (){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActiviisRuning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActiviisRuning = true;
    }

    /**
     * Needs a view with id title in the current layout, so it must run after setContentView. With
     * isBackBt true the left button finishes this activity; both one-argument overloads pass true.
     */
    protected void initActionBarView(String title, boolean isBackBt){
        mActionBarView = (ActionBarView) findViewById(R.id.title);
        mActionBarView.setTitle(title);
        if (isBackBt){
            mActionBarView.setLeftImg(new ActionBarView.OnLeftButtonClickListener() {
                @Override
                public void onClick(View button) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    /**
     * Needs two presses within 2000 ms. A press at time t with an older exitTime shows the hint
     * and sets exitTime to t; a press at t+1500 opens the confirm dialog, while a press at t+2500
     * only shows the hint again.
     */
    public void twoBack() {
        if(System.currentTimeMillis() - exitTime > 2000){
            Toast.makeText(this, "再按一次推出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            dialog("确定要退出程序吗？");
        }
    }

    /**
     * The positive button closes the dialog and finishes this activity; the negative button only
     * closes the dialog.
     */
    public void dialog(String titleCon){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(titleCon);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * num must not be null. An empty num hides the count view, and any other value is shown with a
     * plus sign, e.g. "5" becomes "+5". The toast uses the title_dialog_view layout centered on
     * screen.
     */
    public void mToast(String num,String name){
        android.widget.Toast toast = new android.widget.Toast(this);

        View toastRoot = View.inflate(this, R.layout.title_dialog_view, null);
        TextView nameText = (TextView) toastRoot.findViewById(R.id.title_dialog_name);
        TextView numText = (TextView) toastRoot.findViewById(R.id.title_dialog_num);

        nameText.setText(name);
        if(!num.equals("")) {
            numText.setText("+" + num);
            numText.setVisibility(View.VISIBLE);
        }else{
            numText.setVisibility(View.GONE);
        }

        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void mToastString(String name){

        android.widget.Toast toast = new android.widget.Toast(this);

        View toastRoot = View.inflate(this, R.layout.title_dialog_view, null);
        TextView nameText = (TextView) toastRoot.findViewById(R.id.title_dialog_name);
        TextView numText = (TextView) toastRoot.findViewById(R.id.title_dialog_num);
        nameText.setText(name);
        numText.setVisibility(View.GONE);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // The first timer shows the toast at once and then every 1000 ms. The second fires once at
        // 1000 ms and cancels the toast and both timers, so the toast stays up for about a second.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run () {
                toast.show();
            }
        };
        timer.schedule(task,0,1000);
        final Timer timerTwo = new Timer();
        TimerTask taskTwo = new TimerTask() {
            @Override
            public void run () {
                toast.cancel();
                timer.cancel();
                timerTwo.cancel();
            }
        };
        timerTwo.schedule(taskTwo,1000);

    }

    /**
     * From KitKat the status and navigation bars are made translucent; newer versions then also
     * make the status bar fully transparent, by one of two routes depending on the SDK level.
     */
    public  void setTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reflection on the framework's internal DecorView field; any exception is
                // ignored, leaving the status bar as the flags above set it.
                Class clazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = clazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop up to before N the translucent status flag is cleared again, so the
            // window draws the bar background itself and can color it transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

}
