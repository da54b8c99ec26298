/*
 * Static helpers over the RongIM SDK that start a one-to-one conversation, supply and refresh user
 * info, connect with a token and log connection status changes. setUserMsg installs a global
 * provider, so each call replaces the one set before, and the newest UserInfo is returned for
 * every user id. connect and connectTwo act only in the process whose name equals the package
 * name. On success, connect also saves the token and returns to LoginActivity, while connectTwo
 * only logs.
 */
package com.calrovel.yqapp.rymanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.manage.AppContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 融云相关方法
 */

public class RongYunManager {
    private static final String TAG = "RongYunManager";
    private boolean isContent = false;
    private static Context context;

    /**
     *  启动单聊
     * @param context   应用上下文。
     * @param conversationType  会话类型。 目前支持单聊，讨论组，群聊，聊天室，客服，公共服务号，系统服务号
     * @param targetId 根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id、聊天室 Id 或公共服务号 Id
     */

    public static void startConversation(Context context, Conversation.ConversationType conversationType, String targetId,String Nickname,String imgpath){
        // The target's name and avatar go into the provider before the conversation opens, so the
        // SDK's user lookups during it return them; a null imgpath makes Uri.parse throw.
        UserInfo userInfo = new UserInfo(targetId,Nickname,Uri.parse(imgpath));
        setUserMsg(userInfo);
        RongIM.getInstance().startConversation(context,conversationType,targetId,Nickname);
    }

    /**
     * 设置融云用户信息
     * @param userInfo
     */
    public static void setUserMsg(final UserInfo  userInfo){
        // The true flag asks the SDK to cache what the provider returns, so later changes to the
        // info reach that cache through refreshUserMsg.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {//不论 userId，均返回当前设置的用户信息
                return userInfo;
            }
        },true);
    }
    /**
     * 融云刷新用户体系的信息不建议过于频繁的刷新用户信息，避免减低用户体验
     */
    public static  void refreshUserMsg(UserInfo userInfo){
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * 融云重连接
     * @param activity
     * @param token
     * @param userInfo
     */
    public static void connect(final Activity activity, final String token, final UserInfo userInfo){
        // Comparing the package name with the current process name limits the connect to the main
        // process; in any other process the method returns without connecting and without any
        // callback.
        if (activity.getApplicationInfo().packageName.equals(AppContext.getCurProcessName(activity.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token is only logged: the token is not stored and the activity
                    // stays open.
                    Log.e(TAG, "onTokenIncorrect: " );
                }
                @Override
                public void onSuccess(String userid) {
                    Log.v(TAG,"--------融云连接onSuccess----------"+userid);
                    // With a null userInfo, the provider set earlier stays in place.
                    if(userInfo!=null){
                        setUserMsg(userInfo);
                        refreshUserMsg(userInfo);
                    }
                    //导入融云token
                    UserMsgData.setRongYunToken(activity,token);
                    // The calling activity is closed and LoginActivity starts with tofrom set to
                    // logined, only after the token has been saved.
                    Intent intent  = new Intent(activity, LoginActivity.class);
                    intent.putExtra("tofrom", "logined");
                    activity.startActivity(intent);
                    activity.finish();
                 }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e(TAG, "onError: "+errorCode);
                }
            });
        }
    }

    /**
     * 融云重连接
     * @param context
     * @param token
     */
    public static void connectTwo(final Context context, final String token){
        // Same main-process check as connect; success here leaves the stored token and the current
        // screen untouched.
        if (context.getApplicationInfo().packageName.equals(AppContext.getCurProcessName(context.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "onTokenIncorrect: " );
                }
                @Override
                public void onSuccess(String userid) {
                    Log.v(TAG,"--------融云连接onSuccess----------"+userid);
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e(TAG, "onError: "+errorCode);
                }
            });
        }
    }

    /**
     * 融云连接状态的监听方法
     */
    public static class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

            // Each listed status is only logged; any other status falls to default and is ignored.
            switch (connectionStatus) {
                case CONNECTED:
                    // 连接成功
                    Log.i(TAG,"onChanged: 连接成功");
                    break;
                case DISCONNECTED:
                    //连接失败
                    Log.i(TAG,"onChanged: 连接失败");
                    break;
                case CONNECTING:
                    //连接中
                    Log.i(TAG,"onChanged: 连接中");
                    break;
                case NETWORK_UNAVAILABLE:
                    //网络不可用
                    Log.i(TAG,"onChanged: 网络不可用");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    //用户帐户在其他设备登录，本机会被踢掉线
                    Log.i(TAG,"onChanged: 用户账户在其他设备登录，本机会被踢掉线");
                    break;
                default:
                    break;
            }
        }
    }

}
