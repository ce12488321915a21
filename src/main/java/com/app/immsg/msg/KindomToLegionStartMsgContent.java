/*
 * Builds, reads and writes a group notification whose content type code is 110. The byte
 * constructor decodes the payload with a charset name built at run time, parses it as JSON, and
 * fills the group data, the optional user data and the cuuid. buildJson writes the group and user
 * objects back on top of the superclass JSON, and encode serializes that result. The tag, the
 * charset name and each key are recovered by XOR-ing a byte array against a two-byte mask that
 * repeats.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class KindomToLegionStartMsgContent extends BaseNotificationMsgContent {

    /**
     * Set once in the static block and returned by getMessageTag; since it is final, no other code
     * path may assign it.
     */
    public static final String MESSAGE_TAG;

    static {
        byte[] tagBytes = {-87, -85, -72, -31, -81, -87, -72, -75, -82, -94, -91, -76, -66, -66, -69, -81, -87, -87, -68};
        byte[] tagMask = {-56, -37};
        // k resets to 0 whenever it reaches the mask length, so the 19 bytes alternate between
        // mask[0] and mask[1], and index 18 uses mask[0]. Each byte is XOR-ed in place before the
        // array is read as UTF-8.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * After super(data) the payload is parsed again here. All exceptions are caught inside, so a
     * malformed payload still yields an object with whatever fields were set before the failure.
     */
    public KindomToLegionStartMsgContent(byte [] data){
        super(data);

        String jsonStr = null;

        try {
            byte[] charsetBytes = {-21, -43, -8, -84, -122};
            byte[] charsetMask = {-66, -127};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetMask.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetMask[k];
            }
            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            // If the charset is not supported, the exception is printed and jsonStr keeps its null
            // value for the parse below.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] groupBytes = {91, -60, 76};
            byte[] groupMask = {60, -74};
            for (int i = 0, k = 0; i < groupBytes.length; i++, k++) {
                if (k >= groupMask.length) {
                    k = 0;
                }
                groupBytes[i] ^= groupMask[k];
            }
            // Called whether or not the group key exists, because optJSONObject returns null
            // instead of throwing when the key is absent.
            parseGroupJsonObj(jsonObject.optJSONObject(new String(groupBytes, StandardCharsets.UTF_8)));

            byte[] userBytes = {35, -52, 34, -34, 62};
            byte[] userMask = {76, -69};
            for (int i = 0, k = 0; i < userBytes.length; i++, k++) {
                if (k >= userMask.length) {
                    k = 0;
                }
                userBytes[i] ^= userMask[k];
            }
            JSONObject userJsonObj = jsonObject.optJSONObject(new String(userBytes, StandardCharsets.UTF_8));
            // The user object is optional: a missing or non-object value skips parseUserJsonObj
            // entirely.
            if (userJsonObj != null) {
                parseUserJsonObj(userJsonObj, false);
            }
            // Reads the cuuid from the top-level object, and only when none of the steps above
            // threw.
            getCUUIDFromJson(jsonObject);

        } catch (JSONException e) {
            // Any JSONException above stops the remaining steps, and the constructor returns
            // without rethrowing.
            byte[] errorBytes = {-66, 28, -69, 1, -79, 55, -105, 42, -124, 59, -99, 32, -102};
            byte[] errorMask = {-12, 79};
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
        // The superclass JSON is extended in place. The group and user keys must match the ones
        // the byte constructor reads, so that a round trip restores the same fields.
        JSONObject jsonObject = super.buildJson();
        try {
            byte[] groupBytes = {-109, 107, -124};
            byte[] groupMask = {-12, 25};
            for (int i = 0, k = 0; i < groupBytes.length; i++, k++) {
                if (k >= groupMask.length) {
                    k = 0;
                }
                groupBytes[i] ^= groupMask[k];
            }
            jsonObject.put(new String(groupBytes, StandardCharsets.UTF_8), buildGroupJsonObj());

            byte[] userBytes = {-22, -93, -21, -65, -5, -66};
            byte[] userMask = {-98, -52};
            for (int i = 0, k = 0; i < userBytes.length; i++, k++) {
                if (k >= userMask.length) {
                    k = 0;
                }
                userBytes[i] ^= userMask[k];
            }
            // The false argument here matches the flag used in parseUserJsonObj when decoding.
            jsonObject.put(new String(userBytes, StandardCharsets.UTF_8), buildUserJsonObj(false));

            return jsonObject;

        } catch (JSONException e) {
            byte[] errorBytes = {119, -10, 114, -21, 120, -35, 94, -64, 77, -47, 84, -54, 83};
            byte[] errorMask = {61, -91};
            for (int i = 0, k = 0; i < errorBytes.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorBytes[i] ^= errorMask[k];
            }
            new String(errorBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // Reached only after a JSONException, and it makes encode return null too.
        return null;
    }

    @Override
    public byte[] encode() {
        // A null JSON result skips encoding entirely, and the method returns null.
        JSONObject jsonObj = buildJson();

        if (null != jsonObj) {
            try {
                String jsonStr = jsonObj.toString();
                byte[] charsetBytes = {-103, 61, -118, 68, -12};
                byte[] charsetMask = {-52, 105};
                for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                    if (k >= charsetMask.length) {
                        k = 0;
                    }
                    charsetBytes[i] ^= charsetMask[k];
                }
                // Uses a charset name built the same way as the decoding side; the two must agree
                // for bytes to parse back.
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
        // The type code for this content; the sibling classes use 112, 113 and 119.
        return 110;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Only delegates to the superclass and adds nothing of its own.
        super.onReceiveGroupNotification(message);
    }

    public KindomToLegionStartMsgContent(Parcel in) {
        super(in);
        // The superclass reads its parcel fields first and the cuuid is read afterwards. Parcel
        // reads follow write order, so the writer must put the cuuid last.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

}
