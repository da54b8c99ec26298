/*
 * Collects a withdrawal amount, cardholder name, bank, branch, account number and SMS code, then
 * submits them to one of two withdrawal requests chosen by the "tofrom" extra: "B" uses the
 * cash-flow balance and "D" uses the total deposit. onCreate builds the views, reads the balance
 * extras and creates the 60-second countdown. The code button requests an SMS code and starts that
 * countdown, while the confirm button runs the required-field checks that lead to loadData. The
 * bank name and id come back from BankSelectActivity through onActivityResult. Replies arrive in
 * result and error, and code 1102 sends the user to login.
 */
package com.calrovel.yqapp.activity.fivefgt.purseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.BankSelectActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.BalanceBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.purse.WithdrawApplyRePter;
import com.calrovel.yqapp.presenter.requestpresenters.purse.WithdrawCashCodeRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.StringUtil;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 作用：提现页面
 *
 */
public class WithdrawActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {

    private final static String TAG = "WithdrawActivity";
    private ImageView backBtn;
    private TextView withdrawTakenTxet; //提现记录
    private TextView canWithdrawText; //可提现金额
    private TextView allWidthdrawBtn; //全部提现

    private TextView bankNameText;    //可以提现银行名称
    private TextView getCodeBtn; //获取验证码

    private TextView sureBtn;    //确定

    private EditText withdrawNumEdit;   //提现金额
    private EditText userNameEdit;      //持卡人姓名
    private EditText bankDetailsEdit;    //银行支行名称
    private EditText bankNumberEdit;    //银行账户
    private EditText codeEdit;          //验证码
    private RelativeLayout bankSelectLayout;  //银行选择layout

    private TextView widthdrawTitle;  //提现标题

    /**
     * Created in onCreate after initView and initData, and started by loadCodeData, so it must
     * exist before the code button can be clicked.
     */
    private TimeCount time; //验证码倒数时间

    private BalanceBean balanceBean;

    private String withdrawNum; //提现金额
    private String userNameStr; //持卡人姓名
    /**
     * Both bank fields start empty and are filled only by the bank-selection result; initViewData
     * treats an empty bankNameStr as "no bank chosen".
     */
    private String bankNameCodeStr = ""; //银行代号
    private String bankNameStr = ""; //银行名称
    private String bankDetailsStr = ""; //支行名称
    private String bankNumberStr; //银行账户
    private String codeStr; //验证码

    /**
     * "B" or "D" picks both the balance field and the request pair. Any other value shows no
     * balance, and loadData then sends nothing. loadCodeData and the all-withdraw button fall back
     * to the deposit variants.
     */
    private String tofrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_activity);
        initView();
        initData();

        // 60000 ms total with a 1000 ms interval, so the code button counts down about once per
        // second for one minute.
        time = new TimeCount(60000 , 1000);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        backBtn = (ImageView)findViewById(R.id.withdrew_activity_back);
        withdrawTakenTxet = (TextView)findViewById(R.id.withdrew_activity_select);
        canWithdrawText = (TextView)findViewById(R.id.withdrew_activity_can_withdraw);
        allWidthdrawBtn = (TextView)findViewById(R.id.withdrew_activity_all_withdraw);
        bankNameText = (TextView)findViewById(R.id.withdrew_activity_bank_name);
        getCodeBtn = (TextView)findViewById(R.id.withdrew_activity_code_btn);
        sureBtn = (TextView)findViewById(R.id.withdrew_activity_sure);

        withdrawNumEdit = (EditText)findViewById(R.id.withdrew_activity_withdraw_num);
        userNameEdit = (EditText)findViewById(R.id.withdrew_activity_user_name);
        bankDetailsEdit = (EditText)findViewById(R.id.withdrew_activity_bank_details_name);
        bankNumberEdit = (EditText)findViewById(R.id.withdrew_activity_bank_number);
        codeEdit = (EditText)findViewById(R.id.withdrew_activity_code_edit);
        bankSelectLayout = (RelativeLayout)findViewById(R.id.withdrew_activity_bank_name_layout);

        widthdrawTitle = (TextView)findViewById(R.id.withdrew_activity_all_withdraw_title);

        allWidthdrawBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        withdrawTakenTxet.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        bankSelectLayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        StringUtil.setPricePoint(withdrawNumEdit , false);
        if(getIntent() != null){
            // The serialized balance supplies both the amount shown here and the value that the
            // all-withdraw button later copies into the amount field.
            balanceBean = (BalanceBean) getIntent().getExtras().getSerializable("balance");
            tofrom = getIntent().getStringExtra("tofrom");
            // For "D" the title is hidden with INVISIBLE rather than GONE, so it still takes up
            // its space in the layout.
            if(tofrom.equals("B")){
                canWithdrawText.setText(balanceBean.getCash_flow());
                widthdrawTitle.setVisibility(View.VISIBLE);
            }else if(tofrom.equals("D")){
                widthdrawTitle.setVisibility(View.INVISIBLE);
                canWithdrawText.setText(balanceBean.getTotal_deposit());
            }
        }else{
            canWithdrawText.setText("0");
        }
    }

    /**
     * 判断必填项
     */
    public void initViewData(){
        // Checks run in a fixed order: amount, minimum, name, account, code, branch, then bank.
        // The first failing check shows its toast and stops the rest, and each passing field is
        // copied into its member. Only when every check passes does loadData run, so loadData
        // always sees filled fields.
        if(!withdrawNumEdit.getText().toString().trim().isEmpty()){
            withdrawNum = withdrawNumEdit.getText().toString().trim();
            // The trimmed text is parsed as a number and compared with 100. For example, "100" and
            // "150.5" pass, while "99" shows the minimum-amount toast and stops.
            if(Double.parseDouble(withdrawNum) >= 100) {
                if (!userNameEdit.getText().toString().trim().isEmpty()) {
                    userNameStr = userNameEdit.getText().toString().trim();
                    if (!bankNumberEdit.getText().toString().trim().isEmpty()) {
                        bankNumberStr = bankNumberEdit.getText().toString().trim();
                        if (!codeEdit.getText().toString().trim().isEmpty()) {
                            codeStr = codeEdit.getText().toString().trim();
                            if (!bankDetailsEdit.getText().toString().trim().isEmpty()) {
                                bankDetailsStr = bankDetailsEdit.getText().toString().trim();
                                if (!bankNameStr.equals("")) {
                                    loadData();
                                } else {
                                    Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "请输入支行名称", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请输入您要提现的银行卡账号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "最低提现100元", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "请先填写提现金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交提现申请
     */
    public void loadData(){
        // A TreeMap iterates its keys in sorted order (bank_account, bank_id, branch_name, code,
        // money, name, token), so the map is signed in a fixed key order whatever the put order.
        Map<String ,String> map = new TreeMap<>();
        map.put("token" , UserProfile.token);
        map.put("money" , withdrawNum);
        map.put("name" , userNameStr);
        map.put("bank_id" , bankNameCodeStr);
        map.put("branch_name" , bankDetailsStr);
        map.put("bank_account" , bankNumberStr);
        map.put("code" , codeStr);
        // The same seven values are passed one by one to the presenter below, so a field added to
        // the request must be added both to this signed map and to the call.
        String aut = MD5Util.getAuthorization(map);
        // The presenter gets this activity as its callback, so the reply comes back through result
        // or error.
        if(tofrom.equals("B")){
           WithdrawApplyRePter withdrawApplyRePter = new WithdrawApplyRePter(this);
            withdrawApplyRePter.withdrawCashApply(aut , UserProfile.token ,
                    withdrawNum , userNameStr , bankNameCodeStr , bankDetailsStr
                    , bankNumberStr , codeStr);
        }else if(tofrom.equals("D")){
            WithdrawApplyRePter withdrawApplyRePter = new WithdrawApplyRePter(this);
            withdrawApplyRePter.withdrawDepositApply(aut , UserProfile.token ,
                    withdrawNum , userNameStr , bankNameCodeStr , bankDetailsStr
                    , bankNumberStr , codeStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdrew_activity_back:
                finish();
                break;
            case R.id.withdrew_activity_select:
                // Passes tofrom on so the record list queries the same account type as this form.
                Intent intent = new Intent(this, WithdrawTakneActivity.class);
                intent.putExtra("tofrom" , tofrom);
                startActivity(intent);
                break;
            case R.id.withdrew_activity_all_withdraw:
                // Copies the full balance for the current type into the field. initViewData
                // re-reads the field anyway, so any later edit by the user wins.
                withdrawNum = tofrom.equals("B") ? balanceBean.getCash_flow() : balanceBean.getTotal_deposit();
                withdrawNumEdit.setText(withdrawNum);
                break;
            case R.id.withdrew_activity_code_btn:
                loadCodeData();
                break;
            case R.id.withdrew_activity_sure:
                initViewData();
                break;
            case R.id.withdrew_activity_bank_name_layout:
                Intent intent1 = new Intent(this , BankSelectActivity.class);
                // Request code 9 is matched in onActivityResult together with result code 9.
                startActivityForResult(intent1 , 9);
                break;
            default:break;
        }
    }

    /**
     * 获取验证码
     */
    public void loadCodeData(){
        // Signs the token and UserProfile.userName, which is sent as the phone parameter.
        WithdrawCashCodeRePter withdrawCashCodeRePter = new WithdrawCashCodeRePter(this);
        Map<String , String> map = new TreeMap<>();
        map.put("token" , UserProfile.token);
        map.put("phone" , UserProfile.userName);
        String aut = MD5Util.getAuthorization(map);
        // "B" requests the cash-withdrawal code; every other tofrom value requests the
        // deposit-withdrawal code.
        if(tofrom.equals("B")) {
            withdrawCashCodeRePter.getWithdrawCashCode(aut, UserProfile.token, UserProfile.userName);
        }else{
            withdrawCashCodeRePter.getWithdrawDepositCode(aut, UserProfile.token, UserProfile.userName);
        }
        // The countdown starts as soon as the request is sent, without waiting for a reply, so the
        // button is blocked for 60 s even if the code request fails.
        time.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 9. bankName is shown and used by the required check, while bankID
        // becomes the bank_id request parameter.
        if(requestCode == 9 && resultCode == 9){
            Bundle bundle = data.getExtras();
            bankNameStr = bundle.getString("bankName");
            bankNameCodeStr = bundle.getString("bankID");
            bankNameText.setText(bankNameStr);
        }else if(requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Any reply only shows its message; the form is left as it is and the activity stays open.
        mToastString(result);
    }

    @Override
    public void error(int code, String error) {
        mToastString(error);
        // Code 1102 opens login with request code 98, which onActivityResult pairs with result
        // code 100.
        if(code == 1102){
            Intent intent = new Intent(this , LoginActivity.class);
            startActivityForResult(intent , 98);
        }
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks can reach getCodeBtn and getApplicationContext of the
     * enclosing activity.
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {                                //计时完毕的方法
            // Restores the label, the main color and clickability that onTick changed.
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext() , R.color.font_main_color));
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {           //计时过程显示
            // Integer division drops the fraction, so 59500 ms remaining shows as 59 seconds.
            long time = millisUntilFinished/1000;
            getCodeBtn.setText(String.format(Locale.CHINA , "%d秒后重试" , time));
            // Re-disabled on every tick, which keeps the button unclickable for the whole
            // countdown.
            getCodeBtn.setClickable(false);
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext() , R.color.font_sec_color));
        }
    }

}
