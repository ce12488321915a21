/*
 * Carries the fields vid, uid, nickname, headurl, level, sex, diamonds, watchnum and is_verified,
 * and converts them between JSON bytes, a Parcel and object form. The byte constructor and encode
 * both get a charset name from a repeating-key XOR loop. Both take their field keys from the
 * shared CryptoTables.tableI codec. They then pass the JSONObject to readCommonDataFromJson or
 * writeCommonDataToJson. The Parcel constructor reads the same nine fields positionally before the
 * common data. JSON and charset errors are caught inside the byte constructor and encode rather
 * than thrown.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import androidx.appcompat.view.menu.a_2;

import com.app.immsg.msg.base.BaseContent;

import app.crypto.XorCodec;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class RendaBexPlayAgainFaildContent extends BaseContent {
    /**
     * Set once in the static block and returned by getMessageTag for every instance.
     */
    public static final String MESSAGE_TAG;
    private int diamonds;
    private String headurl;
    private int is_verified;
    private int level;
    private String nickname;
    private int sex;
    private String uid;
    private String vid;
    private int watchnum;

    static {
        // The tag is stored XOR-ed with a repeating key
        byte[] key = new byte[]{(byte)-25, (byte)35};
        byte[] data = new byte[]{};
        int keyIndex = 0;
        int index = 0;

        // Same repeating-key XOR as the other loops in this file: keyIndex wraps to 0 at
        // key.length, so byte i is paired with key[i % 2].
        for(int length = data.length; index < length; ++index) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }

            data[index] = (byte)(data[index] ^ key[keyIndex]);
            ++keyIndex;
        }

        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public RendaBexPlayAgainFaildContent() {
    }

    /**
     * Turns raw message bytes into fields in two stages: first into text using the decoded charset
     * name, then through JSON.
     */
    public RendaBexPlayAgainFaildContent(byte[] bytes) {
        // Stays null if the charset name is rejected, because the catch below only ends the first
        // stage.
        String json = null;
        try {
            // Decode the charset name used for the payload
            byte[] charsetData = new byte[0];
            byte[] charsetKey = new byte[]{(byte)44, (byte)-62};
            int keyIndex = 0;
            int index = 0;

            for(int length = charsetData.length; index < length; ++index) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }

                charsetData[index] = (byte)(charsetData[index] ^ charsetKey[keyIndex]);
                ++keyIndex;
            }

            String charsetName = new String(charsetData, StandardCharsets.UTF_8);
            // The charset is looked up by name, so an unknown name throws
            // UnsupportedEncodingException instead of falling back to a default.
            json = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // Every int read uses optInt, giving 0 for a missing key, and every String read uses
            // optString, giving an empty string.
            JSONObject object = new JSONObject(json);
            byte[] vidKeyData = new byte[0];
            byte[] vidKey = new byte[]{(byte)-84, (byte)90};
            XorCodec codec = CryptoTables.tableI;
            this.vid = object.optString(codec.decode(vidKeyData, vidKey));
            this.uid = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.nickname = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.headurl = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.level = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.sex = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.diamonds = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.watchnum = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            byte[] verifiedKeyData = new byte[]{(byte)-64, (byte)27, (byte)-10, (byte)30, (byte)-52, (byte)26,
                    (byte)-64, (byte)14, (byte)-64, (byte)13, (byte)-51};
            this.is_verified = object.optInt(codec.decode(verifiedKeyData, new byte[]{}));
            // Runs after this class's own fields, so common data is read only when none of the
            // reads above threw.
            this.readCommonDataFromJson(object);
        } catch (JSONException e) {
            // The rebuilt message and e.getMessage() are not stored; fields set before the failure
            // keep their values and readCommonDataFromJson is skipped.
            byte[] data = new byte[0];
            byte[] key = new byte[]{(byte)-19, (byte)-26};
            int keyIndex = 0;
            int index = 0;

            for(int length = data.length; index < length; ++index) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }

                data[index] = (byte)(data[index] ^ key[keyIndex]);
                ++keyIndex;
            }

            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    /**
     * Reads values positionally, the nine fields in this order and then the common data, so the
     * parcel must have been written in exactly this order.
     */
    public RendaBexPlayAgainFaildContent(Parcel parcel) {
        this.vid = ParcelUtils.readFromParcel(parcel);
        this.uid = ParcelUtils.readFromParcel(parcel);
        this.nickname = ParcelUtils.readFromParcel(parcel);
        this.headurl = ParcelUtils.readFromParcel(parcel);
        this.level = ParcelUtils.readIntFromParcel(parcel);
        this.sex = ParcelUtils.readIntFromParcel(parcel);
        this.diamonds = ParcelUtils.readIntFromParcel(parcel);
        this.watchnum = ParcelUtils.readIntFromParcel(parcel);
        this.is_verified = ParcelUtils.readIntFromParcel(parcel);
        this.readCommonDataFromParcel(parcel);
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();

        try {
            byte[] vidKeyData = new byte[0];
            byte[] vidKey = new byte[]{(byte)86, (byte)106};
            XorCodec codec = CryptoTables.tableI;
            object.put(codec.decode(vidKeyData, vidKey), this.vid);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.uid);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.nickname);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.headurl);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.level);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.sex);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.diamonds);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.watchnum);
            object.put(codec.decode(new byte[]{}, new byte[]{}), this.is_verified);
            // Common data is added last, into the same object as the nine fields.
            this.writeCommonDataToJson(object);
        } catch (JSONException e) {
            // A JSONException ends the puts early; the partly filled object is still turned into
            // bytes below.
            byte[] data = new byte[0];
            byte[] key = new byte[]{(byte)64, (byte)-29};
            int keyIndex = 0;
            int index = 0;

            for(int length = data.length; index < length; ++index) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }

                data[index] = (byte)(data[index] ^ key[keyIndex]);
                ++keyIndex;
            }

            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String json = object.toString();
            // Decode the charset name used for the payload
            byte[] charsetData = new byte[0];
            byte[] charsetKey = new byte[]{(byte)-67, (byte)-110};
            int keyIndex = 0;
            int index = 0;

            for(int length = charsetData.length; index < length; ++index) {
                if (keyIndex >= charsetKey.length) {
                    keyIndex = 0;
                }

                charsetData[index] = (byte)(charsetData[index] ^ charsetKey[keyIndex]);
                ++keyIndex;
            }

            // An unsupported charset name sends control to the catch, so encode returns null
            // rather than throwing.
            return json.getBytes(new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getDiamonds() {
        return this.diamonds;
    }

    public String getHeadurl() {
        return this.headurl;
    }

    public int getIs_verified() {
        return this.is_verified;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getSex() {
        return this.sex;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public int getWatchnum() {
        return this.watchnum;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    /**
     * Returns 1.0 whatever the argument, and probabilityOfSend below does the same.
     */
    @Override
    public double probabilityOfShow(int i) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0D;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = new byte[0];
        XorCodec codec = CryptoTables.tableI;
        // Appends a decoded label and value for vid through diamonds, closing String values with a
        // single quote; watchnum and the closing brace go to a_2.o with the builder, and
        // is_verified is left out.
        return a_2.o(builder.append(codec.decode(prefix, new byte[]{}))
                .append(this.vid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.uid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.nickname)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.headurl)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.level)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.sex)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.diamonds)
                .append(codec.decode(new byte[]{}, new byte[]{})),
                this.watchnum, '}');
    }
}
