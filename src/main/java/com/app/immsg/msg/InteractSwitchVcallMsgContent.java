/*
 * Holds the fields of a switch message (vid, roomid, vtype, solutionid, subtype, music_url and
 * music_title) and moves them through three paths. encode writes them as JSON under keys from the
 * shared codec and returns the text's bytes. The byte-array constructor parses that JSON back, and
 * the Parcel constructor reads the fields in a fixed sequence. Each JSON path handles the base
 * class's common data after its own fields. Getters and setters expose every field directly, and
 * toString renders them all on one line.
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

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class InteractSwitchVcallMsgContent extends BaseContent {
    /**
     * Computed once at class load by the XOR loop below and returned by getMessageTag for every
     * instance.
     */
    public static final String MESSAGE_TAG;
    /**
     * When parsed from JSON, vid and roomid default to empty text if absent, and the int fields
     * default to 0 through optInt.
     */
    private String roomid;
    private int solutionid;
    private int subtype;
    private int vtype;
    private String vid;
    private String music_url;
    private String music_title;

    static {
        // XOR-decodes the message tag with a repeating key
        byte[] encoded = {};
        byte[] key = {-104, -57};
        int length = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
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
     * Turns the bytes into text with a charset name produced by the XOR loop; an unsupported
     * charset is swallowed and leaves text null.
     */
    public InteractSwitchVcallMsgContent(byte[] bytes) {
        String text = null;
        try {
            byte[] encoded = {};
            byte[] key = {0, -53};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            text = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(text);
            byte[] encoded = {};
            byte[] key = {-28, -42};
            // The first key comes from the codec using the arrays above, the rest from inline
            // arrays. The read order here mirrors the write order in encode.
            XorCodec codec = CryptoTables.codec;
            this.vid = json.optString(codec.decode(encoded, key), "");
            this.roomid = json.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            // optInt yields 0 for a missing or unparsable value, so absent numbers quietly become
            // 0 rather than raising an error.
            this.vtype = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.solutionid = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.subtype = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // optString without a default still returns empty text for an absent key, which
            // matches the explicit default given for vid and roomid.
            this.music_url = json.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.music_title = json.optString(codec.decode(new byte[]{}, new byte[]{}));
            // Common data is read last; a JSONException on any earlier line skips it and leaves
            // the remaining fields at their defaults.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-55, -25};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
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

    /**
     * Writes all seven fields under codec-produced keys, then the base class's common data, and
     * returns the JSON text's bytes in a decoded charset. Returns null if that charset is
     * unsupported.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            byte[] encoded = {};
            byte[] key = {27, -8};
            XorCodec codec = CryptoTables.codec;
            // In org.json, put with a null String value removes the key, so an unset vid or roomid
            // is left out of the payload rather than written as null.
            json.put(codec.decode(encoded, key), this.vid);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.roomid);
            // The int fields are stored as JSON numbers, which the optInt calls in the byte
            // constructor read back.
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.vtype);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.solutionid);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.subtype);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.music_url);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.music_title);
            // If any put fails, the catch absorbs the error and encoding continues with the partly
            // filled object.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // the decoded log text is built but not used
            byte[] encoded = {};
            byte[] key = {-106, 127};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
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
        try {
            String text = json.toString();
            byte[] encoded = {};
            byte[] key = {47, -112};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return text.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getMusic_title() {
        return this.music_title;
    }

    public String getMusic_url() {
        return this.music_url;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public int getSolutionid() {
        return this.solutionid;
    }

    public int getSubtype() {
        return this.subtype;
    }

    public String getVid() {
        return this.vid;
    }

    public int getVtype() {
        return this.vtype;
    }

    /**
     * The setters replace fields with no checks; the new values appear in the next encode or
     * toString.
     */
    public void setMusic_title(String music_title) {
        this.music_title = music_title;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSolutionid(int solutionid) {
        this.solutionid = solutionid;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    @Override
    public String toString() {
        // Alternates labels from the codec with field values. vid and roomid are each followed by
        // a quote character, while the numeric fields are not.
        StringBuilder sb = new StringBuilder();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        sb.append(codec.decode(encoded, new byte[]{}));
        sb.append(this.vid);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.roomid);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.vtype);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.solutionid);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.subtype);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.music_url);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        return androidx.appcompat.view.menu.a_2.p(sb, this.music_title, '}');
    }

    /**
     * Reads vid, roomid, vtype, solutionid, subtype, music_url, music_title and then the common
     * data in that fixed order. Parcel data carries no names, so the order must match how the
     * parcel was written. The boxed ints are unboxed with intValue.
     */
    public InteractSwitchVcallMsgContent(Parcel parcel) {
        this.vid = ParcelUtils.readFromParcel(parcel);
        this.roomid = ParcelUtils.readFromParcel(parcel);
        this.vtype = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.solutionid = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.subtype = ParcelUtils.readIntFromParcel(parcel).intValue();
        this.music_url = ParcelUtils.readFromParcel(parcel);
        this.music_title = ParcelUtils.readFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }

    @Override
    public double probabilityOfShow(int i) {
        // Returns 1.0 regardless of the argument; probabilityOfSend behaves identically.
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0d;
    }
}
