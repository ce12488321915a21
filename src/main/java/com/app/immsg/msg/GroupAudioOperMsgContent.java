/*
 * Parses a group voice-call operation notice from a JSON string: an action, the operating user's
 * id, a reason code, a time value and a list of participants. The constructor keeps the raw string
 * for toString and hands it to parse. parse reads the scalar fields, then builds the list through
 * parseUserList, which turns each array element into a GroupVcallUser with parseUserData. Any
 * exception during parsing is caught, so fields keep whatever values were set before the failure.
 */
package com.app.immsg.msg;

import app.chat.audio.GroupVcallUser;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class GroupAudioOperMsgContent extends AbsBaseMsgContent {
    /**
     * Action values resolved once at class initialisation through the shared decode table.
     */
    public static String ACTION_CLEAR = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static String ACTION_MUTE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static String ACTION_OUTLINE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static String ACTION_ONLINE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static String ACTION_UNMUTE = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String CM_MESSAGE_TAG = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    /**
     * Reason codes 1 to 3 for the reason field. parse stores whatever integer arrives without
     * checking it against them, and a missing key yields 0.
     */
    public static int REASON_BY_DROP = 2;
    public static int REASON_BY_SELF = 1;
    public static int REASON_BY_SYSTEM = 3;
    private String action;
    private String content;
    private String operUid;
    private int reason;
    private long time;
    /**
     * Starts as an empty list, so getUserList is non-null before parse assigns it. A successful
     * parse replaces it with a new list that is also non-null.
     */
    private ArrayList<GroupVcallUser> userList = new ArrayList<>();

    /**
     * Stores the raw text first, so toString returns it even if parse fails.
     */
    public GroupAudioOperMsgContent(String con) {
        this.content = con;
        parse(con);
    }

    /**
     * Builds one participant from a JSON object and returns null for a null input, so the caller
     * can skip it.
     */
    private GroupVcallUser parseUserData(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        GroupVcallUser user = new GroupVcallUser();
        String uid = obj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        String userName = obj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        String imgUrl = obj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        int isPwd = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        int lv = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        int againstPercent = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        int rank = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        int roomMgr = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        // gmid falls back to 2 rather than 0 when its key is absent or not numeric, unlike the
        // other integer fields.
        int gmid = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]), 2);
        int ghid = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
        user.uid = uid;
        user.userName = userName;
        user.imgUrl = imgUrl;
        // The flag is inverted: pwdFree is true only when the read value is 0, which includes a
        // missing key.
        user.pwdFree = isPwd == 0;
        user.gmid = gmid;
        user.lv = lv;
        user.againstPercent = androidx.appcompat.view.menu.a_2.h(againstPercent, "");
        user.rank = rank;
        user.roomMgr = roomMgr;
        // fromMsg is always true for users built here.
        user.fromMsg = true;
        user.ghid = ghid;
        return user;
    }

    /**
     * Returns null only for a null object. A missing or empty array gives an empty list, and
     * entries that are not JSON objects are dropped, because optJSONObject yields null for them.
     */
    private ArrayList<GroupVcallUser> parseUserList(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        // The array key comes from the repeating-key XOR pass: byte j is XORed with key byte j mod
        // 2, then read as UTF-8.
        byte[] encryptedBytes = new byte[0];
        byte[] keyBytes = new byte[]{-31, 37};
        int encryptedLength = encryptedBytes.length;
        int keyLength = keyBytes.length;
        int keyIndex = 0;
        for (int j = 0; j < encryptedLength; j++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encryptedBytes[j] = (byte) (encryptedBytes[j] ^ keyBytes[keyIndex]);
            keyIndex++;
        }
        JSONArray array = obj.optJSONArray(new String(encryptedBytes, StandardCharsets.UTF_8));
        ArrayList<GroupVcallUser> result = new ArrayList<>();
        if (array == null || array.length() <= 0) {
            return result;
        }
        // For example, a three-entry array whose second entry is a number yields a two-user list.
        int nums = array.length();
        for (int i = 0; i < nums; i++) {
            GroupVcallUser user = parseUserData(array.optJSONObject(i));
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }

    public String getAction() {
        return this.action;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getOperUid() {
        return this.operUid;
    }

    public int getReason() {
        return this.reason;
    }

    public long getTime() {
        return this.time;
    }

    public ArrayList<GroupVcallUser> getUserList() {
        return this.userList;
    }

    /**
     * parse is public, so calling it again re-reads the fields from the new string. content and
     * toString still keep the string given to the constructor.
     */
    public void parse(String con) {
        try {
            JSONObject obj = new JSONObject(con);
            this.action = obj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-63, 27}));
            this.operUid = obj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.reason = obj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            this.time = obj.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[0]));
            // obj is non-null here, so parseUserList returns a list and never null.
            this.userList = parseUserList(obj);
            CryptoTables.tableI.decode(new byte[]{}, new byte[0]);
            CryptoTables.tableI.decode(new byte[]{}, new byte[0]);
        } catch (Exception e) {
            byte[] encryptedBytes = new byte[0];
            byte[] keyBytes = new byte[]{-101, -74};
            int encryptedLength = encryptedBytes.length;
            int keyLength = keyBytes.length;
            int keyIndex = 0;
            for (int i = 0; i < encryptedLength; i++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                keyIndex++;
            }
            new String(encryptedBytes, StandardCharsets.UTF_8);
            byte[] encryptedBytes2 = new byte[0];
            byte[] keyBytes2 = new byte[]{-77, 83};
            int encryptedLength2 = encryptedBytes2.length;
            int keyLength2 = keyBytes2.length;
            int keyIndex2 = 0;
            for (int i = 0; i < encryptedLength2; i++) {
                if (keyIndex2 >= keyLength2) {
                    keyIndex2 = 0;
                }
                encryptedBytes2[i] = (byte) (encryptedBytes2[i] ^ keyBytes2[keyIndex2]);
                keyIndex2++;
            }
            new String(encryptedBytes2, StandardCharsets.UTF_8);
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOperUid(String operUid) {
        this.operUid = operUid;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserList(ArrayList<GroupVcallUser> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        // Returns the raw JSON given to the constructor, not a view rebuilt from the fields.
        return this.content;
    }
}
