/*
 * Collects a top-up amount and a payment method, asks the server for payment info, and hands that
 * info to the matching payment helper. The chosen method is kept in type ("1", "2" or "3").
 * loadData signs token, money and type and sends them through DepositAddRePter, whose answer
 * returns in getZfbPayInfo. Type "1" goes to WXPayTools with the shared IWXAPI and type "2" goes
 * to ZFBTools. Results come back through payResultMsg or, from the WeChat open SDK, through
 * handleIntent and onResp; code 1102 opens login for request 98.
 */
package com.calrovel.yqapp.activity.fivefgt.purseactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.PayResultMsgImpl;
import com.calrovel.yqapp.impl.ZFBPayInfoImpl;
import com.calrovel.yqapp.manage.AppContext;
import com.calrovel.yqapp.payway.weixinapi.WXPayTools;
import com.calrovel.yqapp.payway.zfbapi.ZFBTools;
import com.calrovel.yqapp.presenter.requestpresenters.purse.DepositAddRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.StringUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;
import java.util.TreeMap;

public class RechargeActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener,
ZFBPayInfoImpl,PayResultMsgImpl, IWXAPIEventHandler{

    private static final String TAG = "RechargeActivity";

    private ImageView backBtn;
    private EditText editText;
    private TextView sureBtn;
    private RelativeLayout zfbLayout;
    private ImageView zfbImg;
    private RelativeLayout wxLayout;
    private ImageView wxImg;
    private RelativeLayout ylLayout;
    private ImageView ylImg;

    /**
     * Starts as "2", so submitting without tapping any method takes the ZFBTools path.
     */
    private String type = "2";

    /**
     * Shared instance read from AppContext once, when the activity is constructed; both
     * handleIntent calls and WXPayTools use it.
     */
    private IWXAPI api = AppContext.api;
    private String moneyStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechange_activity);

        initView();
        initData();
        // Called after setup so that, if the launching intent carries an SDK response, it is
        // dispatched to onResp.
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void initView() {
        backBtn = (ImageView)findViewById(R.id.recharge_activity_back);
        editText = (EditText)findViewById(R.id.recharge_activity_edit);
        zfbLayout = (RelativeLayout)findViewById(R.id.recharge_activity_zfb_layout);
        zfbImg = (ImageView)findViewById(R.id.recharge_activity_zfb_img);
        wxLayout = (RelativeLayout)findViewById(R.id.recharge_activity_wx_layout);
        wxImg = (ImageView)findViewById(R.id.recharge_activity_wx_img);
        ylLayout = (RelativeLayout)findViewById(R.id.recharge_activity_yi_layout);
        ylImg = (ImageView)findViewById(R.id.recharge_activity_yi_img);
        sureBtn = (TextView)findViewById(R.id.recharge_activity_sure);

        backBtn.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        ylLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        StringUtil.setPricePoint(editText,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recharge_activity_back:
                finish();
                break;
            case R.id.recharge_activity_sure:
                loadData();
                break;
            case R.id.recharge_activity_wx_layout:
                // Each method tap sets type, marks only its own image with pv_s and resets the
                // other two to the gray circle, so exactly one method shows as selected.
                type = "1";
                wxImg.setBackgroundResource(R.mipmap.pv_s);
                zfbImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                ylImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                break;
            case R.id.recharge_activity_zfb_layout:
                type = "2";
                zfbImg.setBackgroundResource(R.mipmap.pv_s);
                wxImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                ylImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                break;
            case R.id.recharge_activity_yi_layout:
                type = "3";
                ylImg.setBackgroundResource(R.mipmap.pv_s);
                wxImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                zfbImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                break;
            default:
                break;
        }
    }

    public void loadData(){
        // The check runs on trimmed text, so input of only spaces counts as empty and just shows
        // the toast asking for an amount.
        if (!editText.getText().toString().trim().isEmpty()){
            moneyStr = editText.getText().toString().trim();
            DepositAddRePter depositAddRePter = new DepositAddRePter(this);
            // The signed map holds exactly the three values passed to depositAddRequest. Changing
            // one without the other would sign different parameters than the ones sent.
            Map<String, String> map = new TreeMap<>();
            map.put("token", UserProfile.token);
            map.put("money", moneyStr);
            map.put("type", type);

            String aut = MD5Util.getAuthorization(map);
            depositAddRePter.depositAddRequest(aut, UserProfile.token, moneyStr, type);
        }else{
            Toast.makeText(this, "请先填写充值金额", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getZfbPayInfo(String code,String msg,String payinfo) {
        // A payment starts only on code "0". Any other code goes through Integer.parseInt, so it
        // must be numeric text.
        if (code.equals("0")){
            if (type.equals("1")){
                WXPayTools wxPayTools = new WXPayTools(api, this);
                wxPayTools.payInfo(payinfo);
            }else if (type.equals("2")){
                ZFBTools zfbTools = new ZFBTools(this);
                zfbTools.payMsgUp(this, payinfo);
            }
        }else if (Integer.parseInt(code) == 1102){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }else{
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void payResultMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // The screen closes only when the message equals the success text exactly; any other
        // message is just shown so the user can try again.
        if (msg.equals("支付成功")){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from login with result 100, user data is reloaded and the user is asked to
        // submit again; the deposit request is not repeated.
        if (requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the newest intent. handleIntent passes an SDK
        // response that arrives while this activity already exists to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // Only pay-command responses show the dialog. The errCode is formatted as text into
        // pay_result_callback_msg, so an errCode of -2 appears as "-2".
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_tip);
            builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(baseResp.errCode)));
            builder.show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
