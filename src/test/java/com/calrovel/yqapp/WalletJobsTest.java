/*
 * Robolectric tests that drive the app's wallet screens against the stub backend, each test with
 * its own phone so that their users do not meet. A test seeds a wallet for a new user straight
 * into the shared State, signs in, then moves from screen to screen by clicking a view and
 * starting the activity from the intent the app built (open). Server answers come back
 * asynchronously, so each check that needs one first waits with StubServer.until and only then
 * reads the screen. Results are checked in two places: the texts the screens show, and the state's
 * wallets and wallet records.
 */
package com.calrovel.yqapp;

import static com.calrovel.yqapp.OrderJobsTest.fromMeTab;
import static com.calrovel.yqapp.OrderJobsTest.item;
import static com.calrovel.yqapp.OrderJobsTest.signIn;
import static com.calrovel.yqapp.OrderJobsTest.start;
import static com.calrovel.yqapp.OrderJobsTest.user;
import static com.calrovel.yqapp.StubServer.text;
import static com.calrovel.yqapp.StubServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calrovel.yqapp.activity.fivefgt.purseactivity.DepositActivity;
import com.calrovel.yqapp.activity.fivefgt.purseactivity.MyPurseActivity;
import com.calrovel.yqapp.activity.fivefgt.purseactivity.RechargeActivity;
import com.calrovel.yqapp.activity.fivefgt.purseactivity.WithdrawActivity;
import com.calrovel.yqapp.stubserver.State;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet jobs: balance, deposit pie, top-up, deposit records and bills, withdrawal to a
 * bank card and its list. Phones 1401401xxxx are this class's.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Starts the stub backend on first use and, on every call, empties FileProvider's cache of
     * roots; all test instances share the one State it returns.
     */
    private final State state = StubServer.start();

    /**
     * JUnit runs this after every test, failing ones too, so whatever OrderJobsTest.restore resets
     * is reset before the next test starts.
     */
    @After
    public void unpaid() {
        OrderJobsTest.restore();
    }

    @Test
    public void purseShowsBalanceAndTheDepositPie() throws Exception {
        // Balance 350.5, withdrawable cash 300, deposit 100 of which 60 is usable; the purse shows
        // the cash figure, not the balance.
        Map<String, Object> me = wallet(user("14014010001"), 350.5, 300, 100, 60);
        signIn(me);
        MyPurseActivity purse = purse();
        assertEquals("可提现金额：300元", text(purse, R.id.my_purse_activity_wcash));
        assertEquals("累计保证金：100元", text(purse, R.id.my_purse_activity_deposit));

        // open clicks the deposit row and starts the screen the app asked for, so DepositActivity
        // loads its own data from the stub.
        DepositActivity deposit = (DepositActivity) open(purse, R.id.my_purse_activity_deposit_layout);
        PieChart pie = deposit.findViewById(R.id.deposit_activity_piechart);
        // The test treats a null chart data field as no answer yet, and polls until the app has
        // filled it.
        StubServer.until(() -> pieData(pie) != null);
        List<PieEntry> slices = pieData(pie).getDataSet().getValues();
        // 40 of the 100 are held, 60 usable
        assertEquals(40f, slices.get(0).getValue(), 0);
        assertEquals("其他押金：40.0", slices.get(0).getLabel());
        assertEquals(60f, slices.get(1).getValue(), 0);
        assertEquals("可用押金：60.0", slices.get(1).getLabel());
    }

    @Test
    public void topUpByAlipayAndWeChatStaysUnpaidInDepositRecordsAndBills() throws Exception {
        // No cash, and the whole deposit of 100 usable; only the deposit total is checked
        // afterwards.
        Map<String, Object> me = wallet(user("14014010002"), 0, 0, 100, 100);
        signIn(me);
        // The test waits for this list to fill as its sign that the WeChat payment was requested,
        // then checks the list's first entry against the bill.
        List<BaseReq> toWeChat = OrderJobsTest.recordWeChat();
        MyPurseActivity purse = purse();
        DepositActivity deposit = (DepositActivity) open(purse, R.id.my_purse_activity_deposit_layout);
        deposit.findViewById(R.id.deposit_activity_add_layout).performClick();
        // Built from the intent the deposit screen started; the controller is kept because
        // weChatAnswers takes it.
        ActivityController<RechargeActivity> topUpScreen = Robolectric.buildActivity(RechargeActivity.class,
                shadowOf(deposit).getNextStartedActivity()).setup();
        Activity topUp = topUpScreen.get();
        // With the amount empty the app refuses with a toast that is already there, so no wait is
        // needed.
        topUp.findViewById(R.id.recharge_activity_sure).performClick();
        assertTrue(ShadowToast.showedToast("请先填写充值金额"));

        ((EditText) topUp.findViewById(R.id.recharge_activity_edit)).setText("200");
        topUp.findViewById(R.id.recharge_activity_sure).performClick();
        // The first try goes by Alipay, as the Alipay row in the bill list shows; the PayTask stub
        // answers 6001 unless a test sets its hook, so the app reports 支付失败 and, as checked next,
        // keeps the screen open.
        StubServer.until(() -> "支付失败".equals(toast()));
        assertFalse(topUp.isFinishing());
        topUp.findViewById(R.id.recharge_activity_wx_layout).performClick();
        topUp.findViewById(R.id.recharge_activity_sure).performClick();
        StubServer.until(() -> !toWeChat.isEmpty());
        // Both tries left a bill; the test takes the second as the one the WeChat request was
        // built for and compares the two.
        List<Map<String, Object>> bills = records(me, "bill");
        OrderJobsTest.assertPayRequest(bills.get(1), toWeChat.get(0));
        OrderJobsTest.weChatAnswers(toWeChat.get(0), topUpScreen);
        // The deposit total is still the seeded 100: the 200 top-up was not credited.
        assertEquals(100.0, ((Number) state.wallets.get(me.get("id")).get("total_deposit")).doubleValue(), 0);

        // The deposit records screen opens from the deposit screen, while the bill list below
        // opens from the purse.
        Activity deposits = open(deposit, R.id.deposit_activity_select);
        RecyclerView list = deposits.findViewById(R.id.deposit_details_activity_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The regex drops each list entry that begins with a year 20xx and a dash, up to the next
        // comma, so the record's time stamp does not have to match; what is left names the WeChat
        // bill by its order_sn.
        assertEquals("[保证金充值, ¥200, 状态：处理中, 充值方式：微信, 充值编码：" + bills.get(1).get("order_sn") + "]",
                StubServer.texts(item(list, 0)).toString().replaceAll(", 20\\d\\d-[^,]*", ""));

        Activity billList = open(purse, R.id.my_purse_activity_details);
        RecyclerView rows = billList.findViewById(R.id.trade_details_activity_recycle);
        StubServer.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The second bill row is the Alipay try: unpaid, 200, a deposit top-up.
        List<String> alipay = StubServer.texts(item(rows, 1));
        assertTrue(alipay.toString(), alipay.contains("未支付") && alipay.contains("¥200")
                && alipay.contains("付款方式：支付宝") && alipay.contains("交易说明：保证金充值"));
    }

    @Test
    public void withdrawBalanceToABankCardWithTheSmsCode() throws Exception {
        // Balance 350.5 and withdrawable 300.5; withdrawing all of it should leave 350.5 - 300.5 =
        // 50 and no withdrawable cash.
        Map<String, Object> me = wallet(user("14014010003"), 350.5, 300.5, 0, 0);
        signIn(me);
        WithdrawActivity withdraw = withdrawScreen();
        assertEquals("300.5", text(withdraw, R.id.withdrew_activity_can_withdraw));
        withdraw.findViewById(R.id.withdrew_activity_code_btn).performClick();
        // Once the toast shows, state.smsCodes holds the code sent to this phone, which fill types
        // in below.
        StubServer.until(() -> "验证码已发送".equals(toast()));

        withdraw.findViewById(R.id.withdrew_activity_bank_name_layout).performClick();
        Intent pick = shadowOf(withdraw).getNextStartedActivity();
        // The bank picker is started from the app's intent, by whatever class it names, and the
        // test waits until the stub has given it five banks.
        Activity banks = start(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick);
        RecyclerView names = banks.findViewById(R.id.bank_select_list_name);
        StubServer.until(() -> names.getAdapter() != null && names.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 5; i++) {
            // Only the row showing 招商银行 is clicked; picking it closes the picker, as the next
            // assertion checks.
            if (StubServer.texts(item(names, i)).contains("招商银行")) {
                item(names, i).performClick();
            }
        }
        assertTrue(banks.isFinishing());
        // The picker was built by the test, not started by withdraw, so Robolectric does not pass
        // its result back; the result code and intent are handed to withdraw by hand.
        shadowOf(withdraw).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(withdraw, R.id.withdrew_activity_bank_name));

        fill(withdraw, "张三", "6225880012345678", state.smsCodes.get("14014010003"));
        // Withdraw all fills in the whole withdrawable 300.5, the amount the record row later
        // shows as -300.5.
        withdraw.findViewById(R.id.withdrew_activity_all_withdraw).performClick();
        withdraw.findViewById(R.id.withdrew_activity_sure).performClick();
        StubServer.until(() -> "提现申请已提交".equals(toast()));
        // 350.5 - 300.5 leaves a balance of 50, and cash_flow drops from 300.5 to 0; the small
        // delta absorbs floating-point error.
        assertEquals(50.0, ((Number) state.wallets.get(me.get("id")).get("balance")).doubleValue(), 0.001);
        assertEquals(0.0, ((Number) state.wallets.get(me.get("id")).get("cash_flow")).doubleValue(), 0.001);

        Activity taken = open(withdraw, R.id.withdrew_activity_select);
        RecyclerView list = taken.findViewById(R.id.withdraw_token_activity_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        List<String> row = StubServer.texts(item(list, 0));
        assertTrue(row.toString(), row.contains("-300.5") && row.contains("状态：处理中") && row.contains("提现方式：银行卡"));
        // one record, less than a page: no further page is asked for (which would toast "no more data")
        Field page = taken.getClass().getDeclaredField("page");
        page.setAccessible(true);
        assertEquals(1, page.getInt(taken));
    }

    @Test
    public void withdrawalUnderTheMinimumOrWithAWrongCodeIsRefused() throws Exception {
        Map<String, Object> me = wallet(user("14014010004"), 500, 500, 0, 0);
        signIn(me);
        WithdrawActivity withdraw = withdrawScreen();
        withdraw.findViewById(R.id.withdrew_activity_bank_name_layout).performClick();
        // Skips the picker: the intent it would have been started with is answered directly, with
        // result code 9 and the bankName and bankID extras.
        shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivity(), 9,
                new Intent().putExtra("bankName", "中国银行").putExtra("bankID", "3"));
        fill(withdraw, "李四", "6216610012341234", "123456");
        ((EditText) withdraw.findViewById(R.id.withdrew_activity_withdraw_num)).setText("99.5");
        withdraw.findViewById(R.id.withdrew_activity_sure).performClick();
        assertTrue(ShadowToast.showedToast("最低提现100元"));

        ((EditText) withdraw.findViewById(R.id.withdrew_activity_withdraw_num)).setText("100");
        withdraw.findViewById(R.id.withdrew_activity_sure).performClick();
        StubServer.until(() -> "验证码错误".equals(toast()));
        // The refused request left no withdraw record for this user.
        assertTrue(records(me, "withdraw").isEmpty());
    }

    /** A wallet in the state: balance, withdrawable cash, deposit paid in and its usable part. */
    Map<String, Object> wallet(Map<String, Object> user, double balance, double cash, double deposit, double usable) {
        // Field names as the state's wallets use them; the purse's withdrawable figure comes from
        // cash_flow.
        Map<String, Object> w = new HashMap<>();
        w.put("balance", balance);
        w.put("cash_flow", cash);
        w.put("total_deposit", deposit);
        w.put("use_deposit", usable);
        // Changes to the shared state are made under state.root, as StubServer.signIn does, since
        // the stub backend works on the same collections.
        synchronized (state.root) {
            // Wallets are keyed by the user's Integer id; a wallet put here replaces any earlier
            // one for that id.
            state.wallets.put((Integer) user.get("id"), w);
        }
        return user;
    }

    /** MainActivity → 我的 → 我的钱包, once its balance is in. */
    static MyPurseActivity purse() throws Exception {
        // The screen OrderJobsTest.fromMeTab(4) returns is cast to MyPurseActivity; a
        // ClassCastException here means that entry now leads elsewhere.
        MyPurseActivity purse = (MyPurseActivity) fromMeTab(4);
        // The wait ends once the withdrawable label is shown, which the tests take as the wallet
        // answer having arrived.
        StubServer.until(() -> text(purse, R.id.my_purse_activity_wcash).startsWith("可提现金额"));
        return purse;
    }

    static WithdrawActivity withdrawScreen() throws Exception {
        return (WithdrawActivity) open(purse(), R.id.my_purse_activity_wcash_layout);
    }

    /** Clicks the view; starts the screen it opens, with the intent the app built. */
    static Activity open(Activity from, int id) throws Exception {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click is read
        // once; if the click started nothing it gives null and the next line throws.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Fills the payee's name, card number and SMS code; the branch field always gets the same
     * text.
     */
    static void fill(WithdrawActivity w, String name, String account, String code) {
        ((EditText) w.findViewById(R.id.withdrew_activity_user_name)).setText(name);
        ((EditText) w.findViewById(R.id.withdrew_activity_bank_number)).setText(account);
        ((EditText) w.findViewById(R.id.withdrew_activity_bank_details_name)).setText("西湖支行");
        ((EditText) w.findViewById(R.id.withdrew_activity_code_edit)).setText(code);
    }

    static PieData pieData(PieChart pie) throws Exception {
        // getDeclaredField sees only fields that PieChart itself declares, not those of its
        // superclasses.
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        return (PieData) data.get(pie);
    }

    List<Map<String, Object>> records(Map<String, Object> user, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        // The loop holds state.root, the lock the tests use for the shared state; the list is new,
        // but the maps in it are the state's own objects.
        synchronized (state.root) {
            for (Map<String, Object> r : state.walletRecords) {
                // Matching uses equals, so uid must have the same boxed type as the user's id: an
                // Integer 3 does not equal a Long 3.
                if (kind.equals(r.get("kind")) && user.get("id").equals(r.get("uid"))) {
                    out.add(r);
                }
            }
        }
        return out;
    }
}
