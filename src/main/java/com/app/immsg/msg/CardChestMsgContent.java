/*
 * Carries a single integer effect value for a chest message and converts it between a JSON byte
 * payload and an Android Parcel. encode writes effect plus the base class's common data into one
 * JSONObject and serializes it. The byte[] constructor parses the same layout back, and the Parcel
 * constructor reads effect before the common data. Every JSON key, the charset name and the
 * message tag are rebuilt at run time by the same repeating-key XOR loop.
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

public class CardChestMsgContent extends BaseContent {
    /**
     * Assigned once in the static initializer and handed back unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG;
    public static final int CHEST_TYPE_COIN = 500;
    public static final int CHEST_TYPE_STAR = 501;
    public static final int CHEST_TYPE_EXP = 502;
    public static final int CHEST_TYPE_GIFT = 503;
    /**
     * Sole payload field; it defaults to 0, which is also what the byte[] constructor stores when
     * the key is absent, since optInt falls back to 0.
     */
    private int effect;

    public CardChestMsgContent() {
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // XOR-decode the key with a repeating key array
            byte[] bs = {};
            byte[] bs1 = {-9, 7};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            // Index i walks the data bytes while i1 walks the key and wraps to 0 at its end, so
            // the key repeats: with a 3-byte array and a 2-byte key, bytes 0, 1 and 2 are XORed
            // with key bytes 0, 1 and 0.
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            object.put(new String(bs, charset), this.effect);
            // Common fields from the base class go into the same object after effect, so both
            // travel in one payload.
            this.writeCommonDataToJson(object);
        } catch (JSONException e) {
            // The rebuilt string and the message are both discarded; the exception ends here and
            // execution falls through to serialization.
            byte[] bs = {};
            byte[] bs1 = {-118, 117};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            e.getMessage();
        }

        try {
            String s = object.toString();
            byte[] bs = {};
            byte[] bs1 = {127, -8};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The rebuilt text is used as a charset name for getBytes; a name the platform does
            // not support lands in the catch below.
            return s.getBytes(new String(bs, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getEffect() {
        return this.effect;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    @Override
    public double probabilityOfSend(int conversationType) {
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        return 1.0D;
    }
    /**
     * Reverses encode: the bytes are turned into text with a run-time charset name, parsed as
     * JSON, and effect plus the common data are copied out. If the charset lookup fails, that
     * exception is swallowed and jsonStr keeps its null start value.
     */
    public CardChestMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // XOR-decode the charset name
            byte[] bs1 = {};
            byte[] bs2 = {93, 16};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(bs1, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            byte[] bs1 = {};
            byte[] bs2 = {-127, 17};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt yields 0 rather than throwing when the key is missing or its value is not
            // numeric.
            this.effect = jsonObj.optInt(new String(bs1, charset));
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // Parse failures are swallowed as in encode, leaving any field not yet read at its
            // default.
            byte[] bs1 = {};
            byte[] bs2 = {20, -64};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs1, charset);
            e.getMessage();
        }

    }

    public CardChestMsgContent(Parcel in) {
        // Reads must follow the order of the parcel's writes, effect first and then the common
        // data; another order would shift every later value.
        this.effect = ParcelUtils.readIntFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    static {
        // XOR-decode the message tag
        byte[] bs = {};
        byte[] bs1 = {78, -27};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Runs once when the class loads, so MESSAGE_TAG is fixed before any instance exists or
        // getMessageTag is called.
        MESSAGE_TAG = new String(bs, charset);
    }

}
