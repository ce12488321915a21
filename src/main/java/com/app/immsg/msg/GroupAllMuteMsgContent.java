/*
 * Represents a group notification that switches mute for all members on or off, with a mute type
 * and a duration. It can be built from raw bytes, which are decoded into a JSON string and parsed
 * into user, operating user, group, duration, type and a client id through superclass helpers. It
 * can also be restored from a Parcel. encode runs the reverse path through buildJson, serialising
 * the JSON and turning it into bytes with a computed charset name. isMyself and isOwner compare
 * parsed ids with the current session token.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.UserManager;

import groups.GroupCryptoTables;

public class GroupAllMuteMsgContent extends BaseNotificationMsgContent {
    public static final String MESSAGE_TAG;
    /**
     * Values for muteType: 1 mutes and 2 cancels the mute.
     */
    public static int MUTE_TYPE_CANCEL_MUTE = 2;
    public static int MUTE_TYPE_MUTE = 1;
    public long muteDuration;
    public int muteType;

    static {
        byte[] encryptedBytes = new byte[0];
        byte[] keyBytes = new byte[]{41, -70};
        int encryptedLength = encryptedBytes.length;
        int keyLength = keyBytes.length;
        int keyIndex = 0;
        for (int i = 0; i < encryptedLength; i++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
            keyIndex++;
        }
        MESSAGE_TAG = new String(encryptedBytes, StandardCharsets.UTF_8);
    }

    /**
     * data is handed to the superclass first and then decoded again here to read this message's
     * fields.
     */
    public GroupAllMuteMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            // The charset name used to decode data comes from the repeating-key XOR pass: byte i
            // is XORed with key byte i mod 2, then read as UTF-8.
            byte[] encryptedBytes = new byte[0];
            byte[] keyBytes = new byte[]{-17, -31};
            int encryptedLength = encryptedBytes.length;
            int keyLength = keyBytes.length;
            int keyIndex = 0;
            for (int i = 0; i < encryptedLength; i++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                keyIndex++;
            }
            // If the charset name is unsupported, the exception is printed and jsonStr stays null
            // going into the parse below.
            jsonStr = new String(data, new String(encryptedBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The same helper reads both user records. The boolean tells parseUserJsonObj which
            // record it is filling, and this mirrors the false/true flags passed to
            // buildUserJsonObj in buildJson.
            JSONObject userJsonObj = jsonObject.optJSONObject(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[]{-127, -2}));
            if (userJsonObj != null) {
                parseUserJsonObj(userJsonObj, false);
            }
            JSONObject operationUserObj = jsonObject.optJSONObject(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[0]));
            if (operationUserObj != null) {
                parseUserJsonObj(operationUserObj, true);
            }
            JSONObject groupJsonObj = jsonObject.optJSONObject(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[0]));
            if (groupJsonObj != null) {
                parseGroupJsonObj(groupJsonObj);
            }
            // optLong and optInt default to 0 for missing keys, so an absent type matches neither
            // MUTE_TYPE_MUTE nor MUTE_TYPE_CANCEL_MUTE.
            this.muteDuration = jsonObject.optLong(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[0]));
            this.muteType = jsonObject.optInt(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[0]));
            // The client id is read through the superclass after the message-specific fields.
            super.getCUUIDFromJson(jsonObject);
        } catch (JSONException e2) {
            byte[] encryptedBytes = new byte[0];
            byte[] keyBytes = new byte[]{101, -38};
            int encryptedLength = encryptedBytes.length;
            int keyLength = keyBytes.length;
            int keyIndex = 0;
            for (int i = 0; i < encryptedLength; i++) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                keyIndex++;
            }
            new String(encryptedBytes, StandardCharsets.UTF_8);
            e2.getMessage();
        }
    }

    /**
     * Parcel reads are positional: after the superclass reads its part, the duration and then the
     * client id must come in the order they were written.
     */
    public GroupAllMuteMsgContent(Parcel in) {
        super(in);
        this.muteDuration = ParcelUtils.readLongFromParcel(in);
        this._cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        // encode returns null when buildJson returns null or when the charset name is unsupported.
        JSONObject jsonObject = buildJson();
        if (jsonObject != null) {
            try {
                String jsonStr = jsonObject.toString();
                byte[] encryptedBytes = new byte[0];
                byte[] keyBytes = new byte[]{42, -107};
                int encryptedLength = encryptedBytes.length;
                int keyLength = keyBytes.length;
                int keyIndex = 0;
                for (int i = 0; i < encryptedLength; i++) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                    keyIndex++;
                }
                return jsonStr.getBytes(new String(encryptedBytes, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public JSONObject buildJson() {
        // Starts from the superclass JSON and adds both user objects and the client id; a null
        // base passes through as null.
        JSONObject jsonObject = super.buildJson();
        if (jsonObject != null) {
            try {
                jsonObject.put(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[]{99, 74}), buildUserJsonObj(false));
                jsonObject.put(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[0]), buildUserJsonObj(true));
                // Concatenating with an empty literal stores the id as a string, so a null id
                // becomes the text "null".
                jsonObject.put(GroupCryptoTables.groupTable.decode(new byte[]{}, new byte[0]), this._cuuid_ + "");
                return jsonObject;
            } catch (JSONException e) {
                byte[] encryptedBytes = new byte[0];
                byte[] keyBytes = new byte[]{-54, -64};
                int encryptedLength = encryptedBytes.length;
                int keyLength = keyBytes.length;
                int keyIndex = 0;
                for (int i = 0; i < encryptedLength; i++) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[keyIndex]);
                    keyIndex++;
                }
                new String(encryptedBytes, StandardCharsets.UTF_8);
                e.getMessage();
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
        // Fixed numeric type code for this message class.
        return 121;
    }

    /**
     * TextUtils.equals is null-safe, so it returns true when both uid and the token are null.
     */
    public boolean isMyself() {
        return TextUtils.equals(this.uid, UserManager.instance.getToken());
    }

    /**
     * Makes the same null-safe comparison against operateUid.
     */
    public boolean isOwner() {
        return TextUtils.equals(this.operateUid, UserManager.instance.getToken());
    }
}
