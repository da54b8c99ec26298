/*
 * Shows the confirmation page for renting a shared item and submits the order. onCreate fills the
 * views from the ShareQueryBean, rent, time range and quantity passed in the extras. It then
 * requests the deposit deduction for the item, whose result arrives in
 * getDepositDeMsg(DepositDeBean) and enables the deduction toggle. Tapping the toggle switches
 * useDeposit and recomputes the displayed total, and tapping submit sends a signed order request
 * whose outcome is handled in getOrderInfoMsg. A payable order opens TradeIngDetailsActivity, a
 * zero-price order is confirmed through a free-order request, and code 1102 sends the user to
 * LoginActivity under request code 95.
 */
package com.calrovel.yqapp.activity.fivefgt.tradeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.DepositDeBean;
import com.calrovel.yqapp.bean.OrderInfoBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.DepositDeImpl;
import com.calrovel.yqapp.impl.OrderInfoImpl;
import com.calrovel.yqapp.presenter.requestpresenters.trade.DepositDeRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.FreeOrderRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.SureUpOrderRepter;
import com.calrovel.yqapp.utils.DateUtil;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

public class SureOrderActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, DepositDeImpl, OrderInfoImpl,BaseResultImpl {
    private static final String TAG = "SureOrderActivity";
    private ImageView backBtn;
    private ImageView goodsImg;
    private TextView nameText;
    private TextView decText;
    private TextView goodsPriceText;
    private TextView likeNumText;
    private TextView shareTimeText;
    private TextView rentText;
    private TextView depositText;
    private TextView tradeWayText;
    private TextView wayAddressText;
    private TextView goodsNumAllPriceText;
    private TextView depositDeText;
    private TextView depositDeImg;
    private TextView payPiceText;
    private TextView upOrderText;

    private RelativeLayout depositDeLayout; // 选择押金

    /**
     * True while the deposit deduction is selected; it flips together with useDeposit ("1" or "0")
     * and the red or gray indicator, and the three must stay in step.
     */
    private boolean isClick=false;
    private ShareQueryBean shareQueryBean;
    private DepositDeBean depositDeBean; //押金抵扣
    private String rentStr; //租金

    private String startTimeStr; //开始时间

    private String endTimeStr; //结束时间

    private String goodsNum; //商品数量

    /**
     * Set once in initData as deposit plus rent and never changed afterwards; both branches of the
     * toggle subtract from it, so repeated taps never accumulate.
     */
    private Double depositRent; // 押金和商品总价

    /**
     * Filled from the detail bean's id in initData and empty until then, which is why the deposit
     * request has to run after initData.
     */
    private String supplierId=""; // 商品Id

    /**
     * Always sent as empty text with the order; nothing on this screen changes it.
     */
    private String message="";

    private String useDeposit="0";

    /**
     * Sent as "1" in every order request; no branch here changes it.
     */
    private String transactionMethod="1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_order_activity);
        initView();
        initData();
        getDepositDeMsg();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.sure_order_activity_back);
        goodsImg = (ImageView) findViewById(R.id.sure_order_activity_img);
        nameText = (TextView) findViewById(R.id.sure_order_activity_name);
        decText = (TextView) findViewById(R.id.sure_order_activity_goods_dec);
        goodsPriceText = (TextView) findViewById(R.id.sure_order_activity_goods_price);
        likeNumText = (TextView) findViewById(R.id.sure_order_activity_likenum);
        shareTimeText = (TextView) findViewById(R.id.sure_order_activity_share_time);
        rentText = (TextView) findViewById(R.id.sure_order_activity_rent);
        depositText = (TextView) findViewById(R.id.sure_order_activity_deposit_num);
        tradeWayText = (TextView) findViewById(R.id.sure_order_activity_way);
        wayAddressText = (TextView) findViewById(R.id.sure_order_activity_way_address);
        goodsNumAllPriceText = (TextView) findViewById(R.id.sure_order_activity_goods_num_allprice);
        depositDeText = (TextView) findViewById(R.id.sure_order_activity_deposit_denum);
        depositDeImg = (TextView) findViewById(R.id.sure_order_activity_deposit_deimg);
        payPiceText = (TextView) findViewById(R.id.sure_order_activity_up_price);
        upOrderText = (TextView) findViewById(R.id.sure_order_activity_up_order);
        depositDeLayout = (RelativeLayout) findViewById(R.id.sure_order_activity_deposit_delayout);

        backBtn.setOnClickListener(this);
        depositDeLayout.setOnClickListener(this);
        upOrderText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Expects the extras keys DD, rent, startTime, endTime and num as put by the caller;
        // shareQueryBean is dereferenced right after this block, so the DD entry is required.
        if(getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            shareQueryBean = (ShareQueryBean) bundle.getSerializable("DD");
            rentStr=bundle.getString("rent");
            startTimeStr = bundle.getString("startTime");
            endTimeStr = bundle.getString("endTime");
            goodsNum = bundle.getString("num");
        }

        supplierId = shareQueryBean.getShareDetailsBean().getId()+"";

        // 显示商品信息
        nameText.setText(shareQueryBean.getShareDetailsBean().getTitle());
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.home_item_demo)
                .transform(new GlideRoundTransform(SureOrderActivity.this, 4));
        // Loads only the first main image, so the detail bean's image list must hold at least one
        // entry; the placeholder shows until it arrives and the transform rounds the corners with
        // radius 4.
        Glide.with(SureOrderActivity.this)
                .load(shareQueryBean.getShareDetailsBean().getMainImgBeanList().get(0).getUrl())
                .apply(options)
                .into(goodsImg);

        decText.setText(shareQueryBean.getShareDetailsBean().getDescription());

        goodsPriceText.setText(String.format(getResources().getString(R.string.price_str_str),shareQueryBean.getShareDetailsBean().getShare_unit_price(),shareQueryBean.getShareDetailsBean().getPrice_unit()));


        likeNumText.setText("x"+shareQueryBean.getShareDetailsBean().getQty());

        shareTimeText.setText(String.format(getResources().getString(R.string.time_time),startTimeStr,endTimeStr));

        rentText.setText(String.format(getResources().getString(R.string.price_str),""+rentStr));

        depositText.setText(String.format(getResources().getString(R.string.price_str),shareQueryBean.getShareDetailsBean().getDeposit()));

        tradeWayText.setText(shareQueryBean.getShareDetailsBean().getTransaction_mode_name());

        wayAddressText.setText(shareQueryBean.getShareDetailsBean().getAddress());

        // Both deposit and rent must parse as numbers or this throws. Example: deposit "50" and
        // rent "20" give 70.0, which the labels below print as "70.0" because a Double is
        // concatenated into the text.
        depositRent = Double.parseDouble(shareQueryBean.getShareDetailsBean().getDeposit())+Double.parseDouble(rentStr);

        goodsNumAllPriceText.setText(String.format(getResources().getString(R.string.sure_order_all_price),goodsNum,""+depositRent));


        // The deduction starts unselected, so zero is shown and the payable total equals
        // depositRent.
        depositDeText.setText(String.format(getResources().getString(R.string.sure_order_deposit),"0"));

        payPiceText.setText(String.format(getResources().getString(R.string.price_str),""+depositRent)); // 需要支付的总额

        // payAll mirrors the displayed payable total and is recomputed on every toggle.
        payAll= depositRent;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.sure_order_activity_back:
                finish();
                break;

            // Turns the deposit deduction on or off; a tap before the deduction result has arrived
            // leaves isClick, useDeposit and the labels unchanged.
            case R.id.sure_order_activity_deposit_delayout:
                if(!isClick){
                    // 押金抵扣信息尚未返回
                    if(depositDeBean==null){
                        break;
                    }
                    isClick=true;
                    useDeposit="1";
                    depositDeImg.setBackgroundResource(R.drawable.circle_360_red);

                    depositDeText.setText(String.format(getResources().getString(R.string.sure_order_deposit),depositDeBean.getData()));

                    // The deduction value must parse as a number. Example: depositRent 70.0 and
                    // data "30" give payAll 40.0, shown as "40.0"; turning the toggle off restores
                    // 70.0.
                    payAll = depositRent-Double.parseDouble(depositDeBean.getData());

                    payPiceText.setText(String.format(getResources().getString(R.string.price_str),""+payAll));

                }else{
                    isClick=false;
                    useDeposit="0";
                    depositDeImg.setBackgroundResource(R.drawable.circle_gray_360_line);

                    depositDeText.setText(String.format(getResources().getString(R.string.sure_order_deposit),"0"));

                    payAll = depositRent;

                    payPiceText.setText(String.format(getResources().getString(R.string.price_str),""+payAll));
                }
                break;

                //确认并去支付
            case R.id.sure_order_activity_up_order:
                // 去支付
                upOrderMsg();

                break;
        }
    }
    // 提交订单
    public void upOrderMsg(){

        // startTimeStr and endTimeStr must follow the pattern yyyy-MM-dd HH:mm:ss for this
        // conversion.
        String  startTime= DateUtil.date2TimeStamp(startTimeStr,"yyyy-MM-dd HH:mm:ss");

        String endTime = DateUtil.date2TimeStamp(endTimeStr,"yyyy-MM-dd HH:mm:ss");

        SureUpOrderRepter sureUpOrderRepter = new SureUpOrderRepter(SureOrderActivity.this);



        // The TreeMap hands the keys to MD5Util.getAuthorization in sorted order; every value
        // signed here is passed again individually below, so a new parameter must be added to both
        // the map and the call.
        Map<String, String> map =new TreeMap<String, String>();

        map.put("token", UserProfile.token);
        map.put("supplierId", supplierId);
        map.put("message",message);
        map.put("number", goodsNum);
        map.put("startAt", startTime);
        map.put("endAt", endTime);
        map.put("useDeposit",useDeposit);
        map.put("transactionMethod",transactionMethod);

        String aut = MD5Util.getAuthorization(map);

        sureUpOrderRepter.sureUpOrderRequest(aut, UserProfile.token, supplierId,  message,  goodsNum,  startTime,  endTime,useDeposit,transactionMethod);
    }
// 获取押金抵扣信息
    public void getDepositDeMsg(){
        // Signs only token and supplierId, the same two values passed to getDepositDeRequest.
        DepositDeRePter depositDeRePter = new DepositDeRePter(SureOrderActivity.this);

        Map<String, String> map =new TreeMap<String, String>();

        map.put("token", UserProfile.token);
        map.put("supplierId", supplierId);

        String aut = MD5Util.getAuthorization(map);

        depositDeRePter.getDepositDeRequest(aut,UserProfile.token,supplierId);
    }
    @Override
    public void getDepositDeMsg(DepositDeBean depositDeBean) {
        if(null!=depositDeBean){
            this.depositDeBean=depositDeBean;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 95:
                switch (resultCode){
                    case 100:
                        UserMsgData.getUserMsg(SureOrderActivity.this);
                        Toast.makeText(SureOrderActivity.this,"请重新操作",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
    @Override
    public void getOrderInfoMsg(OrderInfoBean orderInfoBean,int code,String msg) {
        if(code==1102){
            Toast.makeText(SureOrderActivity.this,msg,Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(SureOrderActivity.this,LoginActivity.class);
            startActivityForResult(intent,95);
        }else if(code==0){
            // The price is compared as text, so only the exact string "0" takes the free-order
            // path; the three extras keys must match the ones TradeIngDetailsActivity reads.
            if(!orderInfoBean.getPayment_price().equals("0")){
                Intent it=new Intent(SureOrderActivity.this,TradeIngDetailsActivity.class);
                it.putExtra("payPrice",orderInfoBean.getPayment_price());
                it.putExtra("orderId",orderInfoBean.getShare_order_id());
                it.putExtra("pay_countdown",orderInfoBean.getPay_countdown());
                startActivity(it); // 跳转到支付页面
            }else{

                // 无需支付，直接提交免费订单
                String orderId=orderInfoBean.getShare_order_id();

                FreeOrderRePter freeOrderRePter=new FreeOrderRePter(SureOrderActivity.this);
                Map<String, String> map =new TreeMap<String, String>();

                map.put("token", UserProfile.token);
                map.put("orderId",orderId);

                String aut = MD5Util.getAuthorization(map);

                freeOrderRePter.freeOrderRequest(aut, UserProfile.token, orderId);

            }
        }else{
            Toast.makeText(SureOrderActivity.this,msg,Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void result(int type,ResultTwoBean resultTwoBean,String msg) {

        Toast.makeText(SureOrderActivity.this,msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void error(int code,String msg) {
        Toast.makeText(SureOrderActivity.this,msg,Toast.LENGTH_SHORT).show();
        if(code==1102){
            Intent intent=new Intent(SureOrderActivity.this, LoginActivity.class);
            startActivityForResult(intent,95);
        }
    }

    /**
     * Set in initData and in the deduction toggle; in this class it only feeds the displayed
     * total.
     */
    private double payAll;
}
