/*
 * Message content holding four user fields (vid, uid, avatar, invisible) plus the common data that
 * BaseContent reads and writes. It travels as JSON bytes: the byte constructor reads each field
 * under a key produced by CryptoTables.xorCodec and then calls readCommonDataFromJson, while
 * encode writes the same fields and then calls writeCommonDataToJson. The Parcel constructor reads
 * the four fields and then the common data, in a fixed order that the parcel contents must match.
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
import app.text.TextBuilder;
import app.util.CryptoTables;

public class GuardStarMsgContent extends BaseContent {

    /**
     * Built once when the class loads and returned by getMessageTag to tag this content type.
     */
    public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{-112, -2});

    /**
     * The three strings start out empty rather than null, so a field that a failed decode never
     * reaches still reads as an empty string.
     */
    private String vid = "";//用户的ID
    private String uid = "";
    private String avatar ="";//头像
    /**
     * Defaults to 0 when it is not decoded.
     */
    private int invisible;


    public GuardStarMsgContent(Parcel in) {
        this.setVid(ParcelUtils.readFromParcel(in));
        this.setUid(ParcelUtils.readFromParcel(in));
        this.setAvatar(ParcelUtils.readFromParcel(in));
        this.setInvisible(ParcelUtils.readIntFromParcel(in));

        // Common data comes after the four fields, so it must also come last in the parcel.
        readCommonDataFromParcel(in);
    }

    public GuardStarMsgContent(byte[] data) {

        String jsonStr;

        try {
            jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{-101, -78}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }

        JSONObject jsonObj = null;

        try {
            // A JSONException at any key stops the reads: earlier fields keep their decoded
            // values, later ones keep their defaults, and readCommonDataFromJson is skipped.
            jsonObj = new JSONObject(jsonStr);
            // Every key is produced through this shared codec, and encode uses the same codec for
            // its keys.
            XorCodec codec = CryptoTables.xorCodec;
            this.setVid(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{108, -71})));
            this.setUid(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{})));
            this.setAvatar(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{})));
            // getInt is used here because invisible is stored as a number; the other three fields
            // are read as strings.
            this.setInvisible(jsonObj.getInt(codec.decode(new byte[]{}, new byte[]{})));

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public byte[] encode() {

        // A new object is built on every call, so encode has no side effects on this instance.
        JSONObject jsonObj = new JSONObject();

        try {
            XorCodec codec = CryptoTables.xorCodec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{113, 93}), this.vid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), this.uid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), this.avatar);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), this.invisible);

            // Common data is added after the four fields, the same order the byte constructor
            // reads it back.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the failure is swallowed and the partial object is encoded
            decodeString(new byte[]{}, new byte[]{7, -102});
            e.getMessage();
        }

        try {
            // Only a charset failure here makes encode return null.
            return jsonObj.toString().getBytes(decodeString(new byte[]{}, new byte[]{63, 13}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public double probabilityOfShow(int codeLevel) {
        // The float literal widens to the double 1.0; the level argument is ignored.
        return 1.0f;
    }

    @Override
    public double probabilityOfSend(int codeSec) {
        // The code argument is ignored and the result is always 1.0.
        return 1.0f;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public String toString() {
        // Only vid, uid and avatar go into the text; avatar is passed along with the closing quote
        // and brace to TextBuilder.appendAndBuild, and invisible is never shown.
        XorCodec codec = CryptoTables.xorCodec;
        return TextBuilder.appendAndBuild(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(vid).append('\'').
                append(codec.decode(new byte[]{}, new byte[]{})).append(uid).append('\'').
                append(codec.decode(new byte[]{}, new byte[]{})),
                avatar, '\'', '}');
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    // XORs the data with the repeating key in place and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        // The key index resets at the key's end, so the key repeats across longer data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
