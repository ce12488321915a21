/*
 * Birthday animation message with four strings, built from values or from UTF-8 JSON bytes and
 * written back under the same keys by encode.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 生日动画
 */
public class BirthdayAnimMsgContent extends AbsBaseMsgContent {
    public static final String MESSAGE_TAG = "BirthdayAnimMsgContent";

    private String uid;
    private String name;
    private String logo;
    private String zipUrl;

    /**
     * Stores the values as given, nulls included.
     */
    public BirthdayAnimMsgContent(String uid, String name, String logo, String zipUrl) {
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.zipUrl = zipUrl;
    }

    public BirthdayAnimMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            uid = json.optString("uid");
            name = json.optString("name");
            logo = json.optString("logo");
            // Missing keys become empty strings. Text that is not valid JSON leaves all four
            // fields null.
            zipUrl = json.optString("zipUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Keys mirror the byte constructor, so encoded output decodes back to the same
            // non-null values.
            json.put("uid", uid);
            json.put("name", name);
            json.put("logo", logo);
            json.put("zipUrl", zipUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is printed and the fields put so far are still encoded.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return MESSAGE_TAG;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
