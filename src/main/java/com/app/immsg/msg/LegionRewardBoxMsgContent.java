/*
 * Carries a group notification as JSON text: an expiry time, two string ids, a status and an
 * optional gift description. The byte[] constructor decodes received bytes with a charset named at
 * run time, then reads the group object, expiredAt, actId, boxId and the cuuid. buildJson writes
 * group, expiredAt, currentStatus, actId and boxId, and adds a nested gift object when mGiftInfo
 * is set. encode serializes buildJson's result and passes on its null. JSON keys come from
 * CryptoTables.xorCodec.decode at each use.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.util.CryptoTables;

import com.beldetia.letter.data.LegionRewardBoxGiftInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionRewardBoxMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG;

    /**
     * Assigned by neither constructor here, so buildJson writes the gift object only when some
     * other caller has set this field.
     */
    public LegionRewardBoxGiftInfo mGiftInfo;
    /**
     * Read with optLong, so it is 0 when the key is missing.
     */
    public long expiredAt;
    /**
     * optString gives an empty string rather than null when the key is missing; the same holds for
     * boxId.
     */
    public String actId;
    public String boxId;

    /**
     * The byte[] constructor resets this to 0 instead of reading it from JSON, yet buildJson
     * writes it. A decoded message therefore re-encodes with status 0.
     */
    public int currentStatus;

    // obfuscated strings are XOR-decoded in place with a repeating mask
    static {
        byte[] tagBytes = {};
        byte[] tagMask = {-77, 35};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public LegionRewardBoxMsgContent(Parcel data){
        super(data);
        // Reads _cuuid_ right after whatever super(data) consumed, since parcel reads are
        // sequential.
        _cuuid_ = ParcelUtils.readFromParcel(data);
    }

    public LegionRewardBoxMsgContent(byte[] data){
        super(data);
        String jsonStr = null;

        try {
            byte[] keyBytes = {};
            byte[] keyMask = {8, -26};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // If the charset named by keyBytes is unsupported, only a stack trace is printed and
            // jsonStr stays null.
            jsonStr = new String(data, new String(keyBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONObject grouop = jsonObj.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{-101, 2}));
            // Group parsing is skipped when the key is absent or not an object; the remaining
            // fields are still read.
            if(grouop != null){
                parseGroupJsonObj(grouop);
            }
            expiredAt = jsonObj.optLong(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            actId = jsonObj.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            boxId = jsonObj.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            currentStatus = 0;
            // Read last, so a JSONException thrown earlier in this block skips it.
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            // Parsing stops here; fields set before the failure keep their values.
            byte[] keyBytes = {};
            byte[] keyMask = {-10, -22};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            new String(keyBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = super.buildJson();
        try {
            // Each put extends the base class's JSON; any JSONException discards the whole result
            // by returning null.
            json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{-104, 22}), buildGroupJsonObj());
            json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), expiredAt);
            json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), currentStatus);
            json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), actId);
            json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), boxId);
            // The gift object carries giftId, giftName and giftCount. When mGiftInfo is null the
            // gift key is left out entirely rather than written as null.
            if (mGiftInfo != null) {
                JSONObject gift = new JSONObject();
                gift.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), mGiftInfo.giftId);
                gift.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), mGiftInfo.giftName);
                gift.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), mGiftInfo.giftCount);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), gift);
            }
        } catch (JSONException e) {
            byte[] keyBytes = {};
            byte[] keyMask = {73, 49};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            new String(keyBytes, StandardCharsets.UTF_8);
            e.getMessage();
            return null;
        }
        return json;
    }

    @Override
    public byte[] encode() {
        // A null from buildJson ends encoding with null.
        JSONObject jsonObj = buildJson();
        if(jsonObj == null)
            return null;
        try {
            String jsonText = jsonObj.toString();
            byte[] keyBytes = {};
            byte[] keyMask = {-107, -68};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // The charset is named at run time, as in the byte[] constructor.
            return jsonText.getBytes(new String(keyBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public int getType(){
        // Fixed code, distinct from the 108, 114 and 118 of the sibling classes.
        return 117;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);
    }
}
