/*
 * Robolectric tests for the me tab, the personal info screen and its editors, and another user's
 * public page, run against StubServer's state. The static signIn both creates the user in that
 * state and stores its token on the device. The static helpers personal, edit and othersPage reach
 * the screens the way the app does, so the tests chain them, then poll with StubServer.until
 * before checking labels and the stub's maps. Every change to those maps, and each count of
 * follows, is done while holding state.root.
 */
package com.calrovel.yqapp;

import static com.calrovel.yqapp.StubServer.meTab;
import static com.calrovel.yqapp.StubServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgDetailsActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.SetAutActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.SetUserNameActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.stubserver.State;
import com.calrovel.yqapp.stubserver.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile jobs: the me tab, personal info, another user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * A user made in the state (with more fields as key, value pairs) and signed in on the device;
     * phones 1591500xxxx are this class's and SettingsJobsTest's.
     */
    static Map<String, Object> signIn(String phone, String nickname, String... fields) {
        // start gives the shared state the user is added to; fields are read in key, value pairs,
        // so i steps by two and reads i + 1.
        State state = StubServer.start();
        Map<String, Object> u;
        String token;
        synchronized (state.root) {
            u = state.addUser(phone);
            u.put("nickname", nickname);
            for (int i = 0; i < fields.length; i += 2) {
                u.put(fields[i], fields[i + 1]);
            }
            // The token is made inside the same lock, after the extra fields are on the user.
            token = state.newToken(u);
        }
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), phone, "", token);
        return u;
    }

    @Test
    public void meTabShowsUserAndSignsInOncePerDay() throws Exception {
        // sign_tips becomes the signature the header shows; sex is set too, and the user starts
        // with no integral and no sign-in.
        Map<String, Object> u = signIn("15915000001", "小林", "sign_tips", "爱露营", "sex", "2");
        MainActivity main = meTab();
        View root = main.findViewById(R.id.four_root_layout);
        TextView sign = main.findViewById(R.id.my_sign_btn);
        // Both are awaited: the root layout turns visible first, and the signature arrives with
        // the stub's reply.
        StubServer.until(() -> root.getVisibility() == View.VISIBLE
                && "爱露营".equals(text(main, R.id.my_user_autograph)));
        assertEquals("小林", text(main, R.id.my_user_name));
        assertEquals("今日签到", sign.getText().toString());

        sign.performClick();
        StubServer.until(() -> "已签到".equals(sign.getText().toString()));
        // Both texts belong to the one custom toast, in its title and number views.
        assertTrue(ShadowToast.showedCustomToast("签到成功", R.id.title_dialog_name)
                && ShadowToast.showedCustomToast("+5", R.id.title_dialog_num));
        // The sign-in adds 5 to a user that had no points, stored as the string "5", and the
        // button stops taking taps.
        assertEquals("5", u.get("integral"));
        assertFalse(sign.isClickable());

        // the day's sign-in is remembered: the tab opened again shows it done
        MainActivity again = meTab();
        TextView signAgain = again.findViewById(R.id.my_sign_btn);
        StubServer.until(() -> again.findViewById(R.id.four_root_layout).getVisibility() == View.VISIBLE
                && "已签到".equals(signAgain.getText().toString()));
    }

    @Test
    public void nextDaysSignInIsTakenOnTheSameTab() throws Exception {
        Map<String, Object> u = signIn("15915000010", "小吴");
        MainActivity main = meTab();
        TextView sign = main.findViewById(R.id.my_sign_btn);
        StubServer.until(() -> "今日签到".equals(sign.getText().toString()));
        sign.performClick();
        StubServer.until(() -> "已签到".equals(sign.getText().toString()));

        // a day later the tab, shown again, asks for the sign-in and takes the tap
        synchronized (StubServer.start().root) {
            // Moving sign_date to a past day makes the stub treat today's sign-in as not yet done.
            u.put("sign_date", "2000-01-01");
        }
        // Going to home and back shows the me tab again inside the same activity, so the same sign
        // view must update.
        main.findViewById(R.id.main_home_btn).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.main_my_btn).performClick();
        StubServer.until(() -> "今日签到".equals(sign.getText().toString()));
        assertTrue(sign.isClickable());
    }

    @Test
    public void meTabRowsOpenTheirScreens() throws Exception {
        Map<String, Object> u = signIn("15915000002", "小周");
        MainActivity main = meTab();
        RecyclerView grid = main.findViewById(R.id.my_grid_recycle);
        // Nine grid rows and a chat token starting with the user's id and @ mark the tab as fully
        // loaded.
        StubServer.until(() -> main.findViewById(R.id.four_root_layout).getVisibility() == View.VISIBLE
                && grid.getChildCount() == 9 && UserProfile.ryToken.startsWith(u.get("id") + "@"));
        List<String> opened = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        // Five fixed rows of the header first, then each grid row in order.
        for (int id : new int[]{R.id.frag_four_activity_personalmsg, R.id.fragment_my_set_btn,
            R.id.my_follow_layout, R.id.my_likeme_layout, R.id.my_release_layout}) {
            rows.add(main.findViewById(id));
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            rows.add(grid.getChildAt(i));
        }
        for (View row : rows) {
            row.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // A row that opens no screen records the latest toast instead; a started screen is
            // recorded by its short class name plus tofrom when present.
            opened.add(next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (next.hasExtra("tofrom") ? " " + next.getStringExtra("tofrom") : ""));
        }
        // Fourteen entries, five header rows and then nine grid rows; the thirteenth row only
        // shows a toast.
        assertEquals("[PersonalMsgActivity, SetActivity, MyFollowFansActivity follow, MyFollowFansActivity fans, "
                + "PersonalReleaseActivity, BuyAndSellActivity B, BuyAndSellActivity S, ShareProvideActivity, "
                + "CollectUpvoteActivity, MyPurseActivity, MyQualificationsSelectActivity, AutCentActivity, "
                + "企业认证通过后，可填写发票, HelpAndFedBackActivity]", opened.toString());
    }

    @Test
    public void meTabSignedOutAsksForLogin() throws Exception {
        StubServer.start();
        // Empty phone and token leave the device signed out.
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), "", "", "");
        MainActivity main = meTab();
        // Polls started intents until LoginActivity appears, dropping any others on the way.
        StubServer.until(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The root layout of the tab stays INVISIBLE while signed out.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.four_root_layout).getVisibility());
    }

    /** PersonalMsgActivity as the me tab's header row opens it, with the profile loaded. */
    static PersonalMsgActivity personal(String nickname) throws Exception {
        MainActivity main = meTab();
        StubServer.until(() -> main.findViewById(R.id.four_root_layout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.frag_four_activity_personalmsg).performClick();
        PersonalMsgActivity personal = Robolectric.buildActivity(PersonalMsgActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the nickname so callers start from a loaded profile.
        StubServer.until(() -> nickname.equals(text(personal, R.id.personal_msg_username_text)));
        return personal;
    }

    /** Opens the editor a row starts, types, confirms and hands its result back. */
    static Activity edit(Activity from, int row, Class<? extends Activity> editor, int edit, int sure,
                         String typed) throws Exception {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // The editor is built from the intent the row sent, so it gets whatever extras the row
        // passed.
        Activity e = Robolectric.buildActivity(editor, started).setup().get();
        ((EditText) e.findViewById(edit)).setText(typed);
        e.findViewById(sure).performClick();
        // The editor is polled until it finishes, after which its result code and intent are read.
        StubServer.until(e::isFinishing);
        // Robolectric does not return the result to the caller, so it is handed back by hand with
        // receiveResult.
        shadowOf(from).receiveResult(started, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        return e;
    }

    @Test
    public void personalInfoChangesNicknameSignatureAndSex() throws Exception {
        Map<String, Object> u = signIn("15915000003", "阿梅");
        PersonalMsgActivity personal = personal("阿梅");
        // A user with no sex field shows 保密.
        assertEquals("保密", text(personal, R.id.personal_msg_usersex_text));

        // The typed name has spaces around it; both the stub and the label get it trimmed.
        edit(personal, R.id.personal_msg_username_layout, SetUserNameActivity.class, R.id.set_username_edit,
                R.id.set_username_sure, " 梅子 ");
        assertEquals("梅子", u.get("nickname"));
        assertEquals("梅子", text(personal, R.id.personal_msg_username_text));

        edit(personal, R.id.personal_msg_useraut_layout, SetAutActivity.class, R.id.set_aut_edit,
                R.id.set_aut_sure, "周末去爬山");
        assertEquals("周末去爬山", u.get("sign_tips"));
        assertEquals("周末去爬山", text(personal, R.id.personal_msg_useraut_text));

        personal.findViewById(R.id.personal_msg_usersex_layout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sexes = pop.getContentView().findViewById(R.id.share_range_recycle);
        StubServer.until(() -> sexes.getChildCount() == 3);
        // Three choices are listed; index 1 shows 女 and is stored as sex "2".
        sexes.getChildAt(1).performClick();
        StubServer.until(() -> "女".equals(text(personal, R.id.personal_msg_usersex_text)));
        assertEquals("2", u.get("sex"));
        assertFalse(pop.isShowing());
    }

    @Test
    public void personalInfoWithAnEndedSessionOpensLogin() throws Exception {
        signIn("15915000029", "阿宝");
        // The stored token is replaced by one the stub never issued.
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), "15915000029", "", "ended");
        PersonalMsgActivity personal = Robolectric.buildActivity(PersonalMsgActivity.class).setup().get();
        // peek leaves the intent in place so the next line can take it and check its class.
        StubServer.until(() -> shadowOf(personal).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoChangesAvatarFromCamera() throws Exception {
        Map<String, Object> u = signIn("15915000004", "老陈", "sex", "1");
        // Both permissions are granted so the camera path runs without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonalMsgActivity personal = personal("老陈");

        personal.findViewById(R.id.personal_msg_userimg_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn).performClick();
        Intent camera = shadowOf(personal).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo where the app asked
        File photo = new File(Environment.getExternalStorageDirectory(), "yiqipuserhoto.jpg");
        // Writes a 90 by 60 JPEG at quality 90 into the file the app named.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data: the screen must read the photo from the file, not from the
        // intent.
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);

        StubServer.until(() -> Views.str(u.get("head_pic")).startsWith("https://"));
        State state = StubServer.state();
        synchronized (state.root) {
            // The uploads map is keyed by the URL without its scheme and host.
            Map<String, Object> up = state.uploads.get(u.get("head_pic").toString()
                    .replaceFirst("https://[^/]+/", ""));
            assertEquals("head_pic", up.get("type"));
            // The stored bytes have the file's length, so the photo was uploaded at its full size.
            assertEquals(photo.length(), ((byte[]) up.get("bytes")).length);
        }
        // the upload's reply is shown, and the sex label stays as it was
        StubServer.until(() -> ShadowToast.showedToast(state.text("ok")));
        assertEquals("男", text(personal, R.id.personal_msg_usersex_text));
    }

    @Test
    public void editorsRefuseEmptyInput() throws Exception {
        Map<String, Object> u = signIn("15915000005", "小吴");
        SetUserNameActivity name = Robolectric.buildActivity(SetUserNameActivity.class,
                new Intent().putExtra("name", "小吴")).setup().get();
        // set_username_detect empties the field, so the name passed in is gone before sure is
        // tapped.
        name.findViewById(R.id.set_username_detect).performClick();
        name.findViewById(R.id.set_username_sure).performClick();
        assertEquals("请先填写名称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        SetAutActivity aut = Robolectric.buildActivity(SetAutActivity.class,
                new Intent().putExtra("aut", "")).setup().get();
        ((EditText) aut.findViewById(R.id.set_aut_edit)).setText("   ");
        aut.findViewById(R.id.set_aut_sure).performClick();
        assertEquals("请先填写签名", ShadowToast.getTextOfLatestToast());
        assertFalse(aut.isFinishing());
        // Neither editor reached the stub: the nickname is unchanged and sign_tips was never set.
        assertEquals("小吴", u.get("nickname"));
        assertFalse(u.containsKey("sign_tips"));
    }

    /** Another user with a share and a need, one like on the share and one fan; their page opened by me. */
    static PersonalMsgDetailsActivity othersPage(String me, String other, String nickname) throws Exception {
        State state = StubServer.start();
        Map<String, Object> owner;
        synchronized (state.root) {
            owner = state.addUser(other);
            owner.put("nickname", nickname);
            Map<String, String> f = new HashMap<>();
            f.put("title", nickname + "的露营灯");
            Map<String, Object> share = state.addShare(owner, f);
            f.put("title", nickname + "求借帐篷");
            state.addNeed(owner, f);
            // The fan's phone swaps the owner's prefix, so 15915000016 gives 15915000116 and each
            // owner has a distinct fan.
            Map<String, Object> fan = state.addUser(other.replaceFirst("^159150000", "159150001"));
            // One like on the share from the fan, and one follow of the owner from the fan.
            Map<String, Object> like = new HashMap<>();
            like.put("uid", fan.get("id"));
            like.put("type", "share");
            like.put("pro_id", share.get("id"));
            state.likes.add(like);
            Map<String, Object> follow = new HashMap<>();
            follow.put("uid", fan.get("id"));
            follow.put("attention_uid", owner.get("id"));
            state.follows.add(follow);
        }
        signIn(me, "我");
        // as a share's or need's details page opens its owner's page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalMsgDetailsActivity.class)
                .putExtra("self", 2).putExtra("uid", "" + owner.get("id"));
        PersonalMsgDetailsActivity page = Robolectric.buildActivity(PersonalMsgDetailsActivity.class, intent)
                .setup().get();
        // the needs tab, tapped before the lists arrive, shows the needs once they do
        page.findViewById(R.id.personal_msg_details_need_layout).performClick();
        RecyclerView list = page.findViewById(R.id.personal_msg_details_recycle);
        StubServer.until(() -> nickname.equals(text(page, R.id.personal_msg_details_username))
                && StubServer.texts(list).toString().contains(nickname + "求借帐篷"));
        return page;
    }

    @Test
    public void othersPageShowsSharesNeedsAndFollows() throws Exception {
        PersonalMsgDetailsActivity page = othersPage("15915000006", "15915000016", "山风");
        View list = page.findViewById(R.id.personal_msg_details_recycle);
        // 1 like on the share, 0 follows by the owner, 1 fan.
        assertEquals("1 0 1", text(page, R.id.personal_msg_details_upvote_num) + " "
                + text(page, R.id.personal_msg_details_follow_num) + " " + text(page, R.id.personal_msg_details_fans_num));
        page.findViewById(R.id.personal_msg_details_share_layout).performClick();
        StubServer.until(() -> StubServer.texts(list).toString().contains("山风的露营灯"));

        TextView follow = page.findViewById(R.id.personal_msg_details_see);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        StubServer.until(() -> "取消关注".equals(follow.getText().toString()));
        State state = StubServer.state();
        // Following adds a second follow of the owner; unfollowing removes only the signed-in
        // user's, leaving the fan's.
        assertEquals(2, countFollows(state, page));
        follow.performClick();
        StubServer.until(() -> "关注".equals(follow.getText().toString()));
        assertEquals(1, countFollows(state, page));
    }

    @Test
    public void othersPageWithOnlyNeedsShowsHeaderAndUnfollows() throws Exception {
        State state = StubServer.start();
        Map<String, Object> owner;
        Map<String, Object> me = signIn("15915000010", "我");
        synchronized (state.root) {
            owner = state.addUser("15915000020");
            owner.put("nickname", "林溪");
            Map<String, String> f = new HashMap<>();
            f.put("title", "林溪求借梯子");
            state.addNeed(owner, f);
            Map<String, Object> follow = new HashMap<>();
            // The signed-in user already follows the owner, so the page starts on 取消关注.
            follow.put("uid", me.get("id"));
            follow.put("attention_uid", owner.get("id"));
            state.follows.add(follow);
        }
        PersonalMsgDetailsActivity page = Robolectric.buildActivity(PersonalMsgDetailsActivity.class,
                new Intent().putExtra("self", 2).putExtra("uid", "" + owner.get("id"))).setup().get();
        page.findViewById(R.id.personal_msg_details_need_layout).performClick();
        RecyclerView list = page.findViewById(R.id.personal_msg_details_recycle);
        StubServer.until(() -> StubServer.texts(list).toString().contains("林溪求借梯子"));
        // no shares: the header still comes from the (empty) share timeline
        StubServer.until(() -> "林溪".equals(text(page, R.id.personal_msg_details_username)));
        TextView follow = page.findViewById(R.id.personal_msg_details_see);
        assertEquals("取消关注", follow.getText().toString());
        follow.performClick();
        StubServer.until(() -> "关注".equals(follow.getText().toString()));
        // Unfollowing removes the only follow of the owner, so none is left.
        assertEquals(0, countFollows(state, page));
    }

    private static int countFollows(State state, PersonalMsgDetailsActivity page) {
        synchronized (state.root) {
            int n = 0;
            for (Map<String, Object> f : state.follows) {
                // Counts follows whose attention_uid equals the page's uid extra, both compared as
                // strings.
                n += page.getIntent().getStringExtra("uid").equals(Views.str(f.get("attention_uid"))) ? 1 : 0;
            }
            return n;
        }
    }

    @Test
    public void othersPageStartsAChat() throws Exception {
        PersonalMsgDetailsActivity page = othersPage("15915000007", "15915000017", "海子");
        page.findViewById(R.id.personal_msg_details_msg).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        // The chat intent's data holds the owner's id as targetId and the nickname URI-encoded as
        // title.
        assertEquals("rong://com.calrovel.yqapp/conversation/private?targetId="
                + page.getIntent().getStringExtra("uid") + "&title=" + Uri.encode("海子"), chat.getDataString());
    }

    @Test
    public void ownPageFromPersonalInfoShowsAllMyShares() throws Exception {
        Map<String, Object> u = signIn("15915000008", "大刘");
        State state = StubServer.state();
        synchronized (state.root) {
            Map<String, String> f = new HashMap<>();
            f.put("title", "大刘的折叠桌");
            state.addShare(u, f);
            f.put("title", "大刘的旧帐篷");
            // The second share is given status "2", and the own page must still list it beside the
            // first.
            state.addShare(u, f).put("status", "2");
        }
        PersonalMsgActivity personal = personal("大刘");
        personal.findViewById(R.id.personal_msg_details_layout).performClick();
        PersonalMsgDetailsActivity page = Robolectric.buildActivity(PersonalMsgDetailsActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        View list = page.findViewById(R.id.personal_msg_details_recycle);
        StubServer.until(() -> StubServer.texts(list).toString().contains("大刘的旧帐篷"));
        assertTrue(StubServer.texts(list).toString().contains("大刘的折叠桌"));
        assertEquals("大刘", text(page, R.id.personal_msg_details_username));
        // On the user's own page the follow button is INVISIBLE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.personal_msg_details_see).getVisibility());
    }

    @Test
    public void othersPageLoadsOlderDaysAtTheBottom() throws Exception {
        State state = StubServer.start();
        Map<String, Object> owner;
        synchronized (state.root) {
            owner = state.addUser("15915000019");
            // Eleven shares dated days 1 to 11 of one month, one share per day.
            for (int day = 1; day <= 11; day++) {
                Map<String, String> f = new HashMap<>();
                f.put("title", "第" + day + "天的共享");
                state.addShare(owner, f).put("created_at", String.format("2020-05-%02d 10:00:00", day));
            }
        }
        signIn("15915000009", "我");
        PersonalMsgDetailsActivity page = Robolectric.buildActivity(PersonalMsgDetailsActivity.class,
                new Intent().putExtra("self", 2).putExtra("uid", "" + owner.get("id"))).setup().get();
        RecyclerView list = page.findViewById(R.id.personal_msg_details_recycle);
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The first page holds ten shares and leaves out day 1's, the oldest.
        assertFalse(StubServer.texts(list).toString().contains("第1天的共享"));
        // one page holds ten days; scrolling to the bottom asks for the next
        NestedScrollView scroll = page.findViewById(R.id.personal_msg_nestedscroll);
        // Scrolling to the content's full height reaches the bottom, which asks for the next page
        // and brings the count to 11.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        StubServer.until(() -> list.getAdapter().getItemCount() == 11);
    }
}
