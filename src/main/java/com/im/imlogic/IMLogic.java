package com.im.imlogic;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;

/**
 * The IM SDK's session logic between LVIMSDK and the native core: it keeps the config, the
 * logged-in user and the network state, asks the app for an IM token when the user has none (at
 * most once every TOKEN_QUERY_INTERVAL). Sending goes over the core's server link, which the
 * core offers none of here (see IMCore), so a send request answers ERROR_NOT_CONNECTED.
 */
public class IMLogic {

    public static final int ERROR_NOT_CONNECTED = 20;
    public static final long TOKEN_QUERY_INTERVAL = 30000L;

    public int mUnReadMsgTotal;
    public long mUnReadNotifyTotal = -1L;

    private IMConfig mConfig;
    private String mUserID;
    private String mUserCountry;
    private int mPageID;
    private boolean mNetworkAvailable = true;
    private int mNetworkType;
    private long mLastTokenQueryTime;

    public int initialize(IMConfig config) {
        if (config == null) {
            return -1;
        }
        mConfig = config;
        return 0;
    }

    public synchronized int onUserLogin(String userID, boolean relogin, String country, int pageID) {
        if (userID == null || userID.isEmpty()) {
            return 1;
        }
        mUserID = userID;
        mUserCountry = country;
        mPageID = pageID;
        mLastTokenQueryTime = 0L;
        return 0;
    }

    public synchronized int onUserLogout(long timeout) {
        if (mUserID == null) {
            return 1;
        }
        IMCore.setIMToken(mUserID, null);
        IMCore.disconnect(true);
        mUserID = null;
        mUnReadMsgTotal = 0;
        mUnReadNotifyTotal = -1L;
        return 0;
    }

    public void onNetworkStateChanged(int type, boolean available, int wifiStrengths, int mobileStrengths) {
        mNetworkType = type;
        mNetworkAvailable = available;
    }

    public void disconnect(boolean logout) {
        IMCore.disconnect(logout);
    }

    /** One turn of the work loop: asks for the user's token when the user has none. */
    public void handle(int networkState) {
        String userID;
        synchronized (this) {
            userID = mUserID;
        }
        if (userID == null || !mNetworkAvailable || IMCore.getIMToken(userID) != null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - mLastTokenQueryTime < TOKEN_QUERY_INTERVAL) {
            return;
        }
        mLastTokenQueryTime = now;
        IMBridger.IMModuleEventListener listener = IMBridger.mEventListener;
        if (listener != null) {
            listener.onQueryIMToken();
        }
    }

    /** Lets the next turn of the work loop query the token again at once. */
    public void resetQueryState() {
        mLastTokenQueryTime = 0L;
    }

    public boolean isConnected() {
        return IMCore.isConnected();
    }

    public boolean isAuthed() {
        String userID = mUserID;
        return userID != null && IMCore.isConnected() && IMCore.getIMToken(userID) != null;
    }

    public int checkUid(String uid) {
        return uid == null || uid.isEmpty() ? 1 : 0;
    }

    public int sendMessage(IMMsg msg, Object payload, IMBridger.IMSendMessageListener listener) {
        if (msg == null) {
            return 1;
        }
        return ERROR_NOT_CONNECTED;
    }

    public int sendHttpMessage(String cp, String method, String json, int retries, int timeout, Object payload, IMBridger.IMSendMessageListener listener) {
        if (method == null || method.isEmpty()) {
            return 1;
        }
        return ERROR_NOT_CONNECTED;
    }

    public int getPrivateMessageBlack(int page, Object payload, IMBridger.IMGroupListener<java.util.List<String>> listener) {
        return ERROR_NOT_CONNECTED;
    }

    public int updatePrivateMessageBlack(String cid, boolean clear, Object payload, IMBridger.IMSendMessageListener listener) {
        if (cid == null || cid.isEmpty()) {
            return 1;
        }
        return ERROR_NOT_CONNECTED;
    }
}
