/*
 * Holds a product banner shown inside a notice: an int flag, shopOrH5, six text fields, and the
 * common data handled by BaseContent. An instance can be built from a Parcel, from bytes carrying
 * a JSON object, or through the setters. encode writes the same fields back out as JSON bytes.
 * JSON key names come from CryptoTables.decoder.decode, while the charset name and the tag come
 * from a repeating-key XOR loop. Unlike the plain notice, this message is sent and shown only when
 * the buffer size is zero or less.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import app.crypto.Strings;
import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知里的商品通栏
 */
public class BulletinShopMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    static {
        byte[] bytes = {};
        byte[] bArr = {-29, 15};
        int length = bytes.length;
        int length2 = bArr.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ bArr[i2]);
            i++;
            i2++;
        }
        MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    private int shopOrH5;
    private String shopEntryDesc;
    private String shopIcon;
    private String url;
    private String action;
    private String contentType;
    private String videoId;

    public BulletinShopMsgContent(Parcel parcel) {

        // Fields are read in a fixed order: the int first, then the six strings, then the common
        // data. A parcel must have been written in exactly this sequence, or every later field
        // shifts.
        setShopOrH5(ParcelUtils.readIntFromParcel(parcel));
        setShopEntryDesc(ParcelUtils.readFromParcel(parcel));
        setShopIcon(ParcelUtils.readFromParcel(parcel));
        setUrl(ParcelUtils.readFromParcel(parcel));
        setAction(ParcelUtils.readFromParcel(parcel));
        setContentType(ParcelUtils.readFromParcel(parcel));
        setVideoId(ParcelUtils.readFromParcel(parcel));
        readCommonDataFromParcel(parcel);
    }

    public BulletinShopMsgContent() {}

    public BulletinShopMsgContent(byte[] bArr) {

        String str = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {76, 15};
            // k wraps to 0 at the key length, so with this two-byte key byte i is XORed with
            // charsetKey[i % 2].
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the charset name is unsupported, the exception is caught and str stays null for
            // the JSON parse below.
            str = new String(bArr, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Missing keys do not throw: optInt yields 0 and optString yields an empty string, so
            // a partial payload still produces an object with default values.
            JSONObject jSONObject = new JSONObject(str);
            Strings decoder = CryptoTables.decoder;
            setShopOrH5(jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{40, -35})));
            setShopEntryDesc(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setShopIcon(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setUrl(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setAction(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setContentType(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setVideoId(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            // The BaseContent common data is read after the shop fields, from the same JSON
            // object.
            readCommonDataFromJson(jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // The object is created before the try, so the serialization step below still runs after a
        // JSONException, using whatever keys were already put.
        JSONObject jSONObject = new JSONObject();
        try {
            Strings decoder = CryptoTables.decoder;
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{-16, 43}), this.shopOrH5);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.shopEntryDesc);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.shopIcon);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.url);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.action);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.contentType);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.videoId);
            // Common data is written last, in the same position it is read in the byte
            // constructor.
            writeCommonDataToJson(jSONObject);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {-17, -92};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String json = jSONObject.toString();
            byte[] charsetBytes = {};
            byte[] charsetKey = {106, -118};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // On an unsupported charset name this returns null rather than throwing.
            return json.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public String getAction() {
        return this.action;
    }

    public String getContentType() {
        return this.contentType;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getShopEntryDesc() {
        return this.shopEntryDesc;
    }

    public String getShopIcon() {
        return this.shopIcon;
    }

    public int getShopOrH5() {
        return this.shopOrH5;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setAction(String action2) {
        this.action = action2;
    }

    public void setContentType(String contentType2) {
        this.contentType = contentType2;
    }

    public void setShopEntryDesc(String shopEntryDesc2) {
        this.shopEntryDesc = shopEntryDesc2;
    }

    public void setShopIcon(String shopIcon2) {
        this.shopIcon = shopIcon2;
    }

    public void setShopOrH5(int shopOrH52) {
        this.shopOrH5 = shopOrH52;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public void setVideoId(String videoId2) {
        this.videoId = videoId2;
    }

    @Override
    public double probabilityOfSend(int buffSize) {
        // Example: a buffSize of 0 or less returns 1, while a buffSize of 3 returns 0. The banner
        // therefore gets a zero send probability whenever anything is already buffered.
        if (buffSize > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfShow(int buffSize) {
        // Same rule as probabilityOfSend: any buffSize of 1 or more yields 0.
        if (buffSize > 0) {
            return 0;
        }
        return 1;
    }
}
