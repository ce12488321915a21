/*
 * Carries a request to join a group: the parent's notification data plus the group, the user, an
 * apply reason and _cuuid_. The parent builds and reads its part first, and this class adds its
 * own keys to the same JSON object. buildJson feeds encode, which turns the object into bytes, and
 * the byte constructor reverses this by parsing the group and user objects and the reason.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import groups.GroupCryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJoinGroupMsgContent extends BaseNotificationMsgContent{
    public static final String MESSAGE_TAG;
    /**
     * Defaults to an empty string, and optString below also yields an empty string when the key is
     * absent.
     */
    public String applyReason = "";
    static {
        // The tag is built by XORing each byte with key[index modulo key length] and reading the
        // result as UTF-8.
        byte[] encoded = {};
        byte[] key =  {-107, -40};
        int encodedLen      = encoded.length;
        int keyLen          = key.length;
        int i               = 0;
        int k               = 0;
        while(i<encodedLen)
        {
            if(k >= keyLen)k=0;
            encoded[i]^=key[k];
            i++;
            k++;
        }
        MESSAGE_TAG=new String(encoded, StandardCharsets.UTF_8);
    }
    public RequestJoinGroupMsgContent(Parcel in) {
        // The parent's fields are read first, then the reason and _cuuid_; this must mirror the
        // write order since Parcel reads are positional.
        super(in);
        applyReason = ParcelUtils.readFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public JSONObject buildJson() {
        // Extends the parent's object rather than starting fresh, so parent keys and these four
        // share one object.
        JSONObject jsonObj =super.buildJson();
        try {
            byte[] encoded = {};
            byte[] key = {-19, -48};
            XorCodec codec = GroupCryptoTables.codec;
            jsonObj.put(codec.decode(encoded, key), buildGroupJsonObj());
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(false));
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), applyReason);
            // Prefixing with an empty string stores _cuuid_ as its string form.
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), ""+_cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {76, -36};
            int encodedLen = encoded.length;
            int keyLen = key.length;
            int i = 0;
            int k = 0;
            while (i < encodedLen) {
                if (k >= keyLen) k = 0;
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
            // Null signals failure here, and encode checks for it before serializing.
            return null;
        }
    }
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        // Returns null when buildJson failed or when the decoded charset name is not supported.
        JSONObject jsonObj =buildJson();
        if(jsonObj!=null) {
            try {
                String s = jsonObj.toString();
                byte[] encoded = {};
                byte[] key = {-50, 77};
                int encodedLen = encoded.length;
                int keyLen = key.length;
                int i = 0;
                int k = 0;
                while (i < encodedLen) {
                    if (k >= keyLen) k = 0;
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                return s.getBytes(new String(encoded, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }

    public RequestJoinGroupMsgContent(byte[] data) {
        // The parent constructor receives the same bytes first; this constructor then decodes them
        // again to read its own keys.
        super(data);
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {90, 26};
            int encodedLen = encoded.length;
            int keyLen = key.length;
            int i = 0;
            int k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            String s = new String(encoded, StandardCharsets.UTF_8);
            jsonStr = new String(data, s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            byte[] encoded = {};
            byte[] key = {-71, -48};
            XorCodec codec = GroupCryptoTables.codec;
            JSONObject grpJsonObj = jsonObj.optJSONObject(codec.decode(encoded, key));
            // Group and user data are applied only when their objects are present, so an absent
            // one leaves that state untouched.
            if(grpJsonObj!=null){
                parseGroupJsonObj(grpJsonObj);
            }
            JSONObject msnJsonObj = jsonObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if(msnJsonObj!=null){
                parseUserJsonObj(msnJsonObj,false);
            }
            applyReason = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {15, -89};
            int encodedLen = encoded.length;
            int keyLen = key.length;
            int i = 0;
            int k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

}
