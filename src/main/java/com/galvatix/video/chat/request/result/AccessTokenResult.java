/*
 * Parses an access-token reply with Gson into a status, a message and a data block holding a token
 * and a user id. A status of 402 opens the login screen before the result is returned. Only a
 * status of 200 counts as success, and any parse failure returns null.
 */
package com.galvatix.video.chat.request.result;

import com.google.gson.Gson;

import app.core3.AppManager;

import app.login.LoginActivity2;
public class AccessTokenResult {
    public Data data;
    private String msg;
    public int status;

    public static class Data {
        public String token;
        public String userId;
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public static void checkToken(int status) {
        if (status == 402) {
            LoginActivity2.startLoginDefault(AppManager.application, 1, 5);
        }
    }

    public static AccessTokenResult parse(String s) {
        try {
            AccessTokenResult result = new Gson().fromJson(s, AccessTokenResult.class);
            checkToken(result.status);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
