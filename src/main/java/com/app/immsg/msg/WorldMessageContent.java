/*
 * Holds a world chat message made of anchor, sender, video id and text fields, which can be filled
 * either by parsing incoming JSON or through setters. send writes the same six fields back into a
 * JSON object under keys produced by the shared CryptoTables codec and passes the string to
 * sendMsgToChatRoom. parse and send use matching key order, so each field maps to the same key
 * both ways.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class WorldMessageContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG = decode(new byte[] {}, new byte[] {-59, -19});
    /**
     * All six stay null until parse or the setters assign them.
     */
    private String anchorId, anchorName, senderId, senderName, videoId, mContent;

    public WorldMessageContent(String content) {
        // A malformed string leaves all fields null, since parse swallows the exception.
        parse(content);
    }

    // XOR-decodes the bytes with a repeating key into a UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // The key index restarts at 0 whenever it passes the key end, so a short key repeats over
        // longer data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getContent() {
        return mContent;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Can be called again to reuse the object; optString yields an empty string for missing keys,
     * so a successful parse replaces every field, while a failure on the opening JSON parse leaves
     * earlier values untouched.
     */
    public void parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.CODEC;
            // Keys come from the shared codec rather than this class's own decode.
            anchorId = jsonObject.optString(codec.decode(new byte[] {}, new byte[] {-128, -101}));
            anchorName = jsonObject.optString(codec.decode(new byte[] {}, new byte[] {}));
            senderId = jsonObject.optString(codec.decode(new byte[] {}, new byte[] {}));
            senderName = jsonObject.optString(codec.decode(new byte[] {}, new byte[] {}));
            videoId = jsonObject.optString(codec.decode(new byte[] {}, new byte[] {}));
            mContent = jsonObject.optString(codec.decode(new byte[] {}, new byte[] {}));
        } catch (Exception e) {

        }

    }

    /**
     * Set the fields first, because null values are put as-is; put removes the key for null, so
     * unset fields are absent from the sent JSON.
     */
    public void send() {
        try {
            JSONObject jsonObject = new JSONObject();
            XorCodec codec = CryptoTables.CODEC;
            jsonObject.put(codec.decode(new byte[] {}, new byte[] {-69, 127}), anchorId);
            jsonObject.put(codec.decode(new byte[] {}, new byte[] {}), anchorName);
            jsonObject.put(codec.decode(new byte[] {}, new byte[] {}), senderId);
            jsonObject.put(codec.decode(new byte[] {}, new byte[] {}), senderName);
            jsonObject.put(codec.decode(new byte[] {}, new byte[] {}), videoId);
            jsonObject.put(codec.decode(new byte[] {}, new byte[] {}), mContent);
            // Any exception from building or sending is caught and dropped, so callers get no sign
            // of failure.
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
