/*
 * Lets the user pick a payment method for an existing order and starts the payment. The amount,
 * order id and countdown come from the extras, and the countdown drives TimeCount, which rewrites
 * the remaining time every second. Choosing a method sets payWay, and the pay button sends a
 * signed request whose reply reaches getZfbPayInfo, which hands the returned data to WXPayTools or
 * ZFBTools. Responses from the WeChat Open SDK come back through handleIntent to onResp, which
 * closes the screen, and a 1102 reply sends the user to LoginActivity under request code 98.
 */
package com.calrovel.yqapp.activity.fivefgt.tradeactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.PayResultMsgImpl;
import com.calrovel.yqapp.impl.ZFBPayInfoImpl;
import com.calrovel.yqapp.manage.AppContext;
import com.calrovel.yqapp.payway.weixinapi.WXPayTools;
import com.calrovel.yqapp.payway.zfbapi.ZFBTools;
import com.calrovel.yqapp.presenter.requestpresenters.trade.OrderPayRepter;
import com.calrovel.yqapp.utils.MD5Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;
import java.util.TreeMap;

public class TradeIngDetailsActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener,ZFBPayInfoImpl,PayResultMsgImpl, IWXAPIEventHandler {
    private static final String TAG = "TradeIngDetailsActivity";
    private ImageView backBtn;
    private TextView priceText;
    private TextView endTimeText;
    private RelativeLayout zfbLayout;
    private ImageView zfbImg;
    private RelativeLayout wxLayout;
    private ImageView wxImg;
    private RelativeLayout ylLayout;
    private ImageView ylImg;
    private TextView sureBtn;

    /**
     * Sent as payMethod and also read in getZfbPayInfo to pick the handler: "1" goes to WXPayTools
     * and "2" to ZFBTools.
     */
    private String payWay="2"; // 默认是支付宝
    private String orderId="";

    /**
     * Shared API instance from AppContext, used both to pass incoming intents to this handler and
     * to launch payments through WXPayTools.
     */
    private IWXAPI iwxapi = AppContext.api;
    private String totalPriceStr;
    private String pay_countdown="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView has to come before initData because initData writes the price into priceText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tradeing_details_activity);
        initView();
        initWeiXinPay();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.tradeing_details_activity_back);
        priceText = (TextView) findViewById(R.id.tradeing_details_activity_price);
        endTimeText = (TextView) findViewById(R.id.tradeing_details_activity_end_time);
        zfbLayout = (RelativeLayout) findViewById(R.id.tradeing_details_activity_zfb_layout);
        zfbImg = (ImageView) findViewById(R.id.tradeing_details_activity_zfb_img);
        wxLayout = (RelativeLayout) findViewById(R.id.tradeing_details_activity_wx_layout);
        wxImg = (ImageView) findViewById(R.id.tradeing_details_activity_wx_img);
        ylLayout = (RelativeLayout) findViewById(R.id.tradeing_details_activity_yi_layout);
        ylImg = (ImageView) findViewById(R.id.tradeing_details_activity_yi_img);
        sureBtn = (TextView) findViewById(R.id.tradeing_details_activity_sure); // 去支付

        backBtn.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        ylLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

        if(getIntent()!=null){
            totalPriceStr=getIntent().getStringExtra("payPrice");
            orderId=getIntent().getStringExtra("orderId");
            pay_countdown=getIntent().getStringExtra("pay_countdown");
            priceText.setText(String.format(getResources().getString(R.string.price_str),totalPriceStr));

        }
        // pay_countdown holds whole seconds and must parse as an int; the multiplication is int
        // arithmetic, so values above 2147483 wrap before widening to long. Example: "900" gives a
        // 900000 ms timer ticking every 1000 ms.
        time=new TimeCount(Integer.parseInt(pay_countdown)*1000,1000);
        time.start();

    }

    public void initWeiXinPay(){
        // Passes the launch intent to the SDK with this activity as handler, so a payment response
        // carried in that intent reaches onResp.
        iwxapi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one and goes to the SDK, so responses that arrive
        // while this instance already exists also reach onResp.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tradeing_details_activity_back:
                finish();
                break;
            case R.id.tradeing_details_activity_sure:
                //去支付
                upMsg();
                break;

            // Each method row sets payWay, marks its own indicator with pv_s and resets the other
            // two, so exactly one row looks selected after any tap.
            case R.id.tradeing_details_activity_wx_layout:
                payWay="1";
                wxImg.setBackgroundResource(R.mipmap.pv_s);
                zfbImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                ylImg.setBackgroundResource(R.drawable.circle_gray_360_line);

                break;

            case R.id.tradeing_details_activity_yi_layout:
                payWay="3";
                ylImg.setBackgroundResource(R.mipmap.pv_s);
                wxImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                zfbImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                break;

            case R.id.tradeing_details_activity_zfb_layout:
                payWay="2";
                zfbImg.setBackgroundResource(R.mipmap.pv_s);
                wxImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                ylImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                break;
        }
    }
    // 上传支付方式
    public void upMsg(){

        // Signs token, orderId and payMethod in a TreeMap, which keeps the keys sorted for
        // MD5Util.getAuthorization; the same three values are passed to orderPayRe.
        OrderPayRepter orderPayRepter = new OrderPayRepter(TradeIngDetailsActivity.this);
        Map<String, String> map =new TreeMap<String, String>();

        map.put("token", UserProfile.token);
        map.put("orderId",orderId);
        map.put("payMethod", payWay);

        String aut = MD5Util.getAuthorization(map);

        orderPayRepter.orderPayRe(aut, UserProfile.token, orderId,payWay);
    }
    @Override
    public void getZfbPayInfo(String flag,String msg,String data) {

        // Flag "0" means data is the payment payload; the tool is chosen from payWay as it stands
        // when the reply arrives, so changing the selection between tap and reply changes which
        // tool receives it.
        if(flag.equals("0")){ // 调取支付
            if(payWay.equals("1")){// 微信支付
                WXPayTools wxPayTools = new WXPayTools(iwxapi, this);
                wxPayTools.payInfo(data);
            }else if(payWay.equals("2")){ //支付宝 3银联

                ZFBTools zfbTools=new ZFBTools(TradeIngDetailsActivity.this);

                zfbTools.payMsgUp(TradeIngDetailsActivity.this,data);
            }

        }else if(Integer.parseInt(flag)==1102){
            Toast.makeText(TradeIngDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(TradeIngDetailsActivity.this, LoginActivity.class);
            startActivityForResult(intent,98);
        }else{
            Toast.makeText(TradeIngDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void payResultMsg(String msg) {
        Toast.makeText(TradeIngDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 98:
                switch (resultCode){
                    case 100:
                        UserMsgData.getUserMsg(TradeIngDetailsActivity.this);
                        Toast.makeText(TradeIngDetailsActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_tip);
            builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
            builder.show();
        }

        finish();

    }
    private TimeCount time;
    /**
     * Counts down the payment deadline and rewrites endTimeText on each tick.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程

            // Example: 125000 ms left gives seconds 125 and mm 2, then seconds 5, printed as "2:5";
            // seconds are not zero-padded.
            long seconds=millisUntilFinished/1000; //得到秒数
            long mm = seconds / 60;//得到分钟

            seconds=seconds-mm*60;
            String timeText=mm+":"+seconds;
            endTimeText.setText(String.format(getResources().getString(R.string.end_time),""+timeText));

        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // When the time runs out the countdown text is replaced by a prompt to start again.
            endTimeText.setText("请重新操作");

        }
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
