/*
 * Carries a notice message whose whole payload is a Bulletin object. The object can be built from
 * a Parcel, from bytes holding the Bulletin's JSON text, or set directly with setBulletinInfo.
 * encode turns it back into bytes through Bulletin.toJson. The charset name used for the byte and
 * text conversions, and the message tag, both come from the same repeating-key XOR loop. Both
 * probability methods return 1 for any buffer size.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.bulletin.Bulletin;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * 通知
 */
public class BulletinMsgContent extends BaseContent {
    public static final String MESSAGE_TAG;

    static {
        byte[] bytes = {};
        byte[] bArr = {-66, -86};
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

    private Bulletin bulletinInfo;

    public BulletinMsgContent(Parcel parcel) {

        // All parcel reading is delegated to the Bulletin constructor; unlike the other content
        // classes, no common data is read here.
        this.bulletinInfo = new Bulletin(parcel);
    }

    /**
     * Leaves bulletinInfo null until setBulletinInfo is called, and encode dereferences that
     * field.
     */
    public BulletinMsgContent() {}

    public BulletinMsgContent(byte[] bArr) {

        String str = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {16, 106};
            // k restarts at 0 whenever it reaches the key length, so byte i is XORed with
            // charsetKey[i % 2].
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the charset name is not supported, the exception is caught and str is still null
            // when it is passed to Bulletin.fromJson.
            str = new String(bArr, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.bulletinInfo = Bulletin.fromJson(str);
    }

    @Override
    public byte[] encode() {
        try {
            String json = this.bulletinInfo.toJson();
            byte[] charsetBytes = {};
            byte[] charsetKey = {7, -44};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // On an unsupported charset name this returns null instead of throwing, so callers of
            // encode must allow for a null result.
            return json.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    public Bulletin getBulletinInfo() {
        return this.bulletinInfo;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public void setBulletinInfo(Bulletin bulletinInfo) {
        this.bulletinInfo = bulletinInfo;
    }

    @Override
    public double probabilityOfSend(int buffSize) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int buffSize) {
        return 1;
    }
}
