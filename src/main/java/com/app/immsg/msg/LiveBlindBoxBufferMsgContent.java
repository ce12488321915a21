/*
 * Holds a live-room blind-box notice parsed from JSON: a vid, background image, content text, H5
 * url, gift tab id, and separate button urls for user and host. The constructor runs parse, which
 * fills every field except isHost. isHost is set only through setHost, so it stays false until a
 * caller sets it. getContent and setContent are the accessors for the contentDesc field.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class LiveBlindBoxBufferMsgContent extends AbsBaseMsgContent {

    private String vid;
    private String bgImg;
    private String contentDesc;
    private String h5Url;
    private int giftTabId;
    private String userBtUrl;
    private String hostBtUrl;
    /**
     * Not read from JSON; false until setHost is called, and parse never changes it.
     */
    private boolean isHost;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    /**
     * Stores into contentDesc, the same field parse fills and getContent returns.
     */
    public void setContent(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getGiftTabId() {
        return giftTabId;
    }

    public void setGiftTabId(int giftTabId) {
        this.giftTabId = giftTabId;
    }

    public String getUserBtUrl() {
        return userBtUrl;
    }

    public void setUserBtUrl(String userBtUrl) {
        this.userBtUrl = userBtUrl;
    }

    public String getHostBtUrl() {
        return hostBtUrl;
    }

    public void setHostBtUrl(String hostBtUrl) {
        this.hostBtUrl = hostBtUrl;
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }


    public LiveBlindBoxBufferMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    public void parse(String jsonStr) {
        // All keys use opt methods, so missing ones become an empty string or 0. Calling parse
        // again replaces every parsed field but keeps the host flag set earlier.
        try {
            // If this parse throws, no field has been assigned yet, so all keep their prior
            // values.
            JSONObject json = new JSONObject(jsonStr);
            vid = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{68, 75}));
            bgImg = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            contentDesc = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            h5Url = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            giftTabId = json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            userBtUrl = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            hostBtUrl = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned by getCMMessageTag and built once when the class loads.
     */
    public static final String CM_MESSAGE_TAG = new String(xor(new byte[]{}, new byte[]{-118, -48}), StandardCharsets.UTF_8);

    // XOR-decodes data in place with a repeating key
    private static byte[] xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getContent() {
        return contentDesc;
    }

    public String getH5Url() {
        return h5Url;
    }

    public boolean isHost() {
        return isHost;
    }


    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

}
