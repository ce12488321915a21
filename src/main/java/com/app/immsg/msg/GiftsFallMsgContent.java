/*
 * Holds a gift-fall message payload: logo, gift image, id, zip URL and an integer type, plus the
 * common data that BaseContent reads and writes. An instance can be built in three ways: directly
 * from logo, id and type, from JSON bytes in the byte[] constructor, or from a Parcel. encode
 * turns it back into JSON bytes. JSON keys are produced at call time by ChatUtils.decoderB rather
 * than held as constants. Common data always sits between zipUrl and type, both in the JSON steps
 * and in the Parcel read order.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

public class GiftsFallMsgContent extends BaseContent {
    /**
     * Set once in the static block below and shared by every instance through getMessageTag.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] decryptMessageTag = {};
        byte[] key = {-85, 41};
        // k walks the key cyclically; with this two-byte key, data bytes 0, 1, 2, 3 are XORed with
        // key[0], key[1], key[0], key[1].
        for (int i = 0, k = 0; i < decryptMessageTag.length; i++, k = (k + 1) % key.length) {
            decryptMessageTag[i] ^= key[k];
        }
        MESSAGE_TAG = new String(decryptMessageTag, StandardCharsets.UTF_8);
    }

    private String logo;
    private String giftImage;
    private String id;
    private String zipUrl;
    private int type;

    /**
     * Only logo, id and type are set here, so giftImage and zipUrl stay null until their setters
     * are called.
     */
    public GiftsFallMsgContent(String logo, String giftId, int type){
        setLogo(logo);
        setId(giftId);
        setType(type);
    }
    @Override
    public double probabilityOfShow(int arg1) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int arg1) {
        return 1;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGiftImage() {
        return this.giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Turns the bytes into a string with a charset whose name comes from the XOR loop, then fills
     * the fields from that JSON.
     */
    public GiftsFallMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {96, -3};
            for (int i = 0, k = 0; i < charsetName.length; i++, k = (k + 1) % charsetKey.length) {
                charsetName[i] ^= charsetKey[k];
            }
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec decoderB = ChatUtils.decoderB;
            // getString throws JSONException when a key is absent, and the catch ends the parse.
            // If the gift image key is missing, giftImage, id, zipUrl, the common data and type
            // all keep their previous values.
            setLogo(jsonObj.getString(decoderB.decode(new byte[]{}, new byte[]{106, 54})));
            setGiftImage(jsonObj.getString(decoderB.decode(new byte[]{}, new byte[]{})));
            setId(jsonObj.getString(decoderB.decode(new byte[]{}, new byte[]{})));
            setZipUrl(jsonObj.getString(decoderB.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObj);
            setType(jsonObj.getInt(decoderB.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            XorCodec decoderB = ChatUtils.decoderB;
            jsonObj.put(decoderB.decode(new byte[]{}, new byte[]{-90, -66}), logo);
            jsonObj.put(decoderB.decode(new byte[]{}, new byte[]{}), giftImage);
            jsonObj.put(decoderB.decode(new byte[]{}, new byte[]{}), id);
            jsonObj.put(decoderB.decode(new byte[]{}, new byte[]{}), zipUrl);
            // The common data goes in before type, matching the order the byte[] constructor
            // reads.
            writeCommonDataToJson(jsonObj);
            jsonObj.put(decoderB.decode(new byte[]{}, new byte[]{}), type);
        } catch (JSONException e) {
            byte[] errorText = {};
            byte[] errorKey = {60, -90};
            for (int i = 0, k = 0; i < errorText.length; i++, k = (k + 1) % errorKey.length) {
                errorText[i] ^= errorKey[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            e.getMessage();
        }


        try {
            byte[] charsetName = {};
            byte[] charsetKey = {-52, 115};
            for (int i = 0, k = 0; i < charsetName.length; i++, k = (k + 1) % charsetKey.length) {
                charsetName[i] ^= charsetKey[k];
            }
            // If the charset named by the loop is unsupported, the exception is printed and the
            // method returns null instead of bytes.
            return jsonObj.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parcel reads are positional: four strings, then common data, then the int type. Whatever
     * wrote the parcel must use the same order.
     */
    public GiftsFallMsgContent(Parcel parcel) {
        setLogo(ParcelUtils.readFromParcel(parcel));
        setGiftImage(ParcelUtils.readFromParcel(parcel));
        setId(ParcelUtils.readFromParcel(parcel));
        setZipUrl(ParcelUtils.readFromParcel(parcel));
        readCommonDataFromParcel(parcel);
        setType(ParcelUtils.readIntFromParcel(parcel));
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override

    public String toString() {
        // Joins labels from decoderB with field values in the order logo, id, type, zipUrl,
        // giftImage, which differs from the field declaration order.
        XorCodec decoderB = ChatUtils.decoderB;
        return decoderB.decode(new byte[]{}, new byte[]{}) + logo + decoderB.decode(new byte[]{}, new byte[]{}) + id + decoderB.decode(new byte[]{}, new byte[]{}) + type + decoderB.decode(new byte[]{}, new byte[]{}) + zipUrl + decoderB.decode(new byte[]{}, new byte[]{}) + giftImage;
    }
}
