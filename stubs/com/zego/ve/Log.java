// Stand-in for the Zego engine's log (com.zego.ve), which no registry serves: it writes to Android's
// log.
package com.zego.ve;

public class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
