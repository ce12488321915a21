/*
 * Room message for an anchor level-up, carried as UTF-8 JSON bytes or through a Parcel. The byte
 * constructor parses the level fields and the privilege list into an AnchorLevelUpData, then reads
 * the base class's common fields. encode writes the same keys back, so the key names must stay in
 * step on both sides. CREATOR uses the Parcel constructor to rebuild a message Android has
 * flattened.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.bean.AnchorLevelUpData;
import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room message that the anchor has reached a new level, with the level, experience, coins and
 * the privileges it brings.
 */
public class AnchorLevelUpMsgContent extends BaseContent {

    public static final String MESSAGE_TAG = "AnchorLevelUpMsg";

    /**
     * Starts as empty data and is only ever replaced by a non-null object, so the getter never
     * returns null, even after a parse failure.
     */
    private AnchorLevelUpData anchorLevelUpData = new AnchorLevelUpData();

    public AnchorLevelUpMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Filled in a local and stored only once every field and privilege is read, so a
            // failure partway keeps the earlier data rather than a half-filled one.
            AnchorLevelUpData levelData = new AnchorLevelUpData();
            levelData.level = json.optInt("level");
            levelData.exp = json.optInt("exp");
            levelData.coins = json.optInt("coins");
            levelData.rank = json.optInt("rank");
            JSONArray privileges = json.optJSONArray("privInfos");
            if (privileges != null) {
                for (int i = 0; i < privileges.length(); i++) {
                    // Each entry is read as a string, an object entry giving its JSON text.
                    // Entries that fromJson turns into null are skipped.
                    AnchorLevelUpData.AnchorPrivInfo info = AnchorLevelUpData.AnchorPrivInfo.fromJson(privileges.optString(i));
                    if (info != null) {
                        levelData.privInfos.add(info);
                    }
                }
            }
            anchorLevelUpData = levelData;
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public AnchorLevelUpMsgContent(Parcel in) {
        // Level data comes before the common fields, so the parcel must have been written in that
        // order.
        anchorLevelUpData = new AnchorLevelUpData(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("level", anchorLevelUpData.level);
            json.put("exp", anchorLevelUpData.exp);
            json.put("coins", anchorLevelUpData.coins);
            json.put("rank", anchorLevelUpData.rank);
            JSONArray privileges = new JSONArray();
            for (AnchorLevelUpData.AnchorPrivInfo info : anchorLevelUpData.privInfos) {
                privileges.put(info.toJson());
            }
            json.put("privInfos", privileges);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
        // After a swallowed JSONException this still returns the keys put so far.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfSend(int chattingType) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int chattingType) {
        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public AnchorLevelUpData getAnchorLevelUpData() {
        return anchorLevelUpData;
    }

    public static final Parcelable.Creator<AnchorLevelUpMsgContent> CREATOR = new Parcelable.Creator<AnchorLevelUpMsgContent>() {
        @Override
        public AnchorLevelUpMsgContent createFromParcel(Parcel source) {
            return new AnchorLevelUpMsgContent(source);
        }

        @Override
        public AnchorLevelUpMsgContent[] newArray(int size) {
            return new AnchorLevelUpMsgContent[size];
        }
    };
}
