/*
 * Holds a position message: a center point, a width and a height as integers, plus a gift id, all
 * read from a JSON string when the object is built. The tag is produced once in the static block
 * by repeating-key XOR and decoded as UTF-8, and getCMMessageTag returns it. After construction
 * the setters can overwrite every field.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

//心位置
@SuppressLint("ParcelCreator")
public class CupidHeartPositionMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        // decode the tag by XOR with a repeating key
        byte[] data = {};
        byte[] key = {19, 75};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // The key index wraps to 0 at the key length, so the two key bytes alternate over the
            // data.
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

    /**
     * The four int fields default to 0, and they keep that value when parsing fails or a key is
     * missing.
     */
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private String giftId;

    public CupidHeartPositionMsgContent(String in) {
        super();
        parse(in);
    }

    private void parse(String in) {
        byte[] buffer = new byte[]{};
        CryptoTables.tableI.decode(buffer, new byte[]{});
        CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

        // A parse failure here leaves all five fields at their defaults. A partial read keeps
        // whatever was assigned before the exception.
        try {
            JSONObject jsonObject = new JSONObject(in);
            // The keys are read in this order: center x, center y, width, height, gift id. A
            // message with no position keys therefore gives a center of (0, 0) and a size of 0 by
            // 0.
            centerX = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            centerY = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            width = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            height = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            giftId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
        }

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
