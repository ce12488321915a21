/*
 * Holds the fields of one chat message read from a JSON string: the constructor hands the text to
 * parse, which fills six string fields and an optional Product, and the getters and setters then
 * expose or replace them. The message tag is computed once in the static initializer by XOR over a
 * byte array with a repeating key and then decoded as UTF-8. getCMMessageTag returns that tag for
 * every instance.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.data.Product;
import app.util.CryptoTables;

/**
 * The lint check for a missing CREATOR field is suppressed, and no CREATOR is declared in this
 * class.
 */
@SuppressLint("ParcelCreator")
public class CupidDrawbowMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // decode the tag by XOR with a repeating key
        byte[] data = {};
        byte[] key = {88, -104};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // The key index wraps when it reaches the key length, so with this two-byte key byte 0
            // uses key[0], byte 1 uses key[1], and byte 2 goes back to key[0].
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // This runs once when the class is loaded, so every instance shares the same tag string.
        CM_MESSAGE_TAG = new String(data, charset);
    }

    private String uid;//用户uid
    private String logo;
    private String name;
    private String vid;
    private String giftId;
    private String url;
    /**
     * This stays null unless the JSON holds an object under the gift-info key, or a caller sets
     * it.
     */
    private Product giftV2;


    public CupidDrawbowMsgContent(String in) {
        super();
        // parse runs inside the constructor, so the fields are already filled, or left at their
        // defaults, before any getter can be called.
        parse(in);
    }

    private void parse(String in) {
        // Any exception, malformed JSON included, is caught and dropped: fields assigned before
        // the failure keep their values and the rest stay null.
        try {
            byte[] buffer = new byte[]{-44,89, };
            CryptoTables.tableI.decode(new byte[]{}, buffer);
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

            JSONObject jsonObject = new JSONObject(in);
            uid = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            logo = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            name = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            vid = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            giftId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            url = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            JSONObject giftInfo = jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // optJSONObject gives null when the key is absent or its value is not an object, and
            // this check keeps that null away from Product.fromJson.
            if (null != giftInfo){
                giftV2 = Product.fromJson(giftInfo);
            }

        } catch (Exception e) {
        }

    }

    public String getUid() {
        return uid;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getVid() {
        return vid;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getUrl() {
        return url;
    }

    public Product getGiftV2() {
        return giftV2;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftV2(Product giftV2) {
        this.giftV2 = giftV2;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
