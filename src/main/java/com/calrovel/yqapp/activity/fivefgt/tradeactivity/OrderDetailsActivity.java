/*
 * Shows one rental order's details to either the buyer or the seller and drives that side's next
 * step in the order's life. onCreate binds the views and then asks OrderDetailsRepter for the
 * order. getOrderDetails receives the bean, fills the screen, and stores the status code, the
 * counterparty phone and the bean in fields. Later taps on the status button use those fields to
 * choose a request presenter, and each presenter reports back through result or error. A
 * CountDownTimer shows the time left to pay and, when it runs out, sends a close-order request.
 */
package com.calrovel.yqapp.activity.fivefgt.tradeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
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
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OrderDetailsImpl;
import com.calrovel.yqapp.presenter.requestpresenters.trade.BuyerReturnShareRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.BuyerSureGetRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.CloseOrderRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.OrderDetailsRepter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.SellerSendRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.SellerSureGetRePter;
import com.calrovel.yqapp.tools.BaseTools;
import com.calrovel.yqapp.utils.DateUtil;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the view for several presenters: OrderDetailsImpl receives the loaded order, and
 * BaseResultImpl receives the outcome of each action request.
 */
public class OrderDetailsActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, OrderDetailsImpl, BaseResultImpl{
    private static final String TAG = "OrderDetailsActivity";

    //返回
    private ImageView backBtn;

    //订单状态
    private ImageView goodsImg;
    private TextView orderStatusTitleText;
    private TextView orderDoneTimeText;
    private TextView goodsTitleText;
    private TextView goodsWayText;
    private TextView goodsDecText;
    private TextView goodsPriceText;
    private TextView goodsLikeNumText;
    private TextView goodsAddressText;
    private TextView goodsShareTimeText;

    //租金
    private TextView centText;
    private TextView depositText;
    private TextView depositReText;
    private TextView orderPayText;

    //订单信息
    private TextView orderNumberText;
    private TextView orderStartTimeText;

    private TextView orderStatusBtn;
    private TextView tallBtn;


    /**
     * Null until an order with a positive pay_countdown is loaded; loading the order again cancels it.
     */
    private TimeCount time;

    /**
     * Kept as a String because the action presenters and getAut take it as text; only the details
     * request parses it to an int.
     */
    private String orderID;

    /**
     * Stays null until getOrderDetails receives a non-null bean; payRequest reads it, and only
     * status "0" can lead there.
     */
    private OrderDataDetailsBean orderDataDetailsBean;
    //B 查卖家，其他 查买家
    private String tofrom;
    /**
     * Phone of the other party: the seller's when tofrom is "B", otherwise the buyer's; the call
     * button dials it.
     */
    private String phone;

    /**
     * Starts empty so that a tap before the details arrive matches no branch in orderStatusData
     * and does nothing.
     */
    private String status = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because the details callback writes into the views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        //标题
        backBtn = findViewById(R.id.order_details_activity_back);

        //订单状态
        goodsImg = findViewById(R.id.order_details_order_goods_img);
        orderStatusTitleText = findViewById(R.id.order_details_order_title);
        orderDoneTimeText = findViewById(R.id.order_details_order_done_time);
        // Hidden here; shown when a payment countdown starts, whose onTick and onFinish write into it.
        orderDoneTimeText.setVisibility(View.GONE);
        goodsTitleText = findViewById(R.id.order_details_order_goods_title);
        goodsWayText = findViewById(R.id.order_details_order_goods_way);
        goodsDecText = findViewById(R.id.order_details_order_goods_dec);
        goodsPriceText = findViewById(R.id.order_details_order_goods_price);
        goodsLikeNumText = findViewById(R.id.order_details_order_goods_likenum);
        goodsAddressText = findViewById(R.id.order_details_order_goods_address);
        goodsShareTimeText = findViewById(R.id.order_details_order_goods_share_time);

        //租金
        centText = findViewById(R.id.order_details_order_rent);
        depositText = findViewById(R.id.order_details_order_deposit);
        depositReText = findViewById(R.id.order_details_order_deposit_reduce);
        orderPayText = findViewById(R.id.order_details_order_pay);

        //订单信息
        orderNumberText = findViewById(R.id.order_details_order_number);
        orderStartTimeText = findViewById(R.id.order_details_order_start_time);

        orderStatusBtn = findViewById(R.id.order_details_order_pay_status);
        tallBtn = findViewById(R.id.order_details_order_tall);

        // The status button and the call button both go through onClick; what they do depends on
        // state loaded later.
        backBtn.setOnClickListener(this);
        orderStatusBtn.setOnClickListener(this);
        tallBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Reads the order id and the side flag passed by the caller; "B" makes this screen act for
        // the buyer.
        if(getIntent() != null){
            orderID = getIntent().getStringExtra("orderId");
            tofrom = getIntent().getStringExtra("tofrom");
        }else{
            orderID = "0";
            tofrom = "";
        }
        OrderDetailsRepter orderDetailsRepter = new OrderDetailsRepter(this);
        // TreeMap keeps its keys in sorted order (orderId before token), so the signature is
        // always built from the same key order; getAut builds the same map for the action
        // requests.
        Map<String,String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("orderId",orderID);
        String aut = MD5Util.getAuthorization(map);
        // The id is parsed to an int here, so a non-numeric orderId throws NumberFormatException
        // before any request is sent.
        orderDetailsRepter.getOrderDetailsData(aut,UserProfile.token,Integer.parseInt(orderID));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_details_activity_back:
                finish();
            break;
            case R.id.order_details_order_pay_status:
                orderStatusData();
            break;
            case R.id.order_details_order_tall:
                // Dials only after the details have supplied a non-empty number.
                if(phone != null && !phone.equals("")){
                    BaseTools.diallPhone(this,phone);
                }
            break;
        }
    }

    /**
     * Builds the signature for the action requests from the same two fields the details request
     * used.
     */
    public String getAut(){
        Map<String,String> map = new TreeMap<>();
        map.put("token",UserProfile.token);
        map.put("orderId",orderID);
        String aut = MD5Util.getAuthorization(map);
        return aut;
    }

    /**
     * Sends a request only when the stored status waits on the side that is viewing: status 0, 2
     * and 12 act for the buyer ("B"), and 1 and 13 act for the seller. Every other status,
     * including 3, does nothing here, even when the button is styled as active.
     */
    public void orderStatusData(){
        if(status.equals("0")){ //等待买家付款 【买家】
            if(tofrom.equals("B")){
                payRequest();
            }
        }else if(status.equals("1")){//待发货 【卖家】
            if(!tofrom.equals("B")){
                sellerSendRequest();
            }
        }else if(status.equals("2")){ //已发货 【买家】
            if(tofrom.equals("B")){
                buyerSureGet();
            }
        }else if(status.equals("3")){ //等待退款 【卖家】

        }else if(status.equals("4")){ //已关闭

        }else if(status.equals("5")){ //已关闭

        }else if(status.equals("6")){  //已关闭

        }else if(status.equals("7")){  //已完成

        }else if(status.equals("8")){ //已完成

        }else if(status.equals("9")){ //已完成

        }else if(status.equals("10")){ //已关闭

        }else if(status.equals("11")){ //已完成

        }else if(status.equals("12")){ //商品待归还 【买家】
            if(tofrom.equals("B")){
                buyerReturnShareRequest();
            }
        }else if(status.equals("13")){ //商品归还中  【卖家】
            if(!tofrom.equals("B")){
                sellerSureGet();
            }
        }
    }

    /**
     * Grey text on white marks the button as information only, for states where this side has
     * nothing to do.
     */
    public void setOrderStatusBtnNo(){
        orderStatusBtn.setTextColor(ContextCompat.getColor(this,R.color.font_sec_color));
        orderStatusBtn.setBackgroundResource(R.color.white);
    }

    /**
     * Red text on the yellow outline marks the button as the action this side should take; it
     * pairs with the branches in orderStatusData.
     */
    public void setOrderStatusBtn(){
        orderStatusBtn.setTextColor(ContextCompat.getColor(this,R.color.red_bg));
        orderStatusBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
    }

    @Override
    public void getOrderDetails(OrderDataDetailsBean orderDataDetailsBean) {
        // A null bean changes nothing, so the fields keep their defaults and the button stays
        // inactive.
        if(orderDataDetailsBean != null){
            this.orderDataDetailsBean = orderDataDetailsBean;
            // The buyer's screen stores the seller's phone and the seller's screen stores the
            // buyer's phone.
            if(tofrom.equals("B")){
                phone = orderDataDetailsBean.getSellerInfoBean().getPhone();
            }else{
                phone = orderDataDetailsBean.getBuyerInfoBean().getPhone();
            }
            // Stored for orderStatusData and result; it is set here and cleared after a successful
            // action in result.
            status = orderDataDetailsBean.getOrderInfoBean().getStatus();

            // For each status code, sets the title and the button text and style for the viewing
            // side. In the states that wait on a side, that side gets the active style with a
            // verb, and the other side gets a grey waiting message.
            if(status.equals("0")){     //待付款
                orderStatusTitleText.setText("等待买家付款");
                if(tofrom.equals("B")){
                    setOrderStatusBtn();
                    orderStatusBtn.setText("付款");
                }else{
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待买家付款");
                }
            }else if(status.equals("1")){   //待发货
                orderStatusTitleText.setText("待发货");
                if(tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待卖家发货");
                }else{
                    setOrderStatusBtn();
                    orderStatusBtn.setText("发货");
                }
            }else if(status.equals("2")){   //已发货
                orderStatusTitleText.setText("已发货");
                if(tofrom.equals("B")){
                    setOrderStatusBtn();
                    orderStatusBtn.setText("确认收货");
                }else{
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待买家收货");
                }
            }else if(status.equals("3")){   //等待退款
                orderStatusTitleText.setText("等待退款");
                if(tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待卖家退款");
                }else{
                    setOrderStatusBtn();
                    orderStatusBtn.setText("退款");
                }
            }else if(status.equals("4")){   //已关闭
                orderStatusTitleText.setText("已关闭");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");

            }else if(status.equals("5")){   //已关闭

                orderStatusTitleText.setText("已关闭");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");
            }else if(status.equals("6")){   //已关闭

                orderStatusTitleText.setText("已关闭");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");
            }else if(status.equals("7")){   //已完成

                orderStatusTitleText.setText("已完成");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已完成");

            }else if(status.equals("8")){   //已完成

                orderStatusTitleText.setText("已完成");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已完成");
            }else if(status.equals("9")){

                orderStatusTitleText.setText("已完成");
                orderStatusBtn.setText("已完成");
            }else if(status.equals("10")){

                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");
                orderStatusTitleText.setText("已关闭");
            }else if(status.equals("11")){

                setOrderStatusBtnNo();
                orderStatusBtn.setText("已完成");
                orderStatusTitleText.setText("双方已评价");
            }else if(status.equals("12")){ //待归还
                if(tofrom.equals("B")){
                    setOrderStatusBtn();
                    orderStatusBtn.setText("归还");
                }else{
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待买家归还");
                }
                orderStatusTitleText.setText("商品待归还");
            }else if(status.equals("13")){
                if(tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待卖家收货");
                }else{
                    setOrderStatusBtn();
                    orderStatusBtn.setText("确认收货");
                }
                orderStatusTitleText.setText("商品归还中");
            }

            //待付款的时间
            String pay_countdown = orderDataDetailsBean.getOrderInfoBean().getPay_countdown();
            // Starts the pay timer only for a positive value. A null or zero value leaves the
            // done-time text hidden, and text that is not a number throws NumberFormatException.
            if(time != null){
                time.cancel();
                orderDoneTimeText.setVisibility(View.GONE);
            }
            if(pay_countdown != null && Integer.parseInt(pay_countdown) > 0){
                // pay_countdown is in seconds. For example, "90" becomes a 90000 ms timer that
                // ticks every 1000 ms.
                time = new TimeCount(Integer.parseInt(pay_countdown) * 1000,1000);
                orderDoneTimeText.setVisibility(View.VISIBLE);
                time.start();
            }
            //商品信息
            if(tofrom.equals("B")){
                goodsTitleText.setText(orderDataDetailsBean.getSellerInfoBean().getNickname());
            }else{
                goodsTitleText.setText(orderDataDetailsBean.getBuyerInfoBean().getNickname());
            }
            orderDataDetailsBean.getSupplierInfoBean().getTransaction_mode_id();
            goodsWayText.setText("自提");

            // Loads the main image with a center crop and GlideRoundTransform with 4 as its
            // argument.
            String urlImg = orderDataDetailsBean.getSupplierInfoBean().getMainImgBean().getUrl();
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideRoundTransform(this,4));
            Glide.with(this)
                    .load(urlImg)
                    .apply(requestOptions)
                    .into(goodsImg);
            goodsDecText.setText(orderDataDetailsBean.getSupplierInfoBean().getTitle());
            // Fills the price_str_str format with the unit share price and the price unit from the
            // supplier data.
            goodsPriceText.setText(String.format(getResources().getString(R.string.price_str_str),
                    orderDataDetailsBean.getSupplierInfoBean().getShare_unit_price()
                    ,orderDataDetailsBean.getSupplierInfoBean().getPrice_unit()));
            goodsLikeNumText.setText(String.format(getResources().getString(R.string.like_num),orderDataDetailsBean.getOrderInfoBean().getNumber()));
            goodsAddressText.setText(orderDataDetailsBean.getSupplierInfoBean().getAddress());
            String startTime = orderDataDetailsBean.getOrderInfoBean().getStart_at();
            String endTime = orderDataDetailsBean.getOrderInfoBean().getEnd_at();
            // Converts the start and end timestamps with the same pattern and puts them into the
            // two slots of time_time.
            goodsShareTimeText.setText(
                    String.format(
                            getResources().getString(R.string.time_time),
                            DateUtil.timeStamp2Date(startTime,"yyyy-MM-dd HH:mm:ss"),
                            DateUtil.timeStamp2Date(endTime,"yyyy-MM-dd HH:mm:ss")
                    )
            );
            // Rent, deposit, deposit_in_pool and price each go through the single-value price_str
            // format.
            centText.setText(String.format(getResources().getString(R.string.price_str),orderDataDetailsBean.getOrderInfoBean().getRent()));
            depositText.setText(String.format(getResources().getString(R.string.price_str),orderDataDetailsBean.getOrderInfoBean().getDeposit()));
            depositReText.setText(String.format(getResources().getString(R.string.price_str),orderDataDetailsBean.getOrderInfoBean().getDeposit_in_pool()));
            orderPayText.setText(String.format(getResources().getString(R.string.price_str),orderDataDetailsBean.getOrderInfoBean().getPrice()));

            orderNumberText.setText(orderDataDetailsBean.getOrderInfoBean().getOrder_sn());
            String time = DateUtil.timeStamp2Date(orderDataDetailsBean.getOrderInfoBean().getCreated_at(),"yyyy-MM-dd HH:mm:ss");
            orderStartTimeText.setText(time);

            // The status button is visible for both sides; only the call button's label changes
            // with the side.
            if(tofrom.equals("B")){
                orderStatusBtn.setVisibility(View.VISIBLE);
                tallBtn.setText("联系卖家");
            }else{
                orderStatusBtn.setVisibility(View.VISIBLE);
                tallBtn.setText("联系买家");
            }

        }
    }

    /**
     * Called from TimeCount.onFinish when the pay countdown reaches zero; its outcome comes back
     * through result or error.
     */
    public void colseOrderRequest(){
        CloseOrderRePter closeOrderRePter = new CloseOrderRePter(this);
        closeOrderRePter.closeOrder(getAut(),UserProfile.token,orderID);
    }
    /**
     * Seller ships, sent for status 1. Like the methods below it, it signs with getAut and reports
     * back through result or error.
     */
    public void sellerSendRequest(){
        SellerSendRePter sendRePter = new SellerSendRePter(this);
        sendRePter.sellerSendData(getAut(),UserProfile.token,orderID);
    }
    /**
     * Buyer returns the item, sent for status 12.
     */
    public void buyerReturnShareRequest(){
        BuyerReturnShareRePter buyerReturnShareRePter = new BuyerReturnShareRePter(this);
        buyerReturnShareRePter.buyerReturnShare(getAut(),UserProfile.token,orderID);
    }
    /**
     * Seller confirms that the returned item arrived, sent for status 13.
     */
    public void sellerSureGet(){
        SellerSureGetRePter sellerSureGetRePter = new SellerSureGetRePter(this);
        sellerSureGetRePter.sellerSureGet(getAut(),UserProfile.token,orderID);
    }
    /**
     * Buyer confirms receipt, sent for status 2.
     */
    public void buyerSureGet(){
        BuyerSureGetRePter buyerSureGetRePter = new BuyerSureGetRePter(this);
        buyerSureGetRePter.buyerSureGet(getAut(),UserProfile.token,orderID);
    }
    /**
     * Sends no request itself. It opens TradeIngDetailsActivity with the payment price, order id
     * and remaining countdown from the loaded bean, under request code 97, so that onActivityResult
     * reloads the order when the buyer comes back.
     */
    public void payRequest(){
        Intent intent = new Intent(this,TradeIngDetailsActivity.class);
        intent.putExtra("payPrice",orderDataDetailsBean.getOrderInfoBean().getPayment_price());
        intent.putExtra("orderId",orderDataDetailsBean.getOrderInfoBean().getShare_order_id());
        intent.putExtra("pay_countdown",orderDataDetailsBean.getOrderInfoBean().getPay_countdown());
        startActivityForResult(intent, 97);
    }
    @Override
    public void result(int code,ResultTwoBean data, String result) {
        // Any non-empty server message is shown as a toast, whether the call succeeded or not.
        if(!result.equals("")){
            mToastString(result);
        }
        // Only code 0 changes the screen. The branches key on the status stored before the action,
        // update the title, and gray out the button for the side that acted, without reloading the
        // order.
        if(code == 0){
            if(status.equals("0")){     //待付款
                orderStatusTitleText.setText("已关闭");
                if(tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("已关闭");
                }
            }else if(status.equals("1")){   //待发货
                orderStatusTitleText.setText("已发货");
                if(!tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待买家收货");
                }
            }else if(status.equals("2")){   //已发货
                orderStatusTitleText.setText("商品待归还");
                if(tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("已完成");
                }
            }else if(status.equals("3")){   //等待退款
                orderStatusTitleText.setText("等待退款");
                if(!tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("已完成");
                }
            }else if(status.equals("4")){   //已关闭
                orderStatusTitleText.setText("已关闭");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");

            }else if(status.equals("5")){   //已关闭
                orderStatusTitleText.setText("已关闭");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");
            }else if(status.equals("6")){   //已关闭
                orderStatusTitleText.setText("已关闭");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");
            }else if(status.equals("7")){   //已完成
                orderStatusTitleText.setText("已完成");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已完成");

            }else if(status.equals("8")){   //已完成
                orderStatusTitleText.setText("已完成");
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已完成");
            }else if(status.equals("9")){
                orderStatusTitleText.setText("已完成");
                orderStatusBtn.setText("已完成");
            }else if(status.equals("10")){
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已关闭");
                orderStatusTitleText.setText("已关闭");
            }else if(status.equals("11")){
                setOrderStatusBtnNo();
                orderStatusBtn.setText("已完成");
                orderStatusTitleText.setText("双方已评价");
            }else if(status.equals("12")){
                if(tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("等待卖家收货");
                }
                orderStatusTitleText.setText("商品归还中");
            }else if(status.equals("13")){
                if(!tofrom.equals("B")){
                    setOrderStatusBtnNo();
                    orderStatusBtn.setText("已完成");
                }
                orderStatusTitleText.setText("已完成");
            }
            status = "";
        }
    }

    @Override
    public void error(int code, String error) {
        // The message is toasted before the code is checked, so an expired login shows both the
        // text and the login screen.
        if(!error.equals("")){
            mToastString(error);
        }
        // Code 1102 opens LoginActivity with request code 98, which onActivityResult checks for.
        if(code == 1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 100 from the login screen refreshes the user data and asks the user to
        // repeat the action; the failed request is not sent again.
        if(requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
        // Back from the pay screen, paid or not, the order is loaded again.
        if(requestCode == 97){
            initData();
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Same 1102 path as error, but the message is toasted only for that code.
        if(code == 1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onDestroy() {
        if(time != null){
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it can reach the outer views and colseOrderRequest. It runs on the timer
     * created in getOrderDetails.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Shows the closed text and then asks the server to close the order. The buyer's screen
            // reloads the order after the pay screen, which stops this timer for a paid order; a
            // seller's screen kept open still asks, whether or not the order was paid meanwhile.
            orderDoneTimeText.setText("订单关闭");

            colseOrderRequest();
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Splits the remaining time into minutes and seconds without zero padding. For
            // example, 125000 ms gives lsec 125, min 2 and ss 5, which shows as "2:5".
            long lsec = millisUntilFinished / 1000;
            long min = lsec / 60;
            long ss = lsec - (min * 60);
            String timeText = min + ":" + ss;
            orderDoneTimeText.setText(String.format(getResources().getString(R.string.order_details_time),"" + timeText));
        }
    }
}
