/*
 * Robolectric tests that put users, kept records, likes, follows and offers into the state from
 * StubServer.start(), then drive the me tab's screens and check both what the lists show and how
 * the state changes after taps. Each test signs a user in, taps a row of the me tab through
 * fromMeTab, builds the started screen with open, and waits on its list through shown or count.
 * Writes to the state's tables happen inside synchronized (state.root), the same lock that the
 * reading helpers mine and following take. The static view helpers find, click and row search view
 * trees by exact visible text.
 */
package com.calrovel.yqapp;

import static com.calrovel.yqapp.StubServer.meTab;
import static com.calrovel.yqapp.StubServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.CollectUpvoteActivity;
import com.calrovel.yqapp.activity.fivefgt.HelpAndFedBackActivity;
import com.calrovel.yqapp.activity.fivefgt.MyFollowFansActivity;
import com.calrovel.yqapp.activity.fivefgt.OpinionUpActivity;
import com.calrovel.yqapp.activity.fivefgt.ShareProvideActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The me tab's lists: collected and liked items, follows and fans, help and feedback,
 * my offers. Each job starts from the me tab's row the user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MeListJobsTest {
    /**
     * JUnit builds a new instance for each test method, so StubServer.start() runs once per test
     * and each test reads this state.
     */
    private final State state = StubServer.start();

    @Test
    public void collectedAndLikedItemsPageAndOpen() throws Exception {
        Map<String, Object> me = signIn("13160000001");
        Map<String, Object> owner = user("13160000002");
        // Seeding holds state.root, the lock that mine, following and user also take.
        synchronized (state.root) {
            // Eleven kept needs against a first page of ten: the first wait sees 10 rows that
            // already include the newest title ending in 11, the next scroll brings the count to
            // 11, and the scroll after that loads an empty page, which ends in the toast waited on
            // below.
            for (int i = 1; i <= 11; i++) {
                keep(state.collections, "need", state.addNeed(owner, fields("要借梯子" + i)), me);
            }
            // The only like, a share, is what the second list shows once its tab is tapped.
            keep(state.likes, "share", state.addShare(owner, fields("露营帐篷")), me);
        }
        CollectUpvoteActivity a = open(fromMeTab("收藏点赞"), CollectUpvoteActivity.class);
        RecyclerView list = a.findViewById(R.id.collect_upvote_activity_recycle);
        StubServer.until(() -> count(list) == 10);
        assertTrue(StubServer.texts(list).contains("要借梯子11"));
        // the bottom of the first page asks for the next one; an empty page says so
        list.scrollBy(0, 100000);
        StubServer.until(() -> count(list) == 11);
        list.scrollBy(0, 100000);
        StubServer.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // Switches the screen from kept items to likes; the list is reused and must drop to the
        // one liked share.
        a.findViewById(R.id.collect_upvote_activity_upvotelayout).performClick();
        shown(list, 1);
        assertTrue(StubServer.texts(list).contains("露营帐篷"));
        list.getChildAt(0).performClick();
        // getNextStartedActivity hands back the intent the row tap recorded.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id extra must be the liked record's pro_id, the share's own id, and not the id of
        // the like row.
        assertEquals(state.likes.get(state.likes.size() - 1).get("pro_id"), details.getIntExtra("id", -1));
    }

    @Test
    public void keptShareAndNeedOpenTheirOwnPagesAndTheShareIsLetGo() throws Exception {
        Map<String, Object> me = signIn("13160000020");
        Map<String, Object> owner = user("13160000021");
        // The share made through HomeJobsTest.share has a description that differs from its title,
        // so its list row is found by that description further down.
        Map<String, Object> share = HomeJobsTest.share(owner, "折叠自行车", "20");
        // fields returns a mutable map, so the need's quantity and unit can be added before it is
        // stored.
        Map<String, String> asked = fields("求借电钻");
        asked.put("qty", "1");
        asked.put("qty_unit", "个");
        Map<String, Object> need;
        synchronized (state.root) {
            need = state.addNeed(owner, asked);
        }
        Intent shareById = new Intent(RuntimeEnvironment.getApplication(), ShareDetailsActivity.class);
        // Opens the share's detail screen by id, waits for its title, then taps its keep control.
        details(shareById.putExtra("id", (int) share.get("id")), ShareDetailsActivity.class, share,
                R.id.share_details_title).findViewById(R.id.sd_keep_btn).performClick();
        Intent needById = new Intent(RuntimeEnvironment.getApplication(), NeedDetailsActivity.class);
        details(needById.putExtra("id", (int) need.get("id")), NeedDetailsActivity.class, need,
                R.id.need_details_title_con).findViewById(R.id.need_details_keep_layout).performClick();
        // Both keeps must reach the state: two collection rows owned by me.
        StubServer.until(() -> mine(state.collections, me) == 2);

        // The list screen is opened only after the state holds both rows, so it loads them on its
        // first request.
        CollectUpvoteActivity a = open(fromMeTab("收藏点赞"), CollectUpvoteActivity.class);
        RecyclerView list = a.findViewById(R.id.collect_upvote_activity_recycle);
        shown(list, 2);
        // rows show the description
        click(list, "折叠自行车，九成新");
        details(shadowOf(a).getNextStartedActivity(), ShareDetailsActivity.class, share, R.id.share_details_title);
        // The need's row shows its description too, but fields sets description equal to title, so
        // its title matches.
        click(list, "求借电钻");
        details(shadowOf(a).getNextStartedActivity(), NeedDetailsActivity.class, need, R.id.need_details_title_con);

        // the share's own cancel lets it go
        View row = find(list, "折叠自行车，九成新");
        // Climbs from the matching text view to the list's direct child, so the cancel control is
        // searched for within the whole row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.collect_upvote_item_view_cancel).performClick();
        // Letting the share go leaves only the need kept: the count falls from 2 to 1.
        StubServer.until(() -> mine(state.collections, me) == 1);
    }

    @Test
    public void keptItemWithoutPicturesShowsNoneOfTheRowAbove() throws Exception {
        Map<String, Object> me = signIn("13160000040");
        Map<String, Object> owner = user("13160000041");
        synchronized (state.root) {
            // The older share has no other_images entry.
            keep(state.collections, "share", state.addShare(owner, fields("旧台灯")), me);
            Map<String, Object> tent = state.addShare(owner, fields("双人帐篷"));
            // other_images holds a JSON array string with one path; storing it before keep makes
            // the tent the newer kept share.
            tent.put("other_images", "[\"share/tent-inside.jpg\"]");
            keep(state.collections, "share", tent, me);
        }
        CollectUpvoteActivity a = open(fromMeTab("收藏点赞"), CollectUpvoteActivity.class);
        RecyclerView list = a.findViewById(R.id.collect_upvote_activity_recycle);
        shown(list, 2);
        // the newer share has a picture strip; the older one has no pictures and shows none
        assertEquals(View.VISIBLE, row(list, "双人帐篷").findViewById(R.id.collect_upvote_item_view_recycle).getVisibility());
        assertEquals(View.GONE, row(list, "旧台灯").findViewById(R.id.collect_upvote_item_view_recycle).getVisibility());
    }

    /** The record's detail screen, opened by this intent, once it shows the record's title. */
    private static Activity details(Intent intent, Class<? extends Activity> cls, Map<String, Object> rec, int title)
            throws Exception {
        // open first checks that the intent targets cls.
        Activity d = open(intent, cls);
        // rec must hold a title, or this condition throws instead of waiting.
        StubServer.until(() -> rec.get("title").equals(StubServer.text(d, title)));
        return d;
    }

    @Test
    public void unLikeAndLikeAgainFromTheList() throws Exception {
        Map<String, Object> me = signIn("13160000003");
        Map<String, Object> share;
        Map<String, Object> other;
        synchronized (state.root) {
            share = state.addShare(user("13160000004"), fields("投影仪"));
            other = state.addShare(user("13160000004"), fields("帐篷"));
            // Two liked shares, so one row can be unliked while the other's button is checked to
            // act on its own share.
            keep(state.likes, "share", share, me);
            keep(state.likes, "share", other, me);
        }
        CollectUpvoteActivity a = open(fromMeTab("收藏点赞"), CollectUpvoteActivity.class);
        RecyclerView list = a.findViewById(R.id.collect_upvote_activity_recycle);
        // The likes tab is tapped only once the list has an adapter.
        StubServer.until(() -> list.getAdapter() != null);
        a.findViewById(R.id.collect_upvote_activity_upvotelayout).performClick();
        shown(list, 2);
        TextView cancel = row(list, "投影仪").findViewById(R.id.collect_upvote_item_view_cancel);
        // Clearing earlier toasts keeps the wait below from matching a toast shown before this
        // tap.
        ShadowToast.reset();
        cancel.performClick();
        StubServer.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel, the like count for this share and user is 0 and the button's label has
        // changed.
        assertEquals(0, state.likeCount("share", share.get("id"), me.get("id")));
        assertEquals("喜欢", cancel.getText().toString());
        // the other row's 取消喜欢 cancels its own like, whatever this row did before
        row(list, "帐篷").findViewById(R.id.collect_upvote_item_view_cancel).performClick();
        StubServer.until(() -> state.likeCount("share", other.get("id"), me.get("id")) == 0);
        // Tapping the same button again likes the share once more: the count goes back from 0 to 1
        // and the label reverts.
        cancel.performClick();
        StubServer.until(() -> state.likeCount("share", share.get("id"), me.get("id")) == 1);
        assertEquals("取消喜欢", cancel.getText().toString());
    }

    @Test
    public void batchDeleteSelectedThenAll() throws Exception {
        Map<String, Object> me = signIn("13160000005");
        Map<String, Object> owner = user("13160000006");
        synchronized (state.root) {
            for (int i = 1; i <= 4; i++) {
                // Four kept needs, shown newest first: 收纳箱4, 收纳箱3, 收纳箱2, 收纳箱1.
                keep(state.collections, "need", state.addNeed(owner, fields("收纳箱" + i)), me);
            }
        }
        CollectUpvoteActivity a = open(fromMeTab("收藏点赞"), CollectUpvoteActivity.class);
        RecyclerView list = a.findViewById(R.id.collect_upvote_activity_recycle);
        shown(list, 4);
        // This control switches the list into selection mode; the row count must stay 4.
        a.findViewById(R.id.collect_upvote_activity_scan).performClick();
        shown(list, 4);
        // two neighbouring rows: the newest two
        list.getChildAt(0).findViewById(R.id.collect_upvote_item_view_box).performClick();
        list.getChildAt(1).findViewById(R.id.collect_upvote_item_view_box).performClick();
        // The delete button's label carries the number of selected rows, here 2.
        TextView delete = a.findViewById(R.id.collect_upvote_cancel_btn);
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        // Children 0 and 1 held 收纳箱4 and 收纳箱3, so two rows remain, and the state's count for me
        // also falls to 2.
        shown(list, 2);
        assertEquals("[收纳箱2, 收纳箱1]", titles(list, "收纳箱").toString());
        assertEquals(2, mine(state.collections, me));

        // Select-all then delete clears the remaining two; afterwards the label loses its count.
        a.findViewById(R.id.collect_upvote_select_all).performClick();
        delete.performClick();
        StubServer.until(() -> count(list) == 0);
        assertEquals(0, mine(state.collections, me));
        assertEquals("删除", delete.getText().toString());
    }

    @Test
    public void followsAndFansFollowUnfollowAndOpenUser() throws Exception {
        Map<String, Object> me = signIn("13160000007");
        Map<String, Object> idol = user("13160000008");
        Map<String, Object> fan = user("13160000009");
        synchronized (state.root) {
            // me follows idol, and fan follows me, so me's fans list has one row and me's follows
            // list starts with one.
            follow(me, idol);
            follow(fan, me);
        }
        MainActivity main = meTab();
        main.findViewById(R.id.my_likeme_layout).performClick();
        Intent fansIntent = shadowOf(main).getNextStartedActivity();
        // The fans row and the follows row open the same screen; the tofrom extra tells them
        // apart.
        assertEquals("fans", fansIntent.getStringExtra("tofrom"));
        MyFollowFansActivity fans = open(fansIntent, MyFollowFansActivity.class);
        RecyclerView list = fans.findViewById(R.id.my_follow_fans_recycle);
        shown(list, 1);
        assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.my_follow_fans_title)).getText().toString());
        TextView button = list.getChildAt(0).findViewById(R.id.my_follow_fans_item_eofollow);
        // The button reads 关注 because me does not yet follow the fan.
        assertEquals("关注", button.getText().toString());
        // Following back turns the row into a mutual follow, and the state gains the me-to-fan
        // follow row.
        button.performClick();
        StubServer.until(() -> "互相关注".equals(((TextView) list.getChildAt(0)
                .findViewById(R.id.my_follow_fans_item_eofollow)).getText().toString()));
        assertTrue(following(me, fan));
        list.getChildAt(0).performClick();
        Intent user = shadowOf(fans).getNextStartedActivity();
        assertEquals(PersonalMsgDetailsActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(String.valueOf(fan.get("id")), user.getStringExtra("uid"));
        // Opening a user from this list passes the uid as a string and a self extra of 2.
        assertEquals(2, user.getIntExtra("self", 0));

        main.findViewById(R.id.my_follow_layout).performClick();
        MyFollowFansActivity follows = open(shadowOf(main).getNextStartedActivity(), MyFollowFansActivity.class);
        RecyclerView followList = follows.findViewById(R.id.my_follow_fans_recycle);
        // Two follows now: idol, plus fan followed back above.
        shown(followList, 2);
        View idolRow = row(followList, (String) idol.get("nickname"));
        assertEquals("已关注", ((TextView) idolRow.findViewById(R.id.my_follow_fans_item_eofollow)).getText().toString());
        // Unfollowing turns the idol's label back to 关注 and removes the me-to-idol row from
        // state.follows.
        idolRow.findViewById(R.id.my_follow_fans_item_eofollow).performClick();
        StubServer.until(() -> "关注".equals(((TextView) row(followList, (String) idol.get("nickname"))
                .findViewById(R.id.my_follow_fans_item_eofollow)).getText().toString()));
        assertFalse(following(me, idol));
        // another row reads its own state: the fan, followed back, is unfollowed
        row(followList, (String) fan.get("nickname")).findViewById(R.id.my_follow_fans_item_eofollow).performClick();
        StubServer.until(() -> !following(me, fan));
    }

    @Test
    public void helpPageAndFeedback() throws Exception {
        Map<String, Object> me = signIn("13160000010");
        HelpAndFedBackActivity help = open(fromMeTab("帮助与反馈"), HelpAndFedBackActivity.class);
        WebView web = help.findViewById(R.id.help_and_fedback_activity_webview);
        // The help screen loads its help page into the web view when it is built.
        assertEquals("https://www.app-host.example/helper/index", shadowOf(web).getLastLoadedUrl());
        help.findViewById(R.id.help_and_fedback_activity_notice).performClick();
        OpinionUpActivity opinion = open(shadowOf(help).getNextStartedActivity(), OpinionUpActivity.class);
        EditText edit = opinion.findViewById(R.id.opinion_up_activity_edit);

        // blank feedback: the app sends nothing (and so shows no message)
        edit.setText("   ");
        opinion.findViewById(R.id.opinion_up_activity_sure).performClick();
        // With no toast to wait on, the test sleeps and then runs the main looper's pending tasks
        // before checking that no feedback row was stored.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, mine(state.feedback, me));
        // Clearing toasts here keeps the later wait from matching anything shown for the blank
        // attempt.
        ShadowToast.reset();

        edit.setText("希望增加夜间模式");
        // The counter shows the typed length out of 500: the eight characters typed give 8/500.
        assertEquals("8/500", ((TextView) opinion.findViewById(R.id.opinion_up_activity_num)).getText().toString());
        opinion.findViewById(R.id.opinion_up_activity_sure).performClick();
        StubServer.until(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state.root) {
            assertEquals("希望增加夜间模式", state.feedback.get(state.feedback.size() - 1).get("content"));
        }
    }

    @Test
    public void myOffersCloseOneAfterConfirm() throws Exception {
        Map<String, Object> me = signIn("13160000011");
        // The offer row is built by hand: status "1" for an open offer, linked to another user's
        // need and to a share of me's.
        Map<String, Object> offer = new LinkedHashMap<>();
        synchronized (state.root) {
            Map<String, Object> need = state.addNeed(user("13160000012"), fields("求租会议室"));
            offer.put("id", state.nextId());
            offer.put("uid", me.get("id"));
            offer.put("need_id", need.get("id"));
            offer.put("supplier_id", state.addShare(me, fields("共享会议室")).get("id"));
            offer.put("status", "1");
            offer.put("created_at", state.now());
            offer.put("updated_at", state.now());
            // state.offers is keyed by the offer's Integer id, unlike the list tables.
            state.offers.put((Integer) offer.get("id"), offer);
        }
        ShareProvideActivity a = open(fromMeTab("共享提供"), ShareProvideActivity.class);
        RecyclerView list = a.findViewById(R.id.my_share_provide_recycle);
        shown(list, 1);
        assertTrue(StubServer.texts(list).toString(), StubServer.texts(list).containsAll(
                java.util.Arrays.asList("求租会议室", "报价中", "关闭")));
        // The row's close control first shows a confirm dialog; the status must still be "1"
        // before the dialog is confirmed.
        list.getChildAt(0).findViewById(R.id.share_provide_item_view_isstart).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StubServer.texts(confirm.getWindow().getDecorView()).contains("需求关闭后不可重新开启"));
        assertEquals("1", offer.get("status"));
        // Confirming sends the close; the state then holds status "2".
        click(confirm.getWindow().getDecorView(), "确定");
        StubServer.until(() -> "关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", offer.get("status"));
    }

    // --- helpers

    private Map<String, Object> signIn(String phone) {
        // The user is made and given a token under the lock; the phone, a fixed password and that
        // token are then stored through UserMsgData.setUserMsg.
        Map<String, Object> u = user(phone);
        String token;
        synchronized (state.root) {
            token = state.newToken(u);
        }
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), phone, "pwd123", token);
        return u;
    }

    /**
     * Each call adds the user under state.root; what addUser does for a phone already added is
     * left to the state.
     */
    private Map<String, Object> user(String phone) {
        synchronized (state.root) {
            return state.addUser(phone);
        }
    }

    /**
     * Title and description get the same text, and both price fields get 20 per 天; the HashMap is
     * returned mutable so callers can add keys.
     */
    static Map<String, String> fields(String title) {
        Map<String, String> f = new HashMap<>();
        f.put("title", title);
        f.put("description", title);
        f.put("share_unit_price", "20");
        f.put("expected_unit_price", "20");
        f.put("price_unit", "天");
        return f;
    }

    /**
     * Appends a kept row pointing at rec through pro_id and owned by me through uid; type is
     * "need" or "share"; it takes no lock, so callers hold state.root.
     */
    private void keep(List<Map<String, Object>> table, String kind, Map<String, Object> rec, Map<String, Object> me) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("id", state.nextId());
        k.put("type", kind);
        k.put("pro_id", rec.get("id"));
        k.put("uid", me.get("id"));
        k.put("created_at", state.now());
        table.add(k);
    }

    /**
     * Adds a follow row where uid follows attention_uid; callers hold state.root.
     */
    private void follow(Map<String, Object> who, Map<String, Object> whom) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", state.nextId());
        f.put("uid", who.get("id"));
        f.put("attention_uid", whom.get("id"));
        f.put("created_at", state.now());
        state.follows.add(f);
    }

    /**
     * A linear scan under the lock; ids are compared with equals, so the stored id types must
     * match exactly.
     */
    private boolean following(Map<String, Object> who, Map<String, Object> whom) {
        synchronized (state.root) {
            for (Map<String, Object> f : state.follows) {
                if (who.get("id").equals(f.get("uid")) && whom.get("id").equals(f.get("attention_uid"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Counts the rows whose uid equals me's id; 0 for an empty table.
     */
    private int mine(List<Map<String, Object>> table, Map<String, Object> me) {
        synchronized (state.root) {
            int n = 0;
            for (Map<String, Object> r : table) {
                n += me.get("id").equals(r.get("uid")) ? 1 : 0;
            }
            return n;
        }
    }
    /** Taps the me tab's grid row with this label and returns the intent it starts. */
    static Intent fromMeTab(String label) {
        // meTab comes from StubServer; the label must match a visible text in the grid exactly.
        MainActivity main = meTab();
        click(main.findViewById(R.id.my_grid_recycle), label);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Fails with the label as its message when the tap started nothing.
        assertNotNull(label, started);
        return started;
    }
    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // Guards against opening the wrong class for an intent; setup() runs create, start and
        // resume before the activity is returned.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the list holds n rows and has laid out its first ones. */
    static void shown(RecyclerView list, int n) throws Exception {
        // For n of 0 the child check is skipped since an empty list lays out no rows;
        // isLayoutRequested() false means no layout is still pending.
        StubServer.until(() -> count(list) == n && (n == 0 || list.getChildCount() > 0) && !list.isLayoutRequested());
    }

    static int count(RecyclerView list) {
        // -1 before an adapter is set, so a wait for 0 rows cannot pass before the list is filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Clicks the view (or its clickable parent) showing exactly this text. */
    static void click(View root, String text) {
        // Fails with the text as its message when nothing shows it.
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs to the nearest clickable ancestor; it stops at the top view, whose parent is not
        // a View, and clicks that.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View root, String text) {
        // Depth-first and in child order, it returns the first visible TextView with exactly this
        // text; visibility is checked only on the TextView itself, not on its parents.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    static View row(RecyclerView list, String text) {
        // Checks only the list's direct children, so it finds only rows laid out now.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text the list shows.
        throw new AssertionError("no row " + text + " in " + StubServer.texts(list));
    }

    private static List<String> titles(RecyclerView list, String prefix) {
        // Keeps the list's texts that start with prefix, in the order StubServer.texts returns
        // them.
        List<String> out = new java.util.ArrayList<>();
        for (String t : StubServer.texts(list)) {
            if (t.startsWith(prefix)) {
                out.add(t);
            }
        }
        return out;
    }
}
