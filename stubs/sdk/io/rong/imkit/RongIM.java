// Stand-in for RongCloud's RongIM (the IM kit). It keeps in memory, per user, the conversations
// and their messages; a private message sent by the connected user is stored on both sides, the
// receiver's copy unread. As the SDK's store does, it keeps each message as decoded from its
// encoded content (encode()) by the type registered for its MessageTag name (through that type's
// byte[] constructor); a type the app registers under a built-in name replaces the built-in one.
// A token names its user: the part before its first '@' (a token without one is incorrect).
// Callbacks and listeners are called on the main thread.
// startConversation opens the app's conversation screen through
// rong://<package>/conversation/<type>?targetId=<id>&title=<title>, as the SDK does.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static ConversationClickListener conversationClickListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    /** MessageTag name to the type that decodes it: the built-in types, then those the app registers. */
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new LinkedHashMap<>();

    private ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** Owner user id, then "type/targetId", then that conversation. */
    private final Map<String, Map<String, StoredConversation>> store = new HashMap<>();
    private final List<RongIMClient.OnReceiveMessageListener> receiveListeners = new ArrayList<>();
    private int lastMessageId;
    private long lastSentTime;
    private boolean newComingMessageIconEnabled;
    private boolean unreadMessageIconEnabled;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(RichContentMessage.class);
    }

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the stand-in's store is in memory. */
    public static void init(Context context) {
    }

    /**
     * Nothing reaches a server here, so the callback only ever gets onTokenIncorrect or onSuccess,
     * never the onError the SDK calls when connecting fails.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        INSTANCE.setStatus(ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                int at = token == null ? -1 : token.indexOf('@');
                final String userId = at <= 0 ? null : token.substring(0, at);
                INSTANCE.currentUserId = userId;
                INSTANCE.setStatus(userId == null ? ConnectionStatus.DISCONNECTED : ConnectionStatus.CONNECTED);
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (userId == null) {
                                callback.onTokenIncorrect();
                            } else {
                                callback.onSuccess(userId);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Test hook: stands for the server pushing a new connection status, for example the user
     * signing in on another device. Any status but CONNECTED disconnects the current user.
     */
    public static void simulateConnectionStatus(ConnectionStatus status) {
        if (status != ConnectionStatus.CONNECTED) {
            INSTANCE.currentUserId = null;
        }
        INSTANCE.setStatus(status);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * isCacheUserInfo is ignored: users the provider returns are never cached, so userInfo() asks
     * the provider again each time. The SDK caches them when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            templates.put(tag.messageContent(), provider);
        }
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * The flag is only stored; the stub's conversation screen shows no new-message icon, unlike
     * the SDK's, which shows one when this is enabled.
     */
    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIconEnabled = enable;
    }

    /**
     * Stored but never read: no unread-count icon is shown here, unlike the SDK's conversation
     * screen when this is enabled.
     */
    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIconEnabled = enable;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (currentUserId != null) {
            conversation(currentUserId, type, targetId).title = title;
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.ROOT))
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /** The connected user's conversations that hold messages, newest first. */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        if (currentUserId == null) {
            postError(callback);
            return;
        }
        List<StoredConversation> stored = new ArrayList<>();
        for (StoredConversation c : conversations(currentUserId).values()) {
            if (!c.messages.isEmpty()) {
                stored.add(c);
            }
        }
        Collections.sort(stored, new Comparator<StoredConversation>() {
            @Override
            public int compare(StoredConversation a, StoredConversation b) {
                return Long.compare(b.latest().getSentTime(), a.latest().getSentTime());
            }
        });
        final List<Conversation> list = new ArrayList<>();
        for (StoredConversation c : stored) {
            UserInfo info = userInfo(c.targetId);
            String title = c.title != null ? c.title : info != null && info.getName() != null ? info.getName() : c.targetId;
            Conversation conversation = Conversation.obtain(c.type, c.targetId, title);
            if (info != null && info.getPortraitUri() != null) {
                conversation.setPortraitUrl(info.getPortraitUri().toString());
            }
            conversation.setSentTime(c.latest().getSentTime());
            conversation.setLatestMessage(c.latest().getContent());
            conversation.setUnreadMessageCount(c.unread);
            list.add(conversation);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    /** The latest messages of a conversation of the connected user, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final RongIMClient.ResultCallback<List<Message>> callback) {
        if (currentUserId == null) {
            postError(callback);
            return;
        }
        List<Message> messages = conversation(currentUserId, type, targetId).messages;
        final List<Message> latest = new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
        Collections.reverse(latest);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(latest);
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          final RongIMClient.ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            postError(callback);
            return;
        }
        conversation(currentUserId, type, targetId).unread = 0;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    /** Sends as the connected user; a private message is stored for its receiver too. */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final String sender = currentUserId;
        if (sender == null) {
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(message, RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                });
            }
            return;
        }
        stamp(message, sender, Message.MessageDirection.SEND);
        store(sender, message);
        if (!sender.equals(message.getTargetId())) {
            Message copy = Message.obtain(sender, message.getConversationType(), message.getContent());
            stamp(copy, sender, Message.MessageDirection.RECEIVE);
            copy.setSentTime(message.getSentTime());
            store(message.getTargetId(), copy);
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
            });
        }
    }

    /**
     * Puts a message into a conversation of the connected user, as sent by senderUserId: received
     * (and unread) when that is someone else.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
        String owner = currentUserId;
        if (owner == null) {
            postError(callback);
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        stamp(message, senderUserId, owner.equals(senderUserId) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        store(owner, message);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(message);
                }
            });
        }
    }

    /** Used by the conversation fragment: told of each message reaching the connected user. */
    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    /** Used by the conversation fragment: the item provider registered for a message type. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /** Used by the conversation fragment. */
    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    private void stamp(Message message, String sender, Message.MessageDirection direction) {
        message.setSenderUserId(sender);
        message.setMessageDirection(direction);
        message.setMessageId(++lastMessageId);
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        message.setSentTime(lastSentTime);
    }

    private void store(String owner, final Message message) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        message.setContent(decode(message.getContent()));
        StoredConversation c = conversation(owner, message.getConversationType(), message.getTargetId());
        c.messages.add(message);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (tag == null || (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                c.unread++;
            }
            if (owner.equals(currentUserId)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (RongIMClient.OnReceiveMessageListener listener : new ArrayList<>(receiveListeners)) {
                            // The second argument is always 0 here, whereas the SDK passes how
                            // many messages of a batch are still to come. The listener's return
                            // value is not used.
                            listener.onReceived(message, 0);
                        }
                    }
                });
            }
        }
    }

    private static MessageContent decode(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : messageTypes.get(tag.value());
        if (type == null) {
            return content;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + tag.value() + " with " + type.getName(), e);
        }
    }

    private Map<String, StoredConversation> conversations(String owner) {
        Map<String, StoredConversation> map = store.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(owner, map);
        }
        return map;
    }

    private StoredConversation conversation(String owner, Conversation.ConversationType type, String targetId) {
        Map<String, StoredConversation> map = conversations(owner);
        String key = type + "/" + targetId;
        StoredConversation c = map.get(key);
        if (c == null) {
            c = new StoredConversation(type, targetId);
            map.put(key, c);
        }
        return c;
    }

    private UserInfo userInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
        }
        return info;
    }

    private void setStatus(final ConnectionStatus status) {
        connectionStatus = status;
        post(new Runnable() {
            @Override
            public void run() {
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(status);
                }
            }
        });
    }

    private static void postError(final RongIMClient.ResultCallback<?> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class StoredConversation {
        final Conversation.ConversationType type;
        final String targetId;
        String title;
        int unread;
        final List<Message> messages = new ArrayList<>();

        StoredConversation(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Message latest() {
            return messages.get(messages.size() - 1);
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
