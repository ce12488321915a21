/*
 * Carries a game id and a ranked list of RendaBexUserData entries, and moves them between three
 * forms. The Parcel constructor reads the game id, the list and then the shared base-class data.
 * The byte-array constructor decodes the bytes to text, parses the JSON, and builds each list
 * entry from one array element. encode rebuilds a JSON object and returns its bytes. Send and show
 * probabilities are fixed at 1.0 for every scene.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import androidx.media3.common.f0_2;

import com.app.immsg.bean.RendaBexUserData;
import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexTopListChangeMsgContent extends BaseContent {

    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{126, -114});

    private String gameid;

    /**
     * Starts as an empty list so the byte-array constructor can append to it; the Parcel
     * constructor replaces it with the list it reads.
     */
    private List<RendaBexUserData> mPkListData = new ArrayList<>();

    /**
     * The three reads must follow the order in which the parcel was written, or each field gets
     * another field's data.
     */
    public RendaBexTopListChangeMsgContent(Parcel in) {
        gameid = ParcelUtils.readFromParcel(in);
        mPkListData = ParcelUtils.readListFromParcel(in, RendaBexUserData.class);
        readCommonDataFromParcel(in);
    }

    public RendaBexTopListChangeMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, xorDecode(new byte[]{}, new byte[]{17, 56}));
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The default argument makes a missing key give an empty game id.
            gameid = jsonObj.optString(xorDecode(new byte[]{}, new byte[]{97, -81}), "");
            // getJSONArray throws if the key is missing or is not an array; control then jumps to
            // the catch, so no entries are added and readCommonDataFromJson is skipped.
            JSONArray tempJsonArray = jsonObj.getJSONArray(xorDecode(new byte[]{}, new byte[]{56, -88}));
            for (int i = 0; i < tempJsonArray.length(); i++) {
                RendaBexUserData tmpRendaBexUserData = new RendaBexUserData();
                // Each entry is filled twice: its own fields from the element's text, then its top
                // users from the element's nested array, which optJSONArray gives as null when
                // that key is absent.
                tmpRendaBexUserData.parseFromJson(tempJsonArray.getJSONObject(i).toString());
                tmpRendaBexUserData.parseTopUsers(tempJsonArray.getJSONObject(i)
                    .optJSONArray(xorDecode(new byte[]{}, new byte[]{28, 106})));
                mPkListData.add(tmpRendaBexUserData);
            }
            // Runs only after every list element parsed without an exception.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-30, 5});

            e.getMessage();
        }
    }

    @Override public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        JSONArray tmpJsonArray = new JSONArray();
        try {
            jsonObj.put(xorDecode(new byte[]{}, new byte[]{-117, 111}), gameid);
            for (int i = 0; i < mPkListData.size(); i++) {
                // Each user's toJson text is parsed back into an object; if that throws, encoding
                // stops there and the partly built object is still turned into bytes below.
                tmpJsonArray.put(new JSONObject(mPkListData.get(i).toJson()));
            }
            // The array goes in as its string text, not as a nested JSON array.
            jsonObj.put(xorDecode(new byte[]{}, new byte[]{-119, -39}), tmpJsonArray.toString());
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-102, 43});

            e.getMessage();
        }
        try {
            // Returns null only when the charset name is not supported.
            return jsonObj.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-106, -89}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override public double probabilityOfSend(int scene) {
        return 1.0D;
    }

    @Override public double probabilityOfShow(int scene) {
        return 1.0D;
    }

    public String getGameid() {
        return gameid;
    }

    @Override public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    @Override
    public String toString() {
        return f0_2.h(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{20, -115})).append(gameid)
            .append('\'')
            .append(xorDecode(new byte[]{}, new byte[]{115, -108})), mPkListData, '}');
    }

    /**
     * Returns the field itself, so changes to the list show in this object; the setter likewise
     * keeps the caller's list.
     */
    public List<RendaBexUserData> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<RendaBexUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
