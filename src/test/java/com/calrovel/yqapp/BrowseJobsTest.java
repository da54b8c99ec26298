/*
 * Robolectric tests that drive the browsing screens (keyword search, the category menu, share and
 * need details, the bank list) against the stub backend and check both what the screens show and
 * what the backend ends up storing. Each test first seeds the stub's `State` through `signIn`,
 * `share` and direct edits of its maps, made while holding `state.root`'s monitor. It then builds
 * an activity, clicks its views and waits with `StubServer.until` for the asynchronous replies to
 * reach adapters, text views or toasts. Actions are checked against the user signed in last before
 * the screen is built, which is why each test signs in its acting user after seeding other users'
 * data. The helpers `rows`, `popup`, `marked`, `pick`, `need` and `offering` let the tests share
 * steps for reading lists, pop-ups and picker wheels.
 */
package com.calrovel.yqapp;

import static com.calrovel.yqapp.HomeJobsTest.clickRow;
import static com.calrovel.yqapp.HomeJobsTest.layOut;
import static com.calrovel.yqapp.HomeJobsTest.next;
import static com.calrovel.yqapp.HomeJobsTest.share;
import static com.calrovel.yqapp.StubServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.activity.TipOffsActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.SureOrderActivity;
import com.calrovel.yqapp.activity.onefgt.BankSelectActivity;
import com.calrovel.yqapp.activity.onefgt.ClassifyActivity;
import com.calrovel.yqapp.activity.onefgt.ClassifySelectActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectResultActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.manage.AppContext;
import com.calrovel.yqapp.stubserver.State;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Search, categories, share and need details, choosing a bank. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * The texts `StubServer.texts` collects from the list's views, which the tests compare as a
     * joined string or search for one entry.
     */
    private static List<String> rows(RecyclerView list) {
        return StubServer.texts(list);
    }

    /**
     * Robolectric's record of the newest pop-up window, so it must be read right after the click
     * that opens the pop-up meant; an earlier pop-up would be returned otherwise.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void searchByKeywordFilterAndHistory() throws Exception {
        State state = StubServer.start();
        // Three records hold the term 天幕: two shares (prices 30 and 10) and one need (expected
        // price 40), so the unfiltered search expects three rows.
        Map<String, Object> owner = signIn("13912000101");
        share(owner, "户外天幕", "30");
        Map<String, Object> lamp = share(owner, "天幕灯", "10");
        Map<String, String> need = new HashMap<>();
        need.put("title", "求租天幕");
        need.put("description", "周末露营");
        need.put("expected_unit_price", "40");
        need.put("price_unit", "天");
        // Seeded records are edited under the same monitor the test later reads them under,
        // keeping these changes in one step with respect to other access to `root`.
        synchronized (state.root) {
            lamp.put("category_id", "33");
            state.addNeed(owner, need);
        }
        // Signed in last, so the search, its history and the cleared records below belong to this
        // user, not to the owner.
        Map<String, Object> me = signIn("13912000102");

        EditSelectActivity search = Robolectric.buildActivity(EditSelectActivity.class,
                new Intent().putExtra("tofrom", "OF")).setup().get();
        ((EditText) search.findViewById(R.id.edit_select_edit)).setText("天幕");
        // The scan button opens the results screen, which `next` returns as a built activity.
        search.findViewById(R.id.edit_select_scan_btn).performClick();
        EditSelectResultActivity results = next(search, EditSelectResultActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.editsele_recycle);
        // The results arrive asynchronously, so the wait checks for an adapter first; reading the
        // count before it exists would throw.
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // the drawer: a price range, then a category
        results.findViewById(R.id.edsel_select).performClick();
        ((EditText) results.findViewById(R.id.edsel_min_price_edit)).setText("20");
        ((EditText) results.findViewById(R.id.edsel_max_price_edit)).setText("50");
        // With the range 20 to 50, the 10-priced lamp drops out while the 30-priced share and the
        // 40-priced need stay, hence the count of two awaited next.
        results.findViewById(R.id.edsel_sure_btn).performClick();
        StubServer.until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(rows(list).toString(), rows(list).toString().contains("户外天幕")
                && rows(list).toString().contains("求租天幕"));
        RecyclerView kinds = (RecyclerView) results.findViewById(R.id.edsel_goods_recycle);
        StubServer.until(() -> kinds.getAdapter() != null);
        // `clickRow` returns the clicked row's view, and that row holds its own grid of
        // sub-categories, read from it next.
        View digital = clickRow(kinds, "数码电器");
        RecyclerView grid = (RecyclerView) digital.findViewById(R.id.edsel_drawer_item_recycle);
        clickRow(grid, "音响");
        clickRow(grid, "投影仪");
        // Tapping 音响 and then 投影仪 leaves only the later one marked, so a grid keeps a single
        // choice at a time.
        assertEquals("[投影仪]", marked(grid).toString());
        results.findViewById(R.id.edsel_sure_btn).performClick();
        // The category filter is applied on top of the price range, narrowing the two rows to the
        // one outdoor share.
        StubServer.until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list).toString().contains("户外天幕"));

        // back on the search screen: the term is hot and in my history, which I can clear
        EditSelectActivity again = Robolectric.buildActivity(EditSelectActivity.class,
                new Intent().putExtra("tofrom", "OF")).setup().get();
        RecyclerView hot = (RecyclerView) again.findViewById(R.id.search_title_host_recycle);
        RecyclerView mine = (RecyclerView) again.findViewById(R.id.search_title_his_recycle);
        // A fresh search screen loads the hot terms and the user's history on its own; the wait
        // keys on the history list, and the hot list is then read without a wait of its own.
        StubServer.until(() -> mine.getAdapter() != null && rows(mine).contains("天幕"));
        assertTrue(rows(hot).toString(), rows(hot).contains("天幕"));
        // A hot term is opened as a search, its text handed on in the `cID` extra that the results
        // screen reads as the query.
        clickRow(hot, "天幕");
        // The next started activity is read from the shadow, so the results screen is only
        // requested here, not built.
        assertEquals("天幕", shadowOf(again).getNextStartedActivity().getStringExtra("cID"));
        // the network down as I clear it: the failure is shown and my history stays
        StubServer.offline(() -> again.findViewById(R.id.search_title_cancel_btn).performClick(),
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
        // With the network down the clear request fails; the history rows must still show the term
        // afterwards.
        assertTrue(rows(mine).contains("天幕"));
        again.findViewById(R.id.search_title_cancel_btn).performClick();
        // The second clear runs with the network back and empties the history list.
        StubServer.until(() -> mine.getAdapter().getItemCount() == 0);
        synchronized (state.root) {
            // Besides the empty list, no stored search record may still carry this user's id as
            // `uid`.
            for (Object s : (List<?>) state.root.get("searches")) {
                assertTrue(!me.get("id").equals(((Map<?, ?>) s).get("uid")));
            }
        }
    }

    /** The sub-items of a drawer grid that show marked (white text), once the grid is laid out. */
    private static List<String> marked(RecyclerView grid) {
        // Laid out first so that a view holder exists for every position;
        // `findViewHolderForAdapterPosition` yields null for items never bound.
        layOut(grid);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            // Every position is read, so a grid with an unbound item would throw here rather than
            // be skipped.
            TextView item = (TextView) grid.findViewHolderForAdapterPosition(p).itemView
                    .findViewById(R.id.edsel_drawer_itemtwo_text);
            // A marked sub-item shows opaque white text; any other colour counts as unmarked.
            if (item.getCurrentTextColor() == 0xFFFFFFFF) {
                out.add(item.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void categoryMenuOpensTheCategorysShares() throws Exception {
        Map<String, Object> owner = signIn("13912000103");
        share(owner, "便携投影仪", "25");
        ClassifyActivity menu = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent().putExtra("tofrom", "H")).setup().get();
        // The menu is two linked lists: the left holds top categories, the right the
        // sub-categories of the one selected.
        RecyclerView left = (RecyclerView) menu.findViewById(R.id.classify_left_recycle);
        RecyclerView right = (RecyclerView) menu.findViewById(R.id.classify_right_recycle);
        StubServer.until(() -> left.getAdapter() != null);
        // Before any tap the right list already shows the sub-categories of the category selected
        // at start.
        assertEquals("[电动工具, 梯子脚手架, 测量仪器]", rows(right).toString());
        clickRow(left, "数码电器");
        // Tapping 数码电器 reloads the right list, so the test waits for 投影仪 to appear before tapping
        // it.
        StubServer.until(() -> rows(right).contains("投影仪"));
        clickRow(right, "投影仪");
        // The chosen sub-category's screen is titled with its name and lists the shares in that
        // category, among them the projector seeded above.
        ClassifySelectActivity chosen = next(menu, ClassifySelectActivity.class);
        assertEquals("投影仪", ((TextView) chosen.findViewById(R.id.classify_select_title)).getText().toString());
        RecyclerView list = (RecyclerView) chosen.findViewById(R.id.classify_select_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(rows(list).toString().contains("便携投影仪"));
    }

    @Test
    public void shareDetailsLikeKeepFollowShareReportAndRent() throws Exception {
        State state = StubServer.start();
        Map<String, Object> owner = signIn("13912000104");
        Map<String, Object> tent = share(owner, "双人帐篷", "20");
        synchronized (state.root) {
            tent.put("other_images", "[\"share/tent-inside.jpg\"]");
            tent.put("oss_media", "{\"object\":\"video/tent.mp4\",\"time_length\":\"8\"}");
        }
        Map<String, Object> me = signIn("13912000105");
        List<Object> sent = new ArrayList<>();
        // A dynamic proxy stands in for the WeChat API: it records each request handed to
        // `sendReq`, so the share to a friend can be inspected afterwards.
        AppContext.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if ("sendReq".equals(method.getName())) {
                        sent.add(args[0]);
                    }
                    // Methods returning boolean answer true; every other method answers null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });

        // The share is opened by its stub id; `position` 0 is passed along with it.
        ShareDetailsActivity details = Robolectric.buildActivity(ShareDetailsActivity.class,
                new Intent().putExtra("id", (int) tent.get("id")).putExtra("position", 0)).setup().get();
        TextView title = (TextView) details.findViewById(R.id.share_details_title);
        // The page is filled from an asynchronous details request, so every later check waits for
        // the title first.
        StubServer.until(() -> "双人帐篷".equals(title.getText().toString()));
        assertTrue(StubServer.texts(details.findViewById(R.id.user_msg_include)).contains("13912000104"));
        // the video (its cover the main picture), then the other picture
        assertEquals(2, ((ViewPager) details.findViewById(R.id.share_details_roll)).getAdapter().getCount());
        // The duration 8 from `time_length` is shown as minutes and seconds, 00:08.
        assertTrue(StubServer.texts(details.findViewById(R.id.dot_horizontal)).contains("00:08"));
        // the sound switch before the video has started
        details.findViewById(R.id.view_page_bottom_sound).performClick();
        // the started video in full screen: the back key leaves full screen and keeps the page
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) details.findViewById(R.id.videoplayer);
        // Starting the video and calling `prepare` by hand stands in for the surface callback that
        // would otherwise begin playback.
        player.startVideo();
        // what the player does once its surface is there, which Robolectric never draws
        JZMediaManager.instance().jzMediaInterface.prepare();
        // Full-screen mode records its switch time in `CLICK_QUIT_FULLSCREEN_TIME`, which the wait
        // below measures against.
        player.fullscreenButton.performClick();
        // the player ignores a back press in the first 300 ms after the switch
        StubServer.until(() -> System.currentTimeMillis() - JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME > 300);
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A null second floor means the full-screen player is gone; the page itself must not
        // finish from the same back press.
        assertNull(JZVideoPlayerManager.getSecondFloor());
        assertFalse(details.isFinishing());
        // Like, keep and follow are three separate requests; the waits check the buttons' texts
        // and then the stub's like count, collections and follows.
        details.findViewById(R.id.sd_like_btn).performClick();
        details.findViewById(R.id.sd_keep_btn).performClick();
        details.findViewById(R.id.user_msg_view_follow).performClick();
        TextView follow = (TextView) details.findViewById(R.id.user_msg_view_follow);
        TextView counts = (TextView) details.findViewById(R.id.sd_read_sll_num);
        StubServer.until(() -> "取消关注".equals(follow.getText().toString())
                && counts.getText().toString().startsWith("1人点赞"));
        // The screen can update before the server records exist, so the stored like, keep and
        // follow are awaited on their own.
        StubServer.until(() -> state.likeCount("share", tent.get("id"), me.get("id")) == 1
                && state.collections.stream().anyMatch(k -> "share".equals(k.get("type"))
                    && tent.get("id").equals(k.get("pro_id")) && me.get("id").equals(k.get("uid")))
                && state.follows.stream().anyMatch(f -> me.get("id").equals(f.get("uid"))
                    && owner.get("id").equals(f.get("attention_uid"))));

        // the share pop-up: to a WeChat friend, then report
        details.findViewById(R.id.share_details_classify).performClick();
        // The share button opens a pop-up; its list of targets is tapped by row text.
        PopupWindow sharing = popup();
        clickRow((RecyclerView) sharing.getContentView().findViewById(R.id.share_pop_item_recycle), "微信好友");
        // The first recorded request is the friend share; its page object must link to the share's
        // page with this share's id.
        WXWebpageObject page = (WXWebpageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject;
        assertEquals("https://www.sample-rental.example/download/sharedetail?id=" + tent.get("id"), page.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(0)).scene);
        sharing.getContentView().findViewById(R.id.share_pop_item_tipoffs).performClick();
        // Reporting starts the report screen with the share owner's id, as a string, in `uid`.
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(TipOffsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("" + owner.get("id"), report.getStringExtra("uid"));

        // rent: three days, two of them
        details.findViewById(R.id.sd_now_share).performClick();
        // Share-now opens the rent pop-up with date wheels, start and end buttons and a quantity
        // control.
        View rent = popup().getContentView();
        // May 1 to May 4, both at 10:00, is three days; at 20 per day and quantity two this gives
        // 3 × 20 × 2 = 120.0.
        pick(rent, R.id.sgs_share_start_time, 2030, 5, 1);
        pick(rent, R.id.sgs_share_end_time, 2030, 5, 4);
        // an end after the share's window is refused, and the end picked before stays
        pick(rent, R.id.sgs_share_end_time, 2100, 1, 1);
        // The refused end leaves the earlier end of May 4 in place, as the `endTime` extra below
        // confirms.
        assertEquals("结束时间超出了共享结束时间", ShadowToast.getTextOfLatestToast());
        // One tap of the add button raises the quantity from one to two, sent as `num`.
        rent.findViewById(R.id.sgs_add_btn).performClick();
        // Confirming starts the order screen with the chosen times, quantity, rent and the share's
        // bean.
        rent.findViewById(R.id.sgs_share_btn).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("num"));
        assertEquals("2030-05-01 10:00:00", order.getStringExtra("startTime"));
        assertEquals("2030-05-04 10:00:00", order.getStringExtra("endTime"));
        // The rent is passed as a string formatted from a double, so 120 arrives as "120.0".
        assertEquals("120.0", order.getStringExtra("rent"));
        assertEquals(tent.get("id"), ((ShareQueryBean) order.getSerializableExtra("DD")).getShareDetailsBean().getId());

        // a share that is gone: with no details, share-now and chat open nothing
        ShareDetailsActivity gone = Robolectric.buildActivity(ShareDetailsActivity.class,
                new Intent().putExtra("id", -1)).setup().get();
        // With id -1 no details come back, and neither share-now nor chat may start any screen.
        gone.findViewById(R.id.sd_now_share).performClick();
        gone.findViewById(R.id.sd_chat).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void monthlyRentFromAMonthsLastDayCountsWholeMonths() throws Exception {
        // A monthly share at 30 per month, set by changing `price_unit` after creation.
        Map<String, Object> drill = share(signIn("13912000114"), "冲击钻", "30");
        synchronized (StubServer.state().root) {
            drill.put("price_unit", "月");
        }
        signIn("13912000115");
        ShareDetailsActivity details = Robolectric.buildActivity(ShareDetailsActivity.class,
                new Intent().putExtra("id", (int) drill.get("id"))).setup().get();
        StubServer.until(() -> "冲击钻".equals(((TextView) details.findViewById(R.id.share_details_title)).getText().toString()));
        details.findViewById(R.id.sd_now_share).performClick();
        View rent = popup().getContentView();
        // January 31 to March 30 is two months less a day, and the rent expected is two months, 2
        // × 30 = 60.0.
        pick(rent, R.id.sgs_share_start_time, 2030, 1, 31);
        pick(rent, R.id.sgs_share_end_time, 2030, 3, 30);
        rent.findViewById(R.id.sgs_share_btn).performClick();
        // two months less a day: two months' rent
        assertEquals("60.0", shadowOf(details).getNextStartedActivity().getStringExtra("rent"));
    }

    /** Sets the rent pop-up's wheel to that day at 10:00 and takes it as the start or end, the field given. */
    private static void pick(View rent, int field, int year, int month, int day) {
        ((NumberPicker) rent.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) rent.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) rent.findViewById(R.id.day)).setValue(day);
        ((NumberPicker) rent.findViewById(R.id.hour)).setValue(10);
        // The day is taken from the wheels at the moment of the click, so all four wheels are set
        // before the start or end button is pressed.
        rent.findViewById(field).performClick();
    }

    @Test
    public void needDetailsOffersKeepAndOfferMyShare() throws Exception {
        State state = StubServer.start();
        Map<String, Object> owner = signIn("13912000106");
        Map<String, String> f = new HashMap<>();
        f.put("title", "求借发电机");
        f.put("description", "停电两天");
        f.put("expected_unit_price", "80");
        f.put("price_unit", "天");
        f.put("qty", "1");
        f.put("qty_unit", "台");
        // An `invoice_req_id` of 2 is the one the page must show as 普通发票.
        f.put("invoice_req_id", "2");
        Map<String, Object> need;
        synchronized (state.root) {
            need = state.addNeed(owner, f);
        }
        Map<String, Object> other = signIn("13912000107");
        Map<String, Object> otherShare = share(other, "柴油发电机", "90");
        synchronized (state.root) {
            // An offer is stored by hand: another user's share answering the need, keyed in
            // `offers` by its own new id.
            Map<String, Object> offer = new HashMap<>();
            offer.put("id", state.nextId());
            offer.put("need_id", need.get("id"));
            offer.put("supplier_id", otherShare.get("id"));
            offer.put("uid", other.get("id"));
            offer.put("created_at", state.now());
            state.offers.put((Integer) offer.get("id"), offer);
        }
        // This third user keeps the need and offers one of their own shares; the first two users
        // only seed data.
        Map<String, Object> me = signIn("13912000108");
        Map<String, Object> mine = share(me, "汽油发电机", "70");

        NeedDetailsActivity details = Robolectric.buildActivity(NeedDetailsActivity.class,
                new Intent().putExtra("id", (int) need.get("id"))).setup().get();
        RecyclerView offers = (RecyclerView) details.findViewById(R.id.need_details_recycle);
        StubServer.until(() -> offers.getAdapter() != null);
        // The need page lists existing offers by the offered share's title.
        assertTrue(rows(offers).toString(), rows(offers).toString().contains("柴油发电机"));
        assertTrue(StubServer.texts(details.getWindow().getDecorView()).toString().contains("普通发票"));

        details.findViewById(R.id.need_details_keep_layout).performClick();
        // Keeping a need stores a collection record of type `need` pointing at the need's id.
        StubServer.until(() -> state.collections.stream().anyMatch(k -> "need".equals(k.get("type"))
                && need.get("id").equals(k.get("pro_id")) && me.get("id").equals(k.get("uid"))));

        details.findViewById(R.id.need_details_offer_btn).performClick();
        View pop = popup().getContentView();
        RecyclerView tiles = (RecyclerView) pop.findViewById(R.id.now_share_pop_recycle);
        // The wait asks for more than one tile even though this user has one share.
        StubServer.until(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 1);
        // Tapping a tile selects that share, and confirming sends an offer whose `supplier_id` is
        // the share's id.
        clickRow(tiles, "汽油发电机");
        pop.findViewById(R.id.now_share_pop_sure).performClick();
        StubServer.until(() -> state.offers.values().stream().anyMatch(o -> need.get("id").equals(o.get("need_id"))
                && mine.get("id").equals(o.get("supplier_id"))));
        // The success toast is awaited after the stored offer, as a separate check that the screen
        // reported the result.
        StubServer.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bankPickGoesBackToTheWithdrawal() throws Exception {
        StubServer.start();
        // The bank list screen is built with no extras and loads its names from the stub.
        BankSelectActivity banks = Robolectric.buildActivity(BankSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) banks.findViewById(R.id.bank_select_list_name);
        StubServer.until(() -> list.getAdapter() != null);
        clickRow(list, "招商银行");
        // A pick closes the screen with result code 9 and the bank's name and id in the result
        // intent; 招商银行 is id 5.
        assertEquals(9, shadowOf(banks).getResultCode());
        assertEquals("招商银行", shadowOf(banks).getResultIntent().getStringExtra("bankName"));
        assertEquals("5", shadowOf(banks).getResultIntent().getStringExtra("bankID"));
        assertTrue(banks.isFinishing());
    }

    @Test
    public void refusedOfferWithoutSharesAndFollowOfMyself() throws Exception {
        State state = StubServer.start();
        // The need belongs to one user, while the signed-in user below offers on it.
        Map<String, Object> need = need(signIn("13912000109"), "求借梯子");
        Map<String, Object> me = signIn("13912000110");
        Map<String, Object> mine = share(me, "铝合金梯", "12");

        NeedDetailsActivity details = offering(need);
        View pop = popup().getContentView();
        RecyclerView tiles = (RecyclerView) pop.findViewById(R.id.now_share_pop_recycle);
        StubServer.until(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 1);
        // Confirming with no tile selected sends nothing and shows 请选择要报价的共享 instead; the check
        // that no offer was stored follows later.
        pop.findViewById(R.id.now_share_pop_sure).performClick();
        // The follow-self case below reuses the same session, which is still valid at this point.
        StubServer.until(() -> "请选择要报价的共享".equals(ShadowToast.getTextOfLatestToast()));

        // my own share: following myself is refused
        ShareDetailsActivity own = Robolectric.buildActivity(ShareDetailsActivity.class,
                new Intent().putExtra("id", (int) mine.get("id"))).setup().get();
        StubServer.until(() -> "铝合金梯".equals(((TextView) own.findViewById(R.id.share_details_title)).getText().toString()));
        own.findViewById(R.id.user_msg_view_follow).performClick();
        StubServer.until(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        // The refused follow leaves the button reading 关注.
        assertEquals("关注", ((TextView) own.findViewById(R.id.user_msg_view_follow)).getText().toString());
        // Neither the empty confirm nor anything since may have stored an offer on this need.
        synchronized (state.root) {
            assertTrue(state.offers.values().stream().noneMatch(o -> need.get("id").equals(o.get("need_id"))));
        }

        // an ended session: the pop-up's request fails, and it shows no tiles
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), "13912000110", "", "expired-13912000110");
        // With the session marked ended, the pop-up's list request fails and the screen shows 没有数据
        // rather than tiles.
        details.findViewById(R.id.need_details_offer_btn).performClick();
        StubServer.until(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offerPopupAddsTheNextPageBelowTheFirst() throws Exception {
        State state = StubServer.start();
        Map<String, Object> need = need(signIn("13912000112"), "求借折叠椅");
        Map<String, Object> me = signIn("13912000113");
        // Created first, so it is the share expected only on page two, while 折叠椅一 is expected last
        // on page one.
        Map<String, Object> oldest = share(me, "旧折叠椅", "3");
        Map<String, Object> first = share(me, "折叠椅一", "3");
        // `split("")` yields the nine single characters, so this user owns eleven shares in all.
        for (String n : "二三四五六七八九十".split("")) {
            share(me, "折叠椅" + n, "3");
        }

        offering(need);
        View pop = popup().getContentView();
        RecyclerView tiles = (RecyclerView) pop.findViewById(R.id.now_share_pop_recycle);
        // Eleven tiles while the oldest share is still missing, so page one is expected to show
        // ten shares and one further tile.
        StubServer.until(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 11);
        // the last tile of page 1 brings page 2 in below it
        clickRow(tiles, "折叠椅一");
        // Tapping the last share of page one loads page two, adding the oldest share as the
        // twelfth tile.
        StubServer.until(() -> tiles.getAdapter().getItemCount() == 12);
        clickRow(tiles, "旧折叠椅");
        pop.findViewById(R.id.now_share_pop_sure).performClick();
        // Both selected shares, one from each page, are offered, giving two offers on the need.
        StubServer.until(() -> state.offers.values().stream().filter(o -> need.get("id").equals(o.get("need_id")))
                .count() == 2);
        assertTrue(state.offers.values().stream().anyMatch(o -> first.get("id").equals(o.get("supplier_id"))));
        assertTrue(state.offers.values().stream().anyMatch(o -> oldest.get("id").equals(o.get("supplier_id"))));
    }

    /** A need of that title, the owner's. */
    private static Map<String, Object> need(Map<String, Object> owner, String title) {
        // The stub's `State` is taken from `start` so the need can be added to it directly.
        State state = StubServer.start();
        Map<String, String> f = new HashMap<>();
        f.put("title", title);
        synchronized (state.root) {
            // Only a title is given; the need's other fields are whatever `addNeed` fills in.
            return state.addNeed(owner, f);
        }
    }

    /** The need's details, once shown, with the offer pop-up opened from them. */
    private static NeedDetailsActivity offering(Map<String, Object> need) throws Exception {
        NeedDetailsActivity details = Robolectric.buildActivity(NeedDetailsActivity.class,
                new Intent().putExtra("id", (int) need.get("id"))).setup().get();
        // The offer button is pressed only once the need's title has arrived, so the page has the
        // need loaded when the pop-up opens.
        StubServer.until(() -> need.get("title").equals(((TextView) details.findViewById(R.id.need_details_title_con))
                .getText().toString()));
        // The pop-up is left open for the caller, which reads it through `popup`.
        details.findViewById(R.id.need_details_offer_btn).performClick();
        return details;
    }

    @Test
    public void searchResultsEndWithNoMoreData() throws Exception {
        Map<String, Object> owner = signIn("13912000111");
        // Ten shares 梯凳1 to 梯凳10, each priced by its number, fill exactly one page of results.
        for (int i = 1; i <= 10; i++) {
            share(owner, "梯凳" + i, "" + i);
        }
        EditSelectResultActivity results = Robolectric.buildActivity(EditSelectResultActivity.class,
                new Intent().putExtra("cID", "梯凳")).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.editsele_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Cleared so that an older toast cannot satisfy the wait for the no-more-data toast.
        ShadowToast.reset();
        // Scrolling to the last row asks for page two, which is empty, so the list must keep its
        // ten rows.
        list.scrollToPosition(9);
        StubServer.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getItemCount());

        // a new term, searched after the last page: its results from the first page, alone
        ((EditText) results.findViewById(R.id.esel_result_edit)).setText("梯凳1");
        results.findViewById(R.id.esel_result_scan_btn).performClick();
        // 梯凳1 matches 梯凳1 and 梯凳10; two rows means the new term was searched from page one without
        // the old rows kept.
        StubServer.until(() -> list.getAdapter().getItemCount() == 2);
        String shown = rows(list).toString();
        // 梯凳2 showing would mean old results were kept.
        assertTrue(shown, shown.contains("梯凳10") && !shown.contains("梯凳2"));
    }

    @Test
    public void hotTabListsOnlyHotShares() throws Exception {
        Map<String, Object> owner = signIn("13912000116");
        share(owner, "野餐垫", "15");
        Map<String, Object> hot = share(owner, "野餐折叠桌", "18");
        synchronized (StubServer.state().root) {
            // Marked hot after creation, so the search finds both picnic shares but the hot tab
            // only this one.
            hot.put("is_hot", "1");
        }
        EditSelectResultActivity results = Robolectric.buildActivity(EditSelectResultActivity.class,
                new Intent().putExtra("cID", "野餐")).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.editsele_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The hot tab reloads the list, so the count is awaited before being checked.
        results.findViewById(R.id.edsel_hot).performClick();
        StubServer.until(() -> list.getAdapter().getItemCount() > 0);
        // The exact count is checked after the wait, so a second, non-hot row would fail here.
        assertEquals(rows(list).toString(), 1, list.getAdapter().getItemCount());
        assertTrue(rows(list).toString().contains("野餐折叠桌"));

        // the all tab lists both again
        results.findViewById(R.id.edsel_all_btn).performClick();
        StubServer.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(rows(list).toString(), 2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchTermWithAnAmpersandIsSentWhole() throws Exception {
        Map<String, Object> owner = signIn("13912000112");
        // One title holds the ampersand and another is its prefix, so a term cut at `&` would
        // match both shares.
        share(owner, "折叠灯&支架", "5");
        share(owner, "折叠灯", "6");
        EditSelectResultActivity results = Robolectric.buildActivity(EditSelectResultActivity.class,
                new Intent().putExtra("cID", "折叠灯&支架")).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.editsele_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A single row shows the whole term, ampersand included, reached the search.
        assertEquals(rows(list).toString(), 1, list.getAdapter().getItemCount());
    }
}
