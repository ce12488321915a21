/*
 * Holds five values (rid, sId, sface, snickname and score) for a message that is either built
 * locally and serialized by encode, or rebuilt from a received JSON string by the String
 * constructor. encode nests the five values in an inner JSON object under one key, passes the
 * outer object to the inherited writeCommonDataToJson, and returns the text as bytes in a charset
 * named at run time. The receiving constructor reads the values and then calls
 * readCommonDataFromJson. Both tag getters return the same constant, computed once in the static
 * initializer.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class H2hPropFirstEffectMsgContent extends AbsBaseMsgContent {

    /**
     * getCMMessageTag and getMessageTag both return this value.
     */
    public static final String CM_MESSAGE_TAG;

    /**
     * The "" and 0 initializers mean encode and toString see no null unless a setter stores one.
     */
    private String rid = "";
    private String sId = "";
    private String sface = "";
    private String snickname = "";
    private int score = 0;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] data = {};
        // Byte i of data is XORed with key[i mod 2], the key index wrapping after its second byte.
        byte[] key = {-26, 108};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }


    /**
     * Empty instance for the sending side: fill it with the setters, then call encode.
     */
    public H2hPropFirstEffectMsgContent() {
        super();
    }


    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1;
    }

    /**
     * The result comes from two separate try blocks. A JSONException while building is not
     * rethrown, and the second block still serializes json with whatever was put into it before
     * the failure.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            // Each key name comes from CryptoTables.decoder.decode. JSONObject.put throws
            // JSONException when the name is null.
            info.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{-61, 80}), rid);
            info.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), sId);
            info.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), sface);
            info.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), snickname);
            info.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), score);
            // The inner object is attached only after all five puts succeed, so a failure in any
            // of them leaves json without it.
            json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), info);
            // Gets the outer object only after the inner one has been attached to it.
            writeCommonDataToJson(json);
        } catch (JSONException e1) {
            byte[] data = {};
            byte[] key = {-101, -2};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e1.getMessage();
        }

        try {
            String text = json.toString();
            // XOR-decode the charset name
            byte[] data = {};
            // The charset name passed to getBytes is produced by the same repeating two-byte XOR.
            byte[] key = {36, 65};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // getBytes(String) looks the charset up by name and throws
            // UnsupportedEncodingException if it is not supported, which leads to the null return
            // below.
            return text.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the charset lookup fails, so callers must handle a null array.
        return null;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String getMessageTag() {
        // Returns the same value as getCMMessageTag, so both tag lookups agree.
        return CM_MESSAGE_TAG;
    }

    public String getRid() {
        return rid;
    }

    public int getScore() {
        return score;
    }

    public String getSface() {
        return sface;
    }

    public String getSnickname() {
        return snickname;
    }

    public String getsId() {
        return sId;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSface(String sface) {
        this.sface = sface;
    }

    public void setSnickname(String snickname) {
        this.snickname = snickname;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    @Override
    public String toString() {
        // Joins label strings returned by decode with the field values in a fixed order: rid, sId,
        // sface, snickname, score.
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{})
                + rid
                + CryptoTables.decoder.decode(new byte[]{}, new byte[]{})
                + sId
                + CryptoTables.decoder.decode(new byte[]{}, new byte[]{})
                + sface
                + CryptoTables.decoder.decode(new byte[]{}, new byte[]{})
                + snickname
                + CryptoTables.decoder.decode(new byte[]{}, new byte[]{})
                + score
                + CryptoTables.decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 通过接收到的消息内容串生成
     */

    public H2hPropFirstEffectMsgContent(String content) {
        // Reads the values directly from the top-level object of content.
        super();
        try {
            CryptoTables.decoder.decode(new byte[]{}, new byte[]{66, 125});
            // An invalid content string throws here, before any field is set, so the instance
            // keeps its "" and 0 initializers.
            JSONObject json = new JSONObject(content);
            rid = json.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            sId = json.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            sface = json.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            snickname = json.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            // The explicit fallback of 0 for a missing or non-numeric score matches the field
            // initializer.
            score = json.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), 0);
            // Runs only when parsing got this far, so a failed parse also skips the inherited
            // common data.
            readCommonDataFromJson(json);
        } catch (JSONException e1) {
            byte[] data = {};
            byte[] key = {-76, 61};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e1.getMessage();
        }
    }


}
