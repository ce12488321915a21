/*
 * Holds one chat message read from a JSON string: a video id, a face value, a target uid, an
 * anchor name and five gift values. The constructor hands the string to parse, which looks up each
 * field under a key name returned by CryptoTables.codec.decode and stores it with optString, so an
 * absent key gives "" rather than null. getCMMessageTag returns the class-wide tag built once in
 * the static block, and toString joins labels from the same codec with every field value.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.text.TextBuilder;
import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class LuckyCardMsgContent extends AbsBaseMsgContent {
    private String videoId;
    private String face;
    private String targetUid;
    private String anchorName;

    public String getVideoId() {
        return videoId;
    }

    public String getFace() {
        return face;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftGold() {
        return giftGold;
    }

    public String getGiftCnt() {
        return giftCnt;
    }

    private String giftId;
    private String giftImg;
    private String giftName;
    private String giftGold;
    private String giftCnt;

    public LuckyCardMsgContent(String json) {
        parse(json);
    }

    /**
     * Can be called again on an existing object, and each call overwrites all nine fields in turn.
     * If the string is not valid JSON, the JSONObject constructor throws before any field is
     * assigned, so the exception is printed and a fresh object keeps null in every field.
     */
    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            XorCodec codec = CryptoTables.codec;
            // Each lookup passes two byte arrays to decode and uses whatever string it returns as
            // the key, and optString falls back to "" when that key is absent.
            videoId = object.optString(codec.decode(new byte[]{}, new byte[]{99, 106}));
            face = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            anchorName = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            giftId = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            giftImg = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            giftName = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            giftGold = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            giftCnt = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            targetUid = object.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public static final String CM_MESSAGE_TAG;

    // XOR-decode the tag bytes with the repeating key
    static {
        // Each byte of data is XORed in place with key[keyPos], and keyPos wraps to 0 once it
        // reaches key.length, so with this two-byte key the bytes use key[0], key[1], key[0],
        // key[1] and so on. The result is read as UTF-8 and fixed for the life of the class.
        byte[] data = {};
        byte[] key = {114, -13};
        int keyPos = 0;
        for (int pos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        // Each field value is followed by a quote character. The last three pieces, targetUid, a
        // quote and a closing brace, are not appended here but passed as further arguments to
        // TextBuilder.appendAndBuild together with the builder.
        return TextBuilder.appendAndBuild(builder.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(anchorName).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftGold).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftCnt).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftName).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(giftImg).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(videoId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(face).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})), targetUid, '\'', '}');
    }
}
