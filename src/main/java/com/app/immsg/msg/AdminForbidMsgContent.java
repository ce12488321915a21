/*
 * Carries a chat message built from two uid/name pairs (admin and forbid), a vid string and two
 * integer codes, type and role. It converts them between fields, JSON bytes and an Android Parcel.
 * The byte-array constructor and encode mirror each other: both use the same seven keys from
 * CryptoTables.tableI, then pass the JSON object to the BaseContent helpers readCommonDataFromJson
 * or writeCommonDataToJson. The Parcel constructor reads the same seven values in a fixed order
 * before the common data. The tag is computed once in the static initializer and shared by every
 * instance.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class AdminForbidMsgContent extends BaseContent{
    /**
     * Assigned exactly once, by the static block below; every instance returns this same value
     * from getMessageTag.
     */
    public static final String MESSAGE_TAG;
    private String adminUid ="";//操作人
    private String adminName ="";//操作人信息名称
    private String forbidUid ="";
    private String forbidName ="";
    private String vid ="";
    private int type;
    private int role;

    static {
        // XOR-decode the obfuscated message tag
        byte[] encoded = {};
        // The loop XORs each byte of encoded in place with key[pos % key.length], resetting the
        // key index to 0 when it reaches the key length. With this two-byte key, bytes 0, 2 and 4
        // use key[0] and bytes 1, 3 and 5 use key[1]. The result is then read as UTF-8.
        byte[] key = {-115, 45};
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
     * Stores the arguments as given with no null checks, so passing null replaces the empty-string
     * default of that field.
     */
    public AdminForbidMsgContent(String adminUid, String adminName, String forbidUid, String forbidName, String vid, int type, int role ) {
        this.adminUid = adminUid;
        this.adminName = adminName;
        this.forbidUid = forbidUid;
        this.forbidName = forbidName;
        this.vid = vid;
        this.type = type;
        this.role = role;
    }

    /**
     * Builds the message from received bytes in two steps: it turns them into text with a charset
     * name built at runtime, then reads the fields from that text as JSON.
     */
    public AdminForbidMsgContent(byte[] data) {
        String jsonStr = null;

        try{
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {34, -34};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int keyPos = 0;
            int pos = 0;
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
            // If the runtime-built charset name is not supported, the exception is printed and
            // jsonStr stays null.
            jsonStr = new String(data, charsetName);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        try {

            // If jsonStr is not valid JSON, the constructor throws JSONException before any field
            // is set, so every field keeps its initializer value.
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString and optInt do not throw for a missing key. A missing string becomes an
            // empty string and a missing int becomes 0, so a partial payload still fills every
            // field.
            this.setAdminUid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{18, -44})));
            this.setAdminName(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setForbidUid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setForbidName(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setVid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setType(jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            this.setRole(jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));

            // Runs after the seven fields, so BaseContent's shared fields are read from the same
            // JSON object.
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            // decoded log text, left unused
            byte[] encoded = {};
            // The exception is swallowed, so construction never fails on a malformed payload.
            byte[] key = {25, -18};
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
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-1, -71}), adminUid);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), adminName);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), forbidUid);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), forbidName);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), vid);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), type);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), role);

            // Called last so BaseContent's shared fields go into the same object as the fields
            // above. A JSONException from an earlier put skips this call, and the partly filled
            // object is still encoded below.
            writeCommonDataToJson(jsonObject);

        } catch (JSONException e) {
            // decoded log text, left unused
            byte[] encoded = {};
            byte[] key = {70, 71};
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
        String jsonStr = jsonObject.toString();

        try {
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {126, -13};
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
            // Returns here on success. If the charset name is unsupported, the exception is
            // printed and control falls through to return null.
            return jsonStr.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfSend(int chattingType) {

        // Fixed at 1.0 for every chatting type, unlike AnchorAssistanceTaskMsgContent, which
        // returns 0.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int chattingType) {

        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Parcel reads are positional: adminUid, adminName, forbidUid, forbidName and vid as strings,
     * then type and role as ints, then the common data. Whatever writes the parcel must use
     * exactly this order, or values land in the wrong fields.
     */
    public AdminForbidMsgContent(Parcel in) {
        setAdminUid(ParcelUtils.readFromParcel(in));
        setAdminName(ParcelUtils.readFromParcel(in));
        setForbidUid(ParcelUtils.readFromParcel(in));
        setForbidName(ParcelUtils.readFromParcel(in));
        setVid(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setRole(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public String getForbidName() {
        return forbidName;
    }

    public String getForbidUid() {
        return forbidUid;
    }

    public int getRole() {
        return role;
    }

    public int getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public void setForbidName(String forbidName) {
        this.forbidName = forbidName;
    }

    public void setForbidUid(String forbidUid) {
        this.forbidUid = forbidUid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

}
