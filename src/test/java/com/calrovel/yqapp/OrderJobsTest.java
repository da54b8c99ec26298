/*
 * Robolectric tests that drive the app's order screens against StubServer's in-memory state. Each
 * test adds users and shares to that state, signs a user in through UserMsgData and starts
 * activities with the intents the app itself would pass. It then taps views and polls with
 * StubServer.until before reading both the screen and the stub's order, wallet and bill maps,
 * always under state.root. Alipay answers are scripted through PayTaskAnswers, and WeChat requests
 * are caught by a recording proxy put over AppContext.api. The method unpaid calls restore after
 * every test, which undoes both, so the next test sees the real objects.
 */
package com.calrovel.yqapp;

import static android.os.Looper.getMainLooper;
import static com.calrovel.yqapp.StubServer.text;
import static com.calrovel.yqapp.StubServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTaskAnswers;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.BuyAndSellActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.OrderDetailsActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.SureOrderActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.TradeIngDetailsActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.manage.AppContext;
import com.calrovel.yqapp.stubserver.State;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order jobs: confirm an order, pay it (Alipay, WeChat), the bought and sold lists,
 * the order's details and the actions that move it on. Phones 1401400xxxx are this class's.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Instance helpers such as share, order, byShareOrderId and bill lock and read this state; the
     * static helpers fetch it again through StubServer.state instead.
     */
    private final State state = StubServer.start();

    /**
     * Runs after each test whether it passed or failed, so a scripted Alipay answer or a recording
     * WeChat proxy cannot reach the next test.
     */
    @After
    public void unpaid() {
        restore();
    }

    /**
     * Resets PayTaskAnswers every time, but puts AppContext.api back only if recordWeChat saved
     * one; clearing the field makes a second call leave AppContext.api alone.
     */
    static void restore() {
        PayTaskAnswers.reset();
        if (realWeChat != null) {
            AppContext.api = realWeChat;
            realWeChat = null;
        }
    }

    @Test
    public void confirmOrderThenAlipayAnswersUnpaid() throws Exception {
        // The seller prices the share at 20 a day with a deposit of 50; a second user is signed in
        // before the confirm screen starts and so places the order as buyer.
        Map<String, Object> share = share(user("14014000001"), "20", "50");
        signIn(user("14014000002"));
        SureOrderActivity sure = start(SureOrderActivity.class, rent(share));
        // 2 days × 1 × 20 rent + 50 deposit
        assertTrue(StubServer.texts(root(sure)).contains("共1件 合计：¥90.0"));

        // The order row is looked up only after confirm, because the stub creates it when the
        // submit tap reaches it.
        Intent pay = confirm(sure);
        Map<String, Object> order = order(share);
        assertEquals("90", pay.getStringExtra("payPrice"));
        assertEquals(String.valueOf(order.get("share_order_id")), pay.getStringExtra("orderId"));
        TradeIngDetailsActivity trade = start(TradeIngDetailsActivity.class, pay);
        trade.findViewById(R.id.tradeing_details_activity_sure).performClick();
        // PayTaskAnswers is still at its reset state here, and with that answer the screen shows
        // the failure toast and finishes.
        StubServer.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(trade.isFinishing());
        // A failed payment leaves the order at status "0" and its bill at pay_status "0", with
        // pay_method "2" as stored for this attempt.
        assertEquals("0", order.get("status"));
        assertEquals("0", bill(order).get("pay_status"));
        assertEquals("2", bill(order).get("pay_method"));
    }

    @Test
    public void boughtListOpensDetailsWhosePayButtonPaysTheOrderByWeChatOrAlipay() throws Exception {
        // 15 a day with no deposit: two days give 30, the payPrice later checked on the details
        // screen's pay intent.
        Map<String, Object> share = share(user("14014000003"), "15", "0");
        signIn(user("14014000004"));
        // Recording starts before any screen calls AppContext.api, so the PayReq sent further down
        // lands in toWeChat.
        List<BaseReq> toWeChat = recordWeChat();
        confirm(start(SureOrderActivity.class, rent(share)));
        Map<String, Object> order = order(share);

        // Grid row 0 of the me tab opens the bought list; the seller's sold list is row 1.
        BuyAndSellActivity bought = (BuyAndSellActivity) fromMeTab(0);
        RecyclerView list = bought.findViewById(R.id.buy_and_sell_activity_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // a search keeps the orders whose subject has the term
        search(bought, "没有的订单");
        // A term found in no subject empties the list, and the share's own unique title brings the
        // single row back.
        StubServer.until(() -> list.getAdapter().getItemCount() == 0);
        search(bought, "租用测试" + share.get("id"));
        StubServer.until(() -> list.getAdapter().getItemCount() == 1);
        // the tabs: 已完成 has none of it, 待支付 has it
        tab(bought, 4);
        // Switching tab shows a loading dialog; waiting until it is hidden means the 已完成 reply is
        // in, so the empty count is not read too early.
        StubServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
        tab(bought, 1);
        StubServer.until(() -> list.getAdapter().getItemCount() == 1);
        List<String> row = StubServer.texts(item(list, 0));
        assertTrue(row.toString(), row.contains("租用测试" + share.get("id")) && row.contains("付款"));
        item(list, 0).performClick();
        // Robolectric only records the started OrderDetailsActivity; the intent is taken from the
        // shadow and started by hand below.
        Intent open = shadowOf(bought).getNextStartedActivity();
        assertEquals(String.valueOf(order.get("share_order_id")), open.getStringExtra("orderId"));

        OrderDetailsActivity details = start(OrderDetailsActivity.class, open);
        TextView button = details.findViewById(R.id.order_details_order_pay_status);
        // The button's label is set only once the order details have loaded, so it is waited for
        // before the title is read.
        StubServer.until(() -> "付款".equals(button.getText().toString()));
        assertEquals("等待买家付款", text(details, R.id.order_details_order_title));
        // the buyer sees whom they rent from
        assertEquals("14014000003", text(details, R.id.order_details_order_goods_title));
        button.performClick();
        // kept now: WeChat's answer later starts the pay screen again, with no request code
        int payRequest = shadowOf(details).peekNextStartedActivityForResult().requestCode;
        // getNextStartedActivity removes the same intent that peek just read, which is why the
        // request code had to be taken first.
        Intent pay = shadowOf(details).getNextStartedActivity();
        // the same order id as from the confirm screen, not the order row's id
        assertEquals(String.valueOf(order.get("share_order_id")), pay.getStringExtra("orderId"));
        assertEquals("30", pay.getStringExtra("payPrice"));

        // Built through a controller rather than start, because weChatAnswers needs the controller
        // to deliver the answer as a new intent.
        ActivityController<TradeIngDetailsActivity> weChat = Robolectric.buildActivity(TradeIngDetailsActivity.class, pay).setup();
        // Choosing the WeChat row before sure makes the screen send a PayReq through
        // AppContext.api, where the proxy records it.
        weChat.get().findViewById(R.id.tradeing_details_activity_wx_layout).performClick();
        weChat.get().findViewById(R.id.tradeing_details_activity_sure).performClick();
        StubServer.until(() -> !toWeChat.isEmpty());
        assertPayRequest(bill(order), toWeChat.get(0));
        weChatAnswers(toWeChat.get(0), weChat);
        assertTrue(weChat.get().isFinishing());

        // A second pay screen from the same intent, this time choosing Alipay with PayTaskAnswers
        // set to answer paid.
        TradeIngDetailsActivity trade = start(TradeIngDetailsActivity.class, pay);
        PayTaskAnswers.paid();
        trade.findViewById(R.id.tradeing_details_activity_zfb_layout).performClick();
        trade.findViewById(R.id.tradeing_details_activity_sure).performClick();
        StubServer.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(trade.isFinishing());

        // Alipay tells the server the order is paid; back on the details, they show it paid
        synchronized (state.root) {
            // The stub's order is marked paid by hand, under the same lock as every other change
            // to its maps.
            order.put("status", "1");
        }
        // Delivers the result for the request code kept earlier; even RESULT_CANCELED with no data
        // makes the details screen load the order again, as the wait below requires.
        shadowOf(details).callOnActivityResult(payRequest, Activity.RESULT_CANCELED, null);
        StubServer.until(() -> "等待卖家发货".equals(button.getText().toString()));
        assertEquals("待发货", text(details, R.id.order_details_order_title));
        // and the time to pay no longer runs out on it
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(pay.getStringExtra("pay_countdown")) + 1));
        assertFalse("订单关闭".equals(text(details, R.id.order_details_order_done_time)));
        assertEquals("1", order.get("status"));
    }

    @Test
    public void freeOrderIsShippedReceivedReturnedAndTakenBack() throws Exception {
        Map<String, Object> seller = user("14014000005");
        // A rent of 0 a day with a deposit of 30, so once the wallet covers the deposit nothing is
        // left to pay.
        Map<String, Object> share = share(seller, "0", "30");
        Map<String, Object> buyer = user("14014000006");
        // The buyer's wallet holds 100 of deposit, all of it usable; it is stored under the
        // buyer's id so the stub finds it.
        Map<String, Object> wallet = new HashMap<>();
        wallet.put("total_deposit", 100);
        wallet.put("use_deposit", 100);
        synchronized (state.root) {
            state.wallets.put((Integer) buyer.get("id"), wallet);
        }
        signIn(buyer);
        SureOrderActivity sure = start(SureOrderActivity.class, rent(share));
        // the deposit pool covers the deposit once its answer is in
        StubServer.until(() -> {
            // The tap sits inside the polled condition and is repeated until the label reads 30,
            // since an earlier tap does not show the deduction.
            sure.findViewById(R.id.sure_order_activity_deposit_delayout).performClick();
            return "保证金抵扣：¥30".equals(text(sure, R.id.sure_order_activity_deposit_denum));
        });
        assertEquals("¥0.0", text(sure, R.id.sure_order_activity_up_price));
        sure.findViewById(R.id.sure_order_activity_up_order).performClick();
        // With nothing to pay the order is created already paid: no pay screen opens, the status
        // is "1", and 30 of the 100 usable deposit is held, leaving 70.
        StubServer.until(() -> "共享成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = order(share);
        assertEquals("1", order.get("status"));
        assertEquals(70.0, ((Number) wallet.get("use_deposit")).doubleValue(), 0);

        // The same order is now taken through the seller's sold list.
        signIn(seller);
        BuyAndSellActivity sold = (BuyAndSellActivity) fromMeTab(1);
        RecyclerView list = sold.findViewById(R.id.buy_and_sell_activity_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(StubServer.texts(item(list, 0)).contains("发货"));
        item(list, 0).performClick();
        Intent open = shadowOf(sold).getNextStartedActivity();
        // Each act opens a new details screen from a copy of this intent; across the steps the
        // stored status goes 2, 12, 13 and then 7.
        act(open, "待发货", "发货", "已发货", "2");

        signIn(buyer);
        // tofrom is set to match the signed-in side: B while the buyer acts, S when the seller
        // takes the item back.
        open.putExtra("tofrom", "B");
        act(open, "已发货", "确认收货", "商品待归还", "12");
        act(open, "商品待归还", "归还", "商品归还中", "13");
        signIn(seller);
        open.putExtra("tofrom", "S");
        act(open, "商品归还中", "确认收货", "已完成", "7");
        // the order no longer holds the buyer's deposit
        assertEquals(100.0, ((Number) wallet.get("use_deposit")).doubleValue(), 0);
    }

    @Test
    public void unpaidOrderClosesWhenItsTimeRunsOutAndCannotBePaid() throws Exception {
        // Rent 10 a day with no deposit; the order's pay deadline is then moved to ten seconds
        // from now.
        Map<String, Object> share = share(user("14014000007"), "10", "0");
        signIn(user("14014000008"));
        Intent pay = confirm(start(SureOrderActivity.class, rent(share)));
        Map<String, Object> order = order(share);
        synchronized (state.root) {
            // pay_deadline is in seconds since the epoch, so dividing the milliseconds by 1000 and
            // adding 10 starts the screen's countdown at about 0:10.
            order.put("pay_deadline", System.currentTimeMillis() / 1000 + 10);
        }
        BuyAndSellActivity bought = (BuyAndSellActivity) fromMeTab(0);
        RecyclerView list = bought.findViewById(R.id.buy_and_sell_activity_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        item(list, 0).performClick();
        OrderDetailsActivity details = start(OrderDetailsActivity.class, shadowOf(bought).getNextStartedActivity());
        StubServer.until(() -> "付款".equals(text(details, R.id.order_details_order_pay_status)));
        // the time left to pay shows and counts down, then the order closes
        TextView left = details.findViewById(R.id.order_details_order_done_time);
        assertEquals(android.view.View.VISIBLE, left.getVisibility());
        String before = left.getText().toString();
        assertTrue(before, before.matches("剩余0:\\d+自动关闭"));
        // After three idle seconds the shown time must have changed while keeping the 剩余0:ss自动关闭
        // form.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(left.getText().toString(), left.getText().toString().matches("剩余0:\\d+自动关闭")
                && !before.equals(left.getText().toString()));
        // Eight more seconds take the clock past the ten-second deadline; the screen then shows
        // the order closed and the stub holds status "10".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        StubServer.until(() -> "已关闭".equals(text(details, R.id.order_details_order_title)));
        assertEquals("订单关闭", text(details, R.id.order_details_order_done_time));
        assertEquals(android.view.View.VISIBLE, left.getVisibility());
        assertEquals("10", order.get("status"));

        // The old pay intent still opens a pay screen, but sure now gets 订单已关闭 and the screen
        // stays open.
        TradeIngDetailsActivity trade = start(TradeIngDetailsActivity.class, pay);
        trade.findViewById(R.id.tradeing_details_activity_sure).performClick();
        StubServer.until(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(trade.isFinishing());
    }

    /**
     * The API that recordWeChat replaced; null means there is nothing for restore to put back.
     */
    private static IWXAPI realWeChat;

    /** The app's WeChat API with its sendReq calls recorded; they still go to the real SDK. */
    static List<BaseReq> recordWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        realWeChat = AppContext.api;
        // Kept in a local so the handler still reaches the SDK object after restore sets the field
        // back to null.
        IWXAPI real = realWeChat;
        AppContext.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
            (proxy, method, args) -> {
                // Only sendReq is recorded; every call, recorded or not, goes on to the saved API
                // by reflection and its result is returned.
                if ("sendReq".equals(method.getName())) {
                    sent.add((BaseReq) args[0]);
                }
                return method.invoke(real, args);
            });
        return sent;
    }

    /**
     * WeChat's answer to the app's PayReq, sent back as its app does through the SDK's channel to the
     * class and with the flags that the request names: the open paying screen gets it in onNewIntent
     * and shows the pay result.
     */
    static void weChatAnswers(BaseReq sent, ActivityController<? extends Activity> payer) {
        PayReq req = (PayReq) sent;
        // The callback class the request names must be the screen under test, or the answer would
        // reach some other activity.
        assertEquals(payer.get().getClass().getName(), req.options.callbackClassName);
        PayResp resp = new PayResp();
        // The response carries the request's prepayId back, tying it to this payment.
        resp.prepayId = req.prepayId;
        weChatSends(resp, req.options.callbackClassName, req.options.callbackFlags);
        Intent back;
        // Other activities may have been started on the application first; the loop drops intents
        // until it reaches the one aimed at the callback class.
        do {
            back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!req.options.callbackClassName.equals(back.getComponent().getClassName()));
        // FLAG_ACTIVITY_SINGLE_TOP is asserted because the open screen must get the answer in
        // onNewIntent rather than as a new instance.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        payer.newIntent(back);
        // The dialog message must be pay_result_callback_msg filled in with "0".
        assertEquals(payer.get().getString(R.string.pay_result_callback_msg, "0"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * A reply as the WeChat app sends it back through the SDK's channel, to that class of the app
     * with those flags (null and INVALID_FLAGS: the SDK's own, WXEntryActivity).
     */
    static void weChatSends(BaseResp resp, String targetClass, int flags) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this app's package and the given class, with the given flags, as the WeChat
        // app would send it.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = targetClass;
        args.flags = flags;
        args.bundle = new Bundle();
        // The response's fields are written into the bundle that the receiving side of the channel
        // reads back.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }

    /** WXPayTools made its PayReq from the pay_return the stub issued for the bill. */
    static void assertPayRequest(Map<String, Object> bill, BaseReq sent) {
        // pay_return is the map the stub stored on the bill for this payment.
        Map<?, ?> issued = (Map<?, ?>) bill.get("pay_return");
        PayReq req = (PayReq) sent;
        // Compared as two ordered lists so a failing run shows all seven fields side by side.
        assertEquals(Arrays.asList(issued.get("appid"), issued.get("partnerid"), issued.get("prepayid"),
                issued.get("package"), issued.get("noncestr"), issued.get("timestamp"), issued.get("sign")),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp,
                        req.sign));
        // checkArgs is the SDK's own check that the request's fields are usable.
        assertTrue(req.checkArgs());
    }

    /** Opens the order's details as the signed-in side, checks where it stands, acts, checks the result. */
    private void act(Intent open, String title, String action, String after, String status) throws Exception {
        // start calls setClass on the intent it gets, so a copy keeps open unchanged for the next
        // step.
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent(open));
        TextView button = details.findViewById(R.id.order_details_order_pay_status);
        // Waiting for the action's label shows that the order has loaded before the title is
        // checked.
        StubServer.until(() -> action.equals(button.getText().toString()));
        assertEquals(title, text(details, R.id.order_details_order_title));
        // Clearing toasts first means the wait for 操作成功 below can only match this step's toast.
        ShadowToast.reset();
        button.performClick();
        StubServer.until(() -> after.equals(text(details, R.id.order_details_order_title)));
        // the screen shows its toast from a timer
        StubServer.until(() -> "操作成功".equals(toast()));
        // The intent's orderId is the share_order_id, hence the lookup by that field rather than
        // by the row's id.
        assertEquals(status, byShareOrderId(open.getStringExtra("orderId")).get("status"));
    }

    /**
     * Adds the user under the stub's lock and returns its map; signing in is a separate step.
     */
    static Map<String, Object> user(String phone) {
        State state = StubServer.state();
        synchronized (state.root) {
            return state.addUser(phone);
        }
    }

    /** Signs the user in on the device, with a new token from the stub. */
    static void signIn(Map<String, Object> user) {
        State state = StubServer.state();
        String token;
        synchronized (state.root) {
            token = state.newToken(user);
        }
        // Stores the phone, an empty second argument and the new token on the device, which the
        // screens then use as the signed-in user.
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), (String) user.get("phone"), "", token);
    }

    /** A published share renting at unitPrice a day, with a main picture. */
    Map<String, Object> share(Map<String, Object> seller, String unitPrice, String deposit) {
        // qty, price unit and address match what rent writes into its JSON, so the confirm screen
        // and the stub agree on the share.
        Map<String, String> f = new HashMap<>();
        f.put("share_unit_price", unitPrice);
        f.put("price_unit", "天");
        f.put("deposit", deposit);
        f.put("qty", "3");
        f.put("address", "杭州市西湖区");
        f.put("product_main_img_json", "share/tent.jpg");
        synchronized (state.root) {
            Map<String, Object> s = state.addShare(seller, f);
            // The title carries the share's id, which gives each test's order a unique subject to
            // search for.
            s.put("title", "租用测试" + s.get("id"));
            return s;
        }
    }

    /** The extras ShareDetailsActivity's rent pop-up gives SureOrderActivity: one piece for two days. */
    static Intent rent(Map<String, Object> share) {
        // Gson's fromJson parses leniently, so the unquoted keys and single-quoted values here are
        // accepted.
        String json = "{shareDetailsBean:{id:" + share.get("id") + ",title:'" + share.get("title")
                + "',description:'四人帐篷',share_unit_price:'" + share.get("share_unit_price")
                + "',price_unit:'天',qty:'3',deposit:'" + share.get("deposit")
                + "',transaction_mode_name:'自提',address:'杭州市西湖区',"
                + "mainImgBeanList:[{url:'https://yqapp-media.oss-cn-hangzhou.aliyuncs.com/share/tent.jpg'}]}}";
        // Rent is two days at the unit price: a price of 20 gives 40.0, and the rent extra carries
        // the string "40.0".
        double rent = 2 * Double.parseDouble((String) share.get("share_unit_price"));
        Bundle extras = new Bundle();
        extras.putSerializable("DD", new Gson().fromJson(json, ShareQueryBean.class));
        extras.putString("num", "1");
        // Start and end are 48 hours apart, the two days that the rent above assumes.
        extras.putString("startTime", "2030-01-01 10:00:00");
        extras.putString("endTime", "2030-01-03 10:00:00");
        extras.putString("rent", rent + "");
        return new Intent().putExtras(extras);
    }

    /** Submits the order; returns the intent of the pay screen it opens. */
    static Intent confirm(SureOrderActivity sure) throws Exception {
        sure.findViewById(R.id.sure_order_activity_up_order).performClick();
        // A one-element array holds the intent because the polled lambda cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        // Each poll removes one started intent, so the first non-null one must already be the pay
        // screen.
        StubServer.until(() -> (next[0] = shadowOf(sure).getNextStartedActivity()) != null);
        assertEquals(TradeIngDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** MainActivity → 我的 → the function grid's row at position; the screen it opens. */
    static Activity fromMeTab(int position) throws Exception {
        // A fresh MainActivity on each call, so the me tab loads for whoever is signed in now.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_btn).performClick();
        // The grid exists only once the me tab's fragment has been added.
        StubServer.until(() -> main.findViewById(R.id.my_grid_recycle) != null);
        item(main.findViewById(R.id.my_grid_recycle), position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The class to build is read from the started intent, so callers cast to the screen they
        // expect.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** Taps the list screen's tab at position (its TabPageIndicator's row of tabs). */
    static void tab(BuyAndSellActivity screen, int position) {
        android.view.ViewGroup tabs = screen.findViewById(R.id.buy_sell_activity_indicator);
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        // Idling runs the work the tab's click posted before the caller looks at the list.
        shadowOf(getMainLooper()).idle();
    }

    /** Searches the list screen for term, as its search screen answers. */
    static void search(BuyAndSellActivity screen, String term) {
        screen.findViewById(R.id.buy_sell_activity_scan).performClick();
        // The search screen itself never runs; its answer is handed back as request code 91 with
        // the term under cID.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 91, new Intent().putExtra("cID", term));
    }

    static android.view.View item(RecyclerView list, int position) {
        // Runs the main looper's posts due within 50 ms so pending adapter updates are applied
        // first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // The list is measured and laid out by hand, at most 1920 px each way, so that view
        // holders exist for findViewHolderForAdapterPosition.
        int spec = android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST);
        list.measure(spec, spec);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the intent at cls, so intents taken from another screen, or built blank,
        // can be started directly.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }
    static android.view.View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    Map<String, Object> order(Map<String, Object> share) {
        synchronized (state.root) {
            for (Map<String, Object> o : state.orders.values()) {
                // Returns the first order whose supplier_id is the share's id, or null if the stub
                // holds none yet; each test places at most one order per share.
                if (share.get("id").equals(o.get("supplier_id"))) {
                    return o;
                }
            }
        }
        return null;
    }

    Map<String, Object> byShareOrderId(String id) {
        synchronized (state.root) {
            for (Map<String, Object> o : state.orders.values()) {
                // Compared as strings because the intent extra is a string while the stored id may
                // not be.
                if (id.equals(String.valueOf(o.get("share_order_id")))) {
                    return o;
                }
            }
        }
        return null;
    }

    Map<String, Object> bill(Map<String, Object> order) {
        synchronized (state.root) {
            for (Map<String, Object> r : state.walletRecords) {
                // Only records of kind bill whose relation_id equals the order's own id, not its
                // share_order_id.
                if ("bill".equals(r.get("kind")) && order.get("id").equals(r.get("relation_id"))) {
                    return r;
                }
            }
        }
        return null;
    }
}
