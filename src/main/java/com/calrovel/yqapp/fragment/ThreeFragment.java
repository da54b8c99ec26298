/*
 * Shows the chat conversation list in a RecyclerView. onAttach keeps the hosting MainActivity, and
 * onCreateView inflates the layout, after which initView finds the list and initData wires an
 * adapter over msgBeanList with a click handler. On each onResume, and each time the fragment is
 * shown again, loadConversationList asks RongIM for conversations and rebuilds two parallel lists
 * in the same order: Conversation objects for opening a chat and MsgBean rows for display.
 * getMsgSummary turns each latest message into preview text.
 */
package com.calrovel.yqapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fourfgt.CustomizeImgTextMessage;
import com.calrovel.yqapp.activity.fourfgt.CustomizeSystemMessage;
import com.calrovel.yqapp.activity.fourfgt.CustomizeTextMessage;
import com.calrovel.yqapp.adapter.CustomMsgListAdapter;
import com.calrovel.yqapp.bean.MsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * 消息页面：融云会话列表，点击进入会话
 */
public class ThreeFragment extends BaseFragment implements BaseActivityImpl {
    private static final String TAG = "ThreeFragment";

    /**
     * Set in onAttach and used as the Context for the layout manager, adapter and
     * startConversation; the cast throws ClassCastException if the host is another activity.
     */
    private MainActivity mMainActivity = null;
    private View view;
    private RecyclerView recyclerView;

    /**
     * Kept index-aligned with msgBeanList: item i of one describes the same conversation as item i
     * of the other, which is what lets a click position pick the conversation.
     */
    private List<Conversation> conversationList = new ArrayList<>();
    private List<MsgBean> msgBeanList = new ArrayList<>();
    private CustomMsgListAdapter customMsgListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_three_activity, container, false);
        initView();
        // initView must run first because initData reads recyclerView.
        initData();
        return view;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_three_recycle);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));
        // The adapter gets this list instance, and loadConversationList clears and refills it in
        // place rather than assigning a new list.
        customMsgListAdapter = new CustomMsgListAdapter(mMainActivity, msgBeanList);
        recyclerView.setAdapter(customMsgListAdapter);
        customMsgListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter over msgBeanList and is used as an index
                // into conversationList, relying on both being filled together in one loop.
                Conversation conversation = conversationList.get(position);
                RongIM.getInstance().startConversation(mMainActivity, conversation.getConversationType(),
                        conversation.getTargetId(), conversation.getConversationTitle());
            }
        });
    }

    /**
     * 读取会话列表
     */
    public void loadConversationList() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Both lists are cleared before refilling, so each resume or show does not append
                // duplicates of conversations already listed.
                conversationList.clear();
                msgBeanList.clear();
                // A null result leaves both lists empty, and the adapter is still notified so the
                // list shows as empty.
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        conversationList.add(conversation);
                        // Sent time and unread count are turned into strings by concatenation; for
                        // example, an unread count of 3 becomes "3".
                        msgBeanList.add(new MsgBean(conversation.getTargetId(),
                                conversation.getConversationTitle(),
                                conversation.getPortraitUrl(),
                                "" + conversation.getSentTime(),
                                getMsgSummary(conversation.getLatestMessage()),
                                "" + conversation.getUnreadMessageCount()));
                    }
                }
                customMsgListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure the lists are left as they were, so the previous rows stay on screen;
                // the error is only logged.
                Log.e(TAG, "onError: " + errorCode);
            }
        });
    }

    //最新消息的文字
    private String getMsgSummary(MessageContent messageContent) {
        // Checks each known message type in turn; null or any other type matches no instanceof and
        // yields an empty string.
        if (messageContent instanceof TextMessage) {
            return ((TextMessage) messageContent).getContent();
        } else if (messageContent instanceof CustomizeTextMessage) {
            return ((CustomizeTextMessage) messageContent).getConData();
        } else if (messageContent instanceof CustomizeImgTextMessage) {
            return ((CustomizeImgTextMessage) messageContent).getTitleStr();
        } else if (messageContent instanceof CustomizeSystemMessage) {
            return ((CustomizeSystemMessage) messageContent).getTitleStr();
        } else if (messageContent instanceof RichContentMessage) {
            return ((RichContentMessage) messageContent).getTitle();
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversationList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when becoming visible, not when being hidden.
        if (!hidden) {
            loadConversationList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    /**
     * Both attach overloads set the same field, so it is set whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (MainActivity) activity;
    }
}
