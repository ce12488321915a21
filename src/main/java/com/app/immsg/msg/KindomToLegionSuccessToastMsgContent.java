/*
 * Builds, reads and writes a group notification whose content type code is 113. The byte
 * constructor turns the payload into a JSON string and parses a nested group object, an optional
 * nested user object and a top-level cuuid. buildJson writes group and user data on top of the
 * superclass JSON, and encode returns that JSON as bytes. The tag, the charset name and the JSON
 * keys are made at run time by XOR-ing a byte array with a two-byte mask applied in turn.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class KindomToLegionSuccessToastMsgContent extends BaseNotificationMsgContent {

    /**
     * Assigned only by the static block and handed out by getMessageTag.
     */
    public static final String MESSAGE_TAG;
    private String url;

    static {
        byte[] tagBytes = {61, -108, 44, -34, 59, -106, 44, -118, 58, -99, 49, -117, 42, -127, 58, -115, 50, -115, 47, -116};
        byte[] tagMask = {92, -28};
        // The mask index k wraps back to 0 after the last mask byte, so the 20 bytes alternate
        // between mask[0] and mask[1], and index 19 uses mask[1]. The XOR result overwrites the
        // array before it is decoded as UTF-8.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Parses the payload after the superclass has handled it. Exceptions never escape, so a bad
     * payload leaves only the fields parsed before the error.
     */
    public KindomToLegionSuccessToastMsgContent(byte [] data){
        super(data);

        // Remains null when the charset lookup fails, and the JSON parse below then works on that
        // null value.
        String jsonStr = null;

        try {
            byte[] charsetBytes = {-31, -104, -14, -31, -116};
            byte[] charsetMask = {-76, -52};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetMask.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetMask[k];
            }
            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            // An unsupported charset name throws here; the stack trace is printed and execution
            // moves on to the parse block.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] groupBytes = {-76, -4, -93};
            byte[] groupMask = {-45, -114};
            for (int i = 0, k = 0; i < groupBytes.length; i++, k++) {
                if (k >= groupMask.length) {
                    k = 0;
                }
                groupBytes[i] ^= groupMask[k];
            }
            // The group object is looked up with optJSONObject, which yields null for a missing or
            // non-object value, and parseGroupJsonObj is called either way.
            parseGroupJsonObj(jsonObject.optJSONObject(new String(groupBytes, StandardCharsets.UTF_8)));

            byte[] userBytes = {95, 1, 94, 19, 66};
            byte[] userMask = {48, 118};
            for (int i = 0, k = 0; i < userBytes.length; i++, k++) {
                if (k >= userMask.length) {
                    k = 0;
                }
                userBytes[i] ^= userMask[k];
            }
            JSONObject userJsonObj = jsonObject.optJSONObject(new String(userBytes, StandardCharsets.UTF_8));
            // Unlike the group data, the user data is parsed only when the nested object is
            // present.
            if (userJsonObj != null) {
                parseUserJsonObj(userJsonObj, false);
            }
            // The cuuid comes from the top level of the payload and is read only if the earlier
            // steps succeeded.
            getCUUIDFromJson(jsonObject);

        } catch (JSONException e) {
            // A JSONException raised above skips every later step, and the constructor returns
            // normally.
            byte[] errorBytes = {114, -17, 119, -14, 125, -60, 91, -39, 72, -56, 81, -45, 86};
            byte[] errorMask = {56, -68};
            for (int i = 0, k = 0; i < errorBytes.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorBytes[i] ^= errorMask[k];
            }
            new String(errorBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // Builds on the superclass JSON. The two keys put here must equal the keys the byte
        // constructor reads, or the encoded form would not decode back.
        JSONObject jsonObject = super.buildJson();
        try {
            byte[] groupBytes = {51, 100, 36};
            byte[] groupMask = {84, 22};
            for (int i = 0, k = 0; i < groupBytes.length; i++, k++) {
                if (k >= groupMask.length) {
                    k = 0;
                }
                groupBytes[i] ^= groupMask[k];
            }
            jsonObject.put(new String(groupBytes, StandardCharsets.UTF_8), buildGroupJsonObj());

            byte[] userBytes = {-109, -109, -110, -113, -126, -114};
            byte[] userMask = {-25, -4};
            for (int i = 0, k = 0; i < userBytes.length; i++, k++) {
                if (k >= userMask.length) {
                    k = 0;
                }
                userBytes[i] ^= userMask[k];
            }
            // Passes the same false flag that parsing uses, keeping the written user object in
            // line with what is read.
            jsonObject.put(new String(userBytes, StandardCharsets.UTF_8), buildUserJsonObj(false));

            return jsonObject;

        } catch (JSONException e) {
            byte[] errorBytes = {-55, -18, -52, -13, -58, -59, -32, -40, -13, -55, -22, -46, -19};
            byte[] errorMask = {-125, -67};
            for (int i = 0, k = 0; i < errorBytes.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorBytes[i] ^= errorMask[k];
            }
            new String(errorBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // Returned after a JSONException, which makes encode return null too.
        return null;
    }

    @Override
    public byte[] encode() {
        // Returns null in two cases: when buildJson yields null and when the charset name is not
        // supported.
        JSONObject jsonObj = buildJson();

        if (null != jsonObj) {
            try {
                String jsonStr = jsonObj.toString();
                byte[] charsetBytes = {89, 125, 74, 4, 52};
                byte[] charsetMask = {12, 41};
                for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                    if (k >= charsetMask.length) {
                        k = 0;
                    }
                    charsetBytes[i] ^= charsetMask[k];
                }
                // The charset must be the one the byte constructor decodes with, or the encoded
                // bytes will not parse back.
                return jsonStr.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public int getType() {
        // A type code unique among the shown message classes (110, 112, 113, 119).
        return 113;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Forwards to the superclass without adding any handling.
        super.onReceiveGroupNotification(message);
    }

    public KindomToLegionSuccessToastMsgContent(Parcel in) {
        super(in);
        // The cuuid is read after the superclass fields because parcels are read in the order they
        // were written.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public String getUrl() {
        return url;
    }
}
