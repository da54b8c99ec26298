/*
 * Robolectric tests that drive the home tab of MainActivity, and the screens it opens, against the
 * stub backend that StubServer starts. Each test seeds users, shares or needs into the stub State
 * while holding state.root. It then builds activities and polls with StubServer.until until the
 * asynchronous UI shows the expected data. Intents are followed by hand: a test reads the next
 * started intent from the activity's shadow, builds the target activity with it, and hands results
 * back through receiveResult. The static helpers share, next, clickRow and locateAt are also
 * imported by MapJobsTest.
 */
package com.calrovel.yqapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static com.calrovel.yqapp.StubServer.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.map.TextureMapView;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.onefgt.LocationCityActivity;
import com.calrovel.yqapp.activity.onefgt.NewsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.fragment.OneFragment;
import com.calrovel.yqapp.stubserver.State;
import com.calrovel.yqapp.wight.ui.homepage.RedPacketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** The home tab's jobs: banners, the news ticker, the share and need lists, likes, the red packet. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A published share of the user, priced per day. */
    static Map<String, Object> share(Map<String, Object> user, String title, String price) {
        // The share is written through the State that StubServer.start() returns. The write holds
        // state.root, as the tests' other writes to stub data do.
        State state = StubServer.start();
        Map<String, String> f = new HashMap<>();
        f.put("title", title);
        // The description is the title plus a fixed suffix, so a test can search a list for one
        // share's text; for example, 折叠梯1 becomes 折叠梯1，九成新.
        f.put("description", title + "，九成新");
        f.put("share_unit_price", price);
        f.put("price_unit", "天");
        f.put("original_price", "500");
        f.put("deposit", "100");
        f.put("qty", "3");
        f.put("qty_unit", "个");
        f.put("category_id", "31");
        f.put("product_main_img_json", "share/" + title + ".jpg");
        // Every share starts at this point and address. The walking-route test computes its map
        // centre from these coordinates, and MapJobsTest's placedShare overwrites lat and lng
        // afterwards.
        f.put("lat", "39.915119");
        f.put("lng", "116.403963");
        f.put("address", "北京市东城区东长安街");
        f.put("city_id", "110100");
        f.put("start_time", "2019-01-01 00:00:00");
        f.put("end_time", "2099-12-31 00:00:00");
        synchronized (state.root) {
            // The map that addShare returns is handed back, so callers can read its "id" or change
            // its fields in place.
            return state.addShare(user, f);
        }
    }

    /** The activity the last click started, built from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // click gets null. Building the activity from that very intent gives it the extras the
        // click passed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static OneFragment home(MainActivity main) {
        // Whatever fragment sits in the main container is cast to OneFragment, so calling this
        // while another tab is shown throws ClassCastException.
        return (OneFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment_layout);
    }

    /** Calls a SwipeRefreshLayout's listener as a pull does. */
    static void pull(View swipe) throws Exception {
        // The support library's private listener field is read by reflection and its onRefresh is
        // called directly, skipping the pull gesture and its spinner. A renamed field throws
        // NoSuchFieldException, and an unset listener gives a NullPointerException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /** Lays the list out, so that its rows are bound; lists in pop-ups have no size until laid out here. */
    static void layOut(RecyclerView list) {
        // Each side is floored at 480 by 320 px, so a list still at zero size, as in an unshown
        // pop-up, can bind rows, while a larger list keeps its own size.
        int w = Math.max(list.getWidth(), 480);
        int h = Math.max(list.getHeight(), 320);
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
    }

    /** Clicks the shown row of a list that holds a text containing the given one. */
    static View clickRow(RecyclerView list, String text) {
        // Each position is scrolled to and laid out in turn, so rows far down the adapter get
        // bound too. The first row whose texts match is clicked, and its view is returned so that
        // callers can reach views inside it.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            layOut(list);
            // The holder is looked up only after layOut; before layout, a row at this position
            // might have no bound holder.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            for (String t : StubServer.texts(row.itemView)) {
                if (t.contains(text)) {
                    row.itemView.performClick();
                    return row.itemView;
                }
            }
        }
        // When no row matches, the error lists every text the list shows, which makes a wrong
        // label easy to spot.
        throw new AssertionError(text + " not in " + StubServer.texts(list));
    }

    /** The fix Android's LocationManager holds, which the Baidu location stand-in delivers. */
    static void locateAt(double lat, double lng) {
        // The fix goes on the network provider with 30 m accuracy. Tests call this before building
        // the activity that reads the location.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void bannerTapOpensWebPageAndTickerOpensNews() throws Exception {
        signIn("13912000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = home(main).getView();
        // The rolling banner wraps its ViewPager as its first child, so the pager is taken from
        // there.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.roll_view_pager)).getChildAt(0);
        // Pages are attached only after the banner data arrives, so the test waits for both the
        // adapter and a child before clicking.
        StubServer.until(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The web page opened by the banner arrives as a serialized URLMsgBean under the "webData"
        // extra.
        URLMsgBean page = (URLMsgBean) web.getSerializableExtra("webData");
        assertEquals("一起共享，闲置变资产", page.getName());
        assertEquals("https://event.stayshare.example/activity/h5/guide/share", page.getUrl());

        ViewSwitcher ticker = (ViewSwitcher) home.findViewById(R.id.textswitcher);
        StubServer.until(() -> ticker.getVisibility() == View.VISIBLE);
        // two news items show at a time, turning every 10 s
        List<String> shown = StubServer.texts(ticker);
        assertTrue(shown.toString(), shown.contains("押金怎么退？一文看懂交易流程")
                || shown.contains("平台上线新人红包活动") || shown.contains("会议室按小时共享，企业节省成本"));
        // Clicking the view the switcher currently shows opens the news list, whichever item that
        // view holds.
        ticker.getCurrentView().performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // leaving the home screen stops the ticker's timer
        Field switcher = OneFragment.class.getDeclaredField("textSwitcherView");
        switcher.setAccessible(true);
        // The ticker object is read while the fragment can still be found, before the activity is
        // torn down.
        Object turner = switcher.get(home(main));
        controller.pause().stop().destroy();
        Field timer = turner.getClass().getDeclaredField("mTimer");
        timer.setAccessible(true);
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so the throw proves the cancel. Without the cancel, the task would simply be queued for
        // 60 s later and the assertion would fail.
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(turner)).schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void shareAndNeedListsPageAndRefresh() throws Exception {
        State state = StubServer.start();
        Map<String, Object> me = signIn("13912000002");
        for (int i = 1; i <= 11; i++) {
            share(me, "折叠梯" + i, "" + i);
        }
        // Counting every share whose status is "1" in the whole State, not just the eleven seeded
        // here, gives the number of rows the list can reach.
        int open = 0;
        synchronized (state.root) {
            for (Map<String, Object> s : state.shares.values()) {
                open += "1".equals(s.get("status")) ? 1 : 0;
            }
        }
        // A final copy is needed because the lambda below can only capture effectively final
        // locals.
        final int all = open;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main).getView();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_recycleview);
        // The first load shows one page of 10 rows.
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = (NestedScrollView) home.findViewById(R.id.frag_one_nestedscroll);
        // Scrolling the outer scroll view to its bottom loads the next page. With 11 open shares
        // the list grows to min(20, 11) = 11 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        StubServer.until(() -> list.getAdapter().getItemCount() == Math.min(20, all));
        assertTrue(StubServer.texts(list).toString().contains("折叠梯1，九成新"));

        home.findViewById(R.id.home_need_layout).performClick();
        // The need tab either clears the adapter or replaces the share rows, so either state
        // counts as switched.
        StubServer.until(() -> list.getAdapter() == null || !StubServer.texts(list).toString().contains("折叠梯"));
        Map<String, String> need = new HashMap<>();
        need.put("title", "求借投影仪");
        need.put("description", "周末开会用");
        need.put("expected_unit_price", "50");
        need.put("price_unit", "天");
        synchronized (state.root) {
            // The need is added after the switch, so only the pull below can bring it into the
            // list.
            state.addNeed(me, need);
        }
        pull(home.findViewById(R.id.home_sw));
        StubServer.until(() -> StubServer.texts(list).toString().contains("周末开会用"));
    }

    @Test
    public void likeFromListAndFromDetailsKeepsEachRowsCount() throws Exception {
        State state = StubServer.start();
        Map<String, Object> me = signIn("13912000003");
        Map<String, Object> older = share(me, "电钻", "15");
        Map<String, Object> newer = share(me, "冲击钻", "20");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home(main).getView().findViewById(R.id.home_recycleview);
        // Shares come back newest first: row 0 is the newer 冲击钻, as the like count checked below
        // shows.
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The count views are captured once here and re-read later, so the later assertions check
        // the same rows after they are rebound.
        TextView count0 = (TextView) list.getChildAt(0).findViewById(R.id.home_item_num);
        TextView count1 = (TextView) list.getChildAt(1).findViewById(R.id.home_item_num);

        // The price icon is the like button of row 0; its count goes from 0 to 1 when the stub
        // records the like.
        list.getChildAt(0).findViewById(R.id.home_item_price_img).performClick();
        StubServer.until(() -> "1".equals(count0.getText().toString()));
        synchronized (state.root) {
            assertEquals(1, state.likeCount("share", newer.get("id"), me.get("id")));
        }

        // the second row's details: a like there comes back to that row, whatever was tapped before
        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(older.get("id"), open.getIntExtra("id", 0));
        ShareDetailsActivity details = Robolectric.buildActivity(ShareDetailsActivity.class, open).setup().get();
        TextView title = (TextView) details.findViewById(R.id.share_details_title);
        StubServer.until(() -> "电钻".equals(title.getText().toString()));
        details.findViewById(R.id.sd_like_btn).performClick();
        StubServer.until(() -> state.likeCount("share", older.get("id"), me.get("id")) == 1);
        StubServer.until(() -> ((TextView) details.findViewById(R.id.sd_read_sll_num)).getText().toString().startsWith("1人点赞"));
        details.findViewById(R.id.share_details_back).performClick();
        // The details screen's result code and intent are handed to MainActivity as if the
        // activity had finished. This is how the like count reaches the list.
        shadowOf(main).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        StubServer.until(() -> "1".equals(((TextView) list.getChildAt(1).findViewById(R.id.home_item_num)).getText().toString()));
        // Row 0 keeps its own like, so the result from row 1's details did not overwrite the wrong
        // row.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.home_item_num)).getText().toString());
    }

    @Test
    public void redPacketDialogShowsOnceThenTheIcon() throws Exception {
        signIn("13912000004");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears asynchronously after the first start, so the test polls for the
        // latest dialog to be a RedPacketDialog.
        StubServer.until(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.redpacket_dialog_caibtn).performClick();
        URLMsgBean page = (URLMsgBean) shadowOf(first).getNextStartedActivity().getSerializableExtra("webData");
        // The red packet page's URL ends with the signed-in user's token taken from UserProfile.
        assertEquals("https://event.stayshare.example/activity/h5/redenvelope/index?from=app&x=" + UserProfile.token,
                page.getUrl());

        // A second start, for the same user, must show the red packet icon on the home tab instead
        // of the dialog.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        View icon = home(second).getView().findViewById(R.id.redpacket_layout);
        StubServer.until(() -> icon.getVisibility() == View.VISIBLE);
        int packets = 0;
        // All dialogs shown during the test are counted; exactly one RedPacketDialog means the
        // second start did not open another.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            packets += shown instanceof RedPacketDialog ? 1 : 0;
        }
        assertEquals(1, packets);
    }

    @Test
    public void chosenCityShowsOnHomeAndMapStillLocates() throws Exception {
        StubServer.start();
        // No user signs in here; the city comes only from the device fix, which resolves to 上海市.
        locateAt(31.238068, 121.481215);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView place = (TextView) home(main).getView().findViewById(R.id.home_place);
        StubServer.until(() -> "上海市".equals(place.getText().toString()));
        home(main).getView().findViewById(R.id.home_place_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<LocationCityActivity> cities = Robolectric.buildActivity(LocationCityActivity.class, open).setup();
        TextView located = (TextView) cities.get().findViewById(R.id.location_city_loca_text);
        RecyclerView hot = (RecyclerView) cities.get().findViewById(R.id.location_city_recycle);
        RecyclerView all = (RecyclerView) cities.get().findViewById(R.id.location_city_recycle_list);
        StubServer.until(() -> "上海市".equals(located.getText().toString()) && all.getAdapter() != null);
        // The hot cities are a fixed list of five, in this order.
        assertEquals("[北京市, 上海市, 杭州市, 广州市, 深圳市]", StubServer.texts(hot).toString());

        // a city of the A–Z list opens its districts; a district is the pick
        RecyclerView districts = (RecyclerView) clickRow(all, "宁波市").findViewById(R.id.city_list_item);
        clickRow(districts, "鄞州区");
        // Picking a district finishes the city screen with result code 11 and the district name
        // under "city".
        assertEquals(11, shadowOf(cities.get()).getResultCode());
        assertEquals("鄞州区", shadowOf(cities.get()).getResultIntent().getStringExtra("city"));
        // The same result is passed to MainActivity, and the home place label then shows the
        // district instead of the located city.
        shadowOf(main).receiveResult(open, 11, shadowOf(cities.get()).getResultIntent());
        assertEquals("鄞州区", place.getText().toString());
        cities.pause().stop().destroy();

        // the map tab, opened after the pick, still gets the location
        main.findViewById(R.id.main_nearby_btn).performClick();
        // The map is centred exactly on the fix latitude, which shows the location still reaches
        // the map after a city was picked by hand.
        StubServer.until(() -> main.findViewById(R.id.bmapView) != null && ((TextureMapView) main
                .findViewById(R.id.bmapView)).getMap().getMapStatus().target.latitude == 31.238068);
    }

    @Test
    public void newsTabsListsAndArticlePageToShare() throws Exception {
        StubServer.start();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The indicator wraps its tab strip as its first child, and the three tab titles are read
        // from that strip.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.news_indicator)).getChildAt(0);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.news_item_recycleview);
        ViewPager banner = (ViewPager) ((ViewGroup) news.findViewById(R.id.news_item_rollpager)).getChildAt(0);
        StubServer.until(() -> tabs.getChildCount() == 3 && list.getAdapter() != null && banner.getAdapter() != null);
        assertEquals("[行业动态, 平台公告, 共享知识]", StubServer.texts(tabs).toString());
        // The first tab lists two articles and its banner holds two pages.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, banner.getAdapter().getCount());
        // The third tab, 共享知识, lists a single article.
        tabs.getChildAt(2).performClick();
        StubServer.until(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, "押金怎么退？一文看懂交易流程");

        WebViewActivity web = next(news, WebViewActivity.class);
        // The article opens in WebViewActivity, titled 详情, loading the detail URL for that
        // article.
        assertEquals("详情", ((TextView) web.findViewById(R.id.webview_activity_title)).getText().toString());
        WebView page = (WebView) web.findViewById(R.id.banner_details_webview);
        String url = "https://event.stayshare.example/activity/h5/news/detail?id=3";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // the page has no share_url: what it shares stays the article
        shadowOf(page).getWebViewClient().onLoadResource(page, url);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        web.findViewById(R.id.webview_share_btn).performClick();
        // The share targets appear in the latest pop-up window the application shows.
        RecyclerView targets = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.share_pop_item_recycle);
        clickRow(targets, "复制链接");
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the article URL into the clipboard's first item.
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void guestLikeFromListAsksToLogIn() throws Exception {
        Map<String, Object> owner = signIn("13912000005");
        share(owner, "卷尺", "2");
        // The stored user data is overwritten after the owner's share is seeded, so MainActivity
        // starts as a guest while the share still exists.
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), "", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home(main).getView().findViewById(R.id.home_recycleview);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.getChildAt(0).findViewById(R.id.home_item_price_img).performClick();
        // A guest like is answered with this toast and a LoginActivity start.
        StubServer.until(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The like count stays at 0 because no like is recorded.
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.home_item_num)).getText().toString());
    }
}
