/*
 * Holds one user's profile and match statistics and converts it between three forms: a JSON string
 * read by parseFromJson, a JSON string built by toJson, and an Android Parcel written by
 * writeToParcel and read back by the Parcel constructor through CREATOR. Every JSON key and every
 * toString label is computed at run time by a decoding call rather than written as a literal, so
 * the key text lives in those byte arrays and the codec. The top-user list is filled on its own by
 * parseTopUsers or parseTopUserList, and each of them replaces the whole list. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.crypto.XorCodec;
import app.session.TrackInfo;
import app.live.ui2.UiUtils;
import app.util.CryptoTables;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and each setter only assigns, so writing a field directly has the same effect
 * as calling its setter; no setter validates or notifies.
 */
public class RendaBexUserData implements Parcelable {
    /**
     * avatarUrl through winStreak are not touched by the JSON, Parcel or toString code here, so
     * they are lost in every one of those conversions. online is a separate field from isOnline,
     * and only isOnline is filled by parseFromJson and the parcel code.
     */
    public String avatarUrl;
    public RankInfo extraInfo;
    public String frameEffectUrl;
    public int layoutX;
    public int layoutY;
    public int layoutW;
    public int layoutH;
    public int refWidth;
    public int refHeight;
    public boolean online;
    public String seatEffectUrl;
    public int winStreak;
    
    /**
     * Writes the same mark field as setRemark, and getRemark returns it, so the two setters are
     * interchangeable.
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    public String userId;
    public String nickname;
    public String region;
    public int level;
    public String badge;
    public int score;
    public int status;
    public String reserved;
    public String title;
    public int rank;
    public int winCount;
    public String portrait;
    public String country;
    public int gender;
    /**
     * Replaced as a whole by parseTopUsers and parseTopUserList, never appended to, and parceled
     * as a typed list of TopUserInfo.
     */
    public ArrayList<TopUserInfo> topUsers;
    public String signature;
    public int gold;
    public int lostCount;
    public int seatIndex;
    public int vipLevel;
    public int charm;
    public int wealth;
    public int experience;
    public int medal;
    public String guildName;
    public int ticket;
    public int rounds;
    public String avatarFrame;
    public int pkResult;
    public int fansCount;
    public int ranking;
    public TrackInfo publicInfo;
    public int sortIndex;
    /**
     * Set true only when the JSON value is the integer 1, and carried through a parcel as 1 or 0.
     */
    public boolean isOnline;
    public String roomId;
    public String mark;
    /**
     * Kept verbatim by parseFromJson, which also reads cityName, jobTitle, totalScore and bio out
     * of it, so those four fields follow whatever token held at parse time.
     */
    public String token;
    public String cityName;
    public String jobTitle;
    public String bio;
    public int totalScore;
    public int mode;
    public boolean loaded;
    public boolean dirty;
    /**
     * Declared with the raw Creator type, so both methods return Object; createFromParcel hands
     * the parcel to the Parcel constructor, and newArray returns a RendaBexUserData array of
     * length i whose slots are all null.
     */
    public static final Creator<RendaBexUserData> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new RendaBexUserData(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new RendaBexUserData[i];
        }
    };

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Starts topUsers as an empty list rather than null, so getTopUsers returns a list even before
     * any parse method runs.
     */
    public RendaBexUserData() {
        this.topUsers = new ArrayList<>();
        this.loaded = false;
        this.dirty = false;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setBadge(String str) {
        this.badge = str;
    }

    public void setScore(int i) {
        this.score = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setRank(int i) {
        this.rank = i;
    }

    public void setSortIndex(int i) {
        this.sortIndex = i;
    }

    public void setWinCount(int i) {
        this.winCount = i;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setPortrait(String str) {
        this.portrait = str;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setGender(int i) {
        this.gender = i;
    }

    public void setGold(int i) {
        this.gold = i;
    }

    public void setSeatIndex(int i) {
        this.seatIndex = i;
    }

    public void setVipLevel(int i) {
        this.vipLevel = i;
    }

    public void setCharm(int i) {
        this.charm = i;
    }

    public void setWealth(int i) {
        this.wealth = i;
    }

    public void setExperience(int i) {
        this.experience = i;
    }

    public void setMedal(int i) {
        this.medal = i;
    }

    public void setGuildName(String str) {
        this.guildName = str;
    }

    public void setTicket(int i) {
        this.ticket = i;
    }

    public void setRounds(int i) {
        this.rounds = i;
    }

    public void setAvatarFrame(String str) {
        this.avatarFrame = str;
    }

    public void setFansCount(int i) {
        this.fansCount = i;
    }

    public void setPkResult(int i) {
        this.pkResult = i;
    }

    public void setRanking(int i) {
        this.ranking = i;
    }

    public void setPublicInfo(TrackInfo publicInfo) {
        this.publicInfo = publicInfo;
    }

    public void setIsOnline(boolean online) {
        this.isOnline = online;
    }

    public void setRoomId(String str) {
        this.roomId = str;
    }

    public void setRemark(String str) {
        this.mark = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setCityName(String str) {
        this.cityName = str;
    }

    public void setJobTitle(String str) {
        this.jobTitle = str;
    }

    public void setTotalScore(int i) {
        this.totalScore = i;
    }

    public void setBio(String str) {
        this.bio = str;
    }

    public void setMode(int i) {
        this.mode = i;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getLevel() {
        return this.level;
    }

    public String getRegion() {
        return this.region;
    }

    public int getGender() {
        return this.gender;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public int getStatus() {
        return this.status;
    }

    public int getScore() {
        return this.score;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public int getWinCount() {
        return this.winCount;
    }

    public int getRank() {
        return this.rank;
    }

    public String getBadge() {
        return this.badge;
    }

    public int getSeatIndex() {
        return this.seatIndex;
    }

    /**
     * True only for status exactly 1; for example, status 2 gives false, and so does a JSON object
     * without the status key, because optInt then yields 0.
     */
    public boolean isActive() {
        return this.status == 1;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCountry() {
        return this.country;
    }

    public int getLostCount() {
        return this.lostCount;
    }

    public int getGold() {
        return this.gold;
    }

    public ArrayList<TopUserInfo> getTopUsers() {
        return this.topUsers;
    }

    public String getSignature() {
        return this.signature;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public int getCharm() {
        return this.charm;
    }

    public int getWealth() {
        return this.wealth;
    }

    public int getExperience() {
        return this.experience;
    }

    public int getMedal() {
        return this.medal;
    }

    public String getGuildName() {
        return this.guildName;
    }

    public int getTicket() {
        return this.ticket;
    }

    public int getRounds() {
        return this.rounds;
    }

    public String getAvatarFrame() {
        return this.avatarFrame;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public int getPkResult() {
        return this.pkResult;
    }

    public int getRanking() {
        return this.ranking;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public boolean getIsOnline() {
        return this.isOnline;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getRemark() {
        return this.mark;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Builds a fresh TopUserInfo for each array element, filling nickname, userId and score from
     * three decoded keys, then swaps the new list in.
     */
    public void parseTopUsers(JSONArray array) {
        // The list is assigned to topUsers only after the loop, so a null array leaves an empty
        // list and any earlier entries are dropped rather than merged.
        ArrayList<TopUserInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TopUserInfo topUserInfo = new TopUserInfo();
                // The three keys are decoded again through tableI on every pass of the loop, and
                // every element is read with the same three keys.
                XorCodec codec = CryptoTables.tableI;
                String decode = codec.decode(
                        new byte[]{}, new byte[]{});
                topUserInfo.nickname = array.optJSONObject(i).optString(decode);
                String decode2 = codec.decode(
                        new byte[]{}, new byte[]{});
                topUserInfo.userId = array.optJSONObject(i).optString(decode2);
                String decode3 = codec.decode(
                        new byte[]{}, new byte[]{});
                // optInt yields 0 when the key is absent or not numeric, so a missing score
                // becomes 0 rather than an error.
                topUserInfo.score = array.optJSONObject(i).optInt(decode3);
                list.add(topUserInfo);
            }
        }
        this.topUsers = list;
    }

    /**
     * Works like parseTopUsers, but derives its keys in place with XOR loops and fills only
     * nickname and userId; score is not set here.
     */
    public void parseTopUserList(JSONArray array) {
        ArrayList<TopUserInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TopUserInfo topUserInfo = new TopUserInfo();
                byte[] keyBytes = new byte[]{};

                // XOR the key bytes with a repeating two-byte mask
                byte[] mask = new byte[]{22, -20};
                // i2 walks the key bytes while i3 walks the mask and wraps back to 0 on reaching
                // 2, so key positions 0, 1, 2, 3 are paired with mask positions 0, 1, 0, 1.
                int i2 = 0;
                int i3 = 0;
                while (i2 < 4) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    keyBytes[i2] = (byte) (keyBytes[i2] ^ mask[i3]);
                    i2++;
                    i3++;
                }
                // The XORed bytes are read as UTF-8 text, and that text is the JSON key for the
                // nickname.
                topUserInfo.nickname = array.optJSONObject(i).optString(new String(keyBytes, StandardCharsets.UTF_8));
                byte[] keyBytes2 = new byte[]{};

                // Same scheme over three key bytes, so positions 0, 1, 2 are paired with mask
                // positions 0, 1, 0.
                byte[] mask2 = new byte[]{25, -12};
                int i4 = 0;
                int i5 = 0;
                while (i4 < 3) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    keyBytes2[i4] = (byte) (keyBytes2[i4] ^ mask2[i5]);
                    i4++;
                    i5++;
                }
                topUserInfo.userId = array.optJSONObject(i).optString(new String(keyBytes2, StandardCharsets.UTF_8));
                list.add(topUserInfo);
            }
        }
        this.topUsers = list;
    }

    /**
     * Fills fields through their setters from a JSON object string; null or empty input changes
     * nothing. A key that is present in the object is read as usual, but a key that is absent
     * still overwrites its field, with "" for strings and 0 for ints (the org.json opt defaults),
     * rather than leaving the old value.
     */
    public void parseFromJson(String str) {
        if (!TextUtils.isEmpty(str)) {
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            try {
                // A malformed string throws here, before any setter runs, so the outer catch
                // leaves every field as it was.
                JSONObject json = new JSONObject(str);
                setUserId(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                // Nickname comes from one of two keys: the key tested by has when it is present,
                // otherwise a fallback key.
                if (json.has(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))) {
                    setNickname(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                } else {
                    setNickname(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                }
                setRegion(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setLevel(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setBadge(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setScore(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setTicket(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setStatus(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setTitle(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setGold(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setMode(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setRank(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setWinCount(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setPortrait(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                // Country uses the same two-key choice as nickname.
                if (json.has(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))) {
                    setCountry(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                } else {
                    setCountry(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                }
                setGender(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setCharm(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setVipLevel(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setWealth(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setSeatIndex(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setExperience(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setMedal(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setGuildName(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setAvatarFrame(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setRounds(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setFansCount(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setPkResult(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setRanking(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                // The inner catch keeps a JSONException from TrackInfo.fromJson local, so
                // sortIndex and every field after it still parse; publicInfo then keeps its
                // previous value.
                try {
                    String publicInfoJson = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                    // publicInfo is replaced only when the value is non-empty and differs from one
                    // decoded string; in every other case the earlier publicInfo stays.
                    if (!TextUtils.isEmpty(publicInfoJson) && !CryptoTables.decodeViaI(new byte[]{}, new byte[]{})
                            .equals(publicInfoJson)) {
                        TrackInfo info = TrackInfo.fromJson(publicInfoJson);

                        setPublicInfo(info);
                    }
                } catch (JSONException e) {
                    CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                    e.toString();
                }
                setSortIndex(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                // Example: a value of 1 gives true; 0, 2, or a missing key (optInt gives 0) gives
                // false.
                setIsOnline(json.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})) == 1);
                setRoomId(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                setRemark(json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                // token is stored before its nested parse; if that parse throws, token already
                // holds the new value while cityName, jobTitle, totalScore and bio keep their old
                // ones, and the outer catch ends the method.
                String tokenStr = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                setToken(tokenStr);
                // An empty token skips the nested parse entirely, so the four nested fields are
                // not cleared.
                if (!TextUtils.isEmpty(tokenStr)) {
                    // the token value is itself a JSON object with further profile fields
                    JSONObject tokenJson = new JSONObject(tokenStr);
                    setCityName(tokenJson.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    setJobTitle(tokenJson.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    setTotalScore(tokenJson.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    setBio(tokenJson.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                }
            } catch (JSONException e) {
                // The error is only printed and the method returns normally; fields set before the
                // failure keep their new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a JSON string from the current fields under decoded keys. It writes some fields, such
     * as lostCount and signature, that parseFromJson never sets, and it omits others that
     * parseFromJson does set, such as mode and cityName, so a toJson-then-parseFromJson round trip
     * does not restore every field.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // With Android's org.json, put with a null value removes the key, so null string
            // fields are absent from the output instead of appearing as null.
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getUserId());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getNickname());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getRegion());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getLevel());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getBadge());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getScore());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getStatus());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getTitle());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getRank());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getWinCount());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getPortrait());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getCountry());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getGender());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getTopUsers());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getGold());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getLostCount());
            // winCount is written a second time here under another decoded key.
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getWinCount());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getSignature());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getSeatIndex());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getVipLevel());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getCharm());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getWealth());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getExperience());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getMedal());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getGuildName());
            // A constant 0 goes into this slot whatever the object's state.
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getTicket());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getAvatarFrame());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getRounds());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getFansCount());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getPkResult());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getRanking());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), TrackInfo.toJson(publicInfo));
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getSortIndex());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getIsOnline());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getRoomId());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getRemark());
            json.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Joins decoded labels with field values; string values are followed by a closing single
     * quote, while numbers and booleans are not, which is why the quote appends appear only after
     * string fields.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(userId);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(nickname);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(region);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(level);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(badge);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(score);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(country);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(status);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(title);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(reserved);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(mode);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(gold);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(lostCount);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(winCount);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(portrait);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(gender);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(signature);
        builder.append('\'');
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(topUsers);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(rank);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(seatIndex);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(vipLevel);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(charm);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(wealth);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(experience);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(medal);
        builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        builder.append(guildName);
        builder.append('\'');
        // Whatever this call appends to the builder lands between the guildName part and the
        // ticket part.
        UiUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, 0);
        // The remaining labels and values are chained onto the same builder, and the builder, mark
        // and a closing brace are then passed together to a helper whose return value becomes the
        // result.
        return androidx.appcompat.view.menu.a_2.p(builder.append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(ticket)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))
                .append(rounds).append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(avatarFrame)
                .append('\'')
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(fansCount)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(pkResult)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(ranking)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(publicInfo)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(sortIndex)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(isOnline)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(roomId)
                .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})), mark, '}');
    }

    /**
     * The write order here is the parcel layout: every write must be matched by a read at the same
     * position in the Parcel constructor, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, this.userId);
        ParcelUtils.writeToParcel(parcel, this.nickname);
        ParcelUtils.writeToParcel(parcel, this.region);
        // Ints are boxed with Integer.valueOf so that ParcelUtils' object overload is used; the
        // constructor reads them back with readIntFromParcel and unboxes them.
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.level));
        ParcelUtils.writeToParcel(parcel, this.badge);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.score));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.status));
        ParcelUtils.writeToParcel(parcel, this.title);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.rank));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.winCount));
        ParcelUtils.writeToParcel(parcel, this.portrait);
        ParcelUtils.writeToParcel(parcel, this.country);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.gender));
        // Written with Parcel's typed-list support and read back with TopUserInfo.CREATOR.
        parcel.writeTypedList(this.topUsers);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.gold));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.lostCount));
        // winCount here and portrait on the next line are written a second time; the constructor
        // reads both again at the matching positions, so removing either write also means removing
        // its matching read.
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.winCount));
        ParcelUtils.writeToParcel(parcel, this.portrait);
        ParcelUtils.writeToParcel(parcel, this.signature);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.seatIndex));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.vipLevel));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.charm));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.wealth));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.experience));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.medal));
        ParcelUtils.writeToParcel(parcel, this.guildName);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.ticket));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.rounds));
        ParcelUtils.writeToParcel(parcel, this.avatarFrame);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.fansCount));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.pkResult));
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.ranking));
        ParcelUtils.writeToParcel(parcel, this.publicInfo);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.sortIndex));
        // The boolean travels as 1 or 0, and the reader maps only 1 back to true.
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.isOnline ? 1 : 0));
        ParcelUtils.writeToParcel(parcel, this.roomId);
        ParcelUtils.writeToParcel(parcel, this.mark);
        ParcelUtils.writeToParcel(parcel, this.token);
        // cityName, jobTitle, bio and totalScore are written directly, so the reader gets them
        // without parsing token again.
        ParcelUtils.writeToParcel(parcel, this.cityName);
        ParcelUtils.writeToParcel(parcel, this.jobTitle);
        ParcelUtils.writeToParcel(parcel, this.bio);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.totalScore));
    }

    /**
     * Rebuilds an instance in writeToParcel's order. Fields that are not parceled, such as mode,
     * reserved and the layout fields, come back with Java defaults, and loaded and dirty come back
     * false.
     */
    public RendaBexUserData(Parcel parcel) {
        // The list has to exist before readTypedList fills it further down.
        this.topUsers = new ArrayList<>();
        this.loaded = false;
        this.dirty = false;
        this.userId = ParcelUtils.readFromParcel(parcel);
        this.nickname = ParcelUtils.readFromParcel(parcel);
        this.region = ParcelUtils.readFromParcel(parcel);
        this.level = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.badge = ParcelUtils.readFromParcel(parcel);
        this.score = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.status = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.title = ParcelUtils.readFromParcel(parcel);
        this.rank = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.winCount = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.portrait = ParcelUtils.readFromParcel(parcel);
        this.country = ParcelUtils.readFromParcel(parcel);
        this.gender = ParcelUtils.readIntFromParcel(parcel).intValue();
        parcel.readTypedList(this.topUsers, TopUserInfo.CREATOR);
        this.gold = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.lostCount = ParcelUtils.readIntFromParcel(parcel).intValue();
        // This second winCount read overwrites the first with the second written copy; portrait is
        // read twice in the same way two lines below.
        this.winCount = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.portrait = ParcelUtils.readFromParcel(parcel);
        this.signature = ParcelUtils.readFromParcel(parcel);
        this.seatIndex = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.vipLevel = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.charm = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.wealth = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.experience = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.medal = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.guildName = ParcelUtils.readFromParcel(parcel);
        this.ticket = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.rounds = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.avatarFrame = ParcelUtils.readFromParcel(parcel);
        this.fansCount = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.pkResult = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.ranking = ParcelUtils.readIntFromParcel(parcel).intValue();
        // The class is passed so that ParcelUtils can rebuild a TrackInfo from its slot.
        this.publicInfo = ParcelUtils.readFromParcel(parcel, TrackInfo.class);
        this.sortIndex = ParcelUtils.readIntFromParcel(parcel).intValue();
        // Mirrors the 1/0 encoding used by writeToParcel.
        this.isOnline = ParcelUtils.readIntFromParcel(parcel).intValue() == 1;
        this.roomId = ParcelUtils.readFromParcel(parcel);
        this.mark = ParcelUtils.readFromParcel(parcel);
        this.token = ParcelUtils.readFromParcel(parcel);
        this.cityName = ParcelUtils.readFromParcel(parcel);
        this.jobTitle = ParcelUtils.readFromParcel(parcel);
        this.bio = ParcelUtils.readFromParcel(parcel);
        this.totalScore = ParcelUtils.readIntFromParcel(parcel).intValue();
    }

    /** The ranked PK standing shown at the end of a match: the rank (width) and its tier (height). */
    public static class RankInfo {
        public int width;
        public int height;
    }

}
