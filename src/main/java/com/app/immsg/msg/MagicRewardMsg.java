/*
 * Represents a prize message whose content JSON supplies the sName, sGiftName, rGiftName and
 * lGiftId strings and the int lTabId. The String constructor reads each value with optString under
 * key names from CryptoTables.codec.decode, then parses the tab id text as an int. The setters let
 * the fields be filled without JSON, as after the no-argument constructor. getCMMessageTag returns
 * CM_MESSAGE_TAG, and TAG is a second class-wide string; static blocks build both with a
 * repeating-key XOR.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * 中奖消息
 */
@SuppressLint("ParcelCreator")
public class MagicRewardMsg extends AbsBaseMsgContent implements CmMessageContent {
    private String sName;
    private String sGiftName;
    private String rGiftName;
    private String lGiftId;

    public int getlTabId() {
        return lTabId;
    }

    public void setlTabId(int lTabId) {
        this.lTabId = lTabId;
    }

    private int lTabId;

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsGiftName() {
        return sGiftName;
    }

    public void setsGiftName(String sGiftName) {
        this.sGiftName = sGiftName;
    }

    public String getrGiftName() {
        return rGiftName;
    }

    public void setrGiftName(String rGiftName) {
        this.rGiftName = rGiftName;
    }

    public String getlGiftId() {
        return lGiftId;
    }

    public void setlGiftId(String lGiftId) {
        this.lGiftId = lGiftId;
    }

    public MagicRewardMsg(String content) {
        super();
        try {
            // If the content is not valid JSON, the outer catch handles the JSONException and
            // every field keeps its default: null for the strings and 0 for lTabId.
            JSONObject object = new JSONObject(content);
            XorCodec codec = CryptoTables.codec;
            sName = object.optString(codec.decode(new byte[]{}, new byte[]{-65, -107}));
            sGiftName = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            rGiftName = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            lGiftId = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            // optString returns "" for an absent key, and Integer.parseInt rejects that. A missing
            // or non-numeric tab id such as "abc" therefore leaves lTabId at 0, while "7" sets it
            // to 7.
            String tId = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            try {
                lTabId = Integer.parseInt(tId);
            } catch (NumberFormatException e) {
                byte[] data = {};
                byte[] key = {58, 113};
                int keyPos = 0;
                for (int pos = 0; pos < data.length; pos++, keyPos++) {
                    if (keyPos >= key.length) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                }
                new String(data, StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {117, -44};
            int keyPos = 0;
            for (int pos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public static final String CM_MESSAGE_TAG;

    // XOR-decode the tag bytes with the repeating key
    static {
        // Uses the same XOR loop as the other tag blocks. Static initializers run in source order,
        // so CM_MESSAGE_TAG is set before TAG.
        byte[] data = {};
        byte[] key = {-118, -45};
        int keyPos = 0;
        for (int pos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public MagicRewardMsg() {
        super();
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public static final String TAG;

    static {
        // TAG has its own two-byte key but follows the same wrapping rule: after key[1] the
        // position returns to key[0].
        byte[] data = {};
        byte[] key = {74, -72};
        int keyPos = 0;
        for (int pos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }
}
