/*
 * Emoticon message carried as UTF-8 JSON. The byte constructor reads a uid, nickname and level,
 * the image type, resource type, webp value and an img string array, and encode writes the same
 * keys back. Only getters are offered, so a message made with the no-argument constructor encodes
 * its default values.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 连麦表情
 */
public class BeameMoticonsMsgContent extends AbsBaseMsgContent {
    public static final String MESSAGE_TAG = "BeameMoticonsMsgContent";

    private String uid;
    private String nickname;
    private int level;
    /**
     * Starts empty and is replaced only by a new array, so encode and getImg never see null.
     */
    private String[] img = new String[0];
    private int imgType;
    private int resourceType;
    private String webp;

    public BeameMoticonsMsgContent() {
    }

    public BeameMoticonsMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Missing keys give empty strings and 0, and img keeps its empty array when its key is
            // absent.
            uid = json.optString("uid");
            nickname = json.optString("nickname");
            level = json.optInt("level");
            imgType = json.optInt("imgType");
            resourceType = json.optInt("resourceType");
            webp = json.optString("webp");
            JSONArray array = json.optJSONArray("img");
            if (array != null) {
                // Sized from the JSON array and filled in order, so an img array of three URLs
                // gives a three-element array.
                img = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    img[i] = array.optString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("level", level);
            json.put("imgType", imgType);
            json.put("resourceType", resourceType);
            json.put("webp", webp);
            JSONArray array = new JSONArray();
            // Copied entry by entry, so an empty img encodes as an empty array, not as a missing
            // key.
            for (String url : img) {
                array.put(url);
            }
            json.put("img", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return MESSAGE_TAG;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public String[] getImg() {
        return img;
    }

    public int getImgType() {
        return imgType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getWebp() {
        return webp;
    }
}
