/*
 * Told of each ANR report: writeLog gets the report's code and its JSON.
 */
package com.app.monitor.anr;

public interface AnrListener {

    void writeLog(int code, org.json.JSONObject entry);
}
