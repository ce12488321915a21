/*
 * Moves a message payload of two strings (hostid, uid) and three ints (type, isself, vcalltype)
 * between JSON bytes, an Android Parcel and plain fields. The byte[] constructor turns the bytes
 * into a String using a charset name built at run time, parses it as JSON, lets the base class
 * read its shared fields, then reads this class's five keys. encode() mirrors that path: base
 * fields first, then the five keys, then the JSON text converted to bytes with a charset name
 * built the same way. The Parcel constructor reads the base data and then the five fields, so
 * whatever writes the parcel must use that same order.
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

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class SevenUserMuteMsgContent extends BaseContent {

    /**
     * Computed once in the static block below and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG;
    private int type;
    private String hostid;
    private int isself;
    private String uid;
    private int vcalltype;

    static {
        // Each byte of encoded is XORed with key, and the key index wraps to 0 when it reaches the
        // key length; with a two-byte key, bytes 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        // The result is then read as UTF-8.
        byte[] encoded = {};
        byte[] key = {-50, -112};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    public SevenUserMuteMsgContent(byte[] data) {

        // Starts as null so that it stays null when the charset lookup in the try block fails.
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {89, -80};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The charset name is produced by the same XOR scheme as the static block.
            String charsetName = new String(encoded, charset);
            // Throws UnsupportedEncodingException when charsetName is not a charset the runtime
            // knows, which the empty catch below swallows.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The base class reads its shared fields before this class's own fields, the same
            // order encode() writes them in.
            readCommonDataFromJson(jsonObject);
            XorCodec codec = CryptoTables.codec;
            // optInt returns 0 and optString returns the supplied "" when a key is missing, so
            // absent fields never throw here.
            type = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{6, 46}));
            hostid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            uid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            isself = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            vcalltype = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            // Nothing is rethrown, so a malformed payload still produces an object: fields read
            // before the failure keep their values and the rest keep their defaults.
            byte[] encoded = {};
            byte[] key = {54, -91};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    @Override
    public double probabilityOfSend(int foregroundMsgCount) {
        // Always 1.0, whatever the foreground message count.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int foregroundMsgCount) {
        return 1.0;
    }

    public String getHostid() {
        return hostid;
    }

    public int getIsself() {
        return isself;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVcalltype() {
        return vcalltype;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public void setIsself(int isself) {
        this.isself = isself;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVcalltype(int vcalltype) {
        this.vcalltype = vcalltype;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Base data goes in first, then the five keys in the same order the byte[] constructor
            // reads them.
            writeCommonDataToJson(jsonObject);
            XorCodec codec = CryptoTables.codec;
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{-46, 87}), type);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), hostid);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), uid);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), isself);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), vcalltype);
        } catch (JSONException e) {
            // The keys put before the failure stay in jsonObject, and execution continues to
            // serialize that partial object below.
            byte[] encoded = {};
            byte[] key = {-64, 48};
            int length = encoded.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int index = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            byte[] encoded = {};
            byte[] key = {3, -84};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Uses a charset name produced by the XOR loop; if the runtime does not support it,
            // the stack trace is printed and encode() returns null.
            return json.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.codec;
        // Label strings come from CryptoTables.codec. hostid and uid are wrapped in single quotes,
        // and the text closes with '}'.
        return new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(type).append(codec.decode(new byte[]{}, new byte[]{})).append(hostid).append('\'').append(codec.decode(new byte[]{}, new byte[]{})).append(uid).append('\'').append(codec.decode(new byte[]{}, new byte[]{})).append(isself).append(codec.decode(new byte[]{}, new byte[]{})).append(vcalltype).append('}').toString();
    }

    /**
     * Reads the base data first, then type, hostid, uid, isself and vcalltype. A Parcel is read in
     * sequence, so this order must match the side that wrote it.
     */
    public SevenUserMuteMsgContent(Parcel source) {
        readCommonDataFromParcel(source);
        type = ParcelUtils.readIntFromParcel(source);
        hostid = ParcelUtils.readFromParcel(source);
        uid = ParcelUtils.readFromParcel(source);
        isself = ParcelUtils.readIntFromParcel(source);
        vcalltype = ParcelUtils.readIntFromParcel(source);

    }
}
