/*
 * Builds, reads and writes a group notification whose content type code is 112. The byte
 * constructor decodes the payload into a string and parses it as JSON. It reads a nested group
 * object, an optional nested user object and a cuuid from the top level. buildJson adds the group
 * and user objects on top of the superclass JSON, and encode turns that JSON back into bytes. The
 * tag, the charset name and each JSON key are built at run time by XOR-ing a byte array with a
 * repeating two-byte mask.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class KindomToLegionEndDalyToastMsgContent extends BaseNotificationMsgContent {

    /**
     * Final, so it can only be assigned in the static block below; getMessageTag returns it
     * unchanged.
     */
    public static final String MESSAGE_TAG;
    private String url;

    static {
        byte[] tagBytes = {101, -58, 116, -116, 99, -60, 116, -40, 98, -49, 105, -39, 114, -45, 98, -33, 106, -33, 119, -34,
                106, -39, 112, -33, 103, -45};
        byte[] tagMask = {4, -74};
        // i walks the data while k walks the mask and wraps to 0 at the mask length, so even
        // indices use mask[0] and odd indices use mask[1]. For example, index 2 uses mask[0] again
        // and index 25 uses mask[1]. The XOR happens in place, so the array itself becomes the
        // bytes read as UTF-8.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * The superclass consumes the data first, then this body parses it. Every failure is caught,
     * so construction always completes, and any field set before a failure keeps its value.
     */
    public KindomToLegionEndDalyToastMsgContent(byte [] data){
        super(data);

        // Stays null if the assembled charset name is not supported, and that null is what the
        // JSON parse below receives.
        String jsonStr = null;

        try {
            byte[] charsetBytes = {74, -52, 89, -75, 39};
            byte[] charsetMask = {31, -104};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetMask.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetMask[k];
            }
            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            // An unknown charset name throws UnsupportedEncodingException here; it is printed and
            // parsing continues.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] groupBytes = {14, 42, 25};
            byte[] groupMask = {105, 88};
            for (int i = 0, k = 0; i < groupBytes.length; i++, k++) {
                if (k >= groupMask.length) {
                    k = 0;
                }
                groupBytes[i] ^= groupMask[k];
            }
            // optJSONObject gives null when the key is missing or not an object, and that result
            // is passed on as is, so group parsing is always called.
            parseGroupJsonObj(jsonObject.optJSONObject(new String(groupBytes, StandardCharsets.UTF_8)));

            byte[] userBytes = {-85, -102, -86, -120, -74};
            byte[] userMask = {-60, -19};
            for (int i = 0, k = 0; i < userBytes.length; i++, k++) {
                if (k >= userMask.length) {
                    k = 0;
                }
                userBytes[i] ^= userMask[k];
            }
            JSONObject userJsonObj = jsonObject.optJSONObject(new String(userBytes, StandardCharsets.UTF_8));
            // The user object is parsed only when present, with the same false argument that
            // buildJson passes to buildUserJsonObj.
            if (userJsonObj != null) {
                parseUserJsonObj(userJsonObj, false);
            }
            // The cuuid is read from the top-level object, not from a nested one, and only if no
            // earlier step threw.
            getCUUIDFromJson(jsonObject);

        } catch (JSONException e) {
            // A JSONException from any step above ends parsing here, and nothing is rethrown to
            // the caller.
            byte[] errorBytes = {81, -30, 84, -1, 94, -55, 120, -44, 107, -59, 114, -34, 117};
            byte[] errorMask = {27, -79};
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
        // Starts from the superclass JSON so its fields remain. The keys added here must be the
        // ones the byte constructor reads, or encoded output will not parse back.
        JSONObject jsonObject = super.buildJson();
        try {
            byte[] groupBytes = {11, 20, 28};
            byte[] groupMask = {108, 102};
            for (int i = 0, k = 0; i < groupBytes.length; i++, k++) {
                if (k >= groupMask.length) {
                    k = 0;
                }
                groupBytes[i] ^= groupMask[k];
            }
            jsonObject.put(new String(groupBytes, StandardCharsets.UTF_8), buildGroupJsonObj());

            byte[] userBytes = {-69, -73, -70, -85, -86, -86};
            byte[] userMask = {-49, -40};
            for (int i = 0, k = 0; i < userBytes.length; i++, k++) {
                if (k >= userMask.length) {
                    k = 0;
                }
                userBytes[i] ^= userMask[k];
            }
            jsonObject.put(new String(userBytes, StandardCharsets.UTF_8), buildUserJsonObj(false));

            return jsonObject;

        } catch (JSONException e) {
            byte[] errorBytes = {-75, -75, -80, -88, -70, -98, -100, -125, -113, -110, -106, -119, -111};
            byte[] errorMask = {-1, -26};
            for (int i = 0, k = 0; i < errorBytes.length; i++, k++) {
                if (k >= errorMask.length) {
                    k = 0;
                }
                errorBytes[i] ^= errorMask[k];
            }
            new String(errorBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        return null;
    }

    @Override
    public byte[] encode() {
        // Returns null when buildJson returns null or when the charset name is not supported.
        JSONObject jsonObj = buildJson();

        if (null != jsonObj) {
            try {
                String jsonStr = jsonObj.toString();
                byte[] charsetBytes = {-128, -117, -109, -14, -19};
                byte[] charsetMask = {-43, -33};
                for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                    if (k >= charsetMask.length) {
                        k = 0;
                    }
                    charsetBytes[i] ^= charsetMask[k];
                }
                // The charset used here must match the one the byte constructor decodes with for a
                // round trip to work.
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
        // A constant code that tells this content apart from its siblings, which use 110, 113 and
        // 119.
        return 112;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Adds no behaviour of its own and only forwards to the superclass.
        super.onReceiveGroupNotification(message);
    }

    public KindomToLegionEndDalyToastMsgContent(Parcel in) {
        super(in);
        // Parcel reads are positional, so the superclass fields come first and the cuuid is read
        // last; whatever writes the parcel must use the same order.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public String getUrl() {
        return url;
    }
}
