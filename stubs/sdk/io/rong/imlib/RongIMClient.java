// Stand-in for RongCloud's RongIMClient: the callback and listener types of the IM library (the
// stand-in's connection and store live in io.rong.imkit.RongIM).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private RongIMClient() {
    }

    public enum ErrorCode {
        /** No user is connected. */
        RC_NET_CHANNEL_INVALID
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            CONNECTING,
            NETWORK_UNAVAILABLE,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    /** Told of each message that reaches the connected user from someone else. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
