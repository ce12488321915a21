/*
 * Defines an instant-message content that carries a sender's logo, name and uid, a second user's
 * uid and name, and an integer type. It moves these between three forms: an Android Parcel, read
 * field by field in a fixed order; a JSON object encoded to bytes by encode and decoded by the
 * byte-array constructor; and plain values set through the constructors and setters. Common fields
 * owned by BaseContent always travel after this class's own fields, through
 * readCommonDataFromParcel, readCommonDataFromJson and writeCommonDataToJson. Two overrides also
 * give a send probability that scales with member count and a show probability that is always 1.0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class FollowActressServerMsgContent extends BaseContent {
    /**
     * Computed once when the class loads, and returned unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{41, 13});

    /**
     * Parcel fields are positional, so these reads must keep this exact order and these types, or
     * every later field is read from the wrong slot.
     */
    public FollowActressServerMsgContent(Parcel parcel) {
        setLogo(ParcelUtils.readFromParcel(parcel));
        setName(ParcelUtils.readFromParcel(parcel));
        setUid(ParcelUtils.readFromParcel(parcel));
        setFuid(ParcelUtils.readFromParcel(parcel));
        setFName(ParcelUtils.readFromParcel(parcel));
        setType(ParcelUtils.readIntFromParcel(parcel));
        // The BaseContent common data sits after all six fields of this class, so it has to be
        // read last.
        readCommonDataFromParcel(parcel);
    }

    /**
     * Field initializers run before this body, so these assignments replace the "" defaults; type
     * is left at 0.
     */
    public FollowActressServerMsgContent(String myname, String logo, String uid, String fuid, String fname) {
        this.sMyName = myname;
        this.sLogo = logo;
        this.sUid = uid;
        this.fName = fname;
        this.fUid = fuid;
    }

    private String sLogo = "";
    private String sMyName = "";
    private String sUid  = "";
    /**
     * Unlike the three fields above, these start as null until a constructor or setter assigns
     * them.
     */
    private String fName;
    private String fUid;
    private int type;

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Key bytes are reused cyclically: data {5, 6, 7} with key {1, 2} XORs with 1, 2, 1 to
        // give {4, 4, 6}, and the caller's array is changed in place.
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public int getType() {
        return type;
    }

    public String getFName() {
        return fName;
    }

    public String getFuid() {
        return fUid;
    }

    public String getLogo() {
        return sLogo;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getName() {
        return sMyName;
    }

    public String getUid() {
        return sUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setFuid(String fuid) {
        this.fUid = fuid;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public FollowActressServerMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // The charset name is itself decoded at run time; if it is rejected, jsonStr stays
            // null and is still passed on to the JSON parser.
            jsonStr = new String(data, xorDecode(new byte[]{}, new byte[]{118, 28}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // optString gives "" and optInt gives 0 for a missing key, so absent fields become
            // empty or zero rather than failing.
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            setLogo(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{111, 0})));
            setName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setFuid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setFName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setType(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // the error message is built but not logged
            xorDecode(new byte[]{}, new byte[]{54, -52});
            // Setters run in order, so on a parse error the fields set before the failure keep
            // their parsed values and the rest keep their earlier values.
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Keys written here have to match, one for one, the keys read in the byte-array
        // constructor so that encoded data decodes back into the same fields.
        JSONObject jsonObj = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{-95, 84}), sLogo);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sMyName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), fUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), fName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), type);

            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the error message is built but not logged
            xorDecode(new byte[]{}, new byte[]{-62, -77});
            e.getMessage();
        }

        try {
            // The JSON is serialized even if a put failed above; the method returns null only when
            // the charset is rejected.
            return jsonObj.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-20, 95}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int member_count) {
        // Zero or negative counts give 1.0; otherwise 0.0001 per member, quartered below 10000:
        // 4000 gives 0.1, 9999 gives 0.249975, 10000 gives 1.0 and 20000 gives 2.0.
        double ret = 1.0;
        if (member_count > 0) {
            ret = 0.0001 * member_count;
            if (member_count < 10000) {
                ret /= 4.0;
            }
        }

        return ret;
    }

    @Override
    public double probabilityOfShow(int member_count) {
        // The member count is ignored and every call returns 1.0.
        double ret = 1.0f;
        return ret;
    }
}
