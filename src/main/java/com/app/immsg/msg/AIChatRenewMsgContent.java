/*
 * Carries a single integer, remainingTime, as message content that can be built from JSON bytes, a
 * JSON string or a Parcel, and encoded back to JSON bytes. The static initializer, the String
 * constructor and encode produce their strings by XOR-ing a byte array with a repeating key and
 * reading the result as UTF-8. The byte[] constructor gets its charset and key from
 * CryptoTables.codec instead. remainingTime stays 0 whenever the key is absent or JSON parsing
 * fails.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class AIChatRenewMsgContent extends BaseContent {

    /**
     * Assigned once in the static block and returned by getMessageTag.
     */
    public final static String MESSAGE_TAG;


    private int remainingTime;

    static {
        // XORs each byte of data with key, resetting the key index to 0 after the key's last
        // element, and reads the bytes as UTF-8.
        byte[] data = {};
        byte[] key = {-96, -62};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    public AIChatRenewMsgContent() {
    }

    /**
     * Returns 1 only for a count of zero or below, otherwise 0; probabilityOfShow applies the same
     * rule.
     */
    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Turns the bytes into text using a charset name from the codec and reads remainingTime with
     * optInt, so an absent or non-numeric value gives 0. Decoding or parsing errors are printed
     * and leave remainingTime at 0.
     */
    public AIChatRenewMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            XorCodec codec = CryptoTables.codec;
            String charsetName = codec.decode(new byte[]{}, new byte[]{-99, 44});
            jsonStr = new String(data, charsetName);
            JSONObject jsonObject = new JSONObject(jsonStr);
            setRemainingTime(jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{})));
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON string whose key is rebuilt with the same cyclic XOR used for MESSAGE_TAG. A
     * JSONException from malformed input is caught and not rethrown, leaving remainingTime at 0.
     */
    public AIChatRenewMsgContent(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            byte[] data = {};
            byte[] key = {-114, -45};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            setRemainingTime(jsonObject.optInt(new String(data, charset)));
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-44, 67};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Builds both the key and the charset name with the cyclic XOR, then serializes remainingTime
     * as a single JSON entry and returns its bytes. An unsupported charset or any other exception
     * is printed and null is returned.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            byte[] nameData = {};
            byte[] nameKey = {82, 77};
            int nameLength = nameData.length;
            int nameKeyLength = nameKey.length;
            int i = 0;
            int keyIndex = 0;
            while (i < nameLength) {
                if (keyIndex >= nameKeyLength) {
                    keyIndex = 0;
                }
                nameData[i] ^= nameKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            jsonObject.put(new String(nameData, charset), getRemainingTime());
            String json = jsonObject.toString();
            byte[] charsetData = {};
            byte[] charsetKey = {-98, -69};
            int charsetLength = charsetData.length;
            int charsetKeyLength = charsetKey.length;
            int j = 0;
            int charsetKeyIndex = 0;
            while (j < charsetLength) {
                if (charsetKeyIndex >= charsetKeyLength) {
                    charsetKeyIndex = 0;
                }
                charsetData[j] ^= charsetKey[charsetKeyIndex];
                j++;
                charsetKeyIndex++;
            }
            Charset charsetUtf8 = StandardCharsets.UTF_8;
            return json.getBytes(new String(charsetData, charsetUtf8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads remainingTime first and then the common data, so the Parcel must hold them in that
     * order.
     */
    public AIChatRenewMsgContent(Parcel parcel) {
        setRemainingTime(ParcelUtils.readIntFromParcel(parcel));
        readCommonDataFromParcel(parcel);
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
