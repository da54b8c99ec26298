/*
 * Robolectric tests that drive the real account screens end to end, reading and seeding the
 * server's State directly. Each flow opens MainActivity, taps the me tab and catches the
 * request-98 start of LoginActivity. Robolectric only records activity starts, so every later
 * screen is built by hand from the intent the app actually sent. StubServer.until polls a
 * condition until it holds, so server replies, toasts and counters are awaited rather than slept
 * on. Reads and writes of users and shares are done while holding state.root.
 */
package com.calrovel.yqapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.NewRegisterClosePwdActivity;
import com.calrovel.yqapp.activity.fivefgt.set.BindPhoneActivity;
import com.calrovel.yqapp.activity.fivefgt.set.SetActivity;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.bean.WeiXinBean;
import com.calrovel.yqapp.sqldb.OperateSQLite;
import com.calrovel.yqapp.stubserver.State;
import com.calrovel.yqapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The account jobs, each from the app's start: signed out, the me tab asks for login
 * (1102 → LoginActivity, request 98); register, password and SMS log-in, reset, WeChat, log-out.
 * Phones 137110000xx.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit creates a new instance for each test method, so StubServer.start() runs once per test.
     */
    private final State state = StubServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    /**
     * The request-98 start MainActivity made. Keeping it lets a result be delivered back later
     * with the matching request intent.
     */
    private ShadowActivity.IntentForResult askedLogin;
    /**
     * The controller of the LoginActivity built from that start. loginGoesBackWith100 sends it a
     * new intent.
     */
    private ActivityController<LoginActivity> login;

    @Test
    public void registerFromTheMeTab() throws Exception {
        // close_pwd on the log-in screen opens registration. The intent it starts is then turned
        // into a live activity.
        loginFromMeTab().findViewById(R.id.close_pwd).performClick();
        NewRegisterClosePwdActivity reg = Robolectric.buildActivity(NewRegisterClosePwdActivity.class,
                started(NewRegisterClosePwdActivity.class, null)).setup().get();
        TextView ex = reg.findViewById(R.id.new_rcp_register_ex);
        ((Spanned) ex.getText()).getSpans(0, ex.length(), ClickableSpan.class)[0].onClick(ex);
        URLMsgBean agreement = (URLMsgBean) started(WebViewActivity.class, null).getSerializableExtra("webData");
        assertEquals("https://www.stayhub.example/agreement/register", agreement.getUrl());

        type(reg, R.id.new_rcp_inputphone, "13711000001");
        // The sure button becomes clickable only after the typed phone passes the app's checks,
        // which include a server round trip, hence the wait.
        StubServer.until(reg.findViewById(R.id.new_rcp_sure_btn)::isClickable);
        TextView getCode = reg.findViewById(R.id.new_rcp_getcode_btn);
        getCode.performClick();
        StubServer.until(() -> state.smsCodes.containsKey("13711000001"));
        // Right after the code is sent, the button shows a seconds countdown and is disabled.
        // Idling the main looper for 61 seconds runs the countdown out, so the button then reads
        // 重试.
        assertTrue(getCode.getText().toString().matches("\\d+s") && !getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重试", getCode.getText().toString());
        // state.smsCodes keeps the code the server issued for each phone, so the test types the
        // real code.
        type(reg, R.id.new_rcp_inputcode, state.smsCodes.get("13711000001"));
        type(reg, R.id.new_rcp_inputpwd, "reg111");
        type(reg, R.id.new_rcp_more_inputpwd, "reg111");
        reg.findViewById(R.id.new_rcp_sure_btn).performClick();

        loginGoesBackWith100();
        Map<String, Object> user = user("13711000001");
        assertEquals("reg111", user.get("password"));
        // The token the app saved must map to the new user's id on the server, and ryToken must
        // begin with that user's uid followed by "@".
        assertEquals(user.get("id"), state.tokens.get(UserProfile.token));
        assertTrue(UserProfile.ryToken.startsWith(user.get("uid") + "@"));
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenSignsIn() throws Exception {
        Map<String, Object> user = newUser("13711000002", "pwd222");
        LoginActivity screen = loginFromMeTab();
        type(screen, R.id.login_phone_edit, "13711000002");
        // A wrong password first: the server's refusal appears as a toast and the screen stays
        // open.
        type(screen, R.id.login_pwd_edit, "pwd999");
        screen.findViewById(R.id.login_button).performClick();
        StubServer.until(() -> shown("密码错误"));
        assertFalse(screen.isFinishing());

        type(screen, R.id.login_pwd_edit, "pwd222");
        screen.findViewById(R.id.login_button).performClick();
        StubServer.until(screen::isFinishing);
        // 100 is the result code that every successful log-in flow in these tests ends with.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(user.get("id"), state.tokens.get(UserProfile.token));
        assertTrue(UserProfile.ryToken.startsWith(user.get("uid") + "@"));
        // the password is not kept on the device
        assertFalse(app.getSharedPreferences("user_msg", Activity.MODE_PRIVATE).contains("userPwd"));
    }

    @Test
    public void smsLogin() throws Exception {
        Map<String, Object> user = newUser("13711000003", "pwd333");
        // register_btn opens the same NewRegisterClosePwdActivity for SMS log-in, and only the
        // phone and the code are typed.
        loginFromMeTab().findViewById(R.id.register_btn).performClick();
        NewRegisterClosePwdActivity sms = Robolectric.buildActivity(NewRegisterClosePwdActivity.class,
                started(NewRegisterClosePwdActivity.class, null)).setup().get();
        type(sms, R.id.new_rcp_inputphone, "13711000003");
        // For a phone already registered, the sure button is clickable at once with no wait,
        // unlike during registration.
        assertTrue(sms.findViewById(R.id.new_rcp_sure_btn).isClickable());
        sms.findViewById(R.id.new_rcp_getcode_btn).performClick();
        StubServer.until(() -> state.smsCodes.containsKey("13711000003"));
        type(sms, R.id.new_rcp_inputcode, state.smsCodes.get("13711000003"));
        sms.findViewById(R.id.new_rcp_sure_btn).performClick();

        loginGoesBackWith100();
        assertEquals(user.get("id"), state.tokens.get(UserProfile.token));
    }

    @Test
    public void resetForgottenPasswordThenLogInWithIt() throws Exception {
        Map<String, Object> user = newUser("13711000004", "old444");
        // login_new_close_pwd opens the same activity again, this time to reset the password.
        loginFromMeTab().findViewById(R.id.login_new_close_pwd).performClick();
        NewRegisterClosePwdActivity reset = Robolectric.buildActivity(NewRegisterClosePwdActivity.class,
                started(NewRegisterClosePwdActivity.class, null)).setup().get();
        type(reset, R.id.new_rcp_inputphone, "13711000004");
        reset.findViewById(R.id.new_rcp_getcode_btn).performClick();
        StubServer.until(() -> state.smsCodes.containsKey("13711000004"));
        type(reset, R.id.new_rcp_inputcode, state.smsCodes.get("13711000004"));
        type(reset, R.id.new_rcp_inputpwd, "new444");
        type(reset, R.id.new_rcp_more_inputpwd, "new444");
        reset.findViewById(R.id.new_rcp_sure_btn).performClick();
        loginGoesBackWith100();
        assertEquals(user.get("id"), state.tokens.get(UserProfile.token));

        // signed out again, as SetActivity's log-out does, then in with the new password
        UserMsgData.setUserMsg(app, UserProfile.userName, UserProfile.userPwd, "");
        LoginActivity screen = loginFromMeTab();
        type(screen, R.id.login_phone_edit, "13711000004");
        type(screen, R.id.login_pwd_edit, "new444");
        screen.findViewById(R.id.login_button).performClick();
        StubServer.until(screen::isFinishing);
        // Logging in with new444 shows that the server stored the reset password for the same
        // user.
        assertEquals(100, shadowOf(screen).getResultCode());
    }

    @Test
    public void weChatLoginBindsThePhone() throws Exception {
        // weixin_login sends the SendAuth request, and the lines below then play WeChat's reply.
        loginFromMeTab().findViewById(R.id.weixin_login).performClick();
        // WeChat's answer to the SendAuth request, as its app sends it through the SDK's channel
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "acct11code";
        resp.state = "wechat_sdk_demo_test";
        OrderJobsTest.weChatSends(resp, null, MMessageActV2.Args.INVALID_FLAGS);
        // The reply reaches the app as a start of WXEntryActivity, so the test builds that
        // activity from the recorded intent to let it handle the response.
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class, null)).setup();

        Intent bind = started(BindPhoneActivity.class, null);
        // The server's token exchange answers with an openid of "o" followed by the code, so
        // "acct11code" becomes "oacct11code".
        assertEquals("oacct11code", ((WeiXinBean) bind.getSerializableExtra("data")).getOpenid());
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(screen, R.id.bind_phone_inputphone, "13711000005");
        screen.findViewById(R.id.bind_phone_getcode_btn).performClick();
        StubServer.until(() -> state.smsCodes.containsKey("13711000005"));
        type(screen, R.id.bind_phone_inputcode, state.smsCodes.get("13711000005"));
        screen.findViewById(R.id.bind_phone_sure_btn).performClick();

        loginGoesBackWith100();
        Map<String, Object> user = user("13711000005");
        // Binding stores that openid under "wechat" on the user created for the bound phone.
        assertEquals("oacct11code", user.get("wechat"));
        assertEquals(user.get("id"), state.tokens.get(UserProfile.token));
    }

    @Test
    public void logOutThenLoginShowsTheRememberedAvatar() throws Exception {
        Map<String, Object> user = newUser("13711000006", "pwd666");
        // a 1×1 PNG, so Glide has a picture to show without a network
        user.put("head_pic", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlE"
                + "QVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // A saved phone, password and valid server token make MainActivity start already signed
        // in.
        UserMsgData.setUserMsg(app, "13711000006", "pwd666", state.newToken(user));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_my_btn).performClick();
        // the me tab keeps the signed-in phone's avatar in the login record
        StubServer.until(() -> new OperateSQLite(app).selectLoginRecord("13711000006") != null);
        main.get().findViewById(R.id.fragment_my_set_btn).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, started(SetActivity.class, null)).setup().get();
        set.findViewById(R.id.set_activity_new_login).performClick();
        // Confirming the dialog signs out and asks for log-in with request 99, not the 98 that the
        // me tab uses.
        ShadowDialog.getLatestDialog().findViewById(R.id.again_dialog_sure).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(99, asked.requestCode);
        assertEquals("", UserProfile.token);
        // Loading the saved user data again still gives an empty token, so the log-out was written
        // to storage, not only to memory.
        UserMsgData.getUserMsg(app);
        assertEquals("", UserProfile.token);

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ImageView avatar = screen.findViewById(R.id.login_user);
        type(screen, R.id.login_phone_edit, "13711000006");
        // Typing the remembered phone makes the screen load that phone's avatar. The wait ends
        // once the image is no longer the default circle_logo resource.
        StubServer.until(() -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.circle_logo);
    }

    @Test
    public void expiredTokenAsksForLoginAndTheScreenGoesOn() throws Exception {
        Map<String, Object> user = newUser("13711000007", "pwd777");
        Map<String, String> share = new HashMap<>();
        share.put("title", "账号测试共享帐篷");
        // A share owned by this user gives the me tab something to list once the log-in has gone
        // through.
        synchronized (state.root) {
            state.addShare(user, share);
        }
        // The saved token is unknown to the server, so the me tab asks for log-in even though user
        // details are stored.
        UserMsgData.setUserMsg(app, "13711000007", "pwd777", "acct11-expired-token");
        LoginActivity screen = loginFromMeTab();
        // MainActivity is paused and stopped as it would be under the log-in screen. It then
        // receives the result and is restarted.
        main.pause().stop();
        type(screen, R.id.login_phone_edit, "13711000007");
        type(screen, R.id.login_pwd_edit, "pwd777");
        screen.findViewById(R.id.login_button).performClick();
        StubServer.until(screen::isFinishing);
        shadowOf(main.get()).receiveResult(askedLogin.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        main.restart().resume();
        // The me tab's list must show the share, which proves the screen carried on after log-in.
        StubServer.until(() -> StubServer.texts(main.get().findViewById(R.id.my_release_recycle))
                .contains("账号测试共享帐篷"));
    }

    @Test
    public void backFromLoginKeepsTheHomeTabSignedOutOrAfterLogOut() throws Exception {
        // First case: no saved user at all.
        UserMsgData.setUserMsg(app, "", "", "");
        backToHomeThenMeAsksOnce(loginFromMeTab());

        // Second case: signed in, then logged out from SetActivity, with the log-in screen built
        // from the intent SetActivity started.
        Map<String, Object> user = newUser("13711000012", "pwd121");
        UserMsgData.setUserMsg(app, "13711000012", "pwd121", state.newToken(user));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_my_btn).performClick();
        StubServer.until(() -> main.get().findViewById(R.id.four_root_layout).getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.fragment_my_set_btn).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, started(SetActivity.class, null)).setup().get();
        set.findViewById(R.id.set_activity_new_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.again_dialog_sure).performClick();
        Intent asked = shadowOf(set).getNextStartedActivityForResult().intent;
        backToHomeThenMeAsksOnce(Robolectric.buildActivity(LoginActivity.class, asked).setup().get());
    }

    /**
     * Back on the log-in screen: MainActivity (singleTask) gets its "login" intent and shows the home
     * tab, which stays with no log-in asked; the me tab tapped again asks for log-in once.
     */
    private void backToHomeThenMeAsksOnce(LoginActivity screen) throws Exception {
        // Drains any starts already queued, so the counts below cover only what happens after back
        // is pressed.
        loginsAsked(0);
        main.pause().stop();
        // Back on the log-in screen finishes it. The app then starts MainActivity with tofrom
        // "login", which is delivered to the existing instance as a new intent.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        main.newIntent(started(MainActivity.class, "login")).restart().resume();
        // No log-in may be requested after returning. The home list shows and the me layout stays
        // hidden.
        assertEquals(0, loginsAsked(0));
        assertTrue(main.get().findViewById(R.id.home_recycleview).isShown());
        assertFalse(main.get().findViewById(R.id.four_root_layout).isShown());
        main.get().findViewById(R.id.main_my_btn).performClick();
        // One tap on the me tab must give exactly one request 98, not repeats.
        assertEquals(1, loginsAsked(1));
    }

    /** The log-in screens (request 98) MainActivity asks for: at least this many, and then for 1.5 s more. */
    private int loginsAsked(int atLeast) throws Exception {
        // One-element arrays let the polling lambda update the count and the deadline.
        int[] n = {0};
        long[] end = {Long.MAX_VALUE};
        StubServer.until(() -> {
            for (ShadowActivity.IntentForResult i; (i = shadowOf(main.get()).getNextStartedActivityForResult()) != null; ) {
                n[0] += i.requestCode == 98 ? 1 : 0;
            }
            // Once the count first reaches atLeast, the deadline is set 1.5 s ahead, and polling
            // keeps counting until then so late or repeated starts are caught. For example, with
            // atLeast 1, a second start within that window returns 2.
            if (n[0] >= atLeast && end[0] == Long.MAX_VALUE) {
                end[0] = System.currentTimeMillis() + 1500;
            }
            return System.currentTimeMillis() > end[0];
        });
        return n[0];
    }

    @Test
    public void registerRefusesBadOrTakenPhoneUnequalPasswordsAndWrongCode() throws Exception {
        newUser("13711000008", "pwd888");
        loginFromMeTab().findViewById(R.id.close_pwd).performClick();
        NewRegisterClosePwdActivity reg = Robolectric.buildActivity(NewRegisterClosePwdActivity.class,
                started(NewRegisterClosePwdActivity.class, null)).setup().get();
        // First a number the app rejects as malformed, then one already registered. Both show a
        // toast and keep the sure button disabled.
        type(reg, R.id.new_rcp_inputphone, "12711000009");
        StubServer.until(() -> shown("手机号格式不正确"));
        type(reg, R.id.new_rcp_inputphone, "13711000008");
        StubServer.until(() -> shown("该手机号已注册"));
        assertFalse(reg.findViewById(R.id.new_rcp_sure_btn).isClickable());

        type(reg, R.id.new_rcp_inputphone, "13711000009");
        StubServer.until(reg.findViewById(R.id.new_rcp_sure_btn)::isClickable);
        reg.findViewById(R.id.new_rcp_getcode_btn).performClick();
        StubServer.until(() -> state.smsCodes.containsKey("13711000009"));
        // The extra "9" makes the code wrong. The unequal passwords are reported first, and the
        // wrong code only after they match.
        type(reg, R.id.new_rcp_inputcode, "9" + state.smsCodes.get("13711000009"));
        type(reg, R.id.new_rcp_inputpwd, "reg999");
        type(reg, R.id.new_rcp_more_inputpwd, "reg998");
        reg.findViewById(R.id.new_rcp_sure_btn).performClick();
        StubServer.until(() -> shown("两次输入的密码不相同"));
        type(reg, R.id.new_rcp_more_inputpwd, "reg999");
        reg.findViewById(R.id.new_rcp_sure_btn).performClick();
        StubServer.until(() -> shown("验证码错误"));
        assertFalse(reg.isFinishing());
        synchronized (state.root) {
            // No server user was created for the phone whose registration failed.
            assertTrue(state.users.values().stream().noneMatch(u -> "13711000009".equals(u.get("phone"))));
        }
    }

    @Test
    public void smsLoginRefusesUnknownPhoneAndWrongCode() throws Exception {
        newUser("13711000010", "pwd101");
        loginFromMeTab().findViewById(R.id.register_btn).performClick();
        NewRegisterClosePwdActivity sms = Robolectric.buildActivity(NewRegisterClosePwdActivity.class,
                started(NewRegisterClosePwdActivity.class, null)).setup().get();
        type(sms, R.id.new_rcp_inputphone, "13711000011");
        sms.findViewById(R.id.new_rcp_getcode_btn).performClick();
        // An unknown phone gets 用户不存在, and no code is issued for it.
        StubServer.until(() -> shown("用户不存在"));
        assertFalse(state.smsCodes.containsKey("13711000011"));

        type(sms, R.id.new_rcp_inputphone, "13711000010");
        sms.findViewById(R.id.new_rcp_getcode_btn).performClick();
        StubServer.until(() -> state.smsCodes.containsKey("13711000010"));
        type(sms, R.id.new_rcp_inputcode, "9" + state.smsCodes.get("13711000010"));
        sms.findViewById(R.id.new_rcp_sure_btn).performClick();
        StubServer.until(() -> shown("验证码错误"));
        assertFalse(sms.isFinishing());
        // A failed SMS log-in leaves the app signed out.
        assertEquals("", UserProfile.token);
    }

    /** The app's start, signed out or with a token the server no longer honours: the me tab asks for login. */
    private LoginActivity loginFromMeTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_my_btn).performClick();
        // starts left by an earlier flow (LoginActivity "logined") are passed over
        StubServer.until(() -> {
            askedLogin = shadowOf(main.get()).getNextStartedActivityForResult();
            return askedLogin != null && askedLogin.requestCode == 98;
        });
        // Request 98 must target LoginActivity. Its controller is kept in login for
        // loginGoesBackWith100.
        assertEquals(LoginActivity.class.getName(), askedLogin.intent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, askedLogin.intent).setup();
        return login.get();
    }

    /**
     * Register, SMS log-in, reset and WeChat connect RongCloud and start LoginActivity "logined"
     * (singleTask: a new intent for the open one), which gives its caller 100.
     */
    private void loginGoesBackWith100() throws Exception {
        // Passing the "logined" start as a new intent to the open LoginActivity makes it finish
        // with result 100.
        login.newIntent(started(LoginActivity.class, "logined"));
        assertTrue(login.get().isFinishing());
        assertEquals(100, shadowOf(login.get()).getResultCode());
        // receiveResult gives MainActivity that result for its original request intent, as Android
        // would when the log-in screen closes.
        shadowOf(main.get()).receiveResult(askedLogin.intent, 100, shadowOf(login.get()).getResultIntent());
        assertNotEquals("", UserProfile.token);
    }

    /** Waits for the app to start an activity of this class (and "tofrom" extra), passing over others. */
    private Intent started(Class<? extends Activity> cls, String tofrom) throws Exception {
        Intent[] found = new Intent[1];
        StubServer.until(() -> {
            // Each poll drains the application's queue of started intents. Intents that do not
            // match are dropped, so a later call cannot find them. Objects.equals lets a null
            // tofrom match intents that lack that extra.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())
                        && Objects.equals(tofrom, i.getStringExtra("tofrom"))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * setText runs any TextWatcher on the field, which is how the screens' input checks fire in
     * these tests.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Creates the user and sets its password while holding the state lock.
     */
    private Map<String, Object> newUser(String phone, String password) {
        synchronized (state.root) {
            Map<String, Object> u = state.addUser(phone);
            u.put("password", password);
            return u;
        }
    }

    /**
     * Finds the user by phone while holding the lock. An unknown phone fails the test with an
     * AssertionError instead of returning null.
     */
    private Map<String, Object> user(String phone) {
        synchronized (state.root) {
            for (Map<String, Object> u : state.users.values()) {
                if (phone.equals(u.get("phone"))) {
                    return u;
                }
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** Whether the app showed this toast, also as BaseActivity.mToastString's own view. */
    private boolean shown(String text) {
        // The toast list is copied before scanning so a toast shown meanwhile cannot disturb the
        // loop. A toast with its own view is matched on its title_dialog_name text, and any other
        // toast is checked by ShadowToast.
        for (Toast t : new ArrayList<>(shadowOf(app).getShownToasts())) {
            TextView own = t.getView() == null ? null : t.getView().findViewById(R.id.title_dialog_name);
            if (own != null && text.contentEquals(own.getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }
}
