/*
 * Shows the user's deposit as a pie chart and links to the top-up, deposit-details and withdrawal
 * screens. initData sends a token-only request through DepositMsgRepter, authorized by MD5Util
 * over a sorted map. The answer comes back via getBalanceMsg, which stores the BalanceBean and
 * draws the chart from its total and used deposit strings. The stored bean is later passed to
 * WithdrawActivity, so it stays null until a request has succeeded. Code 1102 from getBaseImpl
 * opens LoginActivity, and a login that returns result code 100 reloads user data and asks for a
 * retry.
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

import com.github.mikephil.charting.charts.PieChart;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.BalanceBean;
import com.calrovel.yqapp.impl.BalanceMsgImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.presenter.requestpresenters.purse.DepositMsgRepter;
import com.calrovel.yqapp.tools.MpChartTools;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 保证金
 */
public class DepositActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BalanceMsgImpl {
    private static final String TAG="DepositActivity";
    private ImageView backBtn;
    private TextView detailsText;
    private PieChart mPiechart;
    private RelativeLayout addLayout;
    private RelativeLayout withdrawLayout;
    /**
     * Last non-null balance received; it stays null before the first response, and whatever it
     * holds is what WithdrawActivity gets.
     */
    private BalanceBean balanceBean;
  private TextView selectBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.deposit_activity_back);
        detailsText = (TextView) findViewById(R.id.deposit_activity_select);
        addLayout=(RelativeLayout) findViewById(R.id.deposit_activity_add_layout);
        withdrawLayout=(RelativeLayout) findViewById(R.id.deposit_activity_wcash_layout);
        selectBtn = (TextView) findViewById(R.id.deposit_activity_select);
        selectBtn.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        detailsText.setOnClickListener(this);
        mPiechart = (PieChart) findViewById(R.id.deposit_activity_piechart);
    }

    @Override
    public void initData() {
        DepositMsgRepter depositMsgRepter=new DepositMsgRepter(this);
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        String aut = MD5Util.getAuthorization(map);
        // The balance request runs only from onCreate, since onResume adds nothing; returning from
        // the top-up or withdrawal screens leaves the chart as it was.
        depositMsgRepter.getDepositMsg(aut,UserProfile.token);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_activity_add_layout:
                Intent intent1=new Intent(this,RechargeActivity.class);
                startActivity(intent1);
                break;
            case R.id.deposit_activity_back:
                finish();
                break;
            case R.id.deposit_activity_select:
                Intent intent=new Intent(this,DepositDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.deposit_activity_wcash_layout:
                Intent intent2=new Intent(this,WithdrawActivity.class);
                // Withdrawal receives the current balance bean as a Serializable plus the "tofrom"
                // marker "D"; if the balance has not arrived yet, the bean stored here is null.
                Bundle bundle =new Bundle();
                bundle.putSerializable("balance",balanceBean);
                intent2.putExtra("tofrom","D");
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void getBalanceMsg(BalanceBean balanceBean) {
        // A null balance is ignored, which keeps any earlier bean and chart.
        if (balanceBean!=null){
            this.balanceBean=balanceBean;
            showChart();
        }
    }


    public void showChart(){
        // Both amounts arrive as strings and are parsed here, e.g. "100.00" total and "30.00" used
        // give 100f and 30f for MpChartTools.pieChartSet; a non-numeric string makes
        // Float.parseFloat throw NumberFormatException.
        float totalValue=Float.parseFloat(balanceBean.getTotal_deposit());
        float userDeposit =Float.parseFloat(balanceBean.getUse_deposit());
        MpChartTools.pieChartSet(this, mPiechart, totalValue, userDeposit);
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is acted on: its message is toasted and LoginActivity starts with request
        // code 98, while other codes are ignored without feedback.
        if (code==1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login that returns result code 100 reloads user data and asks for a retry; the balance
        // request itself is not sent again.
        if (requestCode==98&&resultCode==100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
