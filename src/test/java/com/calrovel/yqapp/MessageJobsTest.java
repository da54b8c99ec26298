/*
 * Robolectric tests for the messages tab, the conversation screen and the app's message cards, all
 * run through the RongIM library's client. signIn puts a user and token in the state, stores an IM
 * token made of the user id plus "@yq17", builds MainActivity and waits for RongIM to report
 * CONNECTED. otherUser adds users and registers their display names in RongIM's user cache, and
 * receive inserts messages into a private conversation as if sent by that user. Screens are
 * reached through messagesTab and openFromTab, and the private open helper resolves the intent
 * that an activity started; tapMessage and messageTexts work on the first ListView in the chat
 * window.
 */
package com.calrovel.yqapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.OrderDetailsActivity;
import com.calrovel.yqapp.activity.fourfgt.ConversationActivity;
import com.calrovel.yqapp.activity.fourfgt.CustomizeSystemMessage;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.LoginRequestPresenter;
import com.calrovel.yqapp.rymanage.RYMsgManager;
import com.calrovel.yqapp.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * The messages tab, chat, the app's message cards. The signed-in user is made in the
 * stub's state and connected to the RongCloud stand-in by MainActivity, as at the app's start;
 * other users' messages reach them through the stand-in's insertMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void messagesTabListsConversationsNewestFirstWithUnreadCounts() throws Exception {
        ActivityController<MainActivity> main = signIn("17017000001");
        String buId = otherUser("17017000002", "小布");
        String xiId = otherUser("17017000003", "小西");
        // Two messages from one user, then one from another: the second user's conversation is the
        // newest, so rows read "[小西|你好|1, 小布|明天要用|2]".
        receive(buId, TextMessage.obtain("帐篷还在吗"));
        receive(buId, TextMessage.obtain("明天要用"));
        receive(xiId, TextMessage.obtain("你好"));

        RecyclerView list = messagesTab(main);
        StubServer.until(() -> list.getChildCount() == 2);
        assertEquals("[小西|你好|1, 小布|明天要用|2]", rows(list));

        // Child 1 is the older conversation, the one with two unread messages.
        list.getChildAt(1).performClick();
        ConversationActivity chat = open(main.get());
        assertEquals("小布", ((TextView) chat.findViewById(R.id.conversation_title)).getText().toString());
        send(chat, "在的");
        StubServer.until(() -> StubServer.texts(chat.getWindow().getDecorView()).contains("在的"));
        chat.finish();
        // Pausing and resuming MainActivity after the chat closes makes the tab redraw; the
        // answered conversation then comes first with no badge.
        main.pause().resume();
        // read and answered: newest first, no unread badge left from the row drawn there before
        StubServer.until(() -> rows(list).startsWith("[小布|在的"));
        assertEquals("[小布|在的|, 小西|你好|1]", rows(list));
    }

    @Test
    public void chatShowsTheMessagesAndSendsText() throws Exception {
        ActivityController<MainActivity> main = signIn("17017000011");
        String buId = otherUser("17017000012", "小布");
        receive(buId, TextMessage.obtain("帐篷还在吗"));
        ConversationActivity chat = openFromTab(main);

        View extension = chat.findViewById(R.id.rc_extension);
        // An ordinary private chat keeps its input extension visible.
        assertEquals(View.VISIBLE, extension.getVisibility());
        assertEquals("[帐篷还在吗]", messageTexts(chat).toString());
        send(chat, "在的");
        StubServer.until(() -> messageTexts(chat).size() == 2);
        assertEquals("[帐篷还在吗, 在的]", messageTexts(chat).toString());
        // Sending clears the input field.
        assertEquals("", find(extension, EditText.class).getText().toString());

        // the other side has it, unread
        RongIM.connect(buId + "@yq17", null);
        List<Conversation> theirs = new ArrayList<>();
        StubServer.until(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                theirs.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        StubServer.until(() -> !theirs.isEmpty());
        // The sent message reaches the other side as one unread message.
        assertEquals(1, theirs.get(0).getUnreadMessageCount());
    }

    @Test
    public void systemNoticeHidesTheInputAndItsMessageOpensItsPage() throws Exception {
        ActivityController<MainActivity> main = signIn("17017000021");
        String sys = otherUser("17017000022", "系统通知");
        // The payload carries a title, a description, an empty image URL and a page URL.
        receive(sys, new CustomizeSystemMessage(("{\"titleStr\":\"认证通过\",\"descriptStr\":\"您的实名认证已通过\","
                + "\"imageUrl\":\"\",\"urlStr\":\"https://h5.example/notice/5\"}").getBytes(StandardCharsets.UTF_8)));
        ConversationActivity chat = openFromTab(main);

        // For this conversation the input extension is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());
        assertTrue(messageTexts(chat).toString(), messageTexts(chat).containsAll(Arrays.asList("认证通过", "您的实名认证已通过")));
        // Tapping the notice opens the web screen with a URLMsgBean holding the message's URL and
        // its title as the name.
        Intent page = tapMessage(chat, 0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        URLMsgBean web = (URLMsgBean) page.getSerializableExtra("webData");
        assertEquals("https://h5.example/notice/5", web.getUrl());
        assertEquals("认证通过", web.getName());
    }

    @Test
    public void orderCardOpensTheOrderForBuyerOrSeller() throws Exception {
        ActivityController<MainActivity> main = signIn("17017000031");
        String orders = otherUser("17017000032", "订单消息");
        // Three cards with the same layout that differ only in order_type and order id.
        receive(orders, orderCard("buyer_order", "901"));
        receive(orders, orderCard("seller_order", "902"));
        receive(orders, orderCard("refund_order", "903"));
        ConversationActivity chat = openFromTab(main);

        Intent buyer = tapMessage(chat, 0);
        assertEquals(OrderDetailsActivity.class.getName(), buyer.getComponent().getClassName());
        // Both extras are checked together: a buyer card gives tofrom "B", a seller card "S".
        assertEquals("901 B", buyer.getStringExtra("orderId") + " " + buyer.getStringExtra("tofrom"));
        Intent seller = tapMessage(chat, 1);
        assertEquals("902 S", seller.getStringExtra("orderId") + " " + seller.getStringExtra("tofrom"));
        // other order types open nothing
        assertNull(tapMessage(chat, 2));
    }

    @Test
    public void shareOrNeedCardFromDetailsOpensTheShareOrTheNeed() throws Exception {
        ActivityController<MainActivity> main = signIn("17017000041");
        String buId = otherUser("17017000042", "小布");
        // ShareDetailsActivity / NeedDetailsActivity "consult": the card, then the chat with the publisher
        RYMsgManager.sendImgTextMsg(main.get(), buId, "https://img.example/tent.jpg", "露营帐篷", "200", "30",
                "41", buId, "小布", "");
        RYMsgManager.sendImgTextMsg(main.get(), buId, "", "求借投影仪", "", "50", "42", buId, "小布", "");
        // Drops one started intent so that open reads the next one.
        shadowOf(main.get()).getNextStartedActivity();
        ConversationActivity chat = open(main.get());
        StubServer.until(() -> messageTexts(chat).contains("求借投影仪"));
        // The conversation shows the cards' titles and their action labels.
        assertTrue(messageTexts(chat).toString(), messageTexts(chat).containsAll(Arrays.asList("露营帐篷", "立即共享", "立即提供")));

        Intent share = tapMessage(chat, 0);
        assertEquals(ShareDetailsActivity.class.getName(), share.getComponent().getClassName());
        // The card's id arrives as an int extra on the detail screen's intent.
        assertEquals(41, share.getIntExtra("id", 0));
        Intent need = tapMessage(chat, 1);
        assertEquals(NeedDetailsActivity.class.getName(), need.getComponent().getClassName());
        assertEquals(42, need.getIntExtra("id", 0));
    }

    @Test
    public void signedInElsewhereLeadsToLogin() throws Exception {
        ActivityController<MainActivity> main = signIn("17017000051");
        // the same account signs in on another device, with the app's own SMS log-in there
        State state = StubServer.start();
        state.smsCodes.put("17017000051", "517051");
        // The app's own SMS log-in runs with callbacks that ignore the result; the test waits on
        // the state instead.
        new LoginRequestPresenter(new BaseResultImpl() {
            public void result(int isRetry, ResultTwoBean bean, String all) {
            }

            public void error(int isRetry, String msg) {
            }
        }).getSMSRequestData("17017000051", "517051");
        // The second log-in removes this device's token, UserProfile.token, from state.tokens.
        StubServer.until(() -> !state.tokens.containsKey(UserProfile.token));
        // RongIM then reports that another client took the session, and the app's manager logs it
        // under the RongYunManager tag.
        RongIM.simulateConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        StubServer.until(() -> ShadowLog.getLogsForTag("RongYunManager").stream()
                .anyMatch(log -> log.msg.contains("用户账户在其他设备登录")));
        // this device's session has ended: the me tab asks for login
        main.get().findViewById(R.id.main_my_btn).performClick();
        StubServer.until(() -> {
            // The me button must start LoginActivity for a result with request code 98.
            ShadowActivity.IntentForResult next = shadowOf(main.get()).getNextStartedActivityForResult();
            return next != null && next.requestCode == 98
                    && LoginActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
    }

    // --- helpers ---

    /** Signs in as at the app's start: a user and token in the state, then MainActivity connects. */
    private static ActivityController<MainActivity> signIn(String phone) throws Exception {
        // StubServer.signIn makes the user and token in the state.
        Map<String, Object> user = StubServer.signIn(phone);
        Context context = RuntimeEnvironment.getApplication();
        // The IM token is the user id plus "@yq17", the same form used to connect as another user.
        UserMsgData.setRongYunToken(context, user.get("id") + "@yq17");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns only once RongIM reports CONNECTED, so messages can be inserted and read.
        StubServer.until(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        return main;
    }

    /** Another user, known to the IM by name; returns the user id. */
    private static String otherUser(String phone, String name) {
        State state = StubServer.start();
        String id;
        synchronized (state.root) {
            // The id is turned into a string by concatenation, the form RongIM's ids take.
            id = "" + state.addUser(phone).get("id");
        }
        // Registers the name with no portrait, so conversation rows and chat titles can show it.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, null));
        return id;
    }

    private static void receive(String from, MessageContent content) {
        // The sender id is also the target id, so each other user's messages land in one private
        // conversation with them.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, from, from, content, null);
    }

    private static RichContentMessage orderCard(String type, String orderId) {
        RichContentMessage card = RichContentMessage.obtain("订单" + orderId, "订单状态有更新", "");
        // The extra is a JSON string with order_type, share_order_id and module.
        card.setExtra("{\"order_type\":\"" + type + "\",\"share_order_id\":\"" + orderId + "\",\"module\":\"order\"}");
        return card;
    }

    /** Taps the first conversation of the messages tab and opens it. */
    private static ConversationActivity openFromTab(ActivityController<MainActivity> main) throws Exception {
        RecyclerView list = messagesTab(main);
        // Expects exactly one conversation before tapping the first row.
        StubServer.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return open(main.get());
    }

    private static RecyclerView messagesTab(ActivityController<MainActivity> main) throws Exception {
        main.get().findViewById(R.id.main_msg_btn).performClick();
        // The list is looked up again once the tapped tab has put it into the window.
        StubServer.until(() -> main.get().findViewById(R.id.fragment_three_recycle) != null);
        return (RecyclerView) main.get().findViewById(R.id.fragment_three_recycle);
    }

    /** Opens the conversation screen that the activity started through its rong:// URI. */
    private static ConversationActivity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is resolved through the package manager and checked to land on
        // ConversationActivity before that class is built with it.
        String cls = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ConversationActivity.class.getName(), cls);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Returns only after the message list has drawn at least one row.
        StubServer.until(() -> find(chat.getWindow().getDecorView(), ListView.class).getChildCount() > 0);
        return chat;
    }

    private static void send(ConversationActivity chat, String text) {
        View extension = chat.findViewById(R.id.rc_extension);
        // The send control is taken as the extension's child at index 1.
        find(extension, EditText.class).setText(text);
        ((ViewGroup) extension).getChildAt(1).performClick();
    }

    /** Taps a message and returns the screen it starts, if any. */
    private static Intent tapMessage(ConversationActivity chat, int index) {
        // index counts drawn rows of the message list, from the top.
        find(chat.getWindow().getDecorView(), ListView.class).getChildAt(index).performClick();
        // null when the tap started no screen, as with the refund card.
        return shadowOf(chat).getNextStartedActivity();
    }

    private static List<String> messageTexts(ConversationActivity chat) {
        return StubServer.texts(find(chat.getWindow().getDecorView(), ListView.class));
    }

    /** Each row of the messages tab: name|latest message|unread badge. */
    private static String rows(RecyclerView list) {
        // Each row is name|latest message|badge, with the badge empty when its view is not
        // visible.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView num = (TextView) row.findViewById(R.id.custom_msg_item_num);
            rows.add(((TextView) row.findViewById(R.id.custom_msg_item_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.custom_msg_item_desc)).getText() + "|"
                    + (num.getVisibility() == View.VISIBLE ? num.getText() : ""));
        }
        return rows.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and in child order, returns the first view of this type, or null when none
        // is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
