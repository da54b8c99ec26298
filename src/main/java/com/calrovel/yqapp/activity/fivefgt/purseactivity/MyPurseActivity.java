/*
 * Loads the logged-in user's purse balance, shows it, and routes taps to the withdraw,
 * trade-detail and deposit screens. onCreate binds the views and sends a signed balance request
 * through MyPurseMsgRePter. The answer comes back asynchronously through getBalanceMsg or
 * getBaseImpl. The received balance is kept in balanceBean and passed as a serializable extra to
 * the withdraw and deposit screens. Code 1102 opens the login screen for request 98, and
 * onActivityResult reloads user data when that screen returns 100.
 */
package com.calrovel.yqapp.activity.fivefgt.purseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.BalanceBean;
import com.calrovel.yqapp.impl.BalanceMsgImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.presenter.requestpresenters.purse.MyPurseMsgRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

public class MyPurseActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener
,BalanceMsgImpl{

    private static final String TAG = "MyPurseActivity";

    private ImageView backBtn;
    private TextView detailsBtn;
    private TextView allCashText;
    private TextView canCashText;
    private TextView depositText;
    private RelativeLayout wCashLayout;
    private RelativeLayout depositLayout;

    /**
     * Latest balance delivered by getBalanceMsg. It stays null until the request answers, and it
     * is set back to null when the answer carries no bean.
     */
    private BalanceBean balanceBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_purse_activity);
        singleBtrBg(R.color.red_bg);

        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView)findViewById(R.id.my_purse_activity_back);
        detailsBtn = (TextView)findViewById(R.id.my_purse_activity_details);
        allCashText = (TextView)findViewById(R.id.my_purse_activity_all_cash);
        canCashText = (TextView)findViewById(R.id.my_purse_activity_wcash);
        depositText = (TextView)findViewById(R.id.my_purse_activity_deposit);
        wCashLayout = (RelativeLayout)findViewById(R.id.my_purse_activity_wcash_layout);
        depositLayout = (RelativeLayout)findViewById(R.id.my_purse_activity_deposit_layout);

        // All four clickable views share this activity as their listener, so onClick dispatches on
        // the view id.
        backBtn.setOnClickListener(this);
        wCashLayout.setOnClickListener(this);
        detailsBtn.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        MyPurseMsgRePter purseMsgRePter = new MyPurseMsgRePter(this);
        // The signed parameters match what is sent: only the token, which is also the only value
        // passed to getPurseMsg. TreeMap hands getAuthorization its entries in key-sorted order.
        Map<String,String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        String aut = MD5Util.getAuthorization(map);
        purseMsgRePter.getPurseMsg(aut,UserProfile.token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_purse_activity_back:
                finish();
                break;
            case R.id.my_purse_activity_wcash_layout:
                Intent intent1 = new Intent(MyPurseActivity.this,WithdrawActivity.class);
                Bundle bundle = new Bundle();
                // If this is tapped before the balance arrives, the "balance" extra is null.
                bundle.putSerializable("balance",balanceBean);
                intent1.putExtras(bundle);
                // Only the withdraw screen gets the extra "tofrom" = "B"; the deposit branch below
                // sends no such extra.
                intent1.putExtra("tofrom", "B");
                startActivity(intent1);
                break;
            case R.id.my_purse_activity_details:
                Intent intent = new Intent(MyPurseActivity.this,TradeDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.my_purse_activity_deposit_layout:
                Intent intent2 = new Intent(MyPurseActivity.this,DepositActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("balance",balanceBean);
                intent2.putExtras(bundle1);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void getBalanceMsg(BalanceBean balanceBean) {
        // The field is assigned before the null check, so an empty answer also clears any earlier
        // balance rather than passing it on to the next screen.
        this.balanceBean = balanceBean;
        if (balanceBean != null){
            allCashText.setText(balanceBean.getBalance());//  账户总金额
            canCashText.setText(String.format(getResources().getString(R.string.withdraw_cash),balanceBean.getCash_flow()));//  可提现金额
            depositText.setText(String.format(getResources().getString(R.string.all_deposit),balanceBean.getTotal_deposit()));//  累计保证金
        }else{
            // With no bean, every amount falls back to "0" so the labels never keep earlier
            // figures.
            allCashText.setText("0");//  账户总金额
            canCashText.setText(String.format(getResources().getString(R.string.withdraw_cash),"0"));//  可提现金额
            depositText.setText(String.format(getResources().getString(R.string.all_deposit),"0"));//  累计保证金
        }
    }

    @Override
    public void getBaseImpl(int code,String msg) {
        // Only code 1102 is acted on: its message is shown and login is opened under request code
        // 98. Other codes are ignored without feedback.
        if (code == 1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 98 and result code 100 must match. User data is then refreshed through
        // UserMsgData and the user is asked to repeat the action, since the failed balance request
        // is not sent again.
        if (requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
