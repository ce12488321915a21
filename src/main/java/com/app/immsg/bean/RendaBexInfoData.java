/*
 * Holds the details of one session as a mutable data record, together with a list of strike
 * entries, and passes that record between Android components as a Parcelable. The fields are
 * filled in three ways: by fillFromJson from a server JSON object, by the public setters, or by
 * the Parcel constructor. writeToParcel and that constructor must handle the same fields in the
 * same order, because the Parcel stores values by position and not by name. Only some of the
 * fields are parcelled, and toString builds a readable dump of all of them.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.payload.Detail;

import app.crypto.XorCodec;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class RendaBexInfoData implements Parcelable {

    public String roomId;
    public long startTime;
    public long endTime;
    public long createTime;
    public long serverTime;
    public String title;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long gameId;
    /**
     * status and round start at -1. A JSON object that lacks the status key still sets status to
     * 0, because optInt returns 0 for a missing key.
     */
    public int status = -1;
    public int round = -1;
    public String remark;//备注
    public int score;//分数
    /**
     * Starts as an empty list so that fillFromJson can append to it without a null check.
     * setStrikeList or the Parcel constructor can replace the whole reference.
     */
    public ArrayList<PKStrikeInfoData> strikeList = new ArrayList<>();
    public PKPunishGift punishGift;//惩处礼物
    public int type;
    public Detail gameInfo;
    public int level;
    public int count;
    public int rank;
    public float ratio;
    public int winCount = 0;//赢的局数
    public int loseCount = 0;//输的局数
    public String nickname;
    public String avatar;

    public String extra;
    /**
     * enabled, flag, mode, type, gameId, punishGift and gameInfo are not written to the Parcel.
     * After a round trip they hold their defaults: enabled is true, mode is 1, the numbers are 0
     * and the objects are null.
     */
    public boolean enabled = true;
    public int flag;
    public int mode = 1;
    public boolean finished;

    /**
     * Copies imageUrl, title, roomId, serverTime, status, type and the strike array from a JSON
     * object into this record. The other fields are left as they were.
     */
    public void fillFromJson(JSONObject json){
        // A null argument is a no-op, so the fields keep their current values.
        if(null == json){
            return;
        }
        // The JSON keys come from the shared codec at runtime rather than from string literals.
        XorCodec codec = CryptoTables.codec;
        // optString gives an empty string and optLong or optInt give 0 when a key is absent. A
        // missing key therefore overwrites the old value instead of keeping it.
        imageUrl = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        title = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        roomId = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        serverTime = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        status = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        type = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        JSONArray arr = json.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        // A missing or non-array entry yields null from optJSONArray, and that case is treated as
        // size 0, so no loop runs.
        int size = (null == arr ? 0 : arr.length());
        if(size > 0) {
            // Entries are appended without clearing strikeList first. Calling this method twice
            // with a two-element array leaves four entries.
            for (int i = 0; i < arr.length(); i++) {
                PKStrikeInfoData one = new PKStrikeInfoData();
                // itemCodec is the same shared CryptoTables.codec instance used for the outer
                // keys.
                XorCodec itemCodec = CryptoTables.codec;
                // Each element is read as a JSON object, and three of its keys fill value, text
                // and type on a new PKStrikeInfoData.
                one.value = arr.optJSONObject(i).optInt(itemCodec.decode(new byte[]{}, new byte[]{}));
                one.text = arr.optJSONObject(i).optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                one.type = arr.optJSONObject(i).optInt(itemCodec.decode(new byte[]{}, new byte[]{}));
                strikeList.add(one);
            }
        }
    }
    public void setRemark(String s) {
        remark = s;
    }

    public void setLevel(int l) {
        level = l;
    }

    public void setRoomId(String s) {
        roomId = s;
    }

    public void setGameInfo(Detail gift) {
        gameInfo = gift;
    }

    public void setEndTime(long l) {
        endTime = l;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setScore(int l) {
        score = l;
    }

    public void setCreateTime(long s) {
        createTime = s;
    }

    public void setImageUrl(String s) {
        imageUrl = s;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setStrikeList(ArrayList<PKStrikeInfoData> s) {
        strikeList = s;
    }

    public void setRatio(float rt) {
        ratio = rt;
    }

    public void setRank(int count) {
        rank = count;
    }

    public void setStartTime(long s) {
        startTime = s;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    /**
     * Joins a decoded label before each field value, and closes roomId, title, imageUrl, remark,
     * nickname, avatar and extra with a quote character. The final brace closes the dump.
     */
    @Override
    public String toString() {
        return CryptoTables.decode(new byte[]{}, new byte[]{}) + roomId + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + startTime +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + endTime +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + createTime +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + serverTime +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + title + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + imageUrl + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + gameId +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + status +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + round +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + remark + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + score +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + strikeList +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + punishGift +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + type +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + gameInfo +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + level +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + count +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + rank +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + ratio +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + winCount +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + loseCount +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + nickname + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + avatar + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + extra + '\'' +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + enabled +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + flag +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + mode +
                CryptoTables.decode(new byte[]{}, new byte[]{}) + finished +
                '}';
    }

    public void setPunishGift(PKPunishGift gift) {
        punishGift = gift;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }


    /**
     * 0 means the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the format that the Parcel constructor reads. Adding, removing or
     * reordering a field here without the same change there would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, roomId);
        ParcelUtils.writeToParcel(dest, startTime);
        ParcelUtils.writeToParcel(dest, endTime);
        ParcelUtils.writeToParcel(dest, createTime);
        ParcelUtils.writeToParcel(dest, serverTime);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, status);
        // strikeList is written between status and round, and the constructor reads it back at the
        // same position.
        ParcelUtils.writeToParcel(dest, strikeList);
        ParcelUtils.writeToParcel(dest, round);
        ParcelUtils.writeToParcel(dest, remark);
        ParcelUtils.writeToParcel(dest, score);
        ParcelUtils.writeToParcel(dest, winCount);
        ParcelUtils.writeToParcel(dest, loseCount);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, count);
        ParcelUtils.writeToParcel(dest, rank);
        ParcelUtils.writeToParcel(dest, ratio);
        // The boolean is stored as the int 1 or 0 and turned back by comparing with 1.
        ParcelUtils.writeToParcel(dest, finished ? 1 : 0);
    }

    /**
     * Leaves every field at its declared default, such as status -1, mode 1 and an empty
     * strikeList. Android needs this no-argument form for plain construction.
     */
    public RendaBexInfoData() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. roomId comes first, then the
     * four longs, and so on down to finished.
     */
    public RendaBexInfoData(Parcel in) {
        roomId = ParcelUtils.readFromParcel(in);
        startTime = ParcelUtils.readLongFromParcel(in);
        endTime = ParcelUtils.readLongFromParcel(in);
        createTime = ParcelUtils.readLongFromParcel(in);
        serverTime = ParcelUtils.readLongFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        imageUrl = ParcelUtils.readFromParcel(in);
        status = ParcelUtils.readIntFromParcel(in);
        strikeList = ParcelUtils.readListFromParcel(in, PKStrikeInfoData.class);
        round = ParcelUtils.readIntFromParcel(in);
        remark = ParcelUtils.readFromParcel(in);
        score = ParcelUtils.readIntFromParcel(in);
        winCount = ParcelUtils.readIntFromParcel(in);
        loseCount = ParcelUtils.readIntFromParcel(in);
        nickname = ParcelUtils.readFromParcel(in);
        avatar = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        count = ParcelUtils.readIntFromParcel(in);
        rank = ParcelUtils.readIntFromParcel(in);
        ratio = ParcelUtils.readFloatFromParcel(in);
        // Any stored int other than 1 gives false.
        finished = ParcelUtils.readIntFromParcel(in) == 1;
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel. newArray supplies
     * typed arrays of the requested size, with null slots.
     */
    public static final Parcelable.Creator<RendaBexInfoData> CREATOR = new Parcelable.Creator<RendaBexInfoData>() {
        @Override
        public RendaBexInfoData createFromParcel(Parcel source) {
            return new RendaBexInfoData(source);
        }

        @Override
        public RendaBexInfoData[] newArray(int size) {
            return new RendaBexInfoData[size];
        }
    };


}
