/*
 * Carries a group notification with a type value and two counters, curr_exp and task_exp, encoded
 * as JSON text. The byte[] constructor decodes received bytes with a charset named at run time,
 * then parses the group object, the three numbers and the cuuid. buildJson writes the same items
 * onto the base class's JSON, and encode turns that JSON back into bytes. The Parcel constructor
 * reads _cuuid_ right after the base class has read its part, and JSON keys come from
 * Logger2.xorCodec.decode at each use.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.ads.query.Logger2;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionMontheTaskMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG;
    /**
     * Filled with optInt and optLong, so each of these three is 0 when its key is missing or not
     * numeric; buildJson writes them back unchanged.
     */
    public int type;
    public long curr_exp;
    public long task_exp;

    // obfuscated strings are XOR-decoded in place with a repeating mask
    static {
        byte[] tagBytes = {};
        byte[] tagMask = {-63, -115};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public LegionMontheTaskMsgContent(Parcel in){
        super(in);
        // Parcel reads are sequential, so this read takes the value right after whatever super(in)
        // consumed. A parcel holding _cuuid_ at another position would yield a wrong value.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public LegionMontheTaskMsgContent(byte[] data){
        super(data);
        String jsonStr = null;

        try {
            byte[] keyBytes = {};
            byte[] keyMask = {75, 106};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // If the charset named by keyBytes is unsupported, the catch only logs and jsonStr
            // remains null.
            jsonStr = new String(data, new String(keyBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The group object is passed straight to parseGroupJsonObj, so that method receives
            // null when the key is absent.
            parseGroupJsonObj(jsonObj.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{39, -76})));
            type = jsonObj.optInt(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            curr_exp = jsonObj.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            task_exp = jsonObj.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            // The cuuid lookup comes after the fields, so any JSONException raised earlier in this
            // block skips it.
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            // Parsing stops here; fields assigned before the failure are kept.
            byte[] keyBytes = {};
            byte[] keyMask = {73, -48};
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
            // Each put adds one key to the base JSON; a JSONException on any of them gives up the
            // whole result by returning null.
            json.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{43, -35}), buildGroupJsonObj());
            json.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), type);
            json.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), curr_exp);
            json.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), task_exp);
            // Stored as the string form of _cuuid_.
            json.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), _cuuid_ + "");
        } catch (JSONException e) {
            byte[] keyBytes = {};
            byte[] keyMask = {-88, -30};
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
        // Returns null without encoding when buildJson failed.
        JSONObject jsonObj = buildJson();
        if(jsonObj == null)
            return null;
        try {
            String jsonText = jsonObj.toString();
            byte[] keyBytes = {};
            byte[] keyMask = {42, -28};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            // The charset is named at run time, mirroring the byte[] constructor.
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
        // Fixed code, distinct from the 114, 117 and 118 of the three sibling classes.
        return 108;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);
    }
}
