/*
 * Carries a group mute or unmute notification. The byte constructor reads the nested user, target
 * user and group objects, each only if present, through the parent's parsers, then the mute
 * duration, type and scope. buildJson and encode turn the content back into JSON bytes. isMyself
 * and isOwner compare the parsed ids with the signed-in user's token.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import app.session.UserManager;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.Strings;

public class GroupMuteMsgContent extends BaseNotificationMsgContent {
    public long muteDuration;// 禁言时间
    public int muteType;// 1-禁言，2-解除禁言
    public int silenceScope;
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] tag = {};
        byte[] key = {82, -55};
        int length = tag.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tag[i] ^= key[k];
            i++;
            k++;
        }
        MESSAGE_TAG = new String(tag, StandardCharsets.UTF_8);
    }

    /**
     * Converts the payload to a string using a charset name rebuilt by XOR with a repeating
     * two-byte key, then parses it.
     */
    public GroupMuteMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {-17, 39};
            int length = charsetName.length;
            int keyLength = charsetKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
                i++;
                k++;
            }
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject root = new JSONObject(jsonStr);
            Strings decoder = Logger2.decoder;
            JSONObject userJS = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{-122, 74}));
            if (null != userJS) {
                // The boolean selects which set of parent fields parseUserJsonObj fills: false for
                // this first object, true for the target object below.
                parseUserJsonObj(userJS, false);
            }
            JSONObject targetUserJS = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // If the target object is absent, the target fields keep whatever the parent
            // constructor left there.
            if (null != targetUserJS) {
                parseUserJsonObj(targetUserJS, true);
            }
            JSONObject groupJS = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (null != groupJS) {
                parseGroupJsonObj(groupJS);
            }
            // Missing keys read as 0: for example an absent duration gives muteDuration 0, and an
            // absent type gives a muteType that matches neither constant.
            muteDuration = root.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            muteType = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            silenceScope = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));

            // A JSONException stops parsing at the failing call; fields assigned earlier keep
            // their values.
            super.getCUUIDFromJson(root);
        } catch (JSONException e) {
            byte[] logTag = {};
            byte[] logKey = {26, -95};
            int length = logTag.length;
            int keyLength = logKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                logTag[i] ^= logKey[k];
                i++;
                k++;
            }
            new String(logTag, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Adds two user objects, built with false then true, and the client id as text to the parent's
     * JSON. A null parent result is returned unchanged, and a JSONException turns the result into
     * null.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject root = super.buildJson();
        if (null != root) {
            try {
                Strings decoder = Logger2.decoder;
                root.put(decoder.decode(new byte[]{}, new byte[]{-65, -126}), buildUserJsonObj(false));
                root.put(decoder.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(true));
                root.put(decoder.decode(new byte[]{}, new byte[]{}), "" + _cuuid_);

            } catch (JSONException e) {
                byte[] logTag = {};
                byte[] logKey = {0, 37};
                int length = logTag.length;
                int keyLength = logKey.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    logTag[i] ^= logKey[k];
                    i++;
                    k++;
                }
                new String(logTag, StandardCharsets.UTF_8);
                e.getMessage();
                root = null;
            }
        }

        return root;
    }

    /**
     * Returns null when buildJson returns null or the XOR-rebuilt charset name is unsupported;
     * otherwise returns the JSON text as bytes.
     */
    @Override
    public byte[] encode() {
        byte[] data = null;
        JSONObject root = buildJson();
        if (null != root) {
            try {
                byte[] charsetName = {};
                byte[] charsetKey = {124, -93};
                int length = charsetName.length;
                int keyLength = charsetKey.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    charsetName[i] ^= charsetKey[k];
                    i++;
                    k++;
                }
                data = root.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * TextUtils.equals treats two nulls as equal and one null as unequal, so a null uid with a
     * null token counts as the current user.
     */
    public boolean isMyself() {
        return TextUtils.equals(uid, UserManager.instance.getToken());
    }

    /**
     * Compares operateUid, not uid, with the same token.
     */
    public boolean isOwner() {
        return TextUtils.equals(operateUid, UserManager.instance.getToken());
    }

    @Override
    public int getType() {
        return 14;
    }


    /**
     * Values for muteType; they are static but not final, so other code can reassign them.
     */
    public static int MUTE_TYPE_MUTE = 1, MUTE_TYPE_CANCEL_MUTE = 2;

    /**
     * After the parent's fields, only the duration and client id are read, in that order, which
     * must match how they were written. muteType and silenceScope stay 0 after unparcelling.
     */
    public GroupMuteMsgContent(Parcel in) {
        super(in);
        muteDuration = ParcelUtils.readLongFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }
}
