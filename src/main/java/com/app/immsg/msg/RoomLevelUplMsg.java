/*
 * Reads a room level-up notice from a JSON string at construction: a movie URL, two ids, the new
 * level and a list of RoomMember entries. Getters expose all of them, and the class offers no
 * setters.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.RoomMember;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class RoomLevelUplMsg  extends AbsBaseMsgContent {

    /**
     * Set once in the static block and returned by getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG;
    static {
        // XOR-decoded with a repeating key
        byte[] data = {};
        byte[] key = {-31, -58};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    private String uid;
    private String movieUrl;
    private String vid;
    /**
     * optInt leaves 0 when the key is missing or not numeric.
     */
    private int level;
    /**
     * Stays null unless the payload carries a non-empty array, so callers must check for null
     * before iterating.
     */
    private ArrayList<RoomMember> roomPrivilInfos;

    public RoomLevelUplMsg(String responseInfo) {
        parse(responseInfo);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getLevel() {
        return level;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public ArrayList<RoomMember> getRoomPrivilInfos() {
        return roomPrivilInfos;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void parse(String responseInfo) {
        CryptoTables.tableI.decode(new byte[] {}, new byte[] {});
        CryptoTables.tableI.decode(new byte[] {}, new byte[] {});
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            movieUrl = jsonObject.optString((CryptoTables.tableI.decode(new byte[] { -94, 60, -71, 58, -86, 12, -70, 33, -93 }, new byte[] {})));
            vid = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            uid = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            level = jsonObject.optInt((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            JSONArray jsonArray = jsonObject.optJSONArray((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            // The list is created only for a non-empty array. Entries for which
            // RoomMember.fromJson returns null are skipped, so a three-item array with one such
            // entry yields two members, and an empty list is possible.
            if (null != jsonArray && jsonArray.length() > 0) {
                roomPrivilInfos = new ArrayList<>();
                for (int i=0, len=jsonArray.length(); i<len; i++) {
                    RoomMember roomMember = RoomMember.fromJson(jsonArray.optJSONObject(i));
                    if (null != roomMember) {
                        roomPrivilInfos.add(roomMember);
                    }
                }
            }

        } catch (JSONException e) {
            // Input that is not a JSON object fails in the constructor call before any field is
            // set, and only the trace is printed.
            e.printStackTrace();
        }
    }

}
