/*
 * Reads a live-room notice from JSON whose outer object holds a second JSON document as a string,
 * and exposes the sender, gift, style and jump fields taken from that inner document. The message
 * tag and the log tag are built once at class load by the XOR loop. The key names are decoded
 * through the shared CryptoTables.tableI codec. There are no setters, so the fields are fixed once
 * the constructor returns.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LiveRoomCommonMessageContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    public static final String TAG;

    // Strings are stored XOR-encoded with a repeating key and decoded at runtime.
    static {
        byte[] tagEncoded = {};
        byte[] tagKey = {50, -17};
        int tagLength = tagEncoded.length;
        int tagKeyLength = tagKey.length;
        int tagPos = 0;
        int tagKeyPos = 0;
        while (tagPos < tagLength) {
            if (tagKeyPos >= tagKeyLength) {
                tagKeyPos = 0;
            }
            tagEncoded[tagPos] ^= tagKey[tagKeyPos];
            tagPos++;
            tagKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(tagEncoded, charset);
        // TAG is decoded with a separate key and its own counters, so it does not depend on the
        // CM_MESSAGE_TAG decoding above.
        byte[] logTagEncoded = {};
        byte[] logTagKey = {-6, 121};
        int logTagLength = logTagEncoded.length;
        int logTagKeyLength = logTagKey.length;
        int logTagPos = 0;
        int logTagKeyPos = 0;
        while (logTagPos < logTagLength) {
            if (logTagKeyPos >= logTagKeyLength) {
                logTagKeyPos = 0;
            }
            logTagEncoded[logTagPos] ^= logTagKey[logTagKeyPos];
            logTagPos++;
            logTagKeyPos++;
        }
        Charset logTagCharset = StandardCharsets.UTF_8;
        TAG = new String(logTagEncoded, logTagCharset);
    }

    private String senderName;

    public String getSenderUid() {
        return senderUid;
    }

    private String senderUid;
    private String giftImg;
    private int giftLockType;
    private int giftSubType;
    private int styleNo;

    public String getJumpUrl() {
        return jumpUrl;
    }

    private String jumpUrl;

    public LiveRoomCommonMessageContent(String content) {
        // A null or empty content returns at once, leaving every string field null and every int
        // field 0.
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject object = new JSONObject(content);
            XorCodec codec = CryptoTables.tableI;
            // The outer value is read as a string and parsed a second time below. If the key is
            // absent, optString gives an empty string, new JSONObject("") throws, and every field
            // keeps its default.
            String data = object.optString(codec.decode(new byte[]{}, new byte[]{-41, -111}));
            JSONObject msgObj=new JSONObject(data);
            // Fields are set one after another inside a single try, so an exception partway
            // through leaves earlier fields set and later ones at their defaults. The catch
            // swallows every Exception type.
            this.senderName = msgObj.optString(
                    codec.decode(new byte[]{}, new byte[]{}));
            this.senderUid = msgObj.optString(
                    codec.decode(new byte[]{}, new byte[]{}));
            this.giftImg = msgObj.optString(
                    codec.decode(new byte[]{}, new byte[]{}));
            // optInt gives 0 for a missing or non-numeric value, so a stored 0 cannot be told
            // apart from an absent field.
            this.giftLockType = msgObj.optInt(
                    codec.decode(new byte[]{}, new byte[]{}));
            this.giftSubType = msgObj.optInt(
                    codec.decode(new byte[]{}, new byte[]{}));
            this.styleNo = msgObj.optInt(
                    codec.decode(new byte[]{}, new byte[]{}));
            this.jumpUrl = msgObj.optString(
                    codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
        }

    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public int getGiftLockType() {
        return giftLockType;
    }

    public int getGiftSubType() {
        return giftSubType;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getStyleNo() {
        return styleNo;
    }
}
