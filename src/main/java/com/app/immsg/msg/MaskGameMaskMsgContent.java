/*
 * Holds a mask-game message made of a lock type, a mask id, a lock time and three mask times, and
 * moves it between a Parcel, a JSON byte payload and the object. The Parcel constructor and the
 * byte constructor fill the same six int fields and then pass the rest to BaseContent's
 * common-data readers. encode goes the other way, writing the six fields and then the common data
 * into one JSON object. The JSON keys, the charset name and the message tag are all built at
 * runtime from byte arrays, so each field's key in encode must decode to the same string as its
 * key in the byte constructor.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import strings.Decoders;

public class MaskGameMaskMsgContent extends BaseContent {
    /**
     * Meant to hold one of the TYPE_ constants below, but neither the parcel path nor the JSON
     * path checks the range, so any int is kept as read.
     */
    private int lockType;
    private int lockTime;

    private int maskTime1;
    private int maskTime2;
    private int maskTime3;

    private int maskId;


    /**
     * Values for lockType: 0 unlock, 1 lock, 2 delay; nothing in this class enforces them.
     */
    public static final int TYPE_DELAY = 2;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_UNLOCK = 0;


    /**
     * Built once when the class loads and returned by getMessageTag, so every instance shares the
     * same tag.
     */
    public static final String MESSAGE_TAG;
    static {
        // XOR the encoded tag bytes with the repeating key
        byte[] buf = {};
        // Each byte of buf is XORed with key[pos], and pos wraps to 0 after the last key byte;
        // with this two-byte key, bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1].
        byte[] key = {-7, -119};
        int pos = 0;
        for (int i = 0; i < buf.length; i++)
        {
            buf[i] = (byte) (buf[i] ^ key[pos]);

            pos++;
            if (pos >= key.length)
            {
                pos = 0;
            }
        }
        MESSAGE_TAG = new String(buf, StandardCharsets.UTF_8);
    }

    /**
     * Reads in a fixed order: lockType, maskId, lockTime, the three mask times, then the common
     * data. Whatever wrote the parcel must use the same order, or the ints land in the wrong
     * fields.
     */
    public MaskGameMaskMsgContent(Parcel in) {
        lockType = ParcelUtils.readIntFromParcel(in);

        maskId = ParcelUtils.readIntFromParcel(in);
        lockTime = ParcelUtils.readIntFromParcel(in);
        maskTime1 = ParcelUtils.readIntFromParcel(in);
        maskTime2 = ParcelUtils.readIntFromParcel(in);
        maskTime3 = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

    /**
     * Leaves every field at 0, which makes lockType equal to TYPE_UNLOCK.
     */
    public MaskGameMaskMsgContent() {}

    public MaskGameMaskMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            // XOR-decode the charset name
            byte[] buf = {};
            byte[] key = {49, 22};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            // If the charset name is not supported, the exception is swallowed and jsonStr stays
            // null, so the JSONObject constructor below receives null.
            jsonStr = new String(data, new String(buf, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            StringDecoder decoder = Decoders.DEFAULT;
            // optInt returns 0 when a key is missing or its value is not numeric, so an absent
            // field reads as 0 instead of failing the parse.
            lockType = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {-15, -49}));

            maskId = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            lockTime = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            maskTime1 = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            maskTime2 = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            maskTime3 = jsonObj.optInt(decoder.decode(new byte[]{},new byte[] {}));

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // On a parse failure the object is still constructed, and any field not yet assigned
            // keeps its default of 0.
            byte[] buf = {};
            byte[] key = {-99, -22};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            new String(buf, StandardCharsets.UTF_8);

            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Builds one JSON object from the six fields and the common data, then turns it into bytes
        // using a charset name built at runtime.
        JSONObject jsonObj = new JSONObject();

        try {
            StringDecoder decoder = Decoders.DEFAULT;
            jsonObj.put(decoder.decode(new byte[]{},new byte[] {-37, -22}), lockType);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), maskId);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), lockTime);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), maskTime1);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), maskTime2);

            jsonObj.put(decoder.decode(new byte[]{},new byte[] {}), maskTime3);

            // If any put throws, the catch below keeps the partly filled object, and encode still
            // serialises whatever was added.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] buf = {};
            byte[] key = {-49, -11};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            new String(buf, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String jsonStr = jsonObj.toString();
            // XOR-decode the charset name
            byte[] buf = {};
            byte[] key = {-125, 23};
            int pos = 0;
            for (int i = 0; i < buf.length; i++)
            {
                buf[i] = (byte) (buf[i] ^ key[pos]);

                pos++;
                if (pos >= key.length)
                {
                    pos = 0;
                }
            }
            // An unsupported charset makes encode return null, so callers get no payload instead
            // of an exception.
            return jsonStr.getBytes(new String(buf, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both probabilities are fixed at 1.0 for every room, and roomId is not read.
     */
    @Override
    public double probabilityOfShow(int roomId){
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int roomId){
        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }


    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getMaskId() {
        return maskId;
    }

    public int getMaskTime1() {
        return maskTime1;
    }

    public void setMaskTime1(int maskTime1) {
        this.maskTime1 = maskTime1;
    }

    public int getMaskTime2() {
        return maskTime2;
    }

    public void setMaskTime2(int maskTime2) {
        this.maskTime2 = maskTime2;
    }

    public int getMaskTime3() {
        return maskTime3;
    }

    public void setMaskTime3(int maskTime3) {
        this.maskTime3 = maskTime3;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }
}
