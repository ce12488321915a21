/*
 * Stand-in for the IM SDK's native core bridge (com.im.imcore, a JNI library that no registry
 * serves): the listener types the core calls back through, the request contexts it carries, the
 * connection and request reports, and the registered listeners. Reports are handed to the report
 * listener that LVIMSDK registers.
 */
package com.im.imcore;

import android.os.Handler;
import android.os.Looper;

import com.im.imlogic.IMMsg;

import java.util.HashMap;
import java.util.Map;

public class IMBridger {

    public static volatile IMReceiveMessageListener globalReceiveMessageListener;
    public static volatile IMReceiveMessageListener chatroomReceiveMessageListener;
    public static volatile IMModuleEventListener mEventListener;
    public static volatile IMUploadLogFilterListener mUploadLogFilterListener;
    public static volatile IMReportListener mReportListener;
    public static volatile IMGroupNotifyListener groupNotifyListener;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setGlobalReceiveMessageListener(IMReceiveMessageListener listener) {
        globalReceiveMessageListener = listener;
    }

    public static void setChatroomReceiveMessageListener(IMReceiveMessageListener listener) {
        chatroomReceiveMessageListener = listener;
    }

    public static void setEventListener(IMModuleEventListener listener) {
        mEventListener = listener;
    }

    public static void setUploadLogFilterListener(IMUploadLogFilterListener listener) {
        mUploadLogFilterListener = listener;
    }

    public static void setReportListener(IMReportListener listener) {
        mReportListener = listener;
    }

    /** Runs a callback on the main thread when the request asked for it, else at once. */
    static void deliver(boolean onUIThread, Runnable runnable) {
        if (onUIThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /** Answers a send request through its context's listener. */
    public static void notifySendResult(final IMSendMessageContext sendContext, final int code, final int error, final String message, final IMMsg msg) {
        if (sendContext == null || sendContext.listener == null) {
            return;
        }
        deliver(sendContext.isRunOnUIThread, new Runnable() {
            @Override
            public void run() {
                sendContext.listener.onIMSendMessageCallback(code, error, message, msg, sendContext.context);
            }
        });
    }

    /** Answers a group request through its context's listener. */
    public static <T> void notifyGroupResult(final IMGroupContext<T> groupContext, final int code, final int req, final T data) {
        if (groupContext == null || groupContext.listener == null) {
            return;
        }
        deliver(groupContext.isRunOnUIThread, new Runnable() {
            @Override
            public void run() {
                groupContext.listener.onGroupOprationCallback(code, req, data);
            }
        });
    }

    public interface IMReceiveMessageListener {
        int onIMReceiveMessageHandler(String owner, IMMsg msg, int queueSize, int sourceLength, int msgLength, int region);

        boolean onIMReceiveMessageFilter(int proto, int level, int cmd, int seq, String from, String to, String extra, byte[] payload, int action, int code, int size, int opt);

        void onIMMessageReaded(IMMsg msg);

        void onIMMessageReadedForStime(IMMsg msg);
    }

    public interface IMModuleEventListener {
        void onIMConnected(Object args);

        void onIMLosted();

        void onIMUserKicked(String uid, int type);

        void onIMAuthFailed(String uid, String token, int code, int subCode, boolean retry);

        void onIMAuthSucceed(String ip, String host, long port);

        void onIMTokenExpired(String uid, String token);

        void onQueryIMToken();
    }

    public interface IMUploadLogFilterListener {
        Map<String, String> onIMUploadLogFilterDirectory(String key);

        Map<String, String> onIMUploadLogFilterFile(String key);
    }

    public interface IMReportListener {
        void onIMReportConnectState(IMReportConnState connState);

        void onIMReportMessageState(Map<String, String> msgStateMap);
    }

    public interface IMSendMessageListener {
        void onIMSendMessageCallback(int errCode, int error, String errorMessage, IMMsg imMessage, Object userData);
    }

    public interface IMGroupListener<T> {
        void onGroupOprationCallback(int code, int req, T data);
    }

    public interface IMGroupNotifyListener {
        void onIMGroupNotify(IMMsg msg);
    }

    public interface IMQuerySessionListListener {
        void onIMQuerySessionListCallback(int code, int httpCode, int result, org.json.JSONObject data);
    }

    public interface IMQuerySessionMessageListener {
        void onIMQuerySessionMessageCallback(int code, int httpScode, int scode, org.json.JSONObject responseObject);
    }

    public interface IMQueryRemoteSessionMessageListener {
        void onIMQueryRemoteSessionListCallback(int code, int httpScode, int scode, java.util.List<IMMsg> messages);
    }

    public interface IMUploadPushTokenListener {
        void onIMUploadPushTokenCallback(int code, String message);
    }

    /** Carries a send request's caller context and listener through the core. */
    public static class IMSendMessageContext {
        public String tid;
        public Object context;
        public boolean isRunOnUIThread;
        public IMSendMessageListener listener;
    }

    /** Carries a group request's caller context and listener through the core. */
    public static class IMGroupContext<T> {
        public String tid;
        public Object context;
        public boolean isRunOnUIThread;
        public IMGroupListener<T> listener;
    }

    /** One connection report of the core. */
    public static class IMReportConnState {
        public long timestamp;
        public int conntype;
        public int connstate;
        public int nettype;
        public int netchangecount;
        public long netchangedelay;
        public int netchangetype;
        public String host;
        public String dnsip;
        public int port;
        public long parse_delay;
        public long connect_delay;
        public long send_delay;
        public long recv_delay;
        public long full_delay;
        public int report_number;
        public String localDns;
        public int wifiStrengths;
        public int mobileStrengths;
    }

    /**
     * Times one HTTP request of the IM SDK: begin notes the action, the url and the start time,
     * end hands the outcome with the elapsed time to the report listener.
     */
    public static class IMReportMessageState {
        public String action;
        public String url;
        public long startTime;

        public void begin(String action, String url) {
            this.action = action;
            this.url = url;
            this.startTime = System.currentTimeMillis();
        }

        public void end(int httpCode, int resultCode, int code, boolean requested) {
            IMReportListener listener = mReportListener;
            if (listener == null) {
                return;
            }
            Map<String, String> state = new HashMap<>();
            state.put("action", action == null ? "" : action);
            state.put("url", url == null ? "" : url);
            state.put("httpCode", String.valueOf(httpCode));
            state.put("resultCode", String.valueOf(resultCode));
            state.put("code", String.valueOf(code));
            state.put("requested", String.valueOf(requested));
            state.put("elapsed", String.valueOf(System.currentTimeMillis() - startTime));
            listener.onIMReportMessageState(state);
        }
    }
}
