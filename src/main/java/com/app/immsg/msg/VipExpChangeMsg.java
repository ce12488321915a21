/*
 * Carries four values, uid, vExp, vNextTotalExp and vDeltaExp, as a JSON message. encode writes
 * them plus the shared data from writeCommonDataToJson into one JSON object and turns it into
 * bytes using a charset whose name is XOR-unmasked at run time; the byte constructor reverses this
 * with readCommonDataFromJson. The Parcel constructor reads the same values positionally, so it
 * depends on the writer's order. Both JSON paths handle the own fields before the shared data.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * <pre>
 *     desc   : vip经验值变化IM消息
 * </pre>
 */
public class VipExpChangeMsg extends BaseContent {
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        byte[] key = {40, 112};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    /**
     * Public and accessed directly; vExp and vNextTotalExp are ints read with optInt, so a missing
     * key yields 0, while vDeltaExp is kept as a string.
     */
    public String uid;
    public int vExp;
    public int vNextTotalExp;
    public String vDeltaExp;

    public VipExpChangeMsg() {

    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys come from codec.decode and must equal those read in the byte constructor for a
            // value to survive a round trip.
            XorCodec codec = CryptoTables.codec;
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{7, 37}), uid);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), vExp);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), vNextTotalExp);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), vDeltaExp);
            // Shared fields are added after the own four, into the same JSON object.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-52, 20};
            int length = data.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int index = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
        // Runs even after a JSONException above, so an object holding only the puts that succeeded
        // is still serialized.
        try {
            String json = jsonObject.toString();
            // XOR-decode the charset name
            byte[] data = {};
            // The charset name is unmasked with the same repeating XOR loop; getBytes(String)
            // throws UnsupportedEncodingException if the name is not a known charset, and that
            // case falls through to return null.
            byte[] key = {86, 43};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return json.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins three decoded labels with vExp, vNextTotalExp and vDeltaExp; uid and the shared data
     * are not included.
     */
    @NonNull
    @Override
    public String toString() {
        XorCodec codec = CryptoTables.codec;
        return codec.decode(new byte[]{}, new byte[]{}) + vExp +
                codec.decode(new byte[]{}, new byte[]{}) + vNextTotalExp +
                codec.decode(new byte[]{}, new byte[]{}) + vDeltaExp;
    }

    /**
     * Decodes the bytes with a charset name taken from codec.decode, then reads the four fields by
     * key followed by the shared data; optInt and optString give defaults for missing keys rather
     * than throwing.
     */
    public VipExpChangeMsg(byte[] data) {
        String jsonStr = null;
        try {
            XorCodec codec = CryptoTables.codec;
            String charsetName = codec.decode(new byte[]{}, new byte[]{125, -14});
            jsonStr = new String(data, charsetName);
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            uid = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{88, -49}));
            vExp = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            vNextTotalExp = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            vDeltaExp = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            // Read after the own fields, mirroring the order used in encode.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] text = {};
            byte[] key = {55, 116};
            int length = text.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                text[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(text, charset);
            e.getMessage();
        }
    }

    /**
     * Parcel reads are positional, so uid, vExp, vNextTotalExp, vDeltaExp and then the shared data
     * must come in exactly the order they were written, or every later value shifts.
     */
    public VipExpChangeMsg(Parcel in) {
        uid = in.readString();
        vExp = in.readInt();
        vNextTotalExp = in.readInt();
        vDeltaExp = in.readString();
        readCommonDataFromParcel(in);
    }

    /**
     * Always 1 whatever enterType is, unlike VideoCallMsgContent, which returns 0 for positive
     * values.
     */
    @Override
    public double probabilityOfShow(int enterType) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int enterType) {
        return 1;
    }

}
