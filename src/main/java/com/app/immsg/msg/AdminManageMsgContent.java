/*
 * Carries a notification built on BaseNotificationMsgContent, adding a nested group object, two
 * user objects and an integer opinion. Both constructors call the parent first and then read this
 * class's extras. The Parcel constructor reads opinion and _cuuid_; the byte-array constructor
 * re-parses the same payload for the group, the two users, opinion and the cuuid. buildJson starts
 * from the parent's JSON and writes the same keys back, and encode turns that object into bytes.
 * isOwner and isMyself compare inherited ids with UserManager.instance.getToken().
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import app.session.UserManager;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;

/**
 * 主播设置管理员取消消息
 */
public class AdminManageMsgContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG;
    /**
     * Defaults to 0. isAssigned treats only the value 1 as success, so 0 and every other number
     * read as not assigned.
     */
    public int opinion = 0;

    static {
        // XOR-decode the obfuscated message tag
        byte[] encoded = {};
        byte[] key = {62, -110};
        int encodedLength = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < encodedLength) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    /**
     * super(in) must run first so the parent consumes its part of the parcel. opinion and then
     * _cuuid_ are read from what follows, in that order.
     */
    public AdminManageMsgContent(Parcel in) {
        super(in);
        opinion = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    /**
     * The parent constructor has already received data; this body decodes the same bytes again to
     * read the fields only this subclass handles.
     */
    public AdminManageMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;

        try {
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {96, 111};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsstr = new JSONObject(jsonStr);
            // Each nested object is optional: optJSONObject returns null for a missing key, so the
            // matching parse call is skipped and the inherited fields it would fill are left as
            // they were.
            JSONObject group = jsstr.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{-105, -19}));
            if (group!=null){
                parseGroupJsonObj(group);
            }

            JSONObject userObj = jsstr.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (userObj != null) {
                // The same parser handles both user objects; the second argument is false here and
                // true for otherObj below, which is how parseUserJsonObj tells them apart.
                parseUserJsonObj(userObj, false);
            }
            JSONObject otherObj = jsstr.optJSONObject(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (otherObj != null) {
                parseUserJsonObj(otherObj, true);
            }
            // optInt yields 0 when the key is missing, so a payload without it reads as not
            // assigned.
            opinion = jsstr.optInt(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}));
            super.getCUUIDFromJson(jsstr);
        } catch (JSONException e) {
            // decoded log text, left unused
            byte[] encoded = {};
            byte[] key = {83, 5};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // Depends on the parent for the base object. If the parent returns null, this method
        // returns null, and encode then returns null too.
        JSONObject jsobj = super.buildJson();
        if (null != jsobj) {
            try {
                jsobj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{74, 54}),
                        buildGroupJsonObj());
                jsobj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}),
                        buildUserJsonObj(false));
                jsobj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}),
                        buildUserJsonObj(true));

                // opinion is written as a number. The cuuid after it is turned into a string by
                // concatenation, so a null _cuuid_ is written as the text null.
                jsobj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), opinion);

                /** 添加cuuid **/
                jsobj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), "" + _cuuid_);

                // Reached only when every put succeeded. A JSONException falls through to return
                // null, and the partial object is discarded.
                return jsobj;
            } catch (JSONException e) {
                // decoded log text, left unused
                byte[] encoded = {};
                byte[] key = {67, 84};
                int encodedLength = encoded.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < encodedLength) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    encoded[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(encoded, charset);
                e.getMessage();
            }
        }
        return null;
    }

    @Override
    public byte[] encode() {
        // Returns null whenever buildJson does, or when the runtime-built charset name is
        // unsupported.
        JSONObject jsobj = buildJson();

        if (null != jsobj) {
            try {
                String jsonStr = jsobj.toString();
                // XOR-decode the obfuscated charset name
                byte[] encoded = {};
                byte[] key = {-42, 35};
                int encodedLength = encoded.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < encodedLength) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    encoded[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                return jsonStr.getBytes(new String(encoded, charset));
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

    /**
     * 是否设置成功
     */
    public boolean isAssigned(){

        return opinion == 1;
    }

    /**操作人是自己*/
    public boolean isOwner() {
        // TextUtils.equals treats two nulls as equal, so this returns true when operateUid and the
        // token are both null.
        return TextUtils.equals(operateUid,UserManager.instance.getToken());
    }

    /**受影响人自己*/
    public boolean isMyself() {
        // Same comparison as isOwner, but against the inherited uid field.
        return TextUtils.equals(uid,UserManager.instance.getToken());
    }

    @Override
    public int getType() {
        // Returns the constant 0 whatever the message contents.
        return 0;
    }
}
