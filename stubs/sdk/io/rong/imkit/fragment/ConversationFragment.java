// Stand-in for RongCloud's ConversationFragment: shows the messages of the conversation named by
// the host activity's rong:// data URI (type in the path, targetId in the query), each through
// the item provider registered for its type (text and card messages of the SDK's own types as
// plain text), and sends the text typed into its RongExtension. Opening it marks the
// conversation read; messages arriving while it is shown appear at once.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements IExtensionClickListener {
    /**
     * The screen loads up to this many messages at once and offers no paging, while the SDK's
     * screen loads older history as the user scrolls up.
     */
    private static final int HISTORY_COUNT = 500;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;

    private final RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                refresh();
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null && data.getLastPathSegment() != null) {
            conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.ROOT));
            targetId = data.getQueryParameter("targetId");
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        RongExtension extension = new RongExtension(context);
        // In the SDK's own layout the input bar always has the id rc_extension. Here it gets that
        // id only when the app's resources define one, so finding the bar by that id can fail.
        int extensionId = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        if (extensionId != 0) {
            extension.setId(extensionId);
        }
        extension.setExtensionClickListener(this);
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addOnReceiveMessageListener(receiveListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeOnReceiveMessageListener(receiveListener);
    }

    /** Nothing of the stand-in's input needs closing, so back is left to the activity. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (targetId == null) {
            return;
        }
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                refresh();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void refresh() {
        if (targetId == null) {
            return;
        }
        RongIM.getInstance().getLatestMessages(conversationType, targetId, HISTORY_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> latest) {
                        messages.clear();
                        for (int i = latest.size() - 1; i >= 0; i--) {
                            messages.add(latest.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        if (isResumed()) {
                            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = messages.get(position);
            final MessageContent content = message.getContent();
            final IContainerItemProvider.MessageProvider provider = providerOf(message);
            final ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);

            // A new row each time: the providers' views are not reused across message types.
            FrameLayout row = new FrameLayout(context);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            View item = provider != null ? provider.newView(context, row) : new TextView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            if (tag != null && tag.centerInHorizontal()) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                params.gravity = message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
            }
            row.addView(item, params);

            final UIMessage uiMessage = UIMessage.obtain(message);
            if (provider != null) {
                provider.bindView(item, position, content, uiMessage);
            } else {
                ((TextView) item).setText(plainText(message));
            }
            item.setVisibility(tag != null && tag.hide() ? View.GONE : View.VISIBLE);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only message taps and long presses reach the listener. This stub draws no
                    // portraits and no links, so onUserPortraitClick, onUserPortraitLongClick and
                    // onMessageLinkClick, which the SDK's screen calls, never fire.
                    RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                    if (listener != null && listener.onMessageClick(v.getContext(), v, message)) {
                        return;
                    }
                    if (provider != null) {
                        provider.onItemClick(item, position, content, uiMessage);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                    if (listener != null && listener.onMessageLongClick(v.getContext(), v, message)) {
                        return true;
                    }
                    // When no listener takes the long press, the stub calls only the provider and
                    // shows no menu of its own. The SDK's screen offers message options such as
                    // copy and delete.
                    if (provider != null) {
                        provider.onItemLongClick(item, position, content, uiMessage);
                    }
                    return true;
                }
            });
            return row;
        }

        private IContainerItemProvider.MessageProvider providerOf(Message message) {
            return message.getContent() == null ? null : RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
        }

        private String plainText(Message message) {
            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
                return ((TextMessage) content).getContent();
            }
            if (content instanceof RichContentMessage) {
                RichContentMessage card = (RichContentMessage) content;
                return card.getTitle() + "\n" + card.getContent();
            }
            return "[" + message.getObjectName() + "]";
        }
    }
}
