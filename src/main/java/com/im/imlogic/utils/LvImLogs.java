package com.im.imlogic.utils;

import android.util.Log;

/**
 * The IM SDK's log. The log types name the native logger's files: the normal log, the connection
 * log and the send-acknowledgement log. Lines go to the Android log while willLog is set; a line
 * of an object is tagged with its class name.
 */
public class LvImLogs {

    public static final String TAG = "LvImLogs";

    public static final int CM_LogTypes_Nomarl = 0;
    public static final int CM_LogTypes_Connect = 1;
    public static final int CM_LogTypes_SendAck = 2;

    public static volatile boolean willLog = true;

    public static void d(String tag, String message) {
        if (willLog) {
            Log.d(tag == null ? TAG : tag, String.valueOf(message));
        }
    }

    public static void d(Object owner, String message) {
        d(owner == null ? TAG : owner.getClass().getSimpleName(), message);
    }

    public static void e(String tag, String message) {
        if (willLog) {
            Log.e(tag == null ? TAG : tag, String.valueOf(message));
        }
    }

    public static void e(Object owner, String message) {
        e(owner == null ? TAG : owner.getClass().getSimpleName(), message);
    }
}
