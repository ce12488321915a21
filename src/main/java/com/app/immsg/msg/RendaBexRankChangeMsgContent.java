/*
 * Holds a rank change update: a game id, a list of per-user rank entries and an optional sender,
 * decoded from and encoded to JSON bytes. The byte constructor turns the bytes into text, parses
 * each list element into a RendaBexUserData, reads the sender, and finally reads the base class's
 * common fields. encode builds the reverse object and appends the common fields last. The Parcel
 * constructor restores the same three fields and then the common data. Show and send probabilities
 * are fixed at 1.0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import androidx.media3.common.f0_2;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.bean.RendaBexSendUserInfo;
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

public class RendaBexRankChangeMsgContent extends BaseContent {

    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{51, -10});

    private String gameid;
    /**
     * Starts empty so the byte constructor can append entries and encode can loop over the list
     * even when nothing was parsed.
     */
    private List<RendaBexUserData> mPkListData = new ArrayList<>();
    private RendaBexSendUserInfo mRendaBexSendUserInfo;

    // XORs data with the repeating key in place and decodes the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key repeats as in the other message class, with k restarting at 0 after its last
        // byte.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public RendaBexRankChangeMsgContent(byte[] data) {
        String jS = null;
        try {
            // The charset name is decoded from bytes. If that charset is unsupported, the
            // exception is swallowed and jS stays null.
            jS = new String(data, xorDecode(new byte[]{}, new byte[]{103, -24}));
        } catch (UnsupportedEncodingException e) {
            ;
        }

        try {
            JSONObject newsJson = new JSONObject(jS);
            // The explicit default makes gameid an empty string when the key is absent.
            this.gameid = newsJson.optString(xorDecode(new byte[]{}, new byte[]{18, 35}), "");
            // Unlike the opt lookups, getJSONArray throws when the key is missing or does not hold
            // an array. Control then jumps to the catch, skipping the sender and the common
            // fields.
            JSONArray array = newsJson.getJSONArray(xorDecode(new byte[]{}, new byte[]{-35, -102}));
            for (int i = 0; i < array.length(); i++) {
                RendaBexUserData rendaBexUserData = new RendaBexUserData();
                // Each element is used twice: its full text goes to parseFromJson, then its nested
                // array goes to parseTopUsers, which receives null when that key is absent.
                rendaBexUserData.parseFromJson(array.getJSONObject(i).toString());
                JSONObject rendabexUserjSONObject = array.getJSONObject(i);
                rendaBexUserData.parseTopUsers(rendabexUserjSONObject.optJSONArray(xorDecode(new byte[]{}, new byte[]{-4, -70})));
                this.mPkListData.add(rendaBexUserData);
            }

            JSONObject sendJson = newsJson.optJSONObject(xorDecode(new byte[]{}, new byte[]{-105, -79}));
            if (sendJson != null) {
                // The sender is optional, so mRendaBexSendUserInfo stays null unless the key holds
                // an object.
                mRendaBexSendUserInfo = RendaBexSendUserInfo.parse(sendJson);
            }
            // Common fields are read last, from the same top-level object.
            readCommonDataFromJson(newsJson);
        } catch (JSONException e) {
            // On failure, entries already added to mPkListData remain.
            xorDecode(new byte[]{}, new byte[]{84, -81});
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jSONObject = new JSONObject();
        JSONArray rendaBexUserDataArray = new JSONArray();
        try {
            // A null gameid is passed to put as-is.
            jSONObject.put(xorDecode(new byte[]{}, new byte[]{114, -101}), gameid);
            for (int i = 0; i < this.mPkListData.size(); i++) {
                String str = (this.mPkListData.get(i)).toJson();
                rendaBexUserDataArray.put(new JSONObject(str));
            }
            // The array is stored as its string text rather than as a nested JSON array.
            jSONObject.put(xorDecode(new byte[]{}, new byte[]{-88, -63}), rendaBexUserDataArray.toString());

            if (mRendaBexSendUserInfo != null) {
                // The sender key is left out entirely when no sender is set.
                jSONObject.put(xorDecode(new byte[]{}, new byte[]{64, 90}), mRendaBexSendUserInfo.toJson());
            }

            writeCommonDataToJson(jSONObject);

        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{105, 25});
            e.getMessage();
        }
        // The object is serialized even if an earlier put failed, so the output can lack later
        // keys. null is returned only when the charset is unsupported.
        String result = null;
        try {
            result = jSONObject.toString();
            return result.getBytes(xorDecode(new byte[]{}, new byte[]{121, 20}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public double probabilityOfShow(int i) {
        // Returns 1.0 whatever the argument.
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0D;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public List<RendaBexUserData> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<RendaBexUserData> mPkListData) {
        this.mPkListData = mPkListData;
    }

    public RendaBexSendUserInfo getRendaBexSendUserInfo() {
        return this.mRendaBexSendUserInfo;
    }

    public void setRendaBexSendUserInfo(RendaBexSendUserInfo mRendaBexSendUserInfo) {
        this.mRendaBexSendUserInfo = mRendaBexSendUserInfo;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        String prefix = codec.decode(new byte[]{}, new byte[]{});
        builder = builder.append(prefix).append(this.gameid).append('\'').append(codec.decode(new byte[]{}, new byte[]{})).append(this.mRendaBexSendUserInfo).append(codec.decode(new byte[]{}, new byte[]{}));
        // The builder already holds the game id and the sender. It is passed with the list and a
        // closing brace to f0_2.h, and that call's result is returned.
        return f0_2.h(builder, this.mPkListData, '}');
    }

    public RendaBexRankChangeMsgContent(Parcel parcel) {
        // Reads the game id, the list, the sender and then the common data, so this order must
        // match the order in which the parcel was written.
        this.gameid = ParcelUtils.readFromParcel(parcel);
        this.mPkListData = ParcelUtils.readListFromParcel(parcel, RendaBexUserData.class);
        this.mRendaBexSendUserInfo = (RendaBexSendUserInfo) ParcelUtils.readFromParcel(parcel, RendaBexSendUserInfo.class);
        readCommonDataFromParcel(parcel);
    }

}
