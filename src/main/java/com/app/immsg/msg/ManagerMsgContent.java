/*
 * Carries a chat message about a host and an admin, holding their ids and names, a video id, an
 * integer type and a super flag, and converts it to and from a JSON byte payload and an Android
 * Parcel. The byte-array constructor turns the payload into text using a charset name built at
 * runtime, parses it, fills the fields through the setters, and then lets BaseContent read its
 * shared keys. encode goes the other way: it writes the fields, then the shared data, and returns
 * the JSON text as bytes. The Parcel constructor reads by position, so whatever wrote the parcel
 * must have used the same order.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageTagged;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerMsgContent extends BaseContent implements CmMessageTagged {

    /**
     * The String fields start as empty strings, so an instance has null names or ids only if a
     * setter or a parcel read stores null.
     */
    private String hostUid = "";
    private String hostName = "";
    private String adminUid = "";
    private String adminName = "";
    private String videoId = "";
    private int type;
    /**
     * Kept as an int flag. The boolean constructor stores 1 or 0, while setIsSuper and the JSON
     * and parcel paths store whatever integer arrives.
     */
    private int isSuper;

    /**
     * Sending-side constructor. isSuper true becomes 1 and false becomes 0, so getIsSuper returns
     * the same boolean that was passed in.
     */
    public ManagerMsgContent(String hostUid, String hostName, String adminUid, String adminName, String videoId,boolean isSuper,int type) {
        this.hostUid = hostUid;
        this.hostName = hostName;
        this.adminUid = adminUid;
        this.adminName = adminName;
        this.videoId = videoId;
        this.type = type;
        this.isSuper = isSuper ? 1 : 0;
    }

    /**
     * It is final and assigned only in the static block below, so the tag is computed once when
     * the class is initialised and every instance shares it.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the obfuscated tag with a repeating key
        byte[] encoded = {};
        byte[] key = {-19, 29};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The key index wraps before each XOR, so byte i is combined with key[i % keyLength].
            // With this two-byte key, bytes 0, 2 and 4 use key[0], and bytes 1, 3 and 5 use
            // key[1].
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    public ManagerMsgContent(byte[] data) {
        String jsonStr;
        try {
            byte[] encoded = {};
            byte[] key = {33, -49};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            // The charset is looked up by the name produced above. An unknown name throws
            // UnsupportedEncodingException, which is caught below and leaves jsonStr null.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            // A JSONException from parsing jumps straight to the catch, so none of the setters
            // below run and every field keeps its initial value.
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;

            // Each key name comes from codec.decode on a pair of byte arrays. optString yields an
            // empty string for an absent key, so a missing key stores "" rather than throwing.
            setHostUid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{-44, 32})));
            setHostName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setAdminUid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setAdminName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setVideoId(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            // optInt yields 0 when the key is absent or its value cannot be read as a number, so a
            // message without these keys has type 0 and is not super.
            setType(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setIsSuper(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));

            // Runs after this class's own keys, so BaseContent reads its shared keys from the same
            // parsed object.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {49, 35};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    /**
     * Puts each field under a key name from codec.decode, adds the shared base data, and
     * serialises the object. If a JSONException interrupts the puts, whatever was added before it
     * is still serialised.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{42, 3}),hostUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),hostName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),adminUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),adminName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),videoId);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),type);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),isSuper);

            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-17, 0};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }

        try {
            String json = jsonObj.toString();
            byte[] encoded = {};
            byte[] key = {-104, -59};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getBytes looks up the charset by the name built in the loop above. If that name is
            // unknown, the catch prints the trace and the method returns null instead of a
            // payload.
            return json.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public double probabilityOfSend(int opportunity) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int occasion) {
        return 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns true only when the stored value is exactly 1. Any other integer, for example 2
     * received through JSON, reports false.
     */
    public boolean getIsSuper() {
        return isSuper == 1;
    }

    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    /**
     * Reads by position: five strings, then type and isSuper as ints, then the base common data.
     * Reading in a different order from the writer would put values in the wrong fields.
     */
    public ManagerMsgContent(Parcel in) {
        setHostUid(ParcelUtils.readFromParcel(in));
        setHostName(ParcelUtils.readFromParcel(in));
        setAdminUid(ParcelUtils.readFromParcel(in));
        setAdminName(ParcelUtils.readFromParcel(in));
        setVideoId(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setIsSuper(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }
}
