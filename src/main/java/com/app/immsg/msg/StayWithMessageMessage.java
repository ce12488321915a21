/*
 * Carries seven string fields (uid, anchor id, face, nickname, link and two day counts) for one
 * message and converts them between three forms: a JSON byte payload written by encode and read
 * back by the byte-array constructor, a JSON string read by the string constructor, and a Parcel
 * read field by field. The JSON key names and the charset name are built at run time by
 * Logger2.xorCodec.decode and the local xorString helper. getMessageTag returns the class-wide
 * tag, and the two probability methods gate sending and showing on the pay price.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;

@SuppressLint("ParcelCreator")
public class StayWithMessageMessage extends BaseContent {

    /**
     * Computed once when the class loads; getMessageTag hands back this same instance.
     */
    public static final String MESSAGE_TAG = xorString(new byte[]{}, new byte[]{-102, 6});
    
    private String anchor_face;
    private String anchor_nickname;
    private String link;
    private String recent_days;
    private String anchor_recent_days;
    private String uid;
    private String anchorid;

    public StayWithMessageMessage() {
    }

    /**
     * XORs the data with the repeating key in place and reads the result as UTF-8.
     */
    private static String xorString(byte[] data, byte[] key) {
        // k walks the key and wraps to zero at key.length, so the key repeats: with 5 data bytes
        // and a 2-byte key, k runs 0,1,0,1,0. Each byte is changed in place, so the caller's array
        // holds the result afterwards.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        // Fields are put in the same order the constructors read them, and writeCommonDataToJson
        // then adds the shared fields into this same object; a null field is not stored, since
        // JSONObject.put with a null value removes that key.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{13, 54}), getUid());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), getAnchorid());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), getAnchor_face());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), getAnchor_nickname());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), getLink());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), getRecent_days());
            jsonObj.put(Logger2.xorCodec.decode(new byte[]{}, new byte[]{}), getAnchor_recent_days());
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // A JSON failure does not stop encoding: the object built so far is still serialized
            // below.
            xorString(new byte[]{}, new byte[]{-63, -6});
            e.getMessage();
        }
        try {
            // The charset name comes from xorString; if the platform rejects it, the catch below
            // falls through to return null.
            return jsonObj.toString().getBytes(xorString(new byte[]{}, new byte[]{-86, 4}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int payPrice) {
        // Any positive pay price blocks sending: payPrice 5 gives 0, while 0 or a negative value
        // gives 1.
        if (payPrice > 0) {
            return 0;
        }
        return 1;
    }


    @Override
    public double probabilityOfShow(int payPrice) {
        // Same rule as probabilityOfSend: payPrice 1 gives 0, payPrice 0 gives 1.
        if (payPrice > 0) {
            return 0;
        }
        return 1;
    }

    public String getAnchor_face() {
        return anchor_face;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAnchor_recent_days() {
        return anchor_recent_days;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getRecent_days() {
        return recent_days;
    }

    public String getUid() {
        return uid;
    }

    public void setAnchor_face(String anchor_face) {
        this.anchor_face = anchor_face;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public void setAnchor_recent_days(String anchor_recent_days) {
        this.anchor_recent_days = anchor_recent_days;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRecent_days(String recent_days) {
        this.recent_days = recent_days;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads the seven fields in a fixed order (uid, anchorid, face, nickname, link, recent_days,
     * anchor_recent_days), so whatever wrote the parcel must have written them in that same order.
     */
    public StayWithMessageMessage(Parcel in) {
        setUid(ParcelUtils.readFromParcel(in));
        setAnchorid(ParcelUtils.readFromParcel(in));
        setAnchor_face(ParcelUtils.readFromParcel(in));
        setAnchor_nickname(ParcelUtils.readFromParcel(in));
        setLink(ParcelUtils.readFromParcel(in));
        setRecent_days(ParcelUtils.readFromParcel(in));
        setAnchor_recent_days(ParcelUtils.readFromParcel(in));
    }

    public StayWithMessageMessage(byte[] data) {
        String jsonStr = null;

        try {
            // Decodes the raw bytes with a charset name built by xorString; on failure jsonStr
            // stays null and is passed to the JSONObject constructor as is.
            jsonStr = new String(data, xorString(new byte[]{}, new byte[]{58, -17}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            // optString yields an empty string for a missing key, so fields absent from the
            // payload become empty rather than null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            setUid(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{44, 12})));
            setAnchorid(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setAnchor_face(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setAnchor_nickname(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setLink(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setRecent_days(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setAnchor_recent_days(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // A parse failure only prints the trace; fields already set keep their values and the
            // rest stay null.
            e.printStackTrace();
        }

    }

    /**
     * Parses an already-decoded JSON string in the same field order as the byte-array constructor;
     * a JSONException leaves the remaining fields unset.
     */
    public StayWithMessageMessage(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setUid(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{-9, 15})));
            setAnchorid(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setAnchor_face(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setAnchor_nickname(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setLink(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setRecent_days(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
            setAnchor_recent_days(jsonObj.optString(Logger2.xorCodec.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            xorString(new byte[]{}, new byte[]{16, 36});
            e.getMessage();
        }
    }
}
