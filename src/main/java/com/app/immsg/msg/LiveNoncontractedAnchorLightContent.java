/*
 * Holds a uid and an icon value read from a JSON payload given as a string or as raw bytes. The
 * string constructor decodes each JSON key with a separate inline cyclic XOR loop. The byte
 * constructor converts the bytes to text with a charset name from CryptoTables.codec and takes its
 * keys from that codec. Every exception in either constructor is caught and dropped, so the fields
 * stay null when parsing fails. getMessageTag returns a constant decoded once in the static block,
 * and both probability methods return 0 regardless of price.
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
public class LiveNoncontractedAnchorLightContent extends BaseContent {
    //tag
    public final static String MESSAGE_TAG;

    /**
     * Null until parsed or set through setUid; a parsed payload without the key gives an empty
     * string.
     */
    private String uid;
    private String mIcon;

    static {
        // 按循环密钥逐字节异或解码
        byte[] tagBytes = {};
        // Cyclic XOR key: even positions of tagBytes are XORed with 76 and odd positions with -11.
        byte[] tagKey = {76, -11};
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

    public LiveNoncontractedAnchorLightContent(String json){
        try {
            // The early return inside the try leaves mIcon and uid null for a null or empty
            // string.
            if(TextUtils.isEmpty(json)) return;
            JSONObject object = new JSONObject(json);

            // The icon key is decoded with mask {76, -7}, wrapping the mask index back to 0 after
            // two bytes.
            byte[] iconKeyBytes = {};
            byte[] iconKeyMask = {76, -7};
            int iconKeyLength = iconKeyBytes.length;
            int iconMaskLength = iconKeyMask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < iconKeyLength) {
                if (maskPos >= iconMaskLength) {
                    maskPos = 0;
                }
                iconKeyBytes[pos] ^= iconKeyMask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            mIcon = object.optString(new String(iconKeyBytes, charset));
            // The uid key uses its own mask {-104, 91} and its own counters, so it does not depend
            // on the icon loop above.
            byte[] uidKeyBytes = {};
            byte[] uidKeyMask = {-104, 91};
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
     * Decodes the charset name and both keys via the shared codec; if the charset is unsupported,
     * content is null or the text is not JSON, the swallowed exception leaves both fields null.
     */
    public LiveNoncontractedAnchorLightContent(byte[] content) {
        try{
            byte[] charsetBytes = {};
            byte[] charsetKey = {99, 17};
            XorCodec codec = CryptoTables.codec;
            String charsetName = codec.decode(charsetBytes, charsetKey);
            String js = new String(content, charsetName);
            JSONObject json = new JSONObject(js);
            mIcon = json.optString(codec.decode(new byte[]{},new byte[]{}));
            uid = json.optString(codec.decode(new byte[]{},new byte[]{}));
        }catch (Exception re){
        }
    }

    /**
     * Creates a message whose fields stay null until the setters fill them.
     */
    public LiveNoncontractedAnchorLightContent() {
        super();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfShow(int price) {
        return 0;
    }

    /**
     * The price argument is ignored; the result is always 0.
     */
    @Override
    public double probabilityOfSend(int price) {
        return 0;
    }

    /**
     * Builds a decoded prefix, the uid and a quote, then a decoded separator. It hands that
     * builder, mIcon and '}' to p and returns p's result. A null uid appears as the text null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] prefixBytes = {};
        // The prefix and the separator are decoded by the same two-byte cyclic XOR, each with its
        // own key.
        byte[] prefixKey = {-103, 74};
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
        byte[] separatorKey = {-63, -74};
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
        return androidx.appcompat.view.menu.a_2.p(uidPart.append(new String(separatorBytes, separatorCharset)), mIcon, '}');
    }
}
