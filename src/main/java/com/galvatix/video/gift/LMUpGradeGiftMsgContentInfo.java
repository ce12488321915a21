package com.galvatix.video.gift;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upgrade state a level-up gift message carries: the level reached, the counts toward the
 * next level and what the next level looks like. It travels in the gift message as a JSON object.
 */
public class LMUpGradeGiftMsgContentInfo implements Parcelable {

    public int giftCount;
    public int level;
    public int grade;
    public int comboCount;
    public int sendCount;
    public int currentLevel;
    public int maxLevel;
    public int currentCount;
    public int targetCount;
    public boolean isAnonymous;
    public boolean i;
    public String nickname;
    public String avatarUrl;
    public String iconUrl;
    public String nextImage;
    public String nextName;

    public static final Creator<LMUpGradeGiftMsgContentInfo> CREATOR = new Creator<LMUpGradeGiftMsgContentInfo>() {
        @Override
        public LMUpGradeGiftMsgContentInfo createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException | NullPointerException e) {
                return new LMUpGradeGiftMsgContentInfo();
            }
        }

        @Override
        public LMUpGradeGiftMsgContentInfo[] newArray(int size) {
            return new LMUpGradeGiftMsgContentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** The parcel carries the same JSON form the message does. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson(this).toString());
    }

    public static LMUpGradeGiftMsgContentInfo fromJson(JSONObject json) {
        LMUpGradeGiftMsgContentInfo info = new LMUpGradeGiftMsgContentInfo();
        if (json == null) {
            return info;
        }
        info.giftCount = json.optInt("giftCount");
        info.level = json.optInt("level");
        info.grade = json.optInt("grade");
        info.comboCount = json.optInt("comboCount");
        info.sendCount = json.optInt("sendCount");
        info.currentLevel = json.optInt("currentLevel");
        info.maxLevel = json.optInt("maxLevel");
        info.currentCount = json.optInt("currentCount");
        info.targetCount = json.optInt("targetCount");
        info.isAnonymous = json.optBoolean("isAnonymous");
        info.i = json.optBoolean("i");
        info.nickname = json.optString("nickname");
        info.avatarUrl = json.optString("avatarUrl");
        info.iconUrl = json.optString("iconUrl");
        info.nextImage = json.optString("nextImage");
        info.nextName = json.optString("nextName");
        return info;
    }

    public static JSONObject toJson(LMUpGradeGiftMsgContentInfo info) {
        JSONObject json = new JSONObject();
        if (info == null) {
            return json;
        }
        try {
            json.put("giftCount", info.giftCount);
            json.put("level", info.level);
            json.put("grade", info.grade);
            json.put("comboCount", info.comboCount);
            json.put("sendCount", info.sendCount);
            json.put("currentLevel", info.currentLevel);
            json.put("maxLevel", info.maxLevel);
            json.put("currentCount", info.currentCount);
            json.put("targetCount", info.targetCount);
            json.put("isAnonymous", info.isAnonymous);
            json.put("i", info.i);
            json.put("nickname", info.nickname);
            json.put("avatarUrl", info.avatarUrl);
            json.put("iconUrl", info.iconUrl);
            json.put("nextImage", info.nextImage);
            json.put("nextName", info.nextName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
