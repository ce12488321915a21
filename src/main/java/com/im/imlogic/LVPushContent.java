/*
 * Holds the four text fields of a push notification as a plain bean and serializes them to a JSON
 * object string. The JSON keys are produced on each call by CryptoTables.tableI.decode.
 */
package com.im.imlogic;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class LVPushContent {
    private String title;
    private String body;
    private String extra;
    private String click_action;

    public String getBody() {
        return this.body;
    }

    public String getClick_action() {
        return this.click_action;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setClick_action(String str) {
        this.click_action = str;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    /**
     * Builds a new JSONObject on every call. If put throws a JSONException, the stack trace is
     * printed and the partly filled object is still returned. With org.json, a null field value
     * removes its key instead of storing it.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{41, 120}), this.title);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.body);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.extra);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.click_action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
