package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invitation to join another anchor's live as a guest (connect beam): the inviting anchor's id,
 * name, description and avatar, the video it concerns and whether it is the advanced kind.
 */
@SuppressLint("ParcelCreator")
public class SelviTecInviteConnectBeamMessage extends BaseContent {

    public static final String MESSAGE_TAG = "SelviTecInviteConnectBeamMessage";

    private String drabeVanUid;
    private String drabeVanName;
    private String drabeVanDesc;
    private String drabeVanUrl;
    private String videoId;
    private boolean advanced;

    public SelviTecInviteConnectBeamMessage() {
    }

    public SelviTecInviteConnectBeamMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            drabeVanUid = json.optString("drabeVanUid");
            drabeVanName = json.optString("drabeVanName");
            drabeVanDesc = json.optString("drabeVanDesc");
            drabeVanUrl = json.optString("drabeVanUrl");
            videoId = json.optString("videoId");
            advanced = json.optInt("advanced") == 1;
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("drabeVanUid", drabeVanUid);
            json.put("drabeVanName", drabeVanName);
            json.put("drabeVanDesc", drabeVanDesc);
            json.put("drabeVanUrl", drabeVanUrl);
            json.put("videoId", videoId);
            json.put("advanced", advanced ? 1 : 0);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getDrabeVanUid() {
        return drabeVanUid;
    }

    public String getDrabeVanName() {
        return drabeVanName;
    }

    public String getDrabeVanDesc() {
        return drabeVanDesc;
    }

    public String getDrabeVanUrl() {
        return drabeVanUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    @Override
    public double probabilityOfSend(int count) {
        return count > 0 ? 0.0D : 1.0D;
    }

    @Override
    public double probabilityOfShow(int count) {
        return count > 0 ? 0.0D : 1.0D;
    }
}
