/*
 * Carries a chat message that has a gift id and an integer lock type, both read from a JSON string
 * in the constructor. The tag comes from the same repeating-key XOR step in the static block, and
 * getCMMessageTag returns it.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

//引导送爱心送模
@SuppressLint("ParcelCreator")
public class CupidHeartGuideMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // decode the tag by XOR with a repeating key
        byte[] data = {};
        byte[] key = {-76, -45};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // The key index wraps at the key length: byte 2 uses key[0] again, byte 3 uses key[1],
            // and so on.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    private String giftId;
    /**
     * optInt yields 0 when the key is absent, so a lock type of 0 also covers a message that lacks
     * the field.
     */
    private int lockType;

    public CupidHeartGuideMsgContent(String in) {
        super();
        parse(in);
    }

    private void parse(String in) {
        // The catch-all means invalid JSON leaves giftId null and lockType 0, and no error reaches
        // the caller.
        try {

            byte[] buffer = new byte[]{ -106,109, };
            CryptoTables.tableI.decode(new byte[]{}, buffer);
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

            JSONObject jsonObject = new JSONObject(in);
            giftId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            lockType = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

        } catch (Exception e) {
        }

    }

    public String getGiftId() {
        return giftId;
    }

    public int getLockType() {
        return lockType;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
