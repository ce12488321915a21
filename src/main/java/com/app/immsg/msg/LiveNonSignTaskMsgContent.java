/*
 * Holds two values, a uid and a light URL, read from a JSON payload given as a string or as raw
 * bytes. The string constructor builds each JSON key with its own inline cyclic XOR loop. The byte
 * constructor first turns the bytes into text using a charset name from CryptoTables.codec and
 * takes its keys from the same codec. Both constructors swallow every exception, so a bad payload
 * leaves the fields null instead of failing. getMessageTag returns a constant built once in the
 * static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class LiveNonSignTaskMsgContent extends BaseContent {
    //tag
    public final static String MESSAGE_TAG;

    /**
     * Null until a constructor reads it or setUid is called; optString turns a missing key into an
     * empty string.
     */
    private String uid;
    private String mLightNcUrl;

    static {
        // 按循环密钥逐字节异或解码
        byte[] tagBytes = {};
        // Each byte of tagBytes is XORed with tagKey[i % 2], the loop resetting keyPos to 0 after
        // every second byte.
        byte[] tagKey = {116, 111};
        int tagLength = tagBytes.length;
        int keyLength = tagKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < tagLength) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(tagBytes, charset);
    }

    public LiveNonSignTaskMsgContent(String json){
        try {
            // Returning inside the try leaves both fields null for a null or empty string.
            if(TextUtils.isEmpty(json)) return;
            JSONObject object = new JSONObject(json);

            // The key for the URL value is decoded with mask {76, 112}: byte 0 uses 76, byte 1
            // uses 112 and byte 2 uses 76 again.
            byte[] urlKeyBytes = {};
            byte[] urlKeyMask = {76, 112};
            int urlKeyLength = urlKeyBytes.length;
            int urlMaskLength = urlKeyMask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < urlKeyLength) {
                if (maskPos >= urlMaskLength) {
                    maskPos = 0;
                }
                urlKeyBytes[pos] ^= urlKeyMask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            mLightNcUrl = object.optString(new String(urlKeyBytes, charset));
            // The second key is decoded the same way with its own mask {69, 18}; separate counters
            // keep the two loops independent.
            byte[] uidKeyBytes = {};
            byte[] uidKeyMask = {69, 18};
            int uidKeyLength = uidKeyBytes.length;
            int uidMaskLength = uidKeyMask.length;
            int uidPos = 0;
            int uidMaskPos = 0;
            while (uidPos < uidKeyLength) {
                if (uidMaskPos >= uidMaskLength) {
                    uidMaskPos = 0;
                }
                uidKeyBytes[uidPos] ^= uidKeyMask[uidMaskPos];
                uidPos++;
                uidMaskPos++;
            }
            Charset uidCharset = StandardCharsets.UTF_8;
            uid = object.optString(new String(uidKeyBytes, uidCharset));
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the charset name and both keys through the shared codec; an unsupported charset,
     * null content or text that is not JSON lands in the catch and leaves both fields null.
     */
    public LiveNonSignTaskMsgContent(byte[] content) {
        try{
            byte[] charsetBytes = {};
            byte[] charsetKey = {-118, 111};
            XorCodec codec = CryptoTables.codec;
            String charsetName = codec.decode(charsetBytes, charsetKey);
            String js = new String(content, charsetName);
            JSONObject json = new JSONObject(js);
            mLightNcUrl = json.optString(codec.decode(new byte[]{},new byte[]{}));
            uid = json.optString(codec.decode(new byte[]{},new byte[]{}));
        }catch (Exception re){
        }
    }

    /**
     * Creates a message whose fields stay null until the setters fill them.
     */
    public LiveNonSignTaskMsgContent() {
        super();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLightNcUrl() {
        return mLightNcUrl;
    }

    public void setLightNcUrl(String mLightNcUrl) {
        this.mLightNcUrl = mLightNcUrl;
    }


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * The price argument is ignored and the result is 0 for every input.
     */
    @Override
    public double probabilityOfShow(int price) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int price) {
        return 0;
    }

    /**
     * Appends a decoded prefix, the uid and a closing quote, then a decoded separator. It passes
     * that builder, mLightNcUrl and '}' to p and returns what p returns. A null uid is appended as
     * the text null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] prefixBytes = {};
        // The prefix and the separator use the same cyclic XOR as the static block, each with its
        // own two-byte key.
        byte[] prefixKey = {105, -116};
        int prefixLength = prefixBytes.length;
        int prefixKeyLength = prefixKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < prefixLength) {
            if (keyPos >= prefixKeyLength) {
                keyPos = 0;
            }
            prefixBytes[pos] ^= prefixKey[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder uidPart = builder.append(new String(prefixBytes, charset)).append(uid).append('\'');
        byte[] separatorBytes = {};
        byte[] separatorKey = {42, -66};
        int separatorLength = separatorBytes.length;
        int separatorKeyLength = separatorKey.length;
        int sepPos = 0;
        int sepKeyPos = 0;
        while (sepPos < separatorLength) {
            if (sepKeyPos >= separatorKeyLength) {
                sepKeyPos = 0;
            }
            separatorBytes[sepPos] ^= separatorKey[sepKeyPos];
            sepPos++;
            sepKeyPos++;
        }
        Charset separatorCharset = StandardCharsets.UTF_8;
        return androidx.appcompat.view.menu.a_2.p(uidPart.append(new String(separatorBytes, separatorCharset)), mLightNcUrl, '}');
    }
}
