/*
 * Holds one leaderboard entry's state: its status, score, rank, counts, contributing users, reward
 * boxes and PK data. The contributionUsers list is shared by every path: parseContributions
 * appends to it, while toJson, toString and writeToParcel read it. toJson writes only status,
 * count, boardId and the user array. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and only a subset of fields makes that trip.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.payload.Summary;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class LeaderBoardInfo implements Parcelable {
    /**
     * Separate from boxes, which is the list that toString and the parcel code use; nothing in
     * this class reads boxList.
     */
    public ArrayList<BoxInfo> boxList = new ArrayList<>();
    public String frameUrl;
    public int gap;
    public String iconUrl;
    public int nextScore;
    public Summary summary;
    public int userId;
    public ArrayList<ContributionUserInfo> userList = new ArrayList<>();
    /**
     * Only the value 3 has meaning here, through isEnded; other values pass through serialization
     * untouched.
     */
    public int status;
    public int count;
    public String boardId;
    public int score;
    public int total;
    /**
     * Starts empty, so the loops in toJson and toString work on a fresh instance;
     * parseContributions appends to it and never clears it.
     */
    public ArrayList<ContributionUserInfo> contributionUsers = new ArrayList<>();
    /**
     * May be null; writeParcelable and readParcelable carry a null through the parcel.
     */
    public PKInfo pkInfo;
    public int rank;
    public int participantCount;
    public String nickname;
    public String boardName;
    public String avatarUrl;
    public String subtitle;
    public ArrayList<BoxInfo> boxes = new ArrayList<>();
    public Summary metadata;
    public int level;

    /**
     * Builds a fresh object on each call; a JSONException is logged and the partly filled object
     * is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 直接放置基本类型字段
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{0x26, (byte) 0xe7}), status);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), count);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), boardId);

            // 贡献用户列表
            JSONArray contributionsJSON = new JSONArray();
            for (int i = 0; i < this.contributionUsers.size(); i++) {
                // Each user's toJson result is wrapped in a new JSONObject so it nests as an
                // object element of the array.
                JSONObject userJson = new JSONObject(this.contributionUsers.get(i).toJson());
                contributionsJSON.put(userJson);
            }
            // The array key is built at runtime by XORing each byte with a two-byte mask that
            // repeats. Byte 0 uses mask[0], byte 1 uses mask[1], and byte 2 wraps back to mask[0]
            // when j is reset.
            byte[] keyBytes = {};
            byte[] keyMask = {68, 96};
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= keyMask.length) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
            }
            jsonObject.put(new String(keyBytes, StandardCharsets.UTF_8), contributionsJSON);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A board counts as ended only when status is exactly 3.
     */
    public boolean isEnded() {
        return status == 3;
    }

    /**
     * Null or empty input returns with no change. Calling this twice with the same JSON doubles
     * the list, because new users are appended to whatever is already there.
     */
    public void parseContributions(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Ten key bytes against a two-byte mask means the even indices 0, 2, 4, 6 and 8 are
            // XORed with mask[0], and the odd indices with mask[1].
            byte[] keyBytes = {'b', (byte) 0xab, 'y', (byte) 0xb0, 'U', (byte) 0xb6, 'k', (byte) 0xaa, 'a', (byte) 0xb7};
            byte[] keyMask = {10, (byte) 0xc4};
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= keyMask.length) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
            }
            JSONArray contributionsJSON = jsonObject.optJSONArray(new String(keyBytes, StandardCharsets.UTF_8));
            // A payload without this array is not an error; the list is left as it was.
            if (contributionsJSON == null) {
                return;
            }
            for (int i = 0; i < contributionsJSON.length(); i++) {
                JSONObject contributionJSON = contributionsJSON.optJSONObject(i);
                ContributionUserInfo user = new ContributionUserInfo();
                // Each user parses its own fields from the element's JSON text, so this class does
                // not depend on the user's field names.
                user.parseJson(contributionJSON.toString());
                contributionUsers.add(user);
            }
        } catch (JSONException e) {
            // A parse failure midway leaves the users already added in the list.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The output runs in a fixed order: labelled scalar fields, the user section, a label, the
        // box section, then boardId, avatarUrl, subtitle and level, each closed by an apostrophe,
        // and a final brace.
        StringBuilder sb = new StringBuilder();
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(boardName)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(status)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(score)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(rank)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(participantCount)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(count)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(total)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(nickname)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

        // 贡献用户列表
        String usersText;
        try {
            // The user section is an opening delimiter, then each non-null user's toString, with a
            // separator only after entries that are not the last index, then a closing delimiter.
            StringBuilder usersBuilder = new StringBuilder();
            byte[] headBytes = {-76};
            byte[] headMask = {-17, 47};
            for (int i = 0, j = 0; i < headBytes.length; i++, j++) {
                if (j >= headMask.length) {
                    j = 0;
                }
                headBytes[i] ^= headMask[j];
            }
            usersBuilder.append(new String(headBytes, StandardCharsets.UTF_8));
            ArrayList<ContributionUserInfo> users = this.contributionUsers;
            // This null check matters after unparcelling, where createTypedArrayList can leave the
            // list null.
            if (users != null && !users.isEmpty()) {
                for (int i = 0; i < this.contributionUsers.size(); i++) {
                    ContributionUserInfo user = this.contributionUsers.get(i);
                    if (user != null) {
                        usersBuilder.append(user.toString());
                        if (i != this.contributionUsers.size() - 1) {
                            byte[] sepBytes = {49};
                            byte[] sepMask = {29, -96};
                            for (int k = 0, j = 0; k < sepBytes.length; k++, j++) {
                                if (j >= sepMask.length) {
                                    j = 0;
                                }
                                sepBytes[k] ^= sepMask[j];
                            }
                            usersBuilder.append(new String(sepBytes, StandardCharsets.UTF_8));
                        }
                    }
                }
            }
            byte[] tailBytes = {61};
            byte[] tailMask = {96, 83};
            for (int i = 0, j = 0; i < tailBytes.length; i++, j++) {
                if (j >= tailMask.length) {
                    j = 0;
                }
                tailBytes[i] ^= tailMask[j];
            }
            usersText = usersBuilder.append(new String(tailBytes, StandardCharsets.UTF_8)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            byte[] fallbackBytes = {};
            byte[] fallbackMask = {-7, 1};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                fallbackBytes[i] ^= fallbackMask[j];
            }
            usersText = new String(fallbackBytes, StandardCharsets.UTF_8);
        }
        sb.append(usersText);

        // The label between the user and box sections is built with the same XOR scheme as the
        // other strings.
        byte[] labelBytes = {};
        byte[] labelMask = {7, 94};
        for (int i = 0, j = 0; i < labelBytes.length; i++, j++) {
            if (j >= labelMask.length) {
                j = 0;
            }
            labelBytes[i] ^= labelMask[j];
        }
        sb.append(new String(labelBytes, StandardCharsets.UTF_8));

        // 宝箱列表
        String boxesText;
        try {
            // Mirrors the user section but iterates boxes; boxList never appears in this output.
            StringBuilder boxesBuilder = new StringBuilder();
            byte[] headBytes = {73};
            byte[] headMask = {18, -47};
            for (int i = 0, j = 0; i < headBytes.length; i++, j++) {
                if (j >= headMask.length) {
                    j = 0;
                }
                headBytes[i] ^= headMask[j];
            }
            boxesBuilder.append(new String(headBytes, StandardCharsets.UTF_8));
            // Same null and empty guard as for users; an empty list still yields the opening and
            // closing delimiters.
            ArrayList<BoxInfo> boxList = this.boxes;
            if (boxList != null && !boxList.isEmpty()) {
                for (int i = 0; i < this.boxes.size(); i++) {
                    BoxInfo box = this.boxes.get(i);
                    if (box != null) {
                        boxesBuilder.append(box.toString());
                        if (i != this.boxes.size() - 1) {
                            byte[] sepBytes = {-103};
                            byte[] sepMask = {-75, -120};
                            for (int k = 0, j = 0; k < sepBytes.length; k++, j++) {
                                if (j >= sepMask.length) {
                                    j = 0;
                                }
                                sepBytes[k] ^= sepMask[j];
                            }
                            boxesBuilder.append(new String(sepBytes, StandardCharsets.UTF_8));
                        }
                    }
                }
            }
            byte[] tailBytes = {77};
            byte[] tailMask = {16, -77};
            for (int i = 0, j = 0; i < tailBytes.length; i++, j++) {
                if (j >= tailMask.length) {
                    j = 0;
                }
                tailBytes[i] ^= tailMask[j];
            }
            boxesText = boxesBuilder.append(new String(tailBytes, StandardCharsets.UTF_8)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            byte[] fallbackBytes = {};
            byte[] fallbackMask = {116, 94};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                fallbackBytes[i] ^= fallbackMask[j];
            }
            boxesText = new String(fallbackBytes, StandardCharsets.UTF_8);
        }
        sb.append(boxesText);

        // level gets a trailing apostrophe like the string fields before the closing brace is
        // added.
        return sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(boardId).append('\'').append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(avatarUrl).append('\'').append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(subtitle).append('\'').append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(level).append('\'').append('}').toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.contributionUsers);
        dest.writeTypedList(this.boxes);
        // Flags 0 is passed instead of the caller's flags, so the nested object is always written
        // as a plain value.
        dest.writeParcelable(this.pkInfo, 0);
        dest.writeString(this.boardName);
        dest.writeInt(this.status);
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
        dest.writeInt(this.participantCount);
        dest.writeInt(this.count);
        dest.writeInt(this.total);
        dest.writeString(this.nickname);
        dest.writeString(this.boardId);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.subtitle);
        dest.writeInt(this.level);
    }

    /**
     * Used before parseContributions; the lists start empty and the scalar fields at their Java
     * defaults.
     */
    public LeaderBoardInfo() {
    }

    /**
     * Reads in writeToParcel's order; any change to one side without the other shifts every later
     * field.
     */
    public LeaderBoardInfo(Parcel in) {
        this.contributionUsers = in.createTypedArrayList(ContributionUserInfo.CREATOR);
        this.boxes = in.createTypedArrayList(BoxInfo.CREATOR);
        // This class's loader is used so the Parcel can resolve the concrete class of pkInfo.
        this.pkInfo = in.readParcelable(getClass().getClassLoader());
        this.boardName = in.readString();
        this.status = in.readInt();
        this.score = in.readInt();
        this.rank = in.readInt();
        this.participantCount = in.readInt();
        this.count = in.readInt();
        this.total = in.readInt();
        this.nickname = in.readString();
        this.boardId = in.readString();
        this.avatarUrl = in.readString();
        this.subtitle = in.readString();
        this.level = in.readInt();
    }

    /**
     * Android looks this field up by name to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<LeaderBoardInfo> CREATOR = new Creator<LeaderBoardInfo>() {
        @Override
        public LeaderBoardInfo createFromParcel(Parcel source) {
            return new LeaderBoardInfo(source);
        }

        @Override
        public LeaderBoardInfo[] newArray(int size) {
            return new LeaderBoardInfo[size];
        }
    };
}
