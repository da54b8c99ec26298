/*
 * Sends a custom image-and-text card as a private RongIM message, then opens a private chat. The
 * card is built from the shared or demand item's image, title, deposit, price and id, and it is
 * sent to targetId. The chat is then opened with uid through RongYunManager.
 */
package com.calrovel.yqapp.rymanage;

import android.content.Context;
import android.util.Log;

import com.calrovel.yqapp.activity.fourfgt.CustomizeImgTextMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云消息发送
 */
public class RYMsgManager {
    private static final String TAG = "RYMsgManager";

    /**
     * 咨询发布者：向 targetId 发送一条共享/需求卡片消息（需求没有图片，imgUrl 为 ""），再打开与 uid 的单聊
     * @param id       共享或需求的id
     * @param nickName 对方昵称，作为会话标题
     * @param headUrl  对方头像
     */
    public static void sendImgTextMsg(Context context, String targetId, String imgUrl, String titleStr,
                                      String depositStr, String priceStr, String id,
                                      String uid, String nickName, String headUrl) {
        CustomizeImgTextMessage content = CustomizeImgTextMessage.obtain(imgUrl, titleStr, depositStr, priceStr, id);
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        // titleStr is also passed as the push content, so a notification shows the title; push
        // data is null. The send callback only logs the result.
        RongIM.getInstance().sendMessage(message, titleStr, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                Log.i(TAG, "sendImgTextMsg: 发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "sendImgTextMsg: " + errorCode);
            }
        });
        // This runs right after sendMessage is called and does not wait for the callback, so the
        // chat opens even when sending fails. The chat opens with uid while the card goes to
        // targetId.
        RongYunManager.startConversation(context, Conversation.ConversationType.PRIVATE, uid, nickName, headUrl);
    }
}
