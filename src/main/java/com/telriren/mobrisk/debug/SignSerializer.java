package com.telriren.mobrisk.debug;

import com.telriren.mobrisk.TDAPISignResult;

import org.json.JSONObject;

/** Writes a sign result as JSON: its token, code and message. */
public class SignSerializer {

    public static String serialize(TDAPISignResult result) {
        JSONObject json = new JSONObject();
        if (result == null) {
            return json.toString();
        }
        try {
            json.put("signResult", result.getSignResult());
            json.put("code", result.getCode());
            json.put("message", result.getMessage());
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
