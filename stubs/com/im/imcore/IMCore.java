/*
 * Stand-in for the IM SDK's native core (com.im.imcore, a JNI library that no registry serves).
 * It keeps the settings, tokens and configs the app hands it, writes the SDK's log lines to the
 * Android log, and computes buffer checksums. It has no IM server to reach, so it never connects:
 * every request that needs the server answers ERROR_NOT_CONNECTED.
 */
package com.im.imcore;

import android.app.Application;
import android.net.ConnectivityManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class IMCore {

    public static final int ERROR_NOT_CONNECTED = 2;

    private static final String TAG = "IMCore";

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<Integer, Boolean> logStates = new HashMap<>();
    private static final Map<Integer, Boolean> logEnables = new HashMap<>();
    private static Application application;
    private static ConnectivityManager connectivityManager;
    private static String cachePath;
    private static String serverConfig;
    private static String monitorConfig;
    private static String simNames;
    private static String appID;
    private static String appKey;
    private static String appVersion;
    private static int deviceType;
    private static String deviceID;
    private static int netType;
    private static boolean netAvailable;
    private static boolean connected;

    public static int initialize(Application app, ConnectivityManager cm) {
        if (app == null) {
            return -1;
        }
        application = app;
        connectivityManager = cm;
        return 0;
    }

    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static void setLogState(boolean visible, int type) {
        logStates.put(type, visible);
    }

    public static void setLogEnable(boolean enable, int type) {
        logEnables.put(type, enable);
    }

    public static void resetLogger(int type) {
        logStates.remove(type);
        logEnables.remove(type);
    }

    public static void writeLogContent(boolean flush, String content) {
        if (content != null) {
            Log.i(TAG, content);
        }
    }

    public static synchronized void setIMToken(String uid, String token) {
        if (uid == null) {
            return;
        }
        if (token == null) {
            tokens.remove(uid);
        } else {
            tokens.put(uid, token);
        }
    }

    public static synchronized String getIMToken(String uid) {
        return uid == null ? null : tokens.get(uid);
    }

    /** The push signing key comes with the server config, which this stand-in never receives. */
    public static String getPushSignKey() {
        return "";
    }

    public static void setIMServerConfig(String config) {
        serverConfig = config;
    }

    public static int applyMessageMonitorConfig(String config) {
        return config == null || config.isEmpty() ? -1 : 0;
    }

    public static void setIMMonitorConfig(String config) {
        monitorConfig = config;
    }

    public static void setSimNames(String names) {
        simNames = names;
    }

    public static void updateAppData(String id, String key, String version) {
        appID = id;
        appKey = key;
        appVersion = version;
    }

    public static void updateDevData(int type, String id) {
        deviceType = type;
        deviceID = id;
    }

    public static void updateNetData(int type, boolean available, int wifiStrength, int mobileStrength, boolean changed) {
        netType = type;
        netAvailable = available;
    }

    /** Messages over HTTP go through the server's http gateway: off while not connected. */
    public static int isHttpMessageEnabled() {
        return connected ? 1 : 0;
    }

    /** The client ip is told by the server on connect. */
    public static String getClientIP() {
        return null;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getBufferCRC32(byte[] buffer, int offset, int length) {
        if (buffer == null || offset < 0 || length <= 0 || offset + length > buffer.length) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(buffer, offset, length);
        return (int) crc.getValue();
    }

    public static void disconnect(boolean logout) {
        connected = false;
    }

    public static void clearCache(boolean messages, boolean sessions, boolean groups, boolean config) {
        if (config) {
            serverConfig = null;
            monitorConfig = null;
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static int createChatRoom(String roomId, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int joinChatRoom(String roomId, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int leaveChatRoom(String roomId, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int createGroup(String tid, String gname, String nickname, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int getGroupInfo(String gid, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int updateGroupName(String gid, String gname, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int editGroupTopic(String gid, String topic, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int groupNotifiable(String gid, boolean notifiable, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int groupGag(String gid, String tid, boolean gag, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int groupAllGag(String gid, boolean gag, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int changeGroupAdmin(String gid, String nId, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int groupKick(String gid, String tid, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int joinGroup(String gid, String aname, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int leaveGroup(String gid, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int operateGroup(String gid, int op, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int getGroupUserList(String gid, int page, int size, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int getGroupList(int page, int size, IMBridger.IMGroupContext<?> context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int sendPrivateMessageReadedAck(Object[] msgs, String fromID, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }

    public static int sendPrivateReadedAckWithStime(long stime, String fromID, IMBridger.IMSendMessageContext context) {
        return ERROR_NOT_CONNECTED;
    }
}
