/*
 * Carries a group notification whose JSON text holds a group object and a user object. The byte[]
 * constructor decodes received bytes with a charset named at run time. It parses each nested
 * object when present, the user one through parseUserJsonObj with false, and reads the cuuid
 * through the base class. buildJson adds only the group object to what the base class builds, and
 * encode serializes that result. The Parcel constructor reads _cuuid_ after the base class's part.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionRewardBoxReceiveMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG;

    // obfuscated strings are XOR-decoded in place with a repeating mask
    static {
        byte[] tagBytes = {};
        byte[] tagMask = {121, 18};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public LegionRewardBoxReceiveMsgContent(Parcel data){
        super(data);
        // Parcel reads are sequential, so _cuuid_ is taken from the position right after what
        // super(data) read.
        _cuuid_ = ParcelUtils.readFromParcel(data);
    }

    public LegionRewardBoxReceiveMsgContent(byte[] data){
        super(data);
        String jsonStr = null;

        try {
            byte[] keyBytes = {};
            byte[] keyMask = {67, 77};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // If the charset named by keyBytes is unsupported, the catch only logs and jsonStr
            // stays null.
            jsonStr = new String(data, new String(keyBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            byte[] keyBytes = {};
            byte[] keyMask = {106, 7};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            JSONObject grouop = jsonObj.optJSONObject(new String(keyBytes, StandardCharsets.UTF_8));
            // Skipped when the key is absent or not an object, without stopping the user and cuuid
            // steps.
            if(grouop != null){
                parseGroupJsonObj(grouop);
            }
            byte[] nextKeyBytes = {};
            byte[] nextKeyMask = {75, 108};
            for (int i = 0, k = 0; i < nextKeyBytes.length; i++, k++) {
                if (k >= nextKeyMask.length) {
                    k = 0;
                }
                nextKeyBytes[i] ^= nextKeyMask[k];
            }
            JSONObject user = jsonObj.optJSONObject(new String(nextKeyBytes, StandardCharsets.UTF_8));
            // Checked independently of the group object, so either one can be present without the
            // other.
            if(user != null){
                parseUserJsonObj(user , false);
            }
            // Read after both nested objects, so a JSONException from either parser skips it.
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            // Parsing stops here; anything parsed before the failure is kept.
            byte[] keyBytes = {};
            byte[] keyMask = {-73, -31};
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
        // Only the group object is added on top of the base JSON; a JSONException returns null.
        JSONObject json = super.buildJson();
        try {
            byte[] keyBytes = {};
            byte[] keyMask = {58, 111};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            json.put(new String(keyBytes, StandardCharsets.UTF_8), buildGroupJsonObj());
        } catch (JSONException e) {
            byte[] keyBytes = {};
            byte[] keyMask = {64, -97};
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
        // A null from buildJson makes encode return null too.
        JSONObject jsonObj = buildJson();
        if(jsonObj == null)
            return null;
        try {
            String jsonText = jsonObj.toString();
            byte[] keyBytes = {};
            byte[] keyMask = {79, 127};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // Uses a charset named at run time, matching the byte[] constructor.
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
        // Fixed code, distinct from the 108, 114 and 117 of the sibling classes.
        return 118;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);
    }
}
