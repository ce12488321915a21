/*
 * Carries a voice clip from a live chat: a vid, an audio url and a duration. encode puts the three
 * values in a JSON object and converts it to bytes. The byte-array constructor reads the same
 * three keys back, so the keys on both sides must stay in step. The Parcel constructor reads vid
 * and url and then the BaseContent common data. Send and show probabilities drop to 0 once the
 * count is above 0.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class LiveChatAudioContent extends BaseContent {

    private String vid;
    private String url;
    private long voiceDuration;


    public LiveChatAudioContent() {
        super();
    }

    @Override
    public byte[] encode() {
        // Stays null if any step in the try throws, including building the charset name or
        // getBytes. The exception is only printed.
        byte[] bytes = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{53, 59}), getVid());
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), getUrl());
            // Written as a long, matching the optLong read in the byte-array constructor.
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), getVoiceDuration());
            bytes = jsonObject.toString().getBytes(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Built once at class load, then returned by getMessageTag.
     */
    public static final String MESSAGE_TAG = new String(xor(new byte[]{}, new byte[]{-48, 2}), StandardCharsets.UTF_8);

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
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int sendTime) {
        // For example, sendTime 1 gives 0 and sendTime 0 gives 1.
        if ( sendTime > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public double probabilityOfShow(int showTime) {
        // Any showTime above 0 gives 0, and 0 or less gives 1.
        if ( showTime > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }


    public LiveChatAudioContent(byte[] bytes) {
        super();
        // Any failure, whether in decoding the bytes or parsing the JSON, is printed. Fields not
        // yet set keep their defaults of null and 0, and a missing key yields an empty string or 0
        // through the opt methods.
        try {
            String jsonStr = new String(bytes, CryptoTables.codec.decode(new byte[]{}, new byte[]{-65, 45}));
            JSONObject json = new JSONObject(jsonStr);
            this.setVid(json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
            this.setUrl(json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
            this.setVoiceDuration(json.optLong(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LiveChatAudioContent(Parcel in) {
        // Reads vid, then url, then the common data; voiceDuration is not read from the Parcel, so
        // it stays 0.
        setVid(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }
}
