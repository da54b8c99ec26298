/*
 * Robolectric tests drive the settings screen and the screens its rows open against the stub
 * server, through the same clicks a user would make. Each test first signs in a fresh phone number
 * with ProfileJobsTest.signIn, then calls settings(), which must come after sign-in because it
 * waits for that user's data to load. Rows are followed with open(), which checks and consumes the
 * intent each click starts and builds the activity it names. The map signIn returns is read after
 * each action to see what the server stored, and StubServer.state() supplies the SMS codes the
 * server sent.
 */
package com.calrovel.yqapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.EmailSetActivity;
import com.calrovel.yqapp.activity.fivefgt.EmailUpdateActivity;
import com.calrovel.yqapp.activity.fivefgt.set.AppMsgActivity;
import com.calrovel.yqapp.activity.fivefgt.set.CountSafeActivity;
import com.calrovel.yqapp.activity.fivefgt.set.ModifyPwdActivity;
import com.calrovel.yqapp.activity.fivefgt.set.SetActivity;
import com.calrovel.yqapp.activity.fivefgt.set.SetNoticeActivity;
import com.calrovel.yqapp.activity.fivefgt.set.SetPhoneActivity;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The settings jobs: the settings screen and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * SetActivity as the me tab's settings button opens it, after the tab has loaded the user: both
     * its profile and its account (email, RongCloud token), which answer in either order.
     */
    static SetActivity settings() throws Exception {
        // The settings button is only reached through the me tab, so the tab is built first.
        MainActivity main = StubServer.meTab();
        // The profile and the account answer in either order, so both are awaited: the layout
        // turns visible and the RongCloud token carries the server's token for this login plus
        // "@". Waiting for only one could leave the other field stale on the settings screen.
        StubServer.until(() -> main.findViewById(R.id.four_root_layout).getVisibility() == View.VISIBLE
                && UserProfile.ryToken.startsWith(StubServer.state().tokens.get(UserProfile.token) + "@"));
        main.findViewById(R.id.fragment_my_set_btn).performClick();
        // The activity is built from the captured intent, so it receives the same extras the real
        // launch would pass.
        return Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the row, asserts that the started intent names the expected class, and returns that
     * activity after its create, start and resume steps. getNextStartedActivity removes the intent
     * from the queue, so each call checks only the latest launch.
     */
    static <T extends Activity> T open(Activity from, int row, Class<T> expected) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A finger's tap: unlike performClick it does nothing on a view that is not clickable. */
    static void tap(View view) {
        // Down at time 0 and up at 10 ms, both at (1, 1) inside the view. The view turns this pair
        // into a click only if it is clickable.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click from a touch is posted to the main looper rather than run at once, so the
        // looper is idled to deliver it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsShowTheAccountAndOpenTheirScreens() throws Exception {
        // The trailing key/value pairs seed the account, here an email, which the rows below
        // display.
        ProfileJobsTest.signIn("15915000021", "阿强", "email", "aqiang@example.com");
        SetActivity set = settings();
        // Phone masking keeps the first three and last four digits: 15915000021 becomes
        // 159****0021.
        assertEquals("159****0021", StubServer.text(set, R.id.set_activity_user_phone));
        // Email masking keeps the first and last character of the local part: aqiang becomes
        // a****g.
        assertEquals("a****g@example.com", StubServer.text(set, R.id.set_activity_emails_status));
        assertEquals("未绑定", StubServer.text(set, R.id.set_activity_wx_status));

        EmailUpdateActivity email = open(set, R.id.set_activity_email_layout, EmailUpdateActivity.class);
        assertEquals("a****g@example.com", StubServer.text(email, R.id.email_set_activity_email));
        open(email, R.id.email_set_activity_update, EmailSetActivity.class);
        email.findViewById(R.id.email_set_activity_back).performClick();
        // Back finishes only the email screen, so the settings activity stays open for the rows
        // after it.
        assertTrue(email.isFinishing());
        open(set, R.id.set_activity_phone_layout, SetPhoneActivity.class);
        open(set, R.id.set_activity_notice_layout, SetNoticeActivity.class);
        AppMsgActivity about = open(set, R.id.set_activity_com_msg_layout, AppMsgActivity.class);
        assertEquals(set.getString(R.string.app_name) + "   1.0.0",
                StubServer.text(about, R.id.appmsg_activity_app_version));
        // the server's version is no newer: a tap on the update button opens nothing
        Dialog shown = ShadowDialog.getLatestDialog();
        // tap rather than performClick, since performClick would fire even on a non-clickable
        // button and hide whether it was enabled.
        tap(about.findViewById(R.id.appmsg_activity_app_load));
        assertSame(shown, ShadowDialog.getLatestDialog());
        // The server's version record is edited in place; the finally block puts the old name back
        // even if an assertion fails.
        Map<String, Object> version = (Map<String, Object>) StubServer.state().ref.get("app_version");
        // a newer one: the button offers it and a tap opens the download
        Object was = version.put("name", "yqapp-V1.0.1");
        try {
            // A fresh about screen is opened so it reads the changed version. The button becomes
            // clickable only once the newer version is seen, which arrives asynchronously, hence
            // the wait.
            View load = open(set, R.id.set_activity_com_msg_layout, AppMsgActivity.class)
                    .findViewById(R.id.appmsg_activity_app_load);
            StubServer.until(load::isClickable);
            tap(load);
            assertEquals("下载中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            version.put("name", was);
        }
        CountSafeActivity safe = open(set, R.id.set_activity_count_safe, CountSafeActivity.class);
        open(safe, R.id.count_saf_activity_pwd_layout, ModifyPwdActivity.class);

        // without an email the row offers to set one
        ProfileJobsTest.signIn("15915000022", "阿珍");
        // A second sign-in without an email shows the other branch of the email row.
        SetActivity unbound = settings();
        assertEquals("未绑定", StubServer.text(unbound, R.id.set_activity_emails_status));
        open(unbound, R.id.set_activity_email_layout, EmailSetActivity.class);
    }

    @Test
    public void noticeSwitchesToggle() throws Exception {
        ProfileJobsTest.signIn("15915000023", "阿伟");
        SetNoticeActivity notice = open(settings(), R.id.set_activity_notice_layout, SetNoticeActivity.class);
        ImageView voice = notice.findViewById(R.id.set_notice_activity_voice_img);
        // The drawable's source resource id identifies which switch image is shown. One click must
        // change it, and a second must restore it.
        int before = shadowOf(voice.getDrawable()).getCreatedFromResId();
        notice.findViewById(R.id.set_notice_activity_voice_layout).performClick();
        assertNotEquals(before, shadowOf(voice.getDrawable()).getCreatedFromResId());
        notice.findViewById(R.id.set_notice_activity_voice_layout).performClick();
        assertEquals(before, shadowOf(voice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privacyChoiceIsSaved() throws Exception {
        Map<String, Object> u = ProfileJobsTest.signIn("15915000024", "阿兰");
        SetActivity set = settings();
        set.findViewById(R.id.set_activity_privacy_type_layout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = pop.getContentView().findViewById(R.id.share_range_recycle);
        // The choices load asynchronously. Index 2 is the third row, which the screen shows as 仅自己
        // and the server stores as "3".
        StubServer.until(() -> choices.getChildCount() == 3);
        choices.getChildAt(2).performClick();
        StubServer.until(() -> "仅自己".equals(StubServer.text(set, R.id.set_activity_privacy_type)));
        assertEquals("3", u.get("privacy_setting"));
    }

    @Test
    public void passwordChangesWithTheSmsCode() throws Exception {
        Map<String, Object> u = ProfileJobsTest.signIn("15915000025", "阿芳", "password", "old-secret");
        CountSafeActivity safe = open(settings(), R.id.set_activity_count_safe, CountSafeActivity.class);
        // opening the screen sends the code to the signed-in phone
        ModifyPwdActivity modify = open(safe, R.id.count_saf_activity_pwd_layout, ModifyPwdActivity.class);
        State state = StubServer.state();
        // The code is sent when the screen opens, so the test waits for the toast before reading
        // the code.
        StubServer.until(() -> ShadowToast.showedToast("验证码已发送"));
        assertTrue(StubServer.text(modify, R.id.modify_pwd_activity_phone_title).contains("0025"));
        // The code comes straight from the server state, the one place the test can see it.
        String code = state.smsCodes.get("15915000025");

        EditText codeEdit = modify.findViewById(R.id.modify_pwd_activity_code);
        EditText pwdEdit = modify.findViewById(R.id.modify_pwd_activity_newpwd);
        pwdEdit.setText("new-secret");
        modify.findViewById(R.id.modify_pwd_activity_sure).performClick();
        // With a password but an empty code, the screen refuses locally with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Picks a code that cannot match: "111111" if the real one is "000000", otherwise
        // "000000".
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        modify.findViewById(R.id.modify_pwd_activity_sure).performClick();
        StubServer.until(() -> ShadowToast.showedToast("验证码错误"));
        // A wrong code must leave the stored password unchanged.
        assertEquals("old-secret", u.get("password"));

        codeEdit.setText(code);
        modify.findViewById(R.id.modify_pwd_activity_sure).performClick();
        StubServer.until(() -> ShadowToast.showedToast(state.text("ok")));
        assertEquals("new-secret", u.get("password"));
        // A successful change removes the code, so it cannot be used a second time.
        assertFalse(state.smsCodes.containsKey("15915000025"));
    }

    @Test
    public void phoneChangesWithTheSmsCode() throws Exception {
        State state = StubServer.start();
        // The second account is added while holding state.root's lock, since it changes the shared
        // server state.
        synchronized (state.root) {
            state.addUser("15915000027");
        }
        Map<String, Object> u = ProfileJobsTest.signIn("15915000026", "阿东");
        SetPhoneActivity phone = open(settings(), R.id.set_activity_phone_layout, SetPhoneActivity.class);
        EditText phoneEdit = phone.findViewById(R.id.set_phone_activity_phone_edit);
        EditText codeEdit = phone.findViewById(R.id.set_phone_activity_code_edit);
        View sure = phone.findViewById(R.id.set_phone_activity_sure);
        // a number another account uses is refused
        phoneEdit.setText("15915000027");
        phone.findViewById(R.id.set_phone_activity_getcode).performClick();
        StubServer.until(() -> ShadowToast.showedToast("该手机号已被使用"));

        phoneEdit.setText("15915000028");
        assertTrue(sure.isClickable());
        phone.findViewById(R.id.set_phone_activity_getcode).performClick();
        StubServer.until(() -> ShadowToast.showedToast("验证码已发送"));
        // Same wrong-code choice as in the password test: whichever of "000000" and "111111"
        // differs from the sent code.
        codeEdit.setText(state.smsCodes.get("15915000028").equals("000000") ? "111111" : "000000");
        sure.performClick();
        StubServer.until(() -> ShadowToast.showedToast("验证码错误"));
        // After the refusal the account keeps its original number.
        assertEquals("15915000026", u.get("phone"));

        codeEdit.setText(state.smsCodes.get("15915000028"));
        sure.performClick();
        StubServer.until(() -> ShadowToast.showedToast("手机号已更换"));
        assertEquals("15915000028", u.get("phone"));
    }
}
