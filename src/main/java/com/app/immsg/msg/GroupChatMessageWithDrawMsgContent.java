/*
 * Reads a group notification payload about one earlier message and exposes its details through
 * getters. These are the group id, the sid, the message id, the sender name, the message time and
 * type, and the group name and avatar. The byte constructor takes the flat fields with opt
 * getters, reads name and avatar from a nested group object, passes one user object to
 * parseUserJsonObj with false, and finally reads the cuuid. The Parcel constructor restores
 * superclass state and then reads _cuuid_, so the parcel must hold it right after the superclass
 * fields. buildJson adds only the group object on top of the superclass JSON.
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

public class GroupChatMessageWithDrawMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG = decodeXor(new byte[]{}, new byte[]{-63, -85});
    /**
     * The fields sid through msgType are set only by the byte constructor; an instance built from
     * a Parcel keeps the Java defaults (null or 0).
     */
    private String sid;
    private String msgId;
    private String sendName;
    private long msgTime;
    private int msgType;


    public GroupChatMessageWithDrawMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            // If this charset name is rejected, jsonStr stays null and the parse below runs on
            // null.
            jsonStr = new String(data, decodeXor(new byte[]{}, new byte[]{20, 42}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString returns an empty string for a missing key, so gid is not null after this
            // line when parsing reaches it.
            gid = jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{-88, 4}));
            sid = jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            msgId = jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            sendName = jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            // optLong and optInt give 0 for a missing or non-numeric value, so 0 here cannot be
            // told apart from an absent field.
            msgTime = jsonObj.optLong(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            msgType = jsonObj.optInt(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));

            // Only name and avatar are taken from the group object; if it is absent, gname and
            // gavatar keep whatever the superclass set.
            JSONObject jgroup = jsonObj.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (jgroup != null) {
                gname = jgroup.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
                gavatar = jgroup.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            }

            JSONObject juser = jsonObj.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (juser != null) {
                parseUserJsonObj(juser, false);
            }

            // Runs after all other reads, so a JSONException above also skips the cuuid.
            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            // The error text and message are both discarded, so a bad payload fails silently with
            // fields filled only up to the failing call.
            String err = decodeXor(new byte[]{}, new byte[]{18, -119});
            e.getMessage();
        }
    }

    public GroupChatMessageWithDrawMsgContent(Parcel in) {
        super(in);
        // Must come after super(in) so the read order matches the order in which the fields were
        // written to the parcel.
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public JSONObject buildJson() {

        JSONObject jsonObj = super.buildJson();
        try {
            // The nested group object is rebuilt by the inherited helper; the flat fields parsed
            // in the constructor are not added here.
            jsonObj.put(decodeXor(new byte[]{}, new byte[]{-42, -100}), buildGroupJsonObj());
            return jsonObj;
        } catch (JSONException e) {
            String err = decodeXor(new byte[]{}, new byte[]{9, 52});
            e.getMessage();
        }

        // Reached only when a put threw JSONException.
        return null;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                // Returns null when buildJson failed or the decoded charset name is unsupported.
                return jsonObj.toString().getBytes(decodeXor(new byte[]{}, new byte[]{46, 32}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getType() {
        // Fixed type code for this content, returned unchanged for every instance.
        return 120;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    @Override
    public void onReceiveGroupNotification(Message newMsg) {
        // Adds no behaviour; the notification is handled entirely by the superclass.
        super.onReceiveGroupNotification(newMsg);
    }


    public String getSid() {
        return sid;
    }

    /**
     * Returns the inherited gid, which the byte constructor sets from the top-level JSON.
     */
    public String getGid() {
        return gid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSendName() {
        return sendName;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    // XORs data in place with a repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        int keyIndex = 0;
        // keyIndex wraps to 0 once it reaches key.length, so a two-byte key XORs data bytes 0, 1,
        // 2, 3 with key bytes 0, 1, 0, 1.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
