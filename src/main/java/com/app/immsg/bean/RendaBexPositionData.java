/*
 * Builds the client-side model of a scored multi-player round from one server JSON object, then
 * carries it across Android parcels. The static parse method does all the work: it checks a gate
 * field, fills the users list through one of two JSON layouts, drops the result if no user was
 * found, and then copies strike entries, timers, penalty, personal and detail data into the shared
 * gameInfo object. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. toString joins the public fields into one string for logging.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.payload.Detail;
import app.payload.StatsSummary;

import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;
import app.util.ElapsedTimeClock;

import app.dialog15.DebugFlags;

public class RendaBexPositionData implements Parcelable {

    /**
     * Created eagerly, so parse can add users at once and the Parcel constructor fills this same
     * list; parse returns null when it is still empty after reading users.
     */
    public List<RendaBexUserData> users = new ArrayList<RendaBexUserData>();
    public RendaBexInfoData gameInfo = new RendaBexInfoData();
    public long startTime = 0L;

    /**
     * Stays null unless parse takes the string-layout branch and the summary array is present.
     */
    public ArrayList<StatsSummary> extraItems;
    /**
     * Compared with clock time divided by 1000 in parse, so it counts whole seconds if the clock
     * gives milliseconds.
     */
    public long countdown;
    public long timeout;
    /**
     * Holds the same integer that picks the parse layout: 2 selects the ranked-user array, any
     * other value the nested string layout.
     */
    public int mode = 0;
    public int subMode = 0;
    public int type;
    public boolean over;

    /**
     * Filled by parse and shown by toString, but writeToParcel does not write it, so it is null
     * after unparcelling.
     */
    public JSONArray rawArray = null;

    public void setRawArray(JSONArray ja) {
        this.rawArray = ja;
    }

    /**
     * Returns null for a null object, a failed gate test, empty turn data, no users, or any
     * JSONException; otherwise it returns a fully filled instance.
     */
    public static RendaBexPositionData parse(JSONObject jo) {
        RendaBexPositionData pkPos = null;
        try {
            // The object is accepted only if one field is present or another field is a non-zero
            // int; otherwise pkPos stays null and null is returned.
            if (jo != null && (jo.has(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})) || jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0) != 0)) {
                pkPos = new RendaBexPositionData();
                String statsTurnList = jo.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                int statsTurnCount = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);

                // Nothing is parsed when the string is empty and the count is 0, since neither
                // user layout would have input.
                if (DebugFlags.isEmpty(statsTurnList) && statsTurnCount == 0) return null;
                pkPos.mode = statsTurnCount;
                pkPos.subMode = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
                pkPos.over = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})) == 1;
                pkPos.type = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                // Layout 2 reads users straight from a flat array: id, score, country, rank,
                // region and nickname for each entry.
                if (statsTurnCount == 2) {
                    JSONArray rankUsers = jo.optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));

                    // A missing array ends the loop at once, and entries that are not objects are
                    // skipped.
                    for (int i = 0; rankUsers != null && i < rankUsers.length(); i++) {
                        JSONObject userObj = rankUsers.optJSONObject(i);
                        if (userObj != null) {
                            RendaBexUserData p = new RendaBexUserData();
                            p.setUserId(userObj.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setScore(userObj.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setCountry(userObj.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setRank(userObj.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setRegion(userObj.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setNickname(userObj.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            pkPos.users.add(p);
                        }
                    }
                } else if (!TextUtils.isEmpty(statsTurnList)) {
                    // The nested data comes as a JSON string and is parsed again here; malformed
                    // text throws JSONException, so the whole parse returns null.
                    JSONObject results = new JSONObject(jo.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    JSONArray extraUsers = jo.optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                    JSONArray summaryEntries = jo.optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                    // One StatsSummary is made per entry, in array order, including entries for
                    // which optJSONObject returned null.
                    if (summaryEntries != null) {
                        pkPos.extraItems = new ArrayList<>();
                        for (int i = 0; i < summaryEntries.length(); ++i) {
                            JSONObject te = summaryEntries.optJSONObject(i);
                            StatsSummary item = new StatsSummary(te);
                            pkPos.extraItems.add(item);
                        }
                    }

                    pkPos.gameInfo.setTitle(results.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    pkPos.gameInfo.setImageUrl(results.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));

                    JSONArray perPlayerArr = results.optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                    // Each per-player entry becomes a user with its base stats, which the
                    // extra-user array can then overwrite.
                    if (perPlayerArr != null && perPlayerArr.length() > 0) {
                        for (int i = 0; i < perPlayerArr.length(); i++) {
                            JSONObject playerEntry = perPlayerArr.optJSONObject(i);
                            RendaBexUserData p = new RendaBexUserData();
                            p.setCharm(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setVipLevel(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setWealth(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setSeatIndex(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setExperience(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setMedal(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setUserId(playerEntry.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setNickname(playerEntry.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setRegion(playerEntry.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setScore(playerEntry.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            p.setCountry(playerEntry.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                            // Merge the matching extra user entry into this player
                            for (int j = 0; extraUsers != null && j < extraUsers.length(); ++j) {
                                // Ids are compared without case, and every matching entry is
                                // applied, so with duplicate ids the last match in the array wins.
                                if (p.getUserId().equalsIgnoreCase(extraUsers.getJSONObject(j).optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})))) {
                                    p.setScore(extraUsers.getJSONObject(j).optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                                    p.parseTopUsers(extraUsers.getJSONObject(j).optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                                    p.setGuildName(extraUsers.getJSONObject(j).optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                                    p.setRank(extraUsers.getJSONObject(j).optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                                    String ph = extraUsers.getJSONObject(j).optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                                    // An empty country in the extra entry keeps the country read
                                    // from the base entry.
                                    if (!TextUtils.isEmpty(ph)) {
                                        p.setCountry(ph);
                                    }
                                    p.setRoomId(extraUsers.getJSONObject(j).optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                                    p.setMark(extraUsers.getJSONObject(j).optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                                }
                            }
                            pkPos.users.add(p);
                        }

                    }
                }

                // A round with no users is treated as unusable, whichever layout produced it.
                if (pkPos.users.size() <= 0) return null;

                pkPos.setRawArray(jo.optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));

                // The strike list is always set on gameInfo, empty when the array is absent.
                ArrayList<PKStrikeInfoData> strikeInfoDatas = new ArrayList<PKStrikeInfoData>();
                JSONArray strikeArr = jo.optJSONArray(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                if (strikeArr != null) {
                    for (int i = 0; i < strikeArr.length(); ++i) {
                        PKStrikeInfoData strikeInfo = new PKStrikeInfoData();

                        strikeInfo.setId(strikeArr.optJSONObject(i).optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        strikeInfo.setName(strikeArr.optJSONObject(i).optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        strikeInfo.setValue(strikeArr.optJSONObject(i).optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));

                        strikeInfoDatas.add(strikeInfo);
                    }
                }
                pkPos.gameInfo.setStrikeList(strikeInfoDatas);

                pkPos.startTime = jo.optLong(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                pkPos.countdown = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                pkPos.timeout = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));

                // Captured before the clock read so the elapsed-time estimate below uses the
                // parsed start value.
                final long startTime = pkPos.startTime;
                pkPos.gameInfo.setStartTime(jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                long nowTime = ElapsedTimeClock.getInstance().getCurrentTime();
                // Remaining time estimated from the local clock
                long endTime = 0;
                if (nowTime > 0) {
                    long lastTime = nowTime - startTime;
                    // Example: countdown 300, startTime 1,000,000, nowTime 1,060,000 gives
                    // lastTime 60,000, so 60 is subtracted and endTime is 240.
                    endTime = pkPos.countdown - lastTime / 1000;
                }

                // Fall back to the server value when the estimate is out of range
                if (endTime <= 0 || endTime > 3600 * 1000) {
                    // If the clock returned 0 or less, endTime is still 0 here, so this server
                    // value is always used in that case.
                    endTime = jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                }

                pkPos.gameInfo.setEndTime(endTime);

                pkPos.gameInfo.setRoomId(jo.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                pkPos.gameInfo.setCreateTime(jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                pkPos.gameInfo.setLevel(jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                pkPos.gameInfo.setCount(jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                pkPos.gameInfo.setRemark(jo.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                // The score slot of gameInfo receives the layout selector value, not a user score.
                pkPos.gameInfo.setScore(statsTurnCount);

                // When the key exists but is not an object, an empty penalty gift is still stored
                // on gameInfo.
                if (jo.has(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))) {
                    PKPunishGift pp = new PKPunishGift();
                    JSONObject punsish = jo.optJSONObject(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                    if (punsish != null) {
                        pp.setName(punsish.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        pp.setIcon(punsish.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        pp.setId(punsish.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        pp.setCount(punsish.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        pp.setValue(punsish.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    }
                    pkPos.gameInfo.setPunishGift(pp);
                }
                if (jo.has(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))) {
                    JSONObject personal = jo.optJSONObject(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                    if (personal != null) {
                        pkPos.gameInfo.setRank(personal.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                        // optDouble yields NaN for a missing key, and the cast keeps it as a float
                        // NaN.
                        pkPos.gameInfo.setRatio((float) personal.optDouble(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    }
                }

                pkPos.gameInfo.setWinCount(jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                pkPos.gameInfo.setLoseCount(jo.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));

                if (jo.has(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))) {
                    Detail detail = Detail.fromJson(jo.optJSONObject(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
                    pkPos.gameInfo.setGameInfo(detail);
                }
            }
        } catch (JSONException e) {
            // Any JSON error discards the partial result instead of returning a half-filled
            // object.
            return null;
        }
        return pkPos;
    }

    public RendaBexPositionData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // startTime, extraItems and rawArray are not written, so a copy rebuilt from a parcel
        // holds their defaults.
        dest.writeTypedList(users);
        dest.writeParcelable(gameInfo, flags);
        dest.writeLong(countdown);
        dest.writeLong(timeout);
        dest.writeInt(mode);
        dest.writeInt(subMode);
        dest.writeInt(type);
        dest.writeInt(over ? 1 : 0);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public RendaBexPositionData(Parcel in) {
        in.readTypedList(users, RendaBexUserData.CREATOR);
        gameInfo = in.readParcelable(RendaBexInfoData.class.getClassLoader());
        countdown = in.readLong();
        timeout = in.readLong();
        mode = in.readInt();
        subMode = in.readInt();
        type = in.readInt();
        // Decodes the boolean from the 1 or 0 int written by writeToParcel.
        over = in.readInt() == 1;
    }

    public static final Parcelable.Creator<RendaBexPositionData> CREATOR = new Parcelable.Creator<RendaBexPositionData>() {
        @Override
        public RendaBexPositionData createFromParcel(Parcel source) {
            return new RendaBexPositionData(source);
        }

        @Override
        public RendaBexPositionData[] newArray(int size) {
            return new RendaBexPositionData[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        // Unlike writeToParcel, this includes startTime and rawArray, so a log line can show
        // values that a parceled copy lacks.
        return androidx.appcompat.view.menu.a_2.s(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(users)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(gameInfo)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(countdown)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(timeout)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(mode)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(subMode)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(type)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(startTime)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(rawArray)
                .append(codec.decode(new byte[]{}, new byte[]{})),
                over, '}');
    }
}
